/*
 * Fills a list of donation options, each row showing a title, description and drawable icon taken
 * from three parallel arrays at the same index. A row tap compares its title with the
 * donation_titles string-array resource. A match opens my-donations, online donation, offline
 * donation (the same activity with a flag) or a Gmail compose window.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.MyDonationsActivity;
import com.galtetro.awgp.activities.donation.DonateOnlineActivity;
import com.galtetro.awgp.helper.CommonUtils;

public class DonationLandingListAdapter extends BaseAdapter {

    private Context context;

    private String[] titles, desc;
    private int images[];
    private LayoutInflater layoutInflater;


    public DonationLandingListAdapter(Activity context, String[] titles, String[] desc,
                                      int images[]) {
        this.context = context;
        this.titles = titles;
        this.desc = desc;
        this.images = images;
        layoutInflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so desc and images need at least as many entries or
        // getView goes out of bounds.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; callers get no row data from this.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Recycled rows are reused; a new row is inflated only when none is offered.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.donation_landing_list_design, null);
        }
        final SimpleDraweeView recent_icon = (SimpleDraweeView) view.findViewById(R.id.donation_landing_list_icon);

        final TextView title = (TextView) view.findViewById(R.id.donation_landing_list_title);

        final TextView description_txt = (TextView) view.findViewById(R.id.donation_landing_list_desc);

        title.setText(titles[position].toString());
        description_txt.setText(desc[position].toString());
        CommonUtils.setDrawableResourceImage(recent_icon, images[position]);

        // Reloaded on every getView call and captured by this row's listener.
        final String temp_Donation_Titles[] = context.getResources().getStringArray(R.array.donation_titles);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is by title text, not position, so rows may arrive in any order; a
                // title matching none of the four entries does nothing. Later entries are read
                // only when earlier comparisons fail.
                if (titles[position].equals(temp_Donation_Titles[0])) {
                    Intent my_donation_intent = new Intent(context, MyDonationsActivity.class);
                    context.startActivity(my_donation_intent);
                } else if (titles[position].equals(temp_Donation_Titles[1])) {
                    Intent donate_online_intent = new Intent(context, DonateOnlineActivity.class);
                    context.startActivity(donate_online_intent);
                } else if (titles[position].equals(temp_Donation_Titles[2])) {
                    // Offline donation reuses DonateOnlineActivity and differs only by the boolean
                    // extra set below.
                    Intent donate_offline_intent = new Intent(context, DonateOnlineActivity.class);
                    donate_offline_intent.putExtra("donateoffline", true);
                    context.startActivity(donate_offline_intent);
                } else if (titles[position].equals(temp_Donation_Titles[3])) {
                    // The send is restricted to the Gmail package, with subject and recipient
                    // taken from string resources.
                    Intent contact_intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                    contact_intent.setPackage("com.google.android.gm");
                    contact_intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.donation_transaction_subject));
                    contact_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.support_email)});
                    contact_intent.setType("message/rfc822");
                    context.startActivity(contact_intent);
                }
            }
        });
        return view;
    }
}
