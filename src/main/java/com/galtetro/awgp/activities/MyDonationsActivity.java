/*
 * Lists the signed-in user's donations in a paginated RecyclerView and offers floating buttons to
 * donate online or upload a bank receipt. The first page is requested through AsyncCommon and
 * VolleyLoader with the key "mydonations"; its JSON reaches processResponse, which parses it into
 * mDonationDTOList and sets up the adapter and a scroll listener. Later pages are fetched by that
 * listener with plain Volley requests and appended to the same list. A plain text card replaces
 * the list with a message on server errors or empty results. Touches outside the expanded floating
 * menu, and back presses, collapse the menu first.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galtetro.awgp.asynctask.ApplicationController;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.activities.donation.DonateOnlineActivity;
import com.galtetro.awgp.adaptors.MyDonationAdapter;
import com.galtetro.awgp.analytics.AppAnalyticsTracker;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.DonationDetailDTO;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.listeners.EndlessRecyclerViewScrollListener;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class MyDonationsActivity extends BaseActivity implements ICallBack {

    /**
     * Log tag used by most of this activity's log calls.
     */
    private static final String TAG = MyDonationsActivity.class.getSimpleName();

    //Stores the list of donations
    List<DonationDetailDTO> mDonationDTOList = null;
    //Url for the donation list
    private String customerDonationListURL;
    //Plain Card Layout
    private CardView plainTextCardView;
    //Floating action menu holding the donation action buttons
    private FloatingActionsMenu menuMultipleActions;
    //Donation list Recycler view
    private RecyclerView recyclerMydonation;
    //number of records we get from the rest end
    private int recordLimit = 5;
    //Pagination related start page
    private static final int INIT_PAGE = 1;
    private AppAnalyticsTracker mAppAnalyticsTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_donation_drawer);
        //Customizing Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.my_donations));
        recyclerMydonation = (RecyclerView) findViewById(R.id.recyclerMydonation);
        // Item changes do not alter the RecyclerView's own size, so layout can skip re-measuring
        // it on adapter updates.
        recyclerMydonation.setHasFixedSize(true);
        //Loading the first set
        initializeAdapterFirst();
        CoordinatorLayout mFeedsCoordinatorlayout = (CoordinatorLayout)findViewById(R.id.feeds_coordinator_layout);
        //FAB action buttons
        menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions_donation);
        //Plain text card, hidden initially
        plainTextCardView = (CardView) findViewById(R.id.card_view);
        // Hidden until a response decides whether there is a message to show.
        plainTextCardView.setVisibility(View.GONE);
        final FloatingActionButton mPost_Action = (FloatingActionButton) findViewById(R.id.donate_action);
        mPost_Action.setTitle(getString(R.string.donate));
        mPost_Action.setIconDrawable(getResources().getDrawable(R.drawable.donation_icon));
        mPost_Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Online donation activity
                Intent mPost_Feed_Intent = new Intent(MyDonationsActivity.this, DonateOnlineActivity.class);
                startActivity(mPost_Feed_Intent);
                menuMultipleActions.collapse();
            }
        });
        final FloatingActionButton mCreate_Channel_Action = (FloatingActionButton) findViewById(R.id.upload_receipt_fab);
        mCreate_Channel_Action.setTitle(getString(R.string.upload_bank_receipt));
        mCreate_Channel_Action.setIconDrawable(getResources().getDrawable(R.drawable.ic_file_upload_white_24dp));
        mCreate_Channel_Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Donation activity in offline mode for uploading the bank receipt
                Intent mChannelCreationIntent = new Intent(MyDonationsActivity.this, DonateOnlineActivity.class);
                // Same donation screen as the donate button, but the "donateoffline" extra set to
                // true opens it for uploading a bank receipt.
                mChannelCreationIntent.putExtra("donateoffline",true);
                startActivity(mChannelCreationIntent);
                menuMultipleActions.collapse();
            }
        });


    }
    /**
     * This method will load the donation list data for the first page
     */
    private void initializeAdapterFirst(){
        // The key "mydonations" is the one processResponse switches on, and this activity is
        // passed as the callback.
        AsyncCommon common = new AsyncCommon(this,"mydonations",this);
        common.setRequestType(AsyncCommon.RequestType.GET);
        //Getting logged in Users sid
        String customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        // When offline, nothing is requested and no message is shown, so the list stays empty.
        if (CommonUtils.isInternetOn(this)) {
            if(!CommonUtils.isEmpty(customerSid)){
                //Replacing the customer sid in URL.
                customerDonationListURL = URLConstants.DonationConstants.CUSTOMER_DONATION_LIST.replace("{customerSid}",customerSid);
                //Adding page numbers and record limit to the URL
                if (!CommonUtils.isEmpty(customerSid)) {
                    // Adds the page and page size; with INIT_PAGE 1 and recordLimit 5 the URL ends
                    // in "/1/5".
                    customerDonationListURL = customerDonationListURL + "/" + INIT_PAGE + "/" + recordLimit;
                    //Calling async task to fetch the records from the server
                    //Sending the initial page
                    common.setUrl(customerDonationListURL);
                    VolleyLoader.getInstance().execute(common);
                }
            }else{
                Toast.makeText(this, "Customer sid is null", Toast.LENGTH_SHORT).show();
            }

        }
    }
    @Override
    public void processResponse(String key, String result) {
        try {
            switch (key){
                case "mydonations":
                    // A response containing "<" is taken to be an HTML page rather than JSON, so
                    // it is not parsed.
                    if(result.contains("<")){
                        Toast.makeText(this, "Server is stopped", Toast.LENGTH_SHORT).show();
                    }else{
                        //Process the received response
                        processResponseReceived(result);
                    }
                    break;
            }
        }catch (Exception e){
            // Failures while handling any response are logged with the key and reported to the
            // user with a toast.
            Log.e(TAG, "Error processing response for " + key, e);
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * This method will process the received response
     * @param response
     */
    private void processResponseReceived(String response){
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Error payloads are recognised by the raw text before any list parsing is attempted,
            // so an error object is never read as a donation list.
            if (response.contains("errorMessage")) {
                CommonErrorCode commonErroCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                showPlainTextCard(true, (getApplicationContext().getString(R.string.generic_server_down)));
            } else if (response.equals(null) || response.equals("")) {
                //Show plain text card when data not present
                showPlainTextCard(true, getApplicationContext().getString(R.string.no_donation_message));
            } else {
                //Checking the list size is zero or not
                if(mDonationDTOList!=null && mDonationDTOList.size()>0){
                    showPlainTextCard(false,"");
                    mDonationDTOList.clear();
                    recyclerMydonation.getAdapter().notifyDataSetChanged();
                }
                // Jackson builds a List of DonationDetailDTO from the JSON array.
                mDonationDTOList = mapper.readValue(response, TypeFactory.collectionType(List.class, DonationDetailDTO.class));
                if (mDonationDTOList != null && mDonationDTOList.size() > 0) {
                    showPlainTextCard(false, "");
                    // The adapter is given the same list object that onLoadMore later appends to.
                    MyDonationAdapter adapter = new MyDonationAdapter(mDonationDTOList,this);
                    Log.i(TAG, mDonationDTOList.size()+" : Init list size");
                    recyclerMydonation.setAdapter(adapter);
                    final LinearLayoutManager linearLayoutManager  =  new LinearLayoutManager(this);
                    recyclerMydonation.setLayoutManager(linearLayoutManager);
                    // The listener gets the layout manager and adapter so it can detect the end of
                    // the list and insert new rows.
                    recyclerMydonation.addOnScrollListener(new PaginationScrollListener(linearLayoutManager,adapter));
                }else{
                    showPlainTextCard(true, getApplicationContext().getString(R.string.no_donation_message));
                }
            }
        }catch(IOException e){
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * This method will collapse the FAB when clicked outside FAB
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked; the event is always passed on to the
        // normal dispatch afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (menuMultipleActions.isExpanded()) {
                Rect outRect = new Rect();
                // Raw coordinates are screen-based, matching the global rectangle of the menu; for
                // example, a tap outside that rectangle collapses the menu.
                menuMultipleActions.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    menuMultipleActions.collapse();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
    @Override
    public void onBackPressed() {
        //Checking whether FAB is expanded then close the FAB icons
        if(menuMultipleActions.isExpanded()){
            menuMultipleActions.collapse();
        }else {
            super.onBackPressed();
        }
    }
    /**
     * Method to display the plain text card when data not present
     */
    private void showPlainTextCard(boolean isShow, String labelToShow) {
        if (isShow) {
            plainTextCardView.setVisibility(View.VISIBLE);
        } else {
            plainTextCardView.setVisibility(View.GONE);
        }
        // The label is set in both cases, so callers pass an empty string when hiding the card.
        TextView labelPlainText = (TextView) plainTextCardView.findViewById(R.id.plain_text_card_textview);
        labelPlainText.setText(labelToShow);
    }
    /**
     * This class will handle pages when the scroll ends
     */
    private class PaginationScrollListener extends EndlessRecyclerViewScrollListener{
        //instance of the adapter
        MyDonationAdapter adapter = null;
        LinearLayoutManager linearLayoutManager = null;
        //Constructor
        public PaginationScrollListener(LinearLayoutManager layoutManager,MyDonationAdapter myDonationAdapter) {
            super(layoutManager);
            this.adapter = myDonationAdapter;
            this.linearLayoutManager = layoutManager;
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            //Calling webservice and updating the list
            // Triggered only when new data needs to be appended to the list
            RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
            String customerSid= PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
            // Rebuilds the base URL from the stored sid on every load and overwrites the
            // activity's field with it.
            customerDonationListURL = URLConstants.DonationConstants.CUSTOMER_DONATION_LIST.replace("{customerSid}",customerSid);
            //Dynamically appending the page no and record limit to fetch the respective records
            String url = customerDonationListURL + "/" + page + "/" + recordLimit;
            Log.i("TAG", "URL : "+url);
            final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // An empty reply appends nothing and leaves the adapter unchanged.
                        if(!CommonUtils.isEmpty(response)){
                            //Parse the response here
                            ObjectMapper objectMapper = new ObjectMapper();
                            List<DonationDetailDTO> lstDonationDetailDTO = (List<DonationDetailDTO>) objectMapper.readValue(response, TypeFactory.collectionType(List.class, DonationDetailDTO.class));
                            Log.i(TAG, mDonationDTOList.size()+" : Before list size");
                            // The count is taken before addAll so the inserted range starts at the
                            // old end; with 5 rows shown and 3 received, rows 5 to 7 are
                            // announced.
                            int curSize = adapter.getItemCount();
                            mDonationDTOList.addAll(lstDonationDetailDTO);
                            Log.i(TAG, mDonationDTOList.size()+" : After list size");
                            adapter.notifyItemRangeInserted(curSize, lstDonationDetailDTO.size());
                        }
                    }catch (IOException ex){
                        Log.e(TAG,ex.getMessage());
                        Toast.makeText(MyDonationsActivity.this, "Error in loading remaining items", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG,String.valueOf(error.getMessage()));
                    Toast.makeText(MyDonationsActivity.this, "Error in loading remaining items", Toast.LENGTH_SHORT).show();
                }
            });
            // Each request waits up to 20000 ms and is not retried, since the retry count is 0;
            // the backoff multiplier stays at Volley's default.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
    }


}
