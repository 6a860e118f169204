package com.galtetro.awgp.holders;

import android.view.View;
import android.widget.LinearLayout;

import com.galtetro.awgp.R;

/**
 * Holder of an image feed card. The adapters fill layout with one view per image URL.
 */
public class ImageFeedsViewHolder extends FeedsViewHolder {
    public LinearLayout layout;

    public ImageFeedsViewHolder(View itemView) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(R.id.xml_full_img_linear_below_view);
    }
}
