/*
 * Backs a grid of month strings in which tapping a cell highlights it and reports its text.
 * getView inflates each cell once, records the new root in monthView, and tags the cell's
 * background with that root and with the position it currently shows. A click first restyles every
 * recorded root grey, then styles the tapped root blue with its check icon shown, and finally
 * looks up the month by the tagged position and hands it to the listener if one is set.
 */
package com.dorvivo.ipss_home.classes.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

public class PayForPropertyFilterMonthAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> list;
    private String mon;
    /**
     * Every cell root inflated so far. A root is appended only when first inflated and is never
     * removed, and each click restyles this whole list.
     */
    private List<View> monthView;


    public PayForPropertyFilterMonthAdapter(Context context, List<String> list,String mon) {
        this.mContext = context;
        this.list = list;
        this.mon = mon;
        monthView = new ArrayList<>();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Each cell is inflated only when no recycled view is offered, so the holder lookups
            // and the click hookup below run once per cell root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.popwin_pay_for_property_filter_gridview_item, null);
            holder = new ViewHolder();
            holder.llt_bg = (LinearLayout) convertView.findViewById(R.id.llt_bg);
            holder.tvw_content = (TextView) convertView.findViewById(R.id.tvw_content);

            // Lets the click handler reach the cell root from the clicked background view, since
            // the selection styles are applied to children found through the root.
            holder.llt_bg.setTag(R.id.id_first, convertView);
            holder.llt_bg.setOnClickListener(llt_bg_onClick);

            // Added only on first inflation, so a recycled root is not listed twice.
            monthView.add(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String month = list.get(position);

        holder.tvw_content.setText(month);
        // The position is set on every bind, so a recycled cell reports the row it currently
        // shows.
        holder.llt_bg.setTag(R.id.id_second, position);


        return convertView;
    }

    private class ViewHolder {
        LinearLayout llt_bg;
        TextView tvw_content;
    }


    // ================================================ 选中事件 start ================================================
    private OnItemSelectListener onItemSelectListener;

    /**
     * Receives the month string of the tapped cell.
     */
    public interface OnItemSelectListener {
        void onSelect(String mon);
    }

    /**
     * Holds a single listener and replaces any earlier one. With null, clicks still restyle the
     * cells but report nothing.
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * One shared instance is attached to every cell's background view.
     */
    private View.OnClickListener llt_bg_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initMon(v);
        }
    };

    /**
     * Clearing every recorded cell before styling the tapped one leaves it the only blue cell
     * among them. The position comes from the id_second tag refreshed on each bind, so a cell
     * rebound to position 3 reports list.get(3).
     */
    private void initMon(View v) {
        initUnSelect(monthView);
        View view = (View) v.getTag(R.id.id_first);
        initSelect(view);
        if (onItemSelectListener != null) {
            // The tag holds a boxed Integer, which is unboxed by the cast.
            int position = (int) v.getTag(R.id.id_second);
            String timeBean = list.get(position);
            String time = timeBean;
            onItemSelectListener.onSelect(time);
        }
    }

    /**
     * Resets each root to grey background, hidden check icon and dark grey text. The check icon is
     * looked up by id each time because the holder does not keep it.
     */
    private void initUnSelect(List<View> view_list) {
        for (View view : view_list) {
            LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
            llt_bg.setBackgroundResource(R.drawable.shape_item_round_corner_grey);
            ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
            ivw_select.setVisibility(View.GONE);
            TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
            tvw_content.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Applies the blue background, visible check icon and blue text to one cell root.
     */
    private void initSelect(View view) {
        LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
        llt_bg.setBackgroundResource(R.drawable.layerlist_circle_rectangle_bg_blue);
        ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
        ivw_select.setVisibility(View.VISIBLE);
        TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
        tvw_content.setTextColor(Color.parseColor("#008dd2"));
    }

    /**
     * Replaces the stored value only; no cell is redrawn.
     */
    public void setMon(String mon){
        this.mon = mon;
    }

}
