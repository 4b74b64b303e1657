/*
 * Empty view interface; the push receiver implements it so it can serve as a presenter's view.
 */
package com.dorvivo.ipss_home.classes.module.main.view;

public interface IMyReceiverView {
}
