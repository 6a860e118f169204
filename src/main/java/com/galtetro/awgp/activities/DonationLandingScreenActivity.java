/*
 * Sets up the donation hub: a toolbar titled for donations, the shared navigation drawer wired to
 * this activity, and a list of donation options. Each option's title and description come from
 * Constants and its icon from DONATION_ICONS.
 */
package com.galtetro.awgp.activities;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseNavigationMenuActivity;
import com.galtetro.awgp.adaptors.DonationLandingListAdapter;
import com.galtetro.awgp.constants.Constants;
import com.galtetro.awgp.helper.CommonUtils;

/**
 * Donation hub opened from the drawer. Lists the donation options of Constants.donation_titles;
 * DonationLandingListAdapter opens what a row's title stands for.
 */
public class DonationLandingScreenActivity extends BaseNavigationMenuActivity {

    /**
     * One icon per entry of Constants.donation_titles, in the same order.
     */
    private static final int[] DONATION_ICONS = {
            R.drawable.donations_landing_my_donations,
            R.drawable.donations_landing_donate_online,
            R.drawable.donations_landing_bank_deposit,
            R.drawable.donations_landing_schedule,
            R.drawable.donations_landing_faq,
            R.drawable.donations_landing_contact};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_landing_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar here, so the title set on the next line lands on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.donations_landing_title);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps go to this activity; the listener type comes from
        // BaseNavigationMenuActivity, as this class declares no interface of its own.
        navigationView.setNavigationItemSelectedListener(this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Passing the toolbar lets its navigation button open and close the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Makes the toolbar icon match whether the drawer is open right now.
        toggle.syncState();
        CommonUtils.setNavigationHeaderDetails(navigationView);

        ListView donationOptionsList = (ListView) findViewById(R.id.donations_landing_list);
        // Titles, descriptions and icons go in together, so an option added to the titles needs
        // its description and icon at the same position.
        donationOptionsList.setAdapter(new DonationLandingListAdapter(this, Constants.donation_titles,
                Constants.donation_desc, DONATION_ICONS));
    }
}
