package com.galtetro.awgp.adaptors;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.dto.NotificationGroupDTO;

/**
 *
 * @description View holder class contains grouDTO information like image, name, separator etc for channels
 */
public class ChannelViewHolder {
	 /**
	  * Plain field holder with no view lookup of its own. Whoever inflates the row assigns each
	  * field.
	  */
	 public SimpleDraweeView image;
		public Button action_btn;
		public TextView group_name;
		public TextView group_type;
		public TextView separator;
		public CheckBox check_select;
		public NotificationGroupDTO groupDto;
		public TextView customerRole;
		public TextView memberCount;

}
