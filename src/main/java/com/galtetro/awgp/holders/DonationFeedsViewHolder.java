package com.galtetro.awgp.holders;

import android.view.View;
import android.widget.Button;

import com.galtetro.awgp.R;

/**
 * Holder of a donation feed card, which adds the donate button.
 */
public class DonationFeedsViewHolder extends FeedsViewHolder {
    public Button donation_action;

    public DonationFeedsViewHolder(View itemView) {
        super(itemView);
        donation_action = (Button) itemView.findViewById(R.id.donate_btn);
    }
}
