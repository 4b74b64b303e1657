// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http.abstracts;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;

import java.util.Collection;

/**
 * Receives the outcome of a request, always on the main thread: onBefore, then onCall or onFalue,
 * then onAfter.
 */
public abstract class INetWorkAbstract {

    /** An answer with no data (null, "", "[]", "{}" or an empty collection) shows the empty view. */
    public <T> void onCall(ResponseBean<T> response) {
        if (response == null) {
            return;
        }
        Object bean = response.getBean();
        boolean empty = bean == null
                || (bean instanceof Collection && ((Collection<?>) bean).isEmpty());
        if (bean instanceof String) {
            String s = ((String) bean).trim();
            empty = s.isEmpty() || "[]".equals(s) || "{}".equals(s) || "null".equals(s);
        }
        if (empty) {
            showEmptyView(response.getId());
        }
    }

    /** A failure that carries an error shows it; one without (no request was made) shows nothing. */
    public void onFalue(int id, ErrorBean errorBean) {
        if (errorBean != null) {
            showErrorMsg(id, errorBean);
        }
    }

    public abstract void showErrorMsg(int id, ErrorBean errorBean);

    public abstract void showEmptyView(int id);

    public void onBefore(int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public void loginTimeOut(int id) {
    }
}
