// Replacement of the XRefreshView library (com.andview.refreshview): a pull-to-refresh container
// built on the support library's SwipeRefreshLayout. Pulling down (or startRefresh) calls
// onRefresh; scrolling the content to its end calls onLoadMore while pull-load is enabled.
package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class XRefreshView extends SwipeRefreshLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        /**
         * Neither this nor onHeaderMove is ever called here, while XRefreshView calls them as the
         * pulled header is released and as it moves.
         */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private XRefreshViewListener listener;
    private boolean pullLoadEnable;
    private boolean loadingMore;
    private final View spinner;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (pullLoadEnable && !loadingMore && !isRefreshing() && listener != null && content != null
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                loadingMore = true;
                listener.onLoadMore(false);
            }
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = getChildAt(0);
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    /** The content is the child that is not the spinner, which SwipeRefreshLayout adds first and brings to the front as it moves. */
    private View getContent() {
        return getChildAt(0) != spinner ? getChildAt(0) : getChildAt(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** Every caller passes false: load-more is never silent (onLoadMore gets false). */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            startRefresh();
        }
    }

    /** Shows the refresh state and calls onRefresh on the main thread, as a pull would. */
    public void startRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRefreshing()) {
                    return;
                }
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /** Horizontal moves of the content are never taken by this view, so nothing to switch. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
    }

    /** The content never moves with the pull here (only the spinner does). */
    public void setPinnedContent(boolean pinnedContent) {
    }

    /** The spinner hides as soon as stopRefresh is called. */
    public void setPinnedTime(int pinnedTime) {
    }

    /** No footer is drawn here: the spinner-only layout has no place for one. */
    public void setCustomFooterView(View footerView) {
    }
}
