/*
 * Builds the tab pages of a channel's detail screen, each created by ChannelsFragment.newInstance
 * from its position and the channel DTO. A user whose role on the channel is CP gets two tabs:
 * Feeds and Content provider. Any other role gets four: Feeds, Admins, Content provider and
 * Followers.
 */
package com.galtetro.awgp.adaptors;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.galtetro.awgp.R;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.fragments.ChannelsFragment;
import com.galtetro.awgp.helper.CommonUtils;

/**
 * @description Fragment pager adapter for channels like display menu for channeldetails screen like Feeds, Admins, content provider, followers 
 */
public class ChannelsPagerAdapter extends FragmentPagerAdapter {

	private NotificationGroupDTO groupDTO;
	private Context context;

	public ChannelsPagerAdapter(FragmentManager fm, NotificationGroupDTO groupDto, Context context) {
		super(fm);
		this.groupDTO = groupDto;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return ChannelsFragment.newInstance(position, groupDTO);
	}

	@Override
	public int getCount() {
		// The role is read on every call, so getCount and getPageTitle follow the role at that
		// moment. The result must be non-null for equals to work.
		return  CommonUtils.populateChannelRole(groupDTO.getSid()).equals(EnumConstants.Permission.CP) ? 2 : 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String channelName = null;
		if(CommonUtils.populateChannelRole(groupDTO.getSid()).equals(EnumConstants.Permission.CP)){
			switch (position) {
				case 0:
					channelName = context.getResources().getString(R.string.feeds);
					break;
				case 1:
					channelName = context.getResources().getString(R.string.content_provider);
					break;
				// A position outside the current tab count returns a null title.
				default:
					break;
			}
		}else {
			switch (position) {
				case 0:
					channelName = context.getResources().getString(R.string.feeds);
					break;
				case 1:
					channelName = context.getResources().getString(R.string.admins);
					break;
				case 2:
					channelName = context.getResources().getString(R.string.content_provider);
					break;

				case 3:
					channelName = context.getResources().getString(R.string.followers);
					break;
				default:
					break;
			}
		}

		return channelName ;
	}

}
