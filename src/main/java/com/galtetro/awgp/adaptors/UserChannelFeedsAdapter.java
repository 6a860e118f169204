/*
 * Backs a RecyclerView that shows one channel: position 0 is a header row with the channel group's
 * name, description, member count and a follow or unfollow button, and each later row is a card
 * for one feed. A feed's type picks its card: "P" gives a donation card, "I" gives an image card,
 * and any other or null type gives a text card. Binding parses the feed's JSON content into a
 * ContentDTO, fills the title and icon from that content's channel map under channelSid, and
 * records the feed in feedMap by sid. As an ICallBack, processResponse takes approve or reject
 * results keyed by action plus feed sid, and uses feedMap to drop the matching card. The header
 * reads static state from ChannelProfileDisplayActivity, sends its request with the hosting
 * activity as the callback, and then finishes that activity.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.ChannelProfileDisplayActivity;
import com.galtetro.awgp.activities.FeedsFullDetailsActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.UnsubscribeDTO;
import com.galtetro.awgp.fragments.ChannelsFragment;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.helper.UserSubscriprion;
import com.galtetro.awgp.holders.DonationFeedsViewHolder;
import com.galtetro.awgp.holders.ImageFeedsViewHolder;
import com.galtetro.awgp.holders.TextFeedsViewHolder;
import com.galtetro.awgp.holders.UserRecyclerHeaderViewHolder;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class UserChannelFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ICallBack {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; TYPE_HEADER
     * is 33, which keeps it apart from the three feed codes 0 to 2.
     */
    private static final int TEXT_FEED = 0;
    private static final int DONATION_FEED = 1;
    private static final int IMAGE_FEED = 2;
    private static final int TYPE_HEADER = 33;
    private static final String TAG = UserChannelFeedsAdapter.class.getSimpleName();
    /**
     * Filled in onBindViewHolder with every feed bound so far, keyed by sid, so processResponse
     * can turn a sid taken from a response key back into the list element to remove. Nothing here
     * removes entries, so it can still hold feeds already dropped from the list.
     */
    Map<String, FeedsDTO> feedMap = new HashMap<>();
    /**
     * Backing list for the feed rows: row n (n > 0) shows feed.get(n - 1).
     */
    List<FeedsDTO> feed;
    /**
     * Hosting activity, used for resources, starting activities and finishing. Header clicks cast
     * it to ICallBack, so the activity must implement that interface.
     */
    Activity context;
    private NotificationGroupDTO groupDTO;
    /**
     * Key into each content's channel map, used to pick the title and icon shown on every card.
     */
    String channelSid;

    /**
     * Leaves groupDTO null, yet header binding reads groupDTO, so this form needs the group set by
     * other means before row 0 binds.
     */
    public UserChannelFeedsAdapter(List<FeedsDTO> feeds_list, Activity activity,
                                   String channelSid) {
        this.feed = feeds_list;
        this.context = activity;
        this.channelSid = channelSid;
    }

    /**
     * Sets the group whose name, description and member count fill the header row.
     */
    public UserChannelFeedsAdapter(List<FeedsDTO> feeds_list, Activity activity,
                                   String channelSid, NotificationGroupDTO groupDto) {
        this(feeds_list, activity, channelSid);
        groupDTO = groupDto;
    }

    /**
     * Splits the key before dispatching. For example, "APPROVE_FEEDabc123" yields feedSid "abc123"
     * and key "APPROVE_FEED". Any key holding neither action leaves feedSid null and matches no
     * case, so nothing changes.
     */
    @Override
    public void processResponse(String key, String response) {

        ObjectMapper mapper = new ObjectMapper();

        // The key is the action name followed by the feed sid
        String feedSid = null;
        if (key.contains("REJECT_FEED")) {
            feedSid = key.replace("REJECT_FEED", "");
            key = "REJECT_FEED";
        } else if (key.contains("APPROVE_FEED")) {
            feedSid = key.replace("APPROVE_FEED", "");
            key = "APPROVE_FEED";
        }

        Log.d("feed sid :", feedSid);

        switch (key) {
            case "REJECT_FEED":
                try {
                    // A response containing "errorMessage" counts as failure: it is parsed as a
                    // CommonErrorCode (a parse failure lands in the catch) and logged, and the
                    // list stays as it is.
                    if (response.contains("errorMessage")) {
                        CommonErrorCode commonErrorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                        });
                        Log.e("Error (reject feed) :", response.toString());
                    } else {
                        Log.d("Reject feed response :", response.toString());

                        // On success the shared static count is pre-decremented before it is
                        // passed, so a count of 5 becomes 4 and 4 is shown. The feed is then
                        // removed by object via feedMap; a sid never bound gives null, and no card
                        // is removed.
                        ChannelsFragment.setFeedCountMessage(--ChannelsFragment.feedCount, context);

                        feed.remove(feedMap.get(feedSid));
                        // A full refresh is used because the removed feed's adapter position is
                        // not tracked.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error handling reject feed response", e);
                }
                break;
            // Approval follows the same path as rejection: either outcome removes the card and
            // lowers the pending count.
            case "APPROVE_FEED":
                try {
                    if (response.contains("errorMessage")) {
                        CommonErrorCode commonErrorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                        });
                        Log.e("Error (approve feed) :", response.toString());
                    } else {
                        Log.d("Approve feed response :", response.toString());

                        ChannelsFragment.setFeedCountMessage(--ChannelsFragment.feedCount, context);

                        feed.remove(feedMap.get(feedSid));
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error handling approve feed response", e);
                }
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Position 0 is always the header, and any other position reads feed.get(position - 1). For
     * example, position 3 with feed.get(2) of type "I" gives IMAGE_FEED, while a null or unknown
     * type gives TEXT_FEED.
     */
    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER
                : feed.get(position - 1).getFeedType() != null
                && feed.get(position - 1).getFeedType().toString().equals("P".toString()) ? DONATION_FEED
                : feed.get(position - 1).getFeedType() != null
                && feed.get(position - 1).getFeedType().toString().equals("I".toString()) ? IMAGE_FEED : TEXT_FEED;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Inflates the layout for the view type. Any code other than header, image or donation falls
     * through to the text card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;
        if (viewType == TYPE_HEADER) {

            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.user_recycler_header, viewGroup, false);
            vh = new UserRecyclerHeaderViewHolder(v);

        } else if (viewType == IMAGE_FEED) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.admin_image_feeds_card, viewGroup, false);
            vh = new ImageFeedsViewHolder(v);

        } else if (viewType == DONATION_FEED) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.admin_donation_feeds_card, viewGroup, false);
            vh = new DonationFeedsViewHolder(v);
        } else {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.admin_text_feeds_card, viewGroup, false);
            vh = new TextFeedsViewHolder(v);
        }

        return vh;
    }

    /**
     * A fresh mapper is made for every bind and is used only to parse the feed's content JSON.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ObjectMapper mapper = new ObjectMapper();


        // Header row: the button's look depends on how the profile screen was opened, and its
        // click posts the subscription change.
        if (holder instanceof UserRecyclerHeaderViewHolder) {
            final UserRecyclerHeaderViewHolder RecyclerHeaderViewHolder = (UserRecyclerHeaderViewHolder) holder;
            RecyclerHeaderViewHolder.nameTxt.setText(groupDTO.getName());
            RecyclerHeaderViewHolder.descTxt.setText(groupDTO.getDescription());
            RecyclerHeaderViewHolder.channelMembersCount.setText(CommonUtils.getCountString(context, groupDTO.getMemberCount()));

            // mFromWhich is static state on ChannelProfileDisplayActivity.
            // "MY_CHANNEL_SUBSCRIPTIONS" shows a grey unfollow button, "FEED" hides the button,
            // and any other value shows a green follow button. The listener is attached in all
            // three cases.
            if (ChannelProfileDisplayActivity.mFromWhich.equals("MY_CHANNEL_SUBSCRIPTIONS")) {
                RecyclerHeaderViewHolder.actionBtn.setTextColor(Color.rgb(156, 156, 156));
                RecyclerHeaderViewHolder.actionBtn.setBackgroundResource(R.drawable.follow_btn_shape);
                RecyclerHeaderViewHolder.actionBtn.setText(R.string.unfollow);
            } else if (ChannelProfileDisplayActivity.mFromWhich.equals("FEED")) {
                RecyclerHeaderViewHolder.actionBtn.setVisibility(View.GONE);
            } else {
                RecyclerHeaderViewHolder.actionBtn.setTextColor(Color.rgb(69, 191, 35));
                RecyclerHeaderViewHolder.actionBtn.setBackgroundResource(R.drawable.green_outline_btn_shape);
                RecyclerHeaderViewHolder.actionBtn.setText(R.string.follow);
            }

            RecyclerHeaderViewHolder.actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The channel sid and status are read when the button is clicked, not when the
                    // row is bound, so they reflect the activity's state at that moment.
                    String getChannelSid = ChannelProfileDisplayActivity.mChannelSid;

                    // When offline, only a toast is shown and no request is sent.
                    if (CommonUtils.isInternetOn(context)) {

                        // mStatus true means the user is subscribed, so the click unsubscribes.
                        // The request key is the channel sid plus "UNSUBSCRIPTION", so the
                        // activity's callback can tell both channel and action apart; the response
                        // reaches the activity, not this adapter.
                        if (ChannelProfileDisplayActivity.mStatus) {
                            getChannelSid = getChannelSid.concat("UNSUBSCRIPTION");

                            AsyncCommon common = new AsyncCommon((ICallBack) context, getChannelSid, context);
                            common.setRequestType(AsyncCommon.RequestType.POST);
                            List<NameValuePair> list = new ArrayList<NameValuePair>();
                            // The member sid from the "Basic_Info" preferences goes into the URL
                            // parameters and into the request body as memberId.
                            String sid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
                            NameValuePair nameValuePair = new NameValuePair(sid, "sid");
                            list.add(nameValuePair);

                            NameValuePair nameValuePair1 = new NameValuePair(ChannelProfileDisplayActivity.mChannelSid, "channelsid");
                            list.add(nameValuePair1);

                            String url = HttpCall.getGetUrl(URLConstants.UNSUBSCRIBE_URL, list);
                            common.setUrl(url);

                            List<UnsubscribeDTO> unSubscribeList = new ArrayList<UnsubscribeDTO>();
                            UnsubscribeDTO unSubscribeDTO = new UnsubscribeDTO();
                            unSubscribeDTO.setMemberId(sid);
                            unSubscribeList.add(unSubscribeDTO);
							
                            common.setRequestObject(unSubscribeList);
                            // The request is queued, and the activity finishes right away without
                            // waiting for the response.
                            VolleyLoader.getInstance().execute(common);
							
                            context.finish();

                        } else {
                            // Not subscribed: UserSubscriprion sends the subscribe request with
                            // the key channel sid plus "SUBSCRIPTION", and the activity again
                            // finishes at once.
                            String sid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
							
                            getChannelSid = getChannelSid.concat("SUBSCRIPTION");
                           
							UserSubscriprion.getInstance().subscribeUserToChannel((ICallBack) context, getChannelSid, ChannelProfileDisplayActivity.mChannelSid, sid);
							
							context.finish();

                        }

                    } else {
                        Toast.makeText(context, R.string.NO_INTERNET, Toast.LENGTH_SHORT).show();

                    }

                }
            });

        } else {
            // Feed rows sit one below their adapter position because of the header row.
            final int curPos = position - 1;
            List<ContentDTO> contentDTOList = new ArrayList<ContentDTO>();
            getItemViewType(curPos);


            try {
                // The bound feed is recorded in feedMap, and its content JSON is parsed into at
                // most one ContentDTO. Null or empty content, or a parse failure (logged), leaves
                // the list empty, so the card binds without channel title, icon or images.
                if (feed != null && feed.size() > 0) {
                    FeedsDTO dto = feed.get(curPos);
                    feedMap.put(dto.getSid(), dto);
                    if (feed.get(curPos).getContent() != null && feed.get(curPos).getContent().length() != 0) {

                        if (contentDTOList != null && contentDTOList.size() > 0) {
                            contentDTOList.clear();
                        }
                        ContentDTO contentDTO = mapper.readValue(feed.get(curPos).getContent(), ContentDTO.class);
                        contentDTOList.add(contentDTO);

                    }

                }
            } catch (Exception e) {
                Log.e("Error in Parsing contents :", e.toString());
            }

            // The holder's class, fixed by getItemViewType, picks the card filler, and all three
            // fillers share curPos and the parsed content.
            if (holder instanceof DonationFeedsViewHolder) {
                setDonationFeedCard(((DonationFeedsViewHolder) holder), curPos, contentDTOList);
            } else if (holder instanceof ImageFeedsViewHolder) {
                setImageFeedCard(((ImageFeedsViewHolder) holder), curPos, contentDTOList);
            } else if (holder instanceof TextFeedsViewHolder) {
                setTextFeedCard(((TextFeedsViewHolder) holder), curPos, contentDTOList);
            }

        }

    }

    /**
     * Fills a text card: channel title and icon, a summary cut to 100 characters with a view-more
     * link, a relative time, and a hidden approval layout.
     */
    private void setTextFeedCard(TextFeedsViewHolder holder, final int curPos, List<ContentDTO> contentDTOList) {

        final TextFeedsViewHolder feedsViewHolder = holder;
        // Once content is parsed, the owner view is hidden and the title and icon come from the
        // channel map entry for channelSid. A map without that key throws inside the try and is
        // only logged.
        if (contentDTOList != null) {
            try {
                if (contentDTOList.size() > 0) {
                    ((TextFeedsViewHolder) feedsViewHolder).owner.setVisibility(View.INVISIBLE);
                    if (contentDTOList.get(0).getChannelName_channelSID() != null) {
                        ((TextFeedsViewHolder) feedsViewHolder).title.setText((contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getName()));
                        ((TextFeedsViewHolder) feedsViewHolder).group_icon
                                .setImageURI(Uri
                                        .parse((contentDTOList.get(0)
                                                .getChannelName_channelSID()
                                                .get(channelSid).getFilePath())));

                    }

                }
            } catch (Exception e) {
                Log.e("Error :", e.toString());
            }

        }

        ((TextFeedsViewHolder) feedsViewHolder).summary.setAutoLinkMask(Linkify.WEB_URLS);
        // Summaries over 100 characters keep their first 100, then "...", then the view_more_html
        // string rendered as HTML. A 250-character summary shows 100 characters plus the link
        // text, while a 90-character one is shown whole as plain text.
        if (feed.get(curPos).getSummary().length() > 100) {
            String summary = feed.get(curPos).getSummary().substring(0, 100) + "...";
            ((TextFeedsViewHolder) feedsViewHolder).summary.setText(Html.fromHtml(summary + context.getResources().getString(R.string.view_more_html)));
        } else {
            ((TextFeedsViewHolder) feedsViewHolder).summary.setText(feed.get(curPos).getSummary().toString());
        }


        // The relative time uses the last update when present and otherwise the creation time.
        if (feed.get(curPos).getLastUpdatedOn() != null) {
            ((TextFeedsViewHolder) feedsViewHolder).
                    time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getLastUpdatedOn().getTime()));
        } else {
            ((TextFeedsViewHolder) feedsViewHolder).
                    time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getCreatedOn().getTime()));
        }

        ((TextFeedsViewHolder) feedsViewHolder).approvel_layout.setVisibility(View.GONE);

        // The click handler is attached only when the rendered text contains the rendered
        // view-more text, that is, only for truncated summaries. It is cleared otherwise so a
        // recycled view keeps no old handler. The click opens full details with the feed sid and
        // its owner's sid as "channelsid".
        if (((TextFeedsViewHolder) feedsViewHolder).summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))) {
            ((TextFeedsViewHolder) feedsViewHolder).summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FeedsFullDetailsActivity.class);
                    intent.putExtra("FEED_SID", feed.get(curPos).getSid());
                    intent.putExtra("channelsid", feed.get(curPos).getOwnerInfoDTO().getSid());
                    context.startActivity(intent);
                }
            });
        } else {
            ((TextFeedsViewHolder) feedsViewHolder).summary.setOnClickListener(null);
        }

    }


    /**
     * Fills an image card: title and icon are reset first, so a recycled holder shows nothing
     * stale when the content has no channel entry.
     */
    private void setImageFeedCard(ImageFeedsViewHolder holder, final int curPos, List<ContentDTO> contentDTOList) {

        final ImageFeedsViewHolder feedsViewHolder = holder;
        feedsViewHolder.title.setText("");
        feedsViewHolder.group_icon.setImageURI((Uri) null);
        if (contentDTOList != null) {
            try {
                if (contentDTOList.size() > 0) {
                    ((ImageFeedsViewHolder) feedsViewHolder).owner.setVisibility(View.INVISIBLE);
                    if (contentDTOList.get(0).getChannelName_channelSID() != null) {
                        ((ImageFeedsViewHolder) feedsViewHolder).title.setText((contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getName()));
                        ((ImageFeedsViewHolder) feedsViewHolder).group_icon
                                .setImageURI(Uri
                                        .parse((contentDTOList.get(0)
                                                .getChannelName_channelSID()
                                                .get(channelSid).getFilePath())));

                    }

                }
            } catch (Exception e) {
                Log.e("Error :", e.toString());
            }

        }

        ((ImageFeedsViewHolder) feedsViewHolder).summary.setAutoLinkMask(Linkify.WEB_URLS);
        if (feed.get(curPos).getSummary().length() > 100) {
            String summary = feed.get(curPos).getSummary().substring(0, 100) + "...";
            ((ImageFeedsViewHolder) feedsViewHolder).summary.setText(Html.fromHtml(summary + context.getResources().getString(R.string.view_more_html)));
        } else {
            ((ImageFeedsViewHolder) feedsViewHolder).summary.setText(feed.get(curPos).getSummary().toString());
        }

        if (feed.get(curPos).getLastUpdatedOn() != null) {
            ((ImageFeedsViewHolder) feedsViewHolder).
                    time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getLastUpdatedOn().getTime()));
        } else {
            ((ImageFeedsViewHolder) feedsViewHolder).
                    time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getCreatedOn().getTime()));
        }

        try {

            // Collects the shown image URLs, but they are only counted for the log line below.
            ArrayList<String> list_images = new ArrayList<String>();
            ((ImageFeedsViewHolder) feedsViewHolder).layout = (LinearLayout) ((ImageFeedsViewHolder) feedsViewHolder).itemView.findViewById(R.id.xml_full_img_linear_below_view);
            ((ImageFeedsViewHolder) feedsViewHolder).layout.removeAllViews();
            ((ImageFeedsViewHolder) feedsViewHolder).layout.setVisibility(View.VISIBLE);
            // Density converts 250 dp to pixels; at density 2.0, 250 * 2.0 gives 500 px.
            float scale = context.getResources().getDisplayMetrics().density;

            // The display width sizes a lone image to the full screen width.
            Display display = context.getWindowManager().getDefaultDisplay();

            // The image container was cleared above, so images from the feed this holder showed
            // before do not pile up.
            if (contentDTOList != null && contentDTOList.size() > 0) {
                // A single URL gives one centred image as wide as the display and 250 dp tall. Any
                // other count takes the loop, giving 250 dp squares added in order with their
                // index as tag, so an empty URL list adds none.
                if (contentDTOList.get(0).getImageUrls().size() == 1) {


                    FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    linaerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    ((ImageFeedsViewHolder) feedsViewHolder).layout.setLayoutParams(linaerParams);

                    SimpleDraweeView image = new SimpleDraweeView(context);
                    image.setTag(0);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(display.getWidth(), (int) (250 * scale));

                    params1.setMargins(2, 2, 2, 2);
                    image.setLayoutParams(params1);

                    // Each image gets its own hierarchy with a 300 ms fade and a placeholder
                    // drawable shown until the URL loads.
                    GenericDraweeHierarchy hierarchy1 = new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300).build();
                    hierarchy1.setPlaceholderImage(R.drawable.loading_crow);

                    image.setHierarchy(hierarchy1);

                    image.setImageURI(Uri
                            .parse(contentDTOList.get(0).getImageUrls().get(0)));

                    ((ImageFeedsViewHolder) feedsViewHolder).layout.addView(image);
                    list_images.add(contentDTOList.get(0).getImageUrls().get(0));
                } else {
                    FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);

                    ((ImageFeedsViewHolder) feedsViewHolder).layout.setLayoutParams(linaerParams);

                    for (int j = 0; j < contentDTOList.get(0).getImageUrls().size(); j++) {
                        SimpleDraweeView image = new SimpleDraweeView(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (250 * scale), (int) (250 * scale));
                        params1.setMargins(2, 2, 2, 2);
                        image.setLayoutParams(params1);
                        image.setTag(j);

                        GenericDraweeHierarchy hierarchy1 = new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300).build();
                        hierarchy1.setPlaceholderImage(R.drawable.loading_crow);

                        image.setHierarchy(hierarchy1);

                        image.setImageURI(Uri.parse((contentDTOList.get(0).getImageUrls().get(j))));

                        ((ImageFeedsViewHolder) feedsViewHolder).layout.addView(image);
                        list_images.add(contentDTOList.get(0).getImageUrls().get(j));
                    }

                }
            }

            Log.d("ArrayList size :", String.valueOf(list_images.size()));
            // The view-more link is handled as on the text card: a handler on truncated summaries
            // only, cleared otherwise.
            if (((ImageFeedsViewHolder) feedsViewHolder).summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))) {
                ((ImageFeedsViewHolder) feedsViewHolder).summary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, FeedsFullDetailsActivity.class);
                        intent.putExtra("FEED_SID", feed.get(curPos).getSid());
                        intent.putExtra("channelsid", feed.get(curPos).getOwnerInfoDTO().getSid());
                        context.startActivity(intent);
                    }
                });
            } else {
                ((ImageFeedsViewHolder) feedsViewHolder).summary.setOnClickListener(null);
            }


        } catch (Exception e) {
            // A failure anywhere in image layout or link setup is logged, and the approval layout
            // below is still hidden.
            Log.e("Error in displaying image :", e.toString());
        }
        ((ImageFeedsViewHolder) feedsViewHolder).approvel_layout.setVisibility(View.GONE);
    }

    /**
     * Fills a donation card the same way as a text card, except that the donation button is
     * disabled.
     */
    private void setDonationFeedCard(DonationFeedsViewHolder holder, final int curPos, List<ContentDTO> contentDTOList) {

        final DonationFeedsViewHolder feedsViewHolder = holder;
        if (contentDTOList != null) {
            try {
                if (contentDTOList.size() > 0) {
                    ((DonationFeedsViewHolder) feedsViewHolder).owner.setVisibility(View.INVISIBLE);
                    if (contentDTOList.get(0).getChannelName_channelSID() != null) {
                        ((DonationFeedsViewHolder) feedsViewHolder).title.setText((contentDTOList.get(0).getChannelName_channelSID().get(channelSid).getName()));
                        ((DonationFeedsViewHolder) feedsViewHolder).group_icon
                                .setImageURI(Uri
                                        .parse((contentDTOList.get(0)
                                                .getChannelName_channelSID()
                                                .get(channelSid).getFilePath())));

                    }

                }
            } catch (Exception e) {
                Log.e("Error :", e.toString());
            }

        }

        ((DonationFeedsViewHolder) feedsViewHolder).summary.setAutoLinkMask(Linkify.WEB_URLS);
        // The summary is cut to 100 characters with a view-more link, as on the other cards.
        if (feed.get(curPos).getSummary().length() > 100) {
            String summary = feed.get(curPos).getSummary().substring(0, 100) + "...";
            ((DonationFeedsViewHolder) feedsViewHolder).summary.setText(Html.fromHtml(summary + context.getResources().getString(R.string.view_more_html)));
        } else {
            ((DonationFeedsViewHolder) feedsViewHolder).summary.setText(feed.get(curPos).getSummary().toString());
        }

        ((DonationFeedsViewHolder) feedsViewHolder).donation_action.setEnabled(false);

        // The relative time falls back to the creation time when there is no last update.
        if (feed.get(curPos).getLastUpdatedOn() != null) {
            ((DonationFeedsViewHolder) feedsViewHolder).
                    time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getLastUpdatedOn().getTime()));
        } else {
            ((DonationFeedsViewHolder) feedsViewHolder).
                    time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(curPos).getCreatedOn().getTime()));
        }
        ((DonationFeedsViewHolder) feedsViewHolder).approvel_layout.setVisibility(View.GONE);
        // The full-details link is attached only when the summary was truncated, matching the
        // other two cards.
        if (((DonationFeedsViewHolder) feedsViewHolder).summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))) {
            ((DonationFeedsViewHolder) feedsViewHolder).summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FeedsFullDetailsActivity.class);
                    intent.putExtra("FEED_SID", feed.get(curPos).getSid());
                    intent.putExtra("channelsid", feed.get(curPos).getOwnerInfoDTO().getSid());
                    context.startActivity(intent);
                }
            });
        } else {
            ((DonationFeedsViewHolder) feedsViewHolder).summary.setOnClickListener(null);
        }
    }

    /**
     * One row more than the feed count, for the header: 4 feeds give 5 rows, and a null list gives
     * only the header.
     */
    @Override
    public int getItemCount() {
        return feed != null && feed.size() >= 0 ? feed.size() + 1 : 1;

    }

    /**
     * Returns the backing list itself, so changes made through it show on the next refresh.
     */
    public List<FeedsDTO> getFeed() {
        return feed;
    }

    /**
     * Swaps the backing list without notifying the view, so the caller must call a notify method
     * afterwards for the rows to update.
     */
    public void setFeed(List<FeedsDTO> feed) {
        this.feed = feed;
    }


}
