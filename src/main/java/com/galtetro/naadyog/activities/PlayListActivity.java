/*
 * Shows the app's audio playlist one category at a time, backed by SQLite handlers and the shared
 * PlayListManager, with a small bottom player bound to the MusicManager singleton. onCreate opens
 * the databases, selects the "Downloaded" category and renders its list. onResume starts a
 * background setup that stores a default category, default audios and a default alarm, then
 * requests the category list from the media catalog. Choosing a category in the options menu
 * reloads its audios from SQLite, or asks the server through CloudAudios when the local lookup
 * throws. The fields userSelectedCategory, userSelectedPlayList, localPlayList and
 * noAudiosAvailableFromCloud are shared by these paths, and updatePlayListActivityView reads them
 * to decide which panel is visible.
 */
package com.galtetro.naadyog.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galtetro.awgp.asynctask.ApplicationController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.adapters.PlayListRecyclerAdapter;
import com.galtetro.naadyog.constants.NaadYogaConstants;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.naadyog.entity.CloudPlayList;
import com.galtetro.naadyog.handler.MusicManager;
import com.galtetro.naadyog.handler.NyAlarmManager;
import com.galtetro.naadyog.handler.PlayListManager;
import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.service.NyService;
import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.entity.AudioCatgory;
import com.galtetro.naadyog.sqlite.handler.AlarmHandler;
import com.galtetro.naadyog.sqlite.handler.AudioCatgoryHandler;
import com.galtetro.naadyog.sqlite.handler.AudioHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;
import com.galtetro.naadyog.utils.NaadyogUtils;
import com.galtetro.naadyog.utils.NetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the two download-from-cloud views and the small player's controls, because
 * the activity registers itself as their click listener in onCreate.
 */
public class PlayListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A single non-cancelable dialog is shared by both background tasks and the network callbacks,
     * so whichever path finishes last must call hideCustomProgress or the dialog stays on screen.
     */
    private ProgressDialog playListProgressDialog;
    private SQLiteDatabase sqliteReadDatabase = null;
    private SQLiteDatabase sqliteWriteDatabase = null;

    private AudioHandler audioHandler;
    private AudioCatgoryHandler audioCatgoryHandler;
    private AlarmHandler alarmHandler;

    /**
     * Audios already stored on the device; the adapter receives this list next to the selected
     * one, so keep it loaded before updateRecylerView runs.
     */
    private List<Audio> localPlayList = new ArrayList<>();
    /**
     * The list currently shown; it comes from SQLite for a category, or from the server response
     * in CloudAudios.
     */
    private List<Audio> userSelectedPlayList = new ArrayList<>();
    public Map<String, List<Audio>> cloudPlayList = new LinkedHashMap<String, List<Audio>>();
    private List<AudioCatgory> audioCatgoryList = new ArrayList<AudioCatgory>();
    /**
     * Drives the toolbar title, the second menu item's visibility and what back or up navigation
     * does; the name "Downloaded" is compared literally throughout the class.
     */
    private AudioCatgory userSelectedCategory;
    private RecyclerView mRecyclerView;

    private PlayListRecyclerAdapter naadyogPlaylistRecyclerAdapter;
    private LinearLayout mDownloadFromCloud;
    private LinearLayout mNoAudiosFromCloud;
    private TextView mNoAudiosAvailable;

    private RelativeLayout mSmallPlayer;
    private TextView mPMAudioName;
    private TextView mPMAudioRepeat;
    private TextView mPMDuration;

    private ImageView mPMPlayIcons;
    private ImageView mPMPauseIcons;
    private ImageView mImageDownload;
    private TextView mTextDownload;
    private ImageView mPMThumbnail;

    private SharedPreferences prefs = null;
    /**
     * Set only during the onResume call that detects the first run, so later onResume calls on
     * this same instance skip the category-count retry.
     */
    private boolean isFirstRun;
    private MusicManager musicController;
    /**
     * Created while the activity is being constructed, so its runnables are posted back to the
     * main thread, where view updates are allowed.
     */
    private Handler seekHandler = new Handler();
    /**
     * Set true only by a CloudAudios error; cleared when a menu item is chosen or a cloud response
     * arrives, so a past failure does not keep hiding the list.
     */
    private boolean noAudiosAvailableFromCloud;
    private Toolbar mToolBar;
    /**
     * Passed to checkAppPermissions in onCreate; onResume only runs the setup once write access to
     * external storage has been granted.
     */
    private String[] requiredAppPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ny_home);
        // The image loader must be initialised before any adapter or view uses
        // ImageLoader.getInstance().
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // 14 is the request code that goes with the permission request.
        checkAppPermissions(R.string.str_msg_external_storage_permission, 14, requiredAppPermissions);
        // Initialing SQLite read & write resource
        sqliteReadDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getReadableDatabase();
        // Both database handles come from the same helper singleton and are shared by the three
        // handlers built below.
        sqliteWriteDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getWritableDatabase();
        audioHandler = new AudioHandler(sqliteReadDatabase, sqliteWriteDatabase);
        audioCatgoryHandler = new AudioCatgoryHandler(sqliteReadDatabase, sqliteWriteDatabase);
        alarmHandler = new AlarmHandler(sqliteReadDatabase, sqliteWriteDatabase);
        musicController = MusicManager.getSingleton();

        // Progress dialog initialization
        playListProgressDialog = new ProgressDialog(this);
        playListProgressDialog.setCancelable(false);
        playListProgressDialog.setIndeterminate(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.naadyoga_music_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mToolBar = (Toolbar)findViewById(R.id.toolbar);

        mDownloadFromCloud = (LinearLayout) findViewById(R.id.layout_download_audios);
        mNoAudiosFromCloud = (LinearLayout) findViewById(R.id.layout_no_audios);
        mNoAudiosAvailable = (TextView) findViewById(R.id.no_audios_available);

        mSmallPlayer = (RelativeLayout) findViewById(R.id.player_min_bottom);
        mImageDownload = (ImageView) findViewById(R.id.icon_download_from_cloud);
        mTextDownload = (TextView) findViewById(R.id.text_download_from_cloud);

        mPMThumbnail = (ImageView) findViewById(R.id.p_m_thumbnail);
        mPMAudioName = (TextView) findViewById(R.id.p_m_audio_name);
        mPMAudioName.setSelected(true);
        mPMAudioRepeat = (TextView) findViewById(R.id.p_m_audio_repeat);
        mPMDuration = (TextView) findViewById(R.id.p_m_audio_duration);

        mPMPlayIcons = (ImageView) findViewById(R.id.p_m_play_icons);
        mPMPauseIcons = (ImageView) findViewById(R.id.p_m_pause_icons);

        mTextDownload.setOnClickListener(this);
        mImageDownload.setOnClickListener(this);
        mPMPlayIcons.setOnClickListener(this);
        mPMPauseIcons.setOnClickListener(this);
        mSmallPlayer.setOnClickListener(this);

        try
        {
            // If this throws, userSelectedCategory stays null; on a first install the table is
            // still empty, so the screen opens without a category until the setup task stores
            // "Downloaded".
            audioCatgoryList = audioCatgoryHandler.getAudioCategories();
            userSelectedCategory = audioCatgoryHandler.getAudioCategoryByName("Downloaded");
        }
        catch (Exception e) {
            Log.e("Exception: ", "While retrieving category list => " + e.getMessage());
        }

        localPlayList = PlayListManager.getSingleton().getDownloadedAudioList();

        // Downloaded is the normal start state and reuses the list from PlayListManager instead of
        // a second query; the else branch covers a category other than "Downloaded", which
        // getAudioCategoryByName would not normally return.
        if (userSelectedCategory != null && userSelectedCategory.getName().equals("Downloaded"))
        {
            userSelectedPlayList = localPlayList;
        }
        else
        {
            try {
                if (userSelectedCategory != null && userSelectedCategory.getUnique_id() > 0)
                {
                    userSelectedPlayList = audioHandler.getAudiosByCategoryId(userSelectedCategory.getUnique_id());
                }
            }
            catch(Exception e)
            {
                Log.e("getAudioBtCat: ", "" + e.getMessage());
            }
        }

        // Must follow the list selection above, since the layout and toolbar read
        // userSelectedCategory and the lists.
        updatePlayListActivityView();

        Intent alarmIntent = new Intent(this, NyService.class);
        // NyService is started each time the activity is created.
        startService(alarmIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the 900 ms small-player refresh that onPause stopped.
        updateSmallAudioControllerView();
        try {

            if (NaadyogUtils.checkWriteExternalPermission(getBaseContext())) {
                prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                // A missing "firstrun" key reads as true, so a fresh install runs the setup once;
                // the flag is committed right after so a restart does not repeat it even if setup
                // fails.
                if (prefs.getBoolean("firstrun", true)) {
                    isFirstRun = true;
                    new OneTimeInilization().execute();
                    prefs.edit().putBoolean("firstrun", false).commit();
                }

                // On later launches, a category list of zero or one entries (only the default
                // "Downloaded") means the server list was never stored, so the setup runs again;
                // inside it, stored audios stop the defaults from being copied a second time.
                if (!isFirstRun && (audioCatgoryList != null && audioCatgoryList.size() <= 1))
                {
                    new OneTimeInilization().execute();
                }
            }
        }
        catch(Exception e) {
            Log.e("onResume: ", "" + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the refresh loop while the screen is hidden, so the small player is not updated in
        // the background.
        seekHandler.removeCallbacks(run);
    }

    @Override
    protected void onDestroy() {
        // The shared dialog is dismissed before the activity's window goes away.
        hideCustomProgress();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // An empty menu means onCreateOptionsMenu has not inflated audio_list yet, so the
            // fixed positions below cannot be used.
            if (menu.size() > 0) {
                if (audioCatgoryList != null && audioCatgoryList.size() > 0) {
                    for (int i = 0; i < audioCatgoryList.size(); i++) {
                        // The third menu item holds the category submenu; each entry is added
                        // once, keyed by the category's unique_id, because this method runs every
                        // time the menu is prepared.
                        if (menu.getItem(2).getSubMenu().findItem(audioCatgoryList.get(i).getUnique_id()) == null) {
                            // The order is index + 1, which onOptionsItemSelected turns back into
                            // a list index: the category at index 0 gets order 1, and 1 - 1 = 0
                            // picks it again. This holds only while audioCatgoryList keeps its
                            // order.
                            menu.getItem(2).getSubMenu().addSubMenu(Menu.NONE, audioCatgoryList.get(i).getUnique_id()
                                    , (i + 1), audioCatgoryList.get(i).getName());
                        }
                    }
                }

                // The second menu item is shown only for server categories and hidden for
                // "Downloaded"; with no category selected its visibility is left as it was.
                if (userSelectedCategory != null && !userSelectedCategory.getName().equals("Downloaded")) {
                    menu.getItem(1).setVisible(true);
                } else if (userSelectedCategory != null && userSelectedCategory.getName().equals("Downloaded")) {
                    menu.getItem(1).setVisible(false);
                }
            }
        }
        catch(Exception e) {
            Log.e("onPrepareOptionsMenu: ", "" + e.getMessage());
        }

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Menu like Download, Configure alarm, filter based on category
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        try
        {
            // Reloaded so that the adapter and layout see any audios downloaded since the list was
            // last built.
            localPlayList = PlayListManager.getSingleton().getDownloadedAudioList();
            this.noAudiosAvailableFromCloud = false;

            // Items are identified by comparing their string form with the menu title resources,
            // not by item id, since category entries use their unique_id as id.
            if (item!= null && item.toString().equalsIgnoreCase(getString(R.string.menu_download))// menu download selected
                    && userSelectedCategory != null) {

                CloudAudios cloudAudios = new CloudAudios ();
                cloudAudios.execute(userSelectedCategory);

            }
            else if (item != null && item.toString().equalsIgnoreCase(getString(R.string.menu_alarm))
                    && userSelectedCategory != null)
            {
                Intent ny_alarm_activity = new Intent(this , AlarmActivity.class);
                startActivity(ny_alarm_activity);
            }
            else
            {
                // Any item that is neither download nor alarm is either the category-filter
                // parent, which only opens the submenu, or a category entry.
                try {
                   localPlayList = audioHandler.getAllAudios();
                }
                catch(Exception e)
                {
                    // On a failed read the shared downloaded list is reset to an empty list, so
                    // other screens do not keep a stale one.
                    localPlayList = new ArrayList<>();
                    PlayListManager.getSingleton().setDownloadedAudioList(localPlayList);
                }

                if (item != null && !item.getTitle().toString().equals(getString(R.string.menu_category_filter)))// category selected
                {
                    // selected menu audio list
                    userSelectedCategory = audioCatgoryList.get(item.getOrder() - 1);

                    // if it is not selected menu downloaded load audios from cloud
                    if(!userSelectedCategory.getName().equals("Downloaded")) {
                        try {
                            // Retrieve audio list by selected category id
                            userSelectedPlayList = audioHandler.getAudiosByCategoryId(item.getItemId());
                        }
                        catch (Exception e) {
                            Log.e("GetAudiosByCID: ", "" + e.getMessage());
                            // When the local lookup fails, the audios are requested from the
                            // server instead; its callbacks refresh the view again once the
                            // response arrives.
                            CloudAudios cloudAudios = new CloudAudios ();
                            cloudAudios.execute(userSelectedCategory);
                        }
                    }
                    else
                    {
                        try {
                            userSelectedPlayList = audioHandler.getAllAudios();
                        }
                        catch (Exception e) {
                            userSelectedPlayList = new ArrayList<>();
                        }
                    }
                    // Runs even when the cloud request is still pending, so the screen first shows
                    // the local state and is redrawn later by the callbacks.
                    updatePlayListActivityView();
                }
            }
        }
        catch(Exception e)
        {
            // A null list makes updateLayoutView fall through to the download-from-cloud panel.
            userSelectedPlayList = null;
            Log.e("onOptionsItemSelected: ", "" + e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Menu action buttons
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.audio_list, menu);
        // Returning true makes the menu show; onPrepareOptionsMenu adds the category entries
        // afterwards.
        return true;
    }

    /**
     * Minified audio controller
     */
    @Override
    public void onClick(View v)
    {
        try {
            switch (v.getId()) {
                case R.id.icon_download_from_cloud:
                case R.id.text_download_from_cloud:
                    // Downloads for the current category; with no category selected, CloudAudios
                    // sends no request and only hides the progress dialog.
                    CloudAudios cloudAudios = new CloudAudios ();
                    cloudAudios.execute(userSelectedCategory);
                    break;

                case R.id.player_min_bottom: // Shows detail audio player
                    Intent ny_player_activity = new Intent(this, AudioControllerActivity.class);
                    // The detailed player receives the song that is playing now as an intent
                    // extra.
                    ny_player_activity.putExtra("currently_selected_song", musicController.getCurrentlyPlayingSong());
                    startActivity(ny_player_activity);
                    break;

                case R.id.p_m_pause_icons: // Pause the current audio
                    musicController.pause();
                    // Redrawn right away so the play and pause icons swap without waiting for the
                    // next 900 ms tick.
                    updateSmallAudioControllerView();
                    break;

                case R.id.p_m_play_icons: // Play the current audio if it is paused
                    musicController.play();
                    updateSmallAudioControllerView();
                    break;

            }
        }
        catch(Exception e) {
            Log.e("onClick: ", "" + e.getMessage());
        }
    }

    /**
     * Copy default audios to SD card and update the SQLite DB
     * @param defaultCategory - categories assigned to every default audio
     * @return the saved audio list
     */
    private List<Audio> initDefaultAudio(List<AudioCatgory> defaultCategory)
    {
        List<Audio> audioList  = new ArrayList<>();
        try
        {
            // Copies the bundled audios from assets to the SD card; each copy is then linked to
            // the given categories before the list is stored.
            audioList = NaadyogUtils.copyAudioFromAssetsToSdcard();
            if (audioList !=null && audioList.size() >0)
            {
                for(int i=0 ; i < audioList.size() ; i++) {
                    audioList.get(i).setAudioHasCategories(defaultCategory);
                }
            }
            // The returned list is what saveAudio gives back, and the caller uses it as both the
            // downloaded and the displayed list; if any step throws, the list built so far is
            // returned.
            audioList = audioHandler.saveAudio(audioList);
            PlayListManager.getSingleton().setDownloadedAudioList(localPlayList);
        }
        catch(Exception e) {
            Log.e("initDefaultAudio: ", "" + e.getMessage());
        }

        return audioList;
    }

    private void showCustomProgress(String msg)
    {
        if (playListProgressDialog != null)
        {
            // A null or empty message falls back to "Please wait...", so the dialog never shows a
            // blank text.
            if (msg == null || msg.isEmpty())
            {
                playListProgressDialog.setMessage("Please wait...");
                playListProgressDialog.show();
            }
            else
            {
                playListProgressDialog.setMessage(msg);
                playListProgressDialog.show();
            }
        }
    }

    private void hideCustomProgress()
    {
        if (playListProgressDialog != null)
        {
            playListProgressDialog.dismiss();
        }
    }

    /**
     * Update tool bar view
     *
     */
    private void updateToolBarView()
    {

        if (mToolBar != null && userSelectedCategory != null )
        {
            // The toolbar is installed as the action bar each time, so the title follows the
            // selected category after every refresh.
            mToolBar.setTitle(userSelectedCategory.getName());
            setSupportActionBar(mToolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Up from "Downloaded" leaves the screen; from a server category it
                        // reloads the activity, whose onCreate selects "Downloaded" again.
                        if (userSelectedCategory != null && userSelectedCategory.getName().equals("Downloaded")) {
                            finish();
                        } else {
                            restartActivity();
                        }
                    } catch (Exception e) {
                        Log.e("SetDefaultCat: ", "" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Update recycler view
     *
     **/
    private void updateRecylerView()
    {
        // A new adapter is built on every refresh rather than updating the old one, so it always
        // holds the current lists and category.
        naadyogPlaylistRecyclerAdapter = new PlayListRecyclerAdapter(this, userSelectedPlayList, localPlayList, userSelectedCategory);
        mRecyclerView.setAdapter(naadyogPlaylistRecyclerAdapter);
    }

    /**
     * Update layout weather to load from cloud or playlist
     *
     **/
    private void updateLayoutView()
    {
        // Four states are checked in priority order. A failed cloud request wins; then an empty
        // "Downloaded" list shows "No songs downloaded"; then a non-empty selection shows the
        // list; anything else, including a null selection, shows the download-from-cloud panel.
        if(noAudiosAvailableFromCloud)
        {
            mDownloadFromCloud.setVisibility(View.GONE);
            mNoAudiosFromCloud.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        else if (userSelectedCategory != null && userSelectedCategory.getName().equals("Downloaded") && localPlayList != null && localPlayList.size() <=0)
        {
            mDownloadFromCloud.setVisibility(View.GONE);
            mNoAudiosFromCloud.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mNoAudiosAvailable.setText("No songs downloaded");
        }
        else if (userSelectedPlayList != null && userSelectedPlayList.size() > 0 )
        {
            mDownloadFromCloud.setVisibility(View.GONE);
            mNoAudiosFromCloud.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            updateRecylerView();
        }
        else
        {
            mDownloadFromCloud.setVisibility(View.VISIBLE);
            mNoAudiosFromCloud.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Update small audio controller view
     *
     */
    private void updateSmallAudioControllerView()
    {
        try
        {
            Audio audio = musicController.getCurrentlyPlayingSong();
            if (audio != null)
            {
                mPMAudioName.setText(audio.getName());
                // Shows elapsed and total time; the position comes from the player while the total
                // is the audio's stored duration text.
                mPMDuration.setText(NaadyogUtils.getDuration(musicController.getCurrentPosition()) + "/" + audio.getDuration());
                // The repeat label shows the current pass out of the configured count. A config of
                // 0 or less shows "1/1"; config 3 with count 1 shows "2/3"; once count reaches 3
                // it shows "3/3" rather than "4/3".
                mPMAudioRepeat.setText((audio.getRepeat_config() <= 0 ) ? "1/1" : (((audio.getRepeat_count() == audio.getRepeat_config())
                                                                                ? "" + audio.getRepeat_config() : "" + (audio.getRepeat_count() + 1)) + "/" + audio.getRepeat_config()));

                // Exactly one of the two icons is visible, chosen from the player's playing state.
                mPMPlayIcons.setVisibility((!MusicManager.isPlaying()) ? View.VISIBLE : View.GONE);
                mPMPauseIcons.setVisibility((MusicManager.isPlaying())? View.VISIBLE : View.GONE);

                // Cover art
                if(audio.getCoverArt() != null) {
                    // The cover art bytes are decoded on every tick; audios without art use the
                    // bundled thumbnail.
                    mPMThumbnail.setImageBitmap(BitmapFactory.decodeByteArray(audio.getCoverArt(), 0, audio.getCoverArt().length));
                }else{
                    mPMThumbnail.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.audio_thumnail));
                }

                mSmallPlayer.setVisibility((audio==null)?View.GONE:View.VISIBLE);
                // Re-posting keeps the small player refreshing every 900 ms for as long as a song
                // is loaded, one loop at a time. The loop stops once no song is returned, an
                // exception is caught, or the screen is paused.
                seekHandler.removeCallbacks(run);
                seekHandler.postDelayed(run, 900);
            }
            else if (!MusicManager.isPlaying())
            {
                // With no song loaded and nothing playing, the small player is hidden and the
                // playlist view redrawn; if something is still playing without a song object, the
                // views are left unchanged and the loop is not re-posted.
                mSmallPlayer.setVisibility(View.GONE);
                updatePlayListActivityView();
            }
        }
        catch(Exception e) {
            Log.e("updateSongDuration: ", "" + e.getMessage());
        }
    }

    // Refreshes the small player; re-posted every 900 ms while a song is loaded
    Runnable run = new Runnable()
    {
        @Override
        public void run()
        {
            updateSmallAudioControllerView();
        }
    };

    /**
     * Layout first, then toolbar; both read the same shared fields, so callers set those fields
     * before calling this.
     */
    private void updatePlayListActivityView()
    {
        updateLayoutView();
        updateToolBarView();
    }

    @Override
    public void onBackPressed() {
        // The super call already finishes this screen; for a server category a fresh copy is then
        // started, which opens on "Downloaded" again.
        super.onBackPressed();
        try
        {
            if (userSelectedCategory != null && !userSelectedCategory.getName().equals("Downloaded"))
            {
                restartActivity();
            }
        }
        catch(Exception e) {
            Log.e("SetDefaultCat: ", "" + e.getMessage());
        }
    }

    /**
     * reload the activity
     */
    private void restartActivity()
    {
        try {
            // Finishing first and starting the same intent again, with no transition animation,
            // reloads the screen without a visible close and open.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
        }
        catch (Exception e){
            Log.e("restartActivity: ", "" + e.getMessage());
        }
    }

    /**
     * all operations in background:
     * 1. save the default category, default audios and default alarm
     * 2. fetch the category list from the server when online
     */
    private class OneTimeInilization extends AsyncTask<Void , Void , Void>{

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showCustomProgress("Initializing...");
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // The app folder is created before any audio is copied into it.
            NaadyogUtils.createDefaultAppDir();
            try
            {
                // save default category
                AudioCatgory defaultCatgory = new AudioCatgory();
                // The default category always uses unique_id 1111 and the name "Downloaded", which
                // the rest of the class compares against.
                defaultCatgory.setUnique_id(1111);
                defaultCatgory.setName("Downloaded");
                defaultCatgory.setId(audioCatgoryHandler.saveCatgory(defaultCatgory));
                // Selecting the default here makes the first screen show "Downloaded" once
                // onPostExecute refreshes the view.
                userSelectedCategory = defaultCatgory;

                // Get category list
                audioCatgoryList = audioCatgoryHandler.getAudioCategories();

                // save default audio to sd card and update it in sqlite as well; a repeated run,
                // made only to load the categories, keeps the audios and alarm stored before
                if (localPlayList == null || localPlayList.isEmpty()) {
                    // Every default audio is linked to each category read just above; on a first
                    // install that is the one default category.
                    userSelectedPlayList = localPlayList = initDefaultAudio(audioCatgoryList);

                    PlayListManager.getSingleton().setDownloadedAudioList(localPlayList);

                    // create default alarm object
                    Alarm alarm = NyAlarmManager.getInstance(PlayListActivity.this).getDefaultAlarmObj();
                    // Default alarm settings come from NyAlarmManager and are stored with the
                    // default audios.
                    alarmHandler.saveAlarm(alarm);
                }
            }
            catch (Exception e)
            {
                Log.e("default category: ", "" + e.getMessage());
            }

            // A status of 0 or less counts as offline, and the server category list is then not
            // requested.
            if (NetworkUtil.getConnectivityStatus(getBaseContext()) > 0)
            {
                JsonObjectRequest jsonObjReq = new JsonObjectRequest( NaadYogaConstants.MEDIA_CATALOG + "/searchaudio?m=getCategoryList",
                        null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                        // The server wraps the category list as a JSON string in
                                        // "successMessage"; Gson turns it into AudioCatgory
                                        // objects through the TypeToken list type.
                                        String jsonString = response.getString("successMessage");
                                        Type listType = new TypeToken<List<AudioCatgory>>() {}.getType();
                                        List<AudioCatgory> tmpAudioCategoryList = new Gson().fromJson(jsonString, listType);
                                        try
                                        {
                                            // Stored categories are read back rather than kept
                                            // from the response, so the menu also lists the
                                            // default "Downloaded" entry.
                                            audioCatgoryHandler.saveCatgory(tmpAudioCategoryList);
                                            audioCatgoryList = audioCatgoryHandler.getAudioCategories();
                                            // Volley's listener runs on the main thread by
                                            // default, so the view can be redrawn here even though
                                            // the request was queued from the background thread.
                                            updatePlayListActivityView();
                                            hideCustomProgress();
                                        }
                                        catch(Exception e)
                                        {
                                            Log.e("Exception: ", "Unable to store audio category into SQLite => " + e.getMessage());
                                        }
                                    }
                            catch (Exception e) {
                                updatePlayListActivityView();
                                hideCustomProgress();
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                // The request only joins the shared Volley queue; doInBackground returns without
                // waiting for the reply.
                ApplicationController.getInstance().getRequestQueue().add(jsonObjReq);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Usually runs before the category reply arrives, so it shows the default state first
            // and the listener redraws when the list is stored.
            updatePlayListActivityView();
            hideCustomProgress();
        }
    }

    /**
     * Fetches the audio list for one category from the media catalog and makes it the displayed
     * list, or switches the screen to the no-audios panel when the request fails.
     */
    private class CloudAudios extends AsyncTask<AudioCatgory , Void , Void>{

        private ProgressDialog progress;
        /**
         * Kept so onPostExecute knows whether a request was sent at all.
         */
        private AudioCatgory AsyncUserSelectedCategory;

        CloudAudios()
        {
            progress = new ProgressDialog(PlayListActivity.this);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showCustomProgress("Please wait for a moment");
        }


        @Override
        protected Void doInBackground(AudioCatgory... params) {

            AsyncUserSelectedCategory = params[0];
            // The request body is built from a fresh category with only the name copied, so the
            // server matches the category by name.
            AudioCatgory tmpAudioCatgory = new AudioCatgory();
            if (AsyncUserSelectedCategory != null) {
                tmpAudioCatgory.setName(AsyncUserSelectedCategory.getName());
                JSONObject jsonObject = null;
                try {
                    // If the JSON conversion throws, jsonObject stays null and the request is sent
                    // without a body.
                    jsonObject= new JSONObject(new Gson().toJson(tmpAudioCatgory));
                } catch (JSONException e) {
                    Log.e("PlayListActivity ", e.toString());
                }
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(NaadYogaConstants.MEDIA_CATALOG + "/searchaudio?m=getAudioWithCategory",
                        jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
								String jsonString = response.getString("successMessage");
                                Type listType = new TypeToken<CloudPlayList>() {
                                }.getType();
								// "successMessage" holds the play list as a JSON string; its audio
								// list replaces the displayed list.
								CloudPlayList cloudPlayList = new Gson().fromJson(jsonString, listType);
                                userSelectedPlayList=cloudPlayList.getAudioList();
                                noAudiosAvailableFromCloud = false;
                                updatePlayListActivityView();
                                hideCustomProgress();
                            } catch (Exception e) {
                                // A reply that cannot be parsed leaves the previous list in place
                                // and clears the failure flag, so the old state is redrawn rather
                                // than the no-audios panel.
                                noAudiosAvailableFromCloud = false;
                                updatePlayListActivityView();
                                hideCustomProgress();
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and connection problems share one message, while server and
                        // parse errors share another; any other error type shows no toast but
                        // still sets the failure flag.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError
                                || error instanceof NetworkError) {
                            Toast.makeText(PlayListActivity.this, "No internet connection available", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(PlayListActivity.this,
                                    "Oops!, Internal error occured, Please try after some time", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(PlayListActivity.this,
                                    "Oops!, Internal error occured, Please try after some time", Toast.LENGTH_SHORT).show();
                        }

                        // The flag makes updateLayoutView show the no-audios panel until a later
                        // menu selection or response clears it.
                        noAudiosAvailableFromCloud = true;
                        updatePlayListActivityView();
                        hideCustomProgress();
                   }
                });
                // The request only joins the shared Volley queue; the listeners above hide the
                // progress dialog once the server answers.
                ApplicationController.getInstance().getRequestQueue().add(jsonObjReq);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // When no category was given, no request was sent and no callback will ever hide the
            // dialog, so it is hidden here instead.
            if (AsyncUserSelectedCategory == null) {
                hideCustomProgress();
            }
        }
    }

}
