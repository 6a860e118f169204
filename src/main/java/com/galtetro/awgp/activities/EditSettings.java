/*
 * Edits the user's profile and sends it to the server as a PUT request. onCreate reads the device
 * location first. It then binds the views, prefills name, phone and email from the Basic_Info
 * preferences and fills the address fields from the location. A profile passed in the intent under
 * USER_PROFILE then overwrites these values, and empty address fields fall back to the location
 * again. The save menu item builds a new profile from the fields and queues the request;
 * processResponse receives the reply. The date-of-birth text and its tag are shared with the
 * nested date picker, which writes both.
 */
package com.galtetro.awgp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseNavigationMenuActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.LocationDTO;
import com.galtetro.awgp.dto.UserProfileDTO;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class EditSettings extends BaseNavigationMenuActivity implements ICallBack {
	private static final String TAG = EditSettings.class.getSimpleName();
	private static final String SET_PROFILE_DETAILS = "SET_PROFILE_DETAILS";
	private EditText name, phone, email, aadhaar, address, nationality,
			passport, pan, country, state, city;
	private TextView dob;
	private RadioButton selectedRadioBtn;
	private RadioGroup gender;
	/**
	 * Holds the profile from the intent until a save replaces it with the one being sent; the date
	 * picker reads its date of birth.
	 */
	private UserProfileDTO userProfileDTO;
	private Spinner bloodGroup;
	/**
	 * Read once in onCreate and may be null, so each use checks it first.
	 */
	private LocationDTO locationDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_settings);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run before initializeComponents, which fills the address fields from this location.
		locationDTO = CommonUtils.getLocation(this, "SET_ALL");
		initializeComponents();
		// Profile values are applied after initializeComponents so they replace the preference and
		// location prefills.
		if (getIntent().getSerializableExtra("USER_PROFILE") != null) {
			userProfileDTO = (UserProfileDTO) getIntent().getSerializableExtra("USER_PROFILE");
			setPreviousValuesToComponents(userProfileDTO);
		}
	}

	private void setPreviousValuesToComponents(UserProfileDTO userProfileDTO) {
		try {
			name.setText(userProfileDTO.getName());
			aadhaar.setText(userProfileDTO.getAadharNumber());
			nationality.setText(userProfileDTO.getNationality());
			phone.setText(userProfileDTO.getPhone());
			email.setText(userProfileDTO.getEmail());
			pan.setText(userProfileDTO.getPanNumber());
			passport.setText(userProfileDTO.getPassportNumber());
			// Zero or less means no stored date, which leaves the text and tag untouched; the tag
			// keeps the raw milliseconds that constructObject sends back.
			if ( userProfileDTO.getDateOfBirth() > 0) {
				Date date = new Date();
				date.setTime(userProfileDTO.getDateOfBirth());
				String formattedDate = (new SimpleDateFormat("dd MMM yyyy"))
						.format(date);
				dob.setText(formattedDate);
				dob.setTag(userProfileDTO.getDateOfBirth());
			}
			// MALE and FEMALE must match exactly, while other matches in any case, so the OTHER
			// written by constructObject loads back into the Other button.
			if ("MALE".equals(userProfileDTO.getGender())) {
				selectedRadioBtn = (RadioButton) findViewById(R.id.radioGenderMale);
				selectedRadioBtn.setChecked(true);
			} else if ("FEMALE".equals(userProfileDTO.getGender())) {
				selectedRadioBtn = (RadioButton) findViewById(R.id.radioGenderFemale);
				selectedRadioBtn.setChecked(true);
			} else if ("other".equalsIgnoreCase(userProfileDTO.getGender())) {
				selectedRadioBtn = (RadioButton) findViewById(R.id.radioGenderOther);
				selectedRadioBtn.setChecked(true);
			}
			// Selects the spinner entry whose text equals the stored blood group; this relies on
			// the spinner's adapter being an ArrayAdapter.
			ArrayAdapter myAdap = (ArrayAdapter) bloodGroup.getAdapter();
			int spinnerPosition = myAdap.getPosition(userProfileDTO
					.getBloodGroup());
			bloodGroup.setSelection(spinnerPosition);
			address.setText(userProfileDTO.getAddress());
			country.setText(userProfileDTO.getCountry());
			state.setText(userProfileDTO.getState());
			city.setText(userProfileDTO.getCity());

			// Only empty fields take location values, so saved address data wins over the current
			// location.
			if (locationDTO != null) {
				if (CommonUtils.isEmpty(address.getText().toString())) {
					address.setText(locationDTO.getFullLocation());
				}
				if (CommonUtils.isEmpty(country.getText().toString())) {
					country.setText(locationDTO.getCountry());
				}
				if (CommonUtils.isEmpty(state.getText().toString())) {
					state.setText(locationDTO.getState());
				}
				if (CommonUtils.isEmpty(city.getText().toString())) {
					city.setText(locationDTO.getCity());
				}
			}
		} catch (Exception e) {
			// A failure part way leaves the later fields unfilled, and it is only printed.
			e.printStackTrace();
		}

	}

	private void initializeComponents() {
		name = (EditText) findViewById(R.id.profile_edit_name);
		aadhaar = (EditText) findViewById(R.id.profile_edit_aadhaar);
		address = (EditText) findViewById(R.id.profile_edit_address);
		nationality = (EditText) findViewById(R.id.profile_edit_nationality);
		phone = (EditText) findViewById(R.id.profile_edit_phone);
		email = (EditText) findViewById(R.id.profile_edit_email);
		pan = (EditText) findViewById(R.id.profile_edit_panNumber);
		passport = (EditText) findViewById(R.id.profile_edit_passportNumber);
		dob = (TextView) findViewById(R.id.profile_edit_dob);
		// Phone, email and name start from the Basic_Info preferences; a profile from the intent
		// overrides them afterwards.
		phone.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info",
				"phone"));
		email.setText(PreferencesUtils
				.getSharedPreferenceValue("Basic_Info", "email"));
		name.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info",
				"name"));
		gender = (RadioGroup) findViewById(R.id.radioGroupGender);

		bloodGroup = (Spinner) findViewById(R.id.profile_edit_bloodgroup_spinner);
		country = (EditText) findViewById(R.id.profile_edit_country);
		state = (EditText) findViewById(R.id.profile_edit_state);
		city = (EditText) findViewById(R.id.profile_edit_city);

		if (locationDTO != null) {
			address.setText(locationDTO.getFullLocation());
			country.setText(locationDTO.getCountry());
			state.setText(locationDTO.getState());
			city.setText(locationDTO.getCity());
		}
	}

	private void setDefaultDate(TextView dob) {
		Calendar c = Calendar.getInstance();
		int year = 1980;
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.YEAR, year);
		dob.setText(day + " " + new DateFormatSymbols().getMonths()[month]
				+ " " + year);
		dob.setTag(c.getTime());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for every item, after handling it.
		int selectedItem = item.getItemId();
		switch (selectedItem) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.location:
			// Clears the address fields and refills them from the location read in onCreate; with
			// no location they stay empty.
			address.setText("");
			country.setText("");
			state.setText("");
			city.setText("");
			if (locationDTO != null) {
				address.setText(locationDTO.getFullLocation());
				country.setText(locationDTO.getCountry());
				state.setText(locationDTO.getState());
				city.setText(locationDTO.getCity());
			}
			break;
		case R.id.edit_profile:
			hideSoftKeyBoard(this);
			// Only a non-blank name is required; the name is stored locally before the request is
			// sent, whatever the server answers.
			if (checkEnteredMandatoryFields()) {
				PreferencesUtils.setSharedPreferenceValue("Basic_Info", "name",
						name.getText().toString().trim());
				constructObject();
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void constructObject() {
		// A new object is built on each save, so Sid, Id and DefaultPhoto go out as empty strings,
		// and values from the loaded profile that no view holds are not carried over.
		userProfileDTO = new UserProfileDTO();
		userProfileDTO.setName(name.getText().toString().trim());
		userProfileDTO.setPhone(phone.getText().toString().trim());
		userProfileDTO.setEmail(email.getText().toString().trim());
		userProfileDTO.setCompanySid(PreferencesUtils
				.getSharedPreferenceValue("Basic_Info", "companySid"));
		userProfileDTO.setSid("");
		userProfileDTO.setId("");
		userProfileDTO.setDefaultPhoto("");
		selectedRadioBtn = (RadioButton) findViewById(gender
				.getCheckedRadioButtonId());
		// With no button checked, gender stays unset; the Other button sends OTHER.
		if (gender.getCheckedRadioButtonId() == R.id.radioGenderMale) {
			userProfileDTO.setGender("MALE");
		} else if (gender.getCheckedRadioButtonId() == R.id.radioGenderFemale) {
			userProfileDTO.setGender("FEMALE");
		} else if (gender.getCheckedRadioButtonId() == R.id.radioGenderOther) {
			userProfileDTO.setGender("other".toUpperCase());
		}

		DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
		try {
			// The date of birth is only taken when the shown text is a valid date
			dateFormat.parse(dob.getText().toString().trim());
			// The tag holds the loaded or picked date in milliseconds.
			if (dob.getTag() != null) {
				userProfileDTO.setDateOfBirth((Long) dob.getTag());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Position 0 is never sent, so choosing the first entry leaves the blood group unset.
		if (bloodGroup.getSelectedItemPosition() > 0) {
			userProfileDTO.setBloodGroup(bloodGroup.getSelectedItem()
					.toString());
		}

		userProfileDTO.setAadharNumber(aadhaar.getText().toString().trim());
		userProfileDTO.setAddress(address.getText().toString().trim());
		userProfileDTO.setNationality(nationality.getText().toString().trim());
		userProfileDTO.setPhotoUrl(PreferencesUtils.getSharedPreferenceValue(
				"Basic_Info", "photoUrl"));
		userProfileDTO.setPassportNumber(passport.getText().toString().trim());
		userProfileDTO.setPanNumber(pan.getText().toString().trim());
		userProfileDTO.setCountry(country.getText().toString().trim());
		userProfileDTO.setCity(city.getText().toString().trim());
		userProfileDTO.setState(state.getText().toString().trim());
		if (locationDTO != null) {
			userProfileDTO.setLatitude(locationDTO.getLatitude());
			userProfileDTO.setLongitude(locationDTO.getLongitude());
		}
		Gson gson = new Gson();
		Log.i("User profle :", gson.toJson(userProfileDTO));
		// The SET_PROFILE_DETAILS key comes back in processResponse to route the reply; this
		// activity is both the context and the callback.
		AsyncCommon common = new AsyncCommon(this, SET_PROFILE_DETAILS, this);
		common.setRequestType(AsyncCommon.RequestType.PUT);
		common.setRequestObject(userProfileDTO);
		// Query values for the URL: the stored sid labelled customerSid and the stored companySid
		// labelled companySid.
		NameValuePair valuePair = new NameValuePair(
				PreferencesUtils.getSharedPreferenceValue("Basic_Info",
						"sid"), "customerSid");
		NameValuePair valuePair1 = new NameValuePair(
				PreferencesUtils.getSharedPreferenceValue("Basic_Info",
						"companySid"), "companySid");
		List<NameValuePair> valuePairs = new LinkedList<NameValuePair>();
		valuePairs.add(valuePair);
		valuePairs.add(valuePair1);
		String url = HttpCall.getGetUrl(URLConstants.GET_USER_PROFILE,
				valuePairs);
		common.setUrl(url);
		// Without a connection nothing is sent and only a toast is shown, but the name saved to
		// preferences stays.
		if (CommonUtils.isInternetOn(this)) {
			VolleyLoader.getInstance().execute(common);
		} else {
			Toast.makeText(this, R.string.NO_INTERNET, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private boolean checkEnteredMandatoryFields() {
		// Fails for a blank or whitespace-only name.
		return !name.getText().toString().trim().equals("");
	}

	/**
	 * Public with a single View parameter, the signature Android requires for an onClick handler
	 * named in a layout.
	 */
	public void showDatePickerDialog(View v) {
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), TAG);
	}

	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		/**
		 * Holds the current time, or the stored date of birth once onCreateDialog finds one;
		 * onDateSet changes only the day, month and year, so the saved milliseconds keep this time
		 * of day.
		 */
		final Calendar c = Calendar.getInstance();

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Reads the profile held by the activity, so the dialog opens at the date from the
			// intent or from the last save, and otherwise at today.
			UserProfileDTO userProfileDTO = ((EditSettings) getActivity()).userProfileDTO;
			if (userProfileDTO != null
					&& userProfileDTO.getDateOfBirth() > 0) {
				c.setTimeInMillis(userProfileDTO.getDateOfBirth());
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), android.R.style.Theme_Holo_Light_Dialog,
					this, year, month, day);
			// Dates after the current moment cannot be picked.
			datePickerDialog.getDatePicker().setMaxDate(
					System.currentTimeMillis());
			datePickerDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The month is zero-based, as in Calendar, so day 5, month 2, year 1990 shows 5 March
			// 1990 in an English locale and stores that moment in milliseconds in the tag for
			// constructObject.
			c.set(Calendar.DAY_OF_MONTH, day);
			c.set(Calendar.MONTH, month);
			c.set(Calendar.YEAR, year);
			TextView dob = ((EditSettings) getActivity()).dob;
			dob.setText(day + " " + new DateFormatSymbols().getMonths()[month]
					+ " " + year);
			dob.setTag(c.getTimeInMillis());
		}
	}

	@Override
	public void processResponse(String key, String response) {
		// Only the SET_PROFILE_DETAILS key is handled; other keys are ignored.
		switch (key) {
		case SET_PROFILE_DETAILS:
			processSetProfileResponse(response);
			break;
		default:
			break;
		}

	}

	private void processSetProfileResponse(String response) {
		try {
			// Any reply containing the text success counts as success and opens the profile
			// settings screen, closing this one; a null reply ends in the catch and is only
			// logged.
			if (response.contains("success")) {
				Toast.makeText(this, R.string.profile_uploaded_success,
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, ProfileSettingsActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, "Error while updating profile!",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// Both Back and the toolbar's Up button end here, opening the profile settings screen and
		// closing this one.
		Intent intent = new Intent(this, ProfileSettingsActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
}
