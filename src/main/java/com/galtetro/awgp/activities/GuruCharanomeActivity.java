/*
 * Lets the user compose a text feed post, optionally with photos taken by the camera, and
 * publishes it. Chosen image file paths build up in the static, shared
 * CommonUtils.mImage_Paths_list. Sending with no paths posts the feed at once. Sending with paths
 * first uploads every file through GCSUploader behind a modal spinner; each upload answer arrives
 * in processResponse, and its URL is stored in photos. Only when photos holds one URL per path
 * does postFeedToGuruCharanome run, so feed type and image URLs are read after all uploads finish.
 * A successful post response clears the upload state and opens FeedsActivity.
 */
package com.galtetro.awgp.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseNavigationMenuActivity;
import com.galtetro.awgp.analytics.AppAnalyticsTracker;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.GCSUploader;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.dto.CreateAndPublishFeedsDTO;
import com.galtetro.awgp.dto.DirectoryCustomerViewDTO;
import com.galtetro.awgp.dto.FeedsCreationDTO;
import com.galtetro.awgp.helper.CameraUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class GuruCharanomeActivity extends BaseNavigationMenuActivity implements ICallBack {
	private static final String TAG = GuruCharanomeActivity.class.getSimpleName();

	private static final int SELECT_FILE1 = 1;
	/**
	 * MediaStore row created in uploadImage before the camera starts; the camera writes the
	 * picture into it, and onActivityResult turns it into a file path. It is saved and restored
	 * across recreation so a camera result arriving in a new instance can still be resolved.
	 */
	private Uri mCapturedImageURI;
	private AppAnalyticsTracker mAppAnalyticsTracker=null;

	LinearLayout imageLayout;
	ContentValues values;
	private Button mGcFeedPhoto;
	private EditText feedSummary;
	/**
	 * Maps each upload key to the URL returned for it. Its size, compared with the path list's
	 * size, decides when the feed is posted, and a non-empty map makes the post an image feed.
	 */
	private Map<String, String> photos=new HashMap<String, String>();
	ProgressDialog dialog=null;
	/**
	 * Spinner shown while files upload; it is dismissed when the last upload succeeds or any
	 * upload returns null.
	 */
	ProgressDialog progressDialog=null;



	/**
	 * Passed to checkAppPermissions in onCreate, with request code 14.
	 */
	private String[] requiredAppPermissions  = new String[]{
			Manifest.permission.INTERNET,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The path list is static and outlives this screen, so it is emptied before anything else;
		// otherwise paths from an earlier screen would be uploaded with this post. This also runs
		// when the activity is recreated.
		CommonUtils.mImage_Paths_list.clear();

		super.onCreate(savedInstanceState);
		// Restores the camera output Uri saved in onSaveInstanceState.
		if (savedInstanceState != null) {
			mCapturedImageURI = savedInstanceState.getParcelable("mCapturedImageURI");
		}
		setContentView(R.layout.activity_gurucharanome);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// Hide the soft keyboard on any drawer movement
		drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		toggle.syncState();
		checkAppPermissions(R.string.str_msg_apppermission_rationale_postfeedact, 14, requiredAppPermissions);
		CommonUtils.setNavigationHeaderDetails(navigationView);
		imageLayout=  (LinearLayout) findViewById(R.id.gc_img_linear_below_view);
		feedSummary=(EditText) findViewById(R.id.gc_feed_summary);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 2888: every path returned by CameraUtils.getImagePathFromGallery is
		// appended to the shared list, and a preview of each is added to imageLayout.
		if (requestCode == 2888 && resultCode == RESULT_OK) {
			String[] image_uri=CameraUtils.getImagePathFromGallery(this,requestCode,resultCode,data);
			CommonUtils.mImage_Paths_list.addAll(Arrays.asList(image_uri));
			CameraUtils.setImagesToLayout(GuruCharanomeActivity.this,imageLayout,image_uri);
		}
		// Request code 1888 is the camera launched by uploadImage. The photo was written to
		// mCapturedImageURI, so that Uri is resolved to a file path for both the preview and the
		// upload list.
		if (requestCode == 1888 && resultCode == RESULT_OK) {
			String[] image_uri = { CameraUtils.getRealPathFromURI(GuruCharanomeActivity.this, mCapturedImageURI)};
			CameraUtils.setImagesToLayout(GuruCharanomeActivity.this, imageLayout, image_uri);
			CommonUtils.mImage_Paths_list.add(CameraUtils.getRealPathFromURI(GuruCharanomeActivity.this, mCapturedImageURI));
		}

	}


	/**
	 * Reads the MediaStore DATA column of the first row the Uri query returns. The finally block
	 * closes the cursor whether the read succeeds or throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { android.provider.MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_gurucharnome, menu);
		return true;
	}
	/**
	 * Returns false on every path, including the two handled items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId=item.getItemId();
		switch(itemId){
			case R.id.action_upload_image:
				uploadImage();
				break;
			case R.id.action_send_feed:
				hideSoftKeyBoard(this);
				// An empty summary only shows a toast. With images, posting is deferred to
				// processResponse after the uploads; without images, the feed is posted directly.
				if(!CommonUtils.isEmpty(feedSummary.getText().toString())) {

					if(CommonUtils.mImage_Paths_list!=null&&CommonUtils.mImage_Paths_list.size()>0) {
						progressDialog = new ProgressDialog(this);
						progressDialog.setCancelable(false);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage("Uploading ...files");
						progressDialog.show();
						// The uploader is looked up by TAG. Each file's result comes back through
						// processResponse under a key other than "GURUCHARANOME_POST_FEED".
						GCSUploader.getInstance(this,TAG).uploadFiles(CommonUtils.mImage_Paths_list);
					}
					else {
						postFeedToGuruCharanome();
					}
				}else
					Toast.makeText(this,R.string.PLEASE_PROVIDE_FEED_SUMMARY, Toast.LENGTH_LONG).show();

				break;

		}

		return false;
	}
	/**
	 * Inserts an empty MediaStore image row so the camera has an output Uri. It then starts
	 * capture with request code 1888, which onActivityResult matches. A SecurityException from the
	 * launch is shown as a camera-permission toast.
	 */
	private void uploadImage(){
		values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "New Picture");
		values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
		mCapturedImageURI = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
		try {
			startActivityForResult(intent,1888);
		}catch(SecurityException e){
			Toast.makeText(GuruCharanomeActivity.this,R.string.str_msg_camerapermission_warn,Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Builds the request for key "GURUCHARANOME_POST_FEED". The summary is trimmed, the creation
	 * time is the current epoch milliseconds as a string, and the creator is the "sid" preference.
	 * The feed type is "I" when any upload URL exists, otherwise "T". The reply returns to
	 * processResponse.
	 */
	private void postFeedToGuruCharanome() {

		AsyncCommon mPostToGc = new AsyncCommon(this, "GURUCHARANOME_POST_FEED",this);

		mPostToGc.setUrl(URLConstants.GURUCHARANOME_POST_FEED);
		mPostToGc.setRequestType(AsyncCommon.RequestType.POST);
		FeedsCreationDTO mFeedsCreationDto =  new FeedsCreationDTO();
		mFeedsCreationDto.setTagline("GuruCharanome feed post");
		String filtered_Desc= CommonUtils.removeSurrogates(	feedSummary.getText().toString().trim());
		mFeedsCreationDto.setSummary(filtered_Desc);

		mFeedsCreationDto.setCreatedOn(String.valueOf(System.currentTimeMillis()));

		mFeedsCreationDto.setCreatedBy(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
		if (photos.size()>0) {
			mFeedsCreationDto.setFeedType("I".toString());
		} else {
			mFeedsCreationDto.setFeedType("T".toString());
		}
		ContentDTO mContentDto =  new ContentDTO();
		if (photos!=null&&photos.size()>0) {
			mContentDto.setImageUrls(new ArrayList<String>(photos.values()));
			mContentDto.setCaption("Image Caption");
		}

		DirectoryCustomerViewDTO  directoryCustomerViewDTO = new DirectoryCustomerViewDTO();


		directoryCustomerViewDTO.setName(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
		directoryCustomerViewDTO.setEmail(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email"));
		directoryCustomerViewDTO.setPhotoUrl(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "photoUrl"));
		directoryCustomerViewDTO.setPhone(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "phone"));
		mContentDto.setOwnerInfo(directoryCustomerViewDTO);

		// The content object is serialized to a string and nested inside the feed DTO, not sent as
		// a nested object.
		mFeedsCreationDto.setContent(CommonUtils.convertObjectToString(mContentDto));
		mFeedsCreationDto.setLongitude("");
		mFeedsCreationDto.setLatitude("");


		CreateAndPublishFeedsDTO createAndPublishFeedsDTO = new CreateAndPublishFeedsDTO();
		createAndPublishFeedsDTO.setFeedDetailsDTO(mFeedsCreationDto);

		// The payload is sent wrapped in CreateAndPublishFeedsDTO rather than as the bare feed
		// DTO.
		mPostToGc.setRequestObject(createAndPublishFeedsDTO);
		Bundle args = new Bundle();
		args.putSerializable("data", mPostToGc);
		VolleyLoader.getInstance().execute(mPostToGc);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output Uri across recreation while the camera app is in front.
		outState.putParcelable("mCapturedImageURI", mCapturedImageURI);
	}


	/**
	 * Handles both the post reply and each file upload reply, told apart by key.
	 */
	@Override
	public void processResponse(String key, String response) {

		try {
			ObjectMapper objectMapper = new ObjectMapper();

			// An error payload is detected by the substring "errorMessage". After the toast,
			// processing stops, so an error is not taken for a successful post.
			if (response != null && response.contains("errorMessage")) {
				CommonErrorCode commonErrorCode = objectMapper.readValue(response,new TypeReference<CommonErrorCode>() {});
				Toast.makeText(GuruCharanomeActivity.this,  CommonUtils.getErrorMessageFromErrorCode(commonErrorCode.getErrorMessage(),this,getResources().getString(R.string.feed_posting_failed)), Toast.LENGTH_LONG).show();
				return;
			}
			switch(key){
				case "GURUCHARANOME_POST_FEED":
					// A reply containing "html" is taken as a server error page. Otherwise, the
					// uploader instance for TAG, the stored URLs and the shared path list are all
					// cleared so the next post starts empty, and FeedsActivity is opened.
					if(!response.contains("html")){
						GCSUploader.instances.remove(TAG);
						photos.clear();
						CommonUtils.mImage_Paths_list.clear();
						Toast.makeText(this,"success",Toast.LENGTH_LONG).show();
						Intent intent = new Intent(GuruCharanomeActivity.this,FeedsActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(this,R.string.INTERNAL_SERVER_ERROR,Toast.LENGTH_SHORT).show();
					}
				break;
				default:
					// Any other key is an uploaded file; the response is its URL
					if(response==null){
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Toast.makeText(GuruCharanomeActivity.this,R.string.file_upload_fail,Toast.LENGTH_SHORT).show();
					}else{
						// Duplicate replies for the same key are ignored so they are not counted
						// twice. Example: three paths; the third distinct key makes photos.size()
						// 3, equal to the list size 3, so the spinner closes and the feed is
						// posted.
						if(!photos.containsKey(key)) {
							photos.put(key, response);
							if (photos.size() == CommonUtils.mImage_Paths_list.size()) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								Toast.makeText(GuruCharanomeActivity.this,R.string.file_upload_success,Toast.LENGTH_SHORT).show();
								postFeedToGuruCharanome();
							}
						}
					}
				break;

			}

		}catch (Exception e){

			// Any exception, such as a Jackson parse failure on an error payload, ends in a long
			// toast holding the exception message.
			Toast.makeText(this,"2131230796 "+e.getLocalizedMessage(),Toast.LENGTH_LONG).show();

		}


	}




}
