/*
 * Lists a channel's admins in a ListView and lets the channel's owner remove them through a server
 * call. getView binds each NotificationGroupDTO and labels the signed-in user's row as "You".
 * removeUser decides whether the remove icon shows. A tap stores the DTO in cancelMap under the
 * admin's sid and sends a PUT through VolleyLoader, with this adapter as callback and that sid as
 * key. processResponse looks up cancelMap by its key and, when the response is neither an error
 * message nor HTML, removes that DTO from the list and redraws.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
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
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.NotificationGroupHasMembersDTO;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * @Description  adapts the list of channel admins for display and lets the owner remove admins
 */
public class ChannelAdminAdapter extends BaseAdapter implements View.OnClickListener, ICallBack {

	private static final String TAG = ChannelAdminAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater layoutInflater;
	private List<NotificationGroupDTO> channelAdmins;
	private boolean isAdmin = true;
	private String ownerSid;
	/**
	 * Pending removals keyed by admin sid. An entry is removed only after a successful response,
	 * and tapping the same admin twice overwrites it.
	 */
	Map<String, NotificationGroupDTO> cancelMap = new HashMap<String, NotificationGroupDTO>();
	private String channelSid;

	 /**
	 * @description constructor with activity, admins information & channelSid params 
	 * @param activity
	 * @param channelAdmins
	 * @param channelSid
	 */
	public ChannelAdminAdapter(Activity activity,
			List<NotificationGroupDTO> channelAdmins, String channelSid) {
		this.context = activity;
		this.channelAdmins = channelAdmins;
		this.channelSid = channelSid;
		layoutInflater = activity.getLayoutInflater();
		// The signed-in user's sid from the "Basic_Info" preferences. It is compared with each
		// row's sid and sent as the "sid" query parameter.
		this.ownerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");

	}

	public ChannelAdminAdapter(Activity activity,
			List<NotificationGroupDTO> channelAdmins, String channelSid,boolean isAdmin) {
		this(activity,channelAdmins,channelSid);
		this.isAdmin  = isAdmin;
	}



	@Override
	public int getCount() {
		return channelAdmins.size();
	}

	@Override
	public Object getItem(int position) {
		return channelAdmins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelAdminViewHolder mHolder;
		// A new row gets a fresh holder, which is stored as the view's tag before returning.
		// Recycled rows read it back from that tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.admins_listview_design,
					null);
			mHolder = new ChannelAdminViewHolder(convertView);
		} else {
			mHolder = (ChannelAdminViewHolder) convertView.getTag();

		}
		NotificationGroupDTO groupDTO = (NotificationGroupDTO) channelAdmins
				.get(position);
		if(!CommonUtils.isEmpty(groupDTO.getCustomerPhoto())){
			mHolder.avatar.setImageURI(Uri.parse(groupDTO.getCustomerPhoto()));
		} else {
			// The photo and name are cleared explicitly so a recycled row does not keep the
			// previous person's values.
			mHolder.avatar.setImageURI((Uri) null);
		}
		
		if(!CommonUtils.isEmpty(groupDTO.getCustomerName())){
			mHolder.mCustomerName.setText(groupDTO.getCustomerName());
		} else {
			mHolder.mCustomerName.setText("");
		}
		// The role label comes from defaultChannelConst, keyed by the role's string form. A null
		// role leaves the text view untouched.
		if(groupDTO.getCustomerRole() != null) {
			mHolder.mCustomerRole.setText(CommonUtils.defaultChannelConst.get
					(String.valueOf(groupDTO.getCustomerRole())));
		}
		// getCustomerSid must be non-null here, or equals throws.
		if(groupDTO.getCustomerSid().equals(ownerSid)){
			mHolder.mCustomerName.setText(R.string.YOU);
			mHolder.cancelButton.setVisibility(View.GONE);
		}else{
			removeUser(mHolder, groupDTO);
		}

		convertView.setTag(mHolder);

		return convertView;
	}

    /**
     * Shows the remove button only to this channel's owner, and never for another owner.
     */
    private void removeUser(ChannelAdminViewHolder mHolder, NotificationGroupDTO groupDTO) {
		// The icon shows only when the signed-in user's role on this channel is O and the row's
		// role is not O; a null role counts as not O. For example, an owner viewing a CP admin
		// sees the icon, but not for another O row.
		if(EnumConstants.Permission.O.equals(CommonUtils.populateChannelRole(channelSid)) && (groupDTO.getCustomerRole() == null || !groupDTO.getCustomerRole().equals(EnumConstants.Permission.O))) {
			mHolder.cancelButton.setVisibility(View.VISIBLE);
			mHolder.cancelButton.setTag(groupDTO);
			mHolder.cancelButton.setOnClickListener(this);
		} else {
			mHolder.cancelButton.setVisibility(View.GONE);
			mHolder.cancelButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Only cancel_btn is handled; other ids fall through.
		int i = v.getId();
		switch (i) {
		case R.id.cancel_btn:
			NotificationGroupDTO groupDto = (NotificationGroupDTO) v.getTag();
			cancelMap.put(groupDto.getCustomerSid(), groupDto);
			this.removeAdminForChannel(groupDto.getCustomerSid());
			break;

		default:
			break;
		}
	}

	/**
	 * The PUT URL carries the signed-in user's sid as a query parameter. The body is a membership
	 * DTO for the admin and channel with permission U.
	 */
	private void removeAdminForChannel(String adminSid) {
		AsyncCommon common = new AsyncCommon(this, adminSid, context);
		common.setRequestType(AsyncCommon.RequestType.PUT);

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		NameValuePair valuePair = new NameValuePair(ownerSid, "sid");
		valuePairs.add(valuePair);
		String url = HttpCall.getGetUrl(URLConstants.REMOVE_CHANNEL_ADMIN, valuePairs);
		Log.i(TAG, "URL : " + url);
		common.setUrl(url);
		NotificationGroupHasMembersDTO groupHasMembersDTO = new NotificationGroupHasMembersDTO();
		groupHasMembersDTO.setCustomer(adminSid);
		groupHasMembersDTO.setNotificationGroup(channelSid);
		groupHasMembersDTO.setPermission(EnumConstants.Permission.U);
		common.setRequestObject(groupHasMembersDTO);

		VolleyLoader.getInstance().execute(common);

	}

	private void processAdminRemove(String key, String response) {
		try {
			Log.i("admin remove response :",response);
			ObjectMapper mapper = new ObjectMapper();
			// The checks run in order. A body containing "errorMessage" is parsed as
			// CommonErrorCode and its message is shown. A body starting with "<" gets the
			// server-error toast. Anything else counts as success. Parse failures reach the catch
			// and also show the server-error toast.
			if (response.contains("errorMessage")) {
				CommonErrorCode errorCode = mapper.readValue(response,
						new TypeReference<CommonErrorCode>() {
						});
				Toast.makeText(context, errorCode.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			} else if (response.startsWith("<")) {
				Toast.makeText(context, R.string.INTERNAL_SERVER_ERROR,
						Toast.LENGTH_LONG).show();
			} else {
				if (cancelMap.containsKey(key)) {
					// cancelMap.remove returns the stored DTO, which is then removed from the list
					// by equals. An unknown key changes nothing.
					channelAdmins.remove(cancelMap.remove(key));
					this.notifyDataSetChanged();
				}
				Log.d(TAG, "admin removed successfully");
			}

		} catch (Exception exception) {
			Log.e(TAG, exception.toString());
			Toast.makeText(context, R.string.INTERNAL_SERVER_ERROR,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void processResponse(String key, String response) {
		processAdminRemove(key, response);
	}

}
