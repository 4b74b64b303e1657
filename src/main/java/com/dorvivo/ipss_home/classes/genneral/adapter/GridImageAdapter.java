/*
 * Lets the user build up a picture selection in a grid. The list given to setList is edited in
 * place, so the caller sees removals without any callback. getItemCount adds one extra cell
 * whenever fewer than selectMax pictures are held, and isAddCell identifies it as the position
 * just past the list. onBindViewHolder gives that cell the add icon and the add listener, and
 * gives every other cell a thumbnail, a visible delete mark and an item listener. Deleting removes
 * the item and redraws the whole grid, which also brings the add cell back once the count drops
 * below selectMax.
 */
package com.dorvivo.ipss_home.classes.genneral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures with a delete mark on each and, while fewer than selectMax are picked,
 * a trailing "add" cell that calls onAddPicClick. Deleting removes the item from the caller's
 * list (the adapter keeps the list given to setList).
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private Context context;
    private onAddPicClickListener addPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;

    /**
     * Must not be null: the add cell calls it without a check when tapped.
     */
    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.context = context;
        this.addPicClickListener = addPicClickListener;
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

    private boolean isAddCell(int position) {
        // When present, the add cell is always the last position; with 3 pictures it is position
        // 3.
        return position == list.size();
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 pictures give 4 cells, the last of which adds; 9 pictures give 9
        // cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(80));
        params.setMargins(4, 4, 4, 4);
        cell.setLayoutParams(params);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_delete);
        // The delete mark is a 20 dp square pinned to the top end corner, over the picture.
        cell.addView(delete, new FrameLayout.LayoutParams(ScreenUtils.dp2px(20), ScreenUtils.dp2px(20), Gravity.TOP | Gravity.END));
        return new ViewHolder(cell, image, delete);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (isAddCell(position)) {
            holder.image.setImageResource(R.drawable.topic_ico_add);
            // Holders are recycled, so the delete mark's visibility is set in both branches; a
            // holder last used for a picture would otherwise still show it here.
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is preferred when one was made; otherwise the original path is
        // loaded.
        String path = StringUtil.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.drawable.defualt)).into(holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // The index is read at tap time because earlier deletions shift positions; the
                // size check stops the add cell's position, which equals the size, from removing
                // anything.
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full redraw is used because removing one item can also change the cell
                    // count and bring the add cell back.
                    notifyDataSetChanged();
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        ViewHolder(View cell, ImageView image, ImageView delete) {
            super(cell);
            this.image = image;
            this.delete = delete;
        }
    }
}
