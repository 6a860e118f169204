/*
 * Lets the user create a new channel or, when opened with a NotificationGroupDTO extra named
 * CHANNEL_PROFILE, edit an existing one. The form collects a name, a description, a visibility
 * chosen in a spinner and mapped through channelVisibilityMap, and an optional image from the
 * gallery or camera, whose file path is kept in channelImagePath. Submitting from the menu either
 * sends the channel request at once or first uploads the image through GCSUploader.
 * processResponse is the shared callback for both upload results and server replies and tells them
 * apart by key. Edit mode lives in isEdit and groupDTO, and groupDTO survives recreation through
 * onSaveInstanceState.
 */
package com.galtetro.awgp.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.GCSUploader;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.ChannelCreationDTO;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.SubscribeDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.helper.UserSubscriprion;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Acts as its own ICallBack, so processResponse receives image upload results as well as replies
 * to channel requests.
 */
public class CreateChannelActivity extends BaseActivity implements View.OnClickListener, ICallBack {

    private static final String TAG = CreateChannelActivity.class.getSimpleName();
    private EditText mChannelName;
    private EditText mChannelDescription;
    private SimpleDraweeView mChannelImage;
    /**
     * Keys handed to GCSUploader and AsyncCommon and matched in processResponse to tell which
     * request a reply belongs to.
     */
    private final static String CREATE_CHANNEL = "CREATE_CHANNEL";
    private final static String UPDATE_CHANNEL = "UPDATE CHANNEL";
    private final static String UPDATE_CHANNEL_INFO = "UPDATE_CHANNEL_INFO";
    private Spinner mChannelVisibility;
    /**
     * Short visibility code for the current spinner choice. The spinner listener sets it and
     * constructChannelDTO reads it through Visiblity.valueOf; it is null until an item is
     * selected.
     */
    private String visibility;
    // Storing the camera captured image URI
    private Uri mCapturedImageURI;
    ContentValues values;
    private static final int SELECT_FILE1 = 1;
    /**
     * Local file path of the chosen image. When it is null or empty, submitting skips the upload.
     * Only onActivityResult sets it.
     */
    private String channelImagePath = null;
    private FloatingActionButton mFloatingActionButton;


    /**
     * Maps spinner labels to visibility codes. LinkedHashMap keeps insertion order (Public 0,
     * Restricted 1, Private 2), and getVisibilityPosition relies on that order matching the
     * spinner's item order.
     */
    private static Map<String, String> channelVisibilityMap = new LinkedHashMap();

    static {
        channelVisibilityMap.put("Public", "Pu");
        channelVisibilityMap.put("Restricted", "Pur");
        channelVisibilityMap.put("Private", "Pr");
    }

    /**
     * True when editing an existing channel. It makes submit send an update instead of a create
     * and locks the visibility spinner.
     */
    private boolean isEdit;
    NotificationGroupDTO groupDTO;
    private String requiredAppPermissions[] = {Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private CollapsingToolbarLayout collapsingToolbar;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "create channel on create");
        super.onCreate(savedInstanceState);
        // The camera app writes its photo to mCapturedImageURI. Restoring the URI lets
        // onActivityResult find the photo if the activity was recreated while the camera was open.
        if (savedInstanceState != null) {
            mCapturedImageURI = savedInstanceState.getParcelable("mCapturedImageURI");
        }
        setContentView(R.layout.activity_create_channel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Asks, through the base class, for the permissions in requiredAppPermissions, using
        // request code 14.
        checkAppPermissions(R.string.str_msg_apppermission_rationale_postfeedact, 14, requiredAppPermissions);


        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitle(getString(R.string.create_channel));
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setContentScrimColor(Color.rgb(231, 143, 9));

        mChannelName = (EditText) findViewById(R.id.channel_name_edt);
        mChannelDescription = (EditText) findViewById(R.id.channel_desc_edt);
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.channel_pic);
        mFloatingActionButton.setOnClickListener(this);
        mChannelImage = (SimpleDraweeView) findViewById(R.id.channel_create_image);
        mChannelVisibility = (Spinner) findViewById(R.id.channel_visibility);


        String path = "res:/2130837648";
        mChannelImage.setImageURI(Uri.parse(path));

        mChannelVisibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected label is looked up in channelVisibilityMap, so spinner labels must
                // equal the map keys exactly; any other label leaves visibility null.
                CreateChannelActivity.this.visibility = channelVisibilityMap.get(mChannelVisibility.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // The extra is removed once read. A later recreation then falls back to the copy that
        // onSaveInstanceState stored under the same key.
        groupDTO = (NotificationGroupDTO) getIntent().getSerializableExtra("CHANNEL_PROFILE");
        if (groupDTO != null) {
            getIntent().removeExtra("CHANNEL_PROFILE");
        } else if (savedInstanceState != null) {
            groupDTO = (NotificationGroupDTO) savedInstanceState.getSerializable("CHANNEL_PROFILE");
        }
        // A profile from either source switches the screen to edit mode and fills the form from
        // it.
        if (groupDTO != null) {
            isEdit = true;
            Log.i("onCreate () - Isedit", String.valueOf(isEdit));
            displayChannelProfile(groupDTO);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open when the screen starts.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the edited profile and the camera target so that onCreate can restore both.
        outState.putSerializable("CHANNEL_PROFILE", groupDTO);
        outState.putParcelable("mCapturedImageURI", mCapturedImageURI);
    }

    private void displayChannelProfile(NotificationGroupDTO groupDTO) {
        mChannelName.setText(groupDTO.getName());
        mChannelDescription.setText(groupDTO.getDescription());
        // Visibility cannot be changed while editing; apart from that, only the title differs
        // between the two modes.
        if (isEdit) {
            mChannelVisibility.setEnabled(false);
            collapsingToolbar.setTitle(getString(R.string.update_channel));
        } else {
            mChannelVisibility.setEnabled(true);
            collapsingToolbar.setTitle(getString(R.string.create_channel));
        }
        int selection = getVisibilityPosition(groupDTO.getGroupVisible());
        Log.d(TAG, "selection : " + selection);
        mChannelVisibility.setSelection(selection);
        mChannelImage.setImageURI(Uri.parse(groupDTO.getFilePath()));
    }

    /**
     * Walks the map values in insertion order and turns each into a Visiblity constant with
     * valueOf. It returns the index of the first one equal to groupVisible; for example, a
     * constant named Pr gives 2. When nothing matches, including a null argument, it returns 0,
     * the first entry. Every map value must name a Visiblity constant, or valueOf throws
     * IllegalArgumentException.
     */
    private int getVisibilityPosition(EnumConstants.Visiblity groupVisible) {
        List<String> visibility = new ArrayList<>(channelVisibilityMap.values());
        Log.d("visibility : ", visibility.toString());
        int i = 0;
        for (String visib : visibility) {
            EnumConstants.Visiblity v = EnumConstants.Visiblity.valueOf(visib);
            if (v == groupVisible) {
                return i;
            }
            i++;
        }
        Log.d("selection ", i + "");
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_channel_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:

                // Hides the keyboard before leaving, so it does not stay open over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mChannelDescription.getWindowToken(), 0);
                onBackPressed();

                break;

            case R.id.create_channel:
                hideSoftKeyBoard(this);
                // With no image chosen, the request is sent at once. Otherwise the image is
                // uploaded first, and the request is sent later from processResponse with the
                // uploaded path.
                if (CommonUtils.isEmpty(channelImagePath)) {
                    if (validateInput()) {
                        if (isEdit) {
                            Log.d(TAG, "update channel without photo");
                            updateChannel(null);
                        } else {
                            createChannel(null);
                        }
                    }
                } else {
                    if (validateInput()) {
                        // The dialog cannot be cancelled; it stays until processResponse dismisses
                        // it on an upload result or an upload failure.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setMessage("Uploading ...files");
                        progressDialog.show();
                        if (isEdit) {
                            // The key given to GCSUploader here is the one processResponse later
                            // receives and matches on.
                            GCSUploader.getInstance(this, UPDATE_CHANNEL_INFO).uploadFile(channelImagePath);
                        } else {
                            GCSUploader.getInstance(this, CREATE_CHANNEL).uploadFile(channelImagePath);
                        }
                    }
                }
                break;
        }
        return false;
    }


    /**
     * Sends an update for the channel being edited as a POST, with the customer sid as a query
     * parameter. The DTO is rebuilt from the form, takes the sid of the edited profile and carries
     * no member list. An empty attachmentPath keeps the profile's current file path, so the image
     * changes only after an upload.
     */
    private void updateChannel(String attachmentPath) {

        String customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        ChannelCreationDTO groupDTO = constructChannelDTO(customerSid);
        if (this.groupDTO != null) {
            groupDTO.setSid(this.groupDTO.getSid());
        }
        groupDTO.setMembers(null);

        if (!CommonUtils.isEmpty(attachmentPath)) {
            groupDTO.setImagePath(attachmentPath);
        } else {
            groupDTO.setImagePath(this.groupDTO.getFilePath());
        }
        List<NameValuePair> valuePairs = new ArrayList<>();
        NameValuePair valuePair = new NameValuePair(customerSid, "sid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.UPDATE_CHANNEL, valuePairs);
        AsyncCommon common = new AsyncCommon(CreateChannelActivity.this, "UPDATE_CHANNEL", this);
        common.setRequestType(AsyncCommon.RequestType.POST);
        common.setUrl(url);
        common.setRequestObject(groupDTO);
        VolleyLoader.getInstance().execute(common);


    }

    /*Creates the channel, with the uploaded image when one is given */
    private void createChannel(String attachmentPath) {
        // Unlike an update, creation is a PUT to the fixed create address and keeps the owner
        // membership built by constructChannelDTO. Without an uploaded path, a fixed default image
        // address is used instead.
        String customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        ChannelCreationDTO groupDTO = constructChannelDTO(customerSid);
        if (!CommonUtils.isEmpty(attachmentPath)) {
            groupDTO.setImagePath(attachmentPath);
        } else {
            groupDTO.setImagePath("https://storage.googleapis.com/example-bucket/default_bg.png");
        }
        AsyncCommon common = new AsyncCommon(CreateChannelActivity.this, CREATE_CHANNEL, this);
        common.setRequestType(AsyncCommon.RequestType.PUT);
        common.setUrl(URLConstants.CREATE_CHANNEL);
        common.setRequestObject(groupDTO);
        VolleyLoader.getInstance().execute(common);
    }


    /**
     * Builds the request body from the current form. It sets active status and channel type,
     * stamps both creation and update times with now in the default time zone, and makes the
     * customer the owner. The member list holds a single entry for that customer with permission
     * O. visibility must already hold a code, because Visiblity.valueOf throws on a null or
     * unknown name.
     */
    private ChannelCreationDTO constructChannelDTO(String customerSid) {
        ChannelCreationDTO groupDTO = new ChannelCreationDTO();
        groupDTO.setName(mChannelName.getText().toString());
        groupDTO.setDescription(mChannelDescription.getText().toString());
        groupDTO.setGroupStatus(EnumConstants.GroupStatus.A);
        groupDTO.setGroupType(EnumConstants.GroupType.CHANNEL);
        groupDTO.setCreatedOn(CommonDateUtils.getTimeStampByDefaultTimezone(new Date()));
        groupDTO.setOwnerSid(customerSid);
        groupDTO.setGroupVisible(EnumConstants.Visiblity.valueOf(visibility));
        groupDTO.setLastUpdatedOn(CommonDateUtils.getTimeStampByDefaultTimezone(new Date()));
        groupDTO.setProjectKey("AWGP");
        List<SubscribeDTO> members = new ArrayList<>();
        SubscribeDTO subscribeDTO = UserSubscriprion.getSubscriptionDTO(customerSid, "80c6f36b67eb41cdb8896bbbede7f25b48cd22d45c4540e89ab8437a101d1c92");
        subscribeDTO.setPermission("O");
        members.add(subscribeDTO);
        groupDTO.setMembers(members);
        return groupDTO;
    }


    /**
     * Checks the name before the description, so only the first missing field is reported. Returns
     * true only when CommonUtils.isEmpty finds neither field empty.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (CommonUtils.isEmpty(mChannelName.getText().toString())) {
            Toast.makeText(this, R.string.CHANNEL_NAME_REQUIRED, Toast.LENGTH_LONG).show();
        } else if (CommonUtils.isEmpty(mChannelDescription.getText().toString())) {
            Toast.makeText(this, R.string.CHANNEL_DESCRIPTION_REQUIRED, Toast.LENGTH_LONG).show();
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * Checks each reply in order: null first, then a body containing errorMessage (parsed as
     * CommonErrorCode and shown), then a body starting with < (treated as a markup error page and
     * shown as a generic error), and finally dispatches by key. Any exception, such as a JSON
     * parse failure, is logged and shown as an internal server error.
     */
    @Override
    public void processResponse(String key, String response) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // A null reply is a failed image upload: the upload dialog is closed so the form can
            // be sent again.
            if (response == null) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, R.string.file_upload_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else if (response.startsWith("<")) {
                Toast.makeText(this, CommonUtils.getMessage(this, R.string.generic_error), Toast.LENGTH_LONG).show();
            } else {
                switch (key) {
                    // After a successful creation, the reply goes to subscribeChannel and the
                    // channel list then opens.
                    case CREATE_CHANNEL:
                        subscribeChannel(response);
                        break;
                    // A successful update only returns to the channel list.
                    case "UPDATE_CHANNEL":
                        break;
                    case UPDATE_CHANNEL_INFO:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        updateChannel(response);
                    // Any other key is treated as an upload result. The dialog closes, the reply
                    // is used as the stored image path to send the create or update request, and
                    // the method returns without opening the channel list.
                    default:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        createOrUpdateChannel(response);
                        return;

                }
                // Reached only for the CREATE_CHANNEL and UPDATE_CHANNEL keys, because the default
                // case returns first.
                Intent intent = new Intent(this, ChannelsActivity.class);
                startActivity(intent);
            }
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Repeats the error checks of processResponse, then passes the created channel's reply to
     * GcmUtils.subscribeTopics. A null reply does nothing.
     */
    private void subscribeChannel(String response) {
        if (response != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                if (response.contains("errorMessage")) {
                    CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                    });
                    Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.startsWith("<")) {
                    Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "subscribing to new channel");
                    GcmUtils.getInstance().subscribeTopics(this, response);
                }
            } catch (IOException exception) {
                Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Sends the request carrying the uploaded image path: an update in edit mode, a creation
     * otherwise.
     */
    private void createOrUpdateChannel(String response) {
        Log.i("createOrUpdateChannel () - Isedit", String.valueOf(isEdit));
        /*update or create the channel with the uploaded image */
        if (isEdit) {
            Log.d(TAG, "updating channel after with photo");
            updateChannel(response);
        } else {
            createChannel(response);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        switch (itemId) {
            case R.id.channel_pic:
                showImageDialog();
                break;
        }

    }

    /**
     * The gallery option uses request code 25 in edit mode and 2888 when creating; the camera
     * option uses 1888. onActivityResult tells the results apart by these codes.
     */
    private void showImageDialog() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.photo_selection_custom_dialog_design);

        dialog.setTitle(getString(R.string.upload_image_using));
        LinearLayout mSelect_From_Gallery = (LinearLayout) dialog.findViewById(R.id.select_from_gallery_layout);
        LinearLayout mPhoto_From_Camera = (LinearLayout) dialog.findViewById(R.id.take_photo_layout);

        Log.i("showImageDialog () - Isedit", String.valueOf(isEdit));
        mSelect_From_Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isEdit) {
                    openGallery(25);
                } else {
                    openGallery(2888);
                }

            }
        });
        mPhoto_From_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera(1888, dialog);
            }
        });
        dialog.show();
    }

    //Launches the camera, saving the photo to a new MediaStore entry
    public void openCamera(int req_code, Dialog dialog) {
        //define the file-name to save photo taken by Camera activity
        String fileName = "New Picture";
        //create parameters for Intent with filename
        values = new ContentValues();
        // The MediaStore entry is created first, so the camera app gets a content URI (through
        // EXTRA_OUTPUT) to write the full-size photo into.
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        //imageUri is the current activity attribute, define and save it for later usage
        mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        //create new Intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
        // A SecurityException from starting the camera is caught and reported in a toast instead
        // of ending the activity.
        try {
            startActivityForResult(cameraIntent, 1888);
        }
        catch(SecurityException securityException){
            Toast.makeText(getApplicationContext(), R.string.str_msg_camerapermission_warn, Toast.LENGTH_SHORT).show();
        }
        // The dialog closes whether or not the camera started.
        dialog.dismiss();
    }

    //Opens the gallery to pick an image
    public void openGallery(int req_code) {
        Log.i("openGallery () - Isedit", String.valueOf(isEdit));
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back in onActivityResult as the result's data URI.
        startActivityForResult(intent, req_code);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("onActivityResult () Before- Isedit", String.valueOf(isEdit));
        // Cancelled or failed results are ignored, so the previous image and path stay in place.
        if (resultCode == RESULT_OK) {
            // Code 25 comes from the gallery in edit mode and forces isEdit to true, so a photo
            // picked while editing is still submitted as an update.
            if (requestCode == 25) {
                isEdit = true;
            }
            if (requestCode == 2888 || requestCode == 25) {
                Log.i("onActivityResult () After- Isedit", String.valueOf(isEdit));
                // The content URI is shown in the image view, while the resolved file path is kept
                // in channelImagePath for the upload.
                String selectedImageUri = data.getData().toString();
                channelImagePath = CommonUtils.getRealPathFromURI(this, Uri.parse(selectedImageUri));
                mChannelImage.setImageURI(Uri.parse(selectedImageUri));
            } else if (requestCode == 1888 && mCapturedImageURI != null) {
                try {
                    channelImagePath = CommonUtils.getRealPathFromURI(this, mCapturedImageURI);
                    mChannelImage.setImageURI(mCapturedImageURI);
                } catch (Exception exception) {
                    Log.e(TAG, exception.toString());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the edit state and the form text when the activity is destroyed.
        groupDTO = null;
        isEdit = false;
        mChannelName.setText(null);
        mChannelDescription.setText(null);
    }

}
