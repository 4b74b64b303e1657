/*
 * Shows a capped, read-only grid of media. setList, setSelectMax and setOnItemClickListener only
 * store values, and the RecyclerView then calls getItemCount, onCreateViewHolder and
 * onBindViewHolder in turn. Every cell is a bare ImageView. Binding chooses an icon or a Glide
 * thumbnail from the item's mime type, and a tap passes the cell's current position to the
 * listener. None of the setters notify the RecyclerView, so a caller that changes the list after
 * it is shown must call notifyDataSetChanged itself.
 */
package com.dorvivo.ipss_home.classes.genneral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only grid of attached media: pictures as thumbnails, videos (mime 2) and recordings
 * (mime 3) as icons. Shows at most selectMax items; a tap reports the position.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;

    public GridAdapter(Context context, String flag) {
        this.context = context;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Items beyond selectMax are never shown: with 12 items and the default of 9, only
        // positions 0 to 8 are bound.
        return Math.min(list.size(), selectMax);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // The height is converted from dp, but the margins below are plain pixels.
        int size = ScreenUtils.dp2px(80);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        params.setMargins(4, 4, 4, 4);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LocalMedia media = list.get(position);
        if (media.getMimeType() == 2) {
            holder.image.setImageResource(R.drawable.ico_rep_video_detail);
        } else if (media.getMimeType() == 3) {
            holder.image.setImageResource(R.drawable.ico_rep_voice_detail);
        } else {
            // Any other mime type is loaded from its path, and the default drawable shows until
            // the picture arrives.
            Glide.with(context).load(media.getPath()).apply(new RequestOptions().placeholder(R.drawable.defualt)).into(holder.image);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, and the
                    // listener is checked then too, so it may be set after the cells are bound.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
