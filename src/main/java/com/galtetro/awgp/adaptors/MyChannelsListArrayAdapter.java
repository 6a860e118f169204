/*
 * Lists channels with a checkbox each so that several can be picked, and returns the picked ones
 * on request. Selection is kept in two places that the checkbox listener updates together: the
 * checkedItems array, indexed by position, and the isSelected flag on each DTO. getView reads the
 * array to restore a recycled row's checkbox, while getLstSelectedItems rebuilds its result from
 * the DTO flags. The array is sized when the adapter is constructed, so the list must not grow
 * afterwards or a position past the original size would go out of bounds.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.helper.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyChannelsListArrayAdapter extends ArrayAdapter<NotificationGroupDTO> {

    List<NotificationGroupDTO> groupDTOs;
    Activity activity;
    private static final String TAG = MyChannelsListArrayAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;
    /**
     * One flag per position, sized from the list at construction; a position's state outlives its
     * recycled row.
     */
    boolean[] checkedItems;
    /**
     * A single list instance that is reused: getLstSelectedItems clears and refills it on each
     * call.
     */
    private List<NotificationGroupDTO> lstSelectedItems = new ArrayList<NotificationGroupDTO>();

    public MyChannelsListArrayAdapter(Activity act, int listView, List<NotificationGroupDTO> groupDTOs) {
        // ArrayAdapter receives only the context and the resource id and holds no items itself;
        // the getCount, getItem and getView overrides read groupDTOs instead.
        super(act, listView);
        this.activity = act;
        this.groupDTOs = groupDTOs;
        this.checkedItems = new boolean[groupDTOs.size()];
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChannelViewHolder mHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.channel_view_all_template, null);
            mHolder = new ChannelViewHolder();
            mHolder.group_name = (TextView) convertView.findViewById(R.id.group_txt);
            mHolder.group_name.setSelected(true);
            mHolder.group_type = (TextView) convertView.findViewById(R.id.type_txt);
            mHolder.customerRole = (TextView) convertView.findViewById(R.id.customer_role);
            mHolder.separator = (TextView) convertView.findViewById(R.id.separator);
            mHolder.check_select = (CheckBox) convertView.findViewById(R.id.check_select);
            mHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.group_image);
            // This looks up the same separator view already held in mHolder.separator and hides it
            // in this layout.
            TextView sep_txt = (TextView) convertView.findViewById(R.id.separator);
            sep_txt.setVisibility(View.GONE);
            convertView.setTag(mHolder);
            // The checkbox is also stored under the check_select key, alongside the holder kept as
            // the default tag.
            convertView.setTag(R.id.check_select, mHolder.check_select);
        } else {
            mHolder = (ChannelViewHolder) convertView.getTag();
        }
        CommonUtils.setGroupImage(mHolder.image);
        final NotificationGroupDTO groupDTO = groupDTOs.get(position);
        mHolder.group_name.setText(groupDTO.getName());
        mHolder.group_type.setText(String.valueOf(CommonUtils.defaultChannelConst.get(String.valueOf(groupDTO.getGroupVisible()))));
        // The role label is hidden in this list.
        mHolder.customerRole.setVisibility(View.GONE);
        mHolder.check_select.setChecked(false);
        // The checkbox tag is rewritten on every bind, so it always holds the position that the
        // row currently shows.
        mHolder.check_select.setTag(position);
        if (!CommonUtils.isEmpty(groupDTO.getFilePath())) {
            mHolder.image.setImageURI(Uri.parse(groupDTO.getFilePath()));
        }

        // The checkbox is restored from the array, so a recycled row shows this position's state
        // rather than its previous row's.
        if(this.checkedItems[position]) {
            mHolder.check_select.setChecked(true);
        }
        else{
            mHolder.check_select.setChecked(false);
        }

        final ChannelViewHolder holder = mHolder;
        // A CheckBox has already toggled when onClick runs, so isChecked is the new state. The
        // position comes from the tag at click time, and both the array and the DTO flag are set
        // to that state.
        mHolder.check_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) holder.check_select.getTag();
                if (holder.check_select.isChecked()) {
                    checkedItems[position] = true;
                    groupDTOs.get(position).setIsSelected(true);
                } else {
                    checkedItems[position] = false;
                    groupDTOs.get(position).setIsSelected(false);
                }
            }
        });

        convertView.setTag(mHolder);
        return convertView;
    }

    private void setValues(boolean isChecked, int position)
    {
        if(isChecked)
        {
            NotificationGroupDTO notificationGroupDTO = getItem(position);
            Log.i("Added : ", notificationGroupDTO.getName());
            lstSelectedItems.add(notificationGroupDTO);
        }
        else
        {
            Log.i("Removed : ", getItem(position).getName());
            lstSelectedItems.remove(getItem(position));
        }
    }


    /**
     * Each call clears the list and refills it with the currently selected DTOs.
     */
    public List<NotificationGroupDTO> getLstSelectedItems()
    {
        // Only the DTO flags are read, in list order; for example, if the second and fourth of
        // four groups are ticked, the result is those two. A list returned earlier is the same
        // object, so it changes on the next call.
        lstSelectedItems.clear();
        for (NotificationGroupDTO notificationGroupDTO : groupDTOs){
            if(notificationGroupDTO.isSelected()){
                lstSelectedItems.add(notificationGroupDTO);
            }
        }

        return lstSelectedItems;
    }

}
