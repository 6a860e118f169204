/*
 * Displays a list of Audio rows and turns a tap into either playback or a download. Rows found in
 * the downloaded list show embedded cover art or a remote thumbnail. Rows that are neither
 * downloaded nor local show a download icon. A tap on a downloaded row hands the file to the
 * MusicManager singleton and opens the player screen. A tap on any other row runs DownloadAudio,
 * which streams the file into the app directory, stores it through AudioHandler under this
 * adapter's category, then replaces downloadedPlayList and publishes it to PlayListManager before
 * the list is redrawn.
 */
package com.galtetro.naadyog.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.activities.AudioControllerActivity;
import com.galtetro.naadyog.activities.PlayListActivity;
import com.galtetro.naadyog.constants.NaadYogaConstants;
import com.galtetro.naadyog.handler.MusicManager;
import com.galtetro.naadyog.handler.PlayListManager;
import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.entity.AudioCatgory;
import com.galtetro.naadyog.sqlite.handler.AudioHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;
import com.galtetro.naadyog.utils.NaadyogUtils;
import com.galtetro.naadyog.utils.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayListRecyclerAdapter extends RecyclerView.Adapter<PlayListRecyclerAdapter.AudioViewHolder> {

    private final int TYPE_CATEGORY = 1;
    private final int TYPE_SONG = 2;
    private Context mContext;
    /**
     * Rows to display; every row binds and clicks as an Audio.
     */
    private List<Audio> adaptorPlayList = new ArrayList<>();
    /**
     * Audios already stored on the device; membership decides whether a row plays or downloads,
     * and the download task replaces this list after a save.
     */
    private List<Audio> downloadedPlayList = new ArrayList<>();
    private MusicManager musicController = MusicManager.getSingleton();
    private ImageLoader imageLoader;
    private SQLiteDatabase sqliteReadDatabase = null;
    private SQLiteDatabase sqliteWriteDatabase = null;
    private AudioHandler audioHandler;
    /**
     * Category that every audio downloaded from this adapter is linked to when it is saved.
     */
    private AudioCatgory audioCatgory;

    /**
     * mContext inflates rows, shows dialogs and starts activities, and is cast to Activity when a
     * missing file forces a reload, so it should be an Activity; the databases come from the
     * application context instead.
     */
    public PlayListRecyclerAdapter(Context context, List<Audio> strings,List<Audio> downloadedPlayList,AudioCatgory audioCatgory) {
        this.adaptorPlayList = strings;
        this.audioCatgory = audioCatgory;
        this.downloadedPlayList = downloadedPlayList;
        sqliteReadDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getReadableDatabase();
        sqliteWriteDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getWritableDatabase();
        audioHandler = new AudioHandler(sqliteReadDatabase,sqliteWriteDatabase);
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder inflates the same layout whatever type this returns.
        return adaptorPlayList.get(position) instanceof Audio ? TYPE_SONG : TYPE_CATEGORY;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != adaptorPlayList ? adaptorPlayList.size() : 0);
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AudioViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_audio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        Audio audio = adaptorPlayList.get(position);
        holder.mName.setText(audio.getName());
        holder.mDuration.setText(audio.getDuration());
        holder.mSize.setText(audio.getSize());
        holder.mName.setSelected(true);
        // The holder may be recycled from another row, so any pending image load is cancelled and
        // the placeholder restored before new data is bound; otherwise a late load could paint the
        // previous row's image here.
        imageLoader.cancelDisplayTask(holder.mThumbnail);
        holder.mThumbnail.setImageResource(R.drawable.audio_thumnail);
        holder.mDownloadIcon.setVisibility(View.GONE);

        // contains relies on Audio's equals, so a row matches a downloaded entry even when it is a
        // different object.
        if (downloadedPlayList.contains(audio)) {
            if (musicController.isCurrentlyPlaying(audio)) {
                holder.mDownloadIcon.setVisibility(View.GONE);
            } else {
                holder.mDownloadIcon.setVisibility(View.GONE);
            }
            // Cover art embedded in the file wins; an empty byte array falls through to the
            // thumbnail URL, and with neither the placeholder stays.
            if (null != audio.getCoverArt() && audio.getCoverArt().length > 0) {
                holder.mThumbnail.setImageBitmap(BitmapFactory.decodeByteArray(audio.getCoverArt(), 0, audio.getCoverArt().length));
            } else if (null != audio.getThumb() && !audio.getThumb().isEmpty()) {
                imageLoader.displayImage(audio.getThumb(), holder.mThumbnail);
            }
        }
        else if(!audio.isFromLocal()){
            holder.mDownloadIcon.setVisibility(View.VISIBLE);
            if(null != audio.getThumb() && !audio.getThumb().isEmpty()){
                imageLoader.displayImage(audio.getThumb(), holder.mThumbnail);
            }
        }

    }
    /**
     * Canonical paths resolve "..", "." and links before comparing, and the trailing separator
     * keeps a sibling such as "/data/app2" from matching base "/data/app". Example:
     * "/data/app/../x.mp3" becomes "/data/x.mp3" and returns false.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);
        }

    }

    /**
     * The whole row is the click target; the views are looked up once here and reused on every
     * bind.
     */
    class AudioViewHolder extends MainViewHolder implements View.OnClickListener {

        ImageView mThumbnail,mDownloadIcon;
        TextView mName,mDuration,mSize;

        public AudioViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mThumbnail = (ImageView) itemView.findViewById(R.id.audio_thumbnail);
            mDownloadIcon = (ImageView) itemView.findViewById(R.id.icon_download);
            mName = (TextView) itemView.findViewById(R.id.group_txt);
            mDuration = (TextView) itemView.findViewById(R.id.customer_role);
            mSize = (TextView) itemView.findViewById(R.id.type_txt);
        }
        @Override
        public void onClick(View v) {
            if (adaptorPlayList.get(getLayoutPosition()) instanceof Audio) {
                Audio selectedAudio = (Audio) adaptorPlayList.get(getLayoutPosition());

                // The row's object may lack a local path, so the matching entry from the
                // downloaded list, which carries it, is used instead; any lookup failure is logged
                // and the row's object is kept.
                if (downloadedPlayList.contains(selectedAudio)) {
                    try {
                        if (null == selectedAudio.getLocal_path() || selectedAudio.getLocal_path().isEmpty())
                            selectedAudio = downloadedPlayList.get(downloadedPlayList.indexOf(selectedAudio));
                    } catch (Exception e) {
                        Log.e("getDownloadedAudio: ", "" + e.getMessage());
                    }
                    if (NaadyogUtils.isFileExist(selectedAudio.getLocal_path())) {
                        // Tapping the song already playing counts a repeat and calls the
                        // no-argument play rather than loading it again.
                        if (musicController.isCurrentlyPlaying(selectedAudio)) {
                            musicController.updateRepeatCount();
                            musicController.play();
                        } else {
                            musicController.play(selectedAudio);
                        }
                        // The chosen audio travels to the player screen as an extra under
                        // "currently_selected_song".
                        Intent intent = new Intent(mContext, AudioControllerActivity.class);
                        intent.putExtra("currently_selected_song", selectedAudio);
                        mContext.startActivity(intent);
                    } else {
                        // A downloaded entry whose file is gone is deleted from the database and
                        // from both lists, then the screen is finished and relaunched; an index of
                        // -1 or a non-Activity context throws here and is only printed.
                        try{
                            Toast.makeText(NaadYogaApplication.getContext(), NaadYogaApplication.getContext().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                            audioHandler.deleteAudio(selectedAudio.getId());
                            downloadedPlayList.remove(downloadedPlayList.indexOf(selectedAudio));
                            PlayListManager.getSingleton().setDownloadedAudioList(downloadedPlayList);
                            ((Activity)mContext).finish();
                            mContext.startActivity(new Intent(mContext, PlayListActivity.class));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Runs after both branches so the row states match the updated lists.
                    notifyDataSetChanged();

                } else {
                    // The download starts only if the app directory exists or could be created.
                    if (NaadyogUtils.createAppDirIfNotExist()) {
                        new DownloadAudio().execute(selectedAudio);
                    }
                }

            }
        }


    }

    /**
     * Runs on a background thread between onPreExecute and onPostExecute; it reports progress as
     * percentage strings and always returns null.
     */
    class DownloadAudio extends AsyncTask<Audio, String, String> {

        /**
         * Written by the Cancel button on the UI thread and read by the download loop on the
         * worker thread, hence the atomic flag.
         */
        AtomicBoolean abort = new AtomicBoolean(false);
        private ProgressDialog pDialog;
        private Audio audio;
        public static final int progress_bar_type = 0;
        String outputFile;
        /**
         * Set only after the file is fully written; onPostExecute reads this and the next flag to
         * pick its message.
         */
        boolean isDownloaCompleted;
        boolean isSecurityExceptionCaugt;

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A maximum of 100 matches the percentages sent from doInBackground, and a
            // non-cancelable dialog can only be closed with the Cancel button.
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(pDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void  onClick(DialogInterface dialog, int which) {
                    abort.set(true);
                    dialog.dismiss();
                }
            });

            pDialog.show();

        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(Audio... audio) {
            int count;
            // Without connectivity nothing is attempted, both flags stay false, and onPostExecute
            // shows the no-internet message.
            if (NetworkUtil.getConnectivityStatus(mContext) > 0) {
                NaadyogUtils.createAppDirIfNotExist(); //Create App directory if not exist.
                this.audio = audio[0];

                // The file name comes straight from the audio name, so a name containing "../"
                // could point outside the app directory; the next check refuses such names.
                outputFile = NaadYogaConstants.APP_DIRECTORY_PATH + "/" + this.audio.getName() + ".mp3";

                try {
                    if (!isInsideDirectory(new File(NaadYogaConstants.APP_DIRECTORY_PATH), new File(outputFile))) {
                        throw new Exception("Invalid audio file name: " + this.audio.getName());
                    }
                    // Only spaces are percent-encoded; other URL characters are passed through
                    // unchanged.
                    URL url = new URL(this.audio.getPath().replace(" ", "%20"));

                    URLConnection conection = url.openConnection();
                    conection.connect();
                    InputStream input = null;
                    OutputStream output = null;
                    try {

                    // getting file length
                    int lenghtOfFile = conection.getContentLength();

                    // input stream to read file - with 8k buffer
                    input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream to write file
                    output = new FileOutputStream(outputFile);

                    byte data[] = new byte[1024];

                    long total = 0;

                    // Cancel is noticed between 1 KB chunks, and the resulting exception deletes
                    // the partial file.
                    while ((count = input.read(data)) != -1) {
                        if (abort.get()) {
                            throw new Exception("User has cancelled the downloading audio");
                        } else {

                            // Progress is bytes so far over content length; for example 512000 of
                            // 2048000 bytes publishes "25".
                            total += count;
                            // publishing the progress....
                            // After this onProgressUpdate will be called
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                            // writing data to file
                            output.write(data, 0, count);
                        }
                    }

                    // flushing output
                    output.flush();
                    } catch (Exception e) {
                        // A failed or cancelled download leaves no part of the file behind.
                        if (output != null) new File(outputFile).delete();
                        // Rethrown after cleanup so the outer catch logs it and isDownloaCompleted
                        // stays false.
                        throw e;
                    } finally {
                        // closing streams and the connection
                        try {
                            // Nested finally blocks make sure the input is closed and the
                            // connection dropped even if closing the output throws.
                            if (output != null) output.close();
                        } finally {
                            try {
                                if (input != null) input.close();
                            } finally {
                                if (conection instanceof HttpURLConnection) ((HttpURLConnection) conection).disconnect();
                            }
                        }
                    }
                    isDownloaCompleted = true;

                    // The saved entity is built from the written file, linked only to this
                    // adapter's category by id, and keeps the remote path instead of the local
                    // one.
                    Audio consAudio = NaadyogUtils.constructAudioEntity(outputFile);
                    List<AudioCatgory> audioHasCategories = new ArrayList<>();
                    AudioCatgory audioHasCategories1 = new AudioCatgory();
                    audioHasCategories1.setId(audioCatgory.getId());
                    audioHasCategories.add(audioHasCategories1);
                    consAudio.setAudioHasCategories(audioHasCategories);
                    consAudio.setPath(this.audio.getPath());
                    audioHandler.saveAudio(consAudio);
                    // The whole stored list is reloaded from the database and published to
                    // PlayListManager so other screens see the new download.
                    downloadedPlayList = audioHandler.getAllAudios();
                    PlayListManager.getSingleton().setDownloadedAudioList(downloadedPlayList);

                } catch (SecurityException e) {
                    // A storage permission failure gets its own message instead of the generic
                    // one.
                    isSecurityExceptionCaugt = true;
                } catch (Exception e) {
                    // If the save fails after the file is written, isDownloaCompleted is already
                    // true, so only this log records it.
                    Log.e("Error: ", "" + e.getMessage());
                }
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Checks run in order: permission error, then no network, then failure not caused by
            // Cancel; a cancelled download has abort set, so it reaches the else branch and
            // refreshes the list without a message.
            try {
                // dismiss the dialog after audio downloaded
                if (isSecurityExceptionCaugt) {
                    Toast.makeText(mContext, R.string.str_msg_external_storage_permission, Toast.LENGTH_SHORT).show();
                } else if (!isDownloaCompleted && NetworkUtil.getConnectivityStatus(mContext) <= 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else if (!isDownloaCompleted && !abort.get()) {
                    Toast.makeText(mContext, R.string.request_failed, Toast.LENGTH_SHORT).show();
                } else {
                    notifyDataSetChanged();
                }
                // The dialog is dismissed after every branch; only an exception thrown while
                // showing a message skips it.
                pDialog.dismiss();

            } catch (Exception e) {
                Log.e("onDownloaded: ", "" + e.getMessage());
            }
        }
    }
}
