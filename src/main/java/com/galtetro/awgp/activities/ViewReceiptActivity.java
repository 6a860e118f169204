/*
 * Shows a donation receipt built from a transaction passed in the launching intent, and lets the
 * user save or send it. onCreate fills the name, amount, amount in words, serial number, payment
 * mode and reason from the intent extras. It then starts an asynchronous profile request, and
 * processResponse later fills in the address. The menu actions copy the rendered receipt layout
 * into a bitmap and write it under an AWGP folder on external storage, as a JPEG or as a one-page
 * PDF. They then post a notification for the saved file or hand the PDF to an email app.
 */
package com.galtetro.awgp.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.activities.donation.DonationTransactionDetailActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.DonationTransactionDetailDTO;
import com.galtetro.awgp.dto.UserProfileDTO;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.EnglishNumberToWords;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ViewReceiptActivity extends BaseActivity implements ICallBack {

    private static final String GET_PROFILE_DETAILS = "GET_PROFILE_DETAILS";
    /**
     * Permissions passed to checkAppPermissions in onCreate; storage access is needed before any
     * of the menu actions can write the receipt files.
     */
    private String[] requiredAppPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private String strTitle;
    private String strSubTitle;
    private DonationTransactionDetailDTO donationDetail;
    private TextView nameTextView, rupeesTextView, amountTextView, serial_number_text;
    private TextView addressTextView;
    /**
     * Suffix for the amount in words; the leading spaces separate it from the number words
     * produced by EnglishNumberToWords.
     */
    private static final String RUPEES_ONLY = "   rupees only";
    private TextView textViewReceiptPaymentMode;
    private TextView textViewDonationReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_receipt);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The request code 14 identifies this permission request to BaseActivity; the screen keeps
        // setting itself up without waiting for the result.
        checkAppPermissions(
                R.string.str_msg_apppermission_rationale_postfeedact,
                14, requiredAppPermissions);

        // The extras must contain "title", "subtitle" and "donationDetail". The first two are read
        // through toString, so a missing key fails here rather than showing a blank field.
        Bundle data = getIntent().getExtras();
        strTitle = data.get("title").toString();
        strSubTitle = data.get("subtitle").toString();
        donationDetail = (DonationTransactionDetailDTO) data.get("donationDetail");
        nameTextView = (TextView) findViewById(R.id.name_text);
        addressTextView = (TextView) findViewById(R.id.address_text);
        rupeesTextView = (TextView) findViewById(R.id.rupees_text);
        amountTextView = (TextView) findViewById(R.id.amount_textview);
        serial_number_text = (TextView) findViewById(R.id.serial_number_text);
        textViewReceiptPaymentMode = (TextView) findViewById(R.id.textViewReceiptPaymentMode);
        textViewDonationReason = (TextView) findViewById(R.id.textViewDonationReason);
        // The printed name depends on who the donation was made for: an onBehalfOf of "other", in
        // any letter case, shows the on-behalf person, and anything else shows the creating
        // customer. getOnBehalfOf must be non-null for this comparison.
        if (donationDetail.getOnBehalfOf().equalsIgnoreCase("other")) {
            nameTextView.setText(donationDetail.getDonationHasOnbehalfPersonDetails().getName());
        } else {
            nameTextView.setText(donationDetail.getCreatedByCustomer().getName());
        }
        // Shows the amount with two decimals, so 1250.5 becomes "1250.50    rupees only".
        amountTextView.setText(String.format("%.2f", donationDetail.getAmount()) + "    rupees only");
        serial_number_text.setText("#" + donationDetail.getTransaction().getTransGeneratedId());
        textViewReceiptPaymentMode.setText(data.getString("PAYMENT_MODE"));
        // An empty subtitle, or one that equals "Online", is not a useful reason, so the title is
        // shown as the reason instead; any other subtitle is shown as it is.
        String donationReason = data.getString("subtitle");
        if (CommonUtils.isEmpty(donationReason) || donationReason.equalsIgnoreCase("Online")) {
            textViewDonationReason.setText(data.getString("title"));
        } else {
            textViewDonationReason.setText(donationReason);
        }
        setRupeesText(donationDetail.getAmount());
        getSupportActionBar().setTitle(strTitle);
        getSupportActionBar().setSubtitle(strSubTitle);
        // The address is not in the transaction, so it is fetched separately and filled in when
        // processResponse runs. Until then the address view keeps its layout text.
        setAddress();
        // Up navigation opens the transaction detail screen again with the same title, subtitle
        // and donation sid, then finishes this one. Going back therefore does not return to the
        // receipt.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewReceiptActivity.this, DonationTransactionDetailActivity.class);
                intent.putExtra("title", strTitle);
                intent.putExtra("subtitle", strSubTitle);
                intent.putExtra("donationSid", donationDetail.getSid());
                startActivity(intent);
                finish();
            }

        });
    }

    /**
     * Sends a GET for the user profile without a loader. The result comes back through
     * processResponse under the GET_PROFILE_DETAILS key. Offline, only a toast is shown and the
     * address is never requested again on this screen.
     */
    private void setAddress() {
        AsyncCommon common = new AsyncCommon(this, GET_PROFILE_DETAILS, this);
        common.setRequestType(AsyncCommon.RequestType.GET);
        common.setLoaderRequired(false);
        // The customer and company sids saved under "Basic_Info" are paired with their query names
        // "customerSid" and "companySid", and getGetUrl adds them to the profile URL.
        NameValuePair valuePair = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"), "customerSid");
        NameValuePair valuePair1 = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "companySid"), "companySid");
        List<NameValuePair> valuePairs = new LinkedList<NameValuePair>();
        valuePairs.add(valuePair);
        valuePairs.add(valuePair1);
        String url = HttpCall.getGetUrl(URLConstants.GET_USER_PROFILE, valuePairs);
        common.setUrl(url);
        if (CommonUtils.isInternetOn(this)) {
            VolleyLoader.getInstance().execute(common);
        } else {
            Toast.makeText(this, R.string.NO_INTERNET, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the amount from donationDetail and truncates it to a whole number before converting it
     * to words, so paise are dropped. For example, 1250.75 becomes 1250, which is written in words
     * and followed by RUPEES_ONLY.
     */
    private void setRupeesText(Double amount) {

        rupeesTextView.setText(EnglishNumberToWords.convert(new Double(donationDetail.getAmount()).longValue()) + RUPEES_ONLY);
    }

    /**
     * Wraps a view intent for the file at the given path and MIME type in a PendingIntent. Using
     * the path's hashCode as the request code keeps PendingIntents for different files from
     * replacing one another in most cases.
     */
    private PendingIntent getDialogPendingIntent(String imagePath, String type) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + imagePath), type);
        startActivity(intent);
        return PendingIntent.getActivity(this, imagePath.hashCode(), intent, 0);
    }

    private PendingIntent getDialogPendingIntentEmail(String imagePath, String fileName) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, "receiver_email_address");
        email.putExtra(Intent.EXTRA_SUBJECT, "Donation Receipt - " + fileName);
        email.putExtra(Intent.EXTRA_TEXT, "Please find the donation receipt attachment");
        email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
        email.setType("application/pdf");
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(email);
        return PendingIntent.getActivity(this, imagePath.hashCode(), email, 0);
    }

    /**
     * Fits the image inside the page area that is left after all four margins. iText's scaleToFit
     * keeps the aspect ratio, so a wide receipt is limited by the page width. Exceptions are only
     * printed, so the caller still goes on to close the document.
     */
    private static void addImage(Document document, byte[] byteArray) {
        Image image = null;
        try {
            image = Image.getInstance(byteArray);
            float documentWidth = document.getPageSize().width() - document.leftMargin()
                    - document.rightMargin();
            float documentHeight = document.getPageSize().height() - document.topMargin()
                    - document.bottomMargin();
            image.scaleToFit(documentWidth, documentHeight);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            document.add(image);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * The bitmap is created with width first and then height, which is the reverse of the
     * parameter order. Its size comes from the arguments, not from the view's measured size.
     */
    public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            // does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the three item ids that onOptionsItemSelected sends to the
        // email, image and PDF actions.
        getMenuInflater().inflate(R.menu.menu_donation_receipt, menu);
        return true;
    }

    /**
     * Saves the receipt as it appears on screen as a JPEG, then posts a notification that opens
     * the file in an image viewer.
     */
    public void downloadImage() {
        // Capturing the image from the layout using cache.
        LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.receiptLayout);
        // The drawing cache is enabled only long enough to read it. createBitmap copies the
        // pixels, so the bitmap stays valid after the cache is turned off on the next line.
        relativeLayout.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(relativeLayout.getDrawingCache());
        relativeLayout.setDrawingCacheEnabled(false); // clear drawing cache

        // Creating a JPEG file.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // mkdir creates only the last folder and its result is not checked. If the folder cannot
        // be made, createNewFile below throws, and the catch block shows the failure toast.
        File fDir = new File(Environment.getExternalStorageDirectory() + File.separator + "AWGP");
        if (!fDir.exists()) {
            fDir.mkdir();
        }

        File file = null;

        try {
            // Adding the current time in milliseconds to the title gives each save its own name,
            // so saving the same receipt twice does not overwrite the first file.
            String fileName = strTitle + System.currentTimeMillis() + ".jpg";

            file = new File(fDir.getAbsolutePath() + File.separator + fileName);
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            Log.e("ViewReceiptActivity", "Error while saving receipt image", e);
            Toast.makeText(this, "Unable to save the receipt", Toast.LENGTH_SHORT).show();
            // On failure the method returns before posting a notification, so a notification is
            // only shown for a file that was written.
            return;
        }
        // Send notification about the image download.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setLocalOnly(true);
        mBuilder.setContentIntent(getDialogPendingIntent(file.getPath(), "image/*"));
        mBuilder.setContentTitle("Receipt Downloaded").setContentText("Downloaded as Image").
                setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.brand_logo)).setSmallIcon(R.drawable.download_complete);

        // Notification id 1 is shared with downloadPdf, so each new download replaces the previous
        // notification instead of adding another one.
        notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Saves the receipt as a single-page PDF holding the captured bitmap, then posts a download
     * notification.
     */
    public void downloadPdf() {

        // Capturing the image from the layout using cache.
        LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.receiptLayout);
        relativeLayout.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(relativeLayout.getDrawingCache());
        relativeLayout.setDrawingCacheEnabled(false); // clear drawing cache

        // Creating a PDF file.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File fDir = new File(Environment.getExternalStorageDirectory() + File.separator + "AWGP");
        if (!fDir.exists()) {
            fDir.mkdir();
        }

        File file = null;

        String fileName = strTitle + System.currentTimeMillis() + ".pdf";
        try {

            file = new File(fDir.getAbsolutePath() + File.separator + fileName);
            file.createNewFile();

            Document document = new Document();
            // The PdfWriter must be attached before document.open. The FileOutputStream is closed
            // by document.close, so close must run for the file to be complete.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The PDF uses a PNG encoding of the bitmap. The JPEG bytes above are not passed to
            // addImage.
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            addImage(document, byteArray);
            document.close();

        } catch (Exception e) {
            Log.e("ViewReceiptActivity", "Error while saving receipt PDF", e);
            Toast.makeText(this, "Unable to save the receipt", Toast.LENGTH_SHORT).show();
            return;
        }
        // A tap action is added only when some installed app can display PDFs. Otherwise the
        // notification is shown without an action.
        boolean isPDFSupport = CommonUtils.canDisplayPdf(getApplicationContext());
        // Send notification about the PDF download.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setLocalOnly(true);
        if (isPDFSupport)
            mBuilder.setContentIntent(getDialogPendingIntent(file.getPath(), "application/pdf"));
        mBuilder.setContentTitle("Receipt Downloaded").setContentText("Downloaded as PDF").
                setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.brand_logo)).setSmallIcon(R.drawable.download_complete);

        notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Builds the same PDF as downloadPdf, then opens an email app with the PDF attached and
     * addressed to the user's stored email. This screen finishes once the email app is started.
     */
    public void sendEmail() {

        // Capturing the image from the layout using cache.
        LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.receiptLayout);
        relativeLayout.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(relativeLayout.getDrawingCache());
        relativeLayout.setDrawingCacheEnabled(false); // clear drawing cache

        // Creating a PDF file.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File fDir = new File(Environment.getExternalStorageDirectory() + File.separator + "AWGP");
        if (!fDir.exists()) {
            fDir.mkdir();
        }

        String fileName = strTitle + System.currentTimeMillis() + ".pdf";
        try {
            File file = new File(fDir.getAbsolutePath() + File.separator + fileName);
            file.createNewFile();
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            addImage(document, byteArray);
            document.close();
        } catch (Exception e) {
            Log.e("ViewReceiptActivity", "Error while creating receipt PDF for email", e);
            Toast.makeText(this, "Unable to create the receipt", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent email = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array, so the single address saved under "Basic_Info" is
        // wrapped in one.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email")});
        email.putExtra(Intent.EXTRA_SUBJECT, "Donation Receipt");
        email.putExtra(Intent.EXTRA_TEXT, "please find the donation receipt as an attachment");

        // The attachment URI is rebuilt from the same folder and fileName used to write the PDF,
        // so it points to the file just created.
        Uri uri = Uri.fromFile(new File(fDir.getAbsolutePath(), fileName));
        email.putExtra(Intent.EXTRA_STREAM, uri);
        email.setType("application/pdf");
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(email);
        // The screen finishes even though the email app may still be open. The next back press
        // then skips this receipt.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_send_email:
                sendEmail();
                break;

            case R.id.action_download_image:
                downloadImage();
                break;

            case R.id.action_download_pdf:
                downloadPdf();
                break;

        }
        // Returns true for every item, including ids that do not match any case.
        return true;
    }

    @Override
    public void processResponse(String key, String response) {
        // Only GET_PROFILE_DETAILS is handled; responses under any other key are ignored.
        switch (key) {
            case GET_PROFILE_DETAILS: {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // Any response containing the text "errorMessage" is read as an error object.
                    // Its message is mapped to a user message, with profile_not_yet_entered used
                    // as the fallback text.
                    if (response.contains("errorMessage")) {
                        CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                        });
                        Toast.makeText(this, CommonUtils.getErrorMessageFromErrorCode(errorCode.getErrorMessage(), ViewReceiptActivity.this, getString(R.string.profile_not_yet_entered)), Toast.LENGTH_LONG).show();
                    } else {
                        UserProfileDTO userProfileDTO = mapper.readValue(response, new TypeReference<UserProfileDTO>() {
                        });
                        // An empty address leaves the address view as it is and asks the user to
                        // add an address in settings.
                        if (!CommonUtils.isEmpty(userProfileDTO.getAddress())) {
                            addressTextView.setText(userProfileDTO.getAddress());

                        } else {
                            Toast.makeText(this, R.string.please_update_address_in_settings, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A parsing failure is only logged, so the address stays empty and the user
                    // sees no message.
                    Log.e("Profile fragment :", "Error while getting user profile");
                    e.printStackTrace();
                }
            }
            break;
        }
    }
}
