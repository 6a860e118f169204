package com.galtetro.awgp.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.adaptors.SectionPagerNotificationAdapter;

/**
 * Notifications of a channel admin, opened from the navigation drawer: one tab each for the feeds
 * waiting for approval, the requests to join the admin's channels and the user's own channel
 * invites (see SectionPagerNotificationAdapter).
 */
public class AdminNotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.channels_notifications);

        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new SectionPagerNotificationAdapter(getSupportFragmentManager(), this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
