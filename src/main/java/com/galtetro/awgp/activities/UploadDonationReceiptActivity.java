/*
 * Collects an offline donation (type, optional reason, who it is for, message, amount, currency,
 * cash or cheque details and deposit date) with a receipt photo, uploads the photo and then posts
 * the donation. Each request built here with AsyncCommon runs through VolleyLoader and comes back
 * to processResponse under a string key: donationTypes and currencyCodeList fill spinners,
 * behalfof fills the other-person fields, and postDonation ends the flow. Submitting validates the
 * form and uploads the receipt through GCSUploader; the DonationDTO is built and posted only after
 * a response holding the storage URL arrives. Spinner positions are used as indexes into
 * lstDonationTypeDTO, the chosen type's detail list and lstCurrencyCodeDTO, so each adapter must
 * be filled from its list in the same order. The fields imageURI, totalAmount,
 * donationBehalfDetailSid and the static depositDate carry state between these steps.
 */
package com.galtetro.awgp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.GCSUploader;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.CurrencyCodeDTO;
import com.galtetro.awgp.dto.DonationDTO;
import com.galtetro.awgp.dto.DonationHasOnbehalfPersonDetailDTO;
import com.galtetro.awgp.dto.DonationTypeDTO;
import com.galtetro.awgp.dto.DonationTypeHasDetailDTO;
import com.galtetro.awgp.dto.FileDetailsDTO;
import com.galtetro.awgp.dto.PostFeedDonationDto;
import com.galtetro.awgp.dto.TransactionChequeDetailDTO;
import com.galtetro.awgp.helper.CameraUtils;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

@Deprecated
public class UploadDonationReceiptActivity extends BaseActivity
    implements ICallBack, AdapterView.OnItemSelectedListener {

  /**
   * Log tag, also passed to GCSUploader and used as the date picker fragment's tag.
   */
  private static final String TAG = UploadDonationReceiptActivity.class.getSimpleName();
  private View image_layout_view;
  private ImageView imageReceiptView;
  private TextView deleteTxt;
  /**
   * Holds the local file path of the picked or captured receipt, then the compressed image's path,
   * and after upload the remote URL that is sent as the receipt URL; null or empty means no
   * receipt, which blocks submitting.
   */
  private String imageURI = null;
  /**
   * MediaStore row created before launching the camera; the camera writes the photo there, and
   * onActivityResult reads it back through this URI.
   */
  private Uri mCapturedImageURI;
  /**
   * Title and description used to create the MediaStore row for a camera photo.
   */
  ContentValues values;
  private List<DonationTypeDTO> lstDonationTypeDTO;
  private Spinner spinnerDonationType;
  private RadioGroup radioGroupBehalfOf;
  private RadioGroup radioGrpPaymentMode;
  private TableLayout tableLayoutOtherDetails;
  private EditText editTxtOtherPersonName;
  private Spinner spinnerOtherPersonRelationShip;
  private EditText editTxtOtherPersonEmail;
  private EditText editTxtOtherPersonPhoneNum;
  private EditText editTxtDonationMsg;
  private EditText numberDecAmount;
  private Spinner spinnerCurrencyList;
  private List<CurrencyCodeDTO> lstCurrencyCodeDTO;
  private TableLayout tblLayoutChequeDetail;
  /**
   * Static so the static DatePickerFragment can write it; onCreate resets it to now, and
   * setDonateOfflineRequestValues sends it as the deposit date.
   */
  static Timestamp depositDate = null;
  private EditText editTxtChequeNumber;
  private EditText editTxtBankName;
  private EditText editTxtBranch;
  /**
   * Set either from the intent (fixed type) or from onItemSelected; validateInputFields rejects
   * submitting while it or its sid is null.
   */
  private DonationTypeDTO selectedDonationType;
  private Spinner spinnerDonationTypeReason;
  /**
   * Sid of a person found by the email lookup; when set, only this sid is sent for the on-behalf
   * person instead of the typed details. Cleared on each lookup response and when "myself" is
   * chosen.
   */
  private String donationBehalfDetailSid;
  /**
   * The date picker fragment writes its text through its activity.
   */
  private Button editTxtDepositDate;

  private TextView txtDonationTypeReason;
  /**
   * Parsed amount, written by validateDonationMsgAndAmount and read when the DonationDTO is built,
   * so validation must run first.
   */
  Double totalAmount = null;
  private View reasonDivider;
  private View spinnerBorder;

  /**
   * Day-month-year format for the date part of the uploaded receipt's file name.
   */
  private String pattern = "dd-MM-yyyy";
  /**
   * Runtime permissions asked for in onCreate: network, storage read and write for the picked and
   * compressed image, and camera.
   */
  private String[] requiredAppPermissions = {"android.permission.INTERNET",
      "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
      "android.permission.CAMERA"};

  /**
   * Sets up the action bar, asks for permissions, binds the views, then starts the type and
   * currency requests, whose results arrive later in processResponse.
   */
  @Override protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upload_donation_receipt);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
      getSupportActionBar().setTitle("Upload Receipt");
    }
    // Passes 14 as the permission request code together with the rationale string.
    checkAppPermissions(R.string.str_msg_apppermission_rationale_postfeedact,
        14,
        requiredAppPermissions);

    // Views must be bound before handlePostFeedDonation and requestCurrencyList, which use the
    // spinners.
    initComponents();
    handlePostFeedDonation();
    requestCurrencyList();
    // Defaults the deposit date to the current moment until the user picks one in the date picker.
    depositDate = new Timestamp((new Date()).getTime());
    // Shows the default date in the device's abbreviated style; a date picked later is shown in
    // year-month-day form instead.
    editTxtDepositDate
        .setText(DateUtils.formatDateTime(this, depositDate.getTime(), DateUtils.FORMAT_ABBREV_ALL));
    // Removing the receipt clears imageURI, so the post action then refuses to submit until a new
    // image is chosen.
    deleteTxt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        imageURI = null;
        image_layout_view.setVisibility(View.GONE);
        Toast.makeText(UploadDonationReceiptActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Chooses between a donation type passed in the intent and a list loaded from the server. With
   * no extras the full list is requested; with extras the passed type is shown as the only,
   * disabled spinner entry.
   */
  private void handlePostFeedDonation() {

    if (getIntent() != null && getIntent().getExtras() != null) {
      PostFeedDonationDto postFeedDonationDto =
          (PostFeedDonationDto) getIntent().getExtras().getSerializable("POST_DONATION_KEY");

      // The extras are expected to hold a PostFeedDonationDto under POST_DONATION_KEY whenever any
      // extras are present.
      selectedDonationType = postFeedDonationDto.getDonationTypeDTO();

      // A passed DTO without a donation type falls back to the server list, like the no-extras
      // case.
      if (selectedDonationType == null) {
        requestDonationTypes();
      } else {

        // Only the first detail entry of the passed type is used; it becomes the single, disabled
        // reason entry, so the reason spinner's position stays 0 and maps back to index 0 when the
        // DTO is built.
        DonationTypeHasDetailDTO donationTypeHasDetailDTO =
            selectedDonationType.getDonationTypeHasDetail()
                .get(0);
        ArrayAdapter<String> donationReadOnlyAdapter =
            new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        donationReadOnlyAdapter.add(selectedDonationType.getName());
        donationReadOnlyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDonationType.setAdapter(donationReadOnlyAdapter);
        // The item listener is never attached on this path, so onItemSelected, which indexes
        // lstDonationTypeDTO, does not run for the fixed type.
        spinnerDonationType.setEnabled(false);

        if (donationTypeHasDetailDTO != null) {
          ArrayAdapter<String> donationReasonArrayAdapter =
              new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
          donationReasonArrayAdapter.add(donationTypeHasDetailDTO.getDetail());
          donationReasonArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinnerDonationTypeReason.setAdapter(donationReasonArrayAdapter);
          spinnerDonationTypeReason.setVisibility(View.VISIBLE);
          txtDonationTypeReason.setVisibility(View.VISIBLE);
          reasonDivider.setVisibility(View.VISIBLE);
          spinnerBorder.setVisibility(View.VISIBLE);
          spinnerDonationTypeReason.setEnabled(false);
        }
      }
    } else {
      requestDonationTypes();
    }
  }

  /**
   * Asks the server for the currency list; the answer arrives in processResponse under
   * currencyCodeList and fills spinnerCurrencyList.
   */
  private void requestCurrencyList() {

    String currencyListURL = URLConstants.DonationConstants.COUNTRY_CODE_LIST;

    Log.i("currencyListURL ", currencyListURL);
    spinnerCurrencyList = (Spinner) findViewById(R.id.spinnerCurrencyList);

    // The key "currencyCodeList" is how processResponse tells this response apart from the others.
    AsyncCommon currencyAsyncCommon = new AsyncCommon(this, "currencyCodeList", this);

    currencyAsyncCommon.setUrl(currencyListURL);

    currencyAsyncCommon.setRequestType(AsyncCommon.RequestType.GET);

    VolleyLoader.getInstance().execute(currencyAsyncCommon);
  }

  /**
   * Loads the donation types for the user to choose from; the result comes back under
   * donationTypes.
   */
  private void requestDonationTypes() {
    AsyncCommon asyncCommon = new AsyncCommon(this, "donationTypes", this);

    String donationListURL = URLConstants.DonationConstants.DONATION_TYPE_LIST;
    Log.i("donationListURL ", donationListURL);
    asyncCommon.setUrl(donationListURL);

    asyncCommon.setRequestType(AsyncCommon.RequestType.GET);

    VolleyLoader.getInstance().execute(asyncCommon);
    // Attached only on this path, so selections index into lstDonationTypeDTO, which is filled by
    // the donationTypes response.
    spinnerDonationType.setOnItemSelectedListener(this);
  }

  /**
   * Binds every form view and wires the listeners for the email lookup, amount formatting,
   * on-behalf choice and payment mode.
   */
  private void initComponents() {

    spinnerDonationType = (Spinner) findViewById(R.id.donation_type_spinner);
    spinnerDonationTypeReason = (Spinner) findViewById(R.id.spinnerDonationReason);
    spinnerCurrencyList = (Spinner) findViewById(R.id.spinnerCurrencyList);
    radioGroupBehalfOf = (RadioGroup) findViewById(R.id.radioGroupBehalfOf);
    tableLayoutOtherDetails = (TableLayout) findViewById(R.id.tableLayoutOtherDetails);
    editTxtOtherPersonName = (EditText) findViewById(R.id.editTxtOtherPersonName);
    spinnerOtherPersonRelationShip = (Spinner) findViewById(R.id.spinnerOtherPersonRelationShip);
    editTxtOtherPersonEmail = (EditText) findViewById(R.id.editTxtOtherPersonEmail);
    editTxtOtherPersonPhoneNum = (EditText) findViewById(R.id.editTxtOtherPersonPhoneNum);
    editTxtDonationMsg = (EditText) findViewById(R.id.editTxtDonationMsg);
    numberDecAmount = (EditText) findViewById(R.id.numberDecAmount);
    Button btnTakePicture = (Button) findViewById(R.id.btnTakePicture);
    imageReceiptView = (ImageView) findViewById(R.id.image_selected);
    image_layout_view = findViewById(R.id.imageReceiptView);
    deleteTxt = (TextView) findViewById(R.id.delete_image_text);
    radioGrpPaymentMode = (RadioGroup) findViewById(R.id.radioGrpPaymentMode);
    tblLayoutChequeDetail = (TableLayout) findViewById(R.id.tblLayoutChequeDetail);
    editTxtChequeNumber = (EditText) findViewById(R.id.editTxtChequeNumber);
    editTxtBankName = (EditText) findViewById(R.id.editTxtBankName);
    editTxtBranch = (EditText) findViewById(R.id.editTxtBranch);
    editTxtDepositDate = (Button) findViewById(R.id.editTxtDepositDate);
    txtDonationTypeReason = (TextView) findViewById(R.id.txtSpecificReason);
    reasonDivider = findViewById(R.id.reasonDiv);
    spinnerBorder = findViewById(R.id.spinner_border);

    // Opens the gallery-or-camera dialog; the result lands in onActivityResult.
    btnTakePicture.setOnClickListener(new BtnUploadRecieptListener());

    final TableRow tableRowCheque = (TableRow) findViewById(R.id.tableRowCheque);

    // Fires on both gaining and losing focus; any non-empty email starts a lookup, so one edit can
    // send more than one request.
    editTxtOtherPersonEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override public void onFocusChange(View v, boolean hasFocus) {
        String email = editTxtOtherPersonEmail.getText().toString();

        if (!CommonUtils.isEmpty(email)) {
          getDonationBehalfDetail(email);
        }
      }
    });

    // Normalises the amount to two decimals when focus changes, e.g. 12.5 becomes 12.50; Locale.US
    // keeps the decimal separator a dot so Double.parseDouble can read it back.
    numberDecAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        String value = numberDecAmount.getText().toString();

        if (!CommonUtils.isEmpty(value)) {
          try {
            // Text that is not a number, such as "abc", is left as it is and only a toast is
            // shown; validation rejects it later on submit.
            numberDecAmount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(value)));
          } catch (Exception e) {
            Toast.makeText(UploadDonationReceiptActivity.this, "enter valid amount",
                Toast.LENGTH_SHORT).show();
          }
        }
      }
    });

    // Shows or hides the other-person details and clears the looked-up sid when switching to
    // myself.
    radioGroupBehalfOf.setOnCheckedChangeListener(new OnBehalfRadioSelectListener());

    // The cheque row is shown only while the cheque option is checked, hidden for any other
    // choice.
    radioGrpPaymentMode.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (radioGrpPaymentMode.getCheckedRadioButtonId() == R.id.radioBtnCheque) {
              tableRowCheque.setVisibility(View.VISIBLE);
            } else {
              tableRowCheque.setVisibility(View.GONE);
            }
          }
        });
  }

  /**
   * Looks up an existing on-behalf person by email; processDonationOnBehalfResponse handles the
   * answer under the key behalfof.
   */
  private void getDonationBehalfDetail(String emailId) {
    AsyncCommon asyncCommon = new AsyncCommon(this, "behalfof", this);

    asyncCommon.setRequestType(AsyncCommon.RequestType.GET);

    // The email is placed where the URL template holds the {emailId} placeholder.
    String donationBehalfDetails =
        URLConstants.DonationConstants.DONATION_BEHALF_DETAIL.replace("{emailId}", emailId);
    asyncCommon.setUrl(donationBehalfDetails);

    VolleyLoader.getInstance().execute(asyncCommon);
  }

  /**
   * Uses the shared post menu but hides its upload-image item and shows the post item as a done
   * check.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.post_menu, menu);
    menu.findItem(R.id.action_upload_image).setVisible(false);
    menu.findItem(R.id.action_post).setIcon(R.drawable.ic_done_white_24dp);
    return true;
  }

  /**
   * Home closes the screen; the post action validates, names the receipt file and starts its
   * upload. Every item returns true.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();

    switch (itemId) {

      case android.R.id.home:
        finish();
        break;

      case R.id.action_post:

        // An empty or null imageURI means no receipt was chosen, so nothing is validated or sent.
        if (!CommonUtils.isEmpty(imageURI)) {
          try {
            // Any validation failure throws with a user message that the catch below shows as a
            // toast, so the upload does not start.
            validateInputFields();

            // the donation itself is posted once the receipt upload returns its URL
            FileDetailsDTO fileDetailsDTO = new FileDetailsDTO();
            // Takes the extension from the last dot, e.g. "/x/receipt.jpg" gives ".jpg"; a path
            // without a dot makes substring throw, which the catch shows as a toast.
            String fileNameExtension = imageURI.substring(imageURI.lastIndexOf("."), imageURI.length());

            // The date part of the file name uses the day-month-year pattern.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String dateInString = sdf.format(new Date());
            // Cash receipts are named after the user's name and cheque receipts after the cheque
            // number, each with whitespace removed, e.g. name "A B" gives "I_CASH_AB_" plus the
            // date and a trailing underscore.
            if (radioGrpPaymentMode.getCheckedRadioButtonId() == R.id.radioBtnCash) {

              // Reads the signed-in user's name from the Basic_Info preferences.
              String custName = PreferencesUtils.getSharedPreferenceValue("Basic_Info",
                  "name").replaceAll("\\s+","");
              fileDetailsDTO.setFileName("I_CASH_"+custName.trim()+"_"+dateInString+"_");
            } else {
              // Cheque number "12 34" becomes "1234" in "I_CHEQUE_1234_" plus the date and a
              // trailing underscore.
              String chequeNo = editTxtChequeNumber.getText().toString().replaceAll("\\s+","");
              fileDetailsDTO.setFileName("I_CHEQUE_"+chequeNo.trim()+"_"+dateInString+"_");
            }
            // The extension is kept apart from the base name in the file details.
            fileDetailsDTO.setExtension(fileNameExtension);
            fileDetailsDTO.setContentType("image/jpeg");
            fileDetailsDTO.setFileType("image");
            fileDetailsDTO.setFilePath(imageURI);
            // Starts the upload under the "donation" folder name; its answer, when it contains the
            // storage URL, is what triggers requestOfflineDonation in processResponse.
            GCSUploader.getInstance(this, TAG).uploadFile(imageURI, "donation",
                fileDetailsDTO);
          } catch (Exception exception) {
            // Shows the validation message, or the message of any other failure while preparing
            // the upload.
            Toast.makeText(UploadDonationReceiptActivity.this, exception.getMessage(),
                Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(UploadDonationReceiptActivity.this, "Receipt image need to upload",
              Toast.LENGTH_SHORT).show();
        }

        break;
    }

    return true;
  }

  /**
   * Builds the DonationDTO from the form and posts it; the answer comes back under postDonation.
   * Failures while building are shown as a toast and nothing is sent.
   */
  private void requestOfflineDonation() {

    try {
      // Must run after the upload so imageURI already holds the remote URL that becomes the
      // receipt URL.
      DonationDTO donationDTO = setDonateOfflineRequestValues();

      if (donationDTO != null) {

        // The key "postDonation" routes the answer to the success toast and the move to
        // MyDonationsActivity.
        AsyncCommon asyncCommon = new AsyncCommon(this, "postDonation", this);

        asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
        asyncCommon.setUrl(URLConstants.DonationConstants.POST_DONATION);
        asyncCommon.setRequestObject(donationDTO);

        VolleyLoader.getInstance().execute(asyncCommon);
      }
    } catch (IOException e) {
      Toast.makeText(UploadDonationReceiptActivity.this, e.getMessage(), Toast.LENGTH_SHORT)
          .show();
    } catch (Exception exception) {
      Toast.makeText(UploadDonationReceiptActivity.this, exception.getMessage(), Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * Checks the form in order and throws at the first problem with a message for the user: type,
   * then, for "other", the person's name, relationship, email and phone, then message, amount and
   * bank details.
   */
  public void validateInputFields() throws Exception {
    // Validating donation type
    if (selectedDonationType == null || selectedDonationType.getSid() == null) {
      throw new Exception("Please select donation type");
    }

    // Validating on behalf of
    if (radioGroupBehalfOf.getCheckedRadioButtonId() == R.id.radioBtnOther) {
      // Checked in the order name, relationship, email, phone; the first empty one stops
      // validation.
      if (CommonUtils.isEmpty(editTxtOtherPersonName.getText().toString())) {
        throw new Exception("please enter name");
      } else if (CommonUtils.isEmpty(spinnerOtherPersonRelationShip.getSelectedItem().toString())) {
        throw new Exception("please select relationship");
      } else if (CommonUtils.isEmpty(editTxtOtherPersonEmail.getText().toString())) {
        throw new Exception("please enter email");
      } else if (CommonUtils.isEmpty(editTxtOtherPersonPhoneNum.getText().toString())) {
        throw new Exception("please enter phone number");
      }

      validateDonationMsgAndAmount();
    }

    // Runs for both on-behalf choices.
    validateDonationMsgAndAmount();
  }

  /**
   * Bank name and branch are required for either payment mode; the cheque number only when cheque
   * is checked.
   */
  private void validateChequeDetail() throws Exception {

    //validate the mandatory cheque details fields
    if (CommonUtils.isEmpty(editTxtBankName.getText().toString())) {
      throw new Exception("enter bank name");
    } else if (CommonUtils.isEmpty(editTxtBranch.getText().toString())) {
      throw new Exception("enter branch name");
    } else if (radioGrpPaymentMode.getCheckedRadioButtonId() == R.id.radioBtnCheque) {
      if (CommonUtils.isEmpty(editTxtChequeNumber.getText().toString())) {
        throw new Exception("enter cheque number");
      }
    }
  }

  /**
   * Requires a message and a positive amount, stores the parsed amount in totalAmount, then checks
   * the bank details.
   */
  private void validateDonationMsgAndAmount() throws Exception {
    // Validating donation message and donation amount
    if (CommonUtils.isEmpty(editTxtDonationMsg.getText().toString())) {
      throw new Exception("please enter donation message");
    } else if (CommonUtils.isEmpty(numberDecAmount.getText().toString())) {
      throw new Exception("please enter donation amount");
    }

    try {

      // Stored here for setDonateOfflineRequestValues, which reads it when building the DTO.
      totalAmount = Double.parseDouble(numberDecAmount.getText().toString());

      // Written as a negation so that zero, negatives and NaN all fail, e.g. "0" or "-5" is
      // rejected.
      if (!(totalAmount > 0)) {
        throw new Exception("please enter donation amount");
      }
      // Exceptions from the bank checks are not NumberFormatException, so they pass out unchanged
      // with their own message.
      validateChequeDetail();
    } catch (NumberFormatException e) {
      // Unparseable text such as "abc" is reported as a missing amount.
      throw new Exception("please enter donation amount");
    }
  }

  /**
   * To set values to DonationDTO object and returns it.
   *
   * @return DonationDTO
   */
  private DonationDTO setDonateOfflineRequestValues() throws Exception {
    // Fills the DTO from the form fields and the stored state; it relies on validation having run
    // and on the currency list having loaded.
    DonationDTO donationDTO = new DonationDTO();

    // By this point imageURI holds the URL returned by the receipt upload.
    donationDTO.setRecieptUrl(imageURI);

    donationDTO.setDonationTypeSid(selectedDonationType.getSid());

    List<DonationTypeHasDetailDTO> donationTypeHasDetailDTO =
        selectedDonationType.getDonationTypeHasDetail();

    // Only the "Specific" type sends a reason; the reason spinner's position indexes the type's
    // detail list, whose order matches the adapter built in onItemSelected.
    if (spinnerDonationType.getSelectedItem().toString().equalsIgnoreCase("Specific")) {

      Log.i("spinnerDonationTypeReason.getSelectedItemPosition() ",
          "" + spinnerDonationTypeReason.getSelectedItemPosition());
      // On the fixed-type path the reason adapter holds only entry 0, which is the same entry the
      // list holds at index 0.
      DonationTypeHasDetailDTO selectedDonationTypeHasDetailDTO =
          donationTypeHasDetailDTO.get(spinnerDonationTypeReason.getSelectedItemPosition());

      if (selectedDonationTypeHasDetailDTO != null) {
        donationDTO.setDonationReasonSid(selectedDonationTypeHasDetailDTO.getSid());
      }
    }

    // Any choice other than myself is sent as "other" with the on-behalf person's details.
    if (radioGroupBehalfOf.getCheckedRadioButtonId() == R.id.radioBtnMyself) {
      donationDTO.setOnBehalfOf("myself");
    } else {

      donationDTO.setOnBehalfOf("other");

      // Returns either only the looked-up sid or the typed details, and throws if a typed field is
      // empty.
      DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetailDTO =
          getDonationHasOnbehalfPersonDetailDTO();

      donationDTO.setDonationHasOnbehalfPersonDetails(donationHasOnbehalfPersonDetailDTO);
    }

    donationDTO.setDonationMessage(editTxtDonationMsg.getText().toString());
    // totalAmount was set by validateDonationMsgAndAmount.
    donationDTO.setAmount(totalAmount);

    // The spinner position indexes lstCurrencyCodeDTO because the adapter was filled from that
    // list in order.
    CurrencyCodeDTO currencyCodeDTO =
        lstCurrencyCodeDTO.get(spinnerCurrencyList.getSelectedItemPosition());
    donationDTO.setCurrencyCodeSid(currencyCodeDTO.getSid());
    // Setting Company id as well
    donationDTO.setCompanySid(
        PreferencesUtils.getSharedPreferenceValue("Basic_Info", "companySid"));

    // Each payment mode sends its name with its fixed sid; both modes attach the same bank
    // details.
    if (radioGrpPaymentMode.getCheckedRadioButtonId() == R.id.radioBtnCash) {
      donationDTO.setPaymentModeName("CASH");
      donationDTO.setPaymentModeSid("CBFD092C7AD74CFA97103DFD9F1F52AFB9302F2389A44407BBECF06E123B4367");
      // For cash the bank, branch and cheque number fields are still read, so whatever they hold
      // is sent.
      setTransactionDetail(donationDTO);
    } else {
      donationDTO.setPaymentModeName("CHEQUE");
      donationDTO.setPaymentModeSid("F6BBBC5EBEB047CD9658CCC436E6460C268427FE9D404EC1A33EA678AC87FA89");
      setTransactionDetail(donationDTO);
    }

    // Either the time set in onCreate or the date chosen in the picker.
    donationDTO.setDepositDate(depositDate);

    donationDTO.setProjectSid("A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476");
    // setting user sid
    donationDTO.setCreatedByCustomerSid(
        PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));

    return donationDTO;
  }

  /**
   * Builds the on-behalf person for the request. A sid from a successful email lookup wins and
   * nothing else is set; otherwise name, relationship, email and phone are each required and
   * copied.
   */
  @NonNull private DonationHasOnbehalfPersonDetailDTO getDonationHasOnbehalfPersonDetailDTO()
      throws Exception {
    DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetailDTO =
        new DonationHasOnbehalfPersonDetailDTO();

    // An empty or null sid means no match was found, so the typed details are used.
    if (!CommonUtils.isEmpty(donationBehalfDetailSid)) {
      donationHasOnbehalfPersonDetailDTO.setSid(donationBehalfDetailSid);
    } else {

      if (CommonUtils.isEmpty(editTxtOtherPersonName.getText().toString())) {
        throw new Exception("please enter name");
      }
      donationHasOnbehalfPersonDetailDTO.setName(editTxtOtherPersonName.getText().toString());

      if (CommonUtils.isEmpty(spinnerOtherPersonRelationShip.getSelectedItem().toString())) {
        throw new Exception("please select relationship");
      }
      donationHasOnbehalfPersonDetailDTO.setRelationship(
          spinnerOtherPersonRelationShip.getSelectedItem().toString());

      if (CommonUtils.isEmpty(editTxtOtherPersonEmail.getText().toString())) {
        throw new Exception("please enter email");
      }
      donationHasOnbehalfPersonDetailDTO.setEmail(editTxtOtherPersonEmail.getText().toString());

      if (CommonUtils.isEmpty(editTxtOtherPersonPhoneNum.getText().toString())) {
        throw new Exception("please enter phone number");
      }
      donationHasOnbehalfPersonDetailDTO.setPhoneNumber(
          editTxtOtherPersonPhoneNum.getText().toString());
    }
    return donationHasOnbehalfPersonDetailDTO;
  }

  /**
   * Copies bank name, branch and cheque number into a cheque detail with status INITIATED and an
   * empty IFSC code, and attaches it to the DTO.
   */
  private void setTransactionDetail(DonationDTO donationDTO) {
    TransactionChequeDetailDTO transactionChequeDetailDTO = new TransactionChequeDetailDTO();
    transactionChequeDetailDTO.setBankName(editTxtBankName.getText().toString());
    transactionChequeDetailDTO.setBranch(editTxtBranch.getText().toString());
    transactionChequeDetailDTO.setStatus("INITIATED");
    // Empty for cash unless the user typed a number before switching mode.
    transactionChequeDetailDTO.setChequeNo(editTxtChequeNumber.getText().toString());
    // No IFSC field exists on this form, so an empty string is sent.
    transactionChequeDetailDTO.setIfscCode("");
    donationDTO.setTransactionChequeDetailDTO(transactionChequeDetailDTO);
  }

  /**
   * Handles both image sources: 2888 is the gallery pick and 1888 the camera shot, the same codes
   * used in BtnUploadRecieptListener. Each path turns the URI into a file path, shows a 350x350
   * thumbnail and then compresses the file.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      // The preview is shown first and hidden again at the end only when neither a camera URI nor
      // result data exists.
      image_layout_view.setVisibility(View.VISIBLE);

      // image picked from the gallery
      if (requestCode == 2888 && resultCode == RESULT_OK) {
        // The gallery returns a content URI, which is converted to a file path so BitmapFactory
        // can decode it.
        imageURI = data.getData().toString();

        if (!CommonUtils.isEmpty(imageURI)) {
          // Replaces the content URI string with the file path.
          imageURI = CommonUtils.getRealPathFromURI(this, Uri.parse(imageURI));

          // Crops and scales the decoded image to a 350x350 thumbnail for the preview.
          Bitmap thumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageURI),
              350,
              350);
          imageReceiptView.setImageBitmap(thumbnail);
          deleteTxt.setVisibility(View.VISIBLE);
        }
      }
      // photo taken with the camera
      if ((requestCode == 1888)
          && resultCode
          == RESULT_OK) {
        if (mCapturedImageURI != null) {
          // The camera wrote into the MediaStore row created before launch, so its file path comes
          // from mCapturedImageURI, not from the result intent.
          imageURI = CommonUtils.getRealPathFromURI(this, mCapturedImageURI);
          Bitmap photo = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageURI),
              350,
              350);
          imageReceiptView.setImageBitmap(photo);
          deleteTxt.setVisibility(View.VISIBLE);
        }
      }
      // Compression runs for either source and replaces imageURI with the path it returns, which
      // is the file later uploaded.
      if (!CommonUtils.isEmpty(imageURI)) {
        imageURI = CameraUtils.compressImage(this, imageURI);
      }
      // Both null, for example a cancelled gallery pick before any camera use, means there is
      // nothing to preview.
      if (mCapturedImageURI == null && data == null) {
        image_layout_view.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      // Errors from decoding or path lookup are only logged; the preview stays in whatever state
      // it had reached.
      Log.e(TAG, e.toString());
    }
  }

  /**
   * Routes each response by the key given to its AsyncCommon. Errors are shown through handleError
   * and stop further handling; donationTypes, postDonation and currencyCodeList return at once,
   * while behalfof and unmatched keys go on to the storage-URL check.
   */
  @Override public void processResponse(String key, String response) {
    ObjectMapper objectMapper = new ObjectMapper();
    try {
      // A key matched by no case skips the switch and goes straight to the storage-URL check.
      switch (key) {
        case "donationTypes":
          // The spinner adapter is filled in list order, so a spinner position maps straight back
          // to lstDonationTypeDTO in onItemSelected.
          if (!handleError(response, objectMapper)) {
            lstDonationTypeDTO = objectMapper.readValue(response,
                new TypeReference<List<DonationTypeDTO>>() {
                });

            ArrayAdapter<String> donationTypeArrayAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);

            for (DonationTypeDTO donationTypeDTO : lstDonationTypeDTO) {
              donationTypeArrayAdapter.add(donationTypeDTO.getName());
            }

            donationTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDonationType.setAdapter(donationTypeArrayAdapter);
          }
          // Returns so a type list can never be taken for the upload answer below.
          return;
        case "postDonation":
          // to process post donation response
          if (!handleError(response, objectMapper)) {
            // Success shows a toast and opens the list of the user's donations.
            Toast.makeText(UploadDonationReceiptActivity.this, R.string.TOAST_DONATION_POST_MSG,
                Toast.LENGTH_LONG).show();
            // This screen is not finished, so it stays in the back stack.
            Intent intent = new Intent(this, MyDonationsActivity.class);
            startActivity(intent);
          }
          return;

        case "currencyCodeList":

          // Filled in list order so the selected position indexes lstCurrencyCodeDTO when the DTO
          // is built.
          if (!handleError(response, objectMapper)) {
            lstCurrencyCodeDTO = objectMapper.readValue(response,
                new TypeReference<List<CurrencyCodeDTO>>() {
                });

            ArrayAdapter<String> currencyCodeDTOArrayAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);

            // Only the currency code string is shown; its sid is looked up by position later.
            for (CurrencyCodeDTO currencyCode : lstCurrencyCodeDTO) {
              currencyCodeDTOArrayAdapter.add(currencyCode.getCurrencyCode());
            }

            currencyCodeDTOArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
            spinnerCurrencyList.setAdapter(currencyCodeDTOArrayAdapter);
          }
          return;
        // After the lookup is handled, execution also reaches the storage-URL check, as with any
        // unmatched key.
        case "behalfof":
          // to process on-behalf person details response
          processDonationOnBehalfResponse(response, objectMapper);
          // Uses break, not return, unlike the other cases.
          break;
      }

      // the receipt upload answers with the stored image URL
      if (response.contains("storage.googleapis.com")) {
        // The URL replaces the local path so the donation is posted with the uploaded receipt.
        imageURI = response;
        // This is the only place the donation itself is posted, so it always follows the upload.
        requestOfflineDonation();
      }
    } catch (Exception e) {
      // Parse failures and other exceptions all show the same internal-server-error toast.
      Toast.makeText(UploadDonationReceiptActivity.this, R.string.INTERNAL_SERVER_ERROR,
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Fills the other-person fields from a lookup by email and records the match's sid.
   */
  private void processDonationOnBehalfResponse(String response, ObjectMapper objectMapper)
      throws IOException {
    // Cleared before anything else, so an error response also leaves no sid.
    donationBehalfDetailSid = null;
    if (!handleError(response, objectMapper)) {
      DonationHasOnbehalfPersonDetailDTO data = objectMapper.readValue(response,
          new TypeReference<DonationHasOnbehalfPersonDetailDTO>() {
          });

      // An empty name is taken as "no such person": the typed fields are left unchanged and the
      // sid of an earlier lookup is dropped. A match stores its sid so the request sends only that
      // sid.
      if (!CommonUtils.isEmpty(data.getName())) {
        editTxtOtherPersonEmail.setText(data.getEmail());
        editTxtOtherPersonName.setText(data.getName());
        editTxtOtherPersonPhoneNum.setText(data.getPhoneNumber());
        donationBehalfDetailSid = data.getSid();
      }
    }
  }

  /**
   * Returns true when the response was shown as an error and false when it should be processed. A
   * response containing "errorMessage" is parsed as a CommonErrorCode and its message shown; one
   * starting an HTML page shows that the server is stopped.
   */
  private boolean handleError(String response, ObjectMapper objectMapper) throws IOException {
    // A plain substring test, so any response text containing "errorMessage" counts as an error.
    if (response.contains("errorMessage")) {
      CommonErrorCode commonErrorCode = objectMapper.readValue(response,
          new TypeReference<CommonErrorCode>() {
          });
      Toast.makeText(UploadDonationReceiptActivity.this, commonErrorCode.getErrorMessage(),
          Toast.LENGTH_LONG).show();
    } else if (response.contains("<html><head><title>")) {
      Toast.makeText(this, "Server is stopped", Toast.LENGTH_LONG).show();
    } else {
      // Any other response is left to the caller to parse.
      return false;
    }
    return true;
  }

  /**
   * Shows the reason spinner only for the "Specific" type and fills it from that type's details;
   * any other type hides the reason views.
   */
  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Only wired on the server-list path, where the spinner's positions follow lstDonationTypeDTO.
    selectedDonationType = lstDonationTypeDTO.get(position);

    if (selectedDonationType != null) {
      // The type name is compared ignoring case, the same test setDonateOfflineRequestValues
      // applies to the spinner's text.
      if (selectedDonationType.getName().equalsIgnoreCase("Specific")) {
        txtDonationTypeReason.setVisibility(View.VISIBLE);

        spinnerDonationTypeReason.setVisibility(View.VISIBLE);
        reasonDivider.setVisibility(View.VISIBLE);

        ArrayAdapter<String> donationTypeHasDetailDTOArrayAdapter =
            new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);

        // Adapter order follows the detail list, so the reason position indexes the same list when
        // the DTO is built.
        for (DonationTypeHasDetailDTO donationTypeHasDetailDTO : selectedDonationType.getDonationTypeHasDetail()) {
          donationTypeHasDetailDTOArrayAdapter.add(donationTypeHasDetailDTO.getDetail());
        }

        donationTypeHasDetailDTOArrayAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item);
        spinnerDonationTypeReason.setAdapter(donationTypeHasDetailDTOArrayAdapter);
      } else {
        // The reason is hidden and, since the selected text is not "Specific", no reason sid is
        // sent.
        txtDonationTypeReason.setVisibility(View.GONE);
        spinnerDonationTypeReason.setVisibility(View.GONE);
        reasonDivider.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Only shows a toast; selectedDonationType keeps its previous value.
   */
  @Override public void onNothingSelected(AdapterView<?> parent) {
    Toast.makeText(this, "Please select any option", Toast.LENGTH_SHORT).show();
  }

  /**
   * Shows the other-person table for any choice except myself; choosing myself also drops a
   * looked-up sid so it cannot be sent for the user.
   */
  private class OnBehalfRadioSelectListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioBtnId) {
      if (radioBtnId == R.id.radioBtnMyself) {
        donationBehalfDetailSid = null;
        tableLayoutOtherDetails.setVisibility(View.GONE);
      } else {
        tableLayoutOtherDetails.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Opens the deposit-date picker; it is not wired in this class, so it is presumably bound from
   * the layout, and its result goes to DatePickerFragment.onDateSet.
   */
  public void showDatePickerDialog(View v) {
    DialogFragment newFragment = new DatePickerFragment();
    newFragment.show(getSupportFragmentManager(), TAG);
  }

  /**
   * Must be a static nested class so the fragment manager can recreate it. That is why it writes
   * the static depositDate, and the date button through getActivity().
   */
  public static class DatePickerFragment extends android.support.v4.app.DialogFragment
      implements DatePickerDialog.OnDateSetListener {
    /**
     * Starts at today and allows no later date.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Use the current date as the default date in the picker
      final Calendar c = Calendar.getInstance();
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);

      // Create a new instance of DatePickerDialog and return it
      DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
          android.R.style.Theme_Holo_Light_Dialog, this, year, month, day);
      // Dates after the current moment cannot be chosen as a deposit date.
      datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
      // A transparent window background leaves only the Holo light dialog content visible.
      datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      return datePickerDialog;
    }

    /**
     * Builds a year-month-day string, turns it into the static depositDate and shows the same
     * string on the activity's date button.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

      // The picker's month is zero-based, so January arrives as 0 and is written as 1; month and
      // day are not zero-padded.
      String selectedDate = year + "-" + (month + 1) + "-" + day;
      try {
        // The yyyy-MM-dd pattern parses the single-digit month and day built above.
        depositDate = CommonDateUtils.convertStringToTimestamp(selectedDate, "yyyy-MM-dd");
        ((UploadDonationReceiptActivity) getActivity()).editTxtDepositDate.setText(selectedDate);
      } catch (ParseException p) {
        // On a parse failure the previous depositDate and button text stay unchanged.
        p.printStackTrace();
      }
    }
  }

  /**
   * Offers gallery or camera in a small dialog; each choice closes the dialog and starts an
   * activity for result with the code that onActivityResult expects.
   */
  public class BtnUploadRecieptListener implements View.OnClickListener {

    @Override public void onClick(View v) {

      // Built fresh on each click, so each tap shows a new dialog.
      final Dialog mDialog = new Dialog(UploadDonationReceiptActivity.this);
      mDialog.setContentView(R.layout.photo_selection_custom_dialog_design);
      mDialog.setTitle(getString(R.string.upload_image_using));
      LinearLayout mSelect_From_Gallery =
          (LinearLayout) mDialog.findViewById(R.id.select_from_gallery_layout);
      LinearLayout mPhoto_From_Camera = (LinearLayout) mDialog.findViewById(R.id.take_photo_layout);

      mSelect_From_Gallery.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
          mDialog.dismiss();

          // Picks one image from external media; the result arrives with code 2888.
          Intent chooseIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
          // Asks the picker for a single image only.
          chooseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
          chooseIntent.setType("image/*");
          try {
            // A SecurityException, such as a missing storage permission, is shown as a toast
            // instead of opening the gallery.
            startActivityForResult(chooseIntent, 2888);
          } catch (SecurityException e) {
            Toast.makeText(v.getContext(), R.string.str_msg_gallerypermission_warn,
                Toast.LENGTH_SHORT).show();
          }
        }
      });
      mPhoto_From_Camera.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // Creates an empty MediaStore image row first so the camera has a URI to write the
          // full-size photo to.
          values = new ContentValues();
          values.put(MediaStore.Images.Media.TITLE, "New Picture");
          values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
          // Kept in a field because the camera result does not return the image URI;
          // onActivityResult reads it from here.
          mCapturedImageURI =
              getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // EXTRA_OUTPUT tells the camera app to save the photo into the prepared row.
          intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
          try {
            // The result arrives with code 1888; a SecurityException, such as a missing camera
            // permission, is shown as a toast.
            startActivityForResult(intent,
                1888);
          } catch (SecurityException e) {
            Toast.makeText(v.getContext(), R.string.str_msg_camerapermission_warn,
                Toast.LENGTH_SHORT).show();
          }
          // Closed after the camera launch attempt, whether it succeeded or not.
          mDialog.dismiss();
        }
      });
      mDialog.show();
    }
  }
}
