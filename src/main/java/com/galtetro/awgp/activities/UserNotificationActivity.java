package com.galtetro.awgp.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.fragments.AdminNotificationFragment;

/**
 * Notifications of a user who manages no channel, opened from the navigation drawer: the user's
 * channel invites, shown by the invites tab of the admin notifications.
 */
public class UserNotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.channels_notifications);

        // On a re-creation the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.channels_notification_container, AdminNotificationFragment.newInstance(3))
                    .commit();
        }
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
