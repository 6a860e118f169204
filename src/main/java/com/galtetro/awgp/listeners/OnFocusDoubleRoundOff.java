package com.galtetro.awgp.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import com.galtetro.awgp.helper.CommonUtils;

/**
 * Focus listener for an amount field: on any focus change a parsable amount is rewritten with
 * two decimals, so "12.5" becomes "12.50". Text that does not parse is left as it is, and a toast
 * is shown.
 */
public class OnFocusDoubleRoundOff implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        String txtAmount = editText.getText().toString();
        if (!CommonUtils.isEmpty(txtAmount)) {
            try {
                editText.setText(String.format(Locale.US, "%.2f", Double.parseDouble(txtAmount)));
            } catch (Exception e) {
                Toast.makeText(v.getContext(), "enter valid amount", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
