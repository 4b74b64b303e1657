/*
 * Feeds a list widget one plain TextView per ItemBean, showing its name. A null list counts as
 * empty, and the list is read on every call, so edits to it appear once the widget is notified.
 */
package com.dorvivo.ipss_home.classes.genneral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;

import java.util.List;

/**
 * Rows of the drop-down list: the item's name. The list is kept by reference.
 */
public class SelectItemAdapter extends BaseAdapter {
    private Context context;
    private List<ItemBean> list;

    public SelectItemAdapter(Context context, List<ItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int pad = ScreenUtils.dp2px(10);
            // Padding is set only on new views; a recycled convertView already has it.
            tv.setPadding(pad, pad, pad, pad);
        }
        tv.setText(list.get(position).getName());
        return tv;
    }
}
