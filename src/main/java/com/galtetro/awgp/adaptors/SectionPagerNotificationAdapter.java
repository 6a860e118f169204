/*
 * Pages three AdminNotificationFragment instances, created with newInstance(1), (2) and (3). Their
 * titles are the feeds, request and invites strings, read from the context's resources at
 * construction. The LinkedHashMap keeps that order. Its keys and values are copied into parallel
 * lists, so position i yields the matching title and fragment.
 */
package com.galtetro.awgp.adaptors;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galtetro.awgp.R;
import com.galtetro.awgp.fragments.AdminNotificationFragment;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SectionPagerNotificationAdapter extends
		FragmentStatePagerAdapter {

	public Map<String, AdminNotificationFragment> notificationFragementMap;
	public List<String> adminNotification;
	public List<AdminNotificationFragment> notificationFragments;
	public Context context;

	public SectionPagerNotificationAdapter(FragmentManager fm,
			Context context) {
		super(fm);
		this.context = context;
		notificationFragementMap = new LinkedHashMap<String, AdminNotificationFragment>();
		// If two of these resource strings were equal, the later put would replace the earlier
		// fragment under the same key. The map would then keep fewer pages.
		notificationFragementMap.put(context.getResources().getString(
				R.string.feeds), AdminNotificationFragment.newInstance(1));
		notificationFragementMap.put(context.getResources().getString(
				R.string.request), AdminNotificationFragment.newInstance(2));
		notificationFragementMap.put(context.getResources().getString(
				R.string.invites), AdminNotificationFragment.newInstance(3));
		adminNotification = new LinkedList<String>(
				notificationFragementMap.keySet());
		notificationFragments = new LinkedList<AdminNotificationFragment>(
				notificationFragementMap.values());
	}

	@Override
	public Fragment getItem(int position) {
		return notificationFragments.get(position);
	}

	@Override
	public int getCount() {
		return notificationFragementMap.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return adminNotification.get(position);
	}

}
