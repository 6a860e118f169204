package com.galtetro.awgp.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtetro.awgp.R;

/**
 * Header row (position 0) of a channel's profile feed list, inflated from user_recycler_header:
 * the channel's name, description and member count, and the follow / unfollow button.
 */
public class UserRecyclerHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView nameTxt;
    public TextView descTxt;
    public TextView channelMembersCount;
    public Button actionBtn;

    public UserRecyclerHeaderViewHolder(View itemView) {
        super(itemView);
        nameTxt = (TextView) itemView.findViewById(R.id.feeds_header_name_txt);
        descTxt = (TextView) itemView.findViewById(R.id.feeds_header_desc_txt);
        channelMembersCount = (TextView) itemView.findViewById(R.id.feeds_header_members_count);
        actionBtn = (Button) itemView.findViewById(R.id.feeds_header_action_btn);
    }
}
