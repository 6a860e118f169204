/*
 * Shows a channel's profile: a collapsing toolbar with the channel's name and image, above a list
 * of its feeds. The channel comes from the intent extra "GROUP_INFO", and the "From" extra decides
 * whether feeds are loaded at all. Loading reads the first page from SQLite and asks the server
 * only when SQLite has none. Server replies come back through processResponse, which routes them
 * by key to the feed list, the profile image, or a subscription change that moves a channel
 * between the two adapters held by PlaceholderFragment and updates its topic subscription. Further
 * pages come only from SQLite, through a scroll listener attached when a loading origin sets its
 * adapter.
 */
package com.galtetro.awgp.activities;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.adaptors.UserChannelFeedsAdapter;
import com.galtetro.awgp.analytics.AppAnalyticsTracker;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.AllChannelsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.FeedsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.MyChannelsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.AllChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Feeds;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.AllChannelsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.FeedsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.MyChannelHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IFeedsHandler;
import com.galtetro.awgp.dto.ChannelCreationDTO;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;
import com.galtetro.awgp.listeners.EndlessRecyclerViewScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class ChannelProfileDisplayActivity extends BaseActivity implements ICallBack {
    private SimpleDraweeView mChannelImage;
    private RecyclerView mRecyclerView;
    /**
     * Feeds currently shown; the pagination listener appends to this list and does nothing while
     * it is null or empty.
     */
    private List<FeedsDTO> lstFeedsDTO;
    private static final String RECEIVE_KEY = "RECEIVE_FEEDS";
    /**
     * These fields are static, so every instance in the process shares them and they keep the last
     * channel opened until onCreate overwrites them from the intent.
     */
    public static String mChannelName, mChannelSid, mFromWhich = "AllChannelList";
    /**
     * True for the two origins that load feeds, false otherwise.
     */
    public static Boolean mStatus = false;
    public static NotificationGroupDTO groupDto;

    private static final String TAG = ChannelProfileDisplayActivity.class.getSimpleName();
    private AWGPSqliteHelper awgpSqliteHelper;

    private SQLiteDatabase sqLiteReadDatabase,sqLiteWriteDatabase;
    private AppAnalyticsTracker mAppAnalyticsTracker = null;
    /**
     * Created lazily on the first feed fetch from the read and write databases opened in onCreate;
     * the scroll listener reuses it.
     */
    private IFeedsHandler iFeedsHandler;
    /**
     * Null until the first feed list arrives, except for the MY_CHANNEL_SUBSCRIPTIONS origin,
     * which sets it up front; addFeedsToChannelProfileRecyclerView branches on it.
     */
    private UserChannelFeedsAdapter userChannelFeedsAdapter=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_profile_display);

        mChannelImage = (SimpleDraweeView) findViewById(R.id.channel_image);

        // Any failure while reading the extras or opening the databases is swallowed, and the view
        // setup below still runs with whatever values the static fields hold.
        try {
            awgpSqliteHelper = AWGPSqliteHelper.getInstance(this);
            Bundle intentBundle = getIntent().getExtras();
            groupDto = (NotificationGroupDTO) intentBundle.getSerializable("GROUP_INFO");
            mChannelName = groupDto.getName();
            mChannelSid = groupDto.getSid();
            mFromWhich = intentBundle.getString("From");
            if (!CommonUtils.isEmpty(groupDto.getFilePath()))
                mChannelImage.setImageURI(Uri.parse(groupDto.getFilePath()));

            AWGPSqliteHelper sqliteHelper = AWGPSqliteHelper.getInstance(this);
            sqLiteReadDatabase = sqliteHelper.getReadableDatabase();
            sqLiteWriteDatabase = sqliteHelper.getWritableDatabase();

        } catch (Exception e) {

        }
        mRecyclerView = (RecyclerView) findViewById(R.id.profile_feeds_recyclerview);
        // The scroll listener casts this layout manager, so it must be set before any
        // FeedSqlitePaginationScroll is created.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitle(mChannelName);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setContentScrimColor(Color.rgb(231, 143, 9));

        // Example: From="FEED" loads feeds and lets the first result create the adapter; any
        // origin other than the two named ones shows an empty adapter and fetches nothing.
        if (mFromWhich.equals("FEED")) {
            mStatus = true;
            mRecyclerView.setVisibility(View.VISIBLE);
            fetchFeedsOfChannel();
        } else if (mFromWhich.equals("MY_CHANNEL_SUBSCRIPTIONS")) {
            mStatus = true;
            mRecyclerView.setVisibility(View.VISIBLE);
            // The field adapter is set before fetching, so addFeedsToChannelProfileRecyclerView
            // takes its setFeed branch for this origin. That branch does not attach the pagination
            // listener, so it is attached here.
            userChannelFeedsAdapter = new UserChannelFeedsAdapter(null, this, mChannelSid, groupDto);
            mRecyclerView.setAdapter(userChannelFeedsAdapter);
            mRecyclerView.addOnScrollListener(new FeedSqlitePaginationScroll());
            fetchFeedsOfChannel();

        } else {
            mStatus = false;
            mRecyclerView.setVisibility(View.VISIBLE);
            // This local variable shadows the field, so the field stays null for this origin.
            UserChannelFeedsAdapter userChannelFeedsAdapter = new UserChannelFeedsAdapter(null, this, mChannelSid,
                    groupDto);
            mRecyclerView.setAdapter(userChannelFeedsAdapter);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handles the up arrow by going back; the method returns false for every item,
            // including this one.
            case android.R.id.home:
                if (mAppAnalyticsTracker != null) {
                    mAppAnalyticsTracker.trackEvents("home-button", "channel-profile-home", "ChannelProfileDisplayActivity");
                }
                onBackPressed();
        }
        return false;
    }
    /**
     * Requests the channel's profile with its sid as a query parameter; the reply arrives under
     * "CHANNEL_PROFILE" and only updates the image.
     */
    private void populateChannelInfo(String mChannelSid) {
        Log.d(TAG,"populating channel info");
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        NameValuePair nameValuePair = new NameValuePair(mChannelSid, "channelSid");
        paramsList.add(nameValuePair);
        String url = HttpCall.getGetUrl(URLConstants.POPULATE_CHANNEL_PROFILE, paramsList);

        AsyncCommon asyncCommon = new AsyncCommon(this, "CHANNEL_PROFILE", this);
        asyncCommon.setUrl(url);
        asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(asyncCommon);

    }

    /**
     * Fetches old feeds from sqlite or by contacting server
     */
    private void fetchFeedsOfChannel() {
        // The first page passes offset 0 and bound 9 to the handler; the scroll listener continues
        // from the number of items already shown.
        List<Feeds> lstFeeds = null;
        try {
            if(iFeedsHandler == null) {
                iFeedsHandler = new FeedsHandler(sqLiteReadDatabase, sqLiteWriteDatabase);
            }
            lstFeeds = iFeedsHandler.getFeedsByChannelSid(mChannelSid, 0, 9);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // A SQLite hit shows the stored feeds without contacting the server; the network is asked
        // only when SQLite has none and the device is online, and that reply returns under
        // RECEIVE_KEY.
        if(lstFeeds!=null && lstFeeds.size()>0) {
            lstFeedsDTO = FeedsAssembler.convertFeedListToFeedsDTO(lstFeeds);
            addFeedsToChannelProfileRecyclerView(lstFeedsDTO);
        } else {
            if (CommonUtils.isInternetOn(this)) {
                List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                NameValuePair nameValuePair1 = new NameValuePair(mChannelSid, "channelsid");
                paramsList.add(nameValuePair1);

                String url = HttpCall.getGetUrl(URLConstants.CHANNEL_FEEDS_PUB_PUBWA, paramsList);
                AsyncCommon asyncCommon = new AsyncCommon(this, RECEIVE_KEY, this);
                asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
                asyncCommon.setUrl(url);
                Log.e("URL", url);
                VolleyLoader.getInstance().execute(asyncCommon);

            }
        }
    }


    @Override
    public void processResponse(String key, String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // A reply containing "errorMessage" marks a server error for every key and is shown
            // only as a toast.
            if (response.contains("errorMessage")) {
                CommonErrorCode readValue = objectMapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
            } else {
                switch (key) {
                    case RECEIVE_KEY:
                        processResponseReceived(response);
                        break;
                    case "CHANNEL_PROFILE":
                        processChannelProfileInfo(response);
                        break;
                    // Any unknown key is taken as a subscription result whose key is a prefix
                    // followed by the channel sid.
                    default:
                        Log.i(TAG, response);
                        registerUnRegisterChannels(key);
                        break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }

    }

    private void registerUnRegisterChannels(String key) {
        try {
            // The channel is looked up in the table for the list it is leaving, then moved between
            // the static adapters exposed by PlaceholderFragment, and its GCM topic is updated.
            AllChannelsHandler allChannelsHandler = new AllChannelsHandler(awgpSqliteHelper.getReadableDatabase(),
                    awgpSqliteHelper.getWritableDatabase());
            MyChannelHandler myChannelSubscriptionHandler = new MyChannelHandler(awgpSqliteHelper.getReadableDatabase(),
                    awgpSqliteHelper.getWritableDatabase());
            // UNSUBSCRIPTION is tested first because it contains SUBSCRIPTION; in the other order
            // only the inner word would be stripped, leaving "UN" in front of the sid. Example:
            // "UNSUBSCRIPTIONabc" yields sid "abc" and moves the channel from the subscribed
            // adapter to the all-channels adapter.
            if (key.contains("UNSUBSCRIPTION")) {
                key = key.replace("UNSUBSCRIPTION", "");
                MyChannels myChannelSubscriptions = myChannelSubscriptionHandler.getChannelBySid(key);
                NotificationGroupDTO groupDTO = MyChannelsAssembler.convertMyChannelsTONotificationGroupDto(myChannelSubscriptions);
                PlaceholderFragment.getMyChannelSubscriptionAdapter().deleteNotificationGroupBySid(groupDTO);
                PlaceholderFragment.getAllChannelsAdapter().addNotificationGroup(groupDTO);
                GcmUtils.getInstance().unSubscribeTopics(this, key);
            } else {
                // Example: "SUBSCRIPTIONabc" gives sid "abc", which is read from the all-channels
                // table and moved to the subscriptions adapter.
                key = key.replace("SUBSCRIPTION", "");
                AllChannels allChannels = allChannelsHandler.getChannelBySid(key);
                NotificationGroupDTO groupDTO = AllChannelsAssembler.convertAllChannelsTONotificationGroupDto(allChannels);
                PlaceholderFragment.getAllChannelsAdapter().deleteNotificationGroupBySid(groupDTO);
                PlaceholderFragment.getMyChannelSubscriptionAdapter().addNotificationGroup(groupDTO);
                GcmUtils.getInstance().subscribeTopics(this, key);
            }
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    private void processChannelProfileInfo(String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {

            // An empty reply shows a toast and leaves the current image in place.
            if (response.equals("") || response.equals(null)) {
                Toast.makeText(getApplicationContext(), "Sorry no feeds!", Toast.LENGTH_SHORT).show();
            } else {
                ChannelCreationDTO channelCreationDTO = objectMapper.readValue(response,
                        new TypeReference<ChannelCreationDTO>() {
                        });
                if (!CommonUtils.isEmpty(channelCreationDTO.getImagePath()))
                    mChannelImage.setImageURI(Uri.parse(channelCreationDTO.getImagePath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
    private void processResponseReceived(String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {

            if (response.equals("") || response.equals(null)) {
                Toast.makeText(getApplicationContext(), "Sorry no feeds!", Toast.LENGTH_SHORT).show();
            } else {
                // Replaces lstFeedsDTO with the parsed list, so later pagination appends to the
                // server result.
                lstFeedsDTO = objectMapper.readValue(response, TypeFactory.collectionType(List.class, FeedsDTO.class));
                addFeedsToChannelProfileRecyclerView(lstFeedsDTO);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * Add feeds to UserChannelFeedsAdapter adapter for channel profile to show feeds of each channel
     * @param mFeedsDTOList feeds to show
     */
    private void addFeedsToChannelProfileRecyclerView(List<FeedsDTO> mFeedsDTOList) {
        // The first delivery creates the adapter and attaches the pagination listener; later
        // deliveries only swap the list, so this method never adds a second listener.
        if (userChannelFeedsAdapter == null) {
            userChannelFeedsAdapter = new UserChannelFeedsAdapter(mFeedsDTOList, this, mChannelSid, groupDto);
            mRecyclerView.setAdapter(userChannelFeedsAdapter);
            userChannelFeedsAdapter.notifyDataSetChanged();
            mRecyclerView.addOnScrollListener(new FeedSqlitePaginationScroll());
        } else {
            userChannelFeedsAdapter.setFeed(mFeedsDTOList);
            userChannelFeedsAdapter.notifyDataSetChanged();
        }
    }

    /***
     * Lazy loading of feeds from sqlite
     */
    private class FeedSqlitePaginationScroll extends EndlessRecyclerViewScrollListener {

        /**
         * Requires mRecyclerView to already hold a LinearLayoutManager, which onCreate sets before
         * any listener is created.
         */
        public FeedSqlitePaginationScroll() {
            super((LinearLayoutManager)mRecyclerView.getLayoutManager());
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            try {
                // Pages continue from the number of rows already shown. Example: after 10 rows it
                // passes 10 with bound 19.
                List<Feeds> feedsList = iFeedsHandler.getFeedsByChannelSid(mChannelSid, totalItemsCount,
                        totalItemsCount+9);
                if(feedsList!=null && feedsList.size()>0 && lstFeedsDTO!=null && lstFeedsDTO.size()>0) {
                    // The count is taken before appending, so the inserted range starts at the
                    // first new row; with 10 rows and 5 new ones, rows 10 to 14 are announced.
                    int curSize = mRecyclerView.getAdapter().getItemCount();
                    lstFeedsDTO.addAll(FeedsAssembler.convertFeedListToFeedsDTO(feedsList));
                    // Notify adapter with appropriate notify methods
                    mRecyclerView.getAdapter().notifyItemRangeInserted(curSize, feedsList.size());
                }
            } catch(Exception e) {
                // Any failure while loading a page is logged and that page is skipped.
                Log.e(TAG, "error in loading next items in feeds sqlite for channelsid");
            }
        }
    }

}
