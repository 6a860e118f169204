/*
 * Pages two ProfileSettingsFragment instances titled "My Profile" and "Settings". They are built
 * with newInstance(1) and newInstance(2). The LinkedHashMap keeps insertion order, so its keys and
 * values are copied into two lists in which the same position gives the matching title and
 * fragment.
 */
package com.galtetro.awgp.adaptors;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galtetro.awgp.fragments.ProfileSettingsFragment;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProfileSettingsPagerAdapter extends FragmentStatePagerAdapter {

	public Map<String, ProfileSettingsFragment> profileFragementMap;
	public List<String> profileKeys;
	public List<ProfileSettingsFragment> profileFragments;

	public ProfileSettingsPagerAdapter(FragmentManager fm) {
		super(fm);
		profileFragementMap = new LinkedHashMap<String, ProfileSettingsFragment>();
		profileFragementMap.put("My Profile",
				ProfileSettingsFragment.newInstance(1));
		profileFragementMap.put("Settings",
				ProfileSettingsFragment.newInstance(2));
		profileKeys = new LinkedList<String>(profileFragementMap.keySet());
		profileFragments = new LinkedList<ProfileSettingsFragment>(
				profileFragementMap.values());
	}

	@Override
	public Fragment getItem(int position) {
		return profileFragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the map, which holds two entries, matching the lengths of both
		// lists.
		return profileFragementMap.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return profileKeys.get(position);
	}

}
