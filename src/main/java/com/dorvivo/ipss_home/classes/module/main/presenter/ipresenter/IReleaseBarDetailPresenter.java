/*
 * Declares a single void operation that fetches a detail by a string id.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IReleaseBarDetailPresenter {

    void getReleseBarDetail(String releaseBarId);
}
