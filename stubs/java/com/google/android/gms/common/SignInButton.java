/*
 * Stand-in for com.google.android.gms.common.SignInButton of Google Play services, which cannot be
 * had for this build: a frame holding one Button labelled "Sign in"; a click on that button is a
 * click on the SignInButton.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.Scope;

public class SignInButton extends FrameLayout {

    public static final int SIZE_STANDARD = 0;
    public static final int COLOR_DARK = 0;

    private final Button button;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        button.setText("Sign in");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSize(int buttonSize) {
    }

    public void setColorScheme(int colorScheme) {
    }

    public void setScopes(Scope[] scopes) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }
}
