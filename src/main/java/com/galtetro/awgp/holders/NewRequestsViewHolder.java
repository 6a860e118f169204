package com.galtetro.awgp.holders;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;

/**
 * Caches one row of a pending request list (admins_new_request_listview_design): the person's
 * photo, name and role, and the approve and cancel buttons. It is kept in the view's tag.
 */
public class NewRequestsViewHolder {
    public TextView mPersonName;
    public TextView mPersonRole;
    public SimpleDraweeView mPersonImage;
    public View mApproveButton;
    public View mCancelButton;

    public NewRequestsViewHolder(View convertView) {
        mPersonName = (TextView) convertView.findViewById(R.id.person_name);
        mPersonRole = (TextView) convertView.findViewById(R.id.role_textview);
        mPersonImage = (SimpleDraweeView) convertView.findViewById(R.id.person_image);
        mApproveButton = convertView.findViewById(R.id.approve_icon);
        mCancelButton = convertView.findViewById(R.id.cancel_btn);
    }
}
