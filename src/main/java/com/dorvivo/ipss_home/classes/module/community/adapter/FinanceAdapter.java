/*
 * Binds a list of finance entries to an AdapterView. Each cell is inflated from a layout once and
 * then reused, shows the entry's name, and passes a tap to the SelectListener. The list is held by
 * reference, so getCount and getView always read its current contents.
 */
package com.dorvivo.ipss_home.classes.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.community.bean.FinanceTypeBean;
import com.velvivia.jx_home.R;

import java.util.List;

/**
 * Grid of financial services; a tap hands the entry to the listener.
 */
public class FinanceAdapter extends BaseAdapter {

    public interface SelectListener {
        void confirm(FinanceTypeBean financeTypeBean);
    }

    private Context mContext;
    private List<FinanceTypeBean> list;
    /**
     * Optional: taps are ignored while this is null. It can be set after the adapter is attached,
     * because the click reads the field when the tap happens.
     */
    private SelectListener listener;

    public FinanceAdapter(Context context, List<FinanceTypeBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the item's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_finance, null);
        }
        final FinanceTypeBean bean = list.get(position);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        tv_name.setText(bean.getName());
        // The click listener is replaced on every bind, so a recycled cell reports the entry at
        // its current position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.confirm(bean);
                }
            }
        });
        return convertView;
    }
}
