package com.galtetro.awgp.holders;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;

/**
 * Caches one row of a channel's followers / invited people list. It is created once per inflated
 * row and kept in the view's tag.
 */
public class FollowersViewHolder {
    public TextView mPersonName;
    public TextView mDateTextView;
    public SimpleDraweeView mPhoto;
    public View mCancel;

    public FollowersViewHolder(View convertView) {
        mPersonName = (TextView) convertView.findViewById(R.id.person_name);
        mDateTextView = (TextView) convertView.findViewById(R.id.date_textview);
        mPhoto = (SimpleDraweeView) convertView.findViewById(R.id.person_image);
        mCancel = convertView.findViewById(R.id.invite_cancel_btn);
    }
}
