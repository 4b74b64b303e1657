/*
 * Presenter contract for a nearby-groups screen: it receives a Context, the XRefreshView and
 * MyGridView to set up, lists chat groups and joins one by group id.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import android.content.Context;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;

public interface INearByPresenter {
    void initXrefreshView(Context context, XRefreshView mXRefreshView, MyGridView mMyGridView);
    void joinGroup(String groupid);
    void getChatGroupList();
    /**
     * getChatGroupList takes no arguments, so this setter is the only way this contract passes an
     * id in.
     */
    void setCid(String id);
}
