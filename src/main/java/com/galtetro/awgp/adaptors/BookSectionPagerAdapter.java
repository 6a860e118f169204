/*
 * Supplies a pager with two tabs, "my library" and "browse new", each a BookPlaceholderFragment
 * created once in the constructor and keyed by its localized title. The LinkedHashMap keeps
 * insertion order, so the title and fragment lists built from it line up index for index. getItem
 * and getPageTitle read those lists, and getCount reads the map size.
 */
package com.galtetro.awgp.adaptors;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.BookPlaceholderFragment;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A FragmentStatePagerAdapter that returns a fragment corresponding to
 * one of the sections(tabs)/pages.
 */
public class BookSectionPagerAdapter extends FragmentStatePagerAdapter {

    public List<BookPlaceholderFragment> bookFragments;
    public List<String> bookChannels;
    public Context context;

    /**
     * If both string resources resolved to the same text, the second put would replace the first
     * and leave a single tab.
     */
    public Map<String,BookPlaceholderFragment> channelFragementMap = new LinkedHashMap<String,BookPlaceholderFragment>();

    public BookSectionPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        channelFragementMap.put(context.getResources().getString(R.string.my_library), BookPlaceholderFragment.newInstance(1));
        channelFragementMap.put(context.getResources().getString(R.string.browse_new), BookPlaceholderFragment.newInstance(2));
        this.bookChannels = new LinkedList<String>(channelFragementMap.keySet());
        bookFragments = new LinkedList<BookPlaceholderFragment>(channelFragementMap.values());
    }

    /**
     * Hands back the same prebuilt instance for a position each time, rather than creating a new
     * fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return bookFragments.get(position);
    }

    /**
     * POSITION_NONE marks every page as stale, so notifyDataSetChanged tears all pages down and
     * re-adds them from getItem.
     */
    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;


    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return channelFragementMap.size();
    }

    @Override
    public String getPageTitle(int position) {
        return bookChannels.get(position);
    }
}
