/*
 * Binds a list of feed entries to RecyclerView cards in two layouts: entries whose feed type reads
 * "I" get an image card, and all others get a text card. On each bind, onBindViewHolder parses the
 * entry's content JSON into a one-element ContentDTO list and passes it to the matching setter.
 * Both setters first reset the recycled holder, then fill the owner header, the relative time, and
 * a summary cut to 100 characters with a view-more link to FeedsFullDetailsActivity. The image
 * setter also adds one view per image URL, and each opens a full-screen swipeable dialog at its
 * own index.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.FeedsFullDetailsActivity;
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.holders.ImageFeedsViewHolder;
import com.galtetro.awgp.holders.TextFeedsViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class GuruCharanomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two values only need to differ; RecyclerView passes them back to onCreateViewHolder to
     * pick a layout.
     */
    private static final int TEXT_FEED = 0;
    private static final int IMAGE_FEED = 2;
    Activity context;
    /**
     * Held by reference from the caller, so changes to it need a notify call before the view
     * follows them.
     */
    List<FeedsDTO> feed;

    public GuruCharanomeAdapter(List<FeedsDTO> feeds_list, Activity context) {
        this.feed = feeds_list;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Calls toString on the feed type so it compares as text; a null type falls through to
        // TEXT_FEED.
        if (feed.get(position).getFeedType() != null && feed.get(position).getFeedType().toString().equals("I"))
            return IMAGE_FEED;
        else
            return TEXT_FEED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View vFeeds = null;

        // Inflates with attachToRoot false, since RecyclerView adds the item view itself.
        if (viewType == IMAGE_FEED) {
            vFeeds = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.image_feeds_cardview_layout_design, viewGroup, false);
            holder = new ImageFeedsViewHolder(vFeeds);

        }else{
            vFeeds = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.text_feeds_cardview_layout_design, viewGroup, false);
            holder = new TextFeedsViewHolder(vFeeds);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ObjectMapper objectMapper = new ObjectMapper();
        // Stays empty when the content is null, blank or unparseable. The setters then throw on
        // get(0), and their catch blocks leave the owner header cleared.
        List<ContentDTO> contentDTOList = new ArrayList<ContentDTO>();

        try {
            if (feed.get(position).getContent() != null && feed.get(position).getContent().length() != 0) {
                {
                    contentDTOList.clear();
                    // Gson maps the whole content string to one ContentDTO; a malformed string
                    // throws and is logged by the catch below.
                    ContentDTO contentDTO = new Gson().fromJson(feed.get(position).getContent(), ContentDTO.class);
                    contentDTOList.add(contentDTO);
                }
            }
        } catch (Exception e) {
            Log.e("Error in Parsing contents :", e.toString());
            e.printStackTrace();
        }

        // getItemViewType is evaluated again here, so each cast matches the holder that
        // onCreateViewHolder built for the same type.
        if (getItemViewType(position) == IMAGE_FEED) {

            setImageFeedCard((ImageFeedsViewHolder) holder, position, contentDTOList);

        } else if (getItemViewType(position) == TEXT_FEED) {

            setTextFeedCard((TextFeedsViewHolder) holder, position, contentDTOList);

        }
    }

    private void setTextFeedCard(TextFeedsViewHolder holder, int position, List<ContentDTO> contentDTOList) {

        // Resets the owner fields first because the holder may still show a previous feed; the
        // like/share row stays hidden and the owner view invisible.
        holder.like_share_layout.setVisibility(View.GONE);
        holder.owner.setVisibility(View.INVISIBLE);
        holder.title.setText("");
        holder.title.setTag(null);
        holder.group_icon.setImageURI((Uri) null);

        try {
            // Any failure here, an empty content list included, is swallowed so the summary and
            // time still bind.
            if (contentDTOList.get(0).getOwnerInfo() != null) {
                holder.title.setText(contentDTOList.get(0).getOwnerInfo().getName());
                holder.title.setTag(contentDTOList.get(0).getOwnerInfo());
                holder.group_icon.setImageURI(Uri.parse(contentDTOList.get(0).getOwnerInfo().getPhotoUrl()));
            }

        } catch (Exception e) {
        }

        // Example: a 150-character summary shows its first 100 characters, the dots string and the
        // view-more markup rendered by Html.fromHtml, while a summary of exactly 100 characters is
        // shown whole. The auto-link mask is set before the text so web URLs in it become links.
        String contentMessage = CommonUtils.trimString(feed.get(position).getSummary());
        holder.summary.setAutoLinkMask(Linkify.WEB_URLS);
        if (contentMessage.length() > 100) {

            String str = contentMessage.substring(0, 100) + context.getResources().getString(R.string.dots);
            holder.summary.setText(Html.fromHtml(str + context.getResources().getString(R.string.view_more_html)));

        } else {
            holder.summary.setText(contentMessage);
        }

        // Makes the summary clickable only if its text holds the plain text of the rendered
        // view-more markup. Otherwise the listener is cleared, so a recycled holder does not keep
        // a previous feed's link.
        if (holder.summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))) {

            holder.summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener uses the position captured at bind time to read the feed's sid
                    // and its owner's sid.
                    Intent intent = new Intent(context, FeedsFullDetailsActivity.class);
                    intent.putExtra("From", "GURUCHARANOME");
                    intent.putExtra("FEED", "FEED");
                    intent.putExtra("FEED_SID", feed.get(position).getSid());
                    intent.putExtra("channelsid", feed.get(position).getOwnerInfoDTO().getSid());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.summary.setOnClickListener(null);
        }

        // Prefers the last-update time and falls back to the creation time.
        if (feed.get(position).getLastUpdatedOn() != null) {
            holder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(position).getLastUpdatedOn().getTime()));
        } else {
            holder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(position).getCreatedOn().getTime()));

        }

    }

    /**
     * Repeats the text card's header, summary and time steps; unlike the text card, the summary
     * listener is set inside the image try block.
     */
    private void setImageFeedCard(ImageFeedsViewHolder holder, int position, List<ContentDTO> contentDTOList) {

        holder.like_share_layout.setVisibility(View.GONE);
        holder.owner.setVisibility(View.INVISIBLE);
        holder.title.setText("");
        holder.title.setTag(null);
        holder.group_icon.setImageURI((Uri) null);

        try {
            if (contentDTOList.get(0).getOwnerInfo() != null) {
                holder.title.setText(contentDTOList.get(0).getOwnerInfo().getName());
                holder.title.setTag(contentDTOList.get(0).getOwnerInfo());
                holder.group_icon.setImageURI(Uri.parse(contentDTOList.get(0).getOwnerInfo().getPhotoUrl()));
            }

        } catch (Exception e) {
        }

        String contentMessage = CommonUtils.trimString(feed.get(position).getSummary());

        holder.summary.setAutoLinkMask(Linkify.WEB_URLS);
        if (contentMessage.length() > 100) {

            String str = contentMessage.substring(0, 100) + context.getResources().getString(R.string.dots);
            holder.summary.setText(Html.fromHtml(str + context.getResources().getString(R.string.view_more_html)));

        } else {
            holder.summary.setText(contentMessage);
        }

        if (feed.get(position).getLastUpdatedOn() != null) {
            holder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(position).getLastUpdatedOn().getTime()));
        } else {
            holder.time.setText(CommonDateUtils.currentTimeToRelativeTime(feed.get(position).getCreatedOn().getTime()));

        }

        try{

            // Collects the URLs in the same order as the image views are added, so an image's tag
            // index is its page in the dialog's pager.
            ArrayList<String> list_images = new ArrayList<String>();

            holder.layout = (LinearLayout) holder.itemView.findViewById(R.id.xml_full_img_linear_below_view);
            // Clears the images of a previous bind; without this, a recycled card would keep
            // adding views on every bind.
            holder.layout.removeAllViews();
            holder.layout.setVisibility(View.VISIBLE);

            // density converts dp to pixels: 250 * scale is 250 dp, for example 500 px at density
            // 2.0.
            float scale = context.getResources().getDisplayMetrics().density;
            Display display = context.getWindowManager().getDefaultDisplay();

            // A single image gets the full display width, a height of 250 dp and centred layout.
            // Any other count goes to the loop of 250 dp squares, and a count of zero adds
            // nothing.
            if(contentDTOList.get(0).getImageUrls().size()==1) {

                FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                linaerParams.gravity = Gravity.CENTER;

                holder.layout.setLayoutParams(linaerParams);


                final SimpleDraweeView image = new SimpleDraweeView(context);
                image.setTag(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        display.getWidth(), (int) (250 * scale));
                params.setMargins(2, 2, 2, 2);
                image.setLayoutParams(params);
                // Each image gets its own hierarchy, with a 300 ms fade and the loading
                // placeholder shown until the image arrives.
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
                GenericDraweeHierarchy hierarchy = builder.setFadeDuration(300).build();
                hierarchy.setPlaceholderImage(R.drawable.loading_crow);
                image.setHierarchy(hierarchy);

                image.setImageURI(Uri.parse(contentDTOList.get(0).getImageUrls().get(0)));

                holder.layout.addView(image);
                list_images.add(contentDTOList.get(0).getImageUrls().get(0));

                // A tap opens a cancelable full-screen dialog whose pager holds list_images, here
                // one URL, starting at page 0.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Dialog nagDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        nagDialog.setCancelable(true);
                        nagDialog.setContentView(R.layout.image_window_dialog_design);
                        ViewPager mPager = (ViewPager) nagDialog.findViewById(R.id.pager);
                        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(context, list_images);
                        mPager.setAdapter(mCustomPagerAdapter);
                        mPager.setCurrentItem(0);
                        // The true argument makes ViewPager draw pages in reverse order while the
                        // accordion transform animates swipes.
                        mPager.setPageTransformer(true, new AccordionTransformer());
                        nagDialog.show();
                    }
                });
            }else{

                FrameLayout.LayoutParams linaerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                holder.layout.setLayoutParams(linaerParams);

                // Example: three URLs give three 250 dp squares tagged 0, 1 and 2, and tapping the
                // second opens the pager at page 1.
                for(int imageIndex=0;imageIndex<contentDTOList.get(0).getImageUrls().size();imageIndex++){

                    final SimpleDraweeView image = new SimpleDraweeView(context);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            (int) (250 * scale), (int) (250 * scale));
                    params.setMargins(2, 2, 2, 2);
                    image.setLayoutParams(params);
                    image.setTag(imageIndex);
                    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
                    GenericDraweeHierarchy hierarchy = builder.setFadeDuration(300).build();
                    hierarchy.setPlaceholderImage(R.drawable.loading_crow);
                    image.setHierarchy(hierarchy);
                    image.setImageURI(Uri.parse(contentDTOList.get(0).getImageUrls().get(imageIndex)));

                    holder.layout.addView(image);
                    list_images.add(contentDTOList.get(0).getImageUrls().get(imageIndex));

                    // The listener reads list_images only when tapped, after the loop has added
                    // every URL, so each dialog's pager holds all of this card's images.
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The start page comes from the tapped view's tag rather than from the
                            // loop variable.
                            int imagePosition = (Integer) v.getTag();

                            final Dialog nagDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                            nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            nagDialog.setCancelable(true);
                            nagDialog.setContentView(R.layout.image_window_dialog_design);
                            ViewPager mPager = (ViewPager) nagDialog.findViewById(R.id.pager);
                            CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(context, list_images);
                            mPager.setAdapter(mCustomPagerAdapter);
                            mPager.setCurrentItem(imagePosition);
                            mPager.setPageTransformer(true, new AccordionTransformer());
                            nagDialog.show();
                        }
                    });
                }
            }

            Log.d("ArrayList size :", String.valueOf(list_images.size()));

            // Unlike the text card, this check sits inside the try block, so it runs only when the
            // image steps above finish without an exception.
            if(holder.summary.getText().toString().contains(Html.fromHtml(context.getResources().getString(R.string.view_more_html)))){

                holder.summary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // open the full details of the feed
                        Intent intent=new Intent(context, FeedsFullDetailsActivity.class);
                        intent.putExtra("From", "GURUCHARANOME");
                        intent.putExtra("FEED", "FEED");
                        intent.putExtra("FEED_SID", feed.get(position).getSid());
                        // The owner's sid goes as the "channelsid" string, as on the text card.
                        intent.putExtra("channelsid", feed.get(position).getOwnerInfoDTO().getSid());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.summary.setOnClickListener(null);
            }

        }catch(Exception e)
        {
            Log.e("Error in displaying image :",e.toString());
        }

    }



    @Override
    public int getItemCount() {
        return feed.size();
    }


}
