/*
 * Lists time slots as "start-end" rows, greys out slots with an empty count of 0, and lets the
 * user pick one open slot. getView inflates each row once into timeView, tags the row with its
 * root and current position, restyles it from the bean, and attaches a click handler. Tapping a
 * full slot shows a toast. Tapping an open slot resets all recorded rows to normal, re-greys the
 * rows in noSelectView, highlights the tapped row, and passes its "start-end" text and id to the
 * listener.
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

import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.TimeBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectTimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<TimeBean> list;
    /**
     * Every row root inflated so far. Each root is added once and never removed, and every pick
     * resets the whole list to the normal style.
     */
    private List<View> timeView;
    /**
     * Rows styled as not selectable. A row is added once when bound to a full slot and removed
     * when rebound to an open slot.
     */
    private List<View> noSelectView;


    public SelectTimeAdapter(Context context, List<TimeBean> list) {
        this.mContext = context;
        this.list = list;
        timeView = new ArrayList<>();
        noSelectView = new ArrayList<>();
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
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_time_item,null);
            holder = new ViewHolder();
            holder.ll_time= (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.tv_time=convertView.findViewById(R.id.tv_time);
            holder.img_choose=convertView.findViewById(R.id.img_choose);
            // Lets the click handler reach the row root from the clicked view.
            holder.ll_time.setTag(R.id.id_first, convertView);
            timeView.add(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is refreshed on every bind so a recycled row reports its current slot.
        holder.ll_time.setTag(R.id.id_second, position);


        TimeBean bean = list.get(position);

        // For example, start "09:00" and end "10:00" show as "09:00-10:00", the same text later
        // sent to the listener.
        holder.tv_time.setText(bean.getStartTime()+"-"+bean.getEndTime());

        // A row with no empty places gets the disabled style here. A recycled row bound to an open
        // slot is restyled back to normal.
        if(bean.getEmptyNum()==0){
            canONSelect(convertView);
            // The contains check keeps a root from being listed twice when it is rebound to
            // another full slot.
            if (!noSelectView.contains(convertView)) {
                noSelectView.add(convertView);
            }
        }else {
            noSelectView.remove(convertView);
            // Wraps the single root in a list so the list-based reset can be reused.
            initUnSelect(Collections.singletonList(convertView));
        }

        // A new listener is set on each bind and captures that bind's bean, so a recycled row
        // always checks the slot it currently shows.
        holder.ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty count is read when the click happens, so a bean changed after binding
                // decides the outcome.
                if(bean.getEmptyNum()==0){
                    ToastUtil.show(mContext,"该时间段不能预约");
                }else {
                    initTime(view);
                }

            }
        });

        return convertView;
    }


    private class ViewHolder{
        LinearLayout ll_time;
        TextView tv_time;
        ImageView img_choose;

    }

    // ================================================ 选中事件 start ================================================
    private OnItemSelectListener onItemSelectListener;
    /**
     * Receives the picked slot's "start-end" text and its id.
     */
    public interface OnItemSelectListener {
        void onSelect(String time,String id);
    }
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * The order matters. The reset paints every row normal, including full ones, so the full rows
     * must be re-greyed next, and the highlight comes last. For example, a tap on row 2 reads
     * position 2 from the tag and reports list.get(2).
     */
    private void initTime(View v) {
        initUnSelect(timeView);
        canONSelect(noSelectView);
        View view = (View) v.getTag(R.id.id_first);
        initSelect(view);
        if (onItemSelectListener != null) {
            // The tag holds a boxed Integer set in getView, which is unboxed by the cast.
            int position = (int) v.getTag(R.id.id_second);
            TimeBean timeBean = list.get(position);
            String time = timeBean.getStartTime()+"-"+timeBean.getEndTime();
            String id = timeBean.getId();
            onItemSelectListener.onSelect(time,id);
        }
    }

    /**
     * Applies the disabled style to each listed root.
     */
    private void canONSelect(List<View> view_list) {
        for (View view : view_list) {
            canONSelect(view);
        }
    }

    /**
     * Disabled style: hidden check icon, light grey text and the no-select background.
     */
    private void canONSelect(View view) {
        LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        TextView tv_time= (TextView) view.findViewById(R.id.tv_time);
        ImageView img_choose=view.findViewById(R.id.img_choose);
        img_choose.setVisibility(View.GONE);
        tv_time.setTextColor(Color.parseColor("#999999"));
        ll_time.setBackgroundResource(R.drawable.bg_time_no_select);

    }

    /**
     * Normal style: hidden check icon, mid grey text and the normal background.
     */
    private void initUnSelect(List<View> view_list) {
        for (View view : view_list) {
            LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
            TextView tv_time= (TextView) view.findViewById(R.id.tv_time);
            ImageView img_choose=view.findViewById(R.id.img_choose);
            img_choose.setVisibility(View.GONE);
            tv_time.setTextColor(Color.parseColor("#666666"));
            ll_time.setBackgroundResource(R.drawable.bg_time_normal);
        }
    }

    /**
     * Selected style: visible check icon, orange text and the selected background, applied to the
     * tapped root only.
     */
    private void initSelect(View view) {
        LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        TextView tv_time= (TextView) view.findViewById(R.id.tv_time);
        ImageView img_choose=view.findViewById(R.id.img_choose);
        img_choose.setVisibility(View.VISIBLE);
        tv_time.setTextColor(Color.parseColor("#ed6d00"));
        ll_time.setBackgroundResource(R.drawable.bg_time_select);
    }



}
