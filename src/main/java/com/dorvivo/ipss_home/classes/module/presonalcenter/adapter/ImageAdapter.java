/*
 * Fills grid cells from a list of image path strings, one cell per entry. Each cell is inflated
 * once from gridview_item, and recycled views reuse the ViewHolder kept in the view's tag. getView
 * then loads the image for the cell's position.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference from the constructor, not copied; a null list makes getCount throw.
     */
    ArrayList<String> imgArrayList;

    public ImageAdapter(Context context, ArrayList<String> imgArray) {
        mContext = context;
        imgArrayList = imgArray;
    }

    @Override
    public int getCount() {
        return imgArrayList.size() == 0 ? 0 : imgArrayList.size(); // 返回gridView的数目
    }

    @Override
    public Object getItem(int i) {
        return imgArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gridview_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set an image because a recycled cell still shows its previous picture. An
        // empty path gets the defualt drawable; otherwise Glide loads the PicassoHelper.imgPath
        // result, showing a 10% size thumbnail first.
        if (!StringUtil.isEmpty(imgArrayList.get(position))) {
            Glide.with(mContext).load(PicassoHelper.imgPath(imgArrayList.get(position))).thumbnail(0.1f).into(viewHolder.img);
        }
        else {
            viewHolder.img.setImageResource(R.drawable.defualt);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView img;
    }
}
