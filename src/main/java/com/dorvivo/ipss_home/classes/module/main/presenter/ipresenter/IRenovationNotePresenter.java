/*
 * Declares a single void operation, getNote, which takes no arguments.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IRenovationNotePresenter {
    void getNote();
}
