/*
 * Fills country rows for a spinner or list. getView puts the flag drawable and the code text found
 * at the same position into a reused or freshly inflated row.
 */
package com.galtetro.awgp.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtetro.awgp.R;

/**
 * Rows of the country spinner: a flag and its dialling code, e.g. "(IN) +91". flags and codes are
 * parallel arrays; the row count comes from codes.
 */
public class CountryCodeAdapter extends BaseAdapter {

    /**
     * Drawable ids indexed like codes; it needs at least as many entries as codes, or getView
     * throws on the later rows.
     */
    private int[] flags;
    private String[] codes;
    private LayoutInflater layoutInflater;

    public CountryCodeAdapter(Context context, int[] flags, String[] codes) {
        this.flags = flags;
        this.codes = codes;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return codes.length;
    }

    @Override
    public Object getItem(int position) {
        // The selected item is the code text itself, e.g. "(IN) +91", not the flag.
        return codes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already has the layout, so only a missing one is inflated; both get their
        // flag and text set again below.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.login_country_code_item, parent, false);
        }
        ImageView flag = (ImageView) view.findViewById(R.id.login_country_flag);
        TextView code = (TextView) view.findViewById(R.id.login_country_code);
        flag.setImageResource(flags[position]);
        code.setText(codes[position]);
        return view;
    }
}
