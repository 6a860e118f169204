/*
 * Shows a feed list in a RecyclerView that draws on both a local SQLite cache and the server, and
 * also offers a separate Gurucharanome view chosen by the "GURUCHARANOME" intent extra. onCreate
 * opens the databases and calls setFeeds, which either reads the first cached page and then asks
 * the server for anything newer, or asks the server for a first page when the cache is empty.
 * Every server request goes through VolleyLoader with a key string, and its reply comes back to
 * processResponse, which routes on that key. The shared mIsLoading flag decides whether a reply
 * replaces the list or is appended to it. The scroll listener pages through the cache first and
 * then the server, and a local broadcast collects announced feeds behind a tap-to-load banner.
 */
package com.galtetro.awgp.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseNavigationMenuActivity;
import com.galtetro.awgp.adaptors.GuruCharanomeAdapter;
import com.galtetro.awgp.adaptors.MyFeedsAdapter;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.FeedsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Feeds;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.FeedsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IFeedsHandler;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.FeedsByTimeDTO;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.dto.FeedsReviewStatusAndSidsDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.UpdateAppDTO;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

/**
 * Shows the list of feeds that basically hit the API in below fashion
 * <ul>
 * <li>Whenever coming to this activity, for the very first time it hits the local SQLITE DB</li>
 * <li>Loads 10 feeds at a time from SQLITE and on scroll down takes the next 10 feeds and so on..</li>
 * <li>After the first loading is done, it hits the server to see if there is anything new</li>
 * <li>If there is new feed, an alert is shown and on tap it gets added to the existing list</li>
 * <li>While fetching the new feeds, it fetches latest to oldest limiting to 10.</li>
 * <li>This is how incremental fetching happen</li>
 * </ul>
 *
 */
public class FeedsActivity extends BaseNavigationMenuActivity implements ICallBack {

    /**
     * Seconds since the epoch, written in onCreate; the shown code never reads it.
     */
    public static long time;
    /**
     * Request keys handed to AsyncCommon; processResponse switches on these strings, so each key
     * must stay distinct and keep a matching case there.
     */
    private final static String RECEIVE_INTIAL_FEEDS_KEY = "RECEIVE_INTIAL_FEEDS_KEY";
    private final static String MY_CHANNELS = "MY_CHANNELS";
    private final static String RECEIVE_FEED_BY_SID = "feedBySid";
    private final static String RECEIVE_INTIAL_GURUCHARANOME_FEEDS_KEY = "RECEIVE_INTIAL_GURUCHARANOME_FEEDS_KEY";
    private static final String RECEIVE_NEW_FEEDS_KEY = "RECEIVE_NEW_FEEDS_KEY";
    private static final String UPDATE_REQUEST = "UPDATE_REQUEST";
    private static final String TAG = FeedsActivity.class.getName();
    /**
     * Row count of the SQLite feed table as last read by loadmorefeeds; being static, it is shared
     * by every instance of this activity.
     */
    private static long feedCount = 0l;
    RecyclerView mRecyclerView;
    MyFeedsAdapter feedsListAdapter;
    GuruCharanomeAdapter guruCharanomeAdapter;
    /**
     * Backing list of feedsListAdapter; the adapter holds this same list, so code adds to it in
     * place and then notifies the adapter rather than building a new one.
     */
    List<FeedsDTO> mFeedsDTOList;
    List<FeedsDTO> mGurucharanomeFeedsDTOList;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Page size sent as the request limit, and also the smallest item count at which the scroll
     * listener will page.
     */
    private int PAGE_SIZE = 10;
    /**
     * True while a request whose reply must be appended rather than replace the list is
     * outstanding; the scroll listener does nothing while it is set, and the response handlers
     * reset it.
     */
    Boolean mIsLoading = false;
    private FloatingActionsMenu menuMultipleActions;
    private SQLiteDatabase sqLiteReadDatabase;
    private SQLiteDatabase sqLiteWriteDatabase;
    private IFeedsHandler iFeedsHandler;
    /**
     * Decides whether a page fetched by scrolling is also written to SQLite; it is set when the
     * adapter or the cache holds fewer than 100 feeds.
     */
    private boolean isFeedSaveSQLite = false;
    /**
     * Feeds announced by broadcast that are waiting for the user to tap the banner; it is set to
     * null when the request for them is sent.
     */
    private List<FeedsDTO> mFeedsSid;
    private DrawerLayout drawer;
    private String[] requiredAppPermissions = {Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Parses a JSON list of feeds from the "message" entry of the FEED_DATA bundle and puts it at
     * the top of the Gurucharanome list; it needs mGurucharanomeFeedsDTOList and
     * guruCharanomeAdapter to exist, and any failure is only printed.
     */
    private BroadcastReceiver mGurucharanomeFeedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle message = intent.getBundleExtra("FEED_DATA");
            Log.d("Feeds Activity receiver mGurucharanomeFeedReceiver", "Got message: " + message.getString("message"));
            ObjectMapper mapper = new ObjectMapper();
            List<FeedsDTO> mGurucharanomeFeedsDTOListTemp;
            try {
                // TypeFactory.collectionType builds the List<FeedsDTO> type Jackson needs, because
                // generic types are erased at runtime.
                mGurucharanomeFeedsDTOListTemp = mapper.readValue(message.getString("message"), TypeFactory.collectionType(List.class, FeedsDTO.class));
                mGurucharanomeFeedsDTOList.addAll(0, mGurucharanomeFeedsDTOListTemp);
                guruCharanomeAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Registered for NEW_FEED_BROADCAST in initializationFeedsContent; it parses the announced
     * feeds, queues them in mFeedsSid and shows the new-feed banner.
     */
    private BroadcastReceiver mFeedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle message = intent.getBundleExtra("FEED_DATA");
            Log.d("Feeds Activity receiver mFeedReceiver", "Got message: "
                    + message.getString("message"));
            ObjectMapper mapper = new ObjectMapper();
            List<FeedsDTO> mFeedsDTOListTemp;
            try {
                mFeedsDTOListTemp = mapper.readValue(message.getString("message"),
                        TypeFactory.collectionType(List.class, FeedsDTO.class));

                // Only the first element's tagline is checked, so a batch that starts with a
                // Gurucharanome post is not queued at all, yet the banner still appears. An empty
                // list makes get(0) throw, and the catch then skips the banner.
                if (!mFeedsDTOListTemp.get(0).getTagline().equals("GuruCharanome feed post")) {
                    // If earlier announcements are still untapped, the new ones are added to them;
                    // otherwise the parsed list itself becomes the queue.
                    if (mFeedsSid != null && mFeedsSid.size() > 0) {
                        mFeedsSid.addAll(mFeedsDTOListTemp);
                    } else {
                        mFeedsSid = mFeedsDTOListTemp;
                    }
                }
                showAlertForNewFeed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate - START");
        super.onCreate(savedInstanceState);
        // The read and write handles taken here are what feedsFetching and
        // processFeedsResponseReceived pass to FeedsHandler.
        AWGPSqliteHelper galtetroSqliteHelper = AWGPSqliteHelper.getInstance(this);
        sqLiteReadDatabase = galtetroSqliteHelper.getReadableDatabase();
        sqLiteWriteDatabase = galtetroSqliteHelper.getWritableDatabase();
        setContentView(R.layout.activity_feeds);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_feeds));
        checkAppPermissions(R.string.str_msg_apppermission_rationale_feedsact, 14, requiredAppPermissions);
        // The super-admin flag is true only when the stored "GURUCHARANOME" preference is the text
        // "true".
        String prefValue = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "GURUCHARANOME");
        CommonUtils.isSuperAdmin = (!CommonUtils.isEmpty(prefValue)
                && prefValue.equals(String.valueOf(true))) ? true : false;
        mRecyclerView = (RecyclerView) findViewById(R.id.feeds_recyclerview);
        // This first setFeeds call registers the broadcast receiver and starts the first load, so
        // mRecyclerView must already be found before it.
        setFeeds(true);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        CommonUtils.setNavigationHeaderDetails(navigationView);
        time = System.currentTimeMillis() / 1000;

        mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);

        // Holds the time in milliseconds of the last successful update check. A value equal to the
        // key name itself is treated as no stored time, which leaves prev_time at 0.
        String prefsDate = PreferencesUtils.getSharedPreferenceValue(
                "UTILS", "UPDATE_TIME");
        long prev_time = 0;
        if (!prefsDate.equals("UPDATE_TIME") && prefsDate != null)
            try {
                prev_time = Long.parseLong(prefsDate);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        // 86,400,000 ms. For example, a check stored 90,000,000 ms ago exceeds one day and
        // triggers a new check, and prev_time 0 always exceeds it.
        final long ONE_DAY = 1000 * 60 * 60 * 24;

        // UPDATE_FLAG becomes true after a successful update reply, so further checks are skipped
        // until onBackPressed or onDestroy clears it.
        if (!CommonUtils.UPDATE_FLAG) {
            if (prefsDate == null || (System.currentTimeMillis() - prev_time) > ONE_DAY) {
                Log.d(TAG + "Current :", String.valueOf(System.currentTimeMillis()));
                Log.d(TAG + "Prev :", String.valueOf(prev_time));
                checkForUpdate();
            }
        }


    }

    /**
     * Posts {"appKey": "AWGP"} without a progress loader; the reply arrives in processResponse
     * under UPDATE_REQUEST and is handled by appUpdateResponse.
     */
    private void checkForUpdate() {
        AsyncCommon common = new AsyncCommon(this, UPDATE_REQUEST,
                this);
        common.setRequestType(AsyncCommon.RequestType.POST);
        Map<String, String> appKey = new HashMap<>();
        appKey.put("appKey", "AWGP");
        common.setRequestObject(appKey);
        common.setLoaderRequired(false);
        common.setUrl(URLConstants.APP_UPDATE_CHECK);
        VolleyLoader.getInstance().execute(common);
    }

    private void initializationGurucharanomeFeedsContent() {
    }

    /**
     * Runs only when setFeeds is called with isInit true, so the receiver is registered once;
     * onDestroy unregisters it.
     */
    private void initializationFeedsContent() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mFeedReceiver,
                new IntentFilter("NEW_FEED_BROADCAST"));
        menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        // The floating action menu is shown to anyone who is not a plain user; processMyChannels
        // checks the role again once the channels arrive.
        if (!CommonUtils.isUser()) {
            setUpActionMenu();
        } else {
            menuMultipleActions.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the action menu with its buttons set up. Also called when the roles arrive after
     * onCreate, so that a user who gets a role finds working buttons.
     */
    private void setUpActionMenu() {
        menuMultipleActions.setVisibility(View.VISIBLE);
        FloatingActionButton mPost_Action = (FloatingActionButton) findViewById(R.id.donate_action);
        FloatingActionButton mPost_Donation_Action = (FloatingActionButton) findViewById(R.id.action_two);
        FloatingActionButton mCreate_Channel_Action = (FloatingActionButton) findViewById(R.id.action_three);
        // Holders of the CP role lose the create-channel button; every other role gets it with its
        // title, icon and listener.
        if (CommonUtils.populateUserRole().equals(EnumConstants.Permission.CP)) {
            mCreate_Channel_Action.setVisibility(View.GONE);
        } else {
            mCreate_Channel_Action
                    .setTitle(getString(R.string.create_channel));
            mCreate_Channel_Action.setIconDrawable(ContextCompat
                    .getDrawable(this,
                            R.drawable.create_channel_icon));
            mCreate_Channel_Action
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mChannelCreationIntent = new Intent(
                                    FeedsActivity.this,
                                    CreateChannelActivity.class);
                            startActivity(mChannelCreationIntent);
                            menuMultipleActions.collapse();
                        }
                    });
        }
        // Each call sets the click listeners again, which replaces the earlier ones, so calling
        // this a second time from processMyChannels is harmless.
        mPost_Action
                .setTitle(getString(R.string.feed_post));
        mPost_Action.setIconDrawable(ContextCompat
                .getDrawable(this, R.drawable.post_icon));
        mPost_Action
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mPost_Feed_Intent = new Intent(
                                FeedsActivity.this,
                                PostFeedActivity.class);
                        startActivity(mPost_Feed_Intent);
                        menuMultipleActions.collapse();
                    }
                });
        mPost_Donation_Action.setTitle(getString(R.string.post_donation));
        mPost_Donation_Action.setIconDrawable(ContextCompat
                .getDrawable(this, R.drawable.donation_icon));
        mPost_Donation_Action
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mChannelCreationIntent = new Intent(
                                FeedsActivity.this,
                                PostDonationActivity.class);
                        startActivity(mChannelCreationIntent);
                        menuMultipleActions.collapse();
                    }
                });
    }

    /**
     * Requests the Gurucharanome feeds with the stored sid as the SuperAdminSid parameter. When
     * offline, nothing is requested and no list is attached.
     */
    private void gurucharanomeFeedsFetching() {
        if (CommonUtils.isInternetOn(this)) {
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            NameValuePair valuePair = new NameValuePair(PreferencesUtils.getSharedPreferenceValue(
                    "Basic_Info", "sid"), "SuperAdminSid");
            valuePairs.add(valuePair);
            String url = HttpCall.getGetUrl(URLConstants.GURUCHARANOME_FEEDS_PULLING_WITH_PAGE, valuePairs);
            AsyncCommon common = new AsyncCommon(this, RECEIVE_INTIAL_GURUCHARANOME_FEEDS_KEY, this);
            common.setRequestType(AsyncCommon.RequestType.GET);
            common.setUrl(url);
            VolleyLoader.getInstance().execute(common);
        }

    }

    /**
     * Shows an informative message about new feeds
     */
    private void showAlertForNewFeed() {
        // The click listener reads mFeedsSid at tap time, not when the banner is built, so feeds
        // announced after the banner appeared are included in the tap.
        final TextView new_feed_text = (TextView) findViewById(R.id.new_feed);
        new_feed_text.setText(getString(R.string.new_feed));
        new_feed_text.setVisibility(View.VISIBLE);
        new_feed_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_feed_text.setVisibility(View.GONE);
                updateFeedToMyFeed(mFeedsSid);
            }
        });
    }

    /**
     * Update the new feeds at top of UI
     *
     * @param mFeedsDTOListTemp
     */
    private void updateFeedToMyFeed(List<FeedsDTO> mFeedsDTOListTemp) {
        // Sends the sids of the queued feeds, limited to the PUBLISHED and PUBLISHED_WA review
        // states. A null or empty queue does nothing, and when offline the queue is kept so a
        // later tap can try again.
        FeedsReviewStatusAndSidsDTO feedsReviewStatusAndSidsDTO = new FeedsReviewStatusAndSidsDTO();
        List<String> status = new ArrayList<String>();
        status.add(String.valueOf(EnumConstants.FeedReviewStatus.PUBLISHED));
        status.add(String.valueOf(EnumConstants.FeedReviewStatus.PUBLISHED_WA));
        if (mFeedsDTOListTemp != null && mFeedsDTOListTemp.size() > 0) {
            List<String> lstFeedSid = new ArrayList<String>();
            for (FeedsDTO feedsDTO : mFeedsDTOListTemp) {
                lstFeedSid.add(feedsDTO.getSid());
            }
            feedsReviewStatusAndSidsDTO.setReviewStatusList(status);
            feedsReviewStatusAndSidsDTO.setFeedSidList(lstFeedSid);

            if (CommonUtils.isInternetOn(this)) {
                // The queue is cleared before the request goes out, so announcements that arrive
                // meanwhile start a fresh batch; the reply goes to updateFeedsTOFeedsList with
                // isShowNewFeed false, which inserts the feeds at once.
                mFeedsSid = null;
                AsyncCommon common = new AsyncCommon(this,
                        RECEIVE_FEED_BY_SID, this);
                common.setRequestType(AsyncCommon.RequestType.POST);
                common.setRequestObject(feedsReviewStatusAndSidsDTO);
                common.setUrl(URLConstants.RECEIVE_FEEDS_V2_FEED_SID_PUBLISHED
                        + PreferencesUtils.getSharedPreferenceValue(
                        "Basic_Info",
                        "sid"));

                VolleyLoader.getInstance().execute(common);
            }
        }

    }

    private void feedsFetching() {
        Log.i(TAG, "feedsFetching");
        final TextView new_feed_text = (TextView) findViewById(R.id.new_feed);
        // Hides any banner left from before, since this load builds the list from scratch.
        new_feed_text.setVisibility(View.GONE);
        List<String> status = new ArrayList<String>();
        status.add(String.valueOf(EnumConstants.FeedReviewStatus.PUBLISHED));
        status.add(String.valueOf(EnumConstants.FeedReviewStatus.PUBLISHED_WA));
        // The channel and role request is sent whether or not the cache holds feeds.
        getChannelsWithRoles();
        List<Feeds> lstFeeds = null;
        try {
            if (iFeedsHandler == null)
                iFeedsHandler = new FeedsHandler(sqLiteReadDatabase, sqLiteWriteDatabase);
            //limit 0 and 10 for first time
            lstFeeds = iFeedsHandler.getAllFeeds(0, 10);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
        }
        //Feeds found in local SQLITE are shown first, then the server is checked for newer ones
        if (lstFeeds != null && lstFeeds.size() > 0) {
            // A layout manager is set with every adapter because the scroll listener reads
            // mLinearLayoutManager.
            mLinearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mFeedsDTOList = new ArrayList<>();
            for (Feeds feeds : lstFeeds) {
                FeedsDTO feedsDTO = FeedsAssembler.convertFeedDtoToFeeds(feeds);
                mFeedsDTOList.add(feedsDTO);
            }
            feedsListAdapter = new MyFeedsAdapter(mFeedsDTOList, this);
            mRecyclerView.setAdapter(feedsListAdapter);
            if (CommonUtils.isInternetOn(FeedsActivity.this)) {
                //we want to hit the server to see if we have anything new
                mIsLoading = true;
                String maxDate = null;
                try {
                    // The newest stored date is parsed as "yyyy-MM-dd HH:mm:ss" in UTC. If it is
                    // empty or cannot be read, no after-time is set, and the request is limited
                    // only by now and PAGE_SIZE.
                    maxDate = iFeedsHandler.getMaxDate();
                    Log.i("maxDate", maxDate);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                //fetch the feeds published after the latest stored one
                FeedsByTimeDTO feedsByTimeDTO = new FeedsByTimeDTO();
                if (!CommonUtils.isEmpty(maxDate)) {
                    feedsByTimeDTO.setAfterTime(CommonDateUtils.getDateByString(maxDate, "yyyy-MM-dd HH:mm:ss", "UTC"));
                }
                feedsByTimeDTO.setBeforeTime(Calendar.getInstance().getTime());
                feedsByTimeDTO.setLimit(PAGE_SIZE);
                feedsByTimeDTO.setStatus(status);
                AsyncCommon common = new AsyncCommon(this,
                        RECEIVE_NEW_FEEDS_KEY, this);
                common.setRequestType(AsyncCommon.RequestType.POST);
                common.setRequestObject(feedsByTimeDTO);
                common.setLoaderRequired(false);
                common.setUrl(URLConstants.RECEIVE_ALL_PUBLISHED_FEEDS
                        + PreferencesUtils.getSharedPreferenceValue(
                        "Basic_Info",
                        "sid"));

                VolleyLoader.getInstance().execute(common);
            }
        } else {
            // Empty cache path: the reply comes back under RECEIVE_INTIAL_FEEDS_KEY while
            // mIsLoading is false, so processFeedsResponseReceived builds the list fresh and
            // caches it. When offline, no list is shown.
            if (CommonUtils.isInternetOn(this)) {
                FeedsByTimeDTO feedsByTimeDTO = new FeedsByTimeDTO();
                feedsByTimeDTO.setBeforeTime(Calendar.getInstance().getTime());
                feedsByTimeDTO.setLimit(PAGE_SIZE);
                feedsByTimeDTO.setStatus(status);
                try {
                    // The request is serialised here only so that it can be logged; the object
                    // itself is what gets sent.
                    String content = new ObjectMapper().writeValueAsString(feedsByTimeDTO);
                    Log.i(TAG, content);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                AsyncCommon common = new AsyncCommon(this,
                        RECEIVE_INTIAL_FEEDS_KEY, this);
                common.setRequestType(AsyncCommon.RequestType.POST);
                common.setRequestObject(feedsByTimeDTO);
                common.setUrl(URLConstants.RECEIVE_ALL_PUBLISHED_FEEDS
                        + PreferencesUtils.getSharedPreferenceValue(
                        "Basic_Info",
                        "sid"));
                Log.e("URL", URLConstants.RECEIVE_ALL_PUBLISHED_FEEDS
                        + PreferencesUtils.getSharedPreferenceValue(
                        "Basic_Info",
                        "sid"));
                VolleyLoader.getInstance().execute(common);

            }
        }
    }

    /**
     * Fetches the user's channels with their roles, but only when a sid is stored and the device
     * is online; the reply is handled by processMyChannels.
     */
    private void getChannelsWithRoles() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String customerSId = PreferencesUtils.getSharedPreferenceValue(
                "Basic_Info", "sid");
        if (!CommonUtils.isEmpty(customerSId) && CommonUtils.isInternetOn(this)) {
            NameValuePair valuePair = new NameValuePair(customerSId,
                    "sid");
            nameValuePairs.add(valuePair);
            String url = HttpCall.getGetUrl(URLConstants.MY_CHANNELS,
                    nameValuePairs);
            AsyncCommon common = new AsyncCommon(this,
                    MY_CHANNELS, this);
            common.setUrl(url);
            common.setRequestType(AsyncCommon.RequestType.GET);
            common.setLoaderRequired(false);
            VolleyLoader.getInstance().execute(common);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * @param isInit true- in the first it gets called/ false - sub sequent it is invoked
     */
    private void setFeeds(boolean isInit) {
        // The intent extra fixes the mode for this activity's whole life; onBackPressed and
        // loadmorefeeds read the same extra.
        boolean isGuruCharanomeView = getIntent().getBooleanExtra("GURUCHARANOME", false);
        if (isGuruCharanomeView) {
            //show gurucharanome feeds only
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle("Gurucharanome");
            if (isInit)
                initializationGurucharanomeFeedsContent();
            gurucharanomeFeedsFetching();
        } else {
            // show the normal feeds
            if (isInit) {
                initializationFeedsContent();
            }
            feedsFetching();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Collapses an expanded action menu when a press lands outside it. Raw screen coordinates
        // are compared with the menu's global visible rect, and the event is still passed on as
        // usual.
        if (menuMultipleActions != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (menuMultipleActions.isExpanded()) {
                Rect outRect = new Rect();
                menuMultipleActions.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    menuMultipleActions.collapse();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // In Gurucharanome mode, back behaves as usual. Otherwise the first press only collapses
        // an open menu, and the next one finishes this activity and brings up the home screen.
        boolean isGuruCharanomeView = getIntent().getBooleanExtra("GURUCHARANOME", false);
        if (isGuruCharanomeView) {
            super.onBackPressed();
        } else {
            if (menuMultipleActions.isExpanded()) {
                menuMultipleActions.collapse();
            } else {
                super.onBackPressed();
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            }

            // Clearing the flag lets the next onCreate run the update check again, still subject
            // to the one-day rule.
            CommonUtils.UPDATE_FLAG = false;
        }


    }

    /**
     * Do processing of the response received
     *
     * @param key      key
     * @param response String response
     */
    @Override
    public void processResponse(String key, String response) {
        // Keys that match no case are ignored. RECEIVE_NEW_FEEDS_KEY shows a banner first, while
        // RECEIVE_FEED_BY_SID inserts the feeds at once.
        switch (key) {
            case RECEIVE_FEED_BY_SID:
                updateFeedsTOFeedsList(response, false);
                break;
            case RECEIVE_NEW_FEEDS_KEY:
                updateFeedsTOFeedsList(response, true);
                break;
            case RECEIVE_INTIAL_FEEDS_KEY:
                Log.i("processFeedsResponseReceived(RECEIVE_INTIAL_FEEDS_KEY) : ", response);
                processFeedsResponseReceived(response);
                break;
            case MY_CHANNELS:
                processMyChannels(response);
                break;
            case RECEIVE_INTIAL_GURUCHARANOME_FEEDS_KEY:
                processGurucharanomeFeedsResponseReceived(response);
                break;
            case UPDATE_REQUEST:
                appUpdateResponse(response);
                break;
        }
    }

    private void appUpdateResponse(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // An error body is recognised by the substring "errorMessage"; it is parsed but not
            // shown to the user.
            if (response.contains("errorMessage")) {
                CommonErrorCode commonErrorCode = mapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
            } else {
                // On success the check is marked as done for this process, and the current
                // milliseconds are stored as the time of the last check that onCreate compares
                // against.
                CommonUtils.UPDATE_FLAG = true;
                PreferencesUtils.initiateSharedPreferences(FeedsActivity.this, "UTILS");
                PreferencesUtils.setSharedPreferenceValue("UTILS", "UPDATE_TIME", String.valueOf(System.currentTimeMillis()));
                UpdateAppDTO updateAppDTOList = mapper.readValue(response, UpdateAppDTO.class);
                checkUpdateResponse(updateAppDTOList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            Toast.makeText(FeedsActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    private void checkUpdateResponse(UpdateAppDTO updateAppDTOList) {
        // The server version is parsed as a float and then truncated. For example, "15.7" becomes
        // 15, which is above 14 and shows the popup, while "14.9" becomes 14 and shows nothing.
        float vCode = Float.parseFloat(updateAppDTOList.getCurVersion());
        int versionCode = 14;
        if (versionCode < (int) vCode) {
            // Only the exact text "SOFT" gives a dismissable popup. Any other value counts as a
            // hard update and stores "0" as the check time, so prev_time is 0 on the next launch
            // and the check runs again.
            if (updateAppDTOList.getIsUpdate().equals("SOFT")) {
                showUpgradePopup(false);
            } else {
                //Show hard update popup
                PreferencesUtils.setSharedPreferenceValue("UTILS", "UPDATE_TIME", "0");
                showUpgradePopup(true);
            }
        }
    }

    /**
     * With cancelFlag true, the dialog cannot be dismissed by back or by an outside tap, which
     * leaves the upgrade button as the only way out.
     */
    private void showUpgradePopup(boolean cancelFlag) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.upgrade_popup);
        Button upgradeBtn = (Button) dialog.findViewById(R.id.upgradeBtn);
        if (cancelFlag)
            dialog.setCancelable(false);
        else
            dialog.setCancelable(true);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The market: scheme is tried first. If no app handles it, the store's web page is
                // opened instead, and in both cases the activity then finishes.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.galtetro.awgp")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.galtetro.awgp")));
                }
                FeedsActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Adds the feeds received from the server to the top of my feeds
     *
     * @param response
     * @param isShowNewFeed
     */
    private void updateFeedsTOFeedsList(String response, boolean isShowNewFeed) {
        // An error body is parsed and then ignored, and an empty reply shows a toast. Otherwise
        // the feeds are either put behind a banner (isShowNewFeed true) or inserted straight away.
        ObjectMapper mapper = new ObjectMapper();
        List<FeedsDTO> lstNotificationFeeds;
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode commonErrorCode = mapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
            } else if (CommonUtils.isEmpty(response)) {
                Toast.makeText(getApplicationContext(), "Sorry no requests!", Toast.LENGTH_SHORT).show();
            } else {
                lstNotificationFeeds = mapper.readValue(response,
                        TypeFactory.collectionType(List.class, FeedsDTO.class));
                if (isShowNewFeed) {
                    final TextView new_feed_text = (TextView) findViewById(R.id.new_feed);
                    // The banner shows the count, for example 3 feeds give "3 + " followed by the
                    // new-feed text.
                    new_feed_text.setText(lstNotificationFeeds.size() + " + " + getString(R.string.new_feed));
                    new_feed_text.setVisibility(View.VISIBLE);
                    new_feed_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new_feed_text.setVisibility(View.GONE);
                            updateAndJumpToNewFeeds(lstNotificationFeeds);
                        }
                    });
                } else {
                    updateAndJumpToNewFeeds(lstNotificationFeeds);
                }
            }
            // Clears the flag set in feedsFetching so that scrolling can page again.
            mIsLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            Toast.makeText(FeedsActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saving to local sqlite and loading to adapter of UI
     *
     * @param lstNotificationFeeds
     */
    private void updateAndJumpToNewFeeds(List<FeedsDTO> lstNotificationFeeds) {
        // Prepends the feeds, upserts them into SQLite and scrolls to the top. When the list
        // already exists, the adapter holds it, so a notify is enough; otherwise a list, layout
        // manager and adapter are built here.
        if (mFeedsDTOList != null) {
            mFeedsDTOList.addAll(0, lstNotificationFeeds);
            saveFeedsInSqlite(lstNotificationFeeds);
        } else {
            mFeedsDTOList = new ArrayList<>();
            mFeedsDTOList.addAll(0, lstNotificationFeeds);
            feedsListAdapter = new MyFeedsAdapter(mFeedsDTOList, FeedsActivity.this);
            // No list was shown yet, so the new adapter is attached here.
            mLinearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setAdapter(feedsListAdapter);
            saveFeedsInSqlite(lstNotificationFeeds);
        }
        feedsListAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * While mIsLoading is false, the reply replaces the Gurucharanome list and a new adapter is
     * attached; while it is true, the reply is appended and the flag is cleared.
     */
    private void processGurucharanomeFeedsResponseReceived(String response) {
        ObjectMapper mapper = new ObjectMapper();
        List<FeedsDTO> mGurucharanomeFeedsDTOListTemp;
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode commonErrorCode = mapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                Toast.makeText(this, commonErrorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else if (CommonUtils.isEmpty(response)) {
                Toast.makeText(getApplicationContext(), "Sorry no requests!", Toast.LENGTH_SHORT).show();
            } else if (!mIsLoading) {
                mLinearLayoutManager = new LinearLayoutManager(this);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                mGurucharanomeFeedsDTOList = mapper.readValue(response,
                        TypeFactory.collectionType(List.class, FeedsDTO.class));
                guruCharanomeAdapter = new GuruCharanomeAdapter(mGurucharanomeFeedsDTOList, FeedsActivity.this);
                mRecyclerView.setAdapter(guruCharanomeAdapter);
            } else {
                mGurucharanomeFeedsDTOListTemp = mapper.readValue(response,
                        TypeFactory.collectionType(List.class, FeedsDTO.class));
                // The count is taken before adding so that it marks where the new range starts.
                // For example, 10 shown plus 10 received gives notifyItemRangeInserted(10, 10).
                int curSize = guruCharanomeAdapter.getItemCount();
                mGurucharanomeFeedsDTOList.addAll(mGurucharanomeFeedsDTOListTemp);
                guruCharanomeAdapter.notifyItemRangeInserted(curSize, mGurucharanomeFeedsDTOListTemp.size());
                mIsLoading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            Toast.makeText(FeedsActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles both the first server page and every later page, including pages read from SQLite
     * that loadmorefeeds serialises and passes in here. A null response is ignored, and an error
     * body only clears mIsLoading.
     */
    private void processFeedsResponseReceived(String response) {
        ObjectMapper mapper = new ObjectMapper();
        List<FeedsDTO> mFeedsDTOListTemp;
        int curSize;
        try {
            if (response != null) {
                if (response.contains("errorMessage")) {
                    mIsLoading = false;
                    CommonErrorCode commonErrorCode = mapper.readValue(response,
                            new TypeReference<CommonErrorCode>() {
                            });

                } else {
                    // The handler is created here as well because this path can run before
                    // feedsFetching has created it, as happens when the cache was empty.
                    if (iFeedsHandler == null) {
                        iFeedsHandler = new FeedsHandler(sqLiteReadDatabase, sqLiteWriteDatabase);
                    }
                    // First load: the parsed list becomes mFeedsDTOList, is saved to SQLite and
                    // gets a new adapter.
                    if (!mIsLoading) {
                        mLinearLayoutManager = new LinearLayoutManager(this);
                        mRecyclerView.setLayoutManager(mLinearLayoutManager);
                        mFeedsDTOList = mapper.readValue(response,
                                TypeFactory.collectionType(List.class, FeedsDTO.class));
                        saveFeedsInSqlite(mFeedsDTOList);
                        feedsListAdapter = new MyFeedsAdapter(mFeedsDTOList, FeedsActivity.this);
                        mRecyclerView.setAdapter(feedsListAdapter);
                    } else {
                        Log.i("Next Items", "Reloading");
                        mFeedsDTOListTemp = mapper.readValue(response,
                                TypeFactory.collectionType(List.class, FeedsDTO.class));
                        curSize = feedsListAdapter.getItemCount();
                        // Pages are cached while the adapter holds fewer than 100 items. At 100 or
                        // more, the flag keeps whatever value loadmorefeeds gave it, so for
                        // example a page arriving at 90 items is saved.
                        if (curSize < 100)
                            isFeedSaveSQLite = true;
                        if (mFeedsDTOList != null) {
                            mFeedsDTOList.addAll(mFeedsDTOListTemp);
                        } else {
                            mFeedsDTOList = new ArrayList<>();
                            mFeedsDTOList.addAll(mFeedsDTOListTemp);
                        }
                        // Saving also requires a connection at the time the reply is handled.
                        if (isFeedSaveSQLite && CommonUtils.isInternetOn(FeedsActivity.this)) {
                            saveFeedsInSqlite(mFeedsDTOListTemp);
                        }
                        // Only the appended range is announced, so the rows already shown are not
                        // rebound.
                        feedsListAdapter.notifyItemRangeInserted(curSize, mFeedsDTOListTemp.size());
                        mIsLoading = false;
                    }
                    Log.d("Feed Response :", response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            Toast.makeText(FeedsActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * We want to store in to sqlite since next time when for example a user press on feed back,
     * he should be able to load the last feed data from SQLITE
     *
     * @param feedsDTOs List<FeedsDTO>
     */
    private void saveFeedsInSqlite(List<FeedsDTO> feedsDTOs) {
        //for each check if we have it in sqlite already then update it else save it
        for (FeedsDTO feedsDTO : feedsDTOs) {
            // Upserts each feed keyed by its sid and its owner's sid. If the lookup throws, or
            // returns null so that getId throws, the feed is treated as new and inserted.
            String sid = feedsDTO.getSid();
            Feeds feed;
            try {
                Feeds existingFeed = iFeedsHandler.getFeedBySidAndOwnerSid(sid, feedsDTO.getOwnerInfoDTO().getSid());
                feed = FeedsAssembler.convertFeedsToFeedDto(feedsDTO);
                // Reusing the stored id makes updateFeed overwrite the existing row instead of
                // adding a duplicate.
                feed.setId(existingFeed.getId());
                iFeedsHandler.updateFeed(feed);
            } catch (Exception e) {
                //no existing entry, save a new one
                feed = FeedsAssembler.convertFeedsToFeedDto(feedsDTO);
                try {
                    iFeedsHandler.saveFeed(feed);
                } catch (Exception e1) {
                    // A failed insert is only logged, and the loop goes on with the next feed.
                    Log.e(TAG, e1.toString());
                }
            }
        }

    }

    //Scroll listener - if the current position reaches the last four items and it is not loading, it will
    //fetch from Currentitem +10
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // mLinearLayoutManager is assigned whenever an adapter is attached, and this listener
            // relies on it.
            int visibleItemCount = mLinearLayoutManager.getChildCount();
            int totalItemCount = mLinearLayoutManager.getItemCount();

            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (!mIsLoading && firstVisibleItemPosition >= 0) {
                // Paging starts once the view nears the last 4 items. For example, with 10 items,
                // the first visible at 3 and 4 visible, 7 >= 6 starts a load. Lists shorter than
                // PAGE_SIZE never page.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 4) {
                    if (totalItemCount >= PAGE_SIZE) {
                        loadmorefeeds();

                    }

                }
            }
        }
    };

    private void loadmorefeeds() {
        // In the Gurucharanome view, scrolling loads nothing more.
        boolean isGuruCharanomeView = getIntent().getBooleanExtra("GURUCHARANOME", false);
        if (!isGuruCharanomeView) {
            //feeds load more call
            ObjectMapper mapper;
            // The flag is set before either source is tried, so the scroll listener cannot start a
            // second load meanwhile.
            mIsLoading = true;
            List<Feeds> pagnationFeedsList;

            //get from sqlite if there available else see to it we load from server
            try {
                // The cache is read from the current list size onward. A non-empty result is
                // serialised to JSON and passed through processFeedsResponseReceived, which reuses
                // the append path because mIsLoading is true.
                pagnationFeedsList = iFeedsHandler.getAllFeeds(mFeedsDTOList.size(),
                        mFeedsDTOList.size() + 10);
                if (pagnationFeedsList != null && pagnationFeedsList.size() > 0) {
                    //get it from sqllite
                    List<FeedsDTO> feedsDTOList = FeedsAssembler.convertFeedListToFeedsDTO(pagnationFeedsList);
                    mapper = new ObjectMapper();
                    String content = mapper.writeValueAsString(feedsDTOList);
                    processFeedsResponseReceived(content);
                    isFeedSaveSQLite = false;
                } else {
                    // call the server since we dont have
                    throw new Exception("There are no results from sqlite pull from server");
                }
            } catch (Exception e) {
                try {
                    // While the cache holds fewer than 100 feeds, the server page will also be
                    // saved.
                    feedCount = iFeedsHandler.getFeedCountInSQLite();
                    if (feedCount < 100)
                        isFeedSaveSQLite = true;
                } catch (Exception e1) {
                    Log.e(TAG, e.toString());
                }
                Log.e(TAG, e.toString());
                List<String> status = new ArrayList<String>();
                status.add(String.valueOf(EnumConstants.FeedReviewStatus.PUBLISHED));
                status.add(String.valueOf(EnumConstants.FeedReviewStatus.PUBLISHED_WA));
                FeedsByTimeDTO feedsByTimeDTO = new FeedsByTimeDTO();
                // The next server page is bounded by the last shown feed, using lastUpdatedOn when
                // it is set and createdOn otherwise.
                Date date = mFeedsDTOList.get((mFeedsDTOList.size() - 1)).getLastUpdatedOn();
                if (date != null)
                    feedsByTimeDTO.setBeforeTime(date);
                else
                    feedsByTimeDTO.setBeforeTime(mFeedsDTOList.get((mFeedsDTOList.size() - 1)).getCreatedOn());

                feedsByTimeDTO.setLimit(PAGE_SIZE);
                feedsByTimeDTO.setStatus(status);
                AsyncCommon common = new AsyncCommon(this,
                        RECEIVE_INTIAL_FEEDS_KEY, null);
                common.setRequestType(AsyncCommon.RequestType.POST);
                common.setRequestObject(feedsByTimeDTO);
                common.setUrl(URLConstants.RECEIVE_ALL_PUBLISHED_FEEDS
                        + PreferencesUtils.getSharedPreferenceValue(
                        "Basic_Info",
                        "sid"));
                Log.e("URL from scroll", URLConstants.RECEIVE_ALL_PUBLISHED_FEEDS
                        + PreferencesUtils.getSharedPreferenceValue(
                        "Basic_Info",
                        "sid"));
                // When offline, the flag is cleared so that a later scroll can try again.
                if (CommonUtils.isInternetOn(FeedsActivity.this)) {
                    VolleyLoader.getInstance().execute(common);
                } else {
                    mIsLoading = false;
                }
            }

        }
    }

    private void processMyChannels(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (response.contains("errorMessage")) {
                // An error reply shows its message in a toast; any parse or preference failure
                // shows a generic server-error toast.
                CommonErrorCode commonErrorCode = mapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                Toast.makeText(this, commonErrorCode.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            } else {
                Log.d("all channels :", response);
                // The parse here checks the reply: malformed JSON throws before the raw text is
                // stored.
                List<NotificationGroupDTO> notificationGroupDTO = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
                });
                // The raw reply is stored first because CommonUtils.saveChannelWithRole and
                // populateUserRole are then called with only the context, not the reply.
                PreferencesUtils.setSharedPreferenceValue("Basic_Info", "MY_CHANNELS", response);
                CommonUtils.saveChannelWithRole(FeedsActivity.this);
                // Plain users have their role stored and the action menu hidden; any other role
                // gets the menu set up, even if it was hidden in onCreate.
                if (CommonUtils.populateUserRole().equals(EnumConstants.Permission.U)) {
                    PreferencesUtils.setSharedPreferenceValue("Basic_Info", "ROLE", String.valueOf(CommonUtils.populateUserRole()));
                    menuMultipleActions.setVisibility(View.GONE);
                } else {
                    setUpActionMenu();
                }
            }
        } catch (Exception e1) {
            Toast.makeText(FeedsActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in initializationFeedsContent.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFeedReceiver);
        if (mFeedsDTOList != null) {
            mFeedsDTOList.clear();
        }
        sqLiteReadDatabase = null;
        sqLiteWriteDatabase = null;
        // Dropping the database references and clearing the flag lets the next creation of this
        // activity open the databases again and run the update check again.
        CommonUtils.UPDATE_FLAG = false;
        super.onDestroy();
    }
}
