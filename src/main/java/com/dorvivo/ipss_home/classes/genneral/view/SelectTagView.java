/*
 * Horizontally scrolling row of text tabs built from a list of strings, with one tab highlighted
 * and the chosen index reported to an OnTabSelectListener. init creates a single horizontal
 * LinearLayout child, and initView rebuilds it from scratch, inflating one item_tab_select view
 * per string and keeping them in view_list in the same order. Each tab's width is the screen width
 * divided by the number of tabs to show, so that many fit on screen and the rest scroll. A tap or
 * setShowTab resets every tab to the default look before marking the chosen one.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTagView extends HorizontalScrollView {

    private Context context;
    private LinearLayout llt_contnet;

    private List<String> tab_list;
    private List<View> view_list;

    /**
     * Tabs visible across the screen at once; getTabWidth lowers it to the list size when the list
     * is shorter and keeps the lowered value.
     */
    private int tab_show_num = 4;

    public SelectTagView(Context context) {
        super(context);
        init(context);
    }

    public SelectTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view_list = new ArrayList<>();
        setBackgroundColor(Color.parseColor("#FFFFFF"));

        llt_contnet = new LinearLayout(context);
        // HorizontalScrollView hosts only one direct child, so all tabs go into this layout.
        llt_contnet.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llt_contnet.setOrientation(LinearLayout.HORIZONTAL);
        addView(llt_contnet);
    }

    public void initView(List<String> tab_list) {
        this.tab_list = tab_list;
        // Clearing both the layout and view_list keeps positions in view_list matching the index
        // tags set below.
        llt_contnet.removeAllViews();
        view_list.clear();
        if (tab_list != null && tab_list.size() > 0) {
            for (int i = 0; i < tab_list.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_select, null);
                // getTabWidth reads tab_list, which is why the list is stored before this loop.
                view.setLayoutParams(new ViewGroup.LayoutParams(getTabWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                view_list.add(view);

                LinearLayout llt_tab = (LinearLayout) view.findViewById(R.id.llt_tab);
                TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
                View view_content = view.findViewById(R.id.view_content);

                // The tag carries the tab's index so the shared click listener can find its view
                // in view_list and report it.
                llt_tab.setTag(i);
                llt_tab.setOnClickListener(llt_tab_onClick);
                tvw_content.setText(tab_list.get(i));

                // Only the first tab's indicator starts visible; text colours stay as the layout
                // defines them until a tap or setShowTab.
                if (i == 0) {
                    view_content.setVisibility(View.VISIBLE);
                }
                llt_contnet.addView(view);
            }
        }
    }

    /**
     * 默认状态
     */
    private void initState(View view) {
        TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
        tvw_content.setTextColor(Color.parseColor("#999999"));
        view.findViewById(R.id.view_content).setVisibility(View.INVISIBLE);
    }

    /**
     * 选中状态
     */
    private void initSelectState(View view) {
        TextView tvw_content = view.findViewById(R.id.tvw_content);
        tvw_content.setTextColor(Color.parseColor("#c89c56"));
        view.findViewById(R.id.view_content).setVisibility(View.VISIBLE);
    }

    /**
     * 默认显示想要的tab
     */
    public void setShowTab(int tab_index) {
        // tab_index must be within the list given to the last initView, or get throws.
        View view = view_list.get(tab_index);
        for (View tmp : view_list) {
            initState(tmp);
        }
        initSelectState(view);
    }

    private View.OnClickListener llt_tab_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer index stored on llt_tab by initView.
            int index = (int) v.getTag();
            View view = view_list.get(index);

            for (View tmp : view_list) {
                initState(tmp);
            }
            initSelectState(view);

            if (listener != null) {
                listener.onTabSelect(index);
            }
        }
    };

    private int getTabWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Example: 4 tabs to show with a list of 3 makes this 3, and a 1080-pixel screen gives
        // 360-pixel tabs; with 6 tabs and 4 shown each is 270 pixels and two scroll off screen.
        if (tab_show_num > tab_list.size()) {
            tab_show_num = tab_list.size();
        }
        return screenWidth / tab_show_num;
    }

    public void setTabNumShow(int tab_show_num) {
        // Takes effect only on the next initView, where widths are computed.
        this.tab_show_num = tab_show_num;
    }

    private OnTabSelectListener listener;

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }
}
