/*
 * Supplies a view pager with fragments keyed by localized tab titles, and hides the first tab from
 * non-admin users by shifting every position up by one. The constructor fills an insertion-ordered
 * map, then copies its keys and values into two lists so that each title and its fragment share an
 * index.
 */
package com.galtetro.awgp.adaptors;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.PlaceholderFragment;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	public List<String> adminChannels;
	public List<PlaceholderFragment> channelFragments;
	private boolean isAdmin;
	/**
	 * The insertion order keeps the key and value lists aligned; if two titles were equal, the
	 * later put would replace the earlier fragment.
	 */
	public Map<String, PlaceholderFragment> channelFragementMap = new LinkedHashMap<>();
    private AWGPSqliteHelper awgpSqliteHelper;


    public SectionsPagerAdapter(FragmentManager fm, boolean isAdmin, Context ctx) {
		super(fm);
        this.context = ctx;
		this.isAdmin = isAdmin;
        channelFragementMap.put(context.getResources().getString(R.string.my_channels), PlaceholderFragment.newInstance(1));
        channelFragementMap.put(context.getResources().getString(R.string.my_subscriptions), PlaceholderFragment.newInstance(2));
        channelFragementMap.put(context.getResources().getString(R.string.browse_new), PlaceholderFragment.newInstance(3));
		adminChannels = new LinkedList<>(channelFragementMap.keySet());
		channelFragments = new LinkedList<>(channelFragementMap.values());
	}

	/**
	 * For example, a non-admin at position 0 gets the fragment created with 2.
	 */
	@Override
	public Fragment getItem(int position) {
		// Non-admins don't see the first ("my channels") tab
		return isAdmin ? channelFragments.get(position) : channelFragments.get(position+1);
	}

	@Override
	public int getCount() {
		// The count is 3 for admins and 2 otherwise, so the offset index stays within the lists.
		return isAdmin ? channelFragementMap.size() : (channelFragementMap.size()-1);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Applies the same offset as getItem so each title matches its fragment.
		return isAdmin ? adminChannels.get(position) : adminChannels.get(position + 1);
	}
}
