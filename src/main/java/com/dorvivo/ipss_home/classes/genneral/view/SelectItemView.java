/*
 * Drop-down popup that lists ItemBean entries through SelectItemAdapter and reports the tapped
 * entry to an optional OnItemSelectListener. The caller's list is shared: clicks read entries from
 * it and updateList only notifies the adapter, so the list must be changed first. showView sizes
 * the popup to the anchor's width and drops it below the anchor.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvivo.ipss_home.classes.genneral.adapter.SelectItemAdapter;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.velvivia.jx_home.R;

import java.util.List;

public class SelectItemView extends PopupWindow {

    private Context context;
    private List<ItemBean> list;

    private SelectItemAdapter adapter;

    public SelectItemView(Context context, List<ItemBean> list) {
        this.context = context;
        this.list = list;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_list_view, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the window a background, which PopupWindow relies on for outside touches to
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);

        ListView lvw_list = view.findViewById(R.id.lvw_list);
        adapter = new SelectItemAdapter(context, list);
        lvw_list.setOnItemClickListener(onItemClickListener);
        lvw_list.setAdapter(adapter);
    }

    public void showView(View view) {
        // The anchor must already be laid out; an unmeasured view reports width 0.
        int width = view.getWidth();
        setWidth(width);
        showAsDropDown(view);
    }

    public void updateList() {
        adapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the same shared list the adapter shows; the popup dismisses after
            // every click, with or without a listener.
            ItemBean bean = list.get(position);
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemClick(bean);
            }
            dismiss();
        }
    };

    private OnItemSelectListener onItemSelectListener;

    public void setOnItemClickListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemClick(ItemBean bean);
    }
}
