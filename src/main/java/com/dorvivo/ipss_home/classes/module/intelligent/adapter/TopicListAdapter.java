/*
 * RecyclerView adapter that binds each TopicBean to a card showing the avatar, author, date,
 * content, comment and like counts, and an image strip. Counts of zero are replaced by fixed
 * labels, and relative image paths are prefixed with AppConfig.baseURL before they are handed to
 * addImage. The fragment passed in is stored on a public field. The list passed in is used and,
 * for image paths, modified in place.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.CircleDetail;
import com.dorvivo.ipss_home.classes.module.intelligent.fragement.NegihbTopicListFragement;
import com.dorvivo.ipss_home.config.AppConfig;
import com.squareup.picasso.Picasso;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {

    private Context context;

    private ArrayList<CircleDetail.TopicBean> topicInfoArrayList;

    /**
     * Public field set from the constructor and not read anywhere else in this class.
     */
    public  NegihbTopicListFragement negihbTopicListFragement;


    public TopicListAdapter(Context context, ArrayList<CircleDetail.TopicBean> topicInfoArrayList,NegihbTopicListFragement negihbTopicListFragement) {
        this.context = context;
        this.topicInfoArrayList = topicInfoArrayList;
        this.negihbTopicListFragement = negihbTopicListFragement;
    }




    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the RecyclerView itself decides when to attach the
        // row to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.negihb_item_topic_main, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Final so the per-bind click listeners below could capture it.
        final CircleDetail.TopicBean topicInfo = topicInfoArrayList.get(position);
        // A non-empty avatar loads with comm_ico_head as both placeholder and error image.
        // Otherwise any pending Picasso load on the recycled view is cancelled first, so a late
        // load cannot overwrite the default head.
        if (!StringUtil.isEmpty(topicInfo.getAvatar())) {
            PicassoHelper.load(context, PicassoHelper.imgPath(topicInfo.getAvatar()), holder.circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
        } else {
            Picasso.with(context).cancelRequest(holder.circle_img);
            holder.circle_img.setImageResource(R.drawable.comm_ico_head);
        }
        topicInfo.isHasGood();

        //如果评论为0条不显
        if (topicInfo.getCommentSum()==0){
            holder.tv_comment.setText("评论");
        }else{
            // Concatenation with an empty string turns the int into text, so 7 becomes "7" rather
            // than being read as a resource id.
            holder.tv_comment.setText(""+topicInfo.getCommentSum());
        }
        //隐藏点赞为0
        if (topicInfo.getGoodSum()==0){
            holder.tv_praise_num.setText("赞");
        }else{
            holder.tv_praise_num.setText(""+topicInfo.getGoodSum());
        }

        holder.tv_name.setText(topicInfo.getCreatedBy());
        holder.tv_time.setText(topicInfo.getCreatedDate());
        // The title is always cleared, so a recycled row never shows stale text there.
        holder.tv_title.setText("");
        holder.tv_content.setText(topicInfo.getContent());

        // Only the first path is checked for "http" to decide whether every path is already
        // absolute. If it lacks it, each entry is rewritten in the bean's own list, so "a.jpg"
        // becomes AppConfig.baseURL + "a.jpg" and the change stays on the bean after this bind.
        if (topicInfo.getTopicImgs() != null && topicInfo.getTopicImgs().size() > 0) {
            if(!StringUtil.isEmpty(topicInfo.getTopicImgs().get(0))&& topicInfo.getTopicImgs().get(0).contains("http")) {
                addImage(holder.recyclerView, topicInfo.getTopicImgs());
            }else {
                for (int j = 0; j < topicInfo.getTopicImgs().size(); j++) {
                    topicInfo.getTopicImgs().set(j, AppConfig.baseURL + topicInfo.getTopicImgs().get(j));
                }
                addImage(holder.recyclerView, topicInfo.getTopicImgs());
            }
            holder.recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        // Hides the separator only under the last row, so with 5 topics only position 4 has no
        // line below it.
        if (position  == topicInfoArrayList.size()-1){
            holder.view_sep.setVisibility(View.GONE);
        }else{
            holder.view_sep.setVisibility(View.VISIBLE);
        }

        //评论
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        //点赞
        holder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        //分享
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        //整条item的点击事件
        holder.lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return topicInfoArrayList.size();
    }

    /**
     * Looks up every child view once when the row is created, and later binds reuse these
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lv;
        CircleImageView circle_img;
        TextView tv_title, tv_name, tv_time, tv_praise_num, tv_content, tv_comment;
        View view_sep;
        ImageView ig_heart;
        RecyclerView recyclerView;
        LinearLayout ll_praise,ll_share,ll_comment;

        public ViewHolder(View itemView) {
            super(itemView);
            lv = (LinearLayout) itemView.findViewById(R.id.lv);
            circle_img = (CircleImageView) itemView.findViewById(R.id.circle_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            view_sep = itemView.findViewById(R.id.view_sep);
            tv_praise_num = (TextView) itemView.findViewById(R.id.tv_praise_num);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            ig_heart = (ImageView) itemView.findViewById(R.id.ig_heart);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);
            ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            ll_share= (LinearLayout) itemView.findViewById(R.id.ll_share);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        }
    }

    public void addImage(RecyclerView recyclerView, ArrayList<String> urls) {
    }
}
