/*
 * Lets the user write a post with optional images, address it to one or more channels and publish
 * it to the server. The channel list comes either from the launching intent, as one fixed channel,
 * or from a GET request sent under MY_CHANNELS. Images arrive from share intents, the gallery or
 * the camera and gather in the shared CommonUtils.mImage_Paths_list, which is cleared on create
 * and after a successful publish. Every network reply comes back through processResponse and is
 * sorted by key: PUBLISH_KEY, MY_CHANNELS, or any other key, which is treated as one image upload.
 * Once every image has an uploaded URL in photos, or at once when there are no images, PostFeed
 * builds the nested request and sends it by PUT.
 */
package com.galtetro.awgp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tokenautocomplete.TokenCompleteTextView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.adaptors.MyChannelsListArrayAdapter;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.GCSUploader;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.customview.ChannelCompletionView;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.dto.CreateAndPublishFeedsDTO;
import com.galtetro.awgp.dto.DestinationDTO;
import com.galtetro.awgp.dto.DestinationPropertiesDTO;
import com.galtetro.awgp.dto.DirectoryCustomerViewDTO;
import com.galtetro.awgp.dto.FeedsCreationDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.PublishFeedDTO;
import com.galtetro.awgp.helper.CameraUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Receives network replies through ICallBack.processResponse and channel token changes from the
 * recipient field through TokenCompleteTextView.TokenListener.
 */
public class PostFeedActivity extends BaseActivity implements ICallBack, TokenCompleteTextView.TokenListener {


    /**
     * Also passed to GCSUploader as the caller's tag when uploads start.
     */
    private static final String TAG = PostFeedActivity.class.getSimpleName();
    /**
     * Request key that marks the publish reply in processResponse.
     */
    private static final String PUBLISH_KEY = "PUBLISH_KEY";

    private ArrayAdapter<NotificationGroupDTO> mChannelList_adapter;
    private ChannelCompletionView mPostTo;
    private EditText mDesc;
    private CheckBox mLike;
    private CheckBox mShare;
    /**
     * MediaStore row values used when a camera capture is prepared; the row is inserted before the
     * camera starts.
     */
    ContentValues values;


    private TextView mViewAll;

    private ImageView selected_image;

    ArrayList<String> mSelectedItems = new ArrayList<>();

    /**
     * MediaStore URI the camera writes into; it is saved in onSaveInstanceState so it survives
     * recreation while the camera app is in front.
     */
    private Uri mCapturedImageURI;
    /**
     * True when opened by a share intent; after a successful post the activity then just finishes
     * instead of opening FeedsActivity.
     */
    private Boolean intentFlag = false;
    /**
     * Upload reply key mapped to the URL returned for that image; its size is compared with the
     * path list to detect when all uploads are done.
     */
    private Map<String, String> photos = new HashMap<>();
    /**
     * Channel name mapped to channel sid, filled from the fixed channel or from the fetched list.
     */
    private Map<String, String> mChannelname_sid_pair = new HashMap<>();
    private static final String MY_CHANNELS = "MY_CHANNELS";
    private String imagepath = null;
    private String mPostToString = "";

    /**
     * Container that receives the thumbnails of picked, captured or shared images.
     */
    LinearLayout layout;

    /**
     * Checked in onCreate; camera and storage are needed for picking and capturing images.
     */
    private String[] requiredAppPermissions={Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // Restores the camera target URI, so a result for request 1888 still resolves after the
        // activity was recreated.
        if (savedInstanceState != null) {
            mCapturedImageURI = savedInstanceState.getParcelable("CAPTURED_IMAGE_URI");
        }


        // The path list is shared static state, so it is emptied here to keep images from an
        // earlier compose out of this post.
        CommonUtils.mImage_Paths_list.clear();

        mPostTo = (ChannelCompletionView) findViewById(R.id.postTo_multiAutoComplete);
        mPostTo.setTokenListener(this);
        mPostTo.allowCollapse(false);

        mDesc = (EditText) findViewById(R.id.something_edt);

        mLike = (CheckBox) findViewById(R.id.like_checkBox);
        mShare = (CheckBox) findViewById(R.id.share_checkbox);

        mViewAll = (TextView) findViewById(R.id.viewall_txt);

        layout = (LinearLayout) findViewById(R.id.xml_full_img_linear_below_view);


        // Both options start on; their states go into cLike and cShare when the feed is built.
        mLike.setChecked(true);
        mShare.setChecked(true);


        // Asks for the permissions through BaseActivity with the rationale string and request code
        // 14.
        checkAppPermissions(R.string.str_msg_apppermission_rationale_postfeedact,14,requiredAppPermissions);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.post));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);


        // Fixed-channel mode: the field and View All are disabled, and groupDTOs and mChannelNames
        // are seeded with only that channel, so the Post check passes without fetching a list.
        // groupDTOs is still null at this point, so the seed always happens.
        if (getIntent().getBooleanExtra("CHANNEL",false)) {
            mPostTo.setEnabled(false);
            mViewAll.setEnabled(false);
            NotificationGroupDTO groupDTO = (NotificationGroupDTO)getIntent().getSerializableExtra("CHANNEL_NAME");
            mPostTo.addObject(groupDTO);
            if(groupDTOs == null){
                groupDTOs = new ArrayList<>();
                groupDTOs.add(groupDTO);
            }
            mChannelNames = new ArrayList<>();
            mChannelNames.add(groupDTO.getName());
            mChannelname_sid_pair.put(groupDTO.getName(), groupDTO.getSid());
        } else {
            // Otherwise the channel list is fetched; it arrives later in processMyChannels.
            getMyChannelList();
        }


        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();


        // Share intents: plain text fills the description and images are shown and queued. When
        // CommonUtils.isUser() returns true, the share is refused with a toast and the activity
        // closes.
        if ((Intent.ACTION_SEND.equals(action) && type != null)) {
            intentFlag = true;

            if (!CommonUtils.isUser()){
                if ("text/plain".equals(type)) {
                    handleSendText(intent); // Handle text being sent
                } else if (type.startsWith("image/")) {
                    handleSendImage(intent); // Handle single image being sent
                }
            }else{
                Toast.makeText(this,R.string.you_dont_have_permission,Toast.LENGTH_SHORT).show();
                finish();
            }

        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            intentFlag = true;

            if (!CommonUtils.isUser()){
                if (type.startsWith("image/")) {
                    handleSendMultipleImages(intent); // Handle multiple images being sent
                }
            }else{
                Toast.makeText(this,R.string.you_dont_have_permission,Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    private void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {

            List<String> image_paths = new ArrayList<>();
            for (int i = 0; i < imageUris.size(); i++) {
                String path;
                if (imageUris.get(i).getLastPathSegment().toString().contains(".jpg") || imageUris.get(i).getLastPathSegment().toString().contains(".png")
                        || imageUris.get(i).getLastPathSegment().toString().contains(".gif")) {
                    path = imageUris.get(i).getPath().toString();
                } else {
                    path = CameraUtils.getRealPathFromURI(this, imageUris.get(i));
                }
                // Keeps a share intent from making the app show and upload its own private files.
                if (!isInsideAppData(path)) {
                    image_paths.add(path);
                }
            }
            String[] image_uris = image_paths.toArray(new String[0]);
            CameraUtils.setImagesToLayout(PostFeedActivity.this,layout,image_uris);
            // The same kept paths, in the same order, are shown and queued.
            CommonUtils.mImage_Paths_list.addAll(Arrays.asList(image_uris));
        }
    }

    /**
     * Same flow as the multiple-image case for one URI, except only .jpg and .png segments are
     * taken as they stand. A rejected path is neither shown nor queued.
     */
    private void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        String[] image_uri = new String[1];

        if (imageUri != null) {
            if (imageUri.getLastPathSegment().toString().contains(".jpg") || imageUri.getLastPathSegment().toString().contains(".png")){
                image_uri[0] = imageUri.getPath().toString();
            }else{
                image_uri[0] = CameraUtils.getRealPathFromURI(this,imageUri);
            }
            if (isInsideAppData(image_uri[0])) {
                return;
            }
            CameraUtils.setImagesToLayout(PostFeedActivity.this,layout,image_uri);
            CommonUtils.mImage_Paths_list.add(image_uri[0]);
        }
    }

    /**
     * Compares canonical paths, so symlinks and ".." are resolved first:
     * /sdcard/../data/data/<pkg>/f is caught. The separator suffix keeps a sibling such as
     * <dataDir>x from matching <dataDir>. A null path gives false, and a path that cannot be
     * resolved gives true, so that path is dropped.
     */
    private boolean isInsideAppData(String path) {
        if (path == null) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * A null text extra leaves the description unchanged; otherwise the trimmed text replaces it.
     */
    private void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            mDesc.setText(sharedText.trim());
        }
    }

    /**
     * Requests the channels owned by the current user, using the sid stored under Basic_Info as
     * the ownersid parameter. The reply comes back under MY_CHANNELS. Offline, only a toast is
     * shown and groupDTOs stays null, so any later Post fails with WRONG_CHANNEL.
     */
    private void getMyChannelList() {

        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        NameValuePair valuePair = new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"),"ownersid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.ADMIN_CHANNELS_LIST, valuePairs);
        AsyncCommon common = new AsyncCommon(PostFeedActivity.this, MY_CHANNELS, this);
        common.setUrl(url);
        common.setRequestType(AsyncCommon.RequestType.GET);
        if (CommonUtils.isInternetOn(PostFeedActivity.this)) {
            Bundle newBundle = new Bundle();
            newBundle.putSerializable("data", common);
            VolleyLoader.getInstance().execute(common);
        } else {
            Toast.makeText(PostFeedActivity.this, R.string.NO_INTERNET, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;

            // Offers gallery picking (request 2888, several images allowed) or camera capture
            // (request 1888); both results are handled in onActivityResult.
            case R.id.action_upload_image:

                final Dialog mDialog = new Dialog(PostFeedActivity.this);
                mDialog.setContentView(R.layout.photo_selection_custom_dialog_design);
                mDialog.setTitle(getString(R.string.upload_image_using));

                LinearLayout mSelect_From_Gallery = (LinearLayout) mDialog.findViewById(R.id.select_from_gallery_layout);
                LinearLayout mPhoto_From_Camera = (LinearLayout) mDialog.findViewById(R.id.take_photo_layout);

                mSelect_From_Gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        Intent chooseIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        chooseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        try {
                            // A missing permission surfaces as SecurityException and is turned
                            // into a warning toast instead of a crash.
                            startActivityForResult(chooseIntent, 2888);
                        } catch (SecurityException e) {
                            Toast.makeText(v.getContext(),R.string.str_msg_gallerypermission_warn, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                mPhoto_From_Camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty MediaStore row is created first so the camera writes to a known
                        // URI, which onActivityResult reads back from mCapturedImageURI.
                        values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                        try {
                            startActivityForResult(intent, 1888);
                        } catch (SecurityException e) {
                            Toast.makeText(v.getContext(), R.string.str_msg_camerapermission_warn, Toast.LENGTH_SHORT).show();
                        }
                        mDialog.dismiss();
                    }
                });

                mDialog.show();


                break;

            // The item is disabled at once to block double submits. Every synchronous failure
            // below re-enables it, and asynchronous failures rebuild the menu with
            // invalidateOptionsMenu.
            case R.id.action_post:

                item.setEnabled(false);

                // Checks run in order: the recipients field must not be blank, then the
                // description must not be blank.
                if (!mPostTo.getText().toString().trim().equals("")) {

                    if (!mDesc.getText().toString().trim().equals("")) {

                        String[] channel_names = mPostTo.getText().toString().trim().split(",");
                        Boolean post_to_validation;

                        if (CommonUtils.mImage_Paths_list.isEmpty()) {
                            post_to_validation = true;
                            for (int i = 0; i < channel_names.length; i++) {

                                if (mChannelNames == null || !mChannelNames.contains(channel_names[i].trim())) {
                                    post_to_validation = false;
                                    break;
                                }
                            }
                            // Every token in the field must be among the known channels;
                            // containsAll depends on how NotificationGroupDTO compares. With no
                            // images, the feed is published directly.
                            if (groupDTOs != null && groupDTOs.size() > 0 && groupDTOs.containsAll(mPostTo.getObjects())) {
                                PostFeed();
                            } else {
                                Toast.makeText(PostFeedActivity.this, R.string.WRONG_CHANNEL, Toast.LENGTH_SHORT).show();
                                item.setEnabled(true);
                            }

                        } else {
                            // With images, the channel check runs first and then the count limit:
                            // 16 queued images give the MAX_IMAGES toast, and 15 or fewer start
                            // the upload.
                            if (groupDTOs != null && groupDTOs.size() > 0 && groupDTOs.containsAll(mPostTo.getObjects())) {

                                if (CommonUtils.mImage_Paths_list.size() > 15) {
                                    Toast.makeText(PostFeedActivity.this, R.string.MAX_IMAGES, Toast.LENGTH_SHORT).show();
                                    item.setEnabled(true);
                                }else{
                                    // Non-cancellable spinner that stays up until all uploads have
                                    // replied or one upload fails.
                                    progressDialog = new ProgressDialog(PostFeedActivity.this);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setMessage("Uploading ...files");
                                    progressDialog.show();
                                    UploadPhotosToCloud();
                                }
                            }else{
                                Toast.makeText(PostFeedActivity.this, R.string.WRONG_CHANNEL, Toast.LENGTH_SHORT).show();
                                item.setEnabled(true);
                            }
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), R.string.post_empty_message_desc, Toast.LENGTH_SHORT).show();
                        item.setEnabled(true);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.post_empty_message, Toast.LENGTH_SHORT).show();
                    item.setEnabled(true);
                }
                break;
        }
        return true;
    }

    ProgressDialog progressDialog = null;

    /**
     * Hands the whole shared path list to the uploader; each result is expected back through
     * processResponse under its own key.
     */
    private void UploadPhotosToCloud() {
        GCSUploader.getInstance(this,TAG).uploadFiles(CommonUtils.mImage_Paths_list);
    }

    @Override
    public void processResponse(String key, String response) {

            switch (key) {
                case PUBLISH_KEY: {
                    // The uploaded URLs are cleared after every publish response. The shared path
                    // list is cleared after a successful one only, so a retry after a refusal
                    // uploads and posts the same images.
                    processCreationResponseReceived(response);
                    photos.clear();
                    if (!response.contains("errorMessage")) {
                        CommonUtils.mImage_Paths_list.clear();
                    }
                    break;
                }
                case MY_CHANNELS: {
                    processMyChannels(response);
                    break;
                }
                default: {
                    // file upload response.
                    if(response == null){
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(PostFeedActivity.this,R.string.file_upload_fail,Toast.LENGTH_SHORT).show();
                        // Turns the Post item back on, so the user can retry.
                        invalidateOptionsMenu();
                    }else{
                        // A repeated key is ignored, so a reply counts once. For example, with 3
                        // queued images the third distinct key makes photos.size() equal 3, which
                        // dismisses the spinner and publishes.
                        if (!photos.containsKey(key)) {
                            photos.put(key, response);
                            if(photos.size() == CommonUtils.mImage_Paths_list.size()){
                                if(progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(PostFeedActivity.this,R.string.file_upload_success,Toast.LENGTH_SHORT).show();
                                PostFeed();
                            }
                        }
                    }
                }
            }
    }

    /**
     * Channels the user may post to; null until fetched or seeded in onCreate, and read by the
     * Post check and the View All dialog.
     */
    List<NotificationGroupDTO> groupDTOs;
    private List<String> mChannelNames;
    /**
     * Error bodies are detected by the substring "errorMessage" and shown through
     * getErrorMessageFromErrorCode with a fallback text. Otherwise the JSON list is parsed, the
     * name list and name-to-sid map are filled, the adapter is attached to the recipient field and
     * View All is wired. Any parse failure ends in an INTERNAL_SERVER_ERROR toast.
     */
    private void processMyChannels(String response) {

        ObjectMapper mapper = new ObjectMapper();

        try {
            if(response.contains("errorMessage")){
                CommonErrorCode commonErrorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {});
                Toast.makeText(PostFeedActivity.this,CommonUtils.getErrorMessageFromErrorCode(commonErrorCode.getErrorMessage(),PostFeedActivity.this, getResources().getString(R.string.Could_not_find_the_channels)),Toast.LENGTH_LONG).show();
            }else {
                Log.d("My Channels URL response:", response);

                mChannelNames = new ArrayList<String>();

                groupDTOs = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
                });

                for (int i = 0; i < groupDTOs.size(); i++) {
                    mChannelNames.add(groupDTOs.get(i).getName().toString());
                    mChannelname_sid_pair.put(groupDTOs.get(i).getName(), groupDTOs.get(i).getSid());
                }
                Log.d("My Channels :", String.valueOf(mChannelNames.size()));

                mChannelList_adapter = new ArrayAdapter<NotificationGroupDTO>(PostFeedActivity.this, android.R.layout.simple_list_item_1, groupDTOs);
                mPostTo.setAdapter(mChannelList_adapter);
                // Suggestions appear after one typed character, and the same channel cannot be
                // added twice.
                mPostTo.setThreshold(1);
                mPostTo.allowDuplicates(false);

                // The View All listener is set only here, after a successful fetch.
                mViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyBoard(PostFeedActivity.this);

                        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(PostFeedActivity.this);
                        builderSingle.setTitle(getString(R.string.channels));


                        final MyChannelsListArrayAdapter myChannelsListArrayAdapter = new MyChannelsListArrayAdapter(PostFeedActivity.this,
                                android.R.layout.simple_list_item_checked, groupDTOs);


                        // Cancel drops whatever was checked, so the next opening starts with
                        // nothing selected.
                        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (myChannelsListArrayAdapter.getLstSelectedItems() != null) {
                                    myChannelsListArrayAdapter.getLstSelectedItems().clear();
                                }
                                dialog.dismiss();
                            }
                        });

                        // OK adds each checked channel as a token and then clears the selection;
                        // nothing happens when none is checked.
                        builderSingle.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                List<NotificationGroupDTO> notificationGroupDTOs = myChannelsListArrayAdapter.getLstSelectedItems();
                                if (notificationGroupDTOs != null && notificationGroupDTOs.size() > 0) {
                                    for (NotificationGroupDTO notificationGroupDTO : notificationGroupDTOs) {
                                        Log.i("loop : ", notificationGroupDTO.getName());
                                        mPostTo.addObject(notificationGroupDTO);
                                    }
                                    myChannelsListArrayAdapter.getLstSelectedItems().clear();
                                }
                            }
                        });

                        // Item clicks here only log.
                        builderSingle.setAdapter(myChannelsListArrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("Item Click", "Clicked");
                            }
                        });

                        builderSingle.show();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Process My Channels Error :", e.toString());
            Toast.makeText(PostFeedActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An error body shows a message with feed_posting_failed as the fallback. On success, a post
     * started from a share intent just finishes and returns to the sharing app; otherwise
     * FeedsActivity is opened before finishing.
     */
    private void processCreationResponseReceived(String response) {

        ObjectMapper mapper = new ObjectMapper();

        try {
            if(response.contains("errorMessage")){
                CommonErrorCode commonErrorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {});
                Toast.makeText(PostFeedActivity.this,CommonUtils.getErrorMessageFromErrorCode(commonErrorCode.getErrorMessage(),PostFeedActivity.this, getResources().getString(R.string.feed_posting_failed)),Toast.LENGTH_SHORT).show();
                // Rebuilding the menu turns the Post item, disabled when it was tapped, back on.
                invalidateOptionsMenu();
            }
            else if (intentFlag) {
                Toast.makeText(getApplicationContext(), R.string.post_success, Toast.LENGTH_SHORT).show();
                finish();
            }
            else {

                Toast.makeText(getApplicationContext(), R.string.post_success, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(PostFeedActivity.this, FeedsActivity.class);
                startActivity(intent);
                finish();
            }
        }catch(Exception e){
            Log.e(TAG,e.toString());
            Toast.makeText(PostFeedActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Cancelled or failed results are ignored. Gallery paths come from
     * CameraUtils.getImagePathFromGallery, and a camera capture is resolved from the saved
     * mCapturedImageURI. Both are shown and added to the shared list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String[] image_uri;

        if (requestCode == 2888 && resultCode == RESULT_OK) {

            image_uri = CameraUtils.getImagePathFromGallery(PostFeedActivity.this,requestCode,resultCode,data);
            CommonUtils.mImage_Paths_list.addAll(Arrays.asList(image_uri));

            CameraUtils.setImagesToLayout(PostFeedActivity.this,layout,image_uri);
        }
        if (requestCode == 1888 && resultCode == RESULT_OK) {

            image_uri = new String[1];
            image_uri[0] = CameraUtils.getRealPathFromURI(PostFeedActivity.this,mCapturedImageURI);
            CameraUtils.setImagesToLayout(PostFeedActivity.this,layout,image_uri);
            CommonUtils.mImage_Paths_list.add(CameraUtils.getRealPathFromURI(PostFeedActivity.this,mCapturedImageURI));
        }
    }

    /**
     * Builds the feed details (the field text as tagline, the cleaned description as summary,
     * creation time in milliseconds, the creator sid) and a ContentDTO holding image URLs, owner
     * details from preferences and a sid-to-channel map. It also builds the publish info with one
     * CH destination per token and one empty filter property, wraps all of it in
     * CreateAndPublishFeedsDTO and PUTs it to CREATE_AND_SUBMIT.
     */
    private void PostFeed() {
        String[] PostTo_channels = mPostTo.getText().toString().trim().split(",");
        FeedsCreationDTO mFeedsCreationDto = new FeedsCreationDTO();

        mFeedsCreationDto.setTagline(mPostTo.getText().toString().trim());
        String filtered_Desc = CommonUtils.removeSurrogates(mDesc.getText().toString().trim());
        mFeedsCreationDto.setSummary(filtered_Desc);
        mFeedsCreationDto.setCreatedOn(String.valueOf(System.currentTimeMillis()));
        mFeedsCreationDto.setCreatedBy(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));

        // The type follows uploaded URLs, not queued paths: two uploaded images give "I", a
        // text-only post gives "T".
        if (photos.size() > 0) {
            mFeedsCreationDto.setFeedType("I".toString());

        } else {
            mFeedsCreationDto.setFeedType("T".toString());
        }

        ContentDTO mContentDto = new ContentDTO();
        // HashMap values have no defined order, so the URL order need not match the order the
        // images were picked.
        mContentDto.setImageUrls(new ArrayList<String>(photos.values()));
        mContentDto.setCaption("Image Caption");
        DirectoryCustomerViewDTO directoryCustomerViewDTO = new DirectoryCustomerViewDTO();
        directoryCustomerViewDTO.setName(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
        directoryCustomerViewDTO.setEmail(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email"));
        directoryCustomerViewDTO.setPhotoUrl(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "photoUrl"));
        directoryCustomerViewDTO.setPhone(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "phone"));
        mContentDto.setOwnerInfo(directoryCustomerViewDTO);


        Map<String, NotificationGroupDTO> temp_channel_sid = new HashMap<String, NotificationGroupDTO>();


        mFeedsCreationDto.setLongitude("");
        mFeedsCreationDto.setLatitude("");
        mFeedsCreationDto.setcShare(mShare.isChecked());
        mFeedsCreationDto.setcLike(mLike.isChecked());

        mFeedsCreationDto.setIsLiked(false);
        mFeedsCreationDto.setIsShared(false);
        mFeedsCreationDto.setIsViewed(false);


        PublishFeedDTO mPublishFeedDto = new PublishFeedDTO();
        mPublishFeedDto.setProjectKey("AWGP");

        List<DestinationDTO> destinationList = new ArrayList<DestinationDTO>();
        // Each token becomes one destination. For example, tokens A (sid s1) and B (sid s2) give
        // two CH destinations and the map {s1: A, s2: B}.
        for (NotificationGroupDTO notificationGroupDTO : mPostTo.getObjects()) {
            DestinationDTO mDestinationListDto = new DestinationDTO();
            mDestinationListDto.setDestSid(notificationGroupDTO.getSid());
            mDestinationListDto.setDestType("CH");
            destinationList.add(mDestinationListDto);
            temp_channel_sid.put(notificationGroupDTO.getSid(), notificationGroupDTO);
        }
        mContentDto.setChannelName_channelSID(temp_channel_sid);

        // The content is stored as a serialized string, so it must be built after the channel map
        // is set on it.
        mFeedsCreationDto.setContent(CommonUtils.convertObjectToString(mContentDto));

        mPublishFeedDto.setDestList(destinationList);

        List<DestinationPropertiesDTO> destinationPropertiesDTOs = new ArrayList<DestinationPropertiesDTO>();
        DestinationPropertiesDTO mDestinationPropertiesDto = new DestinationPropertiesDTO();

        mDestinationPropertiesDto.setFilterName("");
        mDestinationPropertiesDto.setFilterValue("");
        destinationPropertiesDTOs.add(mDestinationPropertiesDto);
        mPublishFeedDto.setDestProps(destinationPropertiesDTOs);


        CreateAndPublishFeedsDTO createAndPublishFeedsDTO = new CreateAndPublishFeedsDTO();
        createAndPublishFeedsDTO.setFeedDetailsDTO(mFeedsCreationDto);
        createAndPublishFeedsDTO.setFeedsDestInfoDTO(mPublishFeedDto);

        AsyncCommon common = new AsyncCommon(this, PUBLISH_KEY, this);
        common.setRequestObject(createAndPublishFeedsDTO);
        common.setRequestType(AsyncCommon.RequestType.PUT);
        common.setUrl(URLConstants.CREATE_AND_SUBMIT);

        // The request JSON is only written to the log; a serialization failure here prints a trace
        // and does not stop sending.
        ObjectMapper mapper1 = new ObjectMapper();
        try {
            String jsonNotification = mapper1.writeValueAsString(createAndPublishFeedsDTO);
            Log.e("JSON", jsonNotification);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Offline, the post is not sent: a toast is shown and the Post item turned back on.
        if (CommonUtils.isInternetOn(this)) {
            VolleyLoader.getInstance().execute(common);
        } else {
            Toast.makeText(PostFeedActivity.this, R.string.NO_INTERNET, Toast.LENGTH_SHORT).show();
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CAPTURED_IMAGE_URI", mCapturedImageURI);
    }

    @Override
    public void onTokenAdded(Object token) {
        // The view has already put the token in getObjects(), so nothing is added here.
    }

    @Override
    public void onTokenRemoved(Object token) {
        // Removes the channel from the list returned by getObjects(), which both the Post check
        // and PostFeed read.
        mPostTo.getObjects().remove((NotificationGroupDTO)token);
    }
}
