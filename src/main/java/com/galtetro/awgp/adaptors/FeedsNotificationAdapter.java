/*
 * Shows feeds awaiting review as RecyclerView cards and sends a reviewer's approve or reject
 * decision to the server. Each row's feed type picks one of three card layouts. On every bind, the
 * row's JSON content string is parsed into a ContentDTO, and shared helpers fill the header, the
 * summary and, for image feeds, the picture strip. Approve and reject buttons are offered only for
 * SUBMITTED feeds. They post a FeedStateDTO through VolleyLoader with a key made of the action
 * name and the feed sid, and park the feed in feedMap. processResponse splits that key back apart,
 * and on success lowers the shared pending count and drops the feed from the list.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.FeedsFullDetailsActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.dto.FeedReviewDTO;
import com.galtetro.awgp.dto.FeedStateDTO;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.fragments.ChannelsFragment;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.holders.DonationFeedsViewHolder;
import com.galtetro.awgp.holders.FeedsViewHolder;
import com.galtetro.awgp.holders.ImageFeedsViewHolder;
import com.galtetro.awgp.holders.TextFeedsViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Passes itself as the ICallBack of each AsyncCommon it builds. processResponse reads keys in the
 * form those requests are given.
 */
public class FeedsNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ICallBack {

    /**
     * This is the caller's list itself, not a copy, because the constructor stores the reference.
     * processResponse removes reviewed feeds from it, so whoever owns the list sees the removals
     * too.
     */
    private List<FeedsDTO> lstNotificationGroupDto;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. Any code
     * other than image or donation falls back to the text card.
     */
    private static final int TEXT_FEED = 0;
    private static final int DONATION_FEED = 1;
    private static final int IMAGE_FEED =2;
    private Activity activity;
    /**
     * Feeds with a request in flight, keyed by sid. processResponse uses it to find the FeedsDTO
     * from the sid it recovers out of the request key.
     */
    private Map<String, FeedsDTO> feedMap = new HashMap<String, FeedsDTO>();


    public FeedsNotificationAdapter(Activity activity, List<FeedsDTO> lstNotificationGroupDto) {
        this.activity = activity;
        this.lstNotificationGroupDto = lstNotificationGroupDto;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Image and donation types get their own layouts. Every other value, including TEXT_FEED,
        // inflates the text card.
        if (viewType == IMAGE_FEED) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admin_image_feeds_card, viewGroup, false);
            viewHolder = new ImageFeedsViewHolder(v);
        }  else if (viewType == DONATION_FEED) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admin_donation_feeds_card, viewGroup, false);
            viewHolder = new DonationFeedsViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admin_text_feeds_card, viewGroup, false);
            viewHolder = new TextFeedsViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        // Reads the holder's current adapter position rather than the pos argument, so the index
        // matches the list as the adapter sees it at bind time.
        int position = holder.getAdapterPosition();
        ContentDTO contentDTO = null;
        try {
            // Content is optional JSON. A null or empty string, or one Jackson cannot map to
            // ContentDTO, leaves contentDTO null, and the card setters below then fill only what
            // does not depend on it.
            if (lstNotificationGroupDto.get(position).getContent() != null &&
                    lstNotificationGroupDto.get(position).getContent().length() != 0) {
                ObjectMapper mapper = new ObjectMapper();
                contentDTO = mapper.readValue(lstNotificationGroupDto.get(position).getContent(),
                        ContentDTO.class);
            }
        } catch (Exception e) {
            Log.e("Error in Parsing:", e.toString());
            e.printStackTrace();
        }

        // Dispatch follows the holder class created in onCreateViewHolder, which in turn mirrors
        // getItemViewType.
        if (holder instanceof DonationFeedsViewHolder) {
            setDonationCard((DonationFeedsViewHolder) holder, lstNotificationGroupDto.get(position), contentDTO);
        } else if (holder instanceof ImageFeedsViewHolder) {
            setImageCard((ImageFeedsViewHolder) holder, lstNotificationGroupDto.get(position), contentDTO);
        } else if (holder instanceof TextFeedsViewHolder) {
            setTextCard((TextFeedsViewHolder) holder, lstNotificationGroupDto.get(position), contentDTO);
        }
    }

    /**
     * Fills a donation card. Holders are recycled, so both review layouts are reset first, before
     * this feed's state decides which one shows.
     */
    private void setDonationCard(DonationFeedsViewHolder holder, final FeedsDTO feed, ContentDTO contentDTO) {

        DonationFeedsViewHolder feedsViewHolder = (DonationFeedsViewHolder) holder;
        feedsViewHolder.reject_reason_layout.setVisibility(View.GONE);
        feedsViewHolder.approvel_layout.setVisibility(View.VISIBLE);

        // setFeedContent must run before feedSummaryViewMore, because the latter checks the text
        // the former writes for the view-more marker.
        setCardHeaderDetails(contentDTO, feedsViewHolder, feed);
        setFeedContent(feedsViewHolder, feed);
        feedSummaryViewMore(contentDTO, feedsViewHolder, R.layout.donation_feed_card_design, feed);

            // Only SUBMITTED feeds keep the approve and reject buttons. Any other status, or null,
            // hides them and shows the feed comment as the rejection reason when that comment is
            // not empty.
            if (feed.getFeedReviewStatus() != null && feed.getFeedReviewStatus() == EnumConstants.FeedReviewStatus.SUBMITTED) {
                feedsViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectFeed(feed);
                    }
                });
                feedsViewHolder.approve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approveFeed(feed);
                    }
                });
            } else {
                feedsViewHolder.approvel_layout.setVisibility(View.GONE);

                if (feed.getComment() != null && !CommonUtils.isEmpty(feed.getComment().toString())) {
                    feedsViewHolder.reject_reason_layout.setVisibility(View.VISIBLE);
                    feedsViewHolder.rejectedBy.setText(activity.getResources().getString(R.string.show_rejected_feeds) + " :");
                    feedsViewHolder.reject_reason.setText(feed.getComment().toString());
                }
            }
    }

    /**
     * Sends the approval at once, without a confirmation dialog, unlike rejectFeed which first
     * asks for a reason.
     */
    private void approveFeed(FeedsDTO feedsDTO) {
        FeedStateDTO feedStateDTO = constructFeedApproval(feedsDTO);
        // Key example: a feed with sid 42 gives APPROVE_FEED42, which processResponse splits back
        // into action and sid.
        AsyncCommon common = new AsyncCommon(this, "APPROVE_FEED".concat(feedsDTO.getSid()), activity);
        common.setRequestType(AsyncCommon.RequestType.POST);
        common.setUrl(URLConstants.FEED_APPROVE);
        common.setRequestObject(feedStateDTO);
        // Stored before the request is queued, so the entry already exists when the response is
        // handled.
        feedMap.put(feedsDTO.getSid(), feedsDTO);
        VolleyLoader.getInstance().execute(common);
    }

    /**
     * Same flow as setDonationCard, applied to the text card's views.
     */
    private void setTextCard(TextFeedsViewHolder holder, final FeedsDTO feed, ContentDTO contentDTO) {

        TextFeedsViewHolder feedsViewHolder = (TextFeedsViewHolder) holder;
        feedsViewHolder.reject_reason_layout.setVisibility(View.GONE);
        feedsViewHolder.approvel_layout.setVisibility(View.VISIBLE);

        setCardHeaderDetails(contentDTO, feedsViewHolder, feed);
        setFeedContent(feedsViewHolder, feed);
        feedSummaryViewMore(contentDTO, feedsViewHolder, R.layout.text_feeds_cardview_layout_design, feed);

            if (feed.getFeedReviewStatus() != null && feed.getFeedReviewStatus() == EnumConstants.FeedReviewStatus.SUBMITTED) {
                feedsViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectFeed(feed);
                    }
                });
                feedsViewHolder.approve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approveFeed(feed);
                    }
                });
            } else {
                feedsViewHolder.approvel_layout.setVisibility(View.GONE);
                if (feed.getComment() != null && !CommonUtils.isEmpty(feed.getComment().toString())) {
                    feedsViewHolder.reject_reason_layout.setVisibility(View.VISIBLE);
                    feedsViewHolder.rejectedBy.setText(activity.getResources().getString(R.string.show_rejected_feeds) + " :");
                    feedsViewHolder.reject_reason.setText(feed.getComment().toString());
                }
            }
    }

    /**
     * Asks for a rejection reason in a dialog and posts the rejection only once a non-blank reason
     * is given.
     */
    private void rejectFeed(final FeedsDTO feedsDTO) {

        final EditText edittext = new EditText(activity);
        InputFilter[] FilterArray = new InputFilter[1];
        // Caps the typed reason at 200 characters.
        FilterArray[0] = new InputFilter.LengthFilter(200);
        edittext.setFilters(FilterArray);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setTitle(activity.getString(R.string.reject));
        alertDialogBuilder.setMessage(activity.getString(R.string.reason_for_rejecting));
        alertDialogBuilder.setView(edittext);
        // The builder needs a positive button so that getButton below can find one. This handler
        // does nothing and is replaced after show().
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        alertDialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // AlertDialog.getButton returns the button only after the dialog has been shown, so show()
        // must come before the listener swap below.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Built once per dialog. Each valid OK press sets a fresh single-entry review list on it.
        final FeedStateDTO feedStateDTO = getFeedStateDTO(feedsDTO);
        // Replaces the default positive button handler so the dialog stays open while the reason is empty
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, including spaces only, keeps the dialog open and shows a toast.
                if (!edittext.getText().toString().trim().isEmpty()) {
                    List<FeedReviewDTO> reviewDTOs = new ArrayList<>();
                    FeedReviewDTO feedReviewDTO = getFeedReviewDTO(feedsDTO);
                    feedReviewDTO.setStatus(EnumConstants.FeedReviewStatus.REJECTED);
                    // The trimmed text is what the server receives as the reject comment.
                    feedReviewDTO.setRejectComment(edittext.getText().toString().trim());
                    reviewDTOs.add(feedReviewDTO);
                    feedStateDTO.setReviewDTOs(reviewDTOs);

                    AsyncCommon common = new AsyncCommon(FeedsNotificationAdapter.this, "REJECT_FEED".concat(feedsDTO.getSid()), activity);
                    common.setRequestType(AsyncCommon.RequestType.POST);
                    common.setUrl(URLConstants.FEED_REJECT);
                    common.setRequestObject(feedStateDTO);
                    feedMap.put(feedsDTO.getSid(), feedsDTO);
                    VolleyLoader.getInstance().execute(common);
                    // The dialog is dismissed right after the request is queued. A later error
                    // response is only logged by processResponse.
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(activity, R.string.reason_is_madatory, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the approval body: the feed and reviewer sids plus one review marked PUBLISHED for
     * the owning channel.
     */
    private FeedStateDTO constructFeedApproval(FeedsDTO feedsDTO) {
        FeedStateDTO feedStateDTO = getFeedStateDTO(feedsDTO);
        List<FeedReviewDTO> reviewDTOs = new ArrayList<>();
        FeedReviewDTO feedReviewDTO = getFeedReviewDTO(feedsDTO);
        feedReviewDTO.setStatus(EnumConstants.FeedReviewStatus.PUBLISHED);
        reviewDTOs.add(feedReviewDTO);
        feedStateDTO.setReviewDTOs(reviewDTOs);
        return feedStateDTO;
    }

    private FeedReviewDTO getFeedReviewDTO(FeedsDTO feedsDTO) {
        FeedReviewDTO feedReviewDTO = new FeedReviewDTO();
        // The channel sid comes from the feed's owner info, so getOwnerInfoDTO() must be non-null
        // for either review action.
        feedReviewDTO.setChannelSid(feedsDTO.getOwnerInfoDTO().getSid());
        return feedReviewDTO;
    }


    private FeedStateDTO getFeedStateDTO(FeedsDTO feedsDTO) {
        FeedStateDTO feedStateDTO = new FeedStateDTO();
        feedStateDTO.setFeedSid(feedsDTO.getSid());
        // The reviewer sid is read from the sid entry of the Basic_Info shared preferences.
        feedStateDTO.setReviewerSid(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        return feedStateDTO;
    }

    /**
     * Same flow as the other card setters, plus the image strip, which is filled before the
     * summary.
     */
    private void setImageCard(ImageFeedsViewHolder holder, final FeedsDTO feed, ContentDTO contentDTO) {

        ImageFeedsViewHolder feedsViewHolder = (ImageFeedsViewHolder) holder;
        feedsViewHolder.reject_reason_layout.setVisibility(View.GONE);
        feedsViewHolder.approvel_layout.setVisibility(View.VISIBLE);

        setCardHeaderDetails(contentDTO, feedsViewHolder, feed);
        setFeedContent(feedsViewHolder, feed);
        setImagesToCard(contentDTO, feedsViewHolder);
        feedSummaryViewMore(contentDTO, feedsViewHolder, R.layout.image_feeds_cardview_layout_design, feed);

        
            if (feed.getFeedReviewStatus() != null && feed.getFeedReviewStatus() == EnumConstants.FeedReviewStatus.SUBMITTED) {
                feedsViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectFeed(feed);
                    }
                });
                feedsViewHolder.approve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approveFeed(feed);
                    }
                });
            } else {
                feedsViewHolder.approvel_layout.setVisibility(View.GONE);
                if (feed.getComment() != null && !CommonUtils.isEmpty(feed.getComment().toString())) {
                    feedsViewHolder.reject_reason_layout.setVisibility(View.VISIBLE);
                    feedsViewHolder.rejectedBy.setText(activity.getResources().getString(R.string.show_rejected_feeds) + " :");
                    feedsViewHolder.reject_reason.setText(feed.getComment().toString());
                }
            }
    }

    /**
     * Any exception stops the remaining header steps. A null contentDTO therefore leaves owner,
     * title, icon and time empty.
     */
    private void setCardHeaderDetails(ContentDTO contentDTO, FeedsViewHolder feedsViewHolder, FeedsDTO feed) {
        // Cleared first because holders are recycled. Without this, a card whose content failed to
        // parse would keep the previous feed's header.
        feedsViewHolder.owner.setText("");
        feedsViewHolder.owner.setTag(null);
        feedsViewHolder.title.setText("");
        feedsViewHolder.group_icon.setImageURI((Uri) null);
        feedsViewHolder.group_icon.setTag(null);
        feedsViewHolder.time.setText("");
        try {
            if (contentDTO.getOwnerInfo() != null) {
                feedsViewHolder.owner.setText(contentDTO.getOwnerInfo().getName());
                feedsViewHolder.owner.setTag(contentDTO.getOwnerInfo());
            }
            if (contentDTO.getChannelName_channelSID() != null) {
                // Channel name and icon come from the map entry keyed by the feed owner's sid. A
                // missing entry throws inside the try and leaves title, icon and time blank.
                feedsViewHolder.title.setText(contentDTO.getChannelName_channelSID().get(feed.getOwnerInfoDTO().getSid()).getName());
                feedsViewHolder.group_icon.setImageURI(Uri.parse(contentDTO.getChannelName_channelSID().get(feed.getOwnerInfoDTO().getSid()).getFilePath()));
                feedsViewHolder.group_icon.setTag(contentDTO.getChannelName_channelSID().get(feed.getOwnerInfoDTO().getSid()).getFilePath());
            }

            // Shows the creation time relative to now, which needs getCreatedOn() to be set.
            feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.getCreatedOn().getTime()));
        } catch (Exception e) {
            Log.e("Error in card header :", e.toString());
        }
    }

    /**
     * Fills the picture strip. One image gets a full-width view that opens a fullscreen pager on
     * tap. Zero or several images get 250dp squares with no tap handler.
     */
    private void setImagesToCard(ContentDTO contentDTO, ImageFeedsViewHolder feedsViewHolder) {
        try {
            final ArrayList<String> list_images = new ArrayList<String>();

            feedsViewHolder.layout = (LinearLayout) (feedsViewHolder.itemView.findViewById(R.id.xml_full_img_linear_below_view));
            // Removes the views added by an earlier bind of this recycled holder before adding new
            // ones.
            feedsViewHolder.layout.removeAllViews();
            feedsViewHolder.layout.setVisibility(View.VISIBLE);

            // Used to convert dp to pixels: at density 2.0, 250dp becomes 500 px.
            float scale = activity.getResources().getDisplayMetrics().density;
            // A null contentDTO or image list throws here and is caught below, leaving the strip
            // empty but visible.
            if (contentDTO.getImageUrls().size() == 1) {

                FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                linaerParams.gravity = Gravity.CENTER;
                feedsViewHolder.layout.setLayoutParams(linaerParams);

                Display display = activity.getWindowManager().getDefaultDisplay();
                SimpleDraweeView image = getImageSimpleDraweeView(scale, display);
                image.setImageURI(Uri.parse((String) contentDTO.getImageUrls().get(0)));
                feedsViewHolder.layout.addView(image);
                list_images.add(contentDTO.getImageUrls().get(0));
                // The listener reads list_images at tap time, so the pager shows the one URL added
                // above.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog nagDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        nagDialog.setCancelable(true);
                        nagDialog.setContentView(R.layout.image_window_dialog_design);
                        final ViewPager mPager = (ViewPager) nagDialog.findViewById(R.id.pager);
                        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(activity, list_images);
                        mPager.setAdapter(mCustomPagerAdapter);
                        mPager.setCurrentItem(0);
                        mPager.setPageTransformer(true, new AccordionTransformer());
                        nagDialog.show();
                    }
                });
            } else {
                // An empty image list also takes this branch and adds no views.
                FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                feedsViewHolder.layout.setLayoutParams(linaerParams);
                for (int j = 0; j < contentDTO.getImageUrls().size(); j++) {
                    final SimpleDraweeView image = new SimpleDraweeView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            (int) (250 * scale),
                            (int) (250 * scale));
                    // These margins are raw pixels, not scaled by density.
                    params.setMargins(2, 2, 2, 2);
                    image.setLayoutParams(params);
                    // The tag records each image's index in the list.
                    image.setTag(j);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                            .setFadeDuration(300)
                            .build();
                    hierarchy.setFailureImage(ContextCompat.getDrawable(activity, R.drawable.image_sync_error));
                    Drawable progressBarDrawable = ContextCompat.getDrawable(activity, R.drawable.loading_icon);
                    // Wraps the loading icon so it spins, one turn per 1000 ms, while the image
                    // loads.
                    Drawable progressBarDrawable1 = new AutoRotateDrawable(progressBarDrawable, 1000);
                    hierarchy.setProgressBarImage(progressBarDrawable1, ScalingUtils.ScaleType.CENTER_INSIDE);
                    image.setHierarchy(hierarchy);
                    image.setImageURI(Uri.parse((String) contentDTO.getImageUrls().get(j)));


                    feedsViewHolder.layout.addView(image);
                    list_images.add(contentDTO.getImageUrls().get(j));
                }
            }

            Log.d("ArrayList size :", String.valueOf(list_images.size()));
        } catch (Exception e) {
            Log.e("Error in displaying image :", e.toString());
        }
    }

    /**
     * Builds the single-image view, as wide as the display and 250dp tall. It uses the view's
     * default hierarchy with the same failure and spinning progress drawables as the multi-image
     * branch, but without that branch's 300 ms fade.
     */
    @NonNull
    private SimpleDraweeView getImageSimpleDraweeView(float scale, Display display) {
        SimpleDraweeView image = new SimpleDraweeView(activity);
        image.setTag(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth(), (int) (250 * scale));
        params.setMargins(2, 2, 2, 2);
        image.setLayoutParams(params);

        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        hierarchy.setFailureImage(ContextCompat.getDrawable(activity, R.drawable.image_sync_error));
        Drawable progressBarDrawable = ContextCompat.getDrawable(activity, R.drawable.loading_icon);
        Drawable progressBarDrawable1 = new AutoRotateDrawable(progressBarDrawable, 1000);
        hierarchy.setProgressBarImage(progressBarDrawable1, ScalingUtils.ScaleType.CENTER_INSIDE);
        return image;
    }

    /**
     * Truncates long summaries and appends the view-more HTML, which feedSummaryViewMore later
     * looks for.
     */
    private void setFeedContent(FeedsViewHolder feedsViewHolder, FeedsDTO feed) {

        feedsViewHolder.summary.setAutoLinkMask(Linkify.WEB_URLS);

        // Example: a 150-character summary shows its first 100 characters, then "..." and the
        // rendered view-more text. A summary of 100 characters or fewer is shown whole. The
        // summary must be non-null.
        if (feed.getSummary().length() > 100) {
            String str1 = feed.getSummary().substring(0, 100) + "...";
            feedsViewHolder.summary.setText(Html.fromHtml(str1 + activity.getResources().getString(R.string.view_more_html)));
        } else {
            feedsViewHolder.summary.setText(feed.getSummary().toString());
        }
        feedsViewHolder.summary.setAutoLinkMask(Linkify.WEB_URLS);
    }

    private void feedSummaryViewMore(ContentDTO contentDTO, FeedsViewHolder feedsViewHolder, int layout, final FeedsDTO feed) {
        // Compares against the same HTML rendered to plain text, so it matches only text set by
        // the truncation branch of setFeedContent.
        if (feedsViewHolder.summary.getText().toString().contains(Html.fromHtml(activity.getResources().getString(R.string.view_more_html)))) {
            feedsViewHolder.summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, FeedsFullDetailsActivity.class);
                    // Passes a FEED marker plus the feed sid and the owning channel sid as extras.
                    intent.putExtra("FEED", "FEED");
                    intent.putExtra("FEED_SID", feed.getSid());
                    intent.putExtra("channelsid", feed.getOwnerInfoDTO().getSid());
                    activity.startActivity(intent);

                }
            });
        } else {
            // Cleared so a recycled holder does not keep the previous feed's click handler.
            feedsViewHolder.summary.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Shrinks as processResponse removes reviewed feeds.
        return lstNotificationGroupDto.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (lstNotificationGroupDto.get(position).getFeedType() != null &&
                lstNotificationGroupDto.get(position).getFeedType().toString().equals("P")) ?
                DONATION_FEED :
                (lstNotificationGroupDto.get(position).getFeedType() != null &&
                        lstNotificationGroupDto.get(position).getFeedType().toString().equals("I") ?
                        IMAGE_FEED : TEXT_FEED);
    }

    @Override
    public void processResponse(String key, String response) {
        // The key is the request name followed by the feed sid
        String feedSid;
        String action;
        // Any key that does not contain REJECT_FEED is treated as an approval.
        if (key.contains("REJECT_FEED")) {
            // Removing the prefix leaves the sid: REJECT_FEED42 gives 42.
            feedSid = key.replace("REJECT_FEED", "");
            action = "REJECT_FEED";
        } else {
            feedSid = key.replace("APPROVE_FEED", "");
            action = "APPROVE_FEED";
        }
        ObjectMapper mapper = new ObjectMapper();
        switch (action) {
            case "REJECT_FEED":
                try {
                    // A body containing errorMessage anywhere is taken as a failure. It is parsed
                    // and logged, and the list is left unchanged, so the card keeps its buttons.
                    if (response.contains("errorMessage")) {
                        CommonErrorCode commonErrorCode = mapper.readValue(response,
                                new TypeReference<CommonErrorCode>() {
                                });
                        Log.e("Error (reject feed) :", response.toString());
                    } else {
                        Log.d("Reject feed response :", response.toString());
                        String feedAprovalString = activity.getResources().getString(R.string.feed_approval_count_text);
                        // Decrements the shared static pending count first, then puts the new
                        // value into the %d placeholder: a count of 5 yields text showing 4.
                        feedAprovalString = feedAprovalString.replace("%d", String.valueOf(--ChannelsFragment.feedCount));
                        // Passes the new text as a payload for position 0. The full refresh below
                        // rebinds every row as well.
                        notifyItemChanged(0, feedAprovalString);
                        // Removes by the stored object, so it relies on the feedMap entry made by
                        // rejectFeed before the request was sent.
                        lstNotificationGroupDto.remove(feedMap.get(feedSid));
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("Error :", e.toString());
                }
                break;

            case "APPROVE_FEED":
                try {
                    // Same error test as the reject branch: a body containing errorMessage is
                    // parsed and logged, and the feed stays listed.
                    if (response.contains("errorMessage")) {
                        CommonErrorCode commonErrorCode = mapper.readValue(response,
                                new TypeReference<CommonErrorCode>() {
                                });
                        Log.e("Error (approve feed) :", response.toString());
                    } else {
                        Log.d("Approve feed response :", response.toString());
                        String feedAprovalString = activity.getResources().getString(R.string.feed_approval_count_text);
                        // Same count update as for a rejection. Each successful review lowers the
                        // shared count by one, whichever action it was.
                        feedAprovalString = feedAprovalString.replace("%d", String.valueOf(--ChannelsFragment.feedCount));
                        notifyItemChanged(0, feedAprovalString);

                        // The status is set on the stored object before that object is removed
                        // from the list. The lookup needs the entry approveFeed made before
                        // sending.
                        feedMap.get(feedSid).setFeedReviewStatus(EnumConstants.FeedReviewStatus.APPROVED);
                        lstNotificationGroupDto.remove(feedMap.get(feedSid));
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("Error :", e.toString());
                }
                break;
        }
    }



}
