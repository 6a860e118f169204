/*
 * Drives a RecyclerView in which a channel admin reviews feeds, with a header row at position 0
 * and one card per feed after it. getItemViewType picks a text, donation or image card from the
 * feed type, and onBindViewHolder parses the feed's JSON content before handing off to the
 * matching card setter. Feeds in SUBMITTED status get approve and reject buttons; these post a
 * FeedStateDTO through AsyncCommon and VolleyLoader with a key of "APPROVE_FEED" or "REJECT_FEED"
 * followed by the feed sid. processResponse splits that key, looks the feed up in feedMap, lowers
 * the static pending count ChannelsFragment.feedCount and refreshes the rows.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.FeedsFullDetailsActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.GaltetroImageLoader;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants.FeedReviewStatus;
import com.galtetro.awgp.constants.EnumConstants.Permission;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.customview.CircularNetworkImageView;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.dto.DirectoryCustomerViewDTO;
import com.galtetro.awgp.dto.FeedReviewDTO;
import com.galtetro.awgp.dto.FeedStateDTO;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.fragments.ChannelsFragment;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.holders.AdminRecyclerHeaderViewHolder;
import com.galtetro.awgp.holders.DonationFeedsViewHolder;
import com.galtetro.awgp.holders.ImageFeedsViewHolder;
import com.galtetro.awgp.holders.TextFeedsViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Implements ICallBack so that each AsyncCommon request started here reports back through
 * processResponse, using the key it was given when it was built.
 */
public class AdminChannelFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ICallBack {

    /**
     * 33 sits outside the 0 to 2 range used by the feed card types, so the header can never be
     * mistaken for a feed row in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 33;
    /**
     * These three values are returned by getItemViewType and matched again in onCreateViewHolder
     * to choose the card layout and holder class.
     */
    private static final int TEXT_FEED=0;
    private static final int DONATION_FEED=1;
    private static final int IMAGE_FEED=2;
    private static final String TAG = AdminChannelFeedsAdapter.class.getSimpleName();

    /**
     * Maps a feed sid to the FeedsDTO whose approval or rejection is in flight. It is filled just
     * before each request is executed, so processResponse can recover the same object from the sid
     * it cuts out of the callback key.
     */
    Map<String,FeedsDTO> feedMap = new HashMap<>();
    /**
     * Backs every row after the header: adapter position p shows feed.get(p - 1). The constructor
     * stores the caller's list reference, so removals made in processResponse also change the
     * caller's list.
     */
    List<FeedsDTO> feed;
    Activity context;
    /**
     * Used three ways: to look up the viewer's role through CommonUtils.populateChannelRole, to
     * pick this channel's entry from the content's channel map, and as the channel sid on every
     * review sent.
     */
    String channelSid;

    /**
     * Keeps the list, the activity and the channel sid as given. The activity serves as context
     * for inflating views, building dialogs, starting activities and reading resources.
     */
    public AdminChannelFeedsAdapter(List<FeedsDTO> feeds_list, Activity activity, String channelSid) {
        super();
        feed = feeds_list;
        context = activity;
        this.channelSid=channelSid;
    }

    /**
     * Receives every approval and rejection response. The key is the action prefix followed by the
     * feed sid; for example, "REJECT_FEEDabc" yields sid "abc" with action REJECT_FEED. Any key
     * that does not contain REJECT_FEED is handled as an approval.
     */
    @Override
    public void processResponse(String key, String response) {
        final ObjectMapper mapper = new ObjectMapper();
        String feedSid;
        String action;
        // The reject prefix is tested first. Removing the prefix from the key leaves only the sid,
        // which is the key used in feedMap.
        if(key.contains("REJECT_FEED")) {
            feedSid = key.replace("REJECT_FEED", "");
            action = "REJECT_FEED";
        }else{
            feedSid = key.replace("APPROVE_FEED", "");
            action = "APPROVE_FEED";
        }
        Log.d("feed sid :", feedSid);

        switch (action){
            case "REJECT_FEED":
                try{
                    // A failed call is recognised only by the text "errorMessage" in the body. The
                    // body is parsed as a CommonErrorCode and logged, and the list and the count
                    // are left unchanged.
                    if(response.contains("errorMessage")){
                        CommonErrorCode error = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                        });
                        Log.e("Error (reject feed) :", response.toString());
                    }else{
                        Log.d("Reject feed response :", response.toString());
                        String feedAprovalString=context.getResources().getString(R.string.feed_approval_count_text);
                        // The pre-decrement lowers the shared pending count by one for each
                        // successful review, for example from 5 to 4. The header reads this value
                        // again through setFeedCountMessage when it is rebound.
                        feedAprovalString.replace("%d",String.valueOf(--ChannelsFragment.feedCount));
                        // Position 0 is always the header, so this targets the pending-count row.
                        notifyItemChanged(0,feedAprovalString);
                        // A rejected feed is removed from the list. The feedMap entry is the same
                        // object the row was bound with, so List.remove finds it.
                        feed.remove(feedMap.get(feedSid));
                        // A full refresh is used because removing a feed shifts the positions of
                        // every row after it.
                        notifyDataSetChanged();
                    }
                }catch(Exception e){

                }
                break;

            case "APPROVE_FEED":
                try{
                    if(response.contains("errorMessage")){
                        CommonErrorCode error = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                        });
                        Log.e("Error (approve feed) :", response.toString());
                    }else{
                        Log.d("Approve feed response :", response.toString());
                        String feedAprovalString=context.getResources().getString(R.string.feed_approval_count_text);
                        feedAprovalString.replace("%d",String.valueOf(--ChannelsFragment.feedCount));
                        notifyItemChanged(0,feedAprovalString);
                        // An approved feed stays in the list. Its status is set to APPROVED on the
                        // same object, so the next bind no longer sees SUBMITTED and hides the
                        // approve and reject buttons.
                        feedMap.get(feedSid).setFeedReviewStatus(FeedReviewStatus.APPROVED);
                        notifyDataSetChanged();
                    }
                }catch(Exception e){
                    Log.e("Error :",e.toString());
                }
                break;

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Position 0 is the header. Any other position reads feed.get(position - 1): a feed type of
     * "P" gives a donation card, "I" gives an image card, and null or any other type gives a text
     * card. For example, position 3 with feed.get(2) of type "I" returns IMAGE_FEED.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        // The null check runs before toString(), so a feed with no type falls through to TEXT_FEED
        // instead of throwing.
        if(feed.get(position - 1).getFeedType() != null && feed.get(position-1).getFeedType().toString().equals("P")){
            return DONATION_FEED;
        }else if(feed.get(position-1).getFeedType()!= null && feed.get(position-1).getFeedType().toString().equals("I")){
            return IMAGE_FEED;
        }else{
            return TEXT_FEED;
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Inflates the layout for the view type and wraps it in its holder. Any type other than the
     * header, image or donation types falls through to the text card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.plain_text_card_design, viewGroup,false);
            holder = new AdminRecyclerHeaderViewHolder(v);
        } else if(viewType == IMAGE_FEED){
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.admin_image_feeds_card, viewGroup, false);
            holder = new ImageFeedsViewHolder(v);
        }else if(viewType == DONATION_FEED) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.admin_donation_feeds_card, viewGroup, false);
            holder = new DonationFeedsViewHolder(v);
        }else{
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.admin_text_feeds_card, viewGroup, false);
            holder = new TextFeedsViewHolder(v);
        }
        return holder;
    }

    /**
     * For the header, viewers whose role is not CP see the pending-approval count and CP viewers
     * see a welcome text. For a feed, the JSON content string is parsed into a single ContentDTO.
     * The list stays empty when the content is null, an empty string or fails to parse. The card
     * setters call contentDTOList.get(0) inside try blocks, so in that case the owner and channel
     * fields keep their cleared values.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ObjectMapper mapper = new ObjectMapper();
        if (holder instanceof AdminRecyclerHeaderViewHolder) {
            AdminRecyclerHeaderViewHolder RecyclerHeaderViewHolder = (AdminRecyclerHeaderViewHolder) holder;
            if(!CommonUtils.populateChannelRole(channelSid).equals(Permission.CP)){
                RecyclerHeaderViewHolder.text.setText(setFeedCountMessage(ChannelsFragment.feedCount));
            }else{
                RecyclerHeaderViewHolder.text.setText(context.getResources().getString(R.string.welcome_to_cp));
            }
        } else {
            // Subtracting one skips the header row, so adapter position 1 shows feed index 0.
            final int curPos = position - 1;
            final FeedsDTO feedsDTO = feed.get(curPos);
            final List<ContentDTO> contentDTOList = new ArrayList<>();
            try {

                if (feed.get(curPos).getContent() != null
                        && feed.get(curPos).getContent().length() != 0) {
                    contentDTOList.clear();
                    ContentDTO contentDTO = mapper.readValue(feed.get(curPos).getContent(), ContentDTO.class);
                    contentDTOList.add(contentDTO);
                }

            } catch (Exception e) {
                Log.e("Error in Parsing contents :", e.toString());
                e.printStackTrace();
            }

            // The card setter is chosen from the holder's class, which onCreateViewHolder fixed
            // from the view type.
            if(holder instanceof DonationFeedsViewHolder){
                setDonationCard((DonationFeedsViewHolder)holder,curPos,feedsDTO,contentDTOList);
            }else if(holder instanceof ImageFeedsViewHolder){
                setImageCard((ImageFeedsViewHolder)holder,curPos,feedsDTO,contentDTOList);
            }else if(holder instanceof TextFeedsViewHolder){
                setTextCard((TextFeedsViewHolder)holder,curPos,feedsDTO,contentDTOList);
            }
        }
    }

    /**
     * Binds a text card. The holder may be recycled from another feed, so it is reset first, then
     * filled with owner, channel, summary, time and either the review buttons or the rejection
     * reason.
     */
    private void setTextCard(final TextFeedsViewHolder holder,final int curPos, final FeedsDTO feedsDTO,List<ContentDTO> contentDTOList) {
        TextFeedsViewHolder feedsViewHolder=holder;
        // Without this reset, a recycled row would keep the previous feed's owner tag and click
        // listener, title, icon, summary click and rejection panel whenever this feed skips those
        // branches.
        feedsViewHolder.owner.setText("");
        feedsViewHolder.owner.setTag(null);
        feedsViewHolder.owner.setOnClickListener(null);
        feedsViewHolder.title.setText("");
        feedsViewHolder.group_icon.setImageURI((Uri) null);
        feedsViewHolder.summary.setOnClickListener(null);
        feedsViewHolder.reject_reason_layout.setVisibility(View.GONE);

        try {
            //Show owner Name
            if(CommonUtils.populateChannelRole(channelSid).equals(Permission.CP) || CommonUtils.populateChannelRole(channelSid).equals(Permission.U)){
                feedsViewHolder.owner.setVisibility(View.INVISIBLE);
            }
            else if (contentDTOList.get(0).getOwnerInfo() != null) {
                feedsViewHolder.owner.setText(contentDTOList.get(0).getOwnerInfo().getName());
                feedsViewHolder.owner.setTag(contentDTOList.get(0).getOwnerInfo());
                feedsViewHolder.owner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showOwnerInfo(view);
                    }
                });
            }

            //Show channel Name
            if (contentDTOList.get(0).getChannelName_channelSID() != null) {
                feedsViewHolder.title.setText(contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getName());
                feedsViewHolder.group_icon.setImageURI(Uri.parse(contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getFilePath()));
            }

        } catch (Exception e) {

        }

        //Show Summary with a view more
        String trimedSummary = CommonUtils.trimString(feed.get(curPos).getSummary());
        // Turns web URLs in the summary text into tappable links.
        feedsViewHolder.summary.setAutoLinkMask(Linkify.WEB_URLS);
        if (trimedSummary.length() > 100) {
            trimedSummary = trimedSummary.substring(0, 100) + context.getResources().getString(R.string.dots);
            feedsViewHolder.summary.setText(Html.fromHtml(trimedSummary + context.getResources().getString(R.string.view_more_html)));
        } else {
            feedsViewHolder.summary.setText(trimedSummary);
        }

        //Show Time (Updation or Creation)
        if (feed.get(curPos).getLastUpdatedOn() != null) {
            feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getLastUpdatedOn().getTime()));
        } else {
            feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getCreatedOn().getTime()));
        }

        //show Approvel layout if feed has pending review status.
        if (feedsDTO.getFeedReviewStatus() != null && feedsDTO.getFeedReviewStatus() == FeedReviewStatus.SUBMITTED) {
            feedsViewHolder.approvel_layout.setVisibility(View.VISIBLE);
            feedsViewHolder.cancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    rejectFeed(feedsDTO);
                }
            });

            feedsViewHolder.approve.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    approveFeed(feedsDTO);
                }
            });
        } else {
            feedsViewHolder.approvel_layout.setVisibility(View.GONE);

            //Show Rejection Details.
            if (feedsDTO.getComment() != null && !CommonUtils.isEmpty(feedsDTO.getComment().toString())) {
                feedsViewHolder.reject_reason_layout.setVisibility(View.VISIBLE);
                feedsViewHolder.rejectedBy.setText(context.getResources().getString(R.string.show_rejected_feeds) + " :");
                feedsViewHolder.reject_reason.setText(feedsDTO.getComment().toString());
            }
        }

        //Start Full feeds activity when clicked on view more.

        if (feedsViewHolder.summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))) {
            feedsViewHolder.summary.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(context, FeedsFullDetailsActivity.class);
                    intent.putExtra("FEED", "FEED");
                    intent.putExtra("FEED_SID", feed.get(curPos).getSid());
                    intent.putExtra("channelsid", feed.get(curPos).getOwnerInfoDTO().getSid());
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * Builds the same card header as setTextCard, then adds one image view per URL in the content,
     * and finally the review or rejection section.
     */
    private void setImageCard(final ImageFeedsViewHolder holder, final int curPos, final FeedsDTO feedsDTO, final List<ContentDTO> contentDTOList) {

        ImageFeedsViewHolder feedsViewHolder=holder;
        feedsViewHolder.owner.setText("");
        feedsViewHolder.owner.setTag(null);
        feedsViewHolder.owner.setOnClickListener(null);
        feedsViewHolder.title.setText("");
        feedsViewHolder.group_icon.setImageURI((Uri) null);
        feedsViewHolder.summary.setOnClickListener(null);
        feedsViewHolder.reject_reason_layout.setVisibility(View.GONE);


        try {
            //Show owner Name
            if(CommonUtils.populateChannelRole(channelSid).equals(Permission.CP) || CommonUtils.populateChannelRole(channelSid).equals(Permission.U)){
                feedsViewHolder.owner.setVisibility(View.INVISIBLE);
            }
            else if (contentDTOList.get(0).getOwnerInfo() != null) {
                feedsViewHolder.owner.setText(contentDTOList.get(0).getOwnerInfo().getName());
                feedsViewHolder.owner.setTag(contentDTOList.get(0).getOwnerInfo());
                feedsViewHolder.owner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showOwnerInfo(view);
                    }
                });
            }

            //Show channel Name
            if (contentDTOList.get(0).getChannelName_channelSID() != null) {
                feedsViewHolder.title.setText(contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getName());
                feedsViewHolder.group_icon.setImageURI(Uri.parse(contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getFilePath()));
            }

        } catch (Exception e) {

        }

        //Show Summary with a view more
        String trimedSummary = CommonUtils.trimString(feed.get(curPos).getSummary());
        feedsViewHolder.summary.setAutoLinkMask(Linkify.WEB_URLS);
        if (trimedSummary.length() > 100) {
            trimedSummary = trimedSummary.substring(0, 100) + context.getResources().getString(R.string.dots);
            feedsViewHolder.summary.setText(Html.fromHtml(trimedSummary+context.getResources().getString(R.string.view_more_html)));
        } else {
            feedsViewHolder.summary.setText(trimedSummary);
        }

        //Show Time (Last updation or creation)
        if(feed.get(curPos).getLastUpdatedOn()!=null){
            feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getLastUpdatedOn().getTime()));
        }else{
            feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getCreatedOn().getTime()));
        }

        try {
            ArrayList<String> list_images=new ArrayList<String>();
            // The image container is cleared on every bind, so a recycled row does not keep images
            // from the previous feed.
            feedsViewHolder.layout = (LinearLayout)(feedsViewHolder.itemView.findViewById(R.id.xml_full_img_linear_below_view));
            feedsViewHolder.layout.removeAllViews();
            feedsViewHolder.layout.setVisibility(View.VISIBLE);
            // The density converts 250 dp to pixels for the image size; for example, a density of
            // 2.0 gives 500 px.
            float scale = context.getResources().getDisplayMetrics().density;
            Display display = context.getWindowManager().getDefaultDisplay();

            // A single image is centered, as wide as the display and 250 dp high. Several images
            // are each a 250 dp square, added in order to the container. Each image view is tagged
            // with its index and shows a placeholder with a 300 ms fade while loading.
            if(contentDTOList.get(0).getImageUrls().size()==1){
                FrameLayout.LayoutParams linaerParams  =  new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                linaerParams.gravity=Gravity.CENTER;
                feedsViewHolder.layout.setLayoutParams(linaerParams);
                SimpleDraweeView image = new SimpleDraweeView(context);
                image.setTag(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth(), (int)(250*scale));
                params.setMargins(2, 2, 2, 2);
                image.setLayoutParams(params);
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
                GenericDraweeHierarchy hierarchy = builder
                        .setFadeDuration(300)
                        .build();

                hierarchy.setPlaceholderImage(R.drawable.loading_crow);

                image.setHierarchy(hierarchy);

                image.setImageURI(Uri.parse(contentDTOList.get(0).getImageUrls().get(0)));

                feedsViewHolder.layout.addView(image);
                list_images.add(contentDTOList.get(0).getImageUrls().get(0));
            }else{
                FrameLayout.LayoutParams linaerParams  =  new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                feedsViewHolder.layout.setLayoutParams(linaerParams);
                // Each URL gets its own SimpleDraweeView and hierarchy, because one hierarchy
                // cannot be shared across views.
                for(int j=0;j<contentDTOList.get(0).getImageUrls().size();j++){
                    SimpleDraweeView image = new SimpleDraweeView(context);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (int)(250*scale), (int)(250*scale));
                    params.setMargins(2, 2, 2, 2);

                    image.setLayoutParams(params);
                    image.setTag(j);

                    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
                    GenericDraweeHierarchy hierarchy = builder
                            .setFadeDuration(300)
                            .build();
                    hierarchy.setPlaceholderImage(R.drawable.loading_crow);
                    image.setHierarchy(hierarchy);
                    image.setImageURI(Uri.parse(contentDTOList.get(0).getImageUrls().get(j)));
                    feedsViewHolder.layout.addView(image);
                    list_images.add(contentDTOList.get(0).getImageUrls().get(j));
                }
            }

            // list_images collects the URLs that were shown, and here only its size is logged.
            Log.d("ArrayList size :",String.valueOf(list_images.size()));
            // The view-more listener is set inside this try, so if building the images throws (for
            // example, content that failed to parse, making get(0) fail), the summary gets no
            // click listener.
            if (feedsViewHolder.summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))){
                feedsViewHolder.summary.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Intent intent = new Intent(context, FeedsFullDetailsActivity.class);
                        intent.putExtra("FEED", "FEED");
                        intent.putExtra("FEED_SID", feed.get(curPos).getSid());
                        intent.putExtra("channelsid", feed.get(curPos).getOwnerInfoDTO().getSid());
                        context.startActivity(intent);
                    }
                });
            }
        }catch(Exception e){
            Log.e("Error in displaying image :",e.toString());
        }

        //show Approvel layout if feed has pending review status.
        if (feedsDTO.getFeedReviewStatus() != null && feedsDTO.getFeedReviewStatus() == FeedReviewStatus.SUBMITTED) {
            feedsViewHolder.approvel_layout.setVisibility(View.VISIBLE);
            feedsViewHolder.cancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    rejectFeed(feedsDTO);
                }
            });

            feedsViewHolder.approve.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    approveFeed(feedsDTO);
                }
            });
        } else {
            feedsViewHolder.approvel_layout.setVisibility(View.GONE);

            //Show Rejection Details.
            if (feedsDTO.getComment() != null && !CommonUtils.isEmpty(feedsDTO.getComment().toString())) {
                feedsViewHolder.reject_reason_layout.setVisibility(View.VISIBLE);
                feedsViewHolder.rejectedBy.setText(context.getResources().getString(R.string.show_rejected_feeds) + " :");
                feedsViewHolder.reject_reason.setText(feedsDTO.getComment().toString());
            }
        }
    }

    /**
     * Binds a donation card with the same reset, header, summary, time and review steps as the
     * text card. The donation action button is kept disabled in this admin view.
     */
    private void setDonationCard(final DonationFeedsViewHolder holder, final int curPos, final FeedsDTO feedsDTO, List<ContentDTO> contentDTOList) {

        DonationFeedsViewHolder feedsViewHolder =holder;
        feedsViewHolder.owner.setText("");
        feedsViewHolder.owner.setTag(null);
        feedsViewHolder.owner.setOnClickListener(null);
        feedsViewHolder.title.setText("");
        feedsViewHolder.group_icon.setImageURI((Uri) null);
        feedsViewHolder.summary.setOnClickListener(null);
        feedsViewHolder.reject_reason_layout.setVisibility(View.GONE);

        try {
            //Show owner Name
            if(CommonUtils.populateChannelRole(channelSid).equals(Permission.CP) || CommonUtils.populateChannelRole(channelSid).equals(Permission.U)){
                feedsViewHolder.owner.setVisibility(View.INVISIBLE);
            }
            else if (contentDTOList.get(0).getOwnerInfo() != null) {
                feedsViewHolder.owner.setText(contentDTOList.get(0).getOwnerInfo().getName());
                feedsViewHolder.owner.setTag(contentDTOList.get(0).getOwnerInfo());
                feedsViewHolder.owner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showOwnerInfo(view);
                    }
                });
            }

            //Show channel Name
            if (contentDTOList.get(0).getChannelName_channelSID() != null) {
                feedsViewHolder.title.setText(contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getName());
                feedsViewHolder.group_icon.setImageURI(Uri.parse(contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getFilePath()));
            }

        } catch (Exception e) {

        }

        //Show Summary with a view more
        String trimedSummary = CommonUtils.trimString(feed.get(curPos).getSummary());
        feedsViewHolder.summary.setAutoLinkMask(Linkify.WEB_URLS);
        if (trimedSummary.length() > 100) {
            trimedSummary = trimedSummary.substring(0, 100) + context.getResources().getString(R.string.dots);
            feedsViewHolder.summary.setText(Html.fromHtml(trimedSummary + context.getResources().getString(R.string.view_more_html)));
        } else {
            feedsViewHolder.summary.setText(trimedSummary);
        }

        // Disabled on every bind, so a recycled donation row never offers the donation action
        // here.
        feedsViewHolder.donation_action.setEnabled(false);

        //Show Time (Updation or Creation)
        if (feed.get(curPos).getLastUpdatedOn() != null) {
            feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getLastUpdatedOn().getTime()));
        } else {
            feedsViewHolder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getCreatedOn().getTime()));
        }

        //show Approvel layout if feed has pending review status.
        if (feedsDTO.getFeedReviewStatus() != null && feedsDTO.getFeedReviewStatus() == FeedReviewStatus.SUBMITTED) {
            feedsViewHolder.approvel_layout.setVisibility(View.VISIBLE);
            feedsViewHolder.cancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    rejectFeed(feedsDTO);
                }
            });

            feedsViewHolder.approve.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    approveFeed(feedsDTO);
                }
            });
        } else {
            feedsViewHolder.approvel_layout.setVisibility(View.GONE);

            //Show Rejection Details.
            if (feedsDTO.getComment() != null && !CommonUtils.isEmpty(feedsDTO.getComment().toString())) {
                feedsViewHolder.reject_reason_layout.setVisibility(View.VISIBLE);
                feedsViewHolder.rejectedBy.setText(context.getResources().getString(R.string.show_rejected_feeds) + " :");
                feedsViewHolder.reject_reason.setText(feedsDTO.getComment().toString());
            }
        }

        //Start Full feeds activity when clicked on view more.

        if (feedsViewHolder.summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))) {
            feedsViewHolder.summary.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(context, FeedsFullDetailsActivity.class);
                    intent.putExtra("FEED", "FEED");
                    intent.putExtra("FEED_SID", feed.get(curPos).getSid());
                    intent.putExtra("channelsid", feed.get(curPos).getOwnerInfoDTO().getSid());
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * Zero and one have their own strings. Any other count is put into the %d template with
     * String.format; for example, 4 gives the template with 4 filled in.
     */
    private String setFeedCountMessage(int feedCount) {

        if (feedCount == 0) {
            return context.getResources().getString(R.string.feed_approval_count_zero_text);
        } else if (feedCount == 1) {
            return context.getResources().getString(R.string.feed_approval_count_one_text);
        } else {
            String message = context.getResources().getString(R.string.feed_approval_count_text);
            message = String.format(message, feedCount);
            return message;
        }
    }

    /**
     * Reads the DirectoryCustomerViewDTO that a card setter stored as the owner view's tag. It
     * fills a cancelable, untitled, full-screen dialog on a transparent black background with the
     * owner's name, email, phone and photo. The photo is loaded through the shared
     * GaltetroImageLoader.
     */
    private void showOwnerInfo(View view) {
        DirectoryCustomerViewDTO directoryCustomerViewDTO = (DirectoryCustomerViewDTO) view.getTag();
        Dialog nagDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_black)));
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.feed_owner_info_dialog_design);
        TextView feedOwnerName = (TextView) nagDialog.findViewById(R.id.feed_owner_name);
        TextView feedOwnEmail = (TextView) nagDialog.findViewById(R.id.owner_job_details_text);
        TextView feedOwnPhone = (TextView) nagDialog.findViewById(R.id.owner_phone_text);
        CircularNetworkImageView networkImageView = (CircularNetworkImageView) nagDialog.findViewById(R.id.group_image);

        feedOwnEmail.setText(directoryCustomerViewDTO.getEmail());
        feedOwnPhone.setText(directoryCustomerViewDTO.getPhone());
        feedOwnerName.setText(directoryCustomerViewDTO.getName());
        networkImageView.setImageUrl(directoryCustomerViewDTO.getPhotoUrl(), GaltetroImageLoader.getInstance(context).getImageLoader());
        nagDialog.show();

    }

    /**
     * Sends the approval straight away. The feed is put in feedMap before execute so that
     * processResponse can find it under the sid in the "APPROVE_FEED"+sid key when the response
     * arrives.
     */
    private void approveFeed(FeedsDTO feedsDTO) {

        Log.d(TAG, "feed approval started");
        FeedStateDTO feedStateDTO = constructFeedApproval(feedsDTO);
        AsyncCommon asyncCommon = new AsyncCommon(this, "APPROVE_FEED".concat(feedsDTO.getSid()), context);
        asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
        asyncCommon.setUrl(URLConstants.FEED_APPROVE);
        asyncCommon.setRequestObject(feedStateDTO);
        feedMap.put(feedsDTO.getSid(),feedsDTO);
        VolleyLoader.getInstance().execute(asyncCommon);

    }

    /**
     * Does not contact the server by itself. It only opens the reason dialog, whose OK button
     * sends the rejection.
     */
    private void rejectFeed(FeedsDTO feedsDTO) {

        Log.d(TAG, "feed rejection started");
        constructFeedCancellation(feedsDTO);

    }

    /**
     * Asks for a rejection reason of at most 200 characters. The builder gets empty listeners so
     * both buttons exist. After show(), the positive button's listener is replaced, which keeps
     * the dialog open when the reason is blank instead of dismissing it automatically.
     */
    private void constructFeedCancellation(final FeedsDTO feedsDTO) {

        final EditText edittext = new EditText(context);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(200);
        edittext.setFilters(FilterArray);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getString(R.string.reject));
        alertDialogBuilder.setMessage(context.getString(R.string.reason_for_rejecting));
        alertDialogBuilder.setView(edittext);

        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        alertDialogBuilder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Built once for each opening of the dialog, and filled with the review when a valid
        // reason is confirmed.
        final FeedStateDTO feedStateDTO = getFeedStateDTO(feedsDTO);

        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, so a toast is shown and the dialog stays
                // open. Otherwise the trimmed text becomes the REJECTED review's comment.
                if (!(edittext.getText().toString().trim().isEmpty())) {
                    List<FeedReviewDTO> reviewDTOs = new ArrayList<>();
                    FeedReviewDTO feedReviewDTO = getFeedReviewDTO(feedsDTO);
                    feedReviewDTO.setStatus(FeedReviewStatus.REJECTED);
                    feedReviewDTO.setRejectComment(edittext.getText().toString().trim());
                    reviewDTOs.add(feedReviewDTO);
                    feedStateDTO.setReviewDTOs(reviewDTOs);

                    // The key is "REJECT_FEED" followed by the sid. processResponse uses it to
                    // choose the remove branch and to find this feed in feedMap, which is filled
                    // on the next lines before execute.
                    AsyncCommon asyncCommon = new AsyncCommon(AdminChannelFeedsAdapter.this, "REJECT_FEED".concat(feedsDTO.getSid()), context);
                    asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                    asyncCommon.setUrl(URLConstants.FEED_REJECT);
                    asyncCommon.setRequestObject(feedStateDTO);
                    feedMap.put(feedsDTO.getSid(),feedsDTO);
                    VolleyLoader.getInstance().execute(asyncCommon);

                    // The dialog is dismissed only after the request has been queued.
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(context, R.string.reason_is_madatory, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Wraps a single review with status PUBLISHED in the state object for this feed. After a
     * successful response, processResponse sets the local copy to APPROVED.
     */
    private FeedStateDTO constructFeedApproval(FeedsDTO feedsDTO) {
        FeedStateDTO feedStateDTO = getFeedStateDTO(feedsDTO);

        List<FeedReviewDTO> reviewDTOs = new ArrayList<>();
        FeedReviewDTO feedReviewDTO = getFeedReviewDTO(feedsDTO);
        feedReviewDTO.setStatus(FeedReviewStatus.PUBLISHED);
        reviewDTOs.add(feedReviewDTO);
        feedStateDTO.setReviewDTOs(reviewDTOs);

        return feedStateDTO;
    }



    /**
     * A new review that carries only the adapter's channel sid. The callers set its status, and
     * for a rejection also the comment.
     */
    private FeedReviewDTO getFeedReviewDTO(FeedsDTO feedsDTO) {
        FeedReviewDTO feedReviewDTO = new FeedReviewDTO();
        feedReviewDTO.setChannelSid(channelSid);
        return feedReviewDTO;
    }

    /**
     * Identifies the feed by its sid and the reviewer by the "sid" value in the "Basic_Info"
     * shared preferences.
     */
    private FeedStateDTO getFeedStateDTO(FeedsDTO feedsDTO) {
        FeedStateDTO feedStateDTO = new FeedStateDTO();
        feedStateDTO.setFeedSid(feedsDTO.getSid());
        feedStateDTO.setReviewerSid(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        return feedStateDTO;
    }

    /**
     * Adds one row for the header, so 3 feeds give 4 rows. A null list gives 0 rows, and then the
     * header is not shown either.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (feed != null) {
            count = feed.size()+1;
        }
        return count;
    }
}
