/*
 * Shows a list of feeds as cards and handles liking and sharing them. Binding parses each feed's
 * JSON content into a ContentDTO. Each card kind then fills its header, summary, title tap, images
 * or donate button, like control and share control from that content and the FeedsDTO. Network
 * calls are AsyncCommon requests run by VolleyLoader, and their replies come back through
 * processResponse under a string key. Re-sharing into the user's own channels takes several steps:
 * a share tap stores the chosen feed in fields, a channel list is fetched and shown, and the
 * picked channels are published. The stored share state is cleared when the publish reply arrives.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.FeedsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Feeds;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.FeedsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.AdminChannelProfileActivity;
import com.galtetro.awgp.activities.ChannelProfileDisplayActivity;
import com.galtetro.awgp.activities.FeedsFullDetailsActivity;
import com.galtetro.awgp.activities.donation.DonateOnlineActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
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
import com.galtetro.awgp.holders.DonationFeedsViewHolder;
import com.galtetro.awgp.holders.FeedsViewHolder;
import com.galtetro.awgp.holders.ImageFeedsViewHolder;
import com.galtetro.awgp.holders.TextFeedsViewHolder;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Implements ICallBack so that requests built with this adapter as the callback return their
 * replies to processResponse, along with the key they were created with.
 */
public class MyFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ICallBack {

  /**
   * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
   * onBindViewHolder.
   */
  private static final int TEXT_FEED = 0;
  private static final int DONATION_FEED = 1;
  private static final int IMAGE_FEED = 2;
  private static final String TAG = MyFeedsAdapter.class.getSimpleName();
  /**
   * Request keys given to AsyncCommon; processResponse switches on them to route each reply.
   */
  private static final String LIKE_KEY = "LIKE_KEY";
  private static final String UNLIKE_KEY = "UNLIKE_KEY";
  private static final String MY_CHANNELS = "MY_CHANNELS";
  private static final String PUBLISH_KEY = "PUBLISH_KEY";
  /**
   * Backing list, held by reference; like taps change its items in place, so a rebound card shows
   * the new like state.
   */
  List<FeedsDTO> feed;
  /**
   * Replaced with the parsed channel list on each successful MY_CHANNELS reply.
   */
  List<NotificationGroupDTO> groupDTOs;
  Activity context;
  /**
   * Distinct sids of the channels checked in the share dialog, in the order checked; each one
   * becomes a publish destination.
   */
  private List<String> selected_channel_sid = new ArrayList<>();
  /**
   * The same checked channels keyed by sid. It is used to drop duplicates, and it becomes the
   * channel map of the re-published content.
   */
  private Map<String, NotificationGroupDTO> temp_channel_sid = new HashMap<>();
  /**
   * Set when a non-user taps share. processMyChannels and postSelectedFeed read it, and the
   * PUBLISH_KEY reply resets it to null.
   */
  private FeedsDTO selectedFeed = null;
  /**
   * Parsed content of selectedFeed, set at the same time; supplies the image URLs and donation
   * data copied into the re-published feed.
   */
  private ContentDTO selectedFeedContentDtoList;


  public MyFeedsAdapter(List<FeedsDTO> feeds_list, Activity activity) {
    this.feed = feeds_list;
    this.context = activity;
  }

  @Override
  public void processResponse(String key, String response) {
    ObjectMapper mapper = new ObjectMapper();
    switch (key) {
      case LIKE_KEY:
        try {
          // A reply counts as an error if its text contains "errorMessage" anywhere; it is then
          // parsed as a CommonErrorCode and logged. Parse failures are swallowed.
          if (response.contains("errorMessage")) {
            CommonErrorCode code = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
            });
            Log.e("Error (like) :", response.toString());
          } else {
            Log.d("Like response :", response.toString());
          }
        } catch (Exception e) {

        }

        break;
      case UNLIKE_KEY:
        try {
          if (response.contains("errorMessage")) {
            CommonErrorCode code = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
            });
            Log.e("Error (like) :", response.toString());
          } else {
            Log.d("Like response :", response.toString());
          }
        } catch (Exception e) {

        }


        break;
      case PUBLISH_KEY:
        // Reports the result first, then drops all share state so the next share tap starts from
        // nothing.
        processCreationResponseReceived(response);
        selectedFeed = null;
        selectedFeedContentDtoList = null;
        selected_channel_sid.clear();
        temp_channel_sid.clear();
        break;
      case MY_CHANNELS:
        // Opens the channel picker, or shows a toast, from the channel list reply.
        processMyChannels(response);

        break;
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }


  @Override
  public int getItemViewType(int position) {
    // Compares the string form of the feed type. "P" gives a donation card and "I" gives an image
    // card. Anything else, including null and "T", gives a text card.
    return (feed.get(position).getFeedType() != null && feed.get(position).getFeedType().toString().equals("P".toString())) ? DONATION_FEED : (feed.get(position).getFeedType() != null && feed.get(position).getFeedType().toString().equals("I".toString())) ? IMAGE_FEED : TEXT_FEED;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    RecyclerView.ViewHolder pvh;
    if (viewType == IMAGE_FEED) {
      View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_feeds_cardview_layout_design, viewGroup, false);
      pvh = new ImageFeedsViewHolder(v);
    } else if (viewType == DONATION_FEED) {
      View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.donation_feed_card_design, viewGroup, false);
      pvh = new DonationFeedsViewHolder(v);
    } else {
      View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_feeds_cardview_layout_design, viewGroup, false);
      pvh = new TextFeedsViewHolder(v);
    }
    return pvh;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
    ObjectMapper mapper = new ObjectMapper();
    ContentDTO contentDTO = null;

    // The position comes from the holder and is passed on as a final value. The listeners set up
    // below read feed.get(cardPosition) when tapped, so they see whatever item is at that index at
    // tap time.
    final int position = holder.getAdapterPosition();
    try {
      // Null or empty content, or content that fails to parse, leaves contentDTO null. The code
      // then shows a toast and binds nothing, so the holder keeps the views from its previous
      // item.
      if (feed.get(position).getContent() != null && feed.get(position).getContent().length() != 0) {


        contentDTO = new ObjectMapper().readValue(feed.get(position).getContent(), ContentDTO.class);
      }
    } catch (Exception e) {
      Log.e("Error in Parsing:", e.toString());
      e.printStackTrace();
    }


    if (contentDTO != null) {
      // getItemViewType is re-evaluated here and picks the same branch as onCreateViewHolder did,
      // so the casts match the holder class.
      if (getItemViewType(position) == DONATION_FEED) {
        setDonationCard((DonationFeedsViewHolder) holder, position, mapper, contentDTO);

      } else if (getItemViewType(position) == IMAGE_FEED) {
        setImageCard((ImageFeedsViewHolder) holder, position, contentDTO);

      } else if (getItemViewType(position) == TEXT_FEED) {
        setTextCard((TextFeedsViewHolder) holder, position, contentDTO);

      }
    } else {
      Toast.makeText(context, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * setFeedContent must run before feedSummaryViewMore, which decides from the summary text just
   * set whether to attach the view-more listener.
   */
  private void setTextCard(TextFeedsViewHolder holder, final int cardPosition, final ContentDTO contentDTO) {
    final TextFeedsViewHolder feedsViewHolder = holder;
    setCardHeaderDetails(cardPosition, contentDTO, feedsViewHolder);
    setFeedContent(cardPosition, feedsViewHolder);
    titleOnClick(cardPosition, contentDTO, feedsViewHolder);
    feedSummaryViewMore(cardPosition, contentDTO, feedsViewHolder, R.layout.text_feeds_cardview_layout_design);
    //Implementation of Like it.
    likingTheFeedImplementation(cardPosition, feedsViewHolder);
    shareImplementation(cardPosition, feedsViewHolder, contentDTO);

  }

  /**
   * Same sequence as the text card, plus the image strip, which is built after the title listener
   * and before the view-more check.
   */
  private void setImageCard(ImageFeedsViewHolder holder, final int cardPosition, final ContentDTO contentDTO) {
    final ImageFeedsViewHolder feedsViewHolder = holder;
    setCardHeaderDetails(cardPosition, contentDTO, feedsViewHolder);
    setFeedContent(cardPosition, feedsViewHolder);
    titleOnClick(cardPosition, contentDTO, feedsViewHolder);
    setImagesToCard(cardPosition, contentDTO, feedsViewHolder);
    feedSummaryViewMore(cardPosition, contentDTO, feedsViewHolder, R.layout.image_feeds_cardview_layout_design);
    //Implementation of Like it.
    likingTheFeedImplementation(cardPosition, feedsViewHolder);
    shareImplementation(cardPosition, feedsViewHolder, contentDTO);

  }

  /**
   * Same sequence as the text card, plus the donate button listener.
   */
  private void setDonationCard(DonationFeedsViewHolder holder, final int cardPosition, ObjectMapper mapper, final ContentDTO contentDTO) {
    final DonationFeedsViewHolder feedsViewHolder = holder;
    setCardHeaderDetails(cardPosition, contentDTO, feedsViewHolder);
    setFeedContent(cardPosition, feedsViewHolder);
    titleOnClick(cardPosition, contentDTO, feedsViewHolder);
    feedSummaryViewMore(cardPosition, contentDTO, feedsViewHolder, R.layout.donation_feed_card_design);
    donateButtonClicked(cardPosition, mapper, feedsViewHolder);
    //Implementation of Like it.
    likingTheFeedImplementation(cardPosition, feedsViewHolder);
    shareImplementation(cardPosition, feedsViewHolder, contentDTO);

  }

  private void donateButtonClicked(final int cardPosition, final ObjectMapper mapper, final DonationFeedsViewHolder feedsViewHolder) {
    // On tap, the feed's content string is parsed again. Its donation object is passed to
    // DonateOnlineActivity as "POST_DONATION_KEY". An IOException shows a toast and the activity
    // is not started.
    feedsViewHolder.donation_action.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Intent donate_intent = new Intent(context, DonateOnlineActivity.class);
        try {
          donate_intent.putExtra("POST_DONATION_KEY", ((ContentDTO) mapper.readValue(feed.get(cardPosition).getContent(), new TypeReference<ContentDTO>() {
          })).getPostFeedDonationDto());
          context.startActivity(donate_intent);
        } catch (IOException e) {
          Toast.makeText(context.getApplicationContext(), "Feed content convert error", Toast.LENGTH_SHORT).show();
        }

      }
    });
  }

  private void feedSummaryViewMore(final int cardPosition, final ContentDTO contentDTO, final FeedsViewHolder feedsViewHolder, final int layout) {
    // Only the truncated branch of setFeedContent appends the view-more HTML, so only summaries
    // longer than 100 characters open the full-details screen. Other summaries have their listener
    // removed, so a recycled holder does not keep one.
    if (feedsViewHolder.summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))) {
      feedsViewHolder.summary.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, FeedsFullDetailsActivity.class);
          intent.putExtra("FEED", "FEED");
          intent.putExtra("FEED_SID", feed.get(cardPosition).getSid());
          // The channel object is looked up in this content's channel map by the feed owner's sid.
          intent.putExtra("CHANNEL_DTO", (Serializable) contentDTO.getChannelName_channelSID().get(feed.get(cardPosition).getOwnerInfoDTO().getSid()));
          context.startActivity(intent);
        }
      });
    } else {
      feedsViewHolder.summary.setOnClickListener(null);
    }
  }

  private void setFeedContent(int cardPosition, FeedsViewHolder feedsViewHolder) {
    feedsViewHolder.summary.setAutoLinkMask(Linkify.WEB_URLS);
    // Example: a 150-character summary becomes its first 100 characters, then "...", then the
    // view-more string, all rendered through Html.fromHtml. A summary of 100 characters or fewer
    // is set as plain text with no HTML handling.
    if (feed.get(cardPosition).getSummary().length() > 100) {
      String text = feed.get(cardPosition).getSummary().substring(0, 100) + "...";
      feedsViewHolder.summary.setText(Html.fromHtml(text + context.getResources().getString(R.string.view_more_html)));
    } else {
      feedsViewHolder.summary.setText(feed.get(cardPosition).getSummary().toString());
    }

    feedsViewHolder.summary.setAutoLinkMask(Linkify.WEB_URLS);
  }

  private void titleOnClick(final int cardPosition, final ContentDTO contentDTO, final FeedsViewHolder feedsViewHolder) {
    feedsViewHolder.title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The viewer's role in the owning channel decides which profile screen opens; a null role
        // is treated as U.
        String channelSid = feed.get(cardPosition).getOwnerInfoDTO().getSid();
        Intent intent = null;
        EnumConstants.Permission permission = CommonUtils.populateChannelRole(channelSid);
        if (permission == null) {
          permission = EnumConstants.Permission.U;
        }
        intent = getChannelIntent(channelSid, intent, permission, contentDTO);

        context.startActivity(intent);
      }
    });
  }

  private void shareImplementation(final int cardPosition, FeedsViewHolder feedsViewHolder, final ContentDTO contentDTO) {
    // The share controls are shown only when the feed's cShare flag is set; otherwise they are
    // hidden and the layout is made unclickable.
    if (feed.get(cardPosition).iscShare()) {
      feedsViewHolder.share.setVisibility(View.VISIBLE);
      feedsViewHolder.share_image.setVisibility(View.VISIBLE);
      feedsViewHolder.share_layout.setClickable(true);
      feedsViewHolder.share_layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Non-users pick between re-sharing into their channels and sharing outside. The feed
          // and its content are stored first, because the re-share path continues in later async
          // replies. Users go straight to the external share.
          if (!CommonUtils.isUser()) {
            selectedFeed = feed.get(cardPosition);
            selectedFeedContentDtoList = contentDTO;
            showSelectionDialog(cardPosition);
          } else {
            externalShareWithValues(cardPosition);
          }
        }
      });
    } else {
      feedsViewHolder.share_layout.setClickable(false);
      feedsViewHolder.share.setVisibility(View.INVISIBLE);
      feedsViewHolder.share_image.setVisibility(View.INVISIBLE);
    }
  }

  private void externalShareWithValues(int cardPosition) {
    String feedUrl = "";
    // With no short URL, the link is built from SHARE_CHANNEL_FEED with the feed sid and owner
    // channel sid. Otherwise it is built from SHARE_FEED with the short code alone.
    if (CommonUtils.isEmpty(feed.get(cardPosition).getShortUrl())) {
      List<NameValuePair> valuePairs = new LinkedList<>();

      NameValuePair valuePair = new NameValuePair(feed.get(cardPosition).getSid(), "feedsid");
      NameValuePair valuePair1 = new NameValuePair(feed.get(cardPosition).getOwnerInfoDTO().getSid(), "channelsid");
      valuePairs.add(valuePair);
      valuePairs.add(valuePair1);
      feedUrl = HttpCall.getGetUrl(URLConstants.SHARE_CHANNEL_FEED, valuePairs);

    } else {
      List<NameValuePair> valuePairs = new LinkedList<>();
      NameValuePair valuePair = new NameValuePair(feed.get(cardPosition).getShortUrl(), "SHORT_CODE");
      valuePairs.add(valuePair);
      feedUrl = HttpCall.getGetUrl(URLConstants.SHARE_FEED, valuePairs);

    }
    externalShare(feedUrl);

  }

  private void externalShare(String content) {
    // The share text is a localized lead-in line, then CRLF, then the link.
    String alteredContent = context.getResources().getString(R.string.checkout_this_feed) + "\r\n" + content;

    List<Intent> targetShareIntents = new ArrayList<>();
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    // Lists every activity that accepts plain-text ACTION_SEND. It keeps only those whose package
    // name contains one of three fixed substrings, and builds an explicit intent for each with the
    // text and subject.
    List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
    if (!resInfos.isEmpty()) {
      Log.d(TAG, "Have package");
      for (ResolveInfo resInfo : resInfos) {
        String packageName = resInfo.activityInfo.packageName;
        if (packageName.contains("com.android.mms") || packageName.contains("com.whatsapp") || packageName.contains("com.google.android.gm")) {
          Intent intent = new Intent();
          intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
          intent.setAction(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.putExtra(Intent.EXTRA_TEXT, alteredContent);
          intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feed_share_subject));
          intent.setPackage(packageName);
          targetShareIntents.add(intent);
        }
      }
      if (!targetShareIntents.isEmpty()) {
        System.out.println("Have Intent");
        // The first kept intent becomes the chooser's main target and the rest go in
        // EXTRA_INITIAL_INTENTS, so the chooser offers only these apps. Example: three matches
        // give one main target and two extra ones. If nothing matches, nothing is shown.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
      }
    }
  }

  private void likingTheFeedImplementation(final int cardPosition, final FeedsViewHolder feedsViewHolder) {
    // The like controls are shown only when the feed's cLike flag is set.
    if (feed.get(cardPosition).iscLike()) {
      feedsViewHolder.like_layout.setClickable(true);
      feedsViewHolder.like.setVisibility(View.VISIBLE);
      feedsViewHolder.like_image.setVisibility(View.VISIBLE);
      // The label reads as "N likes" for a positive count and as the single "like" word for zero.
      if (feed.get(cardPosition).getLikesCount() > 0) {
        feedsViewHolder.like.setText(feed.get(cardPosition).getLikesCount() + " " + context.getResources().getString(R.string.likes));
      } else {
        feedsViewHolder.like.setText(context.getResources().getString(R.string.like));
      }

      if (feed.get(cardPosition).isLiked()) {
        feedsViewHolder.like_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.thumb_up_active));
      } else {
        feedsViewHolder.like_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_thumb_up_grey600_24dp));
      }
      feedsViewHolder.like_layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each tap toggles the like state. It sends a POST with a one-element list of the feed
          // sid to the like or unlike URL, with the user's sid from preferences appended. The
          // card, the in-memory item and the cache are updated at once, without waiting for the
          // reply.
          if (!feed.get(cardPosition).isLiked()) {
            List<String> liked_feed_sids = new ArrayList<>();
            liked_feed_sids.add(feed.get(cardPosition).getSid());
            AsyncCommon common = new AsyncCommon(MyFeedsAdapter.this, LIKE_KEY, context);
            common.setRequestType(AsyncCommon.RequestType.POST);
            common.setRequestObject(liked_feed_sids);
            common.setUrl(URLConstants.LIKING_A_FEED + PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
            VolleyLoader.getInstance().execute(common);
            // The label is built before the count is stored, hence the +1. Example: count 4 gives
            // the label "5 likes", and the item's count becomes 5.
            feedsViewHolder.like.setText(feed.get(cardPosition).getLikesCount() + 1 + " " + context.getResources().getString(R.string.likes));
            feedsViewHolder.like_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.thumb_up_active));
            feed.get(cardPosition).setIsLiked(true);
            feed.get(cardPosition).setLikesCount(feed.get(cardPosition).getLikesCount() + 1);
            saveLikeInCache(context, feed.get(cardPosition));
          } else {
            List<String> liked_feed_sids = new ArrayList<>();
            liked_feed_sids.add(feed.get(cardPosition).getSid());
            AsyncCommon common = new AsyncCommon(MyFeedsAdapter.this, UNLIKE_KEY, context);
            common.setRequestType(AsyncCommon.RequestType.POST);
            common.setRequestObject(liked_feed_sids);
            common.setUrl(URLConstants.UNLIKING_A_FEED + PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
            VolleyLoader.getInstance().execute(common);
            // Example: count 1 first gives the label "0 likes". The count then becomes 0, and the
            // check below replaces the label with "like".
            feedsViewHolder.like.setText(feed.get(cardPosition).getLikesCount() - 1 + " " + context.getResources().getString(R.string.likes));
            feedsViewHolder.like_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_thumb_up_grey600_24dp));
            feed.get(cardPosition).setIsLiked(false);
            feed.get(cardPosition).setLikesCount(feed.get(cardPosition).getLikesCount() - 1);
            saveLikeInCache(context, feed.get(cardPosition));
            if (feed.get(cardPosition).getLikesCount() <= 0) {
              feedsViewHolder.like.setText(R.string.like);
            }
          }
        }
      });

    } else {
      feedsViewHolder.like_layout.setClickable(false);
      feedsViewHolder.like.setVisibility(View.INVISIBLE);
      feedsViewHolder.like_image.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Writes the feed's like state and count to its cached row, if it has one, so that screens
   * reading the cache show the like too.
   */
  public static void saveLikeInCache(android.content.Context context, FeedsDTO feedsDTO) {
    try {
      AWGPSqliteHelper helper = AWGPSqliteHelper.getInstance(context);
      FeedsHandler feedsHandler = new FeedsHandler(helper.getReadableDatabase(), helper.getWritableDatabase());
      Feeds cached = feedsHandler.getFeedBySidAndOwnerSid(feedsDTO.getSid(), feedsDTO.getOwnerInfoDTO().getSid());
      Feeds feeds = FeedsAssembler.convertFeedsToFeedDto(feedsDTO);
      // Takes the id of the cached row so that updateFeed overwrites that row with the converted
      // DTO; with no cached row, getId throws and the catch logs it.
      feeds.setId(cached.getId());
      feedsHandler.updateFeed(feeds);
    } catch (Exception e) {
      Log.e(TAG, "like not cached : " + e.toString());
    }
  }

  private void showSelectionDialog(final int cardPosition) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // Item 0 of share_selection_items re-shares into the user's own channels and item 1 shares
    // outside the app. Item 0 is refused with a toast for feeds owned by the one channel sid
    // written below.
    builder.setTitle(context.getApplicationContext().getResources().getString(R.string.share_via)).setItems(R.array.share_selection_items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            if (feed.get(cardPosition).getOwnerInfoDTO().getSid().equals("80c6f36b67eb41cdb8896bbbede7f25b48cd22d45c4540e89ab8437a101d1c92")) {
              Toast.makeText(context, R.string.cannot_share_sk_feed, Toast.LENGTH_SHORT).show();
            } else {
              shareFeedImplementation();
            }

            break;
          case 1:
            externalShareWithValues(cardPosition);
            break;
        }
      }
    });
    builder.create();
    builder.show();
  }

  private void shareFeedImplementation() {
    // Re-sharing starts by fetching the user's channels; the rest continues in processMyChannels.
    getMyChannelList();
  }

  private void getMyChannelList() {
    List<NameValuePair> valuePairs = new ArrayList<>();
    // Asks for the channels owned by the current user, whose sid is read from the "Basic_Info"
    // preferences; the reply arrives under MY_CHANNELS.
    NameValuePair valuePair = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"), "ownersid");
    valuePairs.add(valuePair);
    String url = HttpCall.getGetUrl(URLConstants.ADMIN_CHANNELS_LIST, valuePairs);
    AsyncCommon common = new AsyncCommon(this, MY_CHANNELS, context);
    common.setUrl(url);
    common.setRequestType(AsyncCommon.RequestType.GET);
    Bundle bundle = new Bundle();
    bundle.putSerializable("data", common);
    VolleyLoader.getInstance().execute(common);
  }

  /**
   * Channel name and icon come from the content's channel map, keyed by the feed owner's sid. The
   * time uses lastUpdatedOn when present and createdOn otherwise. The header is cleared first, so
   * an exception, which is logged and stops the rest of this setup, leaves no other feed's header.
   */
  private void setCardHeaderDetails(int position, ContentDTO contentDTO, final FeedsViewHolder feedsViewHolder) {
    feedsViewHolder.title.setText("");
    feedsViewHolder.group_icon.setImageURI((Uri) null);
    feedsViewHolder.group_icon.setTag(null);
    feedsViewHolder.group_icon.setOnClickListener(null);
    try {
      // The owner view is hidden on every card this adapter binds.
      feedsViewHolder.owner.setVisibility(View.INVISIBLE);
      if (contentDTO.getChannelName_channelSID() != null) {
        feedsViewHolder.title.setText(contentDTO.getChannelName_channelSID().get(feed.get(position).getOwnerInfoDTO().getSid()).getName());
        feedsViewHolder.group_icon.setImageURI(Uri.parse(contentDTO.getChannelName_channelSID().get(feed.get(position).getOwnerInfoDTO().getSid()).getFilePath()));
        // The icon path is kept as the view's tag for the click handler below. enlargeGroupImage
        // does nothing while the tag is still the null set above.
        feedsViewHolder.group_icon.setTag(contentDTO.getChannelName_channelSID().get(feed.get(position).getOwnerInfoDTO().getSid()).getFilePath());
      }
      if (feed.get(position).getLastUpdatedOn() != null) {
        feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(position).getLastUpdatedOn().getTime()));
      } else {
        feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(position).getCreatedOn().getTime()));
      }

      feedsViewHolder.group_icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          enlargeGroupImage(v.getTag());
        }
      });
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
  }


  private void setImagesToCard(final int cardPosition, final ContentDTO contentDTO, final ImageFeedsViewHolder feedsViewHolder) {
    try {

      // Shared by every click listener on this card, so the viewer can page through all of the
      // card's images in display order.
      final ArrayList<String> list_images = new ArrayList<>();
      feedsViewHolder.layout = (LinearLayout) feedsViewHolder.itemView.findViewById(R.id.xml_full_img_linear_below_view);
      // Holders are recycled, so the image strip is emptied before this feed's images are added.
      feedsViewHolder.layout.removeAllViews();
      feedsViewHolder.layout.setVisibility(View.VISIBLE);
      // Converts dp to pixels. Example: at density 2.0, the 250 used below gives 500 pixels.
      float scale = context.getResources().getDisplayMetrics().density;
      // A single image spans the display width and is 250dp high, and the viewer opens on page 0.
      // Zero images fall to the loop below and add nothing. Null imageUrls throws and is logged.
      if (contentDTO.getImageUrls().size() == 1) {
        FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linaerParams.gravity = Gravity.CENTER;
        feedsViewHolder.layout.setLayoutParams(linaerParams);

        Display display = context.getWindowManager().getDefaultDisplay();
        SimpleDraweeView image = getImageSimpleDraweeView(scale, display);
        image.setImageURI(Uri.parse(contentDTO.getImageUrls().get(0)));

        feedsViewHolder.layout.addView(image);
        list_images.add(contentDTO.getImageUrls().get(0));
        image.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Dialog nagDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nagDialog.setCancelable(true);
            nagDialog.setContentView(R.layout.image_window_dialog_design);

            ViewPager mPager = (ViewPager) nagDialog.findViewById(R.id.pager);
            CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(context, list_images);
            mPager.setAdapter(mCustomPagerAdapter);
            mPager.setCurrentItem(0);

            mPager.setPageTransformer(true, new AccordionTransformer());

            nagDialog.show();

          }
        });

      } else {
        FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        feedsViewHolder.layout.setLayoutParams(linaerParams);
        for (int j = 0; j < contentDTO.getImageUrls().size(); j++) {

          SimpleDraweeView image = new SimpleDraweeView(context);
          // Each image in a multi-image card is a 250dp square. setMargins takes pixels, so the
          // margin is 2 pixels at any density.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (250 * scale), (int) (250 * scale));
          params.setMargins(2, 2, 2, 2);
          image.setLayoutParams(params);
          // The tag is the image's index in list_images, so enlargingImage opens the viewer on the
          // tapped image.
          image.setTag(j);
          // Each image gets a 300 ms fade-in, an error image if loading fails, and a rotating
          // loading drawable while it loads.
          GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
              .setFadeDuration(300)
              .build();
          hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_sync_error));
          Drawable progressBarDrawable = ContextCompat.getDrawable(context, R.drawable.loading_icon);
          Drawable progressBarDrawable1 = new AutoRotateDrawable(progressBarDrawable, 1000);
          hierarchy.setProgressBarImage(progressBarDrawable1, ScalingUtils.ScaleType.CENTER_INSIDE);
          image.setHierarchy(hierarchy);

          image.setImageURI(Uri.parse(contentDTO.getImageUrls().get(j)));
          feedsViewHolder.layout.addView(image);

          list_images.add(contentDTO.getImageUrls().get(j));
          image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              enlargingImage(v, list_images);
            }
          });

        }
      }
      Log.d("ArrayList size :", String.valueOf(list_images.size()));
    } catch (Exception e) {
      Log.e("Error in displaying image :", e.toString());

    }

  }

  @NonNull
  private SimpleDraweeView getImageSimpleDraweeView(float scale, Display display) {
    SimpleDraweeView image = new SimpleDraweeView(context);
    image.setTag(0);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth(), (int) (250 * scale));
    params.setMargins(2, 2, 2, 2);
    image.setLayoutParams(params);
    GenericDraweeHierarchy hierarchy = image.getHierarchy();
    hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_sync_error));
    Drawable progressBarDrawable = ContextCompat.getDrawable(context, R.drawable.loading_icon);
    Drawable progressBarDrawable1 = new AutoRotateDrawable(progressBarDrawable, 1000);
    hierarchy.setProgressBarImage(progressBarDrawable1, ScalingUtils.ScaleType.CENTER_INSIDE);
    return image;
  }

  private void enlargingImage(View v, ArrayList<String> list_images) {
    // The tag set in setImagesToCard is the starting page. The dialog is a full-screen ViewPager
    // over all of the card's images with an accordion page transition.
    int position = (int) v.getTag();
    final Dialog nagDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    nagDialog.setCancelable(true);
    nagDialog.setContentView(R.layout.image_window_dialog_design);
    ViewPager mPager = (ViewPager) nagDialog.findViewById(R.id.pager);
    CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(context, list_images);
    mPager.setAdapter(mCustomPagerAdapter);
    mPager.setCurrentItem(position);
    mPager.setPageTransformer(true, new AccordionTransformer());
    nagDialog.show();
  }

  /**
   * v is the group icon's tag holding the icon path. Null means the header found no channel entry,
   * and no dialog is shown. Failures while building the dialog are printed and ignored.
   */
  private void enlargeGroupImage(Object v) {
    if (v != null) {
      try {
        Dialog nagDialog = new Dialog(context, android.R.style.Theme);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.group_icon_enlarge_dialog_design);
        SimpleDraweeView networkImageView = (SimpleDraweeView) nagDialog.findViewById(R.id.enlarge_icon_dialog_imageview);
        networkImageView.setImageURI(Uri.parse(v.toString()));
        nagDialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  @NonNull
  private Intent getChannelIntent(String channelSid, Intent intent, EnumConstants.Permission permission, ContentDTO contentDTO) {
    // Roles A, SU, SA, O and CP open the admin profile, and U opens the read-only profile. Both
    // get the channel object from the content map under "GROUP_INFO" and the marker "From" =
    // "FEED". Any other value returns the intent that was passed in.
    switch (permission) {
      case A:
      case SU:
      case SA:
      case O:
      case CP:
        intent = new Intent(context, AdminChannelProfileActivity.class);
        intent.putExtra("GROUP_INFO", (Serializable) contentDTO.getChannelName_channelSID().get(channelSid));
        intent.putExtra("From", "FEED");
        break;
      case U:
        intent = new Intent(context, ChannelProfileDisplayActivity.class);
        intent.putExtra("GROUP_INFO", (Serializable) contentDTO.getChannelName_channelSID().get(channelSid));
        intent.putExtra("From", "FEED");
        break;
    }
    return intent;
  }



  private void processCreationResponseReceived(String response) {
    ObjectMapper mapper = new ObjectMapper();
    try {
      // The success toast appears only when the reply has no "errorMessage" text. A parse failure
      // or other exception shows the internal-error toast.
      if (response.contains("errorMessage")) {
        CommonErrorCode code = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
        });


      } else {
        Toast.makeText(context, R.string.share_success, Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      Log.e("Error", e.toString());
      Toast.makeText(context, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
    }

  }

  private void processMyChannels(String response) {
    ObjectMapper mapper2 = new ObjectMapper();
    try {
      // An error reply is turned into a message by CommonUtils, with the could-not-find-channels
      // string as the fallback.
      if (response.contains("errorMessage")) {
        CommonErrorCode errorCode = mapper2.readValue(response, new TypeReference<CommonErrorCode>() {
        });
        Toast.makeText(context, CommonUtils.getErrorMessageFromErrorCode(errorCode.getErrorMessage(), context, context.getResources().getString(R.string.Could_not_find_the_channels)), Toast.LENGTH_LONG).show();

      } else {
        Log.d("My Channels URL response:", response);

        groupDTOs = mapper2.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
        });
        final List<NotificationGroupDTO> filteredGroupDTOs = new ArrayList<>();
        // The feed's own channel is removed from the list. Example: a user who runs three
        // channels, re-sharing a feed from one of them, sees the other two. This relies on
        // selectedFeed from the share tap; if it is null, the exception leads to the
        // internal-error toast.
        for (NotificationGroupDTO notificationGroupDTO : groupDTOs) {
          if (!notificationGroupDTO.getSid().equals(selectedFeed.getOwnerInfoDTO().getSid())) {
            filteredGroupDTOs.add(notificationGroupDTO);
          }
        }

        if (filteredGroupDTOs != null && filteredGroupDTOs.size() > 0) {
          AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
          builderSingle.setTitle(context.getString(R.string.channels));
          final MyChannelsListArrayAdapter myChannelsListArrayAdapter = new MyChannelsListArrayAdapter(context, android.R.layout.simple_list_item_checked, filteredGroupDTOs);
          builderSingle.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Cancel throws away the checked rows and closes the dialog without publishing.
              if (myChannelsListArrayAdapter.getLstSelectedItems() != null) {
                myChannelsListArrayAdapter.getLstSelectedItems().clear();
              }
              dialog.dismiss();
            }
          });
          builderSingle.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
              List<NotificationGroupDTO> notificationGroupDTOs = myChannelsListArrayAdapter.getLstSelectedItems();

              // OK with nothing checked does nothing. Otherwise both selection collections are
              // rebuilt, and put returns null only the first time a sid is seen. Example: checked
              // a, b, a gives the list [a, b] and a map with keys a and b.
              if (notificationGroupDTOs != null && notificationGroupDTOs.size() > 0) {
                selected_channel_sid.clear();
                temp_channel_sid.clear();
                for (NotificationGroupDTO notificationGroupDTO : notificationGroupDTOs) {
                  if (temp_channel_sid.put(notificationGroupDTO.getSid(), notificationGroupDTO) == null)
                    selected_channel_sid.add(notificationGroupDTO.getSid());

                }
                myChannelsListArrayAdapter.getLstSelectedItems().clear();
                postSelectedFeed(temp_channel_sid);
              }
            }
          });
          // Row taps need no handling here; the checked rows are read from getLstSelectedItems
          // when OK is pressed.
          builderSingle.setAdapter(myChannelsListArrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
          });
          builderSingle.show();

        } else {
          Toast.makeText(context, R.string.no_channels_to_share, Toast.LENGTH_SHORT).show();
        }


      }
    } catch (Exception e) {
      Log.e("Process My Channels Error :", e.toString());
      Toast.makeText(context, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
    }
  }


  private void postSelectedFeed(Map<String, NotificationGroupDTO> temp_channel_sid) {
    // Builds a new feed from the stored one. The summary, cShare and cLike are copied. The
    // creation time is the current time in milliseconds, the creator is the current user, location
    // is empty and the like, share and view flags are false. It is sent with PUT to
    // CREATE_AND_SUBMIT, with one channel destination per selected sid.
    if (selectedFeed != null) {

      FeedsCreationDTO mFeedsCreationDto = new FeedsCreationDTO();
      mFeedsCreationDto.setSummary(selectedFeed.getSummary());
      mFeedsCreationDto.setCreatedOn(String.valueOf(System.currentTimeMillis()));
      mFeedsCreationDto.setCreatedBy(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
      ContentDTO mContentDto = new ContentDTO();
      //Setting Feed Type
      setContent(mFeedsCreationDto, mContentDto);
      // selectedFeedContentDtoList is set together with selectedFeed, so it is present whenever
      // this branch is reached.
      if (selectedFeedContentDtoList.getPostFeedDonationDto() != null) {
        setDonation(mContentDto);
      }

      //Setting UserInfo
      DirectoryCustomerViewDTO directoryCustomerViewDTO = new DirectoryCustomerViewDTO();
      // The owner info in the new content is the current user's profile from preferences, not the
      // original feed's owner.
      DirectoryCustomerViewDTO setupCustomerView = setCustomerView(directoryCustomerViewDTO);
      mContentDto.setOwnerInfo(setupCustomerView);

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
      for (String sid : selected_channel_sid) {
        DestinationDTO mDestinationListDto = new DestinationDTO();
        mDestinationListDto.setDestSid(sid);
        // "CH" marks each destination as a channel.
        mDestinationListDto.setDestType("CH");
        destinationList.add(mDestinationListDto);
      }

      // The content is turned into a string right away, so clearing temp_channel_sid when the
      // publish reply arrives does not change what was sent.
      mContentDto.setChannelName_channelSID(temp_channel_sid);
      mFeedsCreationDto.setContent(CommonUtils.convertObjectToString(mContentDto));

      mPublishFeedDto.setDestList((List<DestinationDTO>) destinationList);
      // The destination properties are one entry with an empty filter name and value.
      List<DestinationPropertiesDTO> destinationPropertiesDTOs = new ArrayList<>();
      DestinationPropertiesDTO mDestinationPropertiesDto = new DestinationPropertiesDTO();
      mDestinationPropertiesDto.setFilterName("");
      mDestinationPropertiesDto.setFilterValue("");
      destinationPropertiesDTOs.add(mDestinationPropertiesDto);
      mPublishFeedDto.setDestProps((List<DestinationPropertiesDTO>) destinationPropertiesDTOs);

      CreateAndPublishFeedsDTO createAndPublishFeedsDTO = new CreateAndPublishFeedsDTO();
      createAndPublishFeedsDTO.setFeedDetailsDTO(mFeedsCreationDto);
      createAndPublishFeedsDTO.setFeedsDestInfoDTO(mPublishFeedDto);
      AsyncCommon common = new AsyncCommon(this, PUBLISH_KEY, context);
      common.setRequestObject(createAndPublishFeedsDTO);
      common.setRequestType(AsyncCommon.RequestType.PUT);
      common.setUrl(URLConstants.CREATE_AND_SUBMIT);
      VolleyLoader.getInstance().execute(common);
    } else {
      Toast.makeText(context, "Problem in sharing the feed!", Toast.LENGTH_SHORT).show();
    }
  }

  private void setDonation(ContentDTO mContentDto) {
    mContentDto.setPostFeedDonationDto(selectedFeedContentDtoList.getPostFeedDonationDto());
  }

  /**
   * A null type returns without setting a feed type. "P" and "T" copy the type only. "I" copies
   * the type, a new list of the image URLs and a fixed caption, but only when at least one URL
   * exists; otherwise the type is left unset. Donation data is copied separately by setDonation.
   */
  private void setContent(FeedsCreationDTO mFeedsCreationDto, ContentDTO mContentDto) {

    if (selectedFeed.getFeedType() == null) {
      return;
    }
    if (selectedFeed.getFeedType().toString().equals("P".toString())) {

      mFeedsCreationDto.setFeedType("P".toString());

    } else if (selectedFeed.getFeedType().toString().equals("I".toString())) {
      if (selectedFeedContentDtoList != null && selectedFeedContentDtoList.getImageUrls() != null && selectedFeedContentDtoList.getImageUrls().size() > 0) {
        mFeedsCreationDto.setFeedType("I".toString());


        mContentDto.setImageUrls(new ArrayList<>(selectedFeedContentDtoList.getImageUrls()));
        mContentDto.setCaption("Image Caption");
      }

    } else if (selectedFeed.getFeedType().toString().equals("T".toString())) {
      mFeedsCreationDto.setFeedType("T".toString());
    }
  }

  /**
   * Fills the passed object with name, email, photo URL and phone from the "Basic_Info"
   * preferences and returns that same object.
   */
  private DirectoryCustomerViewDTO setCustomerView(DirectoryCustomerViewDTO directoryCustomerViewDTO) {
    directoryCustomerViewDTO.setName(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
    directoryCustomerViewDTO.setEmail(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email"));
    directoryCustomerViewDTO.setPhotoUrl(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "photoUrl"));
    directoryCustomerViewDTO.setPhone(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "phone"));
    return directoryCustomerViewDTO;
  }

  @Override
  public int getItemCount() {
    // The count follows the shared list reference, so changes made to the list outside this
    // adapter appear only after a notify call on the adapter.
    return feed.size();
  }
}
