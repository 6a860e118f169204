/*
 * Shows a five-slide introduction with the AppIntro library, each slide a SampleSlide built from
 * one layout, with custom bar and separator colours and with skip and progress buttons shown.
 * Skipping and finishing both start FeedsActivity and close the introduction, so Back does not
 * return to it. Slide changes and Next presses do nothing extra.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.galtetro.awgp.R;
import com.galtetro.awgp.helper.SampleSlide;

public class GreetingActivity extends AppIntro {

	@Override
	public void init(Bundle savedInstanceState) {
		addSlide(SampleSlide.newInstance(R.layout.greet_template1));
		addSlide(SampleSlide.newInstance(R.layout.greet_template2));
		addSlide(SampleSlide.newInstance(R.layout.greet_template3));
		addSlide(SampleSlide.newInstance(R.layout.greet_template4));
		addSlide(SampleSlide.newInstance(R.layout.greet_template5));

		setBarColor(Color.parseColor("#b97207"));
		setSeparatorColor(Color.parseColor("#b97209"));

		showSkipButton(true);
		setProgressButtonEnabled(true);
	}

	@Override
	public void onSkipPressed() {
		Intent intent = new Intent(this, FeedsActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onDonePressed() {
		Intent intent = new Intent(this, FeedsActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSlideChanged() {

	}

	@Override
	public void onNextPressed() {

	}
}
