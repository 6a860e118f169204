/*
 * Every network request is sent through VolleyLoader as an AsyncCommon tagged with a key
 * ("donationTypes", "currencyCodeList", "behalfof" or "postDonation"). Each result comes back to
 * processResponse, which routes on that key. selectedDonationType, lstDonationTypeDTO,
 * lstCurrencyCodeDTO and donationBehalfDetailSid carry state from those responses and from widget
 * listeners into setDonateOnlineRequestValues. That method reads the form on each button press and
 * throws an Exception whose message is shown as the user-facing error.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.analytics.AppAnalyticsTracker;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.CurrencyCodeDTO;
import com.galtetro.awgp.dto.DonationDTO;
import com.galtetro.awgp.dto.DonationHasOnbehalfPersonDetailDTO;
import com.galtetro.awgp.dto.DonationTypeDTO;
import com.galtetro.awgp.dto.DonationTypeHasDetailDTO;
import com.galtetro.awgp.dto.PostFeedDonationDto;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Donation form. It loads donation types and currency codes, checks the input, posts the donation,
 * and hands the returned payment link to GalteTroPaymentActivity.
 */
@Deprecated
public class DonateOnlineActivity extends BaseActivity implements ICallBack,AdapterView.OnItemSelectedListener,View.OnClickListener {
    /**
     * Spinner positions index this list, because the type adapter is filled in the same order. It
     * stays null until the "donationTypes" response arrives.
     */
    private List<DonationTypeDTO> lstDonationTypeDTO;
    /**
     * Filled by the "currencyCodeList" response. spinnerCurrencyList positions index it directly.
     */
    private List<CurrencyCodeDTO> lstCurrencyCodeDTO;
    /**
     * Set either from the POST_DONATION_KEY extra or by onItemSelected. The request builder
     * refuses to post while it or its sid is null.
     */
    private DonationTypeDTO selectedDonationType;
    private RadioGroup radioGroupBehalfOf;
    private TableLayout tableLayoutOtherDetails;
    private EditText editTxtOtherPersonName;
    private Spinner spinnerOtherPersonRelationShip;
    private EditText editTxtOtherPersonEmail;
    private EditText editTxtOtherPersonPhoneNum;
    private Spinner spinnerCurrencyList;
    private TextView txtDonationTypeReason;
    private Spinner spinnerDonationType;
    private Spinner spinnerDonationTypeReason;
    private EditText numberDecAmount;
    /**
     * Sid of an on-behalf person found by email lookup. When it is non-empty, only this sid is
     * sent and the typed name, relationship, email and phone are not checked.
     */
    private String donationBehalfDetailSid;
    private View reasonDivider;
    private View spinnerBorder;

    private AppAnalyticsTracker mAppAnalyticsTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_online);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setTitle("Donate Online");
        }
        Button btnDonate = (Button) findViewById(R.id.btnDonate);
        btnDonate.setOnClickListener(this);
        initComponents();
        // Runs after initComponents because it writes to the spinner and reason views assigned
        // there.
        handlePostFeedDonation();

        String currencyListURL = URLConstants.DonationConstants.COUNTRY_CODE_LIST;
        Log.i("currencyListURL ",currencyListURL);
        // The currency spinner is assigned before its request is sent, since
        // processCurrenyCodeResponse sets its adapter when the response arrives.
        spinnerCurrencyList = (Spinner)findViewById(R.id.spinnerCurrencyList);
        AsyncCommon currencyAsyncCommon = new AsyncCommon(this, "currencyCodeList", this);
        currencyAsyncCommon.setUrl(currencyListURL);
        currencyAsyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(currencyAsyncCommon);

    }

    private void initComponents() {
        editTxtOtherPersonName = (EditText)findViewById(R.id.editTxtOtherPersonName);
        spinnerOtherPersonRelationShip = (Spinner)findViewById(R.id.spinnerOtherPersonRelationShip);
        editTxtOtherPersonEmail = (EditText)findViewById(R.id.editTxtOtherPersonEmail);
        editTxtOtherPersonPhoneNum = (EditText)findViewById(R.id.editTxtOtherPersonPhoneNum);
        numberDecAmount = (EditText)findViewById(R.id.numberDecAmount);
        radioGroupBehalfOf = (RadioGroup) findViewById(R.id.radioGroupBehalfOf);
        tableLayoutOtherDetails = (TableLayout) findViewById(R.id.tableLayoutOtherDetails);
        reasonDivider = findViewById(R.id.reasonDiv);
        spinnerBorder = findViewById(R.id.spinner_border);
        radioGroupBehalfOf.setOnCheckedChangeListener(new OnBehalfRadioSelectListener());
        txtDonationTypeReason = (TextView) findViewById(R.id.txtSpecificReason);
        spinnerDonationType = (Spinner) findViewById(R.id.donation_type_spinner);
        spinnerDonationTypeReason = (Spinner)findViewById(R.id.spinnerDonationReason);
        // Fires when the field gains or loses focus. Each time it holds text, a "behalfof" lookup
        // is sent for that email.
        editTxtOtherPersonEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String email = editTxtOtherPersonEmail.getText().toString();
                if(!CommonUtils.isEmpty(email))
                    getDonationBehalfDetail(email);
            }
        });
        // On any focus change, a parseable amount is rewritten with two decimals, e.g. "12.5"
        // becomes "12.50". Locale.US keeps the decimal point, so setDonationAmount can parse the
        // text again. Unparseable text is left as is and a toast is shown.
        numberDecAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String txtAmount = numberDecAmount.getText().toString();
                if (!CommonUtils.isEmpty(txtAmount)) {
                    try {
                        Double totalAmount = Double.parseDouble(txtAmount);
                        numberDecAmount.setText(String.format(Locale.US, "%.2f", totalAmount));
                    } catch (Exception e) {
                        Toast.makeText(DonateOnlineActivity.this,"enter valid amount",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Without extras, or when the extra carries no donation type, it falls back to fetching the
     * full type list. Otherwise the type spinner holds only the passed type's name and is
     * disabled. The reason spinner is disabled too and holds the first detail of that type. No
     * item-selected listener is attached in this case, so selectedDonationType keeps the passed
     * value.
     */
    private void handlePostFeedDonation() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            PostFeedDonationDto postFeedDonationDto = (PostFeedDonationDto) getIntent().getExtras().getSerializable("POST_DONATION_KEY");
            if(postFeedDonationDto!=null) {
                selectedDonationType = postFeedDonationDto.getDonationTypeDTO();
            }
            if(selectedDonationType==null){
                requestDonationTypes();
                return;
            }
            // Index 0 of the detail list is the only reason offered. In
            // setDonateOnlineRequestValues, the reason spinner's position 0 maps back to this same
            // entry.
            DonationTypeHasDetailDTO donationTypeHasDetailDTO = selectedDonationType.getDonationTypeHasDetail().get(0);
            ArrayAdapter<String> donationReadOnlyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            donationReadOnlyAdapter.add(selectedDonationType.getName());
            donationReadOnlyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDonationType.setAdapter(donationReadOnlyAdapter);
            spinnerDonationType.setEnabled(false);
            if (donationTypeHasDetailDTO != null){
                ArrayAdapter<String> donationReasonArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
                donationReasonArrayAdapter.add(donationTypeHasDetailDTO.getDetail());
                donationReasonArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDonationTypeReason.setAdapter(donationReasonArrayAdapter);
                spinnerDonationTypeReason.setVisibility(View.VISIBLE);
                txtDonationTypeReason.setVisibility(View.VISIBLE);
                reasonDivider.setVisibility(View.VISIBLE);
                spinnerBorder.setVisibility(View.VISIBLE);
                spinnerDonationTypeReason.setEnabled(false);
            }
        } else {
            requestDonationTypes();
        }
    }

    /**
     * The selection listener is attached only on this path. That way selecting an item reads from
     * lstDonationTypeDTO, which this request fills.
     */
    private void requestDonationTypes() {
        AsyncCommon asyncCommon = new AsyncCommon(this, "donationTypes", this);
        String donationListURL = URLConstants.DonationConstants.DONATION_TYPE_LIST;
        Log.i("donationListURL ",donationListURL);
        asyncCommon.setUrl(donationListURL);
        asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(asyncCommon);
        spinnerDonationType.setOnItemSelectedListener(this);
    }

    /**
     * A new ObjectMapper is made for each response. Any exception while parsing or handling a
     * response, whatever the key, is caught here and shown as the INTERNAL_SERVER_ERROR toast.
     */
    @Override
    public void processResponse(String key, String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            switch (key) {
                case "donationTypes":
                    processDonationTypeResponse(response, mapper);
                    break;
                case "currencyCodeList":
                    processCurrenyCodeResponse(response, mapper);
                    break;
                // A response that passes handleError is read as a DonationDTO. Its payment link is
                // passed to GalteTroPaymentActivity before this screen finishes.
                case "postDonation":
                    if (!handleError(response, mapper)) {
                        DonationDTO donationDTO = mapper.readValue(response, new TypeReference<DonationDTO>() {});
                        Intent intent = new Intent(this,GalteTroPaymentActivity.class);
                        intent.putExtra("PaymentUrl",donationDTO.getPaymentLink());
                        startActivity(intent);
                        finish();
                        processDonationOnBehalfResponse(response, mapper);
                    }
                    break;
                case "behalfof":
                    processDonationOnBehalfResponse(response, mapper);
                    break;
            }
        } catch (Exception e){
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The sid is cleared first, so an error response or a result with an empty name leaves the
     * typed other-person fields in use. Only a result with a non-empty name fills the email, name
     * and phone fields and stores its sid.
     */
    private void processDonationOnBehalfResponse(String response, ObjectMapper mapper) throws IOException {
        donationBehalfDetailSid = null;
        if (!handleError(response, mapper)) {
            DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetailDTO = mapper.readValue(response, new TypeReference<DonationHasOnbehalfPersonDetailDTO>() {});
            if(!CommonUtils.isEmpty(donationHasOnbehalfPersonDetailDTO.getName())) {
                editTxtOtherPersonEmail.setText(donationHasOnbehalfPersonDetailDTO.getEmail());
                editTxtOtherPersonName.setText(donationHasOnbehalfPersonDetailDTO.getName());
                editTxtOtherPersonPhoneNum.setText(donationHasOnbehalfPersonDetailDTO.getPhoneNumber());
                donationBehalfDetailSid = donationHasOnbehalfPersonDetailDTO.getSid();
            }

        }
    }

    /**
     * Builds the currency spinner from the parsed list, keeping the list order so positions match
     * lstCurrencyCodeDTO.
     */
    private void processCurrenyCodeResponse(String response, ObjectMapper mapper) throws IOException {
        if (!handleError(response, mapper)) {
            lstCurrencyCodeDTO = mapper.readValue(response, new TypeReference<List<CurrencyCodeDTO>>() {});
            ArrayAdapter<String> currencyCodeDTOArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            for (CurrencyCodeDTO currencyCode : lstCurrencyCodeDTO) {
                currencyCodeDTOArrayAdapter.add(currencyCode.getCurrencyCode());
            }
            currencyCodeDTOArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCurrencyList.setAdapter(currencyCodeDTOArrayAdapter);
        }
    }

    /**
     * Builds the type spinner from the parsed list, keeping the list order so onItemSelected can
     * index lstDonationTypeDTO by position.
     */
    private void processDonationTypeResponse(String response, ObjectMapper mapper) throws IOException {
        if (!handleError(response, mapper)) {
            lstDonationTypeDTO = mapper.readValue(response, new TypeReference<List<DonationTypeDTO>>() {});
            ArrayAdapter<String> donationTypeArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            for (DonationTypeDTO donationTypeDTO : lstDonationTypeDTO) {
                donationTypeArrayAdapter.add(donationTypeDTO.getName());
            }
            donationTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDonationType.setAdapter(donationTypeArrayAdapter);
        }
    }

    /**
     * Returns true when the body contains "errorMessage" or an HTML title tag. The first is parsed
     * as CommonErrorCode and its message is toasted. The second shows a "Server is stopped" toast.
     * Only a false result lets callers parse the body as their expected type.
     */
    private boolean handleError(String response, ObjectMapper mapper) throws IOException {
        boolean isError = true;
        if (response.contains("errorMessage")) {
            CommonErrorCode commonErrorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {});
            Toast.makeText(this, commonErrorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
        } else if(response.contains("<html><head><title>")){
            Toast.makeText(this, "Server is stopped", Toast.LENGTH_LONG).show();
        } else {
            isError = false;
        }
        return isError;
    }

    /**
     * The position is the index into lstDonationTypeDTO. A type named "Specific", in any letter
     * case, shows the reason label, spinner, divider and border, and fills the reason spinner with
     * that type's details in order. Any other type hides all four.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedDonationType = lstDonationTypeDTO.get(position);
            TextView txtDonationTypeReason = (TextView) findViewById(R.id.txtSpecificReason);
            spinnerDonationTypeReason = (Spinner) findViewById(R.id.spinnerDonationReason);
            View reasonDivider = findViewById(R.id.reasonDiv);
            View spinnerBorder = findViewById(R.id.spinner_border);
            if (selectedDonationType != null && selectedDonationType.getName().equalsIgnoreCase("Specific")) {
                txtDonationTypeReason.setVisibility(View.VISIBLE);
                spinnerDonationTypeReason.setVisibility(View.VISIBLE);
                reasonDivider.setVisibility(View.VISIBLE);
                spinnerBorder.setVisibility(View.VISIBLE);
                ArrayAdapter<String> donationTypeHasDetailDTOArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
                for (DonationTypeHasDetailDTO donationTypeHasDetailDTO : selectedDonationType.getDonationTypeHasDetail()) {
                    donationTypeHasDetailDTOArrayAdapter.add(donationTypeHasDetailDTO.getDetail());
                }
                donationTypeHasDetailDTOArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDonationTypeReason.setAdapter(donationTypeHasDetailDTOArrayAdapter);
                return;
            }
        txtDonationTypeReason.setVisibility(View.GONE);
        spinnerDonationTypeReason.setVisibility(View.GONE);
        reasonDivider.setVisibility(View.GONE);
        spinnerBorder.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Toast.makeText(this,"Please select any option",Toast.LENGTH_SHORT).show();
    }

    /**
     * A validation failure arrives as an Exception carrying a user message. It is toasted and no
     * request is sent. A built DTO is posted under the "postDonation" key.
     */
    @Override
    public void onClick(View v) {
        try {
            DonationDTO donationDTO = setDonateOnlineRequestValues();
            if (donationDTO != null) {
                AsyncCommon asyncCommon = new AsyncCommon(this, "postDonation", this);
                asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                asyncCommon.setUrl(URLConstants.DonationConstants.POST_DONATION);
                asyncCommon.setRequestObject(donationDTO);
                VolleyLoader.getInstance().execute(asyncCommon);
            }
        } catch (IOException ioExp) {
            Toast.makeText(this, ioExp.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks run in this order, and the first failure stops the build: donation type, reason (for
     * "Specific"), on-behalf details, message, amount. The currency, payment mode, project,
     * customer and company fields are filled afterwards.
     */
    private DonationDTO setDonateOnlineRequestValues() throws Exception {
        EditText editTxtDonationMsg = (EditText)findViewById(R.id.editTxtDonationMsg);
        DonationDTO donationDTO = new DonationDTO();
        if (selectedDonationType == null || selectedDonationType.getSid() == null) {
            throw new Exception("Please select donation type");

        }
        donationDTO.setDonationTypeSid(selectedDonationType.getSid());
        List<DonationTypeHasDetailDTO> donationTypeHasDetailDTO = selectedDonationType.getDonationTypeHasDetail();
        // The reason spinner's position is used as an index into the type's detail list. This
        // holds because both reason adapters add details in list order.
        if(spinnerDonationType.getSelectedItem().toString().equalsIgnoreCase("Specific")) {
            DonationTypeHasDetailDTO selectedDonationTypeHasDetailDTO = donationTypeHasDetailDTO.get(spinnerDonationTypeReason.getSelectedItemPosition());
            if (selectedDonationTypeHasDetailDTO != null) {
                donationDTO.setDonationReasonSid(selectedDonationTypeHasDetailDTO.getSid());
            }
        }

        // Any checked id other than radioBtnMyself counts as "other", including -1 when no button
        // is checked. The other-person details are then required.
        if (radioGroupBehalfOf.getCheckedRadioButtonId() == R.id.radioBtnMyself) {
            donationDTO.setOnBehalfOf("myself");
        } else{
            donationDTO.setOnBehalfOf("other");
            DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetailDTO = getDonationHasOnbehalfPersonDetailDTO();
            donationDTO.setDonationHasOnbehalfPersonDetails(donationHasOnbehalfPersonDetailDTO);
        }
        if(CommonUtils.isEmpty(editTxtDonationMsg.getText().toString())){
            throw new Exception("enter donation message");
        }
        donationDTO.setDonationMessage(editTxtDonationMsg.getText().toString());

        setDonationAmount(donationDTO);

        // The selected currency position indexes lstCurrencyCodeDTO, whose order matches the
        // currency adapter.
        CurrencyCodeDTO currencyCodeDTO = lstCurrencyCodeDTO.get(spinnerCurrencyList.getSelectedItemPosition());
        donationDTO.setCurrencyCodeSid(currencyCodeDTO.getSid());
        donationDTO.setPaymentModeName("ONLINE");
        donationDTO.setPaymentModeSid("15F9476F7B6F4508A65A7B264E4E5428B900AE885D4844BC8B6350BF6E574E70");
        //Hardcoding the Project sid
        donationDTO.setProjectSid("A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476");
        // The creating customer and company sids are read from the "Basic_Info" shared
        // preferences.
        donationDTO.setCreatedByCustomerSid(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        donationDTO.setCompanySid(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "companySid"));
        donationDTO.setPostDonationLocation("Banglore");
        return donationDTO;
    }

    /**
     * Empty text, text that does not parse, and values that are not above zero all throw the same
     * message. For example, "25" sets 25.0, while "0" parses to 0.0 and throws. "NaN" parses to
     * NaN, which fails the > 0 test and also throws.
     */
    private void setDonationAmount(DonationDTO donationDTO) throws Exception{
        if(CommonUtils.isEmpty(numberDecAmount.getText().toString())){
            throw new Exception("please enter donation amount");
        }
        Double totalAmount = 0.0;
        try {
            totalAmount = Double.parseDouble(numberDecAmount.getText().toString());
        }catch (NumberFormatException ne){
          throw new Exception("please enter donation amount");
        }
        if(totalAmount > 0){
            donationDTO.setAmount(totalAmount);
        }
        else{
            throw new Exception("please enter donation amount");
        }
    }
    /**
     * With a looked-up sid, the DTO carries only that sid. Otherwise name, relationship, email and
     * phone are each required in that order, and the first empty one throws its own message.
     */
    @NonNull
    private DonationHasOnbehalfPersonDetailDTO getDonationHasOnbehalfPersonDetailDTO() throws Exception {
        DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetailDTO = new DonationHasOnbehalfPersonDetailDTO();
        if(!CommonUtils.isEmpty(donationBehalfDetailSid)){
            donationHasOnbehalfPersonDetailDTO.setSid(donationBehalfDetailSid);
        }else {
            if (CommonUtils.isEmpty(editTxtOtherPersonName.getText().toString())) {
                throw new Exception("please enter name");
            }
            donationHasOnbehalfPersonDetailDTO.setName(editTxtOtherPersonName.getText().toString());
            if (CommonUtils.isEmpty(spinnerOtherPersonRelationShip.getSelectedItem().toString())) {
                throw new Exception("please select relationship");
            }
            donationHasOnbehalfPersonDetailDTO.setRelationship(spinnerOtherPersonRelationShip.getSelectedItem().toString());

            if (CommonUtils.isEmpty(editTxtOtherPersonEmail.getText().toString())) {
                throw new Exception("please enter email");
            }
            donationHasOnbehalfPersonDetailDTO.setEmail(editTxtOtherPersonEmail.getText().toString());

            if (CommonUtils.isEmpty(editTxtOtherPersonPhoneNum.getText().toString())) {
                throw new Exception("please enter phone number");
            }
            donationHasOnbehalfPersonDetailDTO.setPhoneNumber(editTxtOtherPersonPhoneNum.getText().toString());
        }
        return donationHasOnbehalfPersonDetailDTO;
    }

    /**
     * The lookup result is handled under the "behalfof" key by processDonationOnBehalfResponse.
     */
    private void getDonationBehalfDetail(String emailId) {
        AsyncCommon asyncCommon = new AsyncCommon(this, "behalfof", this);
        asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        // The email is URL-encoded and put into the URL template's {emailId} placeholder.
        String donationBehalfDetails = URLConstants.DonationConstants.DONATION_BEHALF_DETAIL.replace("{emailId}",Uri.encode(emailId));
        asyncCommon.setUrl(donationBehalfDetails);
        VolleyLoader.getInstance().execute(asyncCommon);
    }

    /**
     * Choosing "myself" clears any looked-up sid and hides the other-person table. After switching
     * back to other, the typed fields are used until another email lookup stores a sid.
     */
    private class OnBehalfRadioSelectListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == R.id.radioBtnMyself){
                donationBehalfDetailSid = null;
                tableLayoutOtherDetails.setVisibility(View.GONE);
            }else{
                tableLayoutOtherDetails.setVisibility(View.VISIBLE);
            }
        }
    }
}
