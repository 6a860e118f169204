/*
 * Shows the channel listing screen: a toolbar with a navigation drawer, tabs driven by a ViewPager
 * of section pages, and a floating action menu that opens the create-channel, post-feed and
 * post-donation screens. The menu appears only for accounts where CommonUtils.isUser() is false.
 * onCreate wires every view once and passes the same isUser check to SectionsPagerAdapter, so the
 * pages can also vary by account kind. The floating menu is held in a field shared by onCreate,
 * its click handlers and dispatchTouchEvent, which collapses it when the user presses anywhere
 * outside it.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseNavigationMenuActivity;
import com.galtetro.awgp.adaptors.SectionsPagerAdapter;
import com.galtetro.awgp.analytics.AppAnalyticsTracker;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.helper.CommonUtils;

/**
 * Channel Listing Screen
 */
public class ChannelsActivity extends BaseNavigationMenuActivity {

    /**
     * Supplies the tab pages; it is built with a flag that is true when CommonUtils.isUser() is
     * false.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private FloatingActionsMenu menuMultipleActions;
    private AppAnalyticsTracker mAppAnalyticsTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The second argument is the negated isUser check, so the adapter receives true for
        // exactly the accounts that also get the floating action menu below.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), !CommonUtils.isUser(), this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mSectionsPagerAdapter.notifyDataSetChanged();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs take their count and titles from the pager's adapter, so the adapter must be
        // set on mViewPager before this call.
        tabLayout.setupWithViewPager(mViewPager);


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item selection is handled by this activity through the base navigation class.
        navigationView.setNavigationItemSelectedListener(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state; without it the icon can show the wrong state after creation.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        CommonUtils.setNavigationHeaderDetails(navigationView);
        // Kept in a field because the click handlers and dispatchTouchEvent also collapse it.
        menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);

        // Only accounts for which isUser() is false get the action menu; for the others it is set
        // to GONE, so it takes no space and receives no touches.
        if (!CommonUtils.isUser()) {
            menuMultipleActions.setVisibility(View.VISIBLE);
            com.getbase.floatingactionbutton.FloatingActionButton mPost_Action = (com.getbase.floatingactionbutton.FloatingActionButton) findViewById(R.id.post_feed_action);
            com.getbase.floatingactionbutton.FloatingActionButton mPost_Donation_Action = (com.getbase.floatingactionbutton.FloatingActionButton) findViewById(R.id.post_donation_action);
            com.getbase.floatingactionbutton.FloatingActionButton mCreate_Channel_Action = (com.getbase.floatingactionbutton.FloatingActionButton) findViewById(R.id.create_channel);
            /*Below code we are giving Title FAB Label or fab Button text*/
            if (CommonUtils.populateUserRole().equals(EnumConstants.Permission.CP)) {
                // Accounts with the CP permission keep the feed and donation actions but lose
                // channel creation.
                mCreate_Channel_Action.setVisibility(View.GONE);
            } else {
                mCreate_Channel_Action.setTitle(getString(R.string.create_channel));
                mCreate_Channel_Action.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.create_channel_icon));
                mCreate_Channel_Action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mChannelCreationIntent = new Intent(ChannelsActivity.this, CreateChannelActivity.class);
                        startActivity(mChannelCreationIntent);
                        // Each action collapses the menu after starting its screen, so the menu is
                        // closed when the user comes back.
                        menuMultipleActions.collapse();
                    }
                });
            }
            mPost_Action.setTitle(getString(R.string.post_feed));
            mPost_Action.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.post_icon));
            mPost_Action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mPost_Feed_Intent = new Intent(ChannelsActivity.this, PostFeedActivity.class);
                    startActivity(mPost_Feed_Intent);
                    menuMultipleActions.collapse();
                }
            });
            mPost_Donation_Action.setTitle(getString(R.string.post_donation));
            mPost_Donation_Action.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.donation_icon));
            mPost_Donation_Action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mChannelCreationIntent = new Intent(ChannelsActivity.this, PostDonationActivity.class);
                    startActivity(mChannelCreationIntent);
                    menuMultipleActions.collapse();
                }
            });
        } else {
            menuMultipleActions.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu_items, menu);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a press (ACTION_DOWN) while the menu is expanded is checked; the null
        // test covers touches that arrive before onCreate has found the menu.
        if (menuMultipleActions != null && ev.getAction() == MotionEvent.ACTION_DOWN && menuMultipleActions.isExpanded()) {
            Rect outRect = new Rect();
            menuMultipleActions.getGlobalVisibleRect(outRect);
            // The raw touch position is compared with the menu's global visible rectangle; a press
            // inside leaves the menu open, so its buttons still receive the click.
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                menuMultipleActions.collapse();
        }
        // The event is always passed on, so a press outside the menu both collapses it and reaches
        // the view underneath.
        return super.dispatchTouchEvent(ev);
    }
}
