package com.galtetro.awgp.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.R;

/**
 * Header row (position 0) of the admin channel feed list, inflated from plain_text_card_design.
 * The adapter writes the pending-approval count, or the content provider welcome, into text.
 */
public class AdminRecyclerHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView text;

    public AdminRecyclerHeaderViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.plain_text_card_textview);
    }
}
