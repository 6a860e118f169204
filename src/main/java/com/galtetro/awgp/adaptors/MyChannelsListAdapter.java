/*
 * Shows each notification group in the list as a row with its name, a visibility or default label,
 * a role label, a member count and an image, and opens AdminChannelProfileActivity for the group
 * whose row is tapped. getView inflates a row only when no recycled view is offered and caches its
 * child views in a ChannelViewHolder. That holder is stored as the row's tag and refilled from the
 * list entry on every call. The click listener reads the group back from that tag rather than from
 * a position, so a reused row always opens the group it currently shows.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.AdminChannelProfileActivity;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.helper.CommonUtils;

import java.util.List;

public class MyChannelsListAdapter extends BaseAdapter {

    /**
     * The caller's list, kept without copying; getCount, getItem and getView all index into it, so
     * row positions follow its current order and size.
     */
    List<NotificationGroupDTO> groupDTOs;
    Activity activity;
    private static final String TAG = MyChannelsListAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;


    public MyChannelsListAdapter(Activity act, List<NotificationGroupDTO> groupDTOs) {
        super();
        this.activity = act;
        this.groupDTOs = groupDTOs;
        // Fetched once from the activity so every newly inflated row can reuse it.
        layoutInflater = this.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return groupDTOs.size();
    }

    @Override
    public NotificationGroupDTO getItem(int position) {
        return groupDTOs.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it does not stay with a group if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChannelViewHolder mHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.channels_list_design, null);
            mHolder = new ChannelViewHolder();
            mHolder.group_name = (TextView) convertView.findViewById(R.id.group_txt);
            // A TextView must be selected for marquee scrolling to run if the layout ellipsizes
            // with marquee; this is done once, when the row is built.
            mHolder.group_name.setSelected(true);
            mHolder.group_type = (TextView) convertView.findViewById(R.id.type_txt);
            mHolder.action_btn = (Button) convertView.findViewById(R.id.action_btn);
            mHolder.customerRole = (TextView) convertView.findViewById(R.id.customer_role);
            mHolder.separator = (TextView) convertView.findViewById(R.id.separator);
            // This tag is written only when the row is first built, so a recycled row keeps the
            // position it was built for.
            mHolder.action_btn.setTag(position);
            mHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.group_image);
            mHolder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
        } else {
            // A recycled row carries the holder that an earlier call stored as its tag.
            mHolder = (ChannelViewHolder) convertView.getTag();
        }


        final NotificationGroupDTO groupDTO = groupDTOs.get(position);
        mHolder.group_name.setText(groupDTO.getName());
        // the default channel gets its own label instead of the visibility type
        if (groupDTO.getSid().equalsIgnoreCase("80c6f36b67eb41cdb8896bbbede7f25b48cd22d45c4540e89ab8437a101d1c92")){
            mHolder.group_type.setText(activity.getResources().getString(R.string.Default));
        }else {
            // String.valueOf turns the looked-up value into text, so a visibility value with no
            // entry in the map is displayed as the word null.
            mHolder.group_type.setText(String.valueOf(CommonUtils.defaultChannelConst.get(String.valueOf(groupDTO.getGroupVisible()))));
        }
        mHolder.customerRole.setText(CommonUtils.defaultChannelConst.get(String.valueOf(groupDTO.getCustomerRole())));
        mHolder.memberCount.setText(CommonUtils.getCountString(activity, groupDTO.getMemberCount()));
        // Rows in this list never show the action button.
        mHolder.action_btn.setVisibility(View.GONE);
        // setGroupImage runs on every bind, before the optional file-path URI, so a group without
        // a path does not keep the picture of the row's previous group.
        CommonUtils.setGroupImage(mHolder.image);
        if (!CommonUtils.isEmpty(groupDTO.getFilePath())) {
            mHolder.image.setImageURI(Uri.parse(groupDTO.getFilePath()));
        }

        // The holder records the group it now shows, and the click listener reads the group from
        // here through the view's tag.
        mHolder.groupDto = groupDTO;
        convertView.setTag(mHolder);
        // A new listener is attached on every bind and replaces the one set for the row's previous
        // group.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NotificationGroupDTO groupDto = ((ChannelViewHolder) v.getTag()).groupDto;
                Intent adminIntent = new Intent(activity, AdminChannelProfileActivity.class);
                adminIntent.putExtra("GROUP_INFO", groupDto);
                Log.d(groupDTO.getName() + " ", groupDTO.getSid());
                // The "From" extra tells the profile screen that it was opened from this list.
                adminIntent.putExtra("From","MyChannelList");
                activity.startActivity(adminIntent);
            }
        });
        return convertView;
    }


}
