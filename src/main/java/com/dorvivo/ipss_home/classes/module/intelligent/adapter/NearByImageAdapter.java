/*
 * Grid adapter that turns each ChatgroupList entry into a cell showing its name, a popularity
 * count and an icon. The icon falls back to a default drawable when the entry's icon string is
 * empty. The source value given at construction decides whether every cell shows or hides its quit
 * button. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class NearByImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so changes the caller makes show up on the next
     * getCount and getView.
     */
    ArrayList<ChatgroupBean.ChatgroupList> mChatgroupBeanArrayList;
    // 0 隐藏退出按钮，其他值显示
    int source = 0;

    /**
     * Source is fixed for the adapter's lifetime: 0 hides the quit button on every cell, and any
     * other value, such as 1, shows it.
     */
    public NearByImageAdapter(Context context, ArrayList<ChatgroupBean.ChatgroupList> chatgroupBeanArrayList,int source) {
        mContext = context;
        mChatgroupBeanArrayList = chatgroupBeanArrayList;
        this.source = source;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0, so the grid draws no cells instead of touching a missing
        // list.
        if (mChatgroupBeanArrayList!= null && mChatgroupBeanArrayList.size() > 0) {
            return mChatgroupBeanArrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so it relies on the same non-null list that getCount reports
        // as non-empty.
        return mChatgroupBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so item ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated and its holder built only when there is no view to recycle. A
        // recycled view already carries its holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.nearby_gridview_item, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.rv = (RelativeLayout) convertView.findViewById(R.id.rv);
            viewHolder.img = (ImageView) convertView.findViewById(jiguang.chat.R.id.image);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.quit_btn = (Button) convertView.findViewById(R.id.quit_btn);
            convertView.setTag(viewHolder);
        }
        // Read back from the tag on both paths, so the holder is always the one built for this
        // view.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        ChatgroupBean.ChatgroupList mChatgroupBean = mChatgroupBeanArrayList.get(position);




        holder.tv_type.setText(mChatgroupBean.getName());
        // The count is appended to a fixed label, so a count of 12 shows as that label followed by
        // two spaces and 12.
        holder.tv_desc.setText("人气  " + mChatgroupBean.getMemberCount());
        // A non-empty icon string is loaded through PicassoHelper. An empty one sets the default
        // drawable, so a recycled cell does not keep a previous entry's image.
        if (!StringUtil.isEmpty(mChatgroupBeanArrayList.get(position).getIcon())) {
            PicassoHelper.load(mContext, mChatgroupBeanArrayList.get(position).getIcon(), holder.img);
            holder.img.setVisibility(View.VISIBLE);
        }else{
            holder.img.setImageResource(R.drawable.defualt);
        }

        // Visibility is set on every bind because recycled cells keep their last state.
        if (source == 0){
            holder.quit_btn.setVisibility(View.GONE);
        }else{
            holder.quit_btn.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Caches the cell's child views so findViewById runs once per inflated cell rather than on
     * each bind.
     */
    class ViewHolder {

        RelativeLayout rv;
        ImageView img;
        TextView tv_type,tv_desc;
        Button quit_btn;
    }


}
