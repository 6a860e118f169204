/*
 * Shows the details of one donation, identified by a sid that arrives in the launching Intent
 * together with the toolbar title and subtitle. onCreate binds the views and shows or hides the
 * bank-deposit sections based on the subtitle. It then sends a GET through VolleyLoader; the reply
 * reaches processResponse, which parses it into the donationTransactionDetailDTO field and fills
 * the screen through setDonationDetailInfo and its helpers. When the donation has a receipt URL, a
 * second request fetches a signed download URL, whose image is displayed and kept as the view's
 * tag for enlarging. The stored DTO is handed to the receipt screen by the button, and the
 * displayed text feeds the support mail built from the options menu.
 */
package com.galtetro.awgp.activities.donation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galtetro.awgp.asynctask.ApplicationController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.ViewReceiptActivity;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.Constants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.DonationStatusDTO;
import com.galtetro.awgp.dto.DonationTransactionDetailDTO;
import com.galtetro.awgp.helper.CameraUtils;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.GCSDownloadAttributes;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Implements ICallBack so that VolleyLoader can hand the donation detail reply back to
 * processResponse.
 */
public class DonationTransactionDetailActivity extends BaseActivity implements
        ICallBack {
    /**
     * The first and third keys are request header names for the signed-URL call; DOWNLOAD_URL is
     * the key read from that call's JSON reply.
     */
    private static final String BUCKET_NAME = "bucketName";
    private static final String DOWNLOAD_URL = "downloadURL";
    private static final String OBJECT_PATH = "objectPath";
    /**
     * Token inside DONATION_TRANSACTION_DETAIL that is replaced with the donation sid before the
     * request is sent.
     */
    private static final String DONATION_SID_PLACEHOLDER = "{donationSid}";
    /**
     * Stays null until processResponse parses a detail reply; the support mail checks it to choose
     * where the status line comes from.
     */
    DonationTransactionDetailDTO donationTransactionDetailDTO = null;
    private TextView transactionId;
    private TextView transactionAmt;
    private TextView transactionDate;
    private Button downloadReceiptBtn;
    private SimpleDraweeView donationImageReceiptView;
    private String strTitle;
    private String strSubTitle;
    private String strDonationSid;
    private TextView onBehalfDetailName,
            relationshipLabelDetail, relationEmail, relationPhone,
            paymentModeType, bankNameText, bankBranchDetailText, chequeNo, donationMessageText;
    private RelativeLayout bankDetailsRelativeLayout;
    private CardView paymentModeCardiew;
    /**
     * Format pattern for the amount, giving two decimals, so 1500.5 is shown as "1500.50" after
     * the currency prefix.
     */
    private static final String DECIMAL_ROUND_OFF = "%.2f";
    private View divider;
    private CardView paymentModeCardView;
    private static final String TAG = DonationTransactionDetailActivity.class
            .getSimpleName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail_updated);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each extra is read as an Object and converted with toString, so the sender may pass any
        // type for title, donationSid and subtitle.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            strTitle = data.get("title").toString();
            strDonationSid = data.get("donationSid").toString();
            strSubTitle = data.get("subtitle").toString();
        }
        getSupportActionBar().setTitle(strTitle);
        getSupportActionBar().setSubtitle(strSubTitle);

        // Must run before the visibility switch below and before any response arrives, because
        // both use the view fields it assigns.
        initComponents();

        // A subtitle containing Constants.BANK_DEPOSIT turns on the bank details, the payment-mode
        // card and the receipt image; any other subtitle hides all three.
        if (strSubTitle.contains(Constants.BANK_DEPOSIT)) {
            bankDetailsRelativeLayout.setVisibility(View.VISIBLE);
            paymentModeCardiew.setVisibility(View.VISIBLE);
            donationImageReceiptView.setVisibility(View.VISIBLE);
        } else {
            bankDetailsRelativeLayout.setVisibility(View.GONE);
            paymentModeCardiew.setVisibility(View.GONE);
            donationImageReceiptView.setVisibility(View.GONE);
        }


        // "donationDetail" is the caller tag passed to processResponse, which does not branch on
        // it.
        AsyncCommon common = new AsyncCommon(this,
                "donationDetail", this);

        common.setRequestType(AsyncCommon.RequestType.GET);

        String donationDetailsURL = URLConstants.DonationConstants.DONATION_TRANSACTION_DETAIL;
        // Every occurrence of {donationSid} in the template is replaced, so a sid of "abc" turns
        // ".../{donationSid}" into ".../abc".
        donationDetailsURL = donationDetailsURL.replace(DONATION_SID_PLACEHOLDER, strDonationSid);

        common.setUrl(donationDetailsURL);
        // The request runs asynchronously, so the listener below is attached before any detail
        // data exists.
        VolleyLoader.getInstance().execute(common);
        // Opens ViewReceiptActivity with the title, subtitle, parsed DTO and the payment mode text
        // currently shown. It then finishes this screen, so Back does not return here.
        downloadReceiptBtn.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Intent i = new Intent(
                                                              DonationTransactionDetailActivity.this,
                                                              ViewReceiptActivity.class);

                                                      i.putExtra("title", strTitle);
                                                      i.putExtra("subtitle", strSubTitle);
                                                      i.putExtra("donationDetail",
                                                              donationTransactionDetailDTO);
                                                      i.putExtra("PAYMENT_MODE", paymentModeType.getText());
                                                      startActivity(i);
                                                      DonationTransactionDetailActivity.this.finish();
                                                  }
                                              }
        );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_donation_transaction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the contact_support item is handled here, and super.onOptionsItemSelected still
        // runs after the mail intent starts.
        if (item.getItemId() == R.id.contact_support) {
            String emailAddress = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email");
            StringBuffer emailMessage = new StringBuffer();
            // The mail body is built from the text currently on screen, so it shows whatever the
            // detail response filled in. The status line comes from the loaded donation status, or
            // from the receipt button text before the details arrive.
            emailMessage.append(getString(R.string.transaction) + " : " + transactionId.getText() + "\n")
                    .append(getString(R.string.date) + " : " + transactionDate.getText() + "\n").
                    append(getString(R.string.amount) + " : " + transactionAmt.getText() + "\n").
                    append(getString(R.string.status) + " : " + (donationTransactionDetailDTO != null
                            ? String.valueOf(donationTransactionDetailDTO.getDonationStatus().getName())
                            : downloadReceiptBtn.getText()) + "\n").
                    append(getString(R.string.payment_mode) + " : " + paymentModeType.getText() + "\n").
                    append(getString(R.string.donation_message_new) + " : " + donationMessageText.getText() + "\n").
                    append(getString(R.string.name) + " : " + onBehalfDetailName.getText() + "\n").
                    append(getString(R.string.email) + " : " + emailAddress + "\n");
            // The intent is pinned to a single mail package through setPackage. It is addressed to
            // both the support address and the user's email stored under Basic_Info.
            Intent it = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
            it.setPackage("com.google.android.gm");
            it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.donation_transaction_subject));
            it.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email), emailAddress});
            it.putExtra(Intent.EXTRA_TEXT, emailMessage.toString());

            it.setType("message/rfc822");
            startActivity(it);


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up every view this screen writes to; it depends on setContentView having already
     * inflated the layout.
     */
    private void initComponents() {
        donationImageReceiptView = (SimpleDraweeView) findViewById(R.id.donationImageReceiptView);
        transactionId = (TextView) findViewById(R.id.transactionId);
        transactionAmt = (TextView) findViewById(R.id.transactionAmt);
        transactionDate = (TextView) findViewById(R.id.transactionDate);
        downloadReceiptBtn = (Button) findViewById(R.id.downloadReceiptBtn);
        onBehalfDetailName = (TextView) findViewById(R.id.onbehalf_detail_name);
        relationshipLabelDetail = (TextView) findViewById(R.id.relationship_label_detail);

        relationEmail = (TextView) findViewById(R.id.relation_email);
        relationPhone = (TextView) findViewById(R.id.relation_phone);

        paymentModeType = (TextView) findViewById(R.id.paymentModeType);
        bankNameText = (TextView) findViewById(R.id.bankNameText);
        bankBranchDetailText = (TextView) findViewById(R.id.bank_branch_detail_text);
        chequeNo = (TextView) findViewById(R.id.cheque_no);
        donationMessageText = (TextView) findViewById(R.id.donationMessageText);
        bankDetailsRelativeLayout = (RelativeLayout) findViewById(R.id.bankDetailsRelativeLayout);
        paymentModeCardiew = (CardView) findViewById(R.id.paymentModeCardiew);
        divider = findViewById(R.id.divider);
    }

    /**
     * The caller tag is ignored, so every reply delivered here is treated as donation detail data.
     */
    @Override
    public void processResponse(final String caller, String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Any reply that contains the text "errorMessage" is parsed as CommonErrorCode and
            // shown as a toast, and nothing else on the screen changes. This check runs before the
            // empty check.
            if (response.contains("errorMessage")) {
                CommonErrorCode er = mapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                Toast.makeText(this, er.getErrorMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // An empty reply only shows the no_details toast, leaving donationTransactionDetailDTO
            // as it was.
            if (CommonUtils.isEmpty(response)) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_details),
                        Toast.LENGTH_SHORT).show();
            } else {
                donationTransactionDetailDTO = mapper.readValue(response, DonationTransactionDetailDTO.class);
                setDonationDetailInfo(donationTransactionDetailDTO);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.e("Internal error :", ioe.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Starts the receipt-URL request first, which completes later on its own callbacks. The text
     * fields are then filled synchronously from the parsed DTO.
     */
    private void setDonationDetailInfo(DonationTransactionDetailDTO donationTransactionDetailDTO) {


        if (!CommonUtils.isEmpty(donationTransactionDetailDTO.getRecieptUrl())) {
            getDonationReceiptGCSSignedURL(donationTransactionDetailDTO);
        }

        // The click passes the view's tag to enlargeGroupImage. The tag is only set once the
        // signed-URL reply arrives, so a click before that passes whatever tag the view already
        // had.
        donationImageReceiptView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            CameraUtils.enlargeGroupImage(
                                                                    DonationTransactionDetailActivity.this, v.getTag());
                                                        }
                                                    }
        );

        // The transaction id is filled only when the DTO carries a transaction; otherwise the
        // field keeps its current text.
        if (donationTransactionDetailDTO.getTransaction() != null) {
            transactionId.setText(donationTransactionDetailDTO.getTransaction().getTransGeneratedId());
        }

        // The amount is prefixed with the Rs string and formatted with DECIMAL_ROUND_OFF.
        transactionAmt.setText(getString(R.string.Rs) + (String.format(DECIMAL_ROUND_OFF, donationTransactionDetailDTO.getAmount())));

        // The status decides the receipt button's label and whether it is enabled; see
        // setDonationStatus.
        setDonationStatus(donationTransactionDetailDTO.getDonationStatus().getName());
        setDonationCustomerDetail(donationTransactionDetailDTO);
        setPaymentModeTransactionDetail(donationTransactionDetailDTO);


        donationMessageText.setText(donationTransactionDetailDTO.getDonationMessage());
        // The deposit date's millisecond time is formatted as day/month/year with 24-hour time,
        // for example 05/03/2020 14:07:09.
        transactionDate.setText(CommonDateUtils.getDate(
                donationTransactionDetailDTO.getDepositDate().getTime(), "dd/MM/yyyy HH:mm:ss"));

    }

    /**
     * The presence of cheque detail selects the branch. Without it the mode is shown as online and
     * the bank fields are left untouched. With it, the payment mode sid chooses cheque or cash,
     * and any other sid leaves all four fields as they were.
     */
    private void setPaymentModeTransactionDetail(DonationTransactionDetailDTO donationTransactionDetailDTO) {

        String paymentModeSid;
        if (donationTransactionDetailDTO.getTransactionChequeDetail() != null) {

            paymentModeSid = donationTransactionDetailDTO.getPaymentMode().getSid();
            switch (paymentModeSid) {
                // cheque payment mode
                case "F6BBBC5EBEB047CD9658CCC436E6460C268427FE9D404EC1A33EA678AC87FA89":
                    paymentModeType.setText(getString(R.string.cheque));
                    bankNameText.setText(donationTransactionDetailDTO.getTransactionChequeDetail().getBankName());
                    bankBranchDetailText.setText(donationTransactionDetailDTO.getTransactionChequeDetail().getBranch());
                    // Only the cheque case fills the cheque number, appended directly after the
                    // cheque_number label string; the cash case sets just the bank name and
                    // branch.
                    chequeNo.setText(getString(R.string.cheque_number) + donationTransactionDetailDTO.getTransactionChequeDetail().getChequeNo());
                    break;
                // cash payment mode
                case "CBFD092C7AD74CFA97103DFD9F1F52AFB9302F2389A44407BBECF06E123B4367":
                    paymentModeType.setText(getString(R.string.cash));
                    bankNameText.setText(donationTransactionDetailDTO.getTransactionChequeDetail().getBankName());
                    bankBranchDetailText.setText(donationTransactionDetailDTO.getTransactionChequeDetail().getBranch());
                    break;


                default:
                    break;
            }
        } else {
            paymentModeType.setText(getString(R.string.online));

        }


    }

    /**
     * An onBehalfOf value equal to "other", ignoring case, shows the on-behalf person's name,
     * relationship, email and phone. Any other value shows the creating customer's name with the
     * "myself" label and hides the phone, email and divider.
     */
    private void setDonationCustomerDetail(DonationTransactionDetailDTO donationTransactionDetailDTO) {

        if (donationTransactionDetailDTO.getOnBehalfOf().equalsIgnoreCase("other")) {
            relationPhone.setVisibility(View.VISIBLE);
            relationEmail.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            onBehalfDetailName.setText(donationTransactionDetailDTO.getDonationHasOnbehalfPersonDetails().getName());
            relationshipLabelDetail.setText(donationTransactionDetailDTO.getDonationHasOnbehalfPersonDetails().getRelationship());
            relationEmail.setText(donationTransactionDetailDTO.getDonationHasOnbehalfPersonDetails().getEmail());
            relationPhone.setText(donationTransactionDetailDTO.getDonationHasOnbehalfPersonDetails().getPhoneNumber());

        } else {
            onBehalfDetailName.setText(donationTransactionDetailDTO.getCreatedByCustomer().getName());
            relationshipLabelDetail.setText(getString(R.string.myself));
            relationPhone.setVisibility(View.GONE);
            relationEmail.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }
    }

    /**
     * Only APPROVED and SUCCESS enable the button with the view-receipt label. Each other listed
     * status disables it and shows that status instead. A constant not listed here leaves the
     * button as it was.
     */
    private void setDonationStatus(DonationStatusDTO.DonationStatusNameDTO status) {
        switch (status) {
            case APPROVED:
                downloadReceiptBtn.setText(getString(R.string.view_donation_receipt));
                downloadReceiptBtn.setEnabled(true);
                break;
            case FAILURE:
                downloadReceiptBtn.setText(getString(R.string.donation_failed));
                downloadReceiptBtn.setEnabled(false);
                break;
            case INITIATED:
                downloadReceiptBtn.setText(getString(R.string.donation_initiated));
                downloadReceiptBtn.setEnabled(false);
                break;
            case PROCESSED:
                downloadReceiptBtn.setText(getString(R.string.donation_processed));
                downloadReceiptBtn.setEnabled(false);
                break;
            case PROCESSING:
                downloadReceiptBtn.setText(getString(R.string.donation_processing));
                downloadReceiptBtn.setEnabled(false);
                break;
            case SUCCESS:
                downloadReceiptBtn.setText(getString(R.string.view_donation_receipt));
                downloadReceiptBtn.setEnabled(true);
                break;
        }


    }

    /**
     * Splits the stored receipt URL into a bucket name and an object path, which are sent as
     * request headers rather than in the URL.
     */
    private void getDonationReceiptGCSSignedURL(DonationTransactionDetailDTO donationTransactionDetailDTO) {
        final GCSDownloadAttributes gcsDownloadAttributes = CommonUtils.splitGCSAttachmentURL(donationTransactionDetailDTO.getRecieptUrl());

        // This request goes on the app's Volley queue rather than through VolleyLoader, so its
        // reply comes back through the listeners below, not processResponse.
        RequestQueue queue = ApplicationController.getInstance().getRequestQueue();
        StringRequest getRequest = new StringRequest(Request.Method.GET, URLConstants.Attachment.GCS_DOWNLOAD_SIGNATURE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // An empty reply is ignored silently: no image is set and no toast is
                            // shown.
                            if (!CommonUtils.isEmpty(response)) {
                                ObjectMapper mapper = new ObjectMapper();
                                Map<String, String> resp = mapper.readValue(response, new TypeReference<Map<String, String>>() {
                                });
                                // The same download URL is used both to load the image and as the
                                // view's tag, so the click handler enlarges the image being shown.
                                donationImageReceiptView.setImageURI(Uri.parse(resp.get(DOWNLOAD_URL)));
                                donationImageReceiptView.setTag(Uri.parse(resp.get(DOWNLOAD_URL)));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                            Toast.makeText(DonationTransactionDetailActivity.this,
                                    getString(R.string.error_loading_receipt), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport or HTTP error shows the same toast as a bad reply;
                        // String.valueOf keeps the log call working when the message is null.
                        Log.e(TAG, String.valueOf(error.getMessage()));
                        Toast.makeText(DonationTransactionDetailActivity.this,
                                getString(R.string.error_loading_receipt), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(BUCKET_NAME, gcsDownloadAttributes.getBucketName());
                headers.put(OBJECT_PATH, gcsDownloadAttributes.getFilePath());
                return headers;
            }
        };
        // Adding the request to the queue sends it; its listeners run later, after
        // setDonationDetailInfo has returned.
        queue.add(getRequest);
    }

}
