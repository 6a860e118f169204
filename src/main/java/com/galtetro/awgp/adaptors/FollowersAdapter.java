/*
 * Shows the followers or invited people of one channel, and lets the user cancel a pending
 * invitation. getView binds each row's name, photo and creation time. It shows a cancel button
 * only on INVITED rows, and the adapter itself is that button's listener. A tap records the row in
 * inviteCancelMap under its request sid and sends a PUT request. processResponse later receives
 * that same sid as its key, and on a reply without an error message it removes the row from the
 * shared followers list and refreshes the view.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.ChannelHasUserSubscriptionRequestDTO;
import com.galtetro.awgp.dto.CommonDTO;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.CommonResponseRes;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.holders.FollowersViewHolder;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class FollowersAdapter extends BaseAdapter implements View.OnClickListener, ICallBack {

	/**
	 * Held by reference, not copied, so removing a cancelled row here also removes it from the
	 * list the caller passed in.
	 */
	private List<NotificationGroupDTO> followers;
	private LayoutInflater inflater;
	private String channelSid;
	/**
	 * Read only as the pageno query value; nothing shown assigns it, so it keeps its default of 0.
	 */
	private int pageNumber;
	/**
	 * Keyed by the row's request sid, which is also the request key handed to AsyncCommon, so
	 * processResponse can match a reply to its row. An entry is removed when a successful reply
	 * for it comes back.
	 */
	Map<String, NotificationGroupDTO> inviteCancelMap = new HashMap<String, NotificationGroupDTO>();
	/**
	 * The signed-in user's sid, read once from shared preferences and sent as updatedBy on every
	 * cancel request.
	 */
	private String customerSid;
	private Context context;

	public FollowersAdapter(Context context, List<NotificationGroupDTO> followers, String channelSid) {
		this.context = context;
		this.followers = followers;
		this.channelSid = channelSid;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.inflater = ((Activity)context).getLayoutInflater();
		this.customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
	}
	
	
	@Override
	public int getCount() {
		return followers.size();
	}

	@Override
	public Object getItem(int position) {
		return followers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the ids of later rows shift by one when a cancelled
		// row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowersViewHolder holder = null;
		// Inflates only when no recycled row is offered; otherwise it reuses the holder stored as
		// the view's tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.admin_followers_invited_people_listview_design, null);
			holder = new FollowersViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (FollowersViewHolder)convertView.getTag();
		}

		NotificationGroupDTO groupDTO = followers.get(position);

		// An empty name is replaced in the DTO itself, so the placeholder stays in the list for
		// later binds.
		if(CommonUtils.isEmpty(groupDTO.getCustomerName())) {
			groupDTO.setCustomerName("Follower");
		}

		holder.mPersonName.setText(groupDTO.getCustomerName());
		holder.mDateTextView.setText(CommonDateUtils.currentTimeToRelativeTime(groupDTO.getLastUpdatedOn().getTime()));
		// Without a photo the image is cleared, so a recycled row does not keep the previous
		// person's picture.
		if(!CommonUtils.isEmpty(groupDTO.getCustomerPhoto())) {
			holder.mPhoto.setImageURI(Uri.parse(groupDTO.getCustomerPhoto()));
			CommonUtils.setGroupImage(holder.mPhoto);
		}
		else {
			holder.mPhoto.setImageURI((Uri) null);
		}
		final long now = System.currentTimeMillis();
		// Shows the creation time relative to now, rounded to minutes, with abbreviated units.
		holder.mDateTextView.setText(DateUtils.getRelativeTimeSpanString(groupDTO.getCreatedOn().getTime(), now,
			        DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		// Only INVITED rows get a cancel button; the else branch hides it again on a recycled row
		// that showed one before.
		if(groupDTO.getRequestStatus() != null && groupDTO.getRequestStatus() == EnumConstants.RequestStatus.INVITED) {
			holder.mCancel.setVisibility(View.VISIBLE);
			// The row's DTO is carried on the button's tag because one listener, this adapter,
			// serves every row.
			holder.mCancel.setTag(groupDTO);
			holder.mCancel.setOnClickListener(this);
		}
		else {
			holder.mCancel.setVisibility(View.GONE);
		}
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the view id; only invite_cancel_btn is handled, and any other id does
		// nothing.
		int id = view.getId();
		switch (id) {
		case R.id.invite_cancel_btn:
			NotificationGroupDTO groupDTO = (NotificationGroupDTO) view.getTag();
			// This is recorded before sending, so the reply keyed by this same request sid can find
			// and remove the row.
			inviteCancelMap.put(groupDTO.getRequestSid(), groupDTO);
			sendCancelRequest(groupDTO);
			break;
		default:
			break;
		}		
	}

	/**
	 * The request sid goes into the URL as the sid query value and into AsyncCommon as the reply
	 * key, while the body carries status CANCELLED.
	 */
	private void sendCancelRequest(NotificationGroupDTO groupDTO) {
		ChannelHasUserSubscriptionRequestDTO subscriptionRequestDTO = constructCancelRequest(groupDTO);
		subscriptionRequestDTO.setRequestStatus(EnumConstants.RequestStatus.CANCELLED);

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		NameValuePair valuePair = new NameValuePair(groupDTO.getRequestSid(), "sid");
		valuePairs.add(valuePair);
		String url = HttpCall.getGetUrl(URLConstants.CANCEL_INVITE, valuePairs);

		// The request sid given here comes back as the key argument of processResponse.
		AsyncCommon common = new AsyncCommon(this, groupDTO.getRequestSid(), context);
		common.setRequestType(AsyncCommon.RequestType.PUT);
		common.setUrl(url);
		common.setRequestObject(subscriptionRequestDTO);
		VolleyLoader.getInstance().execute(common);
	}

	/**
	 * Fills three references: the invited customer's sid, the current user as updater, and the
	 * row's own sid as the notification group.
	 */
	private ChannelHasUserSubscriptionRequestDTO constructCancelRequest(NotificationGroupDTO groupDTO) {
		ChannelHasUserSubscriptionRequestDTO channelHasUserSubscriptionRequestDTO = new ChannelHasUserSubscriptionRequestDTO();
		channelHasUserSubscriptionRequestDTO.setCustomer(new CommonDTO(groupDTO.getCustomerSid()));
		channelHasUserSubscriptionRequestDTO.setUpdatedBy(new CommonDTO(customerSid));
		channelHasUserSubscriptionRequestDTO.setNotificationGroup(new CommonDTO(groupDTO.getSid()));
		return channelHasUserSubscriptionRequestDTO;
	}
	
	/**
	 * Builds a GET for one page of recently joined users, with sid, pageno from pageNumber and a
	 * limit of 10. Its reply comes back keyed RECENTLY_JOINED, which is never a key in
	 * inviteCancelMap, so processResponse removes no row for it.
	 */
	private void populateRecentJoinees(String channelSid) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		 NameValuePair valuePair = new NameValuePair(channelSid, "sid");
		 NameValuePair valuePair2 = new NameValuePair(String.valueOf(pageNumber), "pageno");
		 NameValuePair valuePair3 = new NameValuePair("10", "limit");
		 valuePairs.add(valuePair);
		 valuePairs.add(valuePair2);
		 valuePairs.add(valuePair3);
		 
		 valuePairs.add(valuePair);
		 String url = HttpCall.getGetUrl(URLConstants.RECENTLY_JOINED_USERS, valuePairs);
		 AsyncCommon common = new AsyncCommon(this, "RECENTLY_JOINED", context);
			common.setUrl(url);
			common.setRequestType(AsyncCommon.RequestType.GET);
			VolleyLoader.getInstance().execute(common);
	}
	
	
	@Override
	public void processResponse(String key, String response) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			if(response.contains("errorMessage")){
				CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>(){});
				 Toast.makeText(context, "Experiencing some technical issues", Toast.LENGTH_LONG).show();
			}
			else{
				CommonResponseRes result = mapper.readValue(response, new TypeReference<CommonResponseRes>(){});
				// Only keys recorded by onClick remove a row. Map.remove returns the stored DTO,
				// which List.remove then deletes from followers by equals.
				if(inviteCancelMap.containsKey(key)) {
					followers.remove(inviteCancelMap.remove(key));
					notifyDataSetChanged();
				}
				Toast.makeText(context, "Recent Joinees", Toast.LENGTH_SHORT).show();
			}
         
       }
      catch (Exception e) {
			Toast.makeText(context,R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
      }
	}
}
