/*
 * Renders chosen NotificationGroupDTO values as token views inside a TokenCompleteTextView input.
 * The token library asks getViewForObject for each token's view and defaultObject for an object
 * built from typed text.
 */
package com.galtetro.awgp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.dto.NotificationGroupDTO;

/**
 * ChannelCompletionView shows each selected channel as a token
 * inside the auto-complete input
 */

public class ChannelCompletionView extends TokenCompleteTextView<NotificationGroupDTO> {

    public ChannelCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected View getViewForObject(NotificationGroupDTO object) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false gives the inflated root its layout params
        // without adding it. The root of the channel_token layout must be a LinearLayout, or this
        // cast fails.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.channel_token, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getName());
        return view;
    }

    @Override
    protected NotificationGroupDTO defaultObject(String completionText) {


        return new NotificationGroupDTO(completionText);
    }
}
