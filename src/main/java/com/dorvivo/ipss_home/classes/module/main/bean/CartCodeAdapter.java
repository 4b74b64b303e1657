/*
 * Shows each plate string as a centred text cell, and a tap passes that string to an optional
 * listener.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of plate numbers paid before; tapping one hands it to the listener.
 */
public class CartCodeAdapter extends BaseAdapter {

    public interface ClickListener {
        void initName(String name);
    }

    /**
     * May be null; getCount reports 0 then, so getItem and getView are never asked for a row.
     */
    private Context context;
    private ArrayList<String> list;
    private ClickListener listener;

    public CartCodeAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * May be called before or after the rows are drawn, because each click reads the listener at
     * tap time.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView tv_name = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv_name.setGravity(Gravity.CENTER);
        final String name = list.get(position);
        tv_name.setText(name);
        // A new listener is attached on every bind, so a recycled cell reports its current plate,
        // not the one it showed before.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (listener != null) {
                    listener.initName(name);
                }
            }
        });
        return tv_name;
    }
}
