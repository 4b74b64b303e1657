/*
 * Feeds a list of strings to a list widget, one TextView row per string, and reuses recycled rows
 * through a view holder kept in each row's tag.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivia.jx_home.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {
    /**
     * The caller's list is used as passed, and getCount, getItem and getView read it on every
     * call. Its size therefore bounds every valid position.
     */
    private List<String> hm;
    private LayoutInflater inflater;
    private Context context;

    public DialogAdapter(Context context, List<String> list) {
        this.hm = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return hm.size();
    }

    @Override
    public Object getItem(int position) {
        return hm.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convetView, ViewGroup parent) {
        HoldView hd;
        String str = hm.get(position);
        if (convetView == null) {
            convetView = inflater.inflate(R.layout.item_dialog_adapter, null);
            hd = new HoldView();
            hd.tv = (TextView) convetView.findViewById(R.id.item_dialog_tv);
            convetView.setTag(hd);
        } else {
            hd = (HoldView) convetView.getTag();
        }
        hd.tv.setText(str);
        return convetView;
    }

    class HoldView {
        TextView tv;
    }
}
