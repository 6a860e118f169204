/*
 * Shows one of three channel lists, chosen by the section number in the arguments: channels where
 * the user has a role other than U (1), channels held with role U (2), and all channels (3). Each
 * section reads cached rows from SQLite through a handler, shows them at once, then sends a server
 * request. The reply comes back through processResponse under a request key. The reply handlers
 * rebuild the adapter on channels_list and rewrite the cached table, so onCreateView must have set
 * up the handler and list view before a reply arrives. Adapters and the full channel list sit in
 * static fields, so the last loaded values are shared by every instance.
 */
package com.galtetro.awgp.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.adaptors.AllChannelsListAdapter;
import com.galtetro.awgp.adaptors.MyChannelsListAdapter;
import com.galtetro.awgp.adaptors.MySubscriptionsListAdapter;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.AllChannelsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.MyChannelsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.AllChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.AllChannelsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.MyChannelHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IAllChannelsHandler;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.helper.UserSubscriprion;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class PlaceholderFragment extends Fragment implements ICallBack {
	private static final String TAG = PlaceholderFragment.class
			.getSimpleName();
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Starts as an empty list rather than null, so the size check in processAllChannels' finally
	 * block can run even when no reply was ever parsed.
	 */
	private List<NotificationGroupDTO> allChannels=new ArrayList<NotificationGroupDTO>();
	/**
	 * Holds every channel the user is linked to, with any role, from the cache or the last
	 * owned-channels reply. It stays null until section 1 loads, and being static it is shared
	 * across instances.
	 */
	public static List<NotificationGroupDTO> allMyChannels=null;
	
	public static AllChannelsListAdapter allChannelsAdapter;
	// Request key for the subscriptions list; the owned channels request uses "MY_CHANNELS"
	private static final String MY_CHANNELS = "MY_CHANNEL_SUBSCRIPTIONS";
	private static final String ALL_CHANNELS="ALL_CHANNELS";
	/**
	 * Set to whichever list view the current section inflated; all reply handlers attach their
	 * adapters to it.
	 */
	private ListView channels_list;
	private int newRequestCount;
	private boolean loadingMore=false;
	private Activity mActivity;
	/**
	 * Used as the page number for the first all-channels request; nothing in this class changes
	 * it, so that request asks for page 0.
	 */
	private int allChannelsCount=0;

	/**
	 * Created when section 1 or 2 builds its view; the reply handlers for those sections use it to
	 * rewrite the cached table.
	 */
	private MyChannelHandler myChannelHandler=null;
	/**
	 * Created in getAllChannels and used by processAllChannels to clear and refill the cached
	 * table, and handed to each all-channels adapter.
	 */
	private IAllChannelsHandler allChannelHandler=null;
	/**
	 * Shared by sections 1 and 2, which inflate the same layout.
	 */
	private View mRootView_myChannels;

	public PlaceholderFragment() {
	}

	/**
	 * Use this instead of the bare constructor: onCreateView reads the section number from the
	 * arguments and would fail on a null Bundle.
	 */
	public static PlaceholderFragment newInstance(int sectionNumber) {
		PlaceholderFragment fragment = new PlaceholderFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;
		// Section numbers other than 1, 2 or 3 leave rootView null, so the fragment shows no view.
		switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
		case 1:
			rootView = getMyChannels(inflater,container,savedInstanceState);
			break;
		case 2:
			rootView = getMyChannelSubscriptions(inflater, container,
					savedInstanceState);
			break;
		case 3:
			rootView = getAllChannels(inflater, container, allChannelsCount);
			break;
		}
		return rootView;
	}

	@SuppressWarnings("unchecked")
	private View getAllChannels(LayoutInflater inflater, ViewGroup container,
								int pageNumber) {

		View mRootView_browseChannels = inflater.inflate(
				R.layout.fragment_channels_browse_new, container, false);
		channels_list = (ListView) mRootView_browseChannels.findViewById(R.id.channels_browse_new_list);
		try {
		    List<AllChannels> listAllChannels=null;

            try{
                // The handler gets both a readable and a writable database from the shared helper.
                // Any failure here is only logged, which leaves the list null and falls through to
                // the server-only path.
                AWGPSqliteHelper awgpSqliteHelper=AWGPSqliteHelper.getInstance(getContext());
                allChannelHandler = new AllChannelsHandler(awgpSqliteHelper.getReadableDatabase(), awgpSqliteHelper.getWritableDatabase());
                listAllChannels =allChannelHandler.getAllChannels();

            }catch (Exception e){
                Log.e(TAG, e.toString());
            }
            // Both branches ask the server for the page; the cached branch just fills the list
            // first so something shows while the request runs.
            if(listAllChannels!=null && listAllChannels.size()>0){
                allChannels = AllChannelsAssembler.convertListFromAllChannelTONotificationDTO(listAllChannels);
                setChannelsToAdapter();
                getAllChannelsByPage(pageNumber);
            }
			else {
                getAllChannelsByPage(pageNumber);
            }
		} catch (Exception e) {
			Log.e(PlaceholderFragment.TAG, e.toString());
		}
		return mRootView_browseChannels;
	}
	/**
	 * Does nothing, silently, when the device is offline. Each pair is built with the value first
	 * and the parameter name second, e.g. the page number then "pageno". The limit is fixed at 10.
	 */
	private void getAllChannelsByPage(int pageNumber) {
		List<NameValuePair> valuePairs = new ArrayList<>();
		NameValuePair nameValuePair1 = new NameValuePair("AWGP", "project");
		NameValuePair nameValuePair = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"), "sid");
		NameValuePair nameValuePair2 = new NameValuePair(String.valueOf(pageNumber), "pageno");
		NameValuePair nameValuePair3 = new NameValuePair("10", "limit");
		valuePairs.add(nameValuePair1);
		valuePairs.add(nameValuePair);
		valuePairs.add(nameValuePair2);
		valuePairs.add(nameValuePair3);

		String url = HttpCall.getGetUrl(URLConstants.ALL_AWGP_CHANNELS, valuePairs);
		Log.i(TAG, url);
		if (CommonUtils.isInternetOn(mActivity)) {
			// The ALL_CHANNELS key routes the reply to processAllChannels.
			AsyncCommon task = new AsyncCommon(this, ALL_CHANNELS, mActivity);
			task.setUrl(url);
			task.setLoaderRequired(false);
			task.setRequestType(AsyncCommon.RequestType.GET);
			VolleyLoader.getInstance().execute(task);
		}
	}

	private View getMyChannels(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        mRootView_myChannels = inflater.inflate(
                R.layout.fragment_my_channels, container, false);
		channels_list = (ListView) mRootView_myChannels.findViewById(R.id.my_channels_list);
		try {
            List<MyChannels>listMyChannels=null;

			try{
                AWGPSqliteHelper awgpSqliteHelper=AWGPSqliteHelper.getInstance(getContext());
                myChannelHandler = new MyChannelHandler(awgpSqliteHelper.getReadableDatabase(), awgpSqliteHelper.getWritableDatabase());
                listMyChannels =myChannelHandler.getChannels();

			}catch (Exception e){
                Log.e(TAG, e.toString());
			}
            // A non-empty cache is shown at once and refreshed only when online. With an empty
            // cache the server request is sent without an online check.
            if(listMyChannels!=null && listMyChannels.size()>0){

                allMyChannels = MyChannelsAssembler.convertListFromMyChannelTONotificationDTO(listMyChannels);
				// The filtered owner list feeds the adapter, while allMyChannels keeps every row
				// for the preference write below.
				List<NotificationGroupDTO> myChannels=getChannelOwners(allMyChannels);
				myChannelsAdapter = new MyChannelsListAdapter(mActivity,myChannels);
                channels_list.setAdapter(myChannelsAdapter);
                myChannelsAdapter.notifyDataSetChanged();

                // The unfiltered cached rows are written to preferences, in the shape
                // saveChannelWithRole reads, before it runs.
                PreferencesUtils.setSharedPreferenceValue("Basic_Info",
                        "MY_CHANNELS", new ObjectMapper().writeValueAsString(allMyChannels));

                CommonUtils.saveChannelWithRole(mActivity);
				if (CommonUtils.isInternetOn(mActivity)) {
					requestMyChannelsFromServer();
				}
            }
			else {
                requestMyChannelsFromServer();
            }
		} catch (Exception e) {
			Log.e(PlaceholderFragment.TAG, e.toString());
		}
		return mRootView_myChannels;
	}
	/**
	 * Sent under the literal key "MY_CHANNELS", which processResponse routes to processMyChannels.
	 */
	private void requestMyChannelsFromServer() {
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		NameValuePair nameValuePair = new NameValuePair(
				PreferencesUtils.getSharedPreferenceValue(
						"Basic_Info", "sid"), "sid");
		nameValuePairs.add(nameValuePair);
		String url = HttpCall.getGetUrl(URLConstants.MY_CHANNELS, nameValuePairs);
		AsyncCommon common = new AsyncCommon(this, "MY_CHANNELS", mActivity);
		common.setUrl(url);
		common.setLoaderRequired(false);
		common.setRequestType(AsyncCommon.RequestType.GET);
		VolleyLoader.getInstance().execute(common);
	}

	@SuppressWarnings("unchecked")
	private View getMyChannelSubscriptions(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mRootView_myChannels = inflater.inflate(
				R.layout.fragment_my_channels, container, false);
		channels_list = (ListView) mRootView_myChannels.findViewById(R.id.my_channels_list);
		try {
            List<MyChannels>listMyChannels=null;

			try{
                AWGPSqliteHelper awgpSqliteHelper=AWGPSqliteHelper.getInstance(getContext());
                myChannelHandler = new MyChannelHandler(awgpSqliteHelper.getReadableDatabase(), awgpSqliteHelper.getWritableDatabase());
                listMyChannels =myChannelHandler.getChannels();

			}catch (Exception e){
                Log.e(TAG, e.toString());
			}

			// Cached rows are shown first and, when online, refreshed from the server as the owned
			// list is.
			if(listMyChannels!=null && listMyChannels.size()>0){
				List<NotificationGroupDTO> myChannels = MyChannelsAssembler.convertListFromMyChannelTONotificationDTO(listMyChannels);
				// Drops rows whose role is set to anything other than U, leaving only channels the
				// user follows.
				removeOwners(myChannels);
				myChannelSubscriptionAdapter = new MySubscriptionsListAdapter(mActivity,myChannels,myChannelHandler);
				channels_list.setAdapter(myChannelSubscriptionAdapter);
				myChannelSubscriptionAdapter.notifyDataSetChanged();
				if (CommonUtils.isInternetOn(mActivity)) {
					getMyChannelsFromServer();
				}
			}
			else {
				getMyChannelsFromServer();
			}
		} catch (Exception e) {
			Log.e(PlaceholderFragment.TAG, e.toString());
		}
		return mRootView_myChannels;
	}


	/**
	 * Uses the MY_CHANNELS constant as the request key, so the reply reaches
	 * processMyChannelSubscriptions, not processMyChannels.
	 */
	private void getMyChannelsFromServer() {
        UserSubscriprion.getInstance().getMyChannels(this, MY_CHANNELS, mActivity);
	}

	/**
	 * The two "MY_CHANNELS" cases differ because the constant holds another string. Keys that
	 * match no case are ignored.
	 */
	@Override
	public void processResponse(String mTagKEy, String mResponse) {
		switch (mTagKEy) {
		case ALL_CHANNELS:
			processAllChannels(mResponse);
			break;
		case "MY_CHANNELS":
			processMyChannels(mResponse);
			break;
		case MY_CHANNELS:
			processMyChannelSubscriptions(mResponse);
			break;
		}

	}

	private void processMyChannelSubscriptions(String mResponse) {
		ObjectMapper mapper2 = new ObjectMapper();
		try {
			// Any reply whose text contains "errorMessage" anywhere is parsed as an error body,
			// and its message is shown as a long toast.
			if (mResponse.contains("errorMessage")) {
				CommonErrorCode notificationGroupDTO = mapper2.readValue(
						mResponse, new TypeReference<CommonErrorCode>() {
						});
				Toast.makeText(mActivity,
						notificationGroupDTO.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			} else {
				List<NotificationGroupDTO> myChannelSubscription_channels = mapper2
						.readValue(mResponse,
								new TypeReference<List<NotificationGroupDTO>>() {
								});
				// The table is refreshed with the whole reply, as processMyChannels does, so the
				// cache holds the channels followed elsewhere too.
				myChannelHandler.deleteAllMyChannels();
				for (NotificationGroupDTO notificationGroupDTO : myChannelSubscription_channels) {
					myChannelHandler.saveChannel(MyChannelsAssembler.covertNotificationGroupDtoTOMyChannels(notificationGroupDTO));
				}
				// Filtering happens after the table rewrite, so the cache keeps all rows while
				// only role-U rows are shown.
				removeOwners(myChannelSubscription_channels);
				myChannelSubscriptionAdapter = new MySubscriptionsListAdapter(
						mActivity, myChannelSubscription_channels,myChannelHandler);
				channels_list.setAdapter(myChannelSubscriptionAdapter);
				myChannelSubscriptionAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any parse or database failure shows a short generic error toast; the list and cache
			// stay as they were if the failure came before those steps.
			Toast.makeText(mActivity, R.string.INTERNAL_SERVER_ERROR,
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * Works on the list in place, so the caller's list changes. Matches are gathered first and
	 * removed after the loop, because removing inside a for-each loop would throw
	 * ConcurrentModificationException. Example: roles [U, null, other] keep the U row and the null
	 * row.
	 */
	private void removeOwners(List<NotificationGroupDTO> myChannels) {
		List<NotificationGroupDTO> removableRoles = new ArrayList<>();
		for (NotificationGroupDTO notificationGroupDTO : myChannels) {
			if (notificationGroupDTO.getCustomerRole() != null && !notificationGroupDTO.getCustomerRole().equals(EnumConstants.Permission.U))
				removableRoles.add(notificationGroupDTO);
		}
		myChannels.removeAll(removableRoles);
	}

	/**
	 * Unlike the other reply handlers, failures here are only logged, with no toast.
	 */
	private void processMyChannels(String mResponse) {
		ObjectMapper mapper2 = new ObjectMapper();
		List<NotificationGroupDTO> myChannels=null;
		try {
			if (mResponse.contains("errorMessage")) {
				CommonErrorCode notificationGroupDTO = mapper2.readValue(
						mResponse, new TypeReference<CommonErrorCode>() {
						});
				Toast.makeText(mActivity,
						notificationGroupDTO.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			} else {
				// The full reply replaces the shared static list, including subscription rows, so
				// later readers of allMyChannels see this set.
				allMyChannels = mapper2.readValue(mResponse,
						new TypeReference<List<NotificationGroupDTO>>() {
						});

				myChannels=getChannelOwners(allMyChannels);
				myChannelsAdapter = new MyChannelsListAdapter(mActivity,myChannels);
				channels_list.setAdapter(myChannelsAdapter);
				myChannelsAdapter.notifyDataSetChanged();

				// The table is rewritten only after the adapter is set, so a database failure here
				// still leaves the new list on screen.
				myChannelHandler.deleteAllMyChannels();
				for (NotificationGroupDTO notificationGroupDTO : allMyChannels) {
					myChannelHandler.saveChannel(MyChannelsAssembler.covertNotificationGroupDtoTOMyChannels(notificationGroupDTO));
				}

				// Stores the raw reply text, which is the JSON array just parsed, in the same key
				// the cached path writes, before saveChannelWithRole runs.
				PreferencesUtils.setSharedPreferenceValue(
                        "Basic_Info", "MY_CHANNELS",
                        mResponse);
				CommonUtils.saveChannelWithRole(mActivity);

			}

		} catch (Exception exception) {
			Log.e(TAG + " All my channels ", exception.toString());
		}

    }

	/**
	 * Returns null for a null or empty input, but an empty list when rows exist and none match. A
	 * row is kept only if its name is not "gurucharanome" (any case) and its role is set and is
	 * not U. So a row with a null role appears in neither the owner list nor, after removeOwners,
	 * drops from the subscription list; it stays there.
	 */
	private List<NotificationGroupDTO> getChannelOwners(List<NotificationGroupDTO> allMyChannels) {
		List<NotificationGroupDTO>myChannels=null;
		if(allMyChannels!=null && allMyChannels.size()>0){
			myChannels=new ArrayList<>();
			for(NotificationGroupDTO notificationGroupDTO:allMyChannels){
				if(!notificationGroupDTO.getName().equalsIgnoreCase("gurucharanome")
						&& notificationGroupDTO.getCustomerRole()!=null
						&& !notificationGroupDTO.getCustomerRole().equals(EnumConstants.Permission.U)){
					myChannels.add(notificationGroupDTO);
				}
			}
		}
		return myChannels;
	}

	private void processAllChannels(String mResponse) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			if (mResponse.contains("errorMessage")) {
				CommonErrorCode commonErrorCode = mapper.readValue(mResponse,
						new TypeReference<CommonErrorCode>() {
						});
				Toast.makeText(mActivity,
						commonErrorCode.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			} else {
				// If parsing throws, allChannels keeps its previous value, either the cached rows
				// or the initial empty list.
				allChannels = mapper.readValue(mResponse, new TypeReference<List<NotificationGroupDTO>>() {
				});
				setChannelsToAdapter();
				Log.i(TAG, "" + allChannels.size());

				// The cached table is cleared only when the adapter just built from the reply
				// reports rows; otherwise the new rows are added to what is already stored.
				if (allChannelsAdapter != null && allChannelsAdapter.getCount()>0) {
					allChannelHandler.deleteAllChannels();
				}

				for (NotificationGroupDTO notificationGroupDTO : allChannels) {
					// Each row is saved in its own try, so one failing row is logged and the rest
					// are still stored.
					try {
						allChannelHandler.saveChannel(AllChannelsAssembler.covertNotificationGroupDtoTOAllChannels(notificationGroupDTO));
					}catch (Exception ex){
						Log.e(TAG, ex.toString());
					}
				}
			}

		} catch (Exception e) {
			Toast.makeText(mActivity, getString(R.string.INTERNAL_SERVER_ERROR),
					Toast.LENGTH_SHORT).show();
		}
		finally {
			// When no rows are held after a failure or an empty reply, an adapter is still
			// attached so the list shows its empty state.
			if(allChannels.size()==0){
				setChannelsToAdapter();
			}
		}
	}

	/**
	 * This older overload and the Context overload below both record the host activity, which is
	 * used for toasts, adapters and the online checks.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only an Activity host is recorded; any other Context leaves mActivity unchanged.
		if (context instanceof Activity) {
			this.mActivity = (Activity) context;
		}
	}

	/**
	 * Needs channels_list to be set first. It builds a new adapter each call, not updating the old
	 * one, and republishes it through the static field.
	 */
	private void setChannelsToAdapter() {
		allChannelsAdapter = new AllChannelsListAdapter(mActivity,allChannels,allChannelHandler);
		channels_list.setAdapter(allChannelsAdapter);
		allChannelsAdapter.notifyDataSetChanged();
	}
	/**
	 * Returns the adapter last built by any instance, or null before section 2 has shown a list.
	 */
	public static MySubscriptionsListAdapter getMyChannelSubscriptionAdapter() {
		return myChannelSubscriptionAdapter;
	}


	public static MySubscriptionsListAdapter myChannelSubscriptionAdapter;

	public static MyChannelsListAdapter myChannelsAdapter;

	/**
	 * Returns the adapter last built by any instance, or null before section 3 has shown a list.
	 */
	public static AllChannelsListAdapter getAllChannelsAdapter() {
		return allChannelsAdapter;
	}
}
