package com.galtetro.awgp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.adaptors.ChannelsPagerAdapter;
import com.galtetro.awgp.constants.Constants;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.fragments.ChannelsFragment;
import com.galtetro.awgp.helper.CommonUtils;

/**
 * Channel screen for the channel's admins, owners and content providers. The intent carries the
 * channel as a NotificationGroupDTO under "GROUP_INFO" and its origin under "From". The tabs come
 * from ChannelsPagerAdapter (framework fragments, so the framework FragmentManager): feeds, admins,
 * content providers and followers, or feeds and content providers for a content provider.
 */
public class AdminChannelProfileActivity extends BaseActivity {

    private NotificationGroupDTO groupDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_channel_profile);
        groupDTO = (NotificationGroupDTO) getIntent().getSerializableExtra("GROUP_INFO");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitle(groupDTO.getName());
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setContentScrimColor(Color.rgb(231, 143, 9));

        SimpleDraweeView channelImage = (SimpleDraweeView) findViewById(R.id.channel_image);
        if (!CommonUtils.isEmpty(groupDTO.getFilePath())) {
            channelImage.setImageURI(Uri.parse(groupDTO.getFilePath()));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new ChannelsPagerAdapter(getFragmentManager(), groupDTO, this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Inviting reads the picked contact's phone numbers and e-mails.
        checkAppPermissions(R.string.channels_contacts_permission_rationale,
                Constants.PERMISSION_READ_CONTACTS_REQUEST_CODE, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Shows how many users joined the channel lately in the followers tab. The text view belongs to
     * that tab, so nothing is written before the tab is built.
     */
    public void setJoinUsersMessage(Activity context, int count) {
        if (ChannelsFragment.mJoinedUsersCount != null) {
            ChannelsFragment.mJoinedUsersCount.setText(context.getString(R.string.channels_joined_users, count));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.channels_admin_channel_menu, menu);
        // A content provider posts to the channel but does not edit it.
        if (EnumConstants.Permission.CP.equals(CommonUtils.populateChannelRole(groupDTO.getSid()))) {
            menu.findItem(R.id.channels_edit_channel).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.post_feed_action:
                // The channel is fixed as the only target of the post.
                Intent postFeedIntent = new Intent(this, PostFeedActivity.class);
                postFeedIntent.putExtra("CHANNEL", true);
                postFeedIntent.putExtra("CHANNEL_NAME", groupDTO);
                startActivity(postFeedIntent);
                return true;
            case R.id.post_donation_action:
                Intent postDonationIntent = new Intent(this, PostDonationActivity.class);
                postDonationIntent.putExtra("CHANNEL", true);
                postDonationIntent.putExtra("CHANNEL_NAME", groupDTO);
                startActivity(postDonationIntent);
                return true;
            case R.id.channels_edit_channel:
                // CreateChannelActivity opens in edit mode when it finds the channel here.
                Intent editIntent = new Intent(this, CreateChannelActivity.class);
                editIntent.putExtra("CHANNEL_PROFILE", groupDTO);
                startActivity(editIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
