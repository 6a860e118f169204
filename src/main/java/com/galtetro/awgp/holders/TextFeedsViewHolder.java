package com.galtetro.awgp.holders;

import android.view.View;

/**
 * Holder of a text feed card. It has no views beyond the common ones.
 */
public class TextFeedsViewHolder extends FeedsViewHolder {

    public TextFeedsViewHolder(View itemView) {
        super(itemView);
    }
}
