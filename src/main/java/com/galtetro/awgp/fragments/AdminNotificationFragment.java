/*
 * Shows one notifications tab, asking the server for its list once when the view is made and
 * filling it when the reply comes back through processResponse. Each request carries a key, and
 * that key decides which DTO list the JSON is read into and which view shows it: the recycler view
 * for feeds, the list view for join requests and invites. An error reply, a failed parse or no
 * network leaves the tab showing its empty text. The inner invites adapter sends each accept or
 * reject as a PUT keyed by the invite's request sid and drops the row when the reply arrives.
 * After an accept it also refetches the user's channels under a separate key.
 */
package com.galtetro.awgp.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.adaptors.FeedsNotificationAdapter;
import com.galtetro.awgp.adaptors.NewRequestAdapter;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.Constants;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.ChannelHasUserSubscriptionRequestDTO;
import com.galtetro.awgp.dto.CommonDTO;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.helper.UserSubscriprion;
import com.galtetro.awgp.holders.NewRequestsViewHolder;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * One tab of the notifications. The section number picks the tab: feeds submitted to the admin's
 * channels and waiting for approval (1), requests to join the admin's channels (2), or the signed-in
 * user's own channel invites (3). The list is requested when the view is made, and the reply,
 * routed by its key in processResponse, fills it.
 */
public class AdminNotificationFragment extends Fragment implements ICallBack {
    private static final String TAG = AdminNotificationFragment.class.getSimpleName();
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Keys that tag each request, so processResponse knows which list type the reply holds; the
     * invites tab uses Constants.MY_INVITES instead.
     */
    private static final String FEEDS_NOTIFICATION = "FEEDS_NOTIFICATION";
    private static final String REQUEST_NOTIFICATION = "REQUEST_NOTIFICATION";

    /**
     * Set in onAttach, which runs before onCreateView, and used as the context for the layout
     * manager, the requests, the adapters and the toasts.
     */
    private Activity mActivity;
    private RecyclerView mFeedsRecyclerView;
    private ListView mListView;
    private TextView mEmptyText;

    /**
     * The section number goes in the arguments bundle, so the fragment still knows its tab when it
     * is recreated, and onCreateView reads it from there.
     */
    public static AdminNotificationFragment newInstance(int sectionNumber) {
        AdminNotificationFragment fragment = new AdminNotificationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_admin_notification, container, false);
        mFeedsRecyclerView = (RecyclerView) rootView.findViewById(R.id.channels_notification_recyclerview);
        mFeedsRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView = (ListView) rootView.findViewById(R.id.channels_notification_listview);
        mEmptyText = (TextView) rootView.findViewById(R.id.channels_notification_empty);

        // The signed-in user's sid, sent under a different query parameter name for each tab.
        String customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        List<NameValuePair> valuePairs = new ArrayList<>();
        String url = null;
        String key = null;
        // A section number other than 1, 2 or 3 leaves url null, so the else branch below only
        // shows the empty text.
        switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
            case 1:
                // The first page of the submitted feeds, as for one channel's feeds tab.
                valuePairs.add(new NameValuePair(customerSid, "adminSid"));
                valuePairs.add(new NameValuePair("1", "pageNo"));
                url = HttpCall.getGetUrl(URLConstants.FEEDS_NOTIFICATION, valuePairs);
                key = FEEDS_NOTIFICATION;
                break;
            case 2:
                valuePairs.add(new NameValuePair(customerSid, "ownersid"));
                url = HttpCall.getGetUrl(URLConstants.REQUEST_NOTIFICATION, valuePairs);
                key = REQUEST_NOTIFICATION;
                break;
            case 3:
                valuePairs.add(new NameValuePair(customerSid, "customerSid"));
                url = HttpCall.getGetUrl(URLConstants.USER_CHANNEL_INVITES, valuePairs);
                key = Constants.MY_INVITES;
                break;
        }
        // Offline, the tab just shows that there is nothing to list.
        if (url != null && CommonUtils.isInternetOn(mActivity)) {
            AsyncCommon common = new AsyncCommon(this, key, mActivity);
            common.setUrl(url);
            common.setLoaderRequired(false);
            common.setRequestType(AsyncCommon.RequestType.GET);
            VolleyLoader.getInstance().execute(common);
        } else {
            mEmptyText.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void processResponse(String key, String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The error check is a plain substring test on the raw body, made before any parsing;
            // a reply that contains the text is always read as a CommonErrorCode.
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Log.w(TAG, errorCode.getErrorMessage());
                mEmptyText.setVisibility(View.VISIBLE);
            } else {
                // A key that matches no case is ignored. Each case sets a new adapter, shows its
                // view and shows the empty text only when the list is empty.
                switch (key) {
                    case FEEDS_NOTIFICATION:
                        List<FeedsDTO> feeds = mapper.readValue(response, new TypeReference<List<FeedsDTO>>() {
                        });
                        mFeedsRecyclerView.setAdapter(new FeedsNotificationAdapter(mActivity, feeds));
                        mFeedsRecyclerView.setVisibility(View.VISIBLE);
                        showEmptyText(feeds.isEmpty());
                        break;
                    case REQUEST_NOTIFICATION:
                        List<NotificationGroupDTO> requests = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
                        });
                        mListView.setAdapter(new NewRequestAdapter(mActivity, requests));
                        mListView.setVisibility(View.VISIBLE);
                        showEmptyText(requests.isEmpty());
                        break;
                    case Constants.MY_INVITES:
                        List<NotificationGroupDTO> invites = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
                        });
                        mListView.setAdapter(new InvitesAdapter(invites));
                        mListView.setVisibility(View.VISIBLE);
                        showEmptyText(invites.isEmpty());
                        break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(mActivity, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; with any other context mActivity stays null.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Shared by this fragment and its invites adapter, so the empty text also appears once the
     * last invite has been answered.
     */
    private void showEmptyText(boolean empty) {
        mEmptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * The user's channel invites: the channel's image and name and the role offered, with buttons
     * to accept or reject. An answer goes as a PUT keyed by the invite's request sid, and a
     * successful reply removes the row; accepting also subscribes the channel's topic and refreshes
     * the user's channels and roles.
     */
    private class InvitesAdapter extends BaseAdapter implements View.OnClickListener, ICallBack {
        /**
         * This is the very list that processResponse parsed, so removing an answered invite also
         * changes what getCount returns.
         */
        private List<NotificationGroupDTO> invites;
        private String customerSid;
        /**
         * Invites waiting for a reply, and the answer sent for each, keyed by request sid.
         */
        private Map<String, NotificationGroupDTO> inviteMap = new HashMap<>();
        /**
         * The reply carries only its key, the request sid, so this map is how the reply handler
         * knows whether the answer was an accept. Both maps keep their entry after an error reply,
         * and a second tap before the reply replaces the entry with the newer answer.
         */
        private Map<String, String> answerMap = new HashMap<>();

        InvitesAdapter(List<NotificationGroupDTO> invites) {
            this.invites = invites;
            this.customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        }

        @Override
        public int getCount() {
            return invites.size();
        }

        @Override
        public Object getItem(int position) {
            return invites.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: the holder is kept in the view's tag, so each list item is inflated
            // only once.
            NewRequestsViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.admins_new_request_listview_design, parent, false);
                holder = new NewRequestsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewRequestsViewHolder) convertView.getTag();
            }
            NotificationGroupDTO invite = invites.get(position);
            holder.mPersonName.setText(invite.getName());
            holder.mPersonRole.setText(CommonUtils.defaultChannelConst.get(String.valueOf(invite.getCustomerRole())));
            // The default group image is set first, so a reused row never keeps the previous
            // invite's picture when this invite has no file path.
            CommonUtils.setGroupImage(holder.mPersonImage);
            if (!CommonUtils.isEmpty(invite.getFilePath())) {
                holder.mPersonImage.setImageURI(Uri.parse(invite.getFilePath()));
            }
            // Both buttons carry the invite in their tag, so the one shared onClick can tell which
            // row was tapped.
            holder.mApproveButton.setTag(invite);
            holder.mApproveButton.setOnClickListener(this);
            holder.mCancelButton.setTag(invite);
            holder.mCancelButton.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            NotificationGroupDTO invite = (NotificationGroupDTO) v.getTag();
            // Taps on views with any other id do nothing.
            switch (v.getId()) {
                case R.id.approve_icon:
                    answerInvite(invite, EnumConstants.RequestStatus.APPROVED, Constants.INVITE_APPROVE_RESPONSE);
                    break;
                case R.id.cancel_btn:
                    answerInvite(invite, EnumConstants.RequestStatus.REJECTED, Constants.INVITE_CANCEL_RESPONSE);
                    break;
            }
        }

        private void answerInvite(NotificationGroupDTO invite, EnumConstants.RequestStatus status, String answer) {
            // The maps are filled before the request goes out, so the reply can find its invite.
            inviteMap.put(invite.getRequestSid(), invite);
            answerMap.put(invite.getRequestSid(), answer);
            // The body names the user as both the customer and the updater, uses the invite's sid
            // as the channel and carries the chosen status.
            ChannelHasUserSubscriptionRequestDTO requestDTO = new ChannelHasUserSubscriptionRequestDTO();
            requestDTO.setCustomer(new CommonDTO(customerSid));
            requestDTO.setUpdatedBy(new CommonDTO(customerSid));
            requestDTO.setNotificationGroup(new CommonDTO(invite.getSid()));
            requestDTO.setRequestStatus(status);
            List<NameValuePair> valuePairs = new ArrayList<>();
            // The request sid goes in the query string, built with getGetUrl even though the
            // request is a PUT, and it is also the key that comes back with the reply.
            valuePairs.add(new NameValuePair(invite.getRequestSid(), "requestsid"));
            AsyncCommon common = new AsyncCommon(this, invite.getRequestSid(), mActivity);
            common.setUrl(HttpCall.getGetUrl(URLConstants.INVITE_ACCEPT_REJECT, valuePairs));
            common.setRequestType(AsyncCommon.RequestType.PUT);
            common.setRequestObject(requestDTO);
            VolleyLoader.getInstance().execute(common);
        }

        @Override
        public void processResponse(String key, String response) {
            try {
                if (response.contains("errorMessage")) {
                    CommonErrorCode errorCode = new ObjectMapper().readValue(response, new TypeReference<CommonErrorCode>() {
                    });
                    Toast.makeText(mActivity, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
                } else if (Constants.MY_CHANNELS.equals(key)) {
                    // The accepted role counts at once, as after sign-in.
                    PreferencesUtils.setSharedPreferenceValue("Basic_Info", "MY_CHANNELS", response);
                    CommonUtils.saveChannelWithRole(mActivity);
                } else if (inviteMap.containsKey(key)) {
                    // The invite and its answer leave both maps together, so a later reply with
                    // the same key falls through every branch and does nothing.
                    NotificationGroupDTO invite = inviteMap.remove(key);
                    if (Constants.INVITE_APPROVE_RESPONSE.equals(answerMap.remove(key))) {
                        // After an accept, the user subscribes to the channel's topic by the
                        // invite's sid, and the refetched channel list comes back to this same
                        // handler under MY_CHANNELS.
                        GcmUtils.getInstance().subscribeTopics(mActivity, invite.getSid());
                        UserSubscriprion.getInstance().getMyChannels(this, Constants.MY_CHANNELS, mActivity);
                    }
                    // The mapped invite is the same object that sits in the list, because the
                    // button tags came from invites.get, so remove finds it.
                    invites.remove(invite);
                    notifyDataSetChanged();
                    showEmptyText(invites.isEmpty());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                Toast.makeText(mActivity, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
