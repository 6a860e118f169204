/*
 * Runs a donation screen in one of two modes, chosen by an intent extra. In online mode it posts
 * the donation to the server and passes the returned payment details to the EBS payment SDK. In
 * offline mode it uploads a picked or photographed bank receipt, then posts the donation with cash
 * or cheque details. Every server call is an AsyncCommon request, queued on VolleyLoader under a
 * string key, and each reply comes back through processResponse, which dispatches on that key.
 * Dialogs, listeners and the request builder share form state in fields: the donation type lists,
 * the on-behalf person, the cheque details, the payment mode, the receipt path and the deposit
 * date.
 */
package com.galtetro.awgp.activities.donation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ebs.android.sdk.Config;
import com.ebs.android.sdk.EBSPayment;
import com.ebs.android.sdk.PaymentRequest;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.MyDonationsActivity;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.GCSUploader;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.DonationAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.DonationHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IDonationHandler;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.CurrencyCodeDTO;
import com.galtetro.awgp.dto.DonationDTO;
import com.galtetro.awgp.dto.DonationHasOnbehalfPersonDetailDTO;
import com.galtetro.awgp.dto.DonationPaymentGatewayDTO;
import com.galtetro.awgp.dto.DonationTypeDTO;
import com.galtetro.awgp.dto.DonationTypeHasDetailDTO;
import com.galtetro.awgp.dto.EBSHDFCResponseDTO;
import com.galtetro.awgp.dto.FileDetailsDTO;
import com.galtetro.awgp.dto.GATEWAY;
import com.galtetro.awgp.dto.PaymentDonationDTO;
import com.galtetro.awgp.dto.PostFeedDonationDto;
import com.galtetro.awgp.dto.TransactionChequeDetailDTO;
import com.galtetro.awgp.exception.donation.DonationOnBehalfException;
import com.galtetro.awgp.helper.CameraUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.listeners.OnFocusDoubleRoundOff;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Implements ICallBack so that every AsyncCommon request started here reports its reply to
 * processResponse, keyed by the string passed at construction.
 */
public class DonateOnlineActivity extends BaseActivity implements ICallBack {

    private static final String TAG = DonateOnlineActivity.class.getSimpleName();
    /**
     * Status stamped onto the cheque details of every offline donation before it is posted.
     */
    private static final String INTIATED_STATUS = "INITIATED";
    private static final String FILE_TYPE = "image";
    /**
     * Content type sent with every receipt upload, whatever extension the picked file has.
     */
    private static final String ONLY_IMAGE = "image/jpeg";
    /**
     * File name prefix for cash receipts; processOfflineDonation appends the customer's name with
     * spaces removed, the date and a trailing underscore.
     */
    private static final String CASH_FILENAME_SYNTAX = "I_CASH_";
    /**
     * File name prefix for cheque receipts; processOfflineDonation appends the cheque number with
     * spaces removed, the date and a trailing underscore.
     */
    private static final String CHEQUE_FILENAME_SYNTAX = "I_CHEQUE_";
    private static final String CASH = "CASH";
    private static final String CHEQUE = "CHEQUE";
    /**
     * Replaced in onCreate by the hostname string resource before any payment starts, and later
     * passed to EBSPayment.init.
     */
    private static String HOST_NAME = "HDFC";
    /**
     * Static so that the static DatePickerFragment can write the chosen date into it; onDestroy
     * releases it.
     */
    private static TextView depositDateText;
    Button btnDonate;
    /**
     * Custom values handed to the payment SDK; the SDK returns them, and onResume copies them onto
     * the transaction sent for validation.
     */
    ArrayList<HashMap<String, String>> custom_post_parameters;
    RelativeLayout relativeLayoutBehalfDetail;
    CardView onbehalfDetailsCard;
    RadioButton radioButtonOther;
    RadioButton radioButtonMyself;
    TextView txtViewOnBehalfName;
    LinearLayout linearLayoutUploadReceiptTemplate;
    TransactionChequeDetailDTO transactionChequeDetailDTO;
    /**
     * Holds the on-behalf person only after a dialog submit passes validation; a failed submit
     * resets it to null, and the request builder then refuses an "other" donation.
     */
    DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetailDTO = null;
    protected List<CurrencyCodeDTO> lstCurrencyCodeDTO;
    protected List<DonationTypeDTO> lstDonationTypeDTO;
    protected Spinner spinnerCurrencyList;
    protected EditText numberDecAmount;
    protected RadioGroup radioGroupBehalfOf;
    protected EditText editTxtOtherPersonName;
    protected EditText editTxtOtherPersonEmail;
    protected EditText editTxtOtherPersonPhoneNum;
    protected Spinner spinnerOtherPersonRelationShip;
    protected Spinner spinnerDonationTypeReason;
    /**
     * Set only from the post-feed extra; when it is non-null, the request builder takes the type
     * from here instead of from the spinner lists.
     */
    protected DonationTypeDTO selectedDonationType;
    /**
     * Kept parallel to spinnerDonationDetails and to the type spinner's adapter, so spinner
     * position i picks entry i in both lists.
     */
    private List<DonationTypeDTO> spinnerDonationTypes = new ArrayList<>();
    /**
     * Holds the detail for each spinner position, or null for the general type, which has no
     * reason sid.
     */
    private List<DonationTypeHasDetailDTO> spinnerDonationDetails = new ArrayList<>();
    boolean isOfflineDonation = false;
    /**
     * Start of an HTML page; handleError treats any reply that contains it as a stopped server.
     */
    private static final String HTML_BASE_CODE = "<html><head><title>";
    /**
     * Marker that tells processResponse a reply is the uploaded receipt's URL rather than a keyed
     * server reply.
     */
    private static final String GOOGLE_CLOUD_URL_SYNTAX = "storage.googleapis.com";
    /**
     * Holds the local path of the chosen receipt until the upload succeeds; processResponse then
     * replaces it with the uploaded file's URL, which is the value posted.
     */
    private String imageURI;
    private IDonationHandler donationHandler;
    /**
     * MediaStore URI the camera writes into; saved and restored across recreation so that
     * onActivityResult can still read the photo.
     */
    private Uri mCapturedImageURI;
    private RadioGroup radioPaymentType;
    private ImageView imageReceiptView;
    private Spinner paymentModeTypeSpinner;
    private View image_layout_view;
    private TextView deleteTxt;
    /**
     * Date format used inside receipt file names.
     */
    private String pattern = "dd-MM-yyyy";
    /**
     * Mode parsed from the payment_mode_values array at the chosen spinner position. 1 means cash
     * and 2 means cheque; any other value, including the initial 0, makes processOfflineDonation
     * refuse to upload.
     */
    private int paymentMode = 0;
    /**
     * Its visibility also serves as the test-gateway flag, which setDonateOnlineRequestValues
     * reads.
     */
    private TextView donationTestInfoMessage;
    private TextView termAndCondition;

    /**
     * Binds the views, chooses the mode, and starts the requests for gateway status, donation
     * types and currencies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output URI, because the activity can be recreated while the camera
        // app is in front.
        if (savedInstanceState != null) {
            mCapturedImageURI = savedInstanceState.getParcelable("mCapturedImageURI");
        }

        setContentView(R.layout.activity_donate_online_updated);
        // Read before any payment can start, so callEbsKit always passes the configured hostname.
        HOST_NAME = getResources().getString(R.string.hostname);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Donate Online");

        String currencyListURL = URLConstants.DonationConstants.COUNTRY_CODE_LIST;

        Log.i("currencyListURL ", currencyListURL);

        spinnerCurrencyList = (Spinner) findViewById(R.id.spinnerCurrencyList);
        numberDecAmount = (EditText) findViewById(R.id.numberDecAmount);
        radioGroupBehalfOf = (RadioGroup) findViewById(R.id.radioGroupBehalfOf);
        radioPaymentType=(RadioGroup)findViewById(R.id.radioPaymentType);
        radioGroupBehalfOf.setOnCheckedChangeListener(new OnBehalfRadioSelectListener());
        imageReceiptView = (ImageView) findViewById(R.id.image_selected);
        image_layout_view = findViewById(R.id.imageReceiptView);
        paymentModeTypeSpinner = (Spinner) findViewById(R.id.payment_mode_type_spinner);
        spinnerDonationTypeReason = (Spinner) findViewById(R.id.spinnerDonationReason);
        radioButtonOther = (RadioButton) findViewById(R.id.radioBtnOther);
        relativeLayoutBehalfDetail = (RelativeLayout) findViewById(R.id.cardBehalfDetail);
        onbehalfDetailsCard = (CardView) findViewById(R.id.onbehalf_details_card);
        radioButtonMyself = (RadioButton) findViewById(R.id.radioBtnMyself);
        txtViewOnBehalfName = (TextView) findViewById(R.id.card_txtView_onbehalf_name);
        deleteTxt=(TextView)findViewById(R.id.delete_image_text);
        spinnerDonationTypeReason.setFocusable(true);
        btnDonate = (Button) findViewById(R.id.buttonDonateOnline);
        linearLayoutUploadReceiptTemplate = (LinearLayout) findViewById(R.id.upload_receipt_linear_layout);
        depositDateText = (TextView) findViewById(R.id.depositDateText);
        termAndCondition=(TextView)findViewById(R.id.donateTerms);
        // The mode must be known before the branch below decides which requests to send and which
        // views to show.
        isOfflineDonation = checkIsDonationOfflineScreenToActivate();
        donationTestInfoMessage = (TextView) findViewById(R.id.donation_info_msg);

        // Offline mode shows the receipt section, hides the test banner, and wires permissions,
        // the date and the payment mode spinner.
        if (isOfflineDonation) {
            donationTestInfoMessage.setVisibility(View.GONE);
            linearLayoutUploadReceiptTemplate.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("Upload Bank Receipt");
            setDonateOfflineScreenFunctionality();
        } else {
            // Online mode asks for the gateway status only to decide whether to show the test-mode
            // banner.
            requestDonationStatusFromServer();
            linearLayoutUploadReceiptTemplate.setVisibility(View.GONE);
        }

        // Either fills a locked single-item type spinner from the post-feed extra, or requests the
        // full type list.
        handlePostFeedDonation();

        // The currency list is fetched in both modes, and the request builder indexes
        // lstCurrencyCodeDTO by spinner position, so this reply must arrive before a donation can
        // be built.
        AsyncCommon currencyAsyncCommon = new AsyncCommon(this, "currencyCodeList", this);
        currencyAsyncCommon.setUrl(currencyListURL);
        currencyAsyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(currencyAsyncCommon);

        // Uses the project's OnFocusDoubleRoundOff focus listener on the amount field.
        numberDecAmount.setOnFocusChangeListener(new OnFocusDoubleRoundOff());

        // Tapping the on-behalf card reopens the dialog, prefilled with the last accepted details.
        relativeLayoutBehalfDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBehalfDetailsDialog(radioButtonMyself, txtViewOnBehalfName);
            }
        });

        //Button Donate CLick Listener
        btnDonate.setOnClickListener(new DonateButtonClick());

        // Deleting only clears imageURI and hides the preview; processOfflineDonation then refuses
        // to submit until another image is chosen.
        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageURI=null;
                image_layout_view.setVisibility(View.GONE);
                Toast.makeText(DonateOnlineActivity.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
            }
        });

        // Builds the terms text as HTML so that its second part becomes a link.
        termAndCondition.setText(Html.fromHtml(getString(R.string.donate_terms_txt1) + "<a href='http://www.donations.example/contribute/terms_and_condition'>" + getString(R.string.terms_txt2) + "</a> "));
        // Without LinkMovementMethod the anchor would render but not respond to taps.
        termAndCondition.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * The reply comes back under DONATION_PAYMENT_GATEWAY and toggles the test-mode banner.
     */
    private void requestDonationStatusFromServer() {
        AsyncCommon asyncCommon = new AsyncCommon(this, "DONATION_PAYMENT_GATEWAY", this);
        asyncCommon.setUrl(URLConstants.DonationConstants.DONATION_PAYMENT_GATEWAY_STATUS);
        asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(asyncCommon);
    }

    /**
     * Reads the boolean extra "donateoffline", which Bundle.getBoolean treats as false when
     * absent; with no extras the mode is online. The result is also written to the field.
     */
    private boolean checkIsDonationOfflineScreenToActivate() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            isOfflineDonation = getIntent().getExtras().getBoolean("donateoffline");
            return isOfflineDonation;
        } else
            return isOfflineDonation = false;
    }

    /**
     * The reply arrives under "donationTypes" and fills the spinner together with its two parallel
     * lists.
     */
    private void requestDonationTypes() {
        AsyncCommon asyncCommon = new AsyncCommon(this, "donationTypes", this);
        String donationListURL = URLConstants.DonationConstants.DONATION_TYPE_LIST;
        Log.i("donationListURL ", donationListURL);
        asyncCommon.setUrl(donationListURL);
        asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(asyncCommon);
    }

    /**
     * Dispatches each reply by its request key. A parse failure or any exception thrown by a
     * handler ends in the internal-server-error toast.
     */
    @Override
    public void processResponse(String key, String response) {

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            switch (key) {

                case "donationTypes":
                    processDonationTypeResponse(response, objectMapper);
                    return;
                case "currencyCodeList":
                    processCurrenyCodeResponse(response, objectMapper);
                    return;
                case "postDonation":
                    // Re-enabled before the error check, so the user can retry after a failed
                    // post; DonateButtonClick disabled it.
                    btnDonate.setClickable(true);
                    if (!handleError(response, objectMapper)) {
                        // On success the server returns the donation, including payment details
                        // such as the account id, secure key and reference numbers, which
                        // callEbsKit needs.
                        DonationDTO donationDTO = objectMapper.readValue(response, new TypeReference<DonationDTO>() {
                        });
                        callEbsKit(donationDTO);
                    }
                    return;
                // A successful offline post opens MyDonationsActivity and closes this screen.
                case "POSTDONATIONOFFLINE":
                    if (!handleError(response, objectMapper)) {
                        Toast.makeText(this, R.string.TOAST_DONATION_POST_MSG, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(this, MyDonationsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    return;
                // The server's answer to the transaction that onResume submitted after the payment
                // returned.
                case "validateTransaction":
                    EBSHDFCResponseDTO ebshdfcResponseDTO = objectMapper.readValue(response, new TypeReference<EBSHDFCResponseDTO>() {
                    });
                    // donationHandler is assigned only in onResume's no-internet branch, so most
                    // of the time this removal is skipped.
                    if (donationHandler != null) donationHandler.removeDonation(ebshdfcResponseDTO.getMerchantRefNo());
                    Intent intent = new Intent(this, MyDonationsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                // This case has no return, so after the handler runs, execution reaches the upload
                // check below.
                case "DONATION_PAYMENT_GATEWAY":
                    handleDonationPaymentGatewayResponse(response,objectMapper);
                default:
                    break;
            }
            // The upload callback returns the uploaded file URL
            if (response.contains(GOOGLE_CLOUD_URL_SYNTAX)) {
                imageURI = response;
                btnDonate.setText(getString(R.string.donate));
                btnDonate.setEnabled(true);
                requestOfflineDonation();
            }

        } catch (Exception e) {
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the test banner when the gateway name equals TEST in any case, and hides it otherwise.
     * Errors, including a null gateway name, are only logged and leave the banner as it was.
     */
    private void handleDonationPaymentGatewayResponse(String response,ObjectMapper objectMapper){

        try{
            if(!handleError(response, objectMapper)){
                DonationPaymentGatewayDTO donationPaymentGatewayDTO = objectMapper.readValue(response,new TypeReference<DonationPaymentGatewayDTO>() {
                });
                if(donationPaymentGatewayDTO!=null && donationPaymentGatewayDTO.getDgw().equalsIgnoreCase("TEST")){
                donationTestInfoMessage.setVisibility(View.VISIBLE);
                }else{
                donationTestInfoMessage.setVisibility(View.GONE);
                }
            }

        }catch (Exception exception){
            Log.e(TAG,exception.toString());
        }
    }

    /**
     * A non-empty payment id in the SDK's PaymentRequest singleton means the payment flow has
     * returned. The SDK's response is then completed with the values echoed back and either
     * validated with the server or stored locally.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!PaymentRequest.getInstance().getPaymentId().equals("")) {
            ObjectMapper objectMapper = new ObjectMapper();
            Toast.makeText(getApplicationContext(), "Your Payment Id :"
                    + PaymentRequest.getInstance().getPaymentId(), Toast.LENGTH_SHORT).show();
            try {
                EBSHDFCResponseDTO ebshdfcResponseDTO = objectMapper.readValue(PaymentRequest.getInstance().getPaymentResponse(),
                        new TypeReference<EBSHDFCResponseDTO>() {
                        });
                ArrayList<HashMap<String, String>> customerParameters = PaymentRequest.getInstance().getCustomPostValues();
                // Copies back the three custom values callEbsKit set, so the validation request
                // carries the invoice number, transaction reference and gateway type.
                for (HashMap<String, String> customerParameter : customerParameters) {
                    Set<String> customKeys = customerParameter.keySet();
                    for (String stringKey : customKeys) {
                        switch (stringKey) {
                            case "paymentType":
                                ebshdfcResponseDTO.setPaymentType(GATEWAY.valueOf(customerParameter.get(stringKey)));
                                break;
                            case "invoice_refno":
                                ebshdfcResponseDTO.setInvoiceRefNo(customerParameter.get(stringKey));
                                break;
                            case "transactionr_refno":
                                ebshdfcResponseDTO.setTransactionRefNo(customerParameter.get(stringKey));
                                break;
                        }
                    }
                }
                // Nulls the SDK's static request after its values have been read.
                PaymentRequest.paymentrequest = null;
                Log.e("Payment Response", objectMapper.writeValueAsString(ebshdfcResponseDTO));
                // With a connection, the transaction is posted for validation and the reply is
                // handled under "validateTransaction". Without one, it is converted and saved in
                // SQLite, then MyDonationsActivity is opened.
                if (CommonUtils.isInternetOn(this)) {
                    AsyncCommon asyncCommon = new AsyncCommon(this, "validateTransaction", this);
                    asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                    asyncCommon.setUrl(URLConstants.DonationConstants.VALIDATE_PAYMENT_TRANSACTION);
                    asyncCommon.setRequestObject(ebshdfcResponseDTO);
                    VolleyLoader.getInstance().execute(asyncCommon);
                } else {
                    AWGPSqliteHelper awgpSqliteHelper = AWGPSqliteHelper.getInstance(this);
                    try {
                        donationHandler = new DonationHandler(awgpSqliteHelper.getReadableDatabase(), awgpSqliteHelper.getWritableDatabase());
                        donationHandler.saveDonation(DonationAssembler.convertEBSHDFCDTOTODonation(ebshdfcResponseDTO));
                        Intent intent = new Intent(this, MyDonationsActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG,e.toString());
                    }

                }

            } catch (IOException e) {
                Log.e(TAG ,e.toString());
            }
            // Runs whenever a payment id was present, even when parsing the response failed, so
            // the form is never shown again after a payment.
            finish();
        }
    }


    /**
     * Keeps the camera output URI across recreation so that a photo taken while the activity was
     * destroyed can still be found.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mCapturedImageURI", mCapturedImageURI);
    }

    /**
     * Releases the static view only when it still belongs to this instance, so a newer instance's
     * view is not cleared.
     */
    @Override
    protected void onDestroy() {
        if (depositDateText != null && depositDateText.getContext() == this) {
            depositDateText = null;
        }
        super.onDestroy();
    }

    /**
     * Called from processResponse after the upload, when imageURI already holds the remote URL.
     * Builds the donation and posts it under POSTDONATIONOFFLINE; validation errors become toasts
     * carrying their message.
     */
    private void requestOfflineDonation() {
        try {
            DonationDTO donationDTO = setDonateOnlineRequestValues();
            if (donationDTO != null) {
                AsyncCommon asyncCommon = new AsyncCommon(this, "POSTDONATIONOFFLINE", this);
                asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                asyncCommon.setUrl(URLConstants.DonationConstants.POST_DONATION);
                asyncCommon.setRequestObject(donationDTO);
                VolleyLoader.getInstance().execute(asyncCommon);
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds the type spinner and both parallel lists. The general type is inserted at position
     * 0 with a null detail, and every other type adds one entry per detail. For example, with A
     * (details a1, a2), then General, then B (b1), the spinner shows general, a1, a2, b1 and the
     * type list becomes General, A, A, B.
     */
    private void processDonationTypeResponse(String response, ObjectMapper objectMapper) throws IOException {
        if (!handleError(response, objectMapper)) {
            lstDonationTypeDTO = objectMapper.readValue(response, new TypeReference<List<DonationTypeDTO>>() {
            });
            ArrayAdapter<String> donationTypeArrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item);
            // Clearing first keeps the lists the same length as the new adapter if this reply is
            // handled more than once.
            spinnerDonationTypes.clear();
            spinnerDonationDetails.clear();

            for (DonationTypeDTO donationTypeDTO : lstDonationTypeDTO) {

                String strGeneralSid = donationTypeDTO.getSid();
                if (strGeneralSid.equalsIgnoreCase(getString(R.string.donation_type_general_sid))) {
                    donationTypeArrayAdapter.insert(getString(R.string.donation_general), 0);
                    spinnerDonationTypes.add(0, donationTypeDTO);
                    spinnerDonationDetails.add(0, null);
                    // The general type contributes a single entry, whatever details it has.
                    continue;
                }
                List<DonationTypeHasDetailDTO> lstDonationTypeHasDetailDTO = donationTypeDTO.getDonationTypeHasDetail();
                for (DonationTypeHasDetailDTO donationTypeHasDetailDTO : lstDonationTypeHasDetailDTO) {
                    spinnerDonationTypes.add(donationTypeDTO);
                    spinnerDonationDetails.add(donationTypeHasDetailDTO);
                    // The detail's language field is looked up as a string resource name. If such
                    // a resource exists, its text is shown; otherwise the raw detail text is
                    // shown. A type with an empty detail list adds no entry.
                    final int identifier = this.getResources().getIdentifier(donationTypeHasDetailDTO.getLanguage(), "string", this.getPackageName());
                    if (identifier != 0) {
                        donationTypeArrayAdapter.add(getString(identifier));
                    } else {
                        donationTypeArrayAdapter.add(donationTypeHasDetailDTO.getDetail());
                    }
                }
            }
            donationTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDonationTypeReason.setAdapter(donationTypeArrayAdapter);
        }
    }

    /**
     * Fills the currency spinner in the same order as lstCurrencyCodeDTO, so each spinner position
     * maps to the matching index there.
     */
    private void processCurrenyCodeResponse(String response, ObjectMapper objectMapper) throws IOException {
        if (!handleError(response, objectMapper)) {
            lstCurrencyCodeDTO = objectMapper.readValue(response, new TypeReference<List<CurrencyCodeDTO>>() {
            });

            ArrayAdapter<String> currencyCodeDTOArrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item);

            for (CurrencyCodeDTO currencyCode : lstCurrencyCodeDTO) {
                currencyCodeDTOArrayAdapter.add(currencyCode.getCurrencyCode());
            }
            currencyCodeDTOArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCurrencyList.setClickable(false);
            spinnerCurrencyList.setAdapter(currencyCodeDTOArrayAdapter);
        }
    }

    /**
     * Returns true, after a toast, when the reply contains "errorMessage" (parsed as
     * CommonErrorCode) or the HTML marker, and false for any other reply. A malformed error body
     * throws IOException to the caller.
     */
    private boolean handleError(final String response, ObjectMapper objectMapper) throws IOException {
        boolean isServerError = false;
        if (response.contains("errorMessage")) {
            CommonErrorCode commonErrorCode = objectMapper.readValue(response, new TypeReference<CommonErrorCode>() {
            });
            Toast.makeText(this, commonErrorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            isServerError = true;

        } else if (response.contains(HTML_BASE_CODE)) {
            Toast.makeText(this, getString(R.string.server_is_stopped), Toast.LENGTH_LONG).show();
            isServerError = true;
        }
        return isServerError;
    }

    /**
     * Builds a new dialog on every call and points the activity's edit-text and spinner fields at
     * its views; the submit and cancel handlers read those fields.
     */
    protected void showBehalfDetailsDialog(final RadioButton radioButtonMyself,
                                           final TextView txtViewOnBehalfName) {
        final Dialog dialogOtherDetails = new Dialog(this);

        dialogOtherDetails.setContentView(R.layout.on_behalf_modal);
        editTxtOtherPersonName = (EditText) dialogOtherDetails
                .findViewById(R.id.editTxtOtherPersonName);


        spinnerOtherPersonRelationShip = (Spinner) dialogOtherDetails
                .findViewById(R.id.spinnerOtherPersonRelationShip);

        // The relationship spinner must have its adapter before submit calls getSelectedItem.
        setRealtionShipSpinnerItem();

        editTxtOtherPersonEmail = (EditText) dialogOtherDetails
                .findViewById(R.id.editTxtOtherPersonEmail);
        editTxtOtherPersonPhoneNum = (EditText) dialogOtherDetails
                .findViewById(R.id.editTxtOtherPersonPhoneNum);

        Button btnCancel = (Button) dialogOtherDetails
                .findViewById(R.id.btnCancel);

        Button btnSubmit = (Button) dialogOtherDetails
                .findViewById(R.id.btnSubmit);

        // Prefills name, email and phone from the last accepted details; the relationship spinner
        // starts again at its first item.
        if (donationHasOnbehalfPersonDetailDTO != null) {
            editTxtOtherPersonName.setText(donationHasOnbehalfPersonDetailDTO.getName());
            editTxtOtherPersonEmail.setText(donationHasOnbehalfPersonDetailDTO.getEmail());
            editTxtOtherPersonPhoneNum.setText(donationHasOnbehalfPersonDetailDTO.getPhoneNumber());
        }

        dialogOtherDetails.setTitle(R.string.on_behalf_of);
        dialogOtherDetails.setCancelable(true);

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new object is built on every submit and checked by
                // validateDonationOnBehalfPersonDetail, which signals failure by throwing an
                // exception whose message is a code.
                donationHasOnbehalfPersonDetailDTO = new DonationHasOnbehalfPersonDetailDTO();
                donationHasOnbehalfPersonDetailDTO.setName(editTxtOtherPersonName.getText().toString());
                donationHasOnbehalfPersonDetailDTO.setRelationship(spinnerOtherPersonRelationShip.getSelectedItem().toString());
                donationHasOnbehalfPersonDetailDTO.setEmail(editTxtOtherPersonEmail.getText().toString());
                donationHasOnbehalfPersonDetailDTO.setPhoneNumber(editTxtOtherPersonPhoneNum.getText().toString());
                try {
                    DonationHasOnbehalfPersonDetailDTO.validateDonationOnBehalfPersonDetail(donationHasOnbehalfPersonDetailDTO);
                    txtViewOnBehalfName.setText(donationHasOnbehalfPersonDetailDTO.getName());
                    relativeLayoutBehalfDetail.setVisibility(View.VISIBLE);
                    onbehalfDetailsCard.setVisibility(View.VISIBLE);
                    if (dialogOtherDetails.isShowing()) {
                        dialogOtherDetails.dismiss();
                    }

                } catch (DonationOnBehalfException e) {
                    // Clearing the field means an invalid submit also discards earlier accepted
                    // details. The dialog stays open and the request builder rejects "other" until
                    // a valid submit.
                    donationHasOnbehalfPersonDetailDTO = null;
                    String msg = getString(R.string.validation_failed);
                    // Maps each validation code to its message; an unrecognized code keeps the
                    // generic validation_failed text.
                    switch (e.getMessage()) {
                        case "DN_NAME":
                            msg = getString(R.string.enter_name);
                            break;
                        case "DN_EMAIL":
                            msg = getString(R.string.enter_valid_email);
                            break;
                        case "DN_PH":
                            msg = (getString(R.string.enter_valid_phonenumber));
                            break;
                        case "DN_RELATION":
                            msg = (getString(R.string.select_relationship));
                            break;
                    }
                    Toast.makeText(dialogOtherDetails.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only this button reverts the radio. A back-press cancel leaves it on "other", and the
        // request builder then refuses the form until details are submitted.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (donationHasOnbehalfPersonDetailDTO == null) {
                    // Checking "myself" also fires OnBehalfRadioSelectListener, which hides the
                    // same views.
                    radioButtonMyself.setChecked(true);
                    relativeLayoutBehalfDetail.setVisibility(View.GONE);
                    onbehalfDetailsCard.setVisibility(View.GONE);
                } else {
                    relativeLayoutBehalfDetail.setVisibility(View.VISIBLE);
                    onbehalfDetailsCard.setVisibility(View.VISIBLE);
                }
                if (dialogOtherDetails.isShowing()) {
                    dialogOtherDetails.dismiss();
                }
            }
        });
        dialogOtherDetails.show();
    }


    /**
     * Fills the relationship spinner from the relationships string array, in array order.
     */
    private void setRealtionShipSpinnerItem() {
        String[] relationShipItems = getResources().getStringArray(
                R.array.relationships);

        ArrayAdapter<String> relationReadOnlyAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item);

        relationReadOnlyAdapter.addAll(relationShipItems);

        relationReadOnlyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOtherPersonRelationShip.setAdapter(relationReadOnlyAdapter);
    }

    /**
     * Validates the amount first, then requires a receipt, names the file by payment mode,
     * disables the button and starts the upload. The donation itself is posted later, from
     * processResponse, once the upload URL arrives.
     */
    private void processOfflineDonation() {
        try {
            setDonationAmount();
            if (!CommonUtils.isEmpty(imageURI)) {
                try {
                    String custName;
                    String chequeNo;
                    FileDetailsDTO fileDetailsDTO = new FileDetailsDTO();
                    // Takes everything from the last dot onward, including the dot: for
                    // "/x/receipt.jpg" that is ".jpg". A path with no dot makes substring throw,
                    // which the catch below turns into a toast.
                    String fileNameExtension = imageURI.substring(imageURI.lastIndexOf("."), imageURI.length());
                    String dateInString = new SimpleDateFormat(pattern).format(new Date());
                    // Cash with a saved name "A B" gives the name I_CASH_AB_ followed by the
                    // dd-MM-yyyy date and an underscore. Both branches need bank details to have
                    // been entered.
                    if (paymentMode == 1 && transactionChequeDetailDTO != null) {
                        custName = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name").replaceAll("\\s+", "");
                        fileDetailsDTO.setFileName(CASH_FILENAME_SYNTAX + custName.trim() + "_" + dateInString + "_");
                    } else if (paymentMode == 2 && transactionChequeDetailDTO != null) {
                        chequeNo = (transactionChequeDetailDTO.getChequeNo()).replaceAll("\\s+", "");
                        fileDetailsDTO.setFileName(CHEQUE_FILENAME_SYNTAX + chequeNo.trim() + "_" + dateInString + "_");
                    } else {
                        // No payment mode chosen, or no bank details: the message is shown by the
                        // inner catch and nothing is uploaded.
                        throw new Exception(getString(R.string.select_payment_mode));
                    }
                    fileDetailsDTO.setExtension(fileNameExtension);
                    fileDetailsDTO.setContentType(ONLY_IMAGE);
                    fileDetailsDTO.setFileType(FILE_TYPE);
                    fileDetailsDTO.setFilePath(imageURI);
                    // The button stays disabled until processResponse receives the upload URL; a
                    // failed upload that never calls back leaves it disabled.
                    btnDonate.setText(getString(R.string.processing));
                    btnDonate.setEnabled(false);
                    (GCSUploader.getInstance(this, TAG))
                            .uploadFile(imageURI, "donation", fileDetailsDTO);
                } catch (Exception exception) {
                    Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.receipt_image_upload), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the DonationDTO for both modes, throwing an exception whose message the callers toast
     * when the amount, on-behalf details or other required input is missing.
     */
    private DonationDTO setDonateOnlineRequestValues() throws Exception {
        // The banner's visibility, set by handleDonationPaymentGatewayResponse, is reused here as
        // the test-gateway flag.
        if(donationTestInfoMessage.getVisibility()==View.VISIBLE){
            Toast.makeText(this,"Donation payment is in test mode,amount will not be deducted.",Toast.LENGTH_SHORT).show();
        }
        EditText editTxtDonationMsg = (EditText) findViewById(R.id.editTxtDonationMsg);
        DonationDTO donationDTO = new DonationDTO();

        // Without a preselected type, the spinner position indexes both parallel lists. The
        // general entry has a null detail and so sends no reason sid.
        if (selectedDonationType == null) {
            int selectedPosition = spinnerDonationTypeReason.getSelectedItemPosition();
            donationDTO.setDonationTypeSid(spinnerDonationTypes.get(selectedPosition).getSid());
            DonationTypeHasDetailDTO selectedDonationTypeHasDetailDTO = spinnerDonationDetails.get(selectedPosition);
            if (selectedDonationTypeHasDetailDTO != null) {
                donationDTO.setDonationReasonSid(selectedDonationTypeHasDetailDTO.getSid());
            }

        } else {
            // A preselected type always sends its sid, and sends the sid of its first detail as
            // the reason when it has any details.
            donationDTO.setDonationTypeSid(selectedDonationType.getSid());
            if (selectedDonationType.getDonationTypeHasDetail() != null && selectedDonationType.getDonationTypeHasDetail().size() > 0) {
                donationDTO.setDonationReasonSid(selectedDonationType.getDonationTypeHasDetail().get(0).getSid());
            }
        }

        // Validates and parses the amount; the exception for an empty, non-numeric or below-1
        // amount reaches the caller.
        donationDTO.setAmount(setDonationAmount());

        // Offline donations carry the uploaded receipt URL and a fixed sid per mode. Any mode
        // other than 1 is sent as cheque, although processOfflineDonation only lets modes 1 and 2
        // reach this point.
        if (isOfflineDonation) {
            donationDTO.setRecieptUrl(imageURI);
            if (paymentMode == 1) {
                donationDTO.setPaymentModeName(CASH);
                donationDTO.setPaymentModeSid("CBFD092C7AD74CFA97103DFD9F1F52AFB9302F2389A44407BBECF06E123B4367");
            } else {
                donationDTO.setPaymentModeName(CHEQUE);
                donationDTO.setPaymentModeSid("F6BBBC5EBEB047CD9658CCC436E6460C268427FE9D404EC1A33EA678AC87FA89");
            }
            // The cheque details were non-null when processOfflineDonation started the upload, and
            // are only ever replaced by a new object, so this dereference is reached with a value.
            transactionChequeDetailDTO.setStatus(INTIATED_STATUS);
            transactionChequeDetailDTO.setIfscCode("");
            donationDTO.setTransactionChequeDetailDTO(transactionChequeDetailDTO);
            // The tag holds epoch milliseconds, set either to today in
            // setDonateOfflineScreenFunctionality or to the chosen day in DatePickerFragment.
            donationDTO.setDepositDate(new Timestamp((Long) depositDateText.getTag()));
        } else {
            donationDTO.setPaymentModeName(getString(R.string.online));
            donationDTO.setPaymentModeSid("15F9476F7B6F4508A65A7B264E4E5428B900AE885D4844BC8B6350BF6E574E70");
            PaymentDonationDTO paymentDonationDTO=new PaymentDonationDTO();
            // The domestic radio selects the domestic gateway; any other state, including nothing
            // checked, selects the international one.
            if(radioPaymentType.getCheckedRadioButtonId()==R.id.domestic){
                paymentDonationDTO.setPaymentType(GATEWAY.ebs_awgp_hdfc_domestic);
            }else{
                paymentDonationDTO.setPaymentType(GATEWAY.ebs_awgp_hdfc_international);
            }
            donationDTO.setPaymentDonationDTO(paymentDonationDTO);

        }

        //Setting Donate on behalf of Self or Other.
        if (radioGroupBehalfOf.getCheckedRadioButtonId() == R.id.radioBtnMyself) {
            donationDTO.setOnBehalfOf("myself");
        } else if (radioButtonOther.isChecked() && donationHasOnbehalfPersonDetailDTO != null) {
            donationDTO.setOnBehalfOf("other");
            donationDTO.setDonationHasOnbehalfPersonDetails(donationHasOnbehalfPersonDetailDTO);
        } else {
            // Reached when "other" is checked but no valid details were accepted; the caller
            // toasts this message.
            throw new DonationOnBehalfException(getString(R.string.enter_behalf_of_detail));
        }

        if (!CommonUtils.isEmpty(editTxtDonationMsg.getText().toString())) {
            donationDTO.setDonationMessage(editTxtDonationMsg.getText().toString());
        }

        // The currency spinner position indexes the parsed currency list, so the currency reply
        // must have arrived.
        CurrencyCodeDTO currencyCodeDTO = lstCurrencyCodeDTO.get(spinnerCurrencyList.getSelectedItemPosition());
        donationDTO.setCurrencyCodeSid(currencyCodeDTO.getSid());
        donationDTO.setProjectSid("A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476");
        donationDTO.setCreatedByCustomerSid(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        donationDTO.setCompanySid("2E95690A5F294D6589B85F29F6F2C749B27A2B7CF87F4BCAAAD409B25E824FCC");
        //Getting the city of the current location.
        donationDTO.setPostDonationLocation(CommonUtils.getLocation(this, "CITY").getCity());
        Log.e(TAG, new ObjectMapper().writeValueAsString(donationDTO));
        return donationDTO;
    }

    /**
     * Returns the parsed amount rather than setting anything. Empty input gives
     * enter_donation_amount, and non-numeric input or anything below 1 gives invalid_amount: "0.5"
     * is rejected and "1" passes. Both modes apply the same limit.
     */
    private double setDonationAmount() throws Exception {
        double totalAmount;
        if (CommonUtils.isEmpty(numberDecAmount.getText().toString())) {
            throw new Exception(getString(R.string.enter_donation_amount));
        }

        try {
            totalAmount = Double.parseDouble(numberDecAmount.getText().toString());
        } catch (NumberFormatException e) {
            throw new Exception(getString(R.string.invalid_amount));
        }

        if (isOfflineDonation && totalAmount >= 1) {
            return totalAmount;
        } else if (!isOfflineDonation && totalAmount >= 1) {
            return totalAmount;
        } else {
            throw new Exception(getString(R.string.invalid_amount));
        }
    }

    /**
     * If the extras carry POST_DONATION_KEY with a donation type, the spinner gets one locked item
     * and no type list is requested. In every other case the full list is requested.
     */
    protected void handlePostFeedDonation() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            if (data.getSerializable("POST_DONATION_KEY") != null) {
                PostFeedDonationDto postFeedDonationDto = (PostFeedDonationDto) data.getSerializable("POST_DONATION_KEY");
                selectedDonationType = postFeedDonationDto.getDonationTypeDTO();
                if (selectedDonationType == null) {
                    requestDonationTypes();
                    return;
                } else {
                    ArrayAdapter<String> donationReadOnlyAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item);
                    if (selectedDonationType.getDonationTypeHasDetail() != null &&
                            selectedDonationType.getDonationTypeHasDetail().size() != 0) {
                        try {
                            DonationTypeHasDetailDTO donationTypeHasDetailDTO =
                                    selectedDonationType.getDonationTypeHasDetail().get(0);
                            // Shows the first detail's text; a type with no details shows its own
                            // name instead.
                            donationReadOnlyAdapter.add(donationTypeHasDetailDTO.getDetail());
                        } catch (Exception e) {
                            // If reading the detail fails, the donate button is hidden, so no
                            // donation can be sent for this type.
                            btnDonate.setVisibility(View.GONE);
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        donationReadOnlyAdapter.add(selectedDonationType.getName());
                    }
                    donationReadOnlyAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerDonationTypeReason.setAdapter(donationReadOnlyAdapter);
                    // Disabled so the preselected type cannot be changed;
                    // setDonateOnlineRequestValues relies on selectedDonationType, not on the
                    // spinner.
                    spinnerDonationTypeReason.setEnabled(false);
                    return;
                }

            }
        }
        requestDonationTypes();
    }

    /**
     * Wires the offline-only parts: permissions, the receipt picker, the default deposit date and
     * the payment mode spinner.
     */
    @SuppressLint("SetTextI18n")
    private void setDonateOfflineScreenFunctionality() {
        final String[] requiredAppPermissions = {
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // Asks for storage, camera and internet permissions through BaseActivity's
        // checkAppPermissions with request code 14, before any receipt can be picked.
        checkAppPermissions(R.string.str_msg_apppermission_rationale_postfeedact, 14, requiredAppPermissions);
        RelativeLayout addReceiptRelativeLayout = (RelativeLayout) findViewById(R.id.add_receipt_relative_layout);
        addReceiptRelativeLayout.setOnClickListener(new DonateOnlineActivity.BtnUploadReceiptListener());

        //Setting Deposit date to today's date when the activity is created
        Calendar currentTime = Calendar.getInstance();
        // Shows today's date as day, full month name and year, and stores the millisecond value in
        // the tag, which becomes the deposit date unless the picker changes it.
        depositDateText.setText(currentTime.get(Calendar.DATE) + " " + new DateFormatSymbols().getMonths()[currentTime.get(Calendar.MONTH)]
                + " " + currentTime.get(Calendar.YEAR));
        depositDateText.setTag(currentTime.getTimeInMillis());

        paymentModeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner position indexes payment_mode_values, whose entry is parsed as the
                // mode number; modes 1 and 2 open the bank details dialog.
                String currentSelectedMode = getResources().getStringArray(R.array.payment_mode_values)[position];
                paymentMode = Integer.parseInt(currentSelectedMode);
                if (paymentMode == 1 || paymentMode == 2) {
                    showPaymentModeModalDialog();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a new bank details dialog each time and writes accepted values onto the bank detail
     * card in the activity layout. The cheque row is shown only for mode 2.
     */
    private void showPaymentModeModalDialog() {
        final Dialog dialogOtherDetails = new Dialog(this);

        dialogOtherDetails.setContentView(R.layout.donation_payment_mode_modal);
        final EditText editTxtBankName = (EditText) dialogOtherDetails.findViewById(R.id.editTxtBankName);
        final EditText editTxtBankBranch = (EditText) dialogOtherDetails.findViewById(R.id.editTxtBranch);
        final EditText editChequeNumber = (EditText) dialogOtherDetails.findViewById(R.id.editTxtChequeNumber);
        final RelativeLayout tableRowCheque = (RelativeLayout) dialogOtherDetails.findViewById(R.id.tableRowCheque);
        Button btnCancel = (Button) dialogOtherDetails.findViewById(R.id.payment_mode_cancel);
        btnCancel.setVisibility(View.GONE);
        Button btnSubmit = (Button) dialogOtherDetails.findViewById(R.id.payment_mode_submit);
        final CardView bankDetailCard = (CardView) findViewById(R.id.bank_detail_card);
        final TextView bankNameText = (TextView) findViewById(R.id.bank_name_text);
        final TextView branchNameText = (TextView) findViewById(R.id.bank_branch_detail_text);
        final TextView chequeNumberText = (TextView) findViewById(R.id.cheque_no_text);

        // Cash needs no cheque number, so both the input row and the card line for it are hidden.
        if (paymentMode == 1) {
            tableRowCheque.setVisibility(View.GONE);
            chequeNumberText.setVisibility(View.GONE);
        } else {
            tableRowCheque.setVisibility(View.VISIBLE);
            chequeNumberText.setVisibility(View.VISIBLE);
        }
        //Binding previously entered data.
        if (transactionChequeDetailDTO != null) {
            editTxtBankName.setText(transactionChequeDetailDTO.getBankName());
            editTxtBankBranch.setText(transactionChequeDetailDTO.getBranch());
            editChequeNumber.setText(transactionChequeDetailDTO.getChequeNo());
        }
        dialogOtherDetails.setTitle(R.string.bank_details);
        dialogOtherDetails.setCancelable(true);

        // Tapping the card reopens this dialog; the listener is set again on every call.
        bankDetailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentModeModalDialog();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The new object replaces the field before validation, so a failed submit
                    // leaves incomplete details in place. The toast explains the problem and the
                    // dialog stays open.
                    transactionChequeDetailDTO = new TransactionChequeDetailDTO();
                    transactionChequeDetailDTO.setBankName(editTxtBankName.getText().toString());
                    transactionChequeDetailDTO.setBranch(editTxtBankBranch.getText().toString());
                    transactionChequeDetailDTO.setChequeNo(editChequeNumber.getText().toString());

                    validateChequeDetail();

                    bankDetailCard.setVisibility(View.VISIBLE);
                    bankNameText.setText(transactionChequeDetailDTO.getBankName());
                    branchNameText.setText(transactionChequeDetailDTO.getBranch());
                    // The card shows the cheque_number label followed by the cheque number.
                    chequeNumberText.setText(getString(R.string.cheque_number) + transactionChequeDetailDTO.getChequeNo());


                    if (dialogOtherDetails.isShowing()) {
                        dialogOtherDetails.dismiss();
                    }

                } catch (Exception e) {
                    Toast.makeText(dialogOtherDetails.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A back-press or outside-touch cancel keeps the mode only if the card is shown and the
        // current details validate; otherwise the spinner returns to position 0.
        dialogOtherDetails.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (bankDetailCard != null && bankDetailCard.getVisibility() == View.VISIBLE && isChequeDetailValid()) {
                    paymentModeTypeSpinner.setSelection(paymentMode);
                } else {
                    paymentModeTypeSpinner.setSelection(0);
                }
            }
        });
        dialogOtherDetails.show();

    }

    /**
     * Turns validateChequeDetail's exception into a boolean for the cancel handler.
     */
    private boolean isChequeDetailValid() {
        try {
            validateChequeDetail();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Bank name and branch are always required, and the cheque number only in mode 2. It
     * dereferences transactionChequeDetailDTO, so callers must have set it.
     */
    private void validateChequeDetail() throws Exception {
        if (CommonUtils.isEmpty(transactionChequeDetailDTO.getBankName())) {
            throw new Exception(getString(R.string.enter_bank_name));
        } else if (CommonUtils.isEmpty(transactionChequeDetailDTO.getBranch())) {
            throw new Exception(getString(R.string.enter_branch_detail));
        } else if (paymentMode == 2 && CommonUtils.isEmpty(transactionChequeDetailDTO.getChequeNo())) {
            throw new Exception(getString(R.string.enter_cheque_no));
        }
    }

    /**
     * Handles the gallery pick (request 2888) and the camera capture (request 1888), storing a
     * file path in imageURI and showing a thumbnail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 2888 && resultCode == RESULT_OK) {
                // The picked URI is first checked for being non-empty, then replaced by the file
                // path that CameraUtils resolves from the same result.
                imageURI = data.getData().toString();
                if (!CommonUtils.isEmpty(imageURI)) {
                    image_layout_view.setVisibility(View.VISIBLE);
                    imageURI = CameraUtils.getImagePathFromGallery(DonateOnlineActivity.this, requestCode, resultCode, data)[0];
                    // Shows a 350 by 350 thumbnail of the chosen file.
                    final Bitmap thumb = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageURI), 350, 350);
                    imageReceiptView.setImageBitmap(thumb);
                    deleteTxt.setVisibility(View.VISIBLE);
                }
            }
            // The camera returns no data URI, so the path comes from the MediaStore entry created
            // before launch.
            if (requestCode == 1888 && resultCode == RESULT_OK && mCapturedImageURI != null) {
                image_layout_view.setVisibility(View.VISIBLE);
                imageURI = CommonUtils.getRealPathFromURI(this, mCapturedImageURI);
                final Bitmap thumb = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageURI), 350, 350);
                imageReceiptView.setImageBitmap(thumb);
                deleteTxt.setVisibility(View.VISIBLE);
            }
            // Runs after every result, including request codes other than the two image requests,
            // whenever a receipt path is held; the compressed file's path replaces imageURI.
            if (!CommonUtils.isEmpty(imageURI)) {
                imageURI = CameraUtils.compressImage(DonateOnlineActivity.this, imageURI);
            }
            // Hides the preview when the result carries neither a camera target nor intent data.
            if (mCapturedImageURI == null && data == null) {
                image_layout_view.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            //Toast this error and deselect the selected file.
            imageURI = null;
            // A null intent or data URI from the picker ends up in this handler, which clears the
            // selection and its preview.
            imageReceiptView.setImageResource(android.R.color.transparent);
            deleteTxt.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.decode_stream_failed), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Shows a DatePickerFragment, which writes the chosen date into depositDateText.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Loads the SDK's PaymentRequest singleton from the donation the server returned, then starts
     * the payment. The result comes back through onResume.
     */
    private void callEbsKit(DonationDTO donationDTO) {


        // Formats with two decimals in the US locale, so 100.5 becomes "100.50" with a dot,
        // whatever the device locale.
        PaymentRequest.getInstance().setTransactionAmount(
                String.format(Locale.US, "%.2f",donationDTO.getAmount()));
        PaymentRequest.getInstance().setAccountId(Integer.parseInt(donationDTO.getPaymentDonationDTO().getAccountId()));
        PaymentRequest.getInstance().setSecureKey(donationDTO.getPaymentDonationDTO().getSecureKey());
        PaymentRequest.getInstance().setReferenceNo(donationDTO.getPaymentDonationDTO().getTransactionReferenceNo());
        // Billing email and name come from the saved basic info; the address fields below are
        // fixed values.
        PaymentRequest.getInstance().setBillingEmail(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email"));
        PaymentRequest.getInstance().setFailureid("1");
        PaymentRequest.getInstance().setCurrency("INR");
        PaymentRequest.getInstance().setTransactionDescription(donationDTO.getPaymentDonationDTO().getTransactionReferenceNo());
        PaymentRequest.getInstance().setBillingName(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
        PaymentRequest.getInstance().setBillingAddress("1 Example Street, Sample Block");
        PaymentRequest.getInstance().setBillingCity("Example City");
        PaymentRequest.getInstance().setBillingPostalCode("000000");
        PaymentRequest.getInstance().setBillingState("Example State");
        PaymentRequest.getInstance().setBillingCountry("IND");
        PaymentRequest.getInstance().setBillingPhone("0000000000");
        PaymentRequest.getInstance().setFailuremessage(getResources().getString(R.string.payment_failure_message));
        PaymentRequest.getInstance().setLogEnabled("0");

        // A single map carries the invoice number, transaction reference and gateway type; the SDK
        // returns it, and onResume reads it back, converting the type with GATEWAY.valueOf.
        custom_post_parameters = new ArrayList<>();

        HashMap<String, String> hashpostvalues = new HashMap<>();
        hashpostvalues.put("invoice_refno",donationDTO.getPaymentDonationDTO().getInvoiceReferenceNo());
        hashpostvalues.put("transactionr_refno",donationDTO.getPaymentDonationDTO().getTransactionReferenceNo());
        hashpostvalues.put("paymentType",String.valueOf(donationDTO.getPaymentDonationDTO().getPaymentType()));
        custom_post_parameters.add(hashpostvalues);
        PaymentRequest.getInstance().setCustomPostValues(custom_post_parameters);

        // Starts the payment in live mode with SHA-512, using the account id and secure key the
        // server supplied together with HOST_NAME.
        EBSPayment.getInstance().init(DonateOnlineActivity.this, Integer.parseInt(donationDTO.getPaymentDonationDTO().getAccountId()), donationDTO.getPaymentDonationDTO().getSecureKey(), Config.Mode.ENV_LIVE, Config.Encryption.ALGORITHM_SHA512, HOST_NAME);
    }

    /**
     * Shows or hides the on-behalf card as the radio changes; choosing "other" opens the details
     * dialog.
     */
    protected class OnBehalfRadioSelectListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Clearing focus from the amount field fires its focus listener before any dialog
            // opens.
            numberDecAmount.clearFocus();
            if (checkedId == R.id.radioBtnMyself) {
                relativeLayoutBehalfDetail.setVisibility(View.GONE);
                onbehalfDetailsCard.setVisibility(View.GONE);
            } else {
                showBehalfDetailsDialog(radioButtonMyself, txtViewOnBehalfName);
            }
        }

    }

    /**
     * Static fragment that writes into the static depositDateText, both its text and the
     * millisecond tag used as the deposit date.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * Created when the fragment is, so the dialog opens at the current date and only the date
         * fields change: the stored time keeps the current time of day.
         */
        final Calendar c = Calendar.getInstance();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    android.R.style.Theme_Holo_Light_Dialog, this, year, month, day);
            // Limits the picker to today and earlier, so the deposit date cannot lie in the
            // future.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            return datePickerDialog;

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            c.set(Calendar.DATE, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            // The picker's month is zero-based, like the DateFormatSymbols month array, so month 0
            // shows January.
            depositDateText.setText(day + " "
                    + new DateFormatSymbols().getMonths()[month] + " " + year);
            depositDateText.setTag(c.getTimeInMillis());
        }
    }

    /**
     * Offline mode delegates to processOfflineDonation. Online mode builds the donation, posts it
     * under "postDonation" and blocks further clicks until processResponse re-enables the button.
     */
    public class DonateButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (isOfflineDonation) {
                    processOfflineDonation();
                } else {
                    DonationDTO donationDTO = setDonateOnlineRequestValues();
                    if (donationDTO != null) {
                        btnDonate.setClickable(false);
                        AsyncCommon asyncCommon = new AsyncCommon(DonateOnlineActivity.this, "postDonation", DonateOnlineActivity.this);
                        asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                        asyncCommon.setUrl(URLConstants.DonationConstants.POST_DONATION);
                        asyncCommon.setRequestObject(donationDTO);
                        VolleyLoader.getInstance().execute(asyncCommon);
                    }
                }
            } catch (IOException e) {
                Toast.makeText(DonateOnlineActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                // Validation errors thrown by the request builder are shown with their own
                // message, and nothing is sent.
                Toast.makeText(DonateOnlineActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Offers a dialog to pick the receipt from the gallery or take it with the camera; both
     * results arrive in onActivityResult.
     */
    public class BtnUploadReceiptListener implements View.OnClickListener {

        private static final String IMAGE_FILTER_TO_UPLOAD = "image/*";

        @Override
        public void onClick(View v) {
            final Dialog mDialog = new Dialog(DonateOnlineActivity.this);
            mDialog.setContentView(R.layout.photo_selection_custom_dialog_design);
            mDialog.setTitle(getString(R.string.upload_image_using));
            LinearLayout mSelect_From_Gallery = (LinearLayout) mDialog.findViewById(R.id.select_from_gallery_layout);
            LinearLayout mPhoto_From_Camera = (LinearLayout) mDialog.findViewById(R.id.take_photo_layout);

            mSelect_From_Gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                    // Picks a single image from external MediaStore images; a SecurityException
                    // from a missing permission becomes a toast.
                    Intent chooseIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    chooseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    chooseIntent.setType(IMAGE_FILTER_TO_UPLOAD);
                    try {
                        startActivityForResult(chooseIntent, 2888);
                    } catch (SecurityException e) {
                        Toast.makeText(v.getContext(), R.string.str_msg_gallerypermission_warn, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mPhoto_From_Camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, getString(R.string.new_picture));
                    values.put(MediaStore.Images.Media.DESCRIPTION, getString(R.string.from_your_camera));
                    // Inserts an empty MediaStore image entry to get a URI for the camera to write
                    // into. The URI is kept in mCapturedImageURI so that onActivityResult can
                    // resolve the file path.
                    mCapturedImageURI = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    try {
                        startActivityForResult(intent,
                                1888);
                    } catch (SecurityException e) {
                        Toast.makeText(v.getContext(), R.string.str_msg_camerapermission_warn, Toast.LENGTH_SHORT).show();
                    }
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }
}
