/*
 * Shows one feed in full and lets the viewer like it, share it outside the app, repost it to their
 * own channels, donate, or open its images full screen. The feed arrives in one of three ways. It
 * can come as serialized DTOs in the intent extras, as a feed sid plus a channel sid, or as a
 * short code; the last two try the local SQLite store first and, on any exception, fall back to a
 * network GET whose reply comes back through processResponse under its string key. Every path
 * picks a layout from the feed type, then calls initialiseComponents to bind views, then
 * setDataToComponents to fill them. That order matters because the view fields stay null until a
 * layout is set. The share click stores selectedFeed and its parsed content, and the later
 * channel-list reply and repost read them.
 */
package com.galtetro.awgp.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.adaptors.MyFeedsAdapter;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.activities.donation.DonateOnlineActivity;
import com.galtetro.awgp.adaptors.CustomPagerAdapter;
import com.galtetro.awgp.adaptors.MyChannelsListArrayAdapter;
import com.galtetro.awgp.analytics.AppAnalyticsTracker;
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
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.dto.CreateAndPublishFeedsDTO;
import com.galtetro.awgp.dto.DestinationDTO;
import com.galtetro.awgp.dto.DestinationPropertiesDTO;
import com.galtetro.awgp.dto.DirectoryCustomerViewDTO;
import com.galtetro.awgp.dto.FeedsCreationDTO;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.PublishFeedDTO;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Implements ICallBack because each AsyncCommon here is built with this activity as its callback.
 * Its reply is handed to processResponse together with the key string given at construction, so
 * the key constants below decide which handler runs.
 */
public class FeedsFullDetailsActivity extends BaseActivity implements ICallBack {

    /**
     * View fields are bound in initialiseComponents and stay null until a layout has been set.
     * Some of them exist only in particular layouts: layout and horizontalScrollView are looked up
     * only for the image layout, and donation_action only for the donation layout.
     */
    private ImageView like_image, share_image;
    /**
     * Filled from the parsed content's image URLs in setDataToComponents. It stays null when the
     * content has none, which makes handleImages skip. enlargeImage also hands this same list to
     * the pager adapter.
     */
    private ArrayList<String> list_images;
    private Button donation_action;
    private LinearLayout layout;
    private SimpleDraweeView group_icon;
    private TextView owner, summary, time,like,share;
    private HorizontalScrollView horizontalScrollView;
    private CardView cardView;
    private TextView title;
    private LinearLayout like_layout, share_layout;
    /**
     * Static, so it belongs to the class rather than to one screen and keeps the layout id last
     * set by any instance. initialiseComponents compares it with the layout ids to decide which
     * optional views to look up, so it must be written right after each setContentView.
     */
    private static int contentView;
    /**
     * These keys are passed to AsyncCommon and matched in the switch of processResponse. Their
     * string values must stay distinct, because a duplicate case label in a String switch does not
     * compile.
     */
    private final static String LIKE_KEY ="LIKE_KEY";
    private final static String UNLIKE_KEY ="UNLIKE_KEY";
    private final static String RECEIVE_FEED_BY_SID ="feedBySid";
    private final static String RECEIVE_FEED_BY_SHORTCODE ="RECEIVE_FEED_BY_SHORTCODE";
    private final static String PUBLISH_KEY ="PUBLISH_KEY";
    private final static String MY_CHANNELS ="MY_CHANNELS";

    /**
     * Holds the parsed content of the feed whose share button was tapped, a single ContentDTO. The
     * share listener sets it before the channel dialog opens, and postSelectedFeed, setContent and
     * setDonation read it when building the repost.
     */
    private ContentDTO selectedFeedContentDtoList;
    /**
     * Set in onCreate only on the sid and short-code paths. It becomes true when no "FEED" string
     * extra is present; it then hides like and share, and makes back call finish() directly.
     */
    private Boolean intentFlag=false;
    /**
     * Parsed from the loaded feed's content JSON by processFeedResponse or
     * processFeedByShorCodeResponse. It stays null if the content is empty or fails to parse. The
     * owner info and the channel map are then read from it.
     */
    private ContentDTO contentDTO=null;
    /**
     * The feed whose share was tapped. processMyChannels uses its owner sid to leave the feed's
     * own channel out of the targets, and postSelectedFeed copies its summary, type and like/share
     * flags.
     */
    private FeedsDTO selectedFeed =null;
    private AppAnalyticsTracker mAppAnalyticsTracker = null;
    /**
     * The channels confirmed in the share dialog, until the repost's reply clears them. The list
     * and the map each keep one entry per sid.
     */
    private List<String> selected_channel_sid = new ArrayList<>();
    /**
     * Besides deduplicating selections, this map is written into the repost's content as its
     * channel map. processFeedResponse later reads a map of that shape to find the channel for a
     * feed's owner sid.
     */
    private Map<String,NotificationGroupDTO> temp_channel_sid = new HashMap<>();
    /**
     * The last channel list parsed from a MY_CHANNELS reply, before the feed's own channel is
     * filtered out.
     */
    List<NotificationGroupDTO> groupDTOs;

    /**
     * Chooses one of three entry paths from the extras. The direct path renders synchronously. The
     * sid and short-code paths may render synchronously from the local store, or later when the
     * network reply reaches processResponse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With neither FEED_SID nor SHORT_CODE, the feed, owner and optional channel are read
        // straight from the intent extras. The layout is chosen from the feed type before
        // initialiseComponents runs.
        if (getIntent().getStringExtra("FEED_SID")==null&&getIntent().getStringExtra("SHORT_CODE")==null) {
            try {
                // A missing FEED_DTO extra throws inside this try, and the catch below only logs
                // it, so the screen is left without a layout.
                setContentViewForFeed((FeedsDTO) getIntent().getSerializableExtra("FEED_DTO"));
                initialiseComponents();
                ArrayList<FeedsDTO> feed = new ArrayList<>();
                // The same extra is read again into a one-element list, because
                // setDataToComponents reads every list at index 0.
                feed.add((FeedsDTO) getIntent().getSerializableExtra("FEED_DTO"));
                ArrayList<DirectoryCustomerViewDTO> ownerInfo = new ArrayList<>();
                ownerInfo.add((DirectoryCustomerViewDTO)getIntent().getSerializableExtra("OWNER_DTO"));
                ArrayList<NotificationGroupDTO> channel = new ArrayList<>();
                // Without CHANNEL_DTO the list stays empty. setDataToComponents reads channel
                // index 0 on its non-"From" branch, so that case throws and ends in the catch
                // below.
                if(getIntent().getSerializableExtra("CHANNEL_DTO")!=null)
                {
                    channel.add((NotificationGroupDTO) getIntent().getSerializableExtra("CHANNEL_DTO"));
                }
                setDataToComponents(feed, ownerInfo, channel);
            }
            catch(Exception e)
            {
                Log.e("Error :", e.toString());
            }
        }
        else
        {
            // For example, an intent carrying FEED_SID but no "FEED" string sets the flag to true;
            // one carrying both leaves it false.
            intentFlag=(getIntent().getStringExtra("FEED") == null) ? true : false;
            if(getIntent().getStringExtra("FEED_SID")!=null)
            {
                Bundle data = getIntent().getExtras();
                List<String > lstFeedSid = new ArrayList<>();
                lstFeedSid.add(getIntent().getStringExtra("FEED_SID"));
                NotificationGroupDTO ownerInfo = (NotificationGroupDTO) data.getSerializable("CHANNEL_DTO");
                // The "channelsid" extra wins. The CHANNEL_DTO's sid is only a fallback, and if
                // both are empty no lookup is made and no layout is ever set.
                String channelSid = getIntent().getStringExtra("channelsid");
                if(CommonUtils.isEmpty(channelSid) &&null!=ownerInfo && !CommonUtils.isEmpty(ownerInfo.getSid())){
                    channelSid = ownerInfo.getSid();
                }
                if( !CommonUtils.isEmpty(channelSid)){
                    getFeedByFeedSID(lstFeedSid, channelSid);
                }
            }
            else if(getIntent().getStringExtra("SHORT_CODE")!=null) {
                getFeedByShortCode(getIntent().getStringExtra("SHORT_CODE"));
            }
        }
        Toolbar toolbar = new Toolbar(this);
        Toolbar.LayoutParams toolBarParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, R.attr.actionBarSize);
        toolbar.setLayoutParams(toolBarParams);
        // Shows the up arrow on the support action bar; its taps reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    /**
     * Maps the feed type code to a layout: "T", "P" and "I" select the text, donation and image
     * card layouts named below. Any other code sets nothing, and contentView keeps its previous
     * value. A null feed or a null feed type throws here.
     */
    private void setContentViewForFeed(FeedsDTO feed) {
        switch (feed.getFeedType().toString()) {
            case "T":
                setContentView(R.layout.text_feeds_cardview_layout_design_scroll);
                contentView=R.layout.text_feeds_cardview_layout_design_scroll;
                break;
            case "P":
                setContentView(R.layout.donation_feed_card_design_scroll);
                contentView=R.layout.donation_feed_card_design_scroll;
                break;
            case "I":
                setContentView(R.layout.image_feeds_cardview_layout_design_scroll);
                contentView=R.layout.image_feeds_cardview_layout_design_scroll;
                break;
        }
    }

    /**
     * Tries the local feeds table first and serializes the found row back to JSON, so both the
     * local and the network path end in processFeedByShorCodeResponse. Any exception, from the
     * query, the conversion or the serialization, starts a network GET. Its reply arrives under
     * RECEIVE_FEED_BY_SHORTCODE, and when offline only a toast is shown.
     */
    private void getFeedByShortCode(String shortCode) {
        try {
            AWGPSqliteHelper awgpSqliteHelper = AWGPSqliteHelper.getInstance(this);
            IFeedsHandler iFeedsHandler = new FeedsHandler(awgpSqliteHelper.getReadableDatabase(),null);
            Feeds feeds=  iFeedsHandler.getFeedByShortCode(shortCode);
            FeedsDTO feedsDTO = FeedsAssembler.convertFeedDtoToFeeds(feeds);
            String response = new ObjectMapper().writeValueAsString(feedsDTO);
            processFeedByShorCodeResponse(response);
        }catch (Exception e){
            AsyncCommon common = new AsyncCommon(this, RECEIVE_FEED_BY_SHORTCODE,this);
            common.setRequestType(AsyncCommon.RequestType.GET);
            List<NameValuePair> valuePairs = new ArrayList<>();
            // The value comes first and the parameter name second, matching the other
            // NameValuePair call sites in this class.
            NameValuePair valuePair = new NameValuePair(shortCode, "SHORT_CODE");
            valuePairs.add(valuePair);
            common.setUrl(HttpCall.getGetUrl(URLConstants.RECEIVE_FEEDS_V2_SHORTCODE, valuePairs));
            if (CommonUtils.isInternetOn(this)) {
                VolleyLoader.getInstance().execute(common);
            } else {
                Toast.makeText(this, R.string.NO_INTERNET, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the first sid in the list is used. As with the short code, a local row is serialized to
     * JSON and passed to processFeedResponse, and any exception switches to a network request
     * keyed RECEIVE_FEED_BY_SID.
     */
    private void getFeedByFeedSID(List<String> lstFeedSid, String channelSid) {
        if (null != lstFeedSid && lstFeedSid.size() > 0) {
            AWGPSqliteHelper awgpSqliteHelper = AWGPSqliteHelper.getInstance(this);
            try {
                IFeedsHandler iFeedsHandler = new FeedsHandler(awgpSqliteHelper.getReadableDatabase(), null);
                Feeds feeds = iFeedsHandler.getFeedBySidAndOwnerSid(lstFeedSid.get(0), channelSid);
                FeedsDTO feedsDTO = FeedsAssembler.convertFeedDtoToFeeds(feeds);
                String response = new ObjectMapper().writeValueAsString(feedsDTO);
                processFeedResponse(response);

            } catch (Exception e) {
                AsyncCommon common = new AsyncCommon(this, RECEIVE_FEED_BY_SID, this);
                common.setRequestType(AsyncCommon.RequestType.GET);
                // Each placeholder is replaced by plain text substitution. For example, channel
                // sid "c1" and feed sid "f9" turn "{channelSid}" into "c1" and "{feedSid}" into
                // "f9" wherever they appear in the template.
                String URL = URLConstants.RECEIVE_FEEDS_V2_FEED_SID_CHANNEL_SID.replace("{channelSid}", channelSid).replace("{feedSid}", lstFeedSid.get(0));
                common.setUrl(URL);
                if (CommonUtils.isInternetOn(FeedsFullDetailsActivity.this)) {
                    VolleyLoader.getInstance().execute(common);
                } else {
                    Toast.makeText(this, R.string.NO_INTERNET, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns false even after handling home, so the framework may still pass the event on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                if(mAppAnalyticsTracker!=null) {
                    mAppAnalyticsTracker.trackEvents("home-button", "feed-full-details", FeedsFullDetailsActivity.class.getSimpleName());
                }
                onBackPressed();
                break;
            default://do nothing
                break;
        }
        return false;
    }

    /**
     * Fills the bound views from three lists, each read at index 0. The "From" extra decides
     * whether the header shows the owner's name and photo or the channel's name and icon. Like and
     * share are wired only when "From" is absent, and the donate button only where the donation
     * layout supplied one. Must run after initialiseComponents.
     */
    private void setDataToComponents(final ArrayList<FeedsDTO> feed, ArrayList<DirectoryCustomerViewDTO> ownerInfo, ArrayList<NotificationGroupDTO> channel){

        String from = null;
        try{
         from = getIntent().getStringExtra("From");
        }
        catch(Exception e)
        {
            e.toString();
        }
            // Only this exact "From" value selects the owner header; any other non-null value
            // still takes the channel branch but skips like and share below.
            if (from!=null&&from.equals("GURUCHARANOME")) {

                title.setText(ownerInfo.get(0).getName());
                group_icon.setImageURI(Uri.parse(ownerInfo.get(0).getPhotoUrl()));
                owner.setVisibility(View.GONE);
            }
            else {
                // The owner's name is shown only to a non-user whose role for the feed's channel
                // is non-null and not CP. In every other case the owner view turns INVISIBLE,
                // which keeps its space, unlike GONE above.
                if(!CommonUtils.isUser()) {
                    if(CommonUtils.populateChannelRole(feed.get(0).getOwnerInfoDTO().getSid())!=null&&!CommonUtils.populateChannelRole(feed.get(0).getOwnerInfoDTO().getSid()).equals(EnumConstants.Permission.CP)){
                        title.setText(channel.get(0).getName());
                        owner.setText(ownerInfo.get(0).getName());
                    }else{
                        owner.setVisibility(View.INVISIBLE);
                    }
                }else{
                    owner.setVisibility(View.INVISIBLE);
                }

                // The title is set from the channel on both branches, so the set on the role
                // branch above is overwritten with the same value.
                title.setText(channel.get(0).getName());
                group_icon.setImageURI(Uri.parse(channel.get(0).getFilePath()));

            }

            summary.setText(feed.get(0).getSummary().toString());
            // Shows the last update time when there is one and falls back to the creation time;
            // both are converted to a time relative to now.
            if (feed.get(0).getLastUpdatedOn() != null) {
                time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(0).getLastUpdatedOn().getTime()));//lastupdated on
            } else
                time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(0).getCreatedOn().getTime()));

            // The list stays empty when the content is null, empty or fails to parse. The get(0)
            // after the try then throws, and the exception propagates to the caller's catch.
            List<ContentDTO> contentDTOList = new ArrayList<>();
            try {
                if (null != feed.get(0).getContent() && feed.get(0).getContent().length() != 0) {
                    contentDTOList.clear();
                    Log.i("Content :", feed.get(0).getContent());
                    ContentDTO contentDTO = new ObjectMapper().readValue(feed.get(0).getContent(), ContentDTO.class);
                    contentDTOList.add(contentDTO);
                }
            } catch (Exception e) {
                Log.e("Error in Parsing:", e.toString());
                e.printStackTrace();
            }
            if (contentDTOList.get(0).getImageUrls() != null) {
                // Copies the URLs into a new list, so later changes to this field do not touch the
                // parsed content.
                list_images = new ArrayList<String>(contentDTOList.get(0).getImageUrls().size());
                list_images.addAll(contentDTOList.get(0).getImageUrls());
            }
            // The density turns the 250 dp image sizes into pixels; at density 2.0, for example,
            // 250 * 2.0 gives 500 px.
            float scale = getResources().getDisplayMetrics().density;
            Display display = getWindowManager().getDefaultDisplay();


            if (list_images != null && list_images.size() > 0) {
                handleImages(scale, display);
            }
            // Each action needs both the feed's own permission flag and intentFlag false;
            // otherwise its text and icon are removed with GONE.
            if (from==null) {
                if (feed.get(0).iscLike() && !intentFlag)
                    likefeedImplementation(feed);
                else {
                    like.setVisibility(View.GONE);
                    like_image.setVisibility(View.GONE);
                }

                if (feed.get(0).iscShare() && !intentFlag)
                    shareImplementation(feed,0,contentDTOList.get(0));
                else {
                    share.setVisibility(View.GONE);
                    share_image.setVisibility(View.GONE);
                }
            }
            // Non-null only when initialiseComponents ran for the donation layout, so the text and
            // image layouts skip this.
            if(donation_action!=null)
            {
                donation_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        donateButtonClicked(feed);
                    }
                });
            }
        }

    /**
     * Installs the share listener only when the content parsed. A non-user gets a choice between
     * reposting and external sharing, and stores the feed and content first because the
     * asynchronous repost path reads them later. A user goes straight to the external share.
     */
    private void shareImplementation(final ArrayList<FeedsDTO> feed, final int cardPosition, final ContentDTO contentDTO) {
        if(contentDTO!=null) {
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!CommonUtils.isUser()) {
                        selectedFeed = feed.get(cardPosition);
                        selectedFeedContentDtoList = contentDTO;
                        showSelectionDialog(cardPosition, feed);
                    } else {
                        externalShareWithValues(cardPosition, feed);
                    }
                }
            });
        }
    }

    /**
     * Item index 0 starts the repost to the viewer's channels and index 1 the external share. The
     * order of the share_selection_items array must match these cases.
     */
    private void showSelectionDialog(final int cardPosition, final ArrayList<FeedsDTO> feed) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle(getApplicationContext().getResources().getString(R.string.share_via))
                .setItems(R.array.share_selection_items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                shareFeedImplementation();
                                break;
                            case 1:
                                externalShareWithValues(cardPosition, feed);
                                break;
                            default:
                                break;
                        }
                    }
                });


        builder.create();
        builder.show();

    }
    private void shareFeedImplementation() {
        getMyChannelList();

    }
    /**
     * Requests the channels administered by the current user, whose sid is read from the
     * "Basic_Info" preferences. The reply arrives under MY_CHANNELS and is handled by
     * processMyChannels.
     */
    private void getMyChannelList() {
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"), "ownersid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.ADMIN_CHANNELS_LIST, valuePairs);
        AsyncCommon common = new AsyncCommon(this, MY_CHANNELS,this);
        common.setUrl(url);
        common.setRequestType(AsyncCommon.RequestType.GET);
        Bundle data = new Bundle();
        data.putSerializable("data", common);
        VolleyLoader.getInstance().execute(common);
    }

    /**
     * Builds the link to share. With no short URL it is formed from the feed sid and the owner
     * channel sid; otherwise it is formed from the short URL passed as SHORT_CODE. For example, a
     * feed whose short URL is empty yields SHARE_CHANNEL_FEED with feedsid and channelsid
     * parameters.
     */
    private void externalShareWithValues(final int cardPosition,final ArrayList<FeedsDTO> feed){
        String feedUrl;
        if(CommonUtils.isEmpty(feed.get(cardPosition).getShortUrl())){
            List<NameValuePair> valuePairs = new LinkedList<NameValuePair>();
            NameValuePair valuePair = new NameValuePair(feed.get(cardPosition).getSid(), "feedsid");
            NameValuePair valuePair1 = new NameValuePair(feed.get(cardPosition).getOwnerInfoDTO().getSid(), "channelsid");
            valuePairs.add(valuePair);
            valuePairs.add(valuePair1);
            feedUrl = HttpCall.getGetUrl(URLConstants.SHARE_CHANNEL_FEED, valuePairs);
        }else{
            List<NameValuePair> valuePairs = new LinkedList<NameValuePair>();
            NameValuePair valuePair = new NameValuePair(feed.get(cardPosition).getShortUrl(), "SHORT_CODE");
            valuePairs.add(valuePair);
            feedUrl = HttpCall.getGetUrl(URLConstants.SHARE_FEED, valuePairs);
        }

        externalShare(feedUrl);
    }

    /**
     * Finds every activity that accepts plain-text ACTION_SEND and keeps those whose package name
     * contains one of three package prefixes. It builds one explicit intent per match, carrying
     * the shared string, a CRLF and the link. If no installed app matches, nothing is shown.
     */
    private void externalShare(String content){
        final String alteredContent = getResources().getString(R.string.checkout_this_feed)+"\r\n"+content;
        List<Intent> targetShareIntents=new ArrayList<Intent>();
        Intent shareIntent=new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos=getPackageManager().queryIntentActivities(shareIntent, 0);
        if(!resInfos.isEmpty()){
            for(ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                if(packageName.contains("com.android.mms") || packageName.contains("com.whatsapp") || packageName.contains("com.google.android.gm")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, alteredContent);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feed_share_subject));
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            if (!targetShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                // The first target becomes the chooser's main intent and is removed from the list,
                // so it is not offered a second time among the extra initial intents.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        }
    }

    /**
     * One image is laid out at the full display width by 250 dp high. Several images each get a
     * 250 dp square, added to the horizontal row from the image layout. Each view's tag is its
     * index in list_images, which enlargeImage reads back.
     */
    private void handleImages(float scale, Display display) {
        if (list_images.size() == 1) {
            SimpleDraweeView image = new SimpleDraweeView(FeedsFullDetailsActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (display.getWidth()), (int) (250 * scale));
            // setMargins takes pixels, so this is 2 px on each side at any density.
            params.setMargins(2, 2, 2, 2);
            image.setLayoutParams(params);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .setFadeDuration(300)
                    .build();
            hierarchy.setPlaceholderImage(R.drawable.loading_crow);
            image.setHierarchy(hierarchy);
            image.setImageURI(Uri.parse(list_images.get(0)));
            image.setTag(0);
            layout.addView(image);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enlargeImage(v);
                }
            });

        } else {
            for (int j = 0; j < list_images.size(); j++) {
                SimpleDraweeView image = new SimpleDraweeView(FeedsFullDetailsActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (250 * scale), (int) (250 * scale));
                params.setMargins(2, 2, 2, 2);
                image.setLayoutParams(params);
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
                GenericDraweeHierarchy hierarchy = builder
                        .setFadeDuration(300)
                        .build();
                hierarchy.setPlaceholderImage(R.drawable.loading_crow);
                image.setHierarchy(hierarchy);
                image.setImageURI(Uri.parse(list_images.get(j)));
                image.setTag(j);
                layout.addView(image);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enlargeImage(v);
                    }
                });
            }
        }
    }

    /**
     * Opens a full-screen translucent dialog with a pager over all of list_images, starting at the
     * tapped image's tag index. The dialog is cancelable, so back dismisses it.
     */
    private void enlargeImage(View v) {
        int position = (int) v.getTag();
        final Dialog nagDialog = new Dialog(FeedsFullDetailsActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.image_window_dialog_design);
        ViewPager mPager = (ViewPager) nagDialog.findViewById(R.id.pager);

        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(FeedsFullDetailsActivity.this, list_images);
        mPager.setAdapter(mCustomPagerAdapter);
        mPager.setPageTransformer(true, new AccordionTransformer());

        // Called after setAdapter because ViewPager ignores a current-item request while it has no
        // adapter pages.
        mPager.setCurrentItem(position);
        nagDialog.show();
    }

    /**
     * Looks up the views of whichever layout was just set; it must run after setContentView and
     * after contentView is updated. The scroll row and the donate button are looked up only for
     * their layouts. Any exception is only logged, so fields after the failing lookup stay null.
     */
    private void initialiseComponents() {
        try{
            if(contentView==R.layout.image_feeds_cardview_layout_design_scroll) {
                horizontalScrollView = (HorizontalScrollView) findViewById(R.id.xml_full_img_hor_below_view);
                layout = (LinearLayout) findViewById(R.id.xml_full_img_linear_below_view);
                horizontalScrollView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
            }
            else if(contentView==R.layout.donation_feed_card_design_scroll){
                donation_action= (Button) findViewById(R.id.donate_btn);
            }
            title = (TextView)findViewById(R.id.title);
        summary = (TextView)findViewById(R.id.desc);
        time = (TextView)findViewById(R.id.time);
        owner = (TextView)findViewById(R.id.owner);

        like = (TextView) findViewById(R.id.like_text);
        share = (TextView) findViewById(R.id.share_txt);

        like_image = (ImageView) findViewById(R.id.like_icon);
        share_image = (ImageView) findViewById(R.id.share_icon);

        like_layout = (LinearLayout) findViewById(R.id.like_layout);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);

        group_icon = (SimpleDraweeView)findViewById(R.id.group_image);
            cardView = (CardView) findViewById(R.id.card_view);
            FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Makes the card fill its parent frame in every layout.
            cardView.setLayoutParams(linaerParams);
            setGroupIcon(group_icon);
        }catch(Exception e)
        {
            Log.e("Error :",e.toString());
        }
    }

    /**
     * Parses the feed's content JSON again on each tap and passes its donation DTO to the donation
     * screen. A parse failure only shows a toast and starts nothing.
     */
    private void donateButtonClicked(ArrayList<FeedsDTO> feed) {
        Intent donate_intent = new Intent(this, DonateOnlineActivity.class);
        try {
            ObjectMapper mapper = new ObjectMapper();
            donate_intent.putExtra("POST_DONATION_KEY",((ContentDTO) mapper.readValue(feed.get(0).getContent(), new TypeReference<ContentDTO>() {})).getPostFeedDonationDto());
            startActivity(donate_intent);
        } catch (Exception e) {
            Toast.makeText(this,"Feed content convert error",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the count, or the singular label at zero, and the active or grey icon from isLiked.
     * Each tap sends a like or unlike POST, then changes the text, the icon, the DTO's state and
     * count, and the cache at once. The reply is only logged in processResponse, so the local
     * change stays even if the server reports an error.
     */
    private void likefeedImplementation(final ArrayList<FeedsDTO> feed) {
        like.setVisibility(View.VISIBLE);
        like_image.setVisibility(View.VISIBLE);
        if (feed.get(0).getLikesCount() > 0) {
            like.setText(feed.get(0).getLikesCount() + " " + getString(R.string.likes));
        } else
            like.setText(R.string.like);
        if (feed.get(0).isLiked()) {
            like_image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thumb_up_active));
        } else {
            like_image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_thumb_up_grey600_24dp));
        }
        like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!feed.get(0).isLiked()) {

                    List<String> liked_feed_sids = new ArrayList<String>();
                    liked_feed_sids.add(feed.get(0).getSid());
                    AsyncCommon common = new AsyncCommon(FeedsFullDetailsActivity.this, LIKE_KEY, FeedsFullDetailsActivity.this);
                    common.setRequestType(AsyncCommon.RequestType.POST);
                    common.setRequestObject(liked_feed_sids);
                    common.setUrl(URLConstants.LIKING_A_FEED + PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
                    VolleyLoader.getInstance().execute(common);
                    // Addition happens before concatenation here: with a count of 3 the text
                    // becomes "4 " followed by the likes label.
                    like.setText(Integer.valueOf(feed.get(0).getLikesCount()) + 1 + " " + getString(R.string.likes));
                    like_image.setImageDrawable(ContextCompat.getDrawable(FeedsFullDetailsActivity.this, R.drawable.thumb_up_active));
                    feed.get(0).setIsLiked(true);
                    feed.get(0).setLikesCount(Integer.valueOf(feed.get(0).getLikesCount()) + 1);
                    MyFeedsAdapter.saveLikeInCache(FeedsFullDetailsActivity.this, feed.get(0));
                } else {
                    List<String> liked_feed_sids = new ArrayList<String>();
                    liked_feed_sids.add(feed.get(0).getSid());
                    AsyncCommon common = new AsyncCommon(FeedsFullDetailsActivity.this, UNLIKE_KEY, FeedsFullDetailsActivity.this);
                    common.setRequestType(AsyncCommon.RequestType.POST);
                    common.setRequestObject(liked_feed_sids);
                    common.setUrl(URLConstants.UNLIKING_A_FEED + PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
                    VolleyLoader.getInstance().execute(common);
                    // With a count of 1 this first writes "0 " plus the likes label; the check
                    // below then replaces it with the singular label.
                    like.setText(Integer.valueOf(feed.get(0).getLikesCount()) - 1 + " " + getString(R.string.likes));
                    like_image.setImageDrawable(ContextCompat.getDrawable(FeedsFullDetailsActivity.this, R.drawable.ic_thumb_up_grey600_24dp));
                    feed.get(0).setIsLiked(false);
                    feed.get(0).setLikesCount(Integer.valueOf(feed.get(0).getLikesCount()) - 1);
                    MyFeedsAdapter.saveLikeInCache(FeedsFullDetailsActivity.this, feed.get(0));

                    // At zero or below the numeric text is swapped for the plain like label.
                    if (feed.get(0).getLikesCount() <= 0) {
                        like.setText(R.string.like);
                    }
                }
            }
        });
    }
    /**
     * Rounds the group icon into a circle with a 1 px dark red border by setting rounding params
     * on its existing hierarchy.
     */
    private void setGroupIcon(SimpleDraweeView groupIcon) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(2f);
        roundingParams.setBorder(getResources().getColor(android.R.color.holo_red_dark), 1.0f);
        roundingParams.setRoundAsCircle(true);
        groupIcon.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Routes each asynchronous reply by the key its request was created with. Errors are detected
     * by the reply text containing "errorMessage", not by parsing it first.
     */
    @Override
    public void processResponse(String key, String response) {
        ObjectMapper mapper = new ObjectMapper();
        CommonErrorCode code ;
        switch (key) {
            // As in MyFeedsAdapter: a successful repost shows the share toast, and the picked
            // channels are cleared so the next repost starts from none.
            case PUBLISH_KEY:
                if (!response.contains("errorMessage")) {
                    Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
                }
                // These clears run for error replies as well, so after any repost reply the next
                // one starts with no channels.
                selected_channel_sid.clear();
                temp_channel_sid.clear();
                break;
            // The like and unlike replies are only logged, whether they report success or an
            // error; any exception while reading them is swallowed.
            case LIKE_KEY:
                try {
                    if (response.contains("errorMessage")) {
                         code = (CommonErrorCode) mapper.readValue(response,
                                new TypeReference<CommonErrorCode>() {
                                });
                        Log.e("Error (like) :",response.toString());
                    } else {
                        Log.d("Like response :", response.toString());
                    }
                } catch (Exception e) {}
                break;
            case UNLIKE_KEY:
                try {
                    if (response.contains("errorMessage")) {
                        code = (CommonErrorCode) mapper.readValue(response,
                                new TypeReference<CommonErrorCode>() {
                                });
                        Log.e("Error (like) :", response.toString());
                    } else {
                        Log.d("Like response :", response.toString());
                    }
                } catch (Exception e) {}
                break;
            case RECEIVE_FEED_BY_SID:
                processFeedResponse(response);
                break;
            case RECEIVE_FEED_BY_SHORTCODE:
                processFeedByShorCodeResponse(response);
                break;
            case MY_CHANNELS:
                processMyChannels(response);
                break;
        }
    }
    /**
     * Handles the reply to the channel-list request. An error reply shows a message mapped from
     * its code, with a fallback string. Otherwise the feed's own channel is dropped, and the rest
     * are offered in a multi-check dialog whose OK triggers the repost. It relies on selectedFeed,
     * which the share listener sets before this request can be sent.
     */
    private void processMyChannels(String response){
        ObjectMapper mapper2 = new ObjectMapper();
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = (CommonErrorCode) mapper2.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                Toast.makeText(this, CommonUtils.getErrorMessageFromErrorCode(errorCode.getErrorMessage(), this, getResources().getString(R.string.Could_not_find_the_channels)), Toast.LENGTH_LONG).show();
            } else {
                Log.d("My Channels URL response:", response);
                groupDTOs = mapper2.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
                });
                List<NotificationGroupDTO> filteredGroupDTOs = new ArrayList<>();

                // the feed's own channel is not offered as a share target
                for (NotificationGroupDTO notificationGroupDTO : groupDTOs) {
                    if (!notificationGroupDTO.getSid().equals(selectedFeed.getOwnerInfoDTO().getSid())) {
                        filteredGroupDTOs.add(notificationGroupDTO);
                    }
                }
                // If filtering leaves no channels, for example when the user administers only the
                // feed's own channel, a toast replaces the dialog.
                if (null != filteredGroupDTOs && filteredGroupDTOs.size() > 0) {
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

                    builderSingle.setTitle(getString(R.string.channels));
                    final MyChannelsListArrayAdapter myChannelsListArrayAdapter = new MyChannelsListArrayAdapter(this, android.R.layout.simple_list_item_checked, filteredGroupDTOs);
                    builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel discards the checks kept in the adapter, so the next dialog
                            // opens with nothing selected.
                            if (myChannelsListArrayAdapter.getLstSelectedItems() != null) {
                                myChannelsListArrayAdapter.getLstSelectedItems().clear();
                            }
                            dialog.dismiss();
                        }
                    });

                    builderSingle.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {


                            List<NotificationGroupDTO> notificationGroupDTOs = myChannelsListArrayAdapter.getLstSelectedItems();

                            // OK with nothing checked does nothing beyond closing the dialog, and
                            // the previous selection fields are left as they were.
                            if (null != notificationGroupDTOs && notificationGroupDTOs.size() > 0) {

                                selected_channel_sid.clear();
                                temp_channel_sid.clear();
                                for (NotificationGroupDTO notificationGroupDTO : notificationGroupDTOs) {

                                    // put returns null only for a new sid, so checks [a, b, a]
                                    // give the map {a, b} and the list [a, b] in first-seen order.
                                    if (temp_channel_sid.put(notificationGroupDTO.getSid(),notificationGroupDTO) == null)
                                        selected_channel_sid.add(notificationGroupDTO.getSid());
                                }

                                // The checks are copied into the fields before this clear, so the
                                // repost below still has them.
                                myChannelsListArrayAdapter.getLstSelectedItems().clear();

                                postSelectedFeed(temp_channel_sid);

                            }

                        }
                    });

                    // Item taps here only log; the adapter alone holds which channels are checked.
                    builderSingle.setAdapter(myChannelsListArrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.i("Item Click", "Clicked");
                        }
                    });

                    builderSingle.show();

                } else {
                    Toast.makeText(this, R.string.no_channels_to_share, Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            Log.e("Process My Channels Error :", e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds one create-and-publish request: the feed details, with the copied summary, the
     * current time, the current user as creator and a content JSON, plus one "CH" destination per
     * selected sid and a single empty filter. It is sent as a PUT keyed PUBLISH_KEY. The parameter
     * shadows the field of the same name; the OK handler passes that same field.
     */
    private void postSelectedFeed(Map<String,NotificationGroupDTO> temp_channel_sid) {
        if (null != selectedFeed) {
            FeedsCreationDTO mFeedsCreationDto = new FeedsCreationDTO();
            mFeedsCreationDto.setSummary(selectedFeed.getSummary());
            // The creation time is sent as epoch milliseconds in string form.
            mFeedsCreationDto.setCreatedOn(String.valueOf(System.currentTimeMillis()));
            mFeedsCreationDto.setCreatedBy(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
            ContentDTO mContentDto = new ContentDTO();
            setContent(mFeedsCreationDto, mContentDto);

            // The share listener sets selectedFeedContentDtoList only when the content parsed, so
            // it is non-null on this path.
            if(selectedFeedContentDtoList.getPostFeedDonationDto()!=null)
                setDonation(mContentDto);
            DirectoryCustomerViewDTO directoryCustomerViewDTO = new DirectoryCustomerViewDTO();
            mContentDto.setOwnerInfo(setCustomerView(directoryCustomerViewDTO));
            mFeedsCreationDto.setLongitude("");
            mFeedsCreationDto.setLatitude("");
            mFeedsCreationDto.setcShare(selectedFeed.iscShare());
            mFeedsCreationDto.setcLike(selectedFeed.iscLike());
            mFeedsCreationDto.setIsLiked(false);
            mFeedsCreationDto.setIsShared(false);
            mFeedsCreationDto.setIsViewed(false);

            PublishFeedDTO mPublishFeedDto = new PublishFeedDTO();
            mPublishFeedDto.setProjectKey("AWGP");
            List<DestinationDTO> destinationList = new ArrayList<>();
            // Destinations follow the order of selected_channel_sid, which holds each sid once.
            for (String sid : selected_channel_sid) {
                DestinationDTO mDestinationListDto = new DestinationDTO();
                mDestinationListDto.setDestSid(sid);
                mDestinationListDto.setDestType("CH");
                destinationList.add(mDestinationListDto);
            }
            // The sid-to-channel map is embedded in the repost's content; processFeedResponse
            // later finds a feed's channel by looking up its owner sid in such a map.
            mContentDto.setChannelName_channelSID(temp_channel_sid);
            mFeedsCreationDto.setContent(CommonUtils.convertObjectToString(mContentDto));
            mPublishFeedDto.setDestList(destinationList);
            List<DestinationPropertiesDTO> destinationPropertiesDTOs = new ArrayList<>();
            DestinationPropertiesDTO mDestinationPropertiesDto = new DestinationPropertiesDTO();
            mDestinationPropertiesDto.setFilterName("");
            mDestinationPropertiesDto.setFilterValue("");
            destinationPropertiesDTOs.add(mDestinationPropertiesDto);
            mPublishFeedDto.setDestProps(destinationPropertiesDTOs);

            CreateAndPublishFeedsDTO createAndPublishFeedsDTO = new CreateAndPublishFeedsDTO();
            createAndPublishFeedsDTO.setFeedDetailsDTO(mFeedsCreationDto);
            createAndPublishFeedsDTO.setFeedsDestInfoDTO(mPublishFeedDto);

            AsyncCommon common = new AsyncCommon(this, PUBLISH_KEY, this);
            common.setRequestObject(createAndPublishFeedsDTO);
            common.setRequestType(AsyncCommon.RequestType.PUT);
            common.setUrl(URLConstants.CREATE_AND_SUBMIT);
            VolleyLoader.getInstance().execute(common);
        } else
            Toast.makeText(this, "Problem in sharing the feed!", Toast.LENGTH_SHORT).show();
    }

    private void setDonation(ContentDTO mContentDto) {
        // The donation DTO object itself is placed in the new content, not a copy.
        mContentDto.setPostFeedDonationDto(selectedFeedContentDtoList.getPostFeedDonationDto());
    }

    /**
     * Fills the given object with the current user's name, email, photo URL and phone from
     * "Basic_Info", and returns the same object, which becomes the repost's owner info.
     */
    private DirectoryCustomerViewDTO setCustomerView(DirectoryCustomerViewDTO directoryCustomerViewDTO) {

        directoryCustomerViewDTO.setName(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
        directoryCustomerViewDTO.setEmail(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email"));
        directoryCustomerViewDTO.setPhotoUrl(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "photoUrl"));
        directoryCustomerViewDTO.setPhone(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "phone"));

        return directoryCustomerViewDTO;

    }

    /**
     * Copies the feed type into the repost. "I" is copied only when the original content has at
     * least one image URL, and then a copy of the URL list and a fixed caption come with it. With
     * no URLs, or any type other than "P", "I" or "T", the feed type is left unset.
     */
    private void setContent(FeedsCreationDTO mFeedsCreationDto, ContentDTO mContentDto) {

        if ((selectedFeed.getFeedType().toString()).equals(("P").toString())) {
            mFeedsCreationDto.setFeedType("P");
        } else if ((selectedFeed.getFeedType().toString()).equals(("I").toString())) {
            if (null != selectedFeedContentDtoList && null != selectedFeedContentDtoList.getImageUrls() && selectedFeedContentDtoList.getImageUrls().size() > 0) {
                mFeedsCreationDto.setFeedType("I");
                mContentDto.setImageUrls(new ArrayList<>(selectedFeedContentDtoList.getImageUrls()));
                mContentDto.setCaption("Image Caption");
            }
        } else if (selectedFeed.getFeedType().toString().equals(("T").toString())) {
            mFeedsCreationDto.setFeedType("T");
        }
    }

    /**
     * Renders a feed reply, local or network, for the sid path. An error reply shows its message
     * and an empty reply shows "no data". Otherwise the feed is parsed, its content goes into
     * contentDTO, a layout is chosen, and the views are bound and filled. The owner comes from the
     * content, and the channel is looked up in the content's map by the owner sid.
     */
    private void processFeedResponse(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = (CommonErrorCode) mapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // An empty reply does not contain "errorMessage", so it reaches this check rather
                // than the error branch.
                if (CommonUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                } else{
                    FeedsDTO feedsDTO = mapper.readValue(response, new TypeReference<FeedsDTO>() { });
                    ArrayList<FeedsDTO> mFeed =  new ArrayList<>();
                    mFeed.add(feedsDTO);

                    try {
                        if (null != mFeed.get(0).getContent() && mFeed.get(0).getContent().length() != 0) {
                            Log.i("Content :", mFeed.get(0).getContent());
                            contentDTO = new ObjectMapper().readValue(mFeed.get(0).getContent(), ContentDTO.class);
                        }
                    } catch (Exception e) {
                        Log.e("Error in Parsing:", e.toString());
                        e.printStackTrace();
                    }
                    // Same type-to-layout mapping as setContentViewForFeed, which also updates
                    // contentView for initialiseComponents.
                    switch (mFeed.get(0).getFeedType().toString()) {

                        case "T":
                            setContentView(R.layout.text_feeds_cardview_layout_design_scroll);
                            contentView=R.layout.text_feeds_cardview_layout_design_scroll;
                            break;
                        case "P":
                            setContentView(R.layout.donation_feed_card_design_scroll);
                            contentView=R.layout.donation_feed_card_design_scroll;
                            break;
                        case "I":
                            setContentView(R.layout.image_feeds_cardview_layout_design_scroll);
                            contentView=R.layout.image_feeds_cardview_layout_design_scroll;
                            break;
                    }
                    initialiseComponents();
                    ArrayList<DirectoryCustomerViewDTO> ownerInfo = new ArrayList<>();
                    ownerInfo.add(contentDTO.getOwnerInfo());
                    ArrayList<NotificationGroupDTO> channel = new ArrayList<>();
                    // With no map the channel list stays empty. A map without the owner sid adds a
                    // null entry, since Map.get returns null for a missing key.
                    if( contentDTO.getChannelName_channelSID() != null)
                        channel.add(contentDTO.getChannelName_channelSID().get(mFeed.get(0).getOwnerInfoDTO().getSid()));
                    setDataToComponents(mFeed,ownerInfo,channel);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Same flow as processFeedResponse, for the short-code path, using setContentViewForFeed for
     * the layout. Here the channel map is read without a null check, so a null map throws into the
     * catch below and nothing is rendered.
     */
    private void processFeedByShorCodeResponse(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = (CommonErrorCode) mapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if (CommonUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                } else{
                    FeedsDTO mFeed = mapper.readValue(response, FeedsDTO.class);

                    try {
                        if (null != mFeed.getContent() && mFeed.getContent().length() != 0) {
                            Log.i("Content :", mFeed.getContent());
                            contentDTO = new ObjectMapper().readValue(mFeed.getContent(), ContentDTO.class);
                        }
                    } catch (Exception e) {
                        Log.e("Error in Parsing:", e.toString());
                        e.printStackTrace();
                    }
                    setContentViewForFeed(mFeed);
                    initialiseComponents();
                    ArrayList<DirectoryCustomerViewDTO> ownerInfo = new ArrayList<>();
                    ownerInfo.add(contentDTO.getOwnerInfo());
                    ArrayList<NotificationGroupDTO> channel = new ArrayList<>();
                    channel.add(contentDTO.getChannelName_channelSID().get(mFeed.getOwnerInfoDTO().getSid()));
                    ArrayList<FeedsDTO> feeds = new ArrayList<>();
                    feeds.add(mFeed);
                    setDataToComponents(feeds,ownerInfo,channel);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * When intentFlag is true, back finishes this activity directly instead of going through the
     * inherited back handling.
     */
    @Override
    public void onBackPressed() {

        if(intentFlag){
            finish();
        }
        else {
            super.onBackPressed();
        }

    }



    }
