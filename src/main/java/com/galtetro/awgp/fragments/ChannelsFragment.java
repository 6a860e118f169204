/*
 * Shows one tab of a channel management screen, chosen by the section number in the fragment
 * arguments: channel feeds, admins, content providers or followers. Each tab builder inflates a
 * layout, then sends GET requests through VolleyLoader. Each request is tagged with a key, and
 * processResponse routes the reply by that key to a handler that parses the JSON with Jackson and
 * fills a ListView or RecyclerView. Feeds come from SQLite through FeedsHandler when the device is
 * offline or the server reports an error, and two endless-scroll listeners page through server
 * results or local rows. Invitations run from the contact picker to onActivityResult,
 * contactPicked, an optional choice dialog, checkUser, processCheckUser, inviteUser and finally
 * processInviteCustomer. Many adapters, views and counters are static, so they are shared by every
 * instance and hold whatever the last created tab assigned.
 */
package com.galtetro.awgp.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.AdminChannelProfileActivity;
import com.galtetro.awgp.adaptors.AdminChannelFeedsAdapter;
import com.galtetro.awgp.adaptors.ChannelAdminAdapter;
import com.galtetro.awgp.adaptors.FollowersAdapter;
import com.galtetro.awgp.adaptors.MyChannelsListAdapter;
import com.galtetro.awgp.adaptors.MySubscriptionsListAdapter;
import com.galtetro.awgp.adaptors.NewRequestAdapter;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.GaltetroImageLoader;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.customview.CircularNetworkImageView;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.FeedsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Feeds;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.FeedsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IFeedsHandler;
import com.galtetro.awgp.dto.ChannelHasUserSubscriptionRequestDTO;
import com.galtetro.awgp.dto.CheckUserDTO;
import com.galtetro.awgp.dto.CommonDTO;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;
import com.galtetro.awgp.listeners.EndlessRecyclerViewScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

/**
 * Implements ICallBack so that every AsyncCommon built with this fragment as its first argument
 * hands its reply to processResponse, together with the key given when the request was built.
 */
public class ChannelsFragment extends Fragment implements ICallBack{
    private static final String TAG = ChannelsFragment.class.getSimpleName();
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * These three keys are both the tags given to requests and labels in the processResponse
     * switch, so a reply reaches the right handler only while the two strings stay identical.
     */
    private static final String INVITE_KEY = "INVITE_KEY";
    private static final String CHECKING_USER_KEY = "CHECKING_USER_KEY";
    private static final String RECEIVE_KEY = "RECEIVE_KEY";
    /**
     * Set in onAttach and used as the context for requests, toasts, inflation and resources; every
     * tab builder and handler assumes it is already assigned.
     */
    private Activity mActivity;
    private View mRootView_myChannels;
    private static final String MY_CHANNELS = "MY_CHANNEL_SUBSCRIPTIONS";
    private static final String ALL_CHANNELS = "ALL_CHANNELS";
    /**
     * The static adapters and channel lists are shared across all instances of this fragment; each
     * new response replaces the previous value.
     */
    public static ChannelAdminAdapter channelAdminAdapter;
    public static MySubscriptionsListAdapter myChannelSubscriptionAdapter;
    public static MyChannelsListAdapter myChannelsAdapter;
    public static List<NotificationGroupDTO> allMyChannels = null;
    private ListView mChannelAdminView;
    private ListView mfollowersListView;
    private ListView mChannelsListView;
    /**
     * processContentProviders and processChannelAdmins set this to true, through getMatchItem,
     * when the current user appears in the returned list; no code in this class sets it back to
     * false.
     */
    public static boolean isOwner;
    public static List<NotificationGroupDTO> recentlyJoinedUsers;
    public static ListView mNewRequestListView;


    private RecyclerView mFeedsRecyclerView;
    /**
     * The channel this fragment shows, read from the arguments in onCreateView. Response handlers
     * read its sid later, so no handler can run before onCreateView has assigned it.
     */
    private NotificationGroupDTO groupDTO;
    /**
     * Distinct request codes let onActivityResult tell which invite card opened the contact picker
     * and so which role to invite with.
     */
    private static final int RESULT_PICK_CONTENT_PROVIDER = 74400;
    private static final int RESULT_PICK_CONTACT_USERS = 85500;
    private static final int RESULT_PICK_CONTACT_ADMIN = 96600;
    /**
     * phone and email are fields rather than locals so that the showDialog click callback can set
     * them after contactPicked has returned; name is assigned from the picked contact.
     */
    String phone = null;
    String email = null;
    String name = null;
    /**
     * Static role string written by checkUser and read by inviteUser when the check reply arrives.
     * If two checks overlap, the later checkUser call decides the role for both invitations.
     */
    private static String ROLE = "";
    private LinearLayout mChannelInviteAdminViewLayout;
    private TextView channelInviteAdminView;
    private LinearLayout mInviteUsersToJoinViewLayout;
    private TextView inviteUsersToJoin;
    /**
     * Backs the feed adapter. The pagination paths add rows to this same list and then notify the
     * adapter of the inserted range, so the adapter must be holding this exact list object.
     */
    private List<FeedsDTO> lstAdminFeedsDTO;
    private LinearLayout mImageLayout;
    /**
     * Incremented by the new-request list's scroll listener each time the last row comes into
     * view; it is only logged.
     */
    private int newRequestCount;
    private boolean loadingMore;
    /**
     * Sent as the pageno parameter of the recently-joined request.
     */
    private int pageNumber = 0;
    /**
     * Kept so that processFeeds can detach the server-page listener before attaching the SQLite
     * one when it falls back to local feeds.
     */
    private PaginationScrollListener paginationEndlessScroll = null;

    /**
     * Static so that the static setFeedCountMessage and other instances can reach them; they point
     * at the views of the most recently built tab.
     */
    public static TextView mNewRequests;
    public static TextView mPeopleInvited;
    public static TextView mJoinedUsersCount;
    private static TextView mFeedApproveCount;
    public static View line;


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ChannelsFragment newInstance(int sectionNumber, NotificationGroupDTO groupDTO) {
        // onCreateView reads back the section number and the serialized channel under the same two
        // keys, so the keys must stay in step with it.
        ChannelsFragment fragment = new ChannelsFragment();
        Bundle args = new Bundle();
        Log.i("section_number" , ""+sectionNumber);
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable("GROUP_INFO",groupDTO);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Routes by section number. Example: section 1 for a user whose channel role is content
     * provider builds the content-provider tab instead of the admin tab, while section 2 always
     * builds it. Any number other than 0 to 3 leaves rootView null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        groupDTO = (NotificationGroupDTO)getArguments().getSerializable("GROUP_INFO");
        View rootView = null;
        switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
            case 0:
                rootView =getChannelFeeds(inflater,container,groupDTO);
                break;
            case 1:
                if(CommonUtils.populateChannelRole(groupDTO.getSid()).equals(EnumConstants.Permission.CP) ){
                    rootView = getContentProviders(inflater,container,groupDTO);
                }
                else {
                    rootView = getChannelAdmins(inflater,container,groupDTO);
                }
                break;
            case 2:
                rootView = getContentProviders(inflater,container,groupDTO);
                break;
            case 3:
                rootView = getFollowers(inflater,container,groupDTO);
                break;
        }
        return rootView;
    }

    /**
     * Content-provider users get the invite card hidden; all other roles can open the contact
     * picker to invite providers. The list is filled later by processContentProviders, from the
     * "CHANNEL_CP" reply to a channel-users request filtered with ROLE set to CP.
     */
    private View getContentProviders(LayoutInflater inflater, ViewGroup container, NotificationGroupDTO groupDTO) {
        mRootView_myChannels = inflater.inflate(R.layout.fragment_admin_admins_tab, container, false);
        if(!CommonUtils.populateChannelRole(groupDTO.getSid()).equals(EnumConstants.Permission.CP) )
        {
            mChannelInviteAdminViewLayout =(LinearLayout) mRootView_myChannels.findViewById(R.id.plain_text_card_textview_layout);
            channelInviteAdminView = (TextView) mRootView_myChannels.findViewById(R.id.plain_text_card_textview);
            channelInviteAdminView.setText(getString(R.string.channel_invite_content_providers));
            /**
            * Click event on the Invite to CP
            * **/
            mChannelInviteAdminViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, RESULT_PICK_CONTENT_PROVIDER);

                }
            });
        }
        else
        {
            mChannelInviteAdminViewLayout =(LinearLayout) mRootView_myChannels.findViewById(R.id.plain_text_card_textview_layout);
            mChannelInviteAdminViewLayout.setVisibility(View.GONE);
        }
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(groupDTO.getSid(),"sid");
        NameValuePair valuePair1 = new NameValuePair(String.valueOf(EnumConstants.Permission.CP),"ROLE");
        valuePairs.add(valuePair);
        valuePairs.add(valuePair1);
        String url = HttpCall.getGetUrl(URLConstants.CHANNEL_USERS,valuePairs);
        AsyncCommon common = new AsyncCommon(this,"CHANNEL_CP",mActivity);
        common.setRequestType(AsyncCommon.RequestType.GET);
        common.setUrl(url);
        VolleyLoader.getInstance().execute(common);

        // No adapter is set yet, so setDynamicHeight returns at once here; processContentProviders
        // sizes the list again after attaching its adapter.
        mChannelAdminView = (ListView) mRootView_myChannels
                .findViewById(R.id.admins_listView);
        setDynamicHeight(mChannelAdminView);

        return mRootView_myChannels;
    }

    /**
     * The recently-joined and new-request requests are sent first. Their handlers write into
     * mImageLayout, mNewRequests, mPeopleInvited, line and the list views, which are looked up
     * below.
     */
    private View getFollowers(LayoutInflater inflater, ViewGroup container, final NotificationGroupDTO groupDTO) {

        populateRecentJoinees(groupDTO.getSid());
        populateNewRequests(groupDTO.getSid());
        View mRootView_followers = inflater.inflate(R.layout.fragment_admin_followers_tab, container, false);
        mfollowersListView = (ListView) mRootView_followers.findViewById(R.id.people_invited_listView);
        mImageLayout = (LinearLayout) mRootView_followers.findViewById(R.id.xml_full_img_linear_below_view);
        mInviteUsersToJoinViewLayout = (LinearLayout) mRootView_followers.findViewById(R.id.plain_text_card_textview_layout);
        inviteUsersToJoin = (TextView) mRootView_followers.findViewById(R.id.plain_text_card_textview);
        inviteUsersToJoin.setText(mActivity.getResources().getString(R.string.invite_users_to_join));
        mInviteUsersToJoinViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT_USERS);
            }
        });
        mJoinedUsersCount = (TextView) mRootView_followers.findViewById(R.id.joined_followers);
        mNewRequestListView = (ListView) mRootView_followers.findViewById(R.id.new_request_listview);
        mNewRequests = (TextView) mRootView_followers.findViewById(R.id.new_requests);
        mPeopleInvited = (TextView) mRootView_followers.findViewById(R.id.people_invited);
        line = (View)mRootView_followers.findViewById(R.id.admin_follower_line);
        return mRootView_followers;
    }

    /**
     * Hides the new-requests heading and its divider together; processNewRequests makes both
     * visible again when at least one request is returned.
     */
    public void hideNewRequestText()
    {
        mNewRequests.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Requests every follower of the channel under the "ALL_FOLLOWERS" key, which processFollowers
     * answers.
     */
    private void populateFollowers(NotificationGroupDTO groupDTO) {
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(groupDTO.getSid(),"sid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.ALL_FOLLOWERS,valuePairs);
        Log.i(TAG,url);
        AsyncCommon common = new AsyncCommon(this,"ALL_FOLLOWERS",mActivity);
        common.setUrl(url);
        common.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(common);
    }


    /**
     * Sends both the channel sid and the signed-in user's sid, read from the "Basic_Info"
     * preferences. The key keeps its spelling "CHANNEL_REQESTS" because the processResponse case
     * matches that exact string.
     */
    private void populateNewRequests(String channelSid) {
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(channelSid,"channelsid");
        NameValuePair valuePair1 = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info","sid"),"sid");
        valuePairs.add(valuePair);
        valuePairs.add(valuePair1);
        String url = HttpCall.getGetUrl(URLConstants.CHANNEL_REQUESTS,valuePairs);
        AsyncCommon common = new AsyncCommon(this,"CHANNEL_REQESTS",mActivity);
        common.setRequestType(AsyncCommon.RequestType.GET);
        common.setUrl(url);
        VolleyLoader.getInstance().execute(common);
    }

    /**
     * Asks for up to 10 recently joined users of the page held in pageNumber;
     * processRecentlyJoinedUser handles the reply.
     */
    private void populateRecentJoinees(String channelSid) {
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(channelSid,"sid");
        NameValuePair valuePair2 = new NameValuePair(String.valueOf(pageNumber),"pageno");
        NameValuePair valuePair3 = new NameValuePair("10","limit");
        valuePairs.add(valuePair);
        valuePairs.add(valuePair2);
        valuePairs.add(valuePair3);
        String url = HttpCall.getGetUrl(URLConstants.RECENTLY_JOINED_USERS,valuePairs);
        AsyncCommon common = new AsyncCommon(this,"RECENTLY_JOINED",mActivity);
        common.setUrl(url);
        common.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(common);
    }

    /**
     * Content-provider users request the channel's published feeds by channelsid. Other roles
     * first ask for the approval count (only when online) and then for page 1 of submitted feeds,
     * filling the {page} placeholder in the URL.
     */
    private View getChannelFeeds(LayoutInflater inflater, ViewGroup container, NotificationGroupDTO groupDTO) {
        List<Feeds> lstFeeds=null;
        mRootView_myChannels = inflater.inflate(R.layout.fragment_admin_channel_feeds_tab, container, false);
        mFeedApproveCount =  (TextView) mRootView_myChannels.findViewById(R.id.plain_text_card_textview);
        mFeedsRecyclerView = (RecyclerView) mRootView_myChannels.findViewById(R.id.admin_feeds_recyclerview);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(mActivity);
        mFeedsRecyclerView.setLayoutManager(linearLayoutManager);
        List<NameValuePair> nameValuePairs= new ArrayList<NameValuePair>();
        String url= null;
        if(CommonUtils.populateChannelRole(groupDTO.getSid()).equals(EnumConstants.Permission.CP))
        {
            NameValuePair valuePair1 = new NameValuePair(groupDTO.getSid(),"channelsid");
            nameValuePairs.add(valuePair1);
            url=HttpCall.getGetUrl(URLConstants.CHANNEL_FEEDS_PUB_PUBWA,nameValuePairs);

        }
        else
        {
            if(CommonUtils.isInternetOn(mActivity))
                getFeedApproveCount(groupDTO.getSid());
            NameValuePair valuePair1 = new NameValuePair(groupDTO.getSid(),"sid");
            nameValuePairs.add(valuePair1);
            url= HttpCall.getGetUrl(URLConstants.GET_SUBMITTED_FEEDS,nameValuePairs);
            url= url.replace("{page}","1");
        }
        // With no URL or no connection, the first rows from SQLite are shown and scrolling pages
        // through further local rows. Otherwise the request is tagged with the channel sid, which
        // matches no fixed case in processResponse and so falls to processFeeds.
        if(CommonUtils.isEmpty(url) || !CommonUtils.isInternetOn(mActivity))
        {
            lstFeeds=getFeedsfromSqliteBasedOnChannel(groupDTO, lstFeeds);
            if(lstFeeds!=null && lstFeeds.size()>0)
            {
                lstAdminFeedsDTO = FeedsAssembler.convertFeedListToFeedsDTO(lstFeeds);
            }
            AdminChannelFeedsAdapter feedsAdaptor = new AdminChannelFeedsAdapter(lstAdminFeedsDTO,mActivity,groupDTO.getSid());
            mFeedsRecyclerView.setAdapter(feedsAdaptor);
            if(feedSqlitePaginationScroll==null)
                feedSqlitePaginationScroll=new FeedSqlitePaginationScroll();
            mFeedsRecyclerView.addOnScrollListener(feedSqlitePaginationScroll);
        }
        else
        {
            AsyncCommon common = new AsyncCommon(this,groupDTO.getSid(),mActivity);
            common.setUrl(url);
            common.setRequestType(AsyncCommon.RequestType.GET);
            VolleyLoader.getInstance().execute(common);
        }

        return mRootView_myChannels;
    }

    /**
     * Stores the handler in iFeedHandler so that FeedSqlitePaginationScroll can reuse it for later
     * pages, and reads the channel's rows with the arguments 0 and 10. On any exception the passed
     * list is returned unchanged; every caller passes null, so the caller receives null.
     */
    private List<Feeds> getFeedsfromSqliteBasedOnChannel(NotificationGroupDTO groupDTO, List<Feeds> lstFeeds) {
        try
        {
            AWGPSqliteHelper awgpSqliteHelper = AWGPSqliteHelper.getInstance(mActivity);
            iFeedHandler = new FeedsHandler(awgpSqliteHelper.getReadableDatabase(), awgpSqliteHelper.getWritableDatabase());
            lstFeeds=iFeedHandler.getFeedsByChannelSid(groupDTO.getSid(),0,10);
        }
        catch (Exception e)
        {
            Log.e(TAG,e.toString());
        }
        return lstFeeds;
    }

    /**
     * The "FEED_APPROVE_COUNT" reply goes to processFeedApproveCount, which writes the count text
     * into the feeds tab's card.
     */
    private void getFeedApproveCount(String channelSid) {
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(channelSid,"sid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.FEED_APPROVE_COUNT,valuePairs);
        AsyncCommon common = new AsyncCommon(this,"FEED_APPROVE_COUNT",mActivity);
        common.setRequestType(AsyncCommon.RequestType.GET);
        common.setUrl(url);
        VolleyLoader.getInstance().execute(common);
    }

    /**
     * Same layout as the content-provider tab, but the invite card always shows and opens the
     * picker with the admin request code. The admin list arrives under "CHANNEL_ADMIN" and is
     * handled by processChannelAdmins.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private View getChannelAdmins(LayoutInflater inflater, ViewGroup container, NotificationGroupDTO groupDTO) {
        mRootView_myChannels = inflater.inflate(R.layout.fragment_admin_admins_tab, container, false);
        mChannelInviteAdminViewLayout =(LinearLayout) mRootView_myChannels.findViewById(R.id.plain_text_card_textview_layout);
        channelInviteAdminView = (TextView) mRootView_myChannels.findViewById(R.id.plain_text_card_textview);
        channelInviteAdminView.setText(mActivity.getResources().getString(R.string.channel_invite_admin));
        /**
        * Click event on the Invite admin
        * **/
        mChannelInviteAdminViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT_ADMIN);
                /**
                 * Starts an activity to pick the contact users
                 * **/
            }
        });
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(groupDTO.getSid(),"sid");
        valuePairs.add(valuePair);
        /**
         * Needs to pass the sid parameter to get the response(i.e., available admins for particular Channel
         * responses
         * **/
        String url = HttpCall.getGetUrl(URLConstants.CHANNEL_ADMINS,valuePairs);
        AsyncCommon common = new AsyncCommon(this,"CHANNEL_ADMIN",mActivity);
        common.setRequestType(AsyncCommon.RequestType.GET);
        common.setUrl(url);
        VolleyLoader.getInstance().execute(common);

        mChannelAdminView = (ListView) mRootView_myChannels
                .findViewById(R.id.admins_listView);
        setDynamicHeight(mChannelAdminView);
        return mRootView_myChannels;
    }

    /**
     * Feed requests are tagged with the channel sid rather than a fixed key, so any key not listed
     * here is treated as a feeds reply by the default branch.
     */
    @Override
    public void processResponse(String key, String response) {
         switch (key){
             case "CHANNEL_ADMIN":processChannelAdmins(response);
                 break;
             case "CHANNEL_CP":processContentProviders(response);
                 break;
             case "RECENT_FEEDS":processFeeds(response,key);
                 break;
             case "ALL_FOLLOWERS":processFollowers(response);
                 break;
             case "FEED_APPROVE_COUNT":processFeedApproveCount(response);
                 break;
             case "RECENTLY_JOINED":processRecentlyJoinedUser(response);
                 break;
             case CHECKING_USER_KEY:processCheckUser(response);
                 break;
             case INVITE_KEY:processInviteCustomer(response);
                 break;
             case "CHANNEL_REQESTS":processNewRequests(response);
                 break;
             case RECEIVE_KEY: processResponseReceived(response);
                 break;
             default: processFeeds(response,key);
                 break;
         }
    }

    /**
     * Replaces the feed list with the parsed reply and shows a toast when the reply is empty; a
     * parse failure shows the internal-error toast.
     */
    private void processResponseReceived(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if(!response.equals("") && !response.equals(null))
            {
            lstAdminFeedsDTO = mapper.readValue(response, TypeFactory.collectionType(List.class, FeedsDTO.class));
            }
            else
            {
                Toast.makeText(mActivity,"Sorry no feeds!",Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Internal error :",e.toString());
            Toast.makeText(mActivity,R.string.INTERNAL_SERVER_ERROR,Toast.LENGTH_SHORT).show();
        }

        }

    /**
     * Errors are detected by the substring "errorMessage" anywhere in the reply, and only one
     * specific error code hides the list. On success, reArrangeChannelAdmins moves the current
     * user to the top before the adapter is built and the list is resized to fit its rows.
     */
    private void processContentProviders(String response) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                if(response.contains("errorMessage"))
                {
                    CommonErrorCode errorCode = mapper.readValue(response,new TypeReference<CommonErrorCode>(){});
                    Log.w(TAG,errorCode.getErrorMessage());
                    if(errorCode.getErrorCode().equals("ES_AM_PR_R_006"))
                    {
                        mChannelAdminView.setVisibility(View.GONE);
                    }
                }
                else {
                    List<NotificationGroupDTO> groupDTOs = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {});
                    reArrangeChannelAdmins(groupDTOs);
                    channelAdminAdapter = new ChannelAdminAdapter(mActivity,groupDTOs,groupDTO.getSid(),false);
                    mChannelAdminView.setAdapter(channelAdminAdapter);
                    setDynamicHeight(mChannelAdminView);
                    if(groupDTOs==null || groupDTOs.size()==0)
                        mChannelAdminView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast.makeText(mActivity, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }

        }

    /**
     * Chooses between three outcomes by substring: a server error shows its message, a reply
     * containing "success" confirms the invitation, and anything else reports failure. A parse
     * exception also reports failure.
     */
    private void processInviteCustomer(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if(response.contains("errorMessage"))
            {
                CommonErrorCode errorCode = mapper.readValue(response,new TypeReference<CommonErrorCode>(){});
                Toast.makeText(mActivity,errorCode.getErrorMessage(),Toast.LENGTH_LONG).show();
            }
            else if(response.contains("success")){
                Toast.makeText(mActivity,getString(R.string.invitation_sent_succesfully),Toast.LENGTH_SHORT).show();
            }
            else
            {
                    Toast.makeText(mActivity,getString(R.string.invitation_failed),Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e(TAG,"error while inviting customer");
            Toast.makeText(mActivity,R.string.invitation_failed,Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * This is the second step of an invitation. A reply carrying a customer sid means the contact
     * is a registered user, so inviteUser is called with that sid; a reply without a sid, or an
     * empty reply, shows the not-registered message. Error replies show the server's message in
     * both branches.
     */
    private void processCheckUser(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if(response.contains("errorMessage"))
            {
                CommonErrorCode errorCode = mapper.readValue(response,new TypeReference<CommonErrorCode>(){});
                if(errorCode.getErrorCode().equals("ES_AM_PR_W_005"))
                {
                    Toast.makeText(mActivity,errorCode.getErrorMessage(),Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(mActivity,errorCode.getErrorMessage(),Toast.LENGTH_SHORT).show();

            }
            else if(response!=null && !response.equals(""))
            {
                CommonDTO commonDTO= mapper.readValue(response, new TypeReference<CommonDTO>() {});
                if(commonDTO.getSid()!=null)
                {
                    inviteUser(commonDTO.getSid());
                }
                else
                    Toast.makeText(mActivity,getString(R.string.user_is_not_awgp_number),Toast.LENGTH_SHORT).show();
            }
            else
                Toast.makeText(mActivity,getString(R.string.user_is_not_awgp_number),Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e(TAG,"error while checking user");
            Toast.makeText(mActivity,R.string.INTERNAL_SERVER_ERROR,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the role string stored in ROLE by checkUser to a permission. The strings "ADMIN",
     * "USER" and "Content Provider" come from onActivityResult, and any other value leaves the
     * role unset. The POST body carries the channel, the invited customer's sid and the sender's
     * sid from preferences; the channel sid is also sent as a query parameter.
     */
    private void inviteUser(String sid) {
        ChannelHasUserSubscriptionRequestDTO channelHasUserSubscriptionRequestDTO = new ChannelHasUserSubscriptionRequestDTO();
        switch (ROLE){
            case "ADMIN":
                channelHasUserSubscriptionRequestDTO.setCustomerRole(EnumConstants.Permission.A);
                break;
            case "USER" :
                channelHasUserSubscriptionRequestDTO.setCustomerRole(EnumConstants.Permission.U);
                break;
            case "Content Provider" :
                channelHasUserSubscriptionRequestDTO.setCustomerRole(EnumConstants.Permission.CP);
                break;
        }
        CommonDTO commonDTO = new CommonDTO();
        commonDTO.setSid(groupDTO.getSid());
        channelHasUserSubscriptionRequestDTO.setNotificationGroup(commonDTO);
        CommonDTO commonDTO1= new CommonDTO();
        commonDTO1.setSid(sid);
        channelHasUserSubscriptionRequestDTO.setCustomer(commonDTO1);
        CommonDTO commonDTO2= new CommonDTO();
        commonDTO2.setSid(PreferencesUtils.getSharedPreferenceValue("Basic_Info","sid"));
        channelHasUserSubscriptionRequestDTO.setSentBy(commonDTO2);
        AsyncCommon common = new AsyncCommon(this,INVITE_KEY,mActivity);
        common.setRequestType(AsyncCommon.RequestType.POST);
        common.setRequestObject(channelHasUserSubscriptionRequestDTO);
        List<NameValuePair> valuePairs= new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(groupDTO.getSid(),"channelSid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.INVITE_CUSTOMER,valuePairs);
        common.setUrl(url);
        // The request body is logged as JSON only when the request is actually sent; offline, the
        // user just sees a no-internet toast.
        if(CommonUtils.isInternetOn(mActivity))
        {
            VolleyLoader.getInstance().execute(common);
            Gson gson= new Gson();
            Log.d(TAG,gson.toJson(channelHasUserSubscriptionRequestDTO));
        }
        else
            Toast.makeText(mActivity,R.string.NO_INTERNET,Toast.LENGTH_SHORT).show();
    }

    /**
     * The heading, divider and list become visible only when at least one request is returned, and
     * the adapter receives this fragment as well as the activity. A specific error code hides the
     * list.
     */
    private void processNewRequests(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if(response.contains("errorMessage"))
            {
                CommonErrorCode errorCode = mapper.readValue(response,new TypeReference<CommonErrorCode>(){});
                Log.w(TAG,errorCode.getErrorMessage());
                if(errorCode.getErrorCode().equals("ES_AM_PR_R_006"))
                {
                    mNewRequestListView.setVisibility(View.GONE);
                }
            }
            else
            {
                List<NotificationGroupDTO> newRequestedUsers = mapper.readValue(response,new TypeReference<List<NotificationGroupDTO>>(){});
                if(newRequestedUsers.size()>0)
                {
                    mNewRequests.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    mNewRequestListView.setVisibility(View.VISIBLE);
                }
                NewRequestAdapter newRequestAdapter = new NewRequestAdapter(this,mActivity,newRequestedUsers);
                mNewRequestListView.setAdapter(newRequestAdapter);
                // Counts each time the list reaches its end. Example: firstVisibleItem 0,
                // visibleItemCount 5 and totalItemCount 5 give lastInScreen 5, which equals the
                // total, so the counter goes up.
                mNewRequestListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        int lastInScreen = firstVisibleItem + visibleItemCount;
                        if((lastInScreen == totalItemCount) && !(loadingMore))
                        {
                            newRequestCount++;
                            Log.d(TAG,"scrolling :"+newRequestCount);
                        }
                    }
                });
                setDynamicHeight(mNewRequestListView);

            }
        } catch (Exception e) {
            Log.e(TAG,"error while getting feed approval count");
        }
    }

    /**
     * Sets the list's height to the sum of its rows so that it shows every row instead of
     * scrolling inside itself. Each row is built through the adapter and measured with an
     * unspecified height. Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 =
     * 304. An adapter with no rows gives minus one divider height.
     */
    public static void setDynamicHeight(ListView listView) {
        ListAdapter mListAdapter = listView.getAdapter();
        if (mListAdapter == null) {
            // when adapter is null
            return;
        }
        int height = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View listItem = mListAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height+ (listView.getDividerHeight() * (mListAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Casts the host to AdminChannelProfileActivity to update its joined-users message, so a
     * different host throws and the exception is only logged. The same list then feeds both the
     * avatar strip and the followers list.
     */
    private void processRecentlyJoinedUser(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if(response.contains("errorMessage"))
            {
                CommonErrorCode errorCode = mapper.readValue(response,new TypeReference<CommonErrorCode>(){});
                Log.w(TAG,errorCode.getErrorMessage());
            }
            else
            {
                recentlyJoinedUsers= mapper.readValue(response,new TypeReference<List<NotificationGroupDTO>>(){});
                AdminChannelProfileActivity activity = (AdminChannelProfileActivity)mActivity;
                joinUserCount = recentlyJoinedUsers.size();
                activity.setJoinUsersMessage(mActivity,joinUserCount);
                setJoinedUsersToLayout(recentlyJoinedUsers);
                setFollowersToLayout(recentlyJoinedUsers);
            }
        } catch (Exception e) {
            Log.e(TAG,"error while getting feed approval count");
        }

    }

    /**
     * Adds one avatar per user to mImageLayout without clearing it first, so a second reply adds
     * its users after the existing ones.
     */
    private void setJoinedUsersToLayout(List<NotificationGroupDTO> recentlyJoinedUsers) {
        for(NotificationGroupDTO groupUser:recentlyJoinedUsers)
        {
            addJoinedUsersToLayout(mActivity,groupUser);
        }
    }


    /**
     * Users without a photo are skipped. The template is inflated without a parent, so its 350 ×
     * 350 size with 2 px margins is set explicitly before it is added to the strip.
     */
    public void addJoinedUsersToLayout(Activity context, NotificationGroupDTO groupUser) {
        if (!CommonUtils.isEmpty(groupUser.getCustomerPhoto())) {
            View v = context.getLayoutInflater().inflate(R.layout.new_joinee_image_template, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(350,350);
            params.setMargins(2, 2, 2, 2);
            v.setLayoutParams(params);
            CircularNetworkImageView avatarView  = (CircularNetworkImageView) v.findViewById(R.id.new_user_image);
            avatarView.setImageUrl(groupUser.getCustomerPhoto(), GaltetroImageLoader.getInstance(context).getImageLoader());
            TextView nameTextView = (TextView) v.findViewById(R.id.userName);
            nameTextView.setText(groupUser.getCustomerName());
            mImageLayout.addView(v);
        }
    }

    /**
     * Static counters: joinUserCount holds the size of the last recently-joined reply, and
     * feedCount holds the last approval count, which processFeeds checks before falling back to
     * SQLite.
     */
    public static int joinUserCount;
    public static int feedCount;
    /**
     * Assigned by getFeedsfromSqliteBasedOnChannel; FeedSqlitePaginationScroll reads later pages
     * through it, so it is null until that method has run.
     */
    private IFeedsHandler iFeedHandler;

    /**
     * Expects a JSON object with a "count" entry. Example: {"count":3} sets feedCount to 3 and
     * shows the plural text. A reply without "count" fails when the null value is unboxed to int,
     * and the exception is only logged.
     */
    private void processFeedApproveCount(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Log.w(TAG, errorCode.getErrorMessage());
            } else {
                Map<String, Integer> feedApproveCount = mapper.
                        readValue(response, new TypeReference<Map<String, Integer>>() {
                        });
                if (feedApproveCount != null) {
                    feedCount = feedApproveCount.get("count");
                    setFeedCountMessage(feedCount, mActivity);
                }
            }
        }catch (Exception e) {
            Log.e(TAG, "error while getting feed approval count");
        }
    }
    /**
     * Chooses among three strings: one for zero, one for exactly one, and a format string filled
     * with the count for any other value. It writes into the static mFeedApproveCount, so the
     * feeds tab must have been built first.
     */
    public static void setFeedCountMessage(int count, Context context) {
        String feedAprovalString = "";
        String str= context.getResources().getString(R.string.feed_approval_count_text);
        if(count==0){
            feedAprovalString = context.getResources().getString(R.string.feed_approval_count_zero_text);}
        else if(count == 1)
            feedAprovalString = context.getResources().getString(R.string.feed_approval_count_one_text);
        else{
            feedAprovalString = String.format(context.getResources().getString(R.string.feed_approval_count_text), count);
        }
        mFeedApproveCount.setText(feedAprovalString);
    }

    /**
     * Fills the followers list only when the reply holds at least one entry. Error replies are
     * logged, and parse failures show the internal-error toast.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void processFollowers(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if(response.contains("errorMessage"))
            {
                CommonErrorCode errorCode = mapper.readValue(response,new TypeReference<CommonErrorCode>(){});
                Log.w(TAG,errorCode.getErrorMessage());
            }
            else {
                List<NotificationGroupDTO> groupDTOs = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {});
                if(groupDTOs!=null && groupDTOs.size()>0)
                {
                    setFollowersToLayout(groupDTOs);
                }
            }
        } catch (Exception e) {
            Toast.makeText(mActivity,R.string.INTERNAL_SERVER_ERROR,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the heading and list with a new adapter and resizes the list to its rows; an empty or
     * null list hides only the list view.
     */
    private void setFollowersToLayout(List<NotificationGroupDTO> groupDTOs) {
        if (groupDTOs != null && groupDTOs.size() != 0) {
            mPeopleInvited.setVisibility(View.VISIBLE);
            mfollowersListView.setVisibility(View.VISIBLE);
            FollowersAdapter followersAdapter = new FollowersAdapter(mActivity, groupDTOs, groupDTO.getSid());
            mfollowersListView.setAdapter(followersAdapter);
            setDynamicHeight(mfollowersListView);
        } else
            mfollowersListView.setVisibility(View.GONE);
    }

    /**
     * Takes the RecyclerView's LinearLayoutManager, so it can only be built after getChannelFeeds
     * has set that manager. Each page it asks for is fetched by getSubmittedFeedsForChannel and
     * added to the list by processFeeds.
     */
    private class PaginationScrollListener extends EndlessRecyclerViewScrollListener {

        public PaginationScrollListener() {
            super((LinearLayoutManager) mFeedsRecyclerView.getLayoutManager());
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            getSubmittedFeedsForChannel(page);
        }
    }

    /**
     * Pages through locally stored feeds instead of the server, using the same layout manager
     * requirement as the server listener.
     */
    private class FeedSqlitePaginationScroll extends EndlessRecyclerViewScrollListener {

        public FeedSqlitePaginationScroll() {
            super((LinearLayoutManager) mFeedsRecyclerView.getLayoutManager());
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
          try
          {
              List<Feeds> feedsList=null;
              // Reads the next rows starting at the current item count. Example: with 10 rows
              // shown, the arguments are 10 and 20. New rows are added only when the list already
              // has entries, and the adapter is notified of the inserted range starting at the old
              // size.
              feedsList=iFeedHandler.getFeedsByChannelSid(groupDTO.getSid(),totalItemsCount,(totalItemsCount+10));
              if(feedsList!=null && feedsList.size()>0)
                  if(lstAdminFeedsDTO!=null && lstAdminFeedsDTO.size()>0)
                  {
                      int curSize = mFeedsRecyclerView.getAdapter().getItemCount();
                      lstAdminFeedsDTO.addAll(FeedsAssembler.convertFeedListToFeedsDTO(feedsList));
                      mFeedsRecyclerView.getAdapter().notifyItemRangeInserted(curSize, feedsList.size());
                  }
          }
          catch (Exception e){    Log.e(TAG,"error in loading next items in feeds sqlite for channelsid");  }

        }
    }


    /**
     * Created once and then reused, so every SQLite fallback attaches the same listener object.
     */
    private FeedSqlitePaginationScroll feedSqlitePaginationScroll=null;
    /**
     * An error reply falls back to SQLite only when feedCount is 0, and then swaps the server-page
     * listener for the SQLite one. A successful reply for a non-content-provider role is added to
     * a non-empty list. If it cannot be added, or the list is empty, a new adapter and server-page
     * listener are attached. An empty reply changes nothing.
     */
    private void processFeeds(String response, String channelSid) {
        ObjectMapper mapper2 = new ObjectMapper();
        try {
            if(response.contains("errorMessage"))
            {
                if(feedCount==0)
                {
                    List<Feeds> feeds=null;
                    feeds=getFeedsfromSqliteBasedOnChannel(groupDTO,feeds);
                    if(feeds!=null && feeds.size()>0)
                    {
                        lstAdminFeedsDTO=FeedsAssembler.convertFeedListToFeedsDTO(feeds);
                        AdminChannelFeedsAdapter feedsAdaptor= new AdminChannelFeedsAdapter(lstAdminFeedsDTO,mActivity,groupDTO.getSid());
                        mFeedsRecyclerView.setAdapter(feedsAdaptor);
                        if(paginationEndlessScroll!=null)
                            mFeedsRecyclerView.removeOnScrollListener(paginationEndlessScroll);
                        if(feedSqlitePaginationScroll==null)
                            feedSqlitePaginationScroll=new FeedSqlitePaginationScroll();
                        if(feedSqlitePaginationScroll!=null)
                            mFeedsRecyclerView.addOnScrollListener(feedSqlitePaginationScroll);
                    }
                }
            }
            else {
                List<FeedsDTO> feed= mapper2.readValue(response, new TypeReference<List<FeedsDTO>>() {});
                if(!CommonUtils.populateChannelRole(groupDTO.getSid()).equals(EnumConstants.Permission.CP))
                {
                    if(feed!=null && feed.size()>0)
                    {
                        if(lstAdminFeedsDTO!=null && lstAdminFeedsDTO.size()>0)
                        {
                            try {
                                int curSize = mFeedsRecyclerView.getAdapter().getItemCount();
                                lstAdminFeedsDTO.addAll(feed);
                                mFeedsRecyclerView.getAdapter().notifyItemRangeInserted(curSize, feed.size());
                            }
                            catch (Exception e)
                            {
                                lstAdminFeedsDTO= feed;
                                AdminChannelFeedsAdapter feedsAdaptor = new AdminChannelFeedsAdapter(lstAdminFeedsDTO, mActivity, groupDTO.getSid());
                                mFeedsRecyclerView.setAdapter(feedsAdaptor);
                                paginationEndlessScroll = new PaginationScrollListener();
                                mFeedsRecyclerView.addOnScrollListener(paginationEndlessScroll);
                                Log.d(TAG," feeds adapter attached");
                            }
                        }
                        else {
                            lstAdminFeedsDTO= feed;
                            AdminChannelFeedsAdapter feedsAdaptor = new AdminChannelFeedsAdapter(lstAdminFeedsDTO, mActivity, groupDTO.getSid());
                            mFeedsRecyclerView.setAdapter(feedsAdaptor);
                            paginationEndlessScroll = new PaginationScrollListener();
                            mFeedsRecyclerView.addOnScrollListener(paginationEndlessScroll);
                            Log.d(TAG," feeds adapter attached");
                        }
                    }
                }
                else
                {
                    // For content-provider users the parsed reply is not shown; the tab displays
                    // the locally stored feeds and pages through SQLite instead.
                    List<Feeds> lstFeeds=null;
                    lstFeeds=getFeedsfromSqliteBasedOnChannel(groupDTO,lstFeeds);
                    if(lstFeeds!=null && lstFeeds.size()>0)
                    {
                        lstAdminFeedsDTO = FeedsAssembler.convertFeedListToFeedsDTO(lstFeeds);
                    }
                    AdminChannelFeedsAdapter feedsAdaptor = new AdminChannelFeedsAdapter(lstAdminFeedsDTO,mActivity,groupDTO.getSid());
                    mFeedsRecyclerView.setAdapter(feedsAdaptor);
                    if(feedSqlitePaginationScroll==null)
                        feedSqlitePaginationScroll=new FeedSqlitePaginationScroll();
                    mFeedsRecyclerView.addOnScrollListener(feedSqlitePaginationScroll);
                }
            }
        } catch (Exception e) {
            Toast.makeText(mActivity,R.string.INTERNAL_SERVER_ERROR,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Keeps only channels where the user has a non-null role other than U. It returns null, not an
     * empty list, when the input is null or empty.
     */
    private List<NotificationGroupDTO> getChannelOwners(List<NotificationGroupDTO> allMyChannels) {
        List<NotificationGroupDTO> myChannels = null;
        if(allMyChannels!=null && allMyChannels.size()>0)
        {
            myChannels = new ArrayList<>();
        for(NotificationGroupDTO groupDTO:allMyChannels)
        {
            if(groupDTO.getCustomerRole()!=null && !groupDTO.getCustomerRole().equals(EnumConstants.Permission.U))
                myChannels.add(groupDTO);
        }
        }
        return myChannels;

    }

    /**
     * Same flow as processContentProviders, but builds the admin adapter with its three-argument
     * constructor. The current user is moved to the top of the list before the adapter is created.
     */
    private void processChannelAdmins(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if(response.contains("errorMessage"))
            {
                CommonErrorCode errorCode = mapper.readValue(response,new TypeReference<CommonErrorCode>(){});
                Log.w(TAG,errorCode.getErrorMessage());
            }
            else
            {
                List<NotificationGroupDTO> groupDTOs = mapper.readValue(response,new TypeReference<List<NotificationGroupDTO>>(){});
                reArrangeChannelAdmins(groupDTOs);
                channelAdminAdapter = new ChannelAdminAdapter(mActivity,groupDTOs,groupDTO.getSid());
                mChannelAdminView.setAdapter(channelAdminAdapter);
                setDynamicHeight(mChannelAdminView);
                if(groupDTOs==null || groupDTOs.size()==0)
                    mChannelAdminView.setVisibility(View.GONE);}

        } catch (Exception e) {
            Toast.makeText(mActivity,R.string.INTERNAL_SERVER_ERROR,Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Returns the first entry whose customer sid equals the signed-in user's sid from preferences,
     * and sets isOwner when found. An entry with a null customer sid throws, and the caller's
     * catch shows the error toast.
     */
    private NotificationGroupDTO getMatchItem(List<NotificationGroupDTO> groupDTOs ) {
        NotificationGroupDTO group= null;
        String currentUserSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        List<Integer> positons= new ArrayList<>();
        for(NotificationGroupDTO groupDTO : groupDTOs)
        {
            if(groupDTO.getCustomerSid().equals(currentUserSid)) {
                group = groupDTO;
                isOwner = true;
                break;
            }
        }
        return group;
    }

    /**
     * Works on the list in place. Example: [A, B, Me] becomes [Me, A, B]. When the user is not in
     * the list, this fragment's channel object is put at index 0 instead, so the list grows by
     * one.
     */
    public void reArrangeChannelAdmins(List<NotificationGroupDTO> items){
        NotificationGroupDTO group = getMatchItem(items);
        final int i= items.indexOf(group);
        if (i >= 0) {
            items.add(0, items.remove(i));
        }
        else
        {
            items.add(0,groupDTO);
        }
    }

    /**
     * Turns each request code into the role string that inviteUser later matches, so these strings
     * and the labels in inviteUser must stay identical. A cancelled or failed pick is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity mActivity = this.mActivity;
        if (resultCode == mActivity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICK_CONTENT_PROVIDER:
                    contactPicked(data,"Content Provider");
                    break;
                case RESULT_PICK_CONTACT_USERS:
                    contactPicked(data,"USER");
                    break;
                case RESULT_PICK_CONTACT_ADMIN:
                    contactPicked(data,"ADMIN");
                    break;

            }
        } else {
            Log.e(TAG, "Failed to pick contact");
        }
    }

    //Picks the contact information based on the request code.Needs to pass role information for sending invitation request
    private void contactPicked(Intent data,String role) {
        // Both fields are cleared before reading the new contact.
        ContentResolver cr = mActivity.getContentResolver();
        phone = null;
        email = null;
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        cur.moveToFirst();
        try {
            // getData() method will have the Content Uri of the selected contact
            Uri uri = data.getData();
            //Query the content uri
            cur.close();
            // Queries the URI returned by the picker; its "_id" column gives the contact id used
            // to look up the phone and email rows.
            cur = mActivity. getContentResolver().query(uri, null, null, null, null);
            cur.moveToFirst();

            int phoneIndex =cur.getColumnIndex("_id");
            // id of the selected contact
            String id = cur.getString(phoneIndex);
            name = cur.getString(cur.getColumnIndex(
                    ContactsContract.Contacts.DISPLAY_NAME));
            cur.close();

            Cursor pCur = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{id}, null);
            // A LinkedHashSet drops repeated numbers while keeping their order, which showDialog
            // relies on to match the tapped row to the right value.
            Set<String> numbers_list= new LinkedHashSet<>();
            while (pCur.moveToNext()) {
                numbers_list .add(pCur.getString(pCur.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER)));
            }
            pCur.close();

            // One number goes straight to checkUser; several open a choice dialog first. Email
            // addresses are looked up only when the contact has no phone number, and a contact
            // with neither sends nothing.
            if(numbers_list !=null && numbers_list.size()>0)
            {
                if(numbers_list.size()>1)
                {
                    showDialog(numbers_list,role,"PHONE");
                }
                else
                {
                    phone = numbers_list.iterator().next();
                    Log.i(TAG +"Phone :" , phone);
                    checkUser(phone,email,role);
                }
            }
            else
            {
                // phone and email are cleared at the start of each pick, so only this contact's
                // values are passed on to checkUser.
                if(phone==null)
                {
                    Cursor emailCur = cr.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    Set<String> email_list = new LinkedHashSet<>();
                    while (emailCur.moveToNext()) {
                        email_list .add(emailCur.getString(
                                emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                    }
                    emailCur.close();
                    if(email_list !=null && email_list.size()>0)
                    {
                        if(email_list.size()>1)
                        {
                            showDialog(email_list,role,"EMAIL");
                        }
                        else
                        {
                            email = email_list.iterator().next();
                            Log.i(TAG +"Email :" , email);
                            checkUser(phone,email,role);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Shows the dialog when the contact residing with more values
    private void showDialog(final Set<String> entries,final String role, final String from) {
        // The dialog rows come from the set's toArray, and the click handler rebuilds a list from
        // the same set. Both follow the set's iteration order, so the index `which` picks the
        // value that was shown. The -1 means no row starts selected, and tapping a row sends the
        // check at once.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.multiple_entries_found)
                .setSingleChoiceItems(entries.toArray(new String[entries.size()]), -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> list_values= new ArrayList<>(entries);
                        if(from.equals("PHONE"))
                        {
                            phone = list_values.get(which);
                            Log.i(TAG +"Phone :" , phone);
                        }
                        else if(from.equals("EMAIL")){
                            email = list_values.get(which);
                            Log.i(TAG +"Email :" , email);
                        }
                        // Both fields are sent; the other one stays null for this pick.
                        checkUser(phone,email,role);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the AlertDialog
        builder.create();
        builder.show();
    }

    //Checking the user information by sending primaryContact and email info to server
    private void checkUser(String phoneNo, String email, String role) {
        // Stores the role in the static ROLE for inviteUser to read later. The phone number keeps
        // only digits, commas and plus signs, and a result of exactly 10 characters gets "+91"
        // added in front. Example: "012-345 6789" becomes "0123456789" and then "+910123456789".
        // The company sid from preferences is sent as the companysid query parameter.
        Log.i(TAG,phoneNo+email);
        ROLE = role;
        String ph=null;
        if(phoneNo != null)
        {
            ph=phoneNo.replaceAll("[^0-9,+]", "");
            if(ph.length() == 10){
                ph="+91"+ph;
            }
        }
        CheckUserDTO checkUserDTO= new CheckUserDTO();
        checkUserDTO.setEmail(email);
        checkUserDTO.setPrimaryContact(ph);
        AsyncCommon common = new AsyncCommon(this,CHECKING_USER_KEY,mActivity);
        common.setRequestType(AsyncCommon.RequestType.POST);
        common.setRequestObject(checkUserDTO);
        List<com.galtetro.awgp.http.NameValuePair> valuePairs= new ArrayList<>();
        com.galtetro.awgp.http.NameValuePair valuePair = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info","companySid"),"companysid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.CUSTOMER_CHECKING,valuePairs);
        common.setUrl(url);

        if(CommonUtils.isInternetOn(mActivity))
            VolleyLoader.getInstance().execute(common);
        else
            Toast.makeText(mActivity,R.string.NO_INTERNET,Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the {page} placeholder with the page number from the listener and tags the request
     * with the channel sid, so processResponse sends the reply to processFeeds through its default
     * branch.
     */
    private void getSubmittedFeedsForChannel(int page) {
         List<NameValuePair> nameValuePairs = new ArrayList<>();
         NameValuePair valuePair = new NameValuePair(groupDTO.getSid(),"sid");
         nameValuePairs.add(valuePair);
         String url = HttpCall.getGetUrl(URLConstants.GET_SUBMITTED_FEEDS,nameValuePairs);
         url = url.replace("{page}",String.valueOf(page));
         AsyncCommon commonRecentFeeds= new AsyncCommon(this,groupDTO.getSid(),mActivity);
         commonRecentFeeds.setUrl(url);
         commonRecentFeeds.setRequestType(AsyncCommon.RequestType.GET);
         VolleyLoader.getInstance().execute(commonRecentFeeds);
     }

    /**
     * Either attach callback sets mActivity, so it is assigned whichever one the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an Activity context is stored, which avoids a failed cast when the fragment is
        // attached with some other kind of context.
        if (context instanceof Activity){
            mActivity =(Activity) context;
        }
    }
}
