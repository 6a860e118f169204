/*
 * Shows one of two screens, picked by the section number stored in the fragment's arguments: a
 * user profile page or an app settings page with a language picker. For the profile page it builds
 * a GET request keyed by GET_PROFILE_DETAILS and sends it through VolleyLoader. The reply comes
 * back through processResponse, which hands it to initializeComponents to parse the JSON and fill
 * the views. mRootViewProfileSetting holds the view inflated in onCreateView, and that same view
 * is filled in later when the reply arrives. The settings page sets the app locale from the
 * spinner position.
 */
package com.galtetro.awgp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.UserProfileDTO;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.LocaleHelper;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ProfileSettingsFragment extends Fragment implements ICallBack {
    /**
     * The fragment argument representing the section number for a tab.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Not used by the logging in this class, which writes under a literal tag instead.
     */
    private static final String TAG = ProfileSettingsFragment.class.getName();
    private View mRootViewProfileSetting;
    /**
     * Key given to the request and matched in processResponse, so both places must use this same
     * constant.
     */
    private static final String GET_PROFILE_DETAILS = "GET_PROFILE_DETAILS";
    private UserProfileDTO userProfileDTO;
    /**
     * Set in onAttach and used as the Context for toasts, the connectivity check and the request.
     */
    private Activity mActivity;

    public ProfileSettingsFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ProfileSettingsFragment newInstance(int sectionNumber) {
        // The section number goes into the arguments Bundle rather than a field, because
        // onCreateView reads it back with getArguments().
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * This overload stores the context only when it is an Activity, so mActivity keeps its earlier
     * value otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Section 1 gives the profile page and section 2 the settings page; any other number
        // returns no view.
        switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
            case 1:
                return getMyProfile(inflater, container, savedInstanceState);

            case 2:
                return getMySettings(inflater, container, savedInstanceState);

        }
        return null;
    }

    private View getMyProfile(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the field because the reply callback fills this same view after onCreateView has
        // already returned it.
        mRootViewProfileSetting = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        // Passing this fragment as the callback means the result is delivered to processResponse
        // together with GET_PROFILE_DETAILS.
        AsyncCommon request = new AsyncCommon(this, GET_PROFILE_DETAILS, mActivity);
        request.setRequestType(AsyncCommon.RequestType.GET);
        // In each pair the stored preference value comes first and the parameter name second.
        NameValuePair customerSid = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"), "customerSid");
        NameValuePair companySid = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "companySid"), "companySid");
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(customerSid);
        params.add(companySid);
        String url = HttpCall.getGetUrl(URLConstants.GET_USER_PROFILE, params);
        request.setUrl(url);
        // The request is sent only when online, so offline no reply arrives and only name, phone
        // and email get values, read from the cached Basic_Info preferences.
        if (CommonUtils.isInternetOn(mActivity)) {
            VolleyLoader.getInstance().execute(request);
        } else {
            Toast.makeText(mActivity, R.string.NO_INTERNET, Toast.LENGTH_SHORT).show();
            TextView profileName = (TextView) mRootViewProfileSetting.findViewById(R.id.profile_name);
            TextView profilePhone = (TextView) mRootViewProfileSetting.findViewById(R.id.profile_phone);
            TextView profileEmail = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_email);

            profileName.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
            profilePhone.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "phone"));
            profileEmail.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email"));
        }
        // Returned at once, before any reply, so the profile fields are filled in asynchronously.
        return mRootViewProfileSetting;
    }

    /**
     * Only acts when Whichlayout is fragment_profile_settings and ignores any other layout id.
     */
    private void initializeComponents(int Whichlayout, View mRootViewProfileSetting, String response) {
        if (Whichlayout == R.layout.fragment_profile_settings) {
            TextView profileName = (TextView) mRootViewProfileSetting.findViewById(R.id.profile_name);
            TextView profilePhone = (TextView) mRootViewProfileSetting.findViewById(R.id.profile_phone);
            TextView profileEmail = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_email);
            TextView profileGender = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_gender);
            TextView profileDOB = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_dob);
            TextView profileBloodGroup = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_blood_group);
            TextView profileAadhaar = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_aadhaar);
            TextView profileAddress = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_address);
            TextView profileNationality = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_nationality);
            TextView profilePassportNumber = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_passportNumber);
            TextView profilePanNumber = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_panNumber);
            TextView profileCountry = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_country);
            TextView profileState = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_state);
            TextView profileCity = (TextView)mRootViewProfileSetting.findViewById(R.id.profile_city);
            // Cached name, phone and email are set first, so they stay on screen if parsing fails
            // or no profile is returned.
            profileName.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
            profilePhone.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "phone"));
            profileEmail.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email"));
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Error replies are recognized only by the substring "errorMessage" anywhere in
                // the text, and are parsed as CommonErrorCode instead of a profile.
                if(response.contains("errorMessage"))
                {
                    CommonErrorCode errorCode=mapper.readValue(response,new TypeReference<CommonErrorCode>() {
                    });
                    // The error code is turned into a message by CommonUtils, which also receives
                    // the profile_not_yet_entered text.
                    Toast.makeText(mActivity,CommonUtils.getErrorMessageFromErrorCode(errorCode.getErrorMessage(),mActivity,getResources().getString(R.string.profile_not_yet_entered)),Toast.LENGTH_LONG).show();
                }
                else
                    userProfileDTO = mapper.readValue(response, new TypeReference<UserProfileDTO>() {
                    });
            } catch (Exception e) {
                // A parse failure is logged, and userProfileDTO keeps whatever it held before,
                // which is null if no profile has been parsed yet.
                Log.e("Profile fragment :", "Error while getting user profile");
                e.printStackTrace();
            }
            try {
                // When no profile has been parsed, the views keep the cached preference values set
                // above.
                if (userProfileDTO != null) {
                    /*Set the values in view here*/
                    profileName.setText(userProfileDTO.getName());
                    profilePhone.setText(userProfileDTO.getPhone());
                    profileEmail.setText(userProfileDTO.getEmail());
                    profileGender.setText(userProfileDTO.getGender());
                    // The date of birth is epoch milliseconds; zero or a negative value counts as
                    // unset, and the DOB view is then left as it is.
                    if(userProfileDTO.getDateOfBirth() > 0) {
                        Date date = new Date();
                        date.setTime(userProfileDTO.getDateOfBirth());
                        // This constructor formats with the default locale and time zone, so the
                        // month abbreviation and the day can differ between devices.
                        SimpleDateFormat formatterDate = new SimpleDateFormat("d MMM yyyy");
                        String formatedDateTime = formatterDate.format(date);
                        profileDOB.setText(formatedDateTime);
                    }
                    profileBloodGroup.setText(userProfileDTO.getBloodGroup());
                    profileAadhaar.setText(userProfileDTO.getAadharNumber());
                    profileAddress.setText(userProfileDTO.getAddress());
                    profileNationality.setText(userProfileDTO.getNationality());
                    profilePassportNumber.setText(userProfileDTO.getPassportNumber());
                    profilePanNumber.setText(userProfileDTO.getPanNumber());
                    profileCountry.setText(userProfileDTO.getCountry());
                    profileState.setText(userProfileDTO.getState());
                    profileCity.setText(userProfileDTO.getCity());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the last profile parsed from a reply, or null until one has been parsed.
     */
    public UserProfileDTO getUserProfileDTO() {
        return userProfileDTO;
    }

    private View getMySettings(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootViewProfileSetting = inflater.inflate(R.layout.fragment_app_settings, container, false);

         /*Spinner code Starts Here*/

        final Spinner spinner = (Spinner) mRootViewProfileSetting.findViewById(R.id.languageSpinner);

         // Android also reports the spinner's first selection, so this listener runs once when the
         // page is shown.
         spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 1, 2 and 3 map to "en", "hi" and "kn"; position 0 and any other
                // position change nothing.
                if(i == 1){
                    Toast.makeText(mActivity,"You have selected English", Toast.LENGTH_SHORT).show();
                    setLocale("en");
                }
                else if(i == 2){
                    Toast.makeText(mActivity,"आप हिंदी का चयन किया है", Toast.LENGTH_SHORT).show();
                    setLocale("hi");
                }
                else if(i == 3){
                    Toast.makeText(mActivity,"ನೀವು ಕನ್ನಡವನ್ನು ಆಯ್ಕೆ ಮಾಡಿದ್ದೀರಿ", Toast.LENGTH_SHORT).show();
                    setLocale("kn");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
            /*Spinner code ends here*/


        return mRootViewProfileSetting;
    }

    /**
     * Replaces the locale in the application's Resources configuration and then passes the code to
     * LocaleHelper. Text that is already on screen is not reloaded here.
     */
    private void setLocale(String lang) {

        Locale myLocale = new Locale(lang);

        // Uses the application context's Resources, so the new locale applies to later lookups
        // through the app context, not just through this fragment.
        Resources res = getContext().getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the shared Configuration object in place before passing it back through
        // updateConfiguration.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        LocaleHelper.setLocale(getContext(),lang);
    }


    /**
     * Results are routed by request key; only GET_PROFILE_DETAILS is handled, and any other key is
     * ignored.
     */
    @Override
    public void processResponse(String key, String result) {
        switch (key) {
            case GET_PROFILE_DETAILS:
                initializeComponents(R.layout.fragment_profile_settings, mRootViewProfileSetting, result);
                break;
        }

    }
}
