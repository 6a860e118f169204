/*
 * Lets a signed-in user write a donation post and publish it to one or more channels. On creation
 * it requests the donation-type list and, unless a single channel was passed in the intent, the
 * user's own channel list. Each request carries a key, and processResponse routes each
 * asynchronous reply by that key to the code that fills the spinner or the channel token view. The
 * spinner entries are kept index-aligned with two lists of donation type and detail, which
 * PostFeed reads back to build the donation payload. Posting first checks the chosen tokens
 * against the loaded channels, then sends one PUT whose reply opens the feed screen on success.
 */
package com.galtetro.awgp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tokenautocomplete.TokenCompleteTextView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.adaptors.MyChannelsListArrayAdapter;
import com.galtetro.awgp.asynctask.AsyncCommon;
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
import com.galtetro.awgp.dto.DonationTypeDTO;
import com.galtetro.awgp.dto.DonationTypeHasDetailDTO;
import com.galtetro.awgp.dto.FeedsCreationDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.PostFeedDonationDto;
import com.galtetro.awgp.dto.PublishFeedDTO;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Server replies arrive through ICallBack.processResponse, and token removals in the channel view
 * arrive through TokenListener.
 */
public class PostDonationActivity extends BaseActivity implements ICallBack, TokenCompleteTextView.TokenListener {
    /**
     * Channels the user may post to: either the one channel from the intent or the parsed channel
     * list. It stays null until one of those sets it, and while it is null or empty every post is
     * refused.
     */
    List<NotificationGroupDTO> groupDTOs;
    ArrayList<String> mSelectedItems = new ArrayList<>();
    private ChannelCompletionView mPostTo;
    private EditText mDesc;
    private CheckBox mLike, mShare;
    private TextView mViewAll, txtDonationTypeReason;
    private ArrayAdapter<NotificationGroupDTO> mChannelList_adapter;
    /**
     * Names of the loaded channels, rebuilt from scratch on each channel-list reply.
     */
    private List<String> mChannelNames = new ArrayList<>();
    /**
     * Every donation type parsed from the last donation-type reply, including types that get no
     * spinner entry.
     */
    private List<DonationTypeDTO> lstDonationTypeDTO;
    /**
     * Index i holds the donation type behind spinner entry i. One type that has several details
     * fills several positions with the same object.
     */
    private List<DonationTypeDTO> lstSpinnerDonationTypes = new ArrayList<>();
    /**
     * Parallel to lstSpinnerDonationTypes: index i holds the chosen detail for spinner entry i, or
     * null for the General entry.
     */
    private List<DonationTypeHasDetailDTO> lstSpinnerDetails = new ArrayList<>();
    private Spinner spinnerDonationTypeReason;

    /**
     * Channel name to sid. Entries are added but never cleared, so a repeated name keeps the sid
     * that was put last.
     */
    private Map<String, String> mChannelname_sid_pair = new HashMap<String, String>();
    private String mPostToString = "";

    /**
     * Request keys: each is passed to AsyncCommon and comes back as the key argument of
     * processResponse, so they must match the switch cases there.
     */
    private static final String MY_CHANNELS = "MY_CHANNELS";
    private static final String PUBLISH_KEY = "PUBLISH_KEY";
    private static final String DONATION_TYPES = "donationTypes";
    private static final String TOAST_SELECT_OPTION = "Please select any option";
    private static final String DONATION_TYPE_SPECIFIC = "Specific";

    /**
     * Passed to checkAppPermissions in onCreate with request code 14.
     */
    private String[] requiredAppPermissions = {Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_donation);
        // The up button is shown with a close icon and, in onOptionsItemSelected, simply finishes
        // the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        mPostTo = (ChannelCompletionView) findViewById(R.id.postTo_multiAutoComplete);
        mPostTo.setTokenListener(this);
        mPostTo.allowCollapse(false);
        mDesc = (EditText) findViewById(R.id.something_edt);

        mLike = (CheckBox) findViewById(R.id.like_checkBox);
        mShare = (CheckBox) findViewById(R.id.share_checkbox);
        mViewAll = (TextView) findViewById(R.id.viewall_txt);
        spinnerDonationTypeReason = (Spinner) findViewById(R.id.donation_reason_spinner);

        // The donation-type request is sent before any internet check, unlike the channel request
        // in getMyChannelList. Its reply comes back under DONATION_TYPES.
        AsyncCommon asyncCommon = new AsyncCommon(this, DONATION_TYPES, this);
        String donationListURL = URLConstants.DonationConstants.DONATION_TYPE_LIST;
        Log.i("donationListURL ", donationListURL);
        asyncCommon.setUrl(donationListURL);
        asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(asyncCommon);


        // Like and share are both allowed by default. PostFeed copies the box states into the feed
        // as cLike and cShare.
        mLike.setChecked(true);
        mShare.setChecked(true);

        checkAppPermissions(R.string.str_msg_apppermission_rationale_postfeedact, 14, requiredAppPermissions);
        // When opened from a channel, the target is fixed: the token view and the channel picker
        // are disabled, and the single channel is preset as the only token and the only allowed
        // channel.
        if (getIntent().getBooleanExtra("CHANNEL", false)) {
            mPostTo.setEnabled(false);
            mViewAll.setEnabled(false);
            NotificationGroupDTO groupDTO = (NotificationGroupDTO) getIntent().getSerializableExtra("CHANNEL_NAME");
            mPostTo.addObject(groupDTO);
            // On a fresh instance groupDTOs is still null here, so it becomes a one-entry list and
            // the post check in onOptionsItemSelected accepts exactly this channel.
            if (groupDTOs == null) {
                groupDTOs = new ArrayList<>();
                groupDTOs.add(groupDTO);
            }
            mChannelNames = new ArrayList<>();
            mChannelNames.add(groupDTO.getName());
            mChannelname_sid_pair.put(groupDTO.getName(), groupDTO.getSid());
        } else {
            getMyChannelList();
        }

    }

    private void getMyChannelList() {
        List<NameValuePair> valuePairs = new ArrayList<>();
        // The pair is built from the stored user sid and the literal ownersid. HttpCall.getGetUrl
        // turns the list into the query of the admin channel-list URL.
        NameValuePair valuePair = new
                NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid")
                , "ownersid");
        valuePairs.add(valuePair);
        String url = HttpCall.getGetUrl(URLConstants.ADMIN_CHANNELS_LIST, valuePairs);

        AsyncCommon common = new AsyncCommon(PostDonationActivity.this, MY_CHANNELS, this);
        common.setUrl(url);
        common.setRequestType(AsyncCommon.RequestType.GET);
        // Without a connection only a toast is shown, so groupDTOs stays null and any later post
        // attempt is refused with WRONG_CHANNEL.
        if (CommonUtils.isInternetOn(this)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", common);
            VolleyLoader.getInstance().execute(common);
        } else {
            Toast.makeText(this, R.string.NO_INTERNET, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_menu, menu);
        // The shared post menu is reused, but a donation post carries no image, so the upload
        // action is hidden.
        menu.findItem(R.id.action_upload_image).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_post:
                // A blank token field is rejected before any channel check is made.
                if (!mPostTo.getText().toString().trim().equals("")) {
                    String[] channel_names = mPostTo.getText().toString().split(",");
                    Boolean channel_check = true;
                    for (int i = 0; i < channel_names.length; i++) {
                        if (!mChannelNames.contains(channel_names[i].trim())) {
                            channel_check = false;
                            break;
                        }
                    }
                    // Every token object must appear in groupDTOs, as judged by
                    // NotificationGroupDTO.equals. A token the user typed that is not a loaded
                    // channel, or a list that never loaded, gives the WRONG_CHANNEL toast instead
                    // of a post.
                    if (groupDTOs != null && groupDTOs.size() > 0) {
                        if (groupDTOs.containsAll(mPostTo.getObjects())) {

                            PostFeed();

                        } else
                            Toast.makeText(this, R.string.WRONG_CHANNEL, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, R.string.WRONG_CHANNEL, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.post_empty_message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returning true marks every item as handled, including ids not listed above.
        return true;
    }

    @Override
    public void processResponse(String key, String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // A key that matches no case is ignored. Parse failures in any branch end in the catch
            // below, which only prints the stack trace.
            switch (key) {
                case DONATION_TYPES:
                    processDonationTypeResponse(response, objectMapper);
                    break;

                case MY_CHANNELS:
                    processMyChannels(response);
                    break;

                case PUBLISH_KEY:
                    processCreationResponseReceived(response);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processDonationTypeResponse(String response, ObjectMapper objectMapper) throws IOException {
        if (!handleError(response, objectMapper)) {
            // Replaces the previous list. The two parallel lists are cleared next, so their
            // indices restart in step with the new adapter.
            lstDonationTypeDTO = objectMapper.readValue(response, new TypeReference<List<DonationTypeDTO>>() {
            });
            lstSpinnerDonationTypes.clear();
            lstSpinnerDetails.clear();
            ArrayAdapter<String> donationTypeArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            for (DonationTypeDTO donationTypeDTO : lstDonationTypeDTO) {
                String strGeneralSid = (donationTypeDTO).getSid();
                // The General type becomes one entry showing its name, always inserted at the
                // front. Trace for types [A with details d1,d2; General; B with d3]: the adapter
                // becomes [General,d1,d2,d3], the types list [General,A,A,B], and the details list
                // [null,d1,d2,d3].
                if (strGeneralSid.equalsIgnoreCase(getString(R.string.donation_type_general_sid))) {
                    donationTypeArrayAdapter.insert(donationTypeDTO.getName(), 0);
                    lstSpinnerDonationTypes.add(0, donationTypeDTO);
                    lstSpinnerDetails.add(0, null);
                } else {
                    List<DonationTypeHasDetailDTO> lstDonationTypeHasDetailDTO = donationTypeDTO.getDonationTypeHasDetail();
                    // Every other type gets one entry per detail, showing the detail text. A type
                    // with an empty detail list gets no entry at all.
                    for (DonationTypeHasDetailDTO donationTypeHasDetailDTO : lstDonationTypeHasDetailDTO) {
                        donationTypeArrayAdapter.add(donationTypeHasDetailDTO.getDetail());
                        lstSpinnerDonationTypes.add(donationTypeDTO);
                        lstSpinnerDetails.add(donationTypeHasDetailDTO);
                    }
                }
            }
            // The adapter is set only after the loop, so the spinner first shows the final order.
            // When no entries were built, the selected position is invalid and PostFeed refuses to
            // post.
            donationTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDonationTypeReason.setAdapter(donationTypeArrayAdapter);

        }
    }

    /**
     * Returns true and shows a toast when the reply is an error: JSON with an errorMessage field,
     * or an HTML page. Returns false for anything else, which callers then parse as data. A
     * CommonErrorCode parse failure is thrown to the caller.
     */
    private boolean handleError(String response, ObjectMapper objectMapper) throws IOException {
        boolean blnIsErrorReceived = true;
        if (response.contains("errorMessage")) {
            CommonErrorCode commonErrorCode = objectMapper.readValue(response, new TypeReference<CommonErrorCode>() {
            });
            Toast.makeText(this, commonErrorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
        } else if (response.contains("<html><head><title>")) {
            Toast.makeText(this, "Server is stopped", Toast.LENGTH_LONG).show();
        } else {
            blnIsErrorReceived = false;
        }
        return blnIsErrorReceived;
    }

    private void processCreationResponseReceived(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The error text goes through CommonUtils.getErrorMessageFromErrorCode, with
            // feed_posting_failed passed as the fallback text.
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Toast.makeText(this, CommonUtils.getErrorMessageFromErrorCode(errorCode.getErrorMessage(), this, this.getResources().getString(R.string.feed_posting_failed)), Toast.LENGTH_SHORT).show();
            } else {

                // A successful publish opens the feed list and closes this screen, so back does
                // not return to the filled form.
                Intent intent = new Intent(this, FeedsActivity.class);
                startActivity(intent);
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    private void processMyChannels(String response) {
        ObjectMapper mapper2 = new ObjectMapper();
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper2.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Toast.makeText(this, CommonUtils.getErrorMessageFromErrorCode(errorCode.getErrorMessage(), this, this.getResources().getString(R.string.Could_not_find_the_channels)), Toast.LENGTH_LONG).show();
            } else {
                Log.d("My Channels URL response:", response);
                // The names list is rebuilt, while mChannelname_sid_pair below only gains or
                // overwrites entries.
                mChannelNames = new ArrayList<>();
                groupDTOs = mapper2.readValue(response,
                        new TypeReference<List<NotificationGroupDTO>>() {
                        });
                for (int i = 0; i < groupDTOs.size(); i++) {
                    mChannelNames.add(groupDTOs.get(i).getName().toString());
                    mChannelname_sid_pair.put(groupDTOs.get(i).getName(), groupDTOs.get(i).getSid());
                }
                Log.d("My Channels :", String.valueOf(mChannelNames.size()));
                // The autocomplete suggests from groupDTOs, starting after one typed character.
                // Duplicates are refused, so the same channel cannot be tokenised twice.
                mChannelList_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groupDTOs);
                mPostTo.setAdapter(mChannelList_adapter);
                mPostTo.setThreshold(1);
                mPostTo.allowDuplicates(false);
                // The view-all picker gets its listener only after a successful channel load. In
                // channel mode, or after a failed load, tapping it does nothing.
                mViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(PostDonationActivity.this);
                        builderSingle.setTitle(getString(R.string.channels));


                        // A new adapter over groupDTOs is built each time the picker opens, so
                        // ticks from an earlier dialog are not carried over through the adapter.
                        final MyChannelsListArrayAdapter myChannelsListArrayAdapter = new MyChannelsListArrayAdapter(PostDonationActivity.this
                                , android.R.layout.simple_list_item_checked, groupDTOs);

                        builderSingle.setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel discards the ticked channels without touching the
                                        // tokens already in the view.
                                        if (myChannelsListArrayAdapter.getLstSelectedItems() != null) {
                                            myChannelsListArrayAdapter.getLstSelectedItems().clear();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        builderSingle.setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The keyboard is hidden before tokens are added, so it
                                        // does not cover the token view.
                                        hideSoftKeyBoard(PostDonationActivity.this);
                                        List<NotificationGroupDTO> notificationGroupDTOs = myChannelsListArrayAdapter.getLstSelectedItems();
                                        if (notificationGroupDTOs != null && notificationGroupDTOs.size() > 0) {
                                            for (NotificationGroupDTO notificationGroupDTO : notificationGroupDTOs) {
                                                Log.i("loop : ", notificationGroupDTO.getName());
                                                // Each ticked channel is added as a token. A channel
                                                // already present is subject to
                                                // allowDuplicates(false) set above.
                                                mPostTo.addObject(notificationGroupDTO);
                                            }
                                            // The selection list is emptied after use so the same
                                            // ticks are not applied again.
                                            myChannelsListArrayAdapter.getLstSelectedItems().clear();
                                        }
                                    }
                                });

                        // Row taps only log. Ticking is left to MyChannelsListArrayAdapter, whose
                        // selected list the OK and Cancel buttons read.
                        builderSingle.setAdapter(myChannelsListArrayAdapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Log.i("as", "clicked");
                                    }
                                });

                        builderSingle.show();
                    }
                });
            }

        } catch (Exception e) {
            Log.e("Process My Channels Error :", e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    private void PostFeed() {
        String[] postTo = mPostTo.getText().toString().trim().split(",");
        FeedsCreationDTO mFeedsCreationDto = new FeedsCreationDTO();
        PostFeedDonationDto postFeedDonationDto = new PostFeedDonationDto();

        // A Spinner with no selection reports -1. The upper bound guards against a spinner and
        // lists that do not match, so either case gives a toast and no request.
        int selectedPosition = spinnerDonationTypeReason.getSelectedItemPosition();
        if (selectedPosition < 0 || selectedPosition >= lstSpinnerDonationTypes.size()) {
            Toast.makeText(this, TOAST_SELECT_OPTION, Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner positions follow the order built in processDonationTypeResponse, which records
        // the donation type and detail (null for General) for each position.
        DonationTypeDTO selectedDonationType = lstSpinnerDonationTypes.get(selectedPosition);
        DonationTypeHasDetailDTO selectedDonationTypeHasDetailDTO = lstSpinnerDetails.get(selectedPosition);
        // For a detail entry, the shared type object is cut down to the chosen detail and its
        // created date and active period are cleared before sending. Because one object backs
        // several positions, its detail list then holds only the last posted detail. This still
        // works for a later post, because the detail comes from lstSpinnerDetails and the list is
        // cleared and refilled each time. The General entry is sent as parsed.
        if (selectedDonationTypeHasDetailDTO != null) {
            selectedDonationType.getDonationTypeHasDetail().clear();
            selectedDonationType.getDonationTypeHasDetail().add(selectedDonationTypeHasDetailDTO);
            selectedDonationType.setCreatedDate(null);
            selectedDonationType.setActiveTimePeriod(null);
        }
        postFeedDonationDto.setDonationTypeDTO(selectedDonationType);

        // The tagline is the token view's displayed text, while the real targets come from
        // getObjects() further down.
        mFeedsCreationDto.setTagline(mPostTo.getText().toString());

        // The trimmed description goes through CommonUtils.removeSurrogates before it becomes the
        // summary.
        String filtered_Desc = CommonUtils.removeSurrogates(mDesc.getText().toString().trim());
        mFeedsCreationDto.setSummary(filtered_Desc);
        // Created time is the device clock in epoch milliseconds, sent as a string.
        mFeedsCreationDto.setCreatedOn(String.valueOf(System.currentTimeMillis()));
        mFeedsCreationDto.setCreatedBy(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        mFeedsCreationDto.setFeedType("P".toString());
        ContentDTO mContentDto = new ContentDTO();
        mContentDto.setImageUrls(null);
        mContentDto.setCaption("Image Caption");
        mContentDto.setPostFeedDonationDto(postFeedDonationDto);


        /**Owner Information**/
        DirectoryCustomerViewDTO directoryCustomerViewDTO = new DirectoryCustomerViewDTO();
        directoryCustomerViewDTO.setName(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
        directoryCustomerViewDTO.setEmail(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email"));
        directoryCustomerViewDTO.setPhotoUrl(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "photoUrl"));
        directoryCustomerViewDTO.setPhone(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "phone"));
        mContentDto.setOwnerInfo(directoryCustomerViewDTO);

        /*********To set the channel name***********/

        Map<String, NotificationGroupDTO> temp_channel_sid = new HashMap<>();

        mFeedsCreationDto.setLongitude("");
        mFeedsCreationDto.setLatitude("");
        mFeedsCreationDto.setcShare(mShare.isChecked());
        mFeedsCreationDto.setcLike(mLike.isChecked());
        mFeedsCreationDto.setIsLiked(false);
        mFeedsCreationDto.setIsShared(false);
        mFeedsCreationDto.setIsViewed(false);


        // Destination Lists
        PublishFeedDTO mPublishFeedDto = new PublishFeedDTO();
        mPublishFeedDto.setProjectKey("AWGP");
        List<DestinationDTO> destinationList = new ArrayList<>();

        // One CH destination per token, plus a sid-keyed copy of each channel inside the content.
        // Two tokens with the same sid collapse to one entry in the map but still give two
        // destinations.
        for (NotificationGroupDTO notificationGroupDTO : mPostTo.getObjects()) {
            DestinationDTO mDestinationListDto = new DestinationDTO();
            mDestinationListDto.setDestSid(notificationGroupDTO.getSid());
            mDestinationListDto.setDestType("CH");
            destinationList.add(mDestinationListDto);
            temp_channel_sid.put(notificationGroupDTO.getSid(), notificationGroupDTO);
        }
        // The channel map must be set before the content is turned into a string on the next line.
        // Anything set on mContentDto after serialisation would not reach the server.
        mContentDto.setChannelName_channelSID(temp_channel_sid);
        mFeedsCreationDto.setContent(CommonUtils.convertObjectToString(mContentDto));
        mPublishFeedDto.setDestList(destinationList);
        List<DestinationPropertiesDTO> destinationPropertiesDTOs = new ArrayList<>();
        // Exactly one destination property is sent, with an empty filter name and value.
        DestinationPropertiesDTO mDestinationPropertiesDto = new DestinationPropertiesDTO();
        mDestinationPropertiesDto.setFilterName("");
        mDestinationPropertiesDto.setFilterValue("");
        destinationPropertiesDTOs.add(mDestinationPropertiesDto);
        mPublishFeedDto.setDestProps(destinationPropertiesDTOs);
        CreateAndPublishFeedsDTO createAndPublishFeedsDTO = new CreateAndPublishFeedsDTO();
        createAndPublishFeedsDTO.setFeedDetailsDTO(mFeedsCreationDto);
        createAndPublishFeedsDTO.setFeedsDestInfoDTO(mPublishFeedDto);

        // The PUT reply returns under PUBLISH_KEY and is handled by
        // processCreationResponseReceived.
        AsyncCommon common = new AsyncCommon(PostDonationActivity.this, PUBLISH_KEY, this);
        common.setRequestObject(createAndPublishFeedsDTO);
        common.setRequestType(AsyncCommon.RequestType.PUT);
        common.setUrl(URLConstants.CREATE_AND_SUBMIT);
        VolleyLoader.getInstance().execute(common);

    }

    @Override
    public void onTokenAdded(Object token) {
        // The view has already put the token in getObjects(), so nothing is added here.
    }

    @Override
    public void onTokenRemoved(Object token) {
        // Removes the token object from the list returned by getObjects(), the same list the post
        // check and PostFeed read.
        mPostTo.getObjects().remove(token);
    }
}
