/*
 * Lists pending join requests for a channel, each with approve and cancel buttons. A click sends a
 * PUT to ACCEPT_CANCEL_REQUEST with status APPROVED or REJECTED, and records the request in
 * requestMap and its action in channelRequestType. Both maps are keyed by request sid, which is
 * also the callback key. processResponse removes the answered request from the list. For an
 * approval on the admin channel screen, it also raises ChannelsFragment.joinUserCount and updates
 * the activity's joined-users message. When the list becomes empty, the new-request text is
 * hidden.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.AdminChannelProfileActivity;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.ChannelHasUserSubscriptionRequestDTO;
import com.galtetro.awgp.dto.CommonDTO;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.fragments.ChannelsFragment;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.holders.NewRequestsViewHolder;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class NewRequestAdapter extends BaseAdapter implements View.OnClickListener,
		ICallBack {
	private LayoutInflater layoutInflator;
	private Activity activity;
	private List<NotificationGroupDTO> newRequests;
	private ChannelsFragment fragment;
	private static final String TAG = NewRequestAdapter.class.getSimpleName();
	/**
	 * This is read once at construction and sent as updatedBy in every approve or cancel body.
	 */
	private String customerSid;
	/**
	 * Requests waiting for a reply, keyed by request sid. A later click with the same sid replaces
	 * the earlier entry.
	 */
	Map<String, NotificationGroupDTO> requestMap = new HashMap<String, NotificationGroupDTO>();
	/**
	 * Holds "APPROVE_REQUEST" or "CANCEL_REQUEST" per request sid. processResponse consumes it to
	 * decide whether the joined-user count grows.
	 */
	Map<String, String> channelRequestType = new HashMap<String, String>();

	public NewRequestAdapter(Activity context,
			List<NotificationGroupDTO> newRequestedUsers) {
		this.activity = context;
		this.newRequests = newRequestedUsers;
		this.layoutInflator = context.getLayoutInflater();
		this.customerSid = PreferencesUtils.getSharedPreferenceValue(
				"Basic_Info", "sid");
	}

	/**
	 * The fragment is the admin channel screen's followers tab. With the two-argument constructor
	 * it stays null, and the parts that update that tab are skipped.
	 */
	public NewRequestAdapter(ChannelsFragment fragment,
			Activity activity, List<NotificationGroupDTO> newRequestedUsers) {
		this(activity, newRequestedUsers);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return newRequests.size();
	}

	@Override
	public Object getItem(int position) {
		return newRequests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewRequestsViewHolder newRequestsViewHolder;
		NotificationGroupDTO subscriptionDTO = newRequests.get(position);

		if (convertView == null) {
			convertView = layoutInflator.inflate(
					R.layout.admins_new_request_listview_design, null);
			newRequestsViewHolder = new NewRequestsViewHolder(convertView);
		} else {
			// A recycled row's holder comes from its tag, which is set at the end of this method.
			newRequestsViewHolder = (NewRequestsViewHolder) convertView.getTag();
		}

		/**
		 * if customer name is not empty or null
		 */
		if (!CommonUtils.isEmpty(subscriptionDTO.getCustomerName())) {
			/** set customer name **/
			newRequestsViewHolder.mPersonName.setText(subscriptionDTO
					.getCustomerName());
		}

		if (subscriptionDTO.getCustomerRole() != null) {
			// The role label is looked up in defaultChannelConst by the role's string form. It is
			// skipped when the role is null.
			newRequestsViewHolder.mPersonRole.setText(CommonUtils.defaultChannelConst
					.get(String.valueOf(subscriptionDTO.getCustomerRole())));
		}
		/* image */
		if (!CommonUtils.isEmpty(subscriptionDTO.getCustomerPhoto())) {
			newRequestsViewHolder.mPersonImage
					.setImageURI(Uri.parse(subscriptionDTO.getCustomerPhoto()));
		}
		else {
			// The image is cleared explicitly so a recycled row does not keep the previous
			// person's photo.
			newRequestsViewHolder.mPersonImage.setImageURI((Uri) null);
		}

		// Both buttons share this adapter as listener. Each button's tag is the row's request, so
		// onClick needs no position.
		newRequestsViewHolder.mApproveButton.setOnClickListener(this);
		newRequestsViewHolder.mApproveButton.setTag(subscriptionDTO);
		newRequestsViewHolder.mCancelButton.setOnClickListener(this);
		newRequestsViewHolder.mCancelButton.setTag(subscriptionDTO);
		convertView.setTag(newRequestsViewHolder);
		return convertView;
	}

	/**
	 * This will be called when approve/cancel button will be pressed
	 */
	@Override
	public void onClick(View v) {
		// The clicked view's id chooses approve or cancel. Any other id does nothing.
		int id = v.getId();
		NotificationGroupDTO subscriptionDTO;

		switch (id) {
		case R.id.approve_icon:
			subscriptionDTO = (NotificationGroupDTO) v.getTag();
			approveChannelRequest(subscriptionDTO);
			requestMap.put(subscriptionDTO.getRequestSid(), subscriptionDTO);
			channelRequestType.put(subscriptionDTO.getRequestSid(), "APPROVE_REQUEST");
			// With a fragment, the user is shown as joined at once, before the server answers.
			if (fragment != null)
				fragment.addJoinedUsersToLayout((BaseActivity) activity,
						subscriptionDTO);
			break;

		case R.id.cancel_btn:
			subscriptionDTO = (NotificationGroupDTO) v.getTag();
			cancelChannelRequest(subscriptionDTO);
			requestMap.put(subscriptionDTO.getRequestSid(), subscriptionDTO);
			channelRequestType.put(subscriptionDTO.getRequestSid(), "CANCEL_REQUEST");
			break;
		}
	}

	private void cancelChannelRequest(NotificationGroupDTO subscriptionDTO) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// The request sid goes to HttpCall.getGetUrl as the "sid" parameter. The cancel and
		// approve paths build this URL the same way.
		NameValuePair valuePair = new NameValuePair(
				subscriptionDTO.getRequestSid(), "sid");
		valuePairs.add(valuePair);
		String url = HttpCall.getGetUrl(
				URLConstants.ACCEPT_CANCEL_REQUEST, valuePairs);

		ChannelHasUserSubscriptionRequestDTO channelHasUserSubscriptionRequest = constructSubscriptionDTO(subscriptionDTO);
		channelHasUserSubscriptionRequest
				.setRequestStatus(EnumConstants.RequestStatus.REJECTED);
		// The callback key is the request sid, the same key used in requestMap.
		AsyncCommon common = new AsyncCommon(this, subscriptionDTO.getRequestSid(),
				activity);
		common.setUrl(url);
		common.setRequestType(AsyncCommon.RequestType.PUT);
		common.setRequestObject(channelHasUserSubscriptionRequest);
		VolleyLoader.getInstance().execute(common);
	}

	/** approve user join group request **/
	private void approveChannelRequest(NotificationGroupDTO subscriptionDTO) {
		/* Define URL object */
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		NameValuePair valuePair = new NameValuePair(
				subscriptionDTO.getRequestSid(), "sid");
		valuePairs.add(valuePair);
		String url = HttpCall.getGetUrl(
				URLConstants.ACCEPT_CANCEL_REQUEST, valuePairs);

		ChannelHasUserSubscriptionRequestDTO channelHasUserSubscriptionRequest = constructSubscriptionDTO(subscriptionDTO);
		channelHasUserSubscriptionRequest
				.setRequestStatus(EnumConstants.RequestStatus.APPROVED);
		AsyncCommon common = new AsyncCommon(this, subscriptionDTO.getRequestSid(),
				activity);
		common.setUrl(url);
		common.setRequestType(AsyncCommon.RequestType.PUT);
		common.setRequestObject(channelHasUserSubscriptionRequest);
		VolleyLoader.getInstance().execute(common);
	}

	private ChannelHasUserSubscriptionRequestDTO constructSubscriptionDTO(
			NotificationGroupDTO subscriptionDTO) {
		// The body names the current customer as updater and the channel through its sid, each
		// wrapped in CommonDTO. The caller then sets the status.
		ChannelHasUserSubscriptionRequestDTO channelHasUserSubscriptionRequest = new ChannelHasUserSubscriptionRequestDTO();
		channelHasUserSubscriptionRequest.setUpdatedBy(new CommonDTO(
				customerSid));
		channelHasUserSubscriptionRequest.setNotificationGroup(new CommonDTO(
				subscriptionDTO.getSid()));
		return channelHasUserSubscriptionRequest;

	}

	@Override
	public void processResponse(String key, String response) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// An error reply is only logged. The request stays in the list and in both maps.
			if (response.contains("errorMessage")) {
				CommonErrorCode errorCode = mapper.readValue(response,
						new TypeReference<CommonErrorCode>() {
						});
				Log.w(TAG, errorCode.getErrorMessage());
			} else {
				// Only a request still recorded is removed. A second reply for the same sid finds
				// nothing.
				if (requestMap.containsKey(key)) {
					NotificationGroupDTO subscriptionDTO = requestMap
							.remove(key);
					newRequests.remove(subscriptionDTO);
					notifyDataSetChanged();
					// With a fragment, the new-request list's height is recalculated after it
					// shrinks.
					if (fragment != null)
						ChannelsFragment.setDynamicHeight(ChannelsFragment.mNewRequestListView);
				}
				// The remove inside the condition clears the action either way. Only an approval
				// on the admin channel screen increments joinUserCount.
				if (channelRequestType.containsKey(key)
						&& channelRequestType.remove(key).equals(
								"APPROVE_REQUEST") && fragment != null) {
					Log.d(TAG, response);
					((AdminChannelProfileActivity) activity)
							.setJoinUsersMessage(activity,
									++ChannelsFragment.joinUserCount);

				}

			}
		} catch (Exception exception) {
			Log.e(TAG, exception.toString());
			Toast.makeText(activity, R.string.INTERNAL_SERVER_ERROR,
					Toast.LENGTH_LONG).show();

		} finally {
			// This runs after success, error or exception, so the text hides whenever the list has
			// no requests left.
			if (fragment != null && newRequests != null && newRequests.size() == 0) {
				fragment.hideNewRequestText();
			}
		}
	}
}
