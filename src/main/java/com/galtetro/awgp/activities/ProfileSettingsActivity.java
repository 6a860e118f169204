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
import com.galtetro.awgp.constants.Constants;

/**
 * Shows the "My Profile" and "Settings" tabs of ProfileSettingsPagerAdapter. The edit action
 * opens EditSettings with the loaded profile and closes this screen, because EditSettings opens a fresh one when it is
 * left.
 */
public class ProfileSettingsActivity extends BaseActivity {

    private ProfileSettingsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.login_pager);
        pagerAdapter = new ProfileSettingsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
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
            // The form starts from the profile that the My Profile tab loaded.
            startActivity(new Intent(this, EditSettings.class).putExtra(Constants.USER_PROFILE,
                    pagerAdapter.profileFragementMap.get("My Profile").getUserProfileDTO()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
