/*
 * A ListView adapter that shows channel groups from a caller-supplied list and styles each row's
 * action button by the group's visibility and request status. Following a Pu group removes it from
 * this list and the local store, adds it to the subscriptions adapter, and calls
 * subscribeUserToChannel. Requesting a Pur group posts a request through VolleyLoader. Results
 * come back to processResponse by key. actionMap and channelHolderMap hold the pending action and
 * the row holder for each group sid between the send and its response. The list is the caller's
 * own list, changed in place, and every change is followed by notifyDataSetChanged.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.ChannelProfileDisplayActivity;
import com.galtetro.awgp.activities.PlaceholderFragment;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.AllChannelsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IAllChannelsHandler;
import com.galtetro.awgp.dto.ChannelHasUserSubscriptionRequestDTO;
import com.galtetro.awgp.dto.CommonDTO;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.CommonResponseRes;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.helper.UserSubscriprion;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class AllChannelsListAdapter extends BaseAdapter implements ICallBack {
    private static final String TAG = AllChannelsListAdapter.class.getSimpleName();
    private static final String SUBSCRIBE = "SUBSCRIBE";
    Activity activity;
    List<NotificationGroupDTO> groupDTOs;
    private LayoutInflater layoutInflater;
    /**
     * Row holder for each group sid. An entry is stored when a request is clicked and removed when
     * its response arrives, so the button can be updated.
     */
    Map<String, ChannelViewHolder> channelHolderMap = new HashMap<>();
    /**
     * Maps a group sid to the pending action name. processResponse uses the presence of a key to
     * tell request responses apart from the others.
     */
    Map<String, String> actionMap = new HashMap<>();
    IAllChannelsHandler allChannelsHandler;

    /**
     * The list is stored by reference, so add and delete change the caller's list too.
     */
    public AllChannelsListAdapter(Activity activity, List<NotificationGroupDTO> groupList, IAllChannelsHandler allChannelsHandler) {
        this.activity = activity;
        this.groupDTOs = groupList;
        this.layoutInflater = activity.getLayoutInflater();
        this.allChannelsHandler = allChannelsHandler;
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
    public long getItemId(int position) {
        // The id is the position, so it shifts for later rows whenever a group is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder mHolder;

        // A new row is inflated and its holder built. A recycled row reuses the holder stored on
        // it by setTag at the end of this method.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.channels_list_design, null);

            mHolder = new ChannelViewHolder();

            mHolder.group_name = (TextView) convertView.findViewById(R.id.group_txt);
            mHolder.group_name.setSelected(true);
            mHolder.group_type = (TextView) convertView.findViewById(R.id.type_txt);
            mHolder.action_btn = (Button) convertView.findViewById(R.id.action_btn);
            mHolder.customerRole = (TextView) convertView.findViewById(R.id.customer_role);
            mHolder.separator = (TextView) convertView.findViewById(R.id.separator);
            // The tag is set only when the row is first inflated, so a recycled row's button keeps
            // the position it was created for.
            mHolder.action_btn.setTag(position);
            mHolder.memberCount = (TextView) convertView.findViewById(R.id.member_count);

            mHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.group_image);

        } else {
            mHolder = (ChannelViewHolder) convertView.getTag();
        }

        // Resets the image to the default first, so a recycled row does not keep the previous
        // group's picture when this group has no file path.
        CommonUtils.setGroupImage(mHolder.image);
        final NotificationGroupDTO groupDTO = groupDTOs.get(position);
        mHolder.group_name.setText(groupDTO.getName());
        mHolder.group_type.setText(String.valueOf(groupDTO.getGroupType()));
        // The click listeners read holder.groupDto when clicked, so they act on the group the row
        // shows at that moment.
        mHolder.groupDto = groupDTO;
        final ChannelViewHolder holder = mHolder;
        // A recycled row may have been hidden below, so it is shown again first. Only rows that are
        // neither Pu nor Pur stay hidden.
        convertView.setVisibility(View.VISIBLE);
        if (groupDTO.getGroupVisible().equals(EnumConstants.Visiblity.Pu)) {
            mHolder.action_btn.setText(R.string.follow);
            mHolder.action_btn.setTextColor(Color.rgb(69, 191, 35));
            mHolder.action_btn.setBackgroundResource(R.drawable.green_outline_btn_shape);
            // Only Pu rows open the channel profile when the row itself is tapped.
            enableViewClick(convertView, groupDTO);

            mHolder.action_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isInternetOn(activity)) {
                        subscribe(v, holder.groupDto);
                    } else {
                        Toast.makeText(activity, CommonUtils.getMessage(activity, R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (groupDTO.getGroupVisible().equals(EnumConstants.Visiblity.Pur)) {
            // A null status means no request has been sent for this group yet.
            if (groupDTO.getRequestStatus() == null) {
                mHolder.action_btn.setText(R.string.send_request);
                mHolder.action_btn.setTextColor(Color.rgb(0, 175, 240));
                mHolder.action_btn.setBackgroundResource(R.drawable.blue_outline_btn_shape);
                convertView.setClickable(false);
                mHolder.action_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isInternetOn(activity)) {
                            // Stored under the sid so processResponse can find this row's button
                            // when the request completes.
                            channelHolderMap.put(groupDTO.getSid(), holder);
                            // The button turns orange at once, but its text changes to requested
                            // only after a successful response.
                            holder.action_btn.setTextColor(Color.rgb(185, 114, 7));
                            holder.action_btn.setBackgroundResource(R.drawable.orange_outline_btn_shape);
                            sendRequest(v, holder.groupDto);
                        } else {
                            Toast.makeText(activity, CommonUtils.getMessage(activity, R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (groupDTO.getRequestStatus().equals(EnumConstants.RequestStatus.REQUESTED)) {
                mHolder.action_btn.setTextColor(Color.rgb(185, 114, 7));
                mHolder.action_btn.setBackgroundResource(R.drawable.orange_outline_btn_shape);
                mHolder.action_btn.setText(R.string.requested);
                // These rows take no clicks. The status only changes back through a new list.
                mHolder.action_btn.setClickable(false);
                convertView.setClickable(false);

            } else if (groupDTO.getRequestStatus().equals(EnumConstants.RequestStatus.REJECTED)) {
                mHolder.action_btn.setTextColor(Color.rgb(185, 114, 7));
                mHolder.action_btn.setBackgroundResource(R.drawable.orange_outline_btn_shape);
                mHolder.action_btn.setText(R.string.rejected);
                mHolder.action_btn.setClickable(false);
                convertView.setClickable(false);
            }

        } else {
            convertView.setVisibility(View.GONE);
        }
        // Without a file path the default image set earlier stays.
        if (!CommonUtils.isEmpty(groupDTO.getFilePath())) {
            mHolder.image.setImageURI(Uri.parse(groupDTO.getFilePath()));
        }
        // Replaces the type text set earlier with the entry in defaultChannelConst for the
        // visibility name. A missing entry shows as "null".
        mHolder.group_type.setText(String.valueOf(CommonUtils.defaultChannelConst.get(String.valueOf(groupDTO.getGroupVisible()))));
        mHolder.customerRole.setVisibility(View.GONE);
        mHolder.separator.setVisibility(View.GONE);
        mHolder.memberCount.setText(CommonUtils.getCountString(activity, groupDTO.getMemberCount()));

        // Stored after every bind so a recycled row can get its holder back.
        convertView.setTag(mHolder);
        return convertView;
    }

    private void setMemberCountToChannel(int memberCount) {
    }

    private void enableViewClick(View convertView, final NotificationGroupDTO groupDTO) {
        // Row tap opens ChannelProfileDisplayActivity with this group as GROUP_INFO and
        // "AllChannelList" as From.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent channelProfileDisplay = new Intent(activity, ChannelProfileDisplayActivity.class);
                channelProfileDisplay.putExtra("GROUP_INFO", groupDTO);
                channelProfileDisplay.putExtra("From", "AllChannelList");
                activity.startActivity(channelProfileDisplay);
            }
        });

    }

    /**
     * The local move and the success toast happen before the server call, so the UI changes even
     * if the subscription later fails. Nothing is put in actionMap, so processResponse treats the
     * reply as a non-request response.
     */
    public void subscribe(View v, NotificationGroupDTO groupDTO) {
        Integer tag = (Integer) v.getTag();
        Log.i(TAG, "size  before " + groupDTOs.size());
        // Deletes the group from the store and from this list, then moves it to the static
        // subscriptions adapter.
        this.deleteNotificationGroup(groupDTO);
        PlaceholderFragment.myChannelSubscriptionAdapter.addNotificationGroup(groupDTO);
        Log.i(TAG, "size after" + groupDTOs.size());
        Toast.makeText(activity, "Subscribed Successfully", Toast.LENGTH_LONG).show();
        // The customer sid comes from the Basic_Info shared preferences.
        String customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        UserSubscriprion.getInstance().subscribeUserToChannel(this, groupDTO.getSid(), groupDTO.getSid(), customerSid);

    }

    /**
     * Builds a URL carrying the channel sid and POSTs the request body to it. The action is
     * recorded under the sid, and the sid is handed to AsyncCommon together with this callback.
     */
    public void sendRequest(View v, NotificationGroupDTO groupDTO) {
        Integer tag = (Integer) v.getTag();
        Log.i(TAG, "size after" + groupDTOs.size());
        String customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        ChannelHasUserSubscriptionRequestDTO requestDTO = constructChannelRequest(groupDTO, customerSid);
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(groupDTO.getSid(), "channelsid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.SEND_CHANNEL_REQUEST, valuePairs);
        actionMap.put(groupDTO.getSid(), "SEND_CHANNEL_REQUEST");
        AsyncCommon common = new AsyncCommon(this, groupDTO.getSid());
        common.setLoaderMessage(CommonUtils.getMessage(activity, R.string.channel_subscribing));
        common.setUrl(url);
        common.setRequestType(AsyncCommon.RequestType.POST);
        common.setRequestObject(requestDTO);
        VolleyLoader.getInstance().execute(common);
    }

    private ChannelHasUserSubscriptionRequestDTO constructChannelRequest(NotificationGroupDTO groupDTO, String customerSid) {
        ChannelHasUserSubscriptionRequestDTO requestDTO = new ChannelHasUserSubscriptionRequestDTO();
        requestDTO.setCustomer(new CommonDTO(customerSid));
        requestDTO.setSentBy(new CommonDTO(customerSid));
        requestDTO.setNotificationGroup(new CommonDTO(groupDTO.getSid()));
        // Defaults the role to U on the group object itself, so the group keeps that role
        // afterward.
        if (groupDTO.getCustomerRole() == null) {
            groupDTO.setCustomerRole(EnumConstants.Permission.U);
        }
        requestDTO.setCustomerRole(groupDTO.getCustomerRole());
        return requestDTO;
    }

    @Override
    public void processResponse(String key, String response) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Any body containing the text errorMessage is treated as a server error. In this case
            // and on the HTML case below, the entries for the key stay in both maps.
            if (response.contains("errorMessage")) {
                CommonErrorCode code = mapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                Toast.makeText(activity, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
            } else if (response.startsWith("<")) {// To check server will send html code for other than exception
                Toast.makeText(activity, CommonUtils.getMessage(activity, R.string.generic_error), Toast.LENGTH_LONG).show();
            } else {
                String sid = key;
                ChannelViewHolder holder = null;
                // For a pending request, the key becomes the action name and both map entries are
                // removed, so each one is used once. Any other key stays as received.
                if (actionMap.containsKey(key)) {
                    holder = channelHolderMap.remove(key);
                    key = actionMap.remove(key);
                }

                switch (key) {
                    case "SEND_CHANNEL_REQUEST":
                        CommonResponseRes res = mapper.readValue(response,
                                new TypeReference<CommonResponseRes>() {
                                });

                        // The button is updated only when the stored row still shows this sid's
                        // group. The group's status is set by sid either way.
                        if (holder != null && sid.equals(holder.groupDto.getSid())) {
                            holder.action_btn.setText(R.string.requested);
                            holder.action_btn.setClickable(false);
                        }
                        // Every group with this sid is marked, and the rebind after
                        // notifyDataSetChanged then takes the REQUESTED branch of getView.
                        for (NotificationGroupDTO group : groupDTOs) {
                            if (sid.equals(group.getSid())) {
                                group.setRequestStatus(EnumConstants.RequestStatus.REQUESTED);
                            }
                        }
                        notifyDataSetChanged();
                        Toast.makeText(activity, R.string.requested_successfully, Toast.LENGTH_LONG).show();
                        // The channel is not followed before the request is approved, so no topic
                        // is subscribed for it.
                        return;
                }

                Boolean.valueOf(response);
                // Subscribes to topics named by the raw key of a non-request response.
                GcmUtils.getInstance().subscribeTopics(activity, key);
            }
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            Toast.makeText(activity, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
        }
    }

    public void addNotificationGroup(NotificationGroupDTO notificationGroupDTO) {
        // Duplicates are found with the DTO's equals. If saving to the store fails, this is only
        // logged and the group is still added to the list.
        if (!groupDTOs.contains(notificationGroupDTO)) {
            try {
                this.allChannelsHandler.saveChannel(AllChannelsAssembler.covertNotificationGroupDtoTOAllChannels(notificationGroupDTO));
            } catch (Exception exception) {
                Log.e(TAG, exception.toString());
            }

            groupDTOs.add(notificationGroupDTO);
            this.notifyDataSetChanged();
        }
    }

    /**
     * The store entry is deleted by sid, while the list entry is removed by object equality.
     */
    public void deleteNotificationGroup(NotificationGroupDTO notificationGroupDTO) {

        try {
            this.allChannelsHandler.deleteChannelBySid(notificationGroupDTO.getSid());
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
        }
        groupDTOs.remove(notificationGroupDTO);
        this.notifyDataSetChanged();
    }

    public void deleteNotificationGroupBySid(NotificationGroupDTO notificationGroupDTO) {
        try {
            this.allChannelsHandler.deleteChannelBySid(notificationGroupDTO.getSid());
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
        }

        for (NotificationGroupDTO notificationGroup : groupDTOs) {
            // Sids are compared ignoring case, and only the first match is removed. Breaking right
            // after remove avoids a ConcurrentModificationException from the loop's iterator.
            if (notificationGroup.getSid().equalsIgnoreCase(notificationGroupDTO.getSid())) {
                groupDTOs.remove(notificationGroup);
                break;
            }
        }

        this.notifyDataSetChanged();
    }
}
