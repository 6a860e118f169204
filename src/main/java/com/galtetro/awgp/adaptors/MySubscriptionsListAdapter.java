/*
 * Shows the current user's subscribed notification groups as list rows, each with its name,
 * visibility label, member count and image. Tapping a row opens the channel profile screen, and
 * tapping its action button unsubscribes. The unsubscribe click stores the group in groupMap under
 * its sid and sends a POST through VolleyLoader with that sid as the callback key. processResponse
 * uses the same key to find the group, remove it from the local store and from the list, and drop
 * its push topic. addNotificationGroup and the two delete methods keep groupDTOs and the
 * myChannelHandler store in step, and each calls notifyDataSetChanged.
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
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.MyChannelsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IMyChannelHandler;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.UnsubscribeDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class MySubscriptionsListAdapter extends BaseAdapter implements
		View.OnClickListener, ICallBack {

	private static final String TAG = MyChannelsListAdapter.class
			.getSimpleName();

	Activity activity;

	/**
	 * Groups waiting for an unsubscribe reply, keyed by group sid. onClick fills it and
	 * processResponse removes the entry for the callback key. A second click on the same sid
	 * replaces the earlier entry.
	 */
	Map<String, NotificationGroupDTO> groupMap = new LinkedHashMap<String, NotificationGroupDTO>();

	/**
	 * The constructor stores the caller's list reference itself, so every add or remove here also
	 * changes the caller's list.
	 */
	List<NotificationGroupDTO> groupDTOs;

	private LayoutInflater layoutInflater;

	/**
	 * Local store of the user's channels. addNotificationGroup writes to it, and both delete
	 * methods remove from it by sid.
	 */
	IMyChannelHandler myChannelHandler;

	public MySubscriptionsListAdapter(Activity activity,
			List<NotificationGroupDTO> groupDTOs,
			IMyChannelHandler myChannelHandler) {
		this.activity = activity;
		this.groupDTOs = groupDTOs;
		layoutInflater = activity.getLayoutInflater();
		this.myChannelHandler = myChannelHandler;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChannelViewHolder mHolder;

		// A new row is inflated and its holder built once. A recycled row reuses the holder kept
		// in its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.channels_list_design,
					null);

			mHolder = new ChannelViewHolder();
			mHolder.group_name = (TextView) convertView
					.findViewById(R.id.group_txt);
			mHolder.group_name.setSelected(true);
			mHolder.group_type = (TextView) convertView
					.findViewById(R.id.type_txt);
			mHolder.action_btn = (Button) convertView
					.findViewById(R.id.action_btn);
			mHolder.customerRole = (TextView) convertView
					.findViewById(R.id.customer_role);
			mHolder.separator = (TextView) convertView
					.findViewById(R.id.separator);
			// The button's tag is the holder, so onClick reads holder.groupDto. That field is
			// rebound on every bind, so a recycled button always acts on the group it currently
			// shows.
			mHolder.action_btn.setTag(mHolder);
			mHolder.action_btn.setOnClickListener(this);
			mHolder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.group_image);
			mHolder.memberCount = (TextView) convertView
					.findViewById(R.id.member_count);
			setDataFromValues(position, convertView, mHolder);
			convertView.setTag(mHolder);

		} else {
			mHolder = (ChannelViewHolder) convertView.getTag();
		}
		// Binding happens on every call because a recycled row may now stand for a different
		// position.
		setDataFromValues(position, convertView, mHolder);
		convertView.setTag(mHolder);
		CommonUtils.setGroupImage(mHolder.image);

		return convertView;
	}

	/** Bind all view components with data objects **/
	private void setDataFromValues(final int position, View convertView,
			ChannelViewHolder mHolder) {

		// The holder remembers its group so that both click handlers can find the shown group
		// without a position.
		final NotificationGroupDTO groupDTO = groupDTOs.get(position);
		mHolder.groupDto = groupDTO;
		mHolder.group_name.setText(groupDTO.getName());

		mHolder.group_type
				.setText(String.valueOf(CommonUtils.defaultChannelConst
						.get(String.valueOf(groupDTO.getGroupVisible()))));

		// When the customer role equals EnumConstants.Permission.O, the unsubscribe button is
		// hidden and the row is made non-clickable. For any other role, including null, the button
		// shows and a row tap opens the profile.
		if (groupDTO.getCustomerRole() != null
				&& groupDTO.getCustomerRole().equals(
						EnumConstants.Permission.O)) {
			mHolder.action_btn.setVisibility(View.GONE);
			convertView.setClickable(false);
		} else {
			mHolder.action_btn.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The row's tag is the holder, set in getView, so the tap uses the group the
					// row was last bound to.
					ChannelViewHolder mholder = (ChannelViewHolder) v.getTag();

					NotificationGroupDTO groupDto = mholder.groupDto;

					Intent intent = new Intent(activity,
							ChannelProfileDisplayActivity.class);
					// The two extras carry the group itself and the "MY_CHANNEL_SUBSCRIPTIONS"
					// marker for the opened screen.
					intent.putExtra("GROUP_INFO", groupDto);
					Log.d(groupDTO.getName() + " ", groupDTO.getName());
					intent.putExtra("From", "MY_CHANNEL_SUBSCRIPTIONS");
					activity.startActivity(intent);
				}
			});
		}
		/** -=-=-hide the custom role TextView=-=-=- */
		mHolder.customerRole.setVisibility(View.GONE);
		mHolder.separator.setVisibility(View.GONE);
		// The image is replaced only when a file path exists. Otherwise the view keeps what it
		// already shows.
		if (!CommonUtils.isEmpty(groupDTO.getFilePath()))
			mHolder.image.setImageURI(Uri.parse(groupDTO.getFilePath()));
		mHolder.memberCount.setText(CommonUtils.getCountString(activity,
				groupDTO.getMemberCount()));
	}

	/** Unsubscribe the current user from the channel **/
	@Override
	public void onClick(View v) {
		// Without a connection nothing is recorded or sent, and only a toast appears.
		if (CommonUtils.isInternetOn(activity)) {
			ChannelViewHolder mHolder = (ChannelViewHolder) v.getTag();
			NotificationGroupDTO groupDTO = mHolder.groupDto;
			// The group is stored before the request goes out, so processResponse can find it by
			// the sid key.
			groupMap.put(groupDTO.getSid(), groupDTO);
			/**
			 * don't add private groups
			 */
			if (!groupDTO.getGroupVisible().equals(EnumConstants.Visiblity.Pr)) {
				// The group is put back into the all-channels list right away, before the server
				// replies, unless its visibility is EnumConstants.Visiblity.Pr.
				PlaceholderFragment.allChannelsAdapter
						.addNotificationGroup(groupDTO);
			}
			// The callback key is the group sid. The same value keys groupMap and names the push
			// topic dropped on success.
			AsyncCommon common = new AsyncCommon(this, groupDTO.getSid(),
					activity);
			common.setLoaderMessage(CommonUtils.getMessage(activity,
					R.string.channel_unsubscribing));
			common.setRequestType(AsyncCommon.RequestType.POST);
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// The current customer's sid comes from the "Basic_Info" shared preferences. Both it
			// and the channel sid go to HttpCall.getGetUrl with the unsubscribe URL.
			String customerSid = PreferencesUtils.getSharedPreferenceValue(
					"Basic_Info", "sid");
			NameValuePair valuePair = new NameValuePair(customerSid,
					"sid");
			valuePairs.add(valuePair);
			NameValuePair valuePair2 = new NameValuePair(groupDTO.getSid(),
					"channelsid");
			valuePairs.add(valuePair2);
			String url = HttpCall.getGetUrl(URLConstants.UNSUBSCRIBE_URL,
					valuePairs);
			Log.i(TAG, "URL : " + url);
			common.setUrl(url);

			/** create dummy object to send **/
			List<UnsubscribeDTO> unSubscribeList = new ArrayList<UnsubscribeDTO>();
			// The POST body is a one-element list whose UnsubscribeDTO holds only the member id.
			UnsubscribeDTO unSubscribeDTO = new UnsubscribeDTO();
			unSubscribeDTO.setMemberId(customerSid);
			unSubscribeList.add(unSubscribeDTO);
			common.setRequestObject(unSubscribeList);
			VolleyLoader.getInstance().execute(common);
		} else {
			Toast.makeText(activity,
					CommonUtils.getMessage(activity, R.string.no_internet),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void processResponse(String key, String response) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// A response is sorted in three ways. A body containing "errorMessage" is parsed as
			// CommonErrorCode and a generic toast is shown. A body starting with "<" gets the
			// generic error toast. Anything else counts as success. A parse failure falls through
			// to the catch block.
			if (response.contains("errorMessage")) {
				@SuppressWarnings("unused")
				CommonErrorCode errorCode = mapper.readValue(response,
						new TypeReference<CommonErrorCode>() {
						});
				Toast.makeText(activity, "Experiencing some technical issues",
						Toast.LENGTH_LONG).show();
			} else if (response.startsWith("<")) {
				Toast.makeText(
						activity,
						CommonUtils.getMessage(activity, R.string.generic_error),
						Toast.LENGTH_LONG).show();
			} else {
				// On success the pending entry is taken out of groupMap. The group is then deleted
				// from both the store and the list.
				NotificationGroupDTO groupDTO = groupMap.remove(key);
				deleteNotificationGroup(groupDTO);
				Toast.makeText(activity, "unsubscribed to channel",
						Toast.LENGTH_LONG).show();
				GcmUtils.getInstance().unSubscribeTopics(activity, key);
			}
		} catch (Exception exception) {
			Log.e(TAG, exception.toString());
			Toast.makeText(activity, R.string.INTERNAL_SERVER_ERROR,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A group already in the list, compared with equals, is ignored entirely. Otherwise it is
	 * appended and then saved to the store.
	 */
	public void addNotificationGroup(NotificationGroupDTO notificationGroupDTO) {
		if (!groupDTOs.contains(notificationGroupDTO)) {
			groupDTOs.add(notificationGroupDTO);
			try {
				MyChannels myChannels = null;
				try {
					// If the sid lookup throws AWGPSqliteException, the catch below inserts a new
					// record instead. Any other failure is only logged, and the list keeps the
					// added group.
					myChannels = myChannelHandler
							.getChannelBySid(notificationGroupDTO.getSid());
					/**
					 * update case
					 */
					MyChannels updateMyCHannel = MyChannelsAssembler
							.covertNotificationGroupDtoTOMyChannels(notificationGroupDTO);
					// The existing record's id is copied across so the update overwrites that same
					// row.
					updateMyCHannel.setId(myChannels.getId());
					myChannelHandler.updateChannel(updateMyCHannel);
				} catch (AWGPSqliteException e) {
					/**
					 * insert new record
					 */
					myChannelHandler
							.saveChannel(MyChannelsAssembler
									.covertNotificationGroupDtoTOMyChannels(notificationGroupDTO));
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			notifyDataSetChanged();
		}
	}

	public void deleteNotificationGroup(NotificationGroupDTO notificationGroupDTO) {
		try {
			// A store failure is only logged. The group is still removed from the list by equals.
			myChannelHandler.deleteChannelBySid(notificationGroupDTO.getSid());
		} catch (AWGPSqliteException e) {
			Log.e(TAG, e.toString());
		}
		groupDTOs.remove(notificationGroupDTO);
		notifyDataSetChanged();
	}

	public void deleteNotificationGroupBySid(
			NotificationGroupDTO notificationGroupDTO) {
		try {
			myChannelHandler.deleteChannelBySid(notificationGroupDTO.getSid());
		} catch (AWGPSqliteException e) {
			Log.e(TAG, e.toString());
		}
		for (NotificationGroupDTO notificationGroup : groupDTOs) {
			// This matches by sid, ignoring case, rather than by object equality. The break after
			// the first removal stops the for-each loop before it can continue over the changed
			// list.
			if (notificationGroup.getSid().equalsIgnoreCase(
					notificationGroupDTO.getSid())) {
				groupDTOs.remove(notificationGroup);
				break;
			}
		}
		notifyDataSetChanged();
	}

}
