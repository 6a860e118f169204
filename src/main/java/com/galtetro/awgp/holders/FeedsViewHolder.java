package com.galtetro.awgp.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.helper.CommonUtils;

/**
 * Caches the views shared by every feed card: the channel header, the summary, the like and share
 * row of the user cards and the review block of the admin cards. A card layout holds only one of
 * the last two sets, so the fields of the other set stay null.
 */
public class FeedsViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView group_icon;
    public TextView title;
    public TextView owner;
    public TextView time;
    public TextView summary;

    public View like_share_layout;
    public LinearLayout like_layout;
    public TextView like;
    public ImageView like_image;
    public LinearLayout share_layout;
    public TextView share;
    public ImageView share_image;

    public LinearLayout approvel_layout;
    public Button approve;
    public Button cancel;
    public LinearLayout reject_reason_layout;
    public TextView rejectedBy;
    public TextView reject_reason;

    public FeedsViewHolder(View itemView) {
        super(itemView);
        group_icon = (SimpleDraweeView) itemView.findViewById(R.id.group_image);
        title = (TextView) itemView.findViewById(R.id.title);
        owner = (TextView) itemView.findViewById(R.id.owner);
        time = (TextView) itemView.findViewById(R.id.time);
        summary = (TextView) itemView.findViewById(R.id.desc);

        like_share_layout = itemView.findViewById(R.id.feeds_like_share_layout);
        like_layout = (LinearLayout) itemView.findViewById(R.id.like_layout);
        like = (TextView) itemView.findViewById(R.id.like_text);
        like_image = (ImageView) itemView.findViewById(R.id.like_icon);
        share_layout = (LinearLayout) itemView.findViewById(R.id.share_layout);
        share = (TextView) itemView.findViewById(R.id.share_txt);
        share_image = (ImageView) itemView.findViewById(R.id.share_icon);

        approvel_layout = (LinearLayout) itemView.findViewById(R.id.feeds_approvel_layout);
        approve = (Button) itemView.findViewById(R.id.feeds_approve_btn);
        cancel = (Button) itemView.findViewById(R.id.feeds_cancel_btn);
        reject_reason_layout = (LinearLayout) itemView.findViewById(R.id.feeds_reject_reason_layout);
        rejectedBy = (TextView) itemView.findViewById(R.id.feeds_rejected_by_txt);
        reject_reason = (TextView) itemView.findViewById(R.id.feeds_reject_reason_txt);
        // Runs once per inflated card, before any channel icon URI is set in onBindViewHolder.
        CommonUtils.setGroupImage(group_icon);
    }
}
