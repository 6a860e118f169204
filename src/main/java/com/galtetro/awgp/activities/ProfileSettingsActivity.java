package com.galtetro.awgp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.adaptors.ProfileSettingsPagerAdapter;

/**
 * Shows the "My Profile" and "Settings" tabs of ProfileSettingsPagerAdapter. The edit action
 * opens EditSettings and closes this screen, because EditSettings opens a fresh one when it is
 * left.
 */
public class ProfileSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.login_pager);
        viewPager.setAdapter(new ProfileSettingsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.login_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_menu_profile_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.login_edit_profile) {
            startActivity(new Intent(this, EditSettings.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
