/*
 * Looks up the avatar, name, role and remove-icon views of an admin row once, and applies
 * CommonUtils.setGroupImage to the avatar. ChannelAdminAdapter keeps it as the row's tag so
 * recycled rows skip these lookups.
 */
package com.galtetro.awgp.adaptors;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.helper.CommonUtils;

public class ChannelAdminViewHolder {
    public SimpleDraweeView avatar;
    public TextView mCustomerName;
    public TextView mCustomerRole;
    public ImageView cancelButton;

    public ChannelAdminViewHolder(View convertView) {
        avatar = (SimpleDraweeView) convertView.findViewById(R.id.person_image);
        mCustomerName = (TextView) convertView.findViewById(R.id.person_name);
        mCustomerRole = (TextView) convertView.findViewById(R.id.role_textview);
        cancelButton = (ImageView) convertView.findViewById(R.id.cancel_btn);
        CommonUtils.setGroupImage(avatar);
    }
}
