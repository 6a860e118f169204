package com.galtetro.naadyog.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import com.galtetro.naadyog.constants.NaadYogaConstants;
import com.galtetro.naadyog.entity.MetaData;
import com.galtetro.naadyog.helpers.NaadYogDirFilter;
import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.sqlite.entity.Audio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NaadyogUtils {

    /**
     * Ordered to match Calendar.DAY_OF_WEEK minus one; see getCurrentDay.
     */
    private static final String [] weekDays =
            {"SUN","MON","TUE","WED","THU","FRI","SAT"};

    /**
     * Method to convert file size in KB or MB string
     * @param size size in bytes
     * @return file size in KB or MB string
     */
    public static String getFileSize(long size){
        String fileSize = null;
        try {
            //Get file size in KB
            long lengthInKB = size / 1024;
            // Integer division truncates at each step. Example: 1,572,864 bytes is 1536 KB and
            // shows as "1MB". Sizes under 1024 bytes show as "0 KB", and MB starts at exactly 1024
            // KB.
            if (lengthInKB >= 1024) {
                long lengthInMB = lengthInKB / 1024;
                fileSize = lengthInMB + "MB";
            }
            else {
                fileSize = lengthInKB + " KB";
            }
        }
        catch(Exception ex) {
            Log.e("getFileSize: ", "Not able to retrieve file size => " + ex.getMessage());
        }
        return fileSize;
    }

    /**
     * Method to get duration in string
     * @param duration time in milesec
     * @return duration
     */
    public static String getDuration(long duration){
        String durationInString = null;
        try{
            // Minutes and seconds are what remains after whole hours and whole minutes. Example:
            // 3,725,000 ms gives "01:02:05". Hours do not wrap at 24 and can take more than two
            // digits.
            durationInString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        }catch(Exception ex) {
            Log.e("getDuration: ", "Not able to retrieve duration => " + ex.getMessage());
        }
        return durationInString;
    }

    /**
     * Checks if external storage is mounted
     * @return true/false
     */
    public static boolean isExternalStorageAvailable() {
        // Only a fully mounted, writable state counts; read-only media returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Method to return bitmap
     * @param data byte array
     * @return bitmap
     */
    public static Bitmap getBitmap(byte[] data){
        Bitmap bitmap = null;
        try{
            // decodeByteArray returns null for bytes it cannot decode. Null data throws here and
            // also returns null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }catch(Exception ex) {
            Log.e("getBitmap: ", "" + ex.getMessage());
        }

        return bitmap;
    }



    /**
     * Method to get all meta data of file
     * @return metaData Bean Object
     */
    public static MetaData getAllMetaData(final File file) {
        MetaData metaDataDTO = new MetaData();

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // A path that cannot be opened throws here, and nothing in this method catches it. Each
        // value below is null when the file has no such tag.
        mediaMetadataRetriever.setDataSource(file.getPath());

        metaDataDTO.setMETADATA_KEY_ALBUM(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
        metaDataDTO.setMETADATA_KEY_ALBUMARTIST(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
        metaDataDTO.setMETADATA_KEY_ARTIST(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        metaDataDTO.setMETADATA_KEY_AUTHOR(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR));
        metaDataDTO.setMETADATA_KEY_BITRATE(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        metaDataDTO.setMETADATA_KEY_CAPTURE_FRAMERATE(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
        metaDataDTO.setMETADATA_KEY_CD_TRACK_NUMBER(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER));
        metaDataDTO.setMETADATA_KEY_COMPILATION(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPILATION));
        metaDataDTO.setMETADATA_KEY_COMPOSER(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER));
        metaDataDTO.setMETADATA_KEY_DATE(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
        metaDataDTO.setMETADATA_KEY_DISC_NUMBER(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER));
        metaDataDTO.setMETADATA_KEY_DURATION(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        metaDataDTO.setMETADATA_KEY_GENRE(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
        metaDataDTO.setMETADATA_KEY_HAS_AUDIO(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        metaDataDTO.setMETADATA_KEY_HAS_VIDEO(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        metaDataDTO.setMETADATA_KEY_LOCATION(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION));
        metaDataDTO.setMETADATA_KEY_MIMETYPE(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        metaDataDTO.setMETADATA_KEY_NUM_TRACKS(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS));
        metaDataDTO.setMETADATA_KEY_TITLE(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        metaDataDTO.setMETADATA_KEY_VIDEO_HEIGHT(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        metaDataDTO.setMETADATA_KEY_VIDEO_WIDTH(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        metaDataDTO.setMETADATA_KEY_WRITER(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_WRITER));
        metaDataDTO.setMETADATA_KEY_YEAR(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
        metaDataDTO.setOPTION_CLOSEST(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.OPTION_CLOSEST));
        metaDataDTO.setOPTION_CLOSEST_SYNC(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
        metaDataDTO.setOPTION_NEXT_SYNC(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.OPTION_NEXT_SYNC));
        metaDataDTO.setOPTION_PREVIOUS_SYNC(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.OPTION_PREVIOUS_SYNC));
        try {
            mediaMetadataRetriever.release();
        } catch (IOException ex) {
            Log.e("getAllMetaData: ", ""+ ex.getMessage());
        }

        return metaDataDTO;
    }

    /**
     * Method to remove file extension, return if any exception occurs
     * @param fileName details
     * @param extension extension of file
     * @return file name without extension
     */
    public static String removeFileExtension(String fileName, String extension) {
        String tmp = fileName;
        // Null or empty input is returned unchanged. Every occurrence of the extension is removed,
        // in lowercase and uppercase forms only, so "song.mp3" gives "song" while ".Mp3" stays.
        if(fileName != null && !fileName.isEmpty() && extension != null && !extension.isEmpty()) {
            tmp = tmp.replace(extension, "");
            tmp = tmp.replace(extension.toUpperCase(), "");
        }
        return tmp;
    }

    /**
     * Method to create directory in given path if not exist
     * @param dirPath path of sdcard
     * @param dirName name of directory
     */
    public static boolean createDirIfNotExist(String dirPath, String dirName) {
        // Returns false only when an exception is thrown; otherwise true, whether the directory
        // existed or was just made.
        boolean flag = false;
        try {
            File file = new File(dirPath, dirName);
            if (!file.exists()) {
                file.mkdirs();
                flag = true;
            }
            else {
                flag = true;
            }
        }catch(Exception ex) {
            Log.e("createDirIfNotExist: ", "" + ex.getMessage());
        }
        return flag;
    }

    /**
     * Method to check  directory is present in external sdcard
     * @param dirName name of directory
     */
    public static boolean isDirExist(String dirName) {
        boolean flag = false;
        try {
            // dirName is taken relative to the external storage root, not the app directory.
            File file = new File(Environment.getExternalStorageDirectory(), dirName);
            flag = file.exists();
        }catch(Exception ex) {
            Log.e("isDirExist: ", "" + ex.getMessage());
        }
        return flag;
    }

    /**
     * Method to create App directory if not exist
     */
    public static boolean createAppDirIfNotExist() {
        boolean flag = false;
        try {
            File musicDir = new File(Environment.getExternalStorageDirectory().getPath());
            // listFiles returns null when the directory cannot be read. The exception that follows
            // is caught and gives false.
            File [] subDirs = musicDir.listFiles(new NaadYogDirFilter());
            // The directory is created only when the filter finds no match among the external
            // storage root's children.
            if(subDirs.length < 1) {
                flag = createDirIfNotExist(musicDir.getAbsolutePath(), "NaadYog");
            }
            else {
                flag = true;
            }
        }catch(Exception ex) {
            Log.e("isDirExist: ", "" + ex.getMessage());
        }
        return flag;
    }

    /**
     * Method to create default NaadYog directory in external storage,
     * check always if it is present.
     */
    public static boolean createDefaultAppDir() {
        boolean flag = false;
        try {
           //create app directory if not exist
            if(createAppDirIfNotExist()) {
                flag = true;
            }
        }catch(Exception ex) {
            Log.e("isDirExist: ", "" + ex.getMessage());
        }
        return flag;
    }


    /**
     * Method to read data from app's private file
     * @param context context
     * @param fileName name of file
     * @return data from file
     */
    public String readFromFile(Context context, String fileName) {
        String ret = "";

        try {
            // get input stream
            InputStream inputStream = context.openFileInput(fileName);

            if (inputStream != null) {
                //getting file
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                //read line by line
                String receiveString ="";
                StringBuilder stringBuilder = new StringBuilder();

                //read data
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    // readLine strips line breaks, so lines are joined with no separator: "a\nb"
                    // becomes "ab". A missing file returns "".
                    stringBuilder.append(receiveString);
                }
                //close stream
                inputStream.close();
                //get file contents in string
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("Exception: ", "File not found => " + e.toString());
        } catch (IOException e) {
            Log.e("Exception: ", "Can not read file => " + e.toString());
        }

        return ret;
    }



    /**
     * Method to write data inside app's private file
     * @param context context
     * @param fileName name of file
     * @param data data
     */
    private void writeToFile(Context context,String fileName,String data) {
        try {

            // MODE_PRIVATE replaces any existing content of the file instead of appending.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }



    /**
     * method to constructs an audio bean object
     * @param path local sdcard path
     * @return audio bean object
     */
    public static Audio constructAudioEntity(String path) {
        Audio audio = null;
        try{
            // Returns null when storage is not mounted or the path is null or empty.
            if (isExternalStorageAvailable() && path != null && !path.isEmpty()) {
                File mp3 = new File(path);
                audio = new Audio();
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(mp3.getPath());
                audio.setName(NaadyogUtils.removeFileExtension(mp3.getName(), ".mp3"));
                audio.setLocal_path(mp3.getPath());
                audio.setSize(NaadyogUtils.getFileSize(mp3.length()));
                // Long.valueOf throws on a missing duration. The outer catch then returns this
                // Audio already holding name, path and size but no duration.
                long tmpDuration = Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                audio.setDuration(NaadyogUtils.getDuration(tmpDuration));
                audio.setMsec_duration(tmpDuration);
                // Kept in its own try so that failing to read cover art still keeps the entry.
                // Tracks with no art leave it null.
                try {
                    audio.setCoverArt(mediaMetadataRetriever.getEmbeddedPicture());
                }catch(Exception ex) {
                    Log.e("CoverArt: ", ""+ ex.getMessage());
                }
                mediaMetadataRetriever.release();
            }
        }catch(Exception ex) {
            Log.e("consDownSongListFDir: ", ""+ ex.getMessage());
        }
        return audio;
    }

    /**
     * Method to copy file from assets directory to local sdcard
     * @param in stream
     * @param out stream
     * @return true once the whole stream is copied
     * @throws IOException if reading or writing fails
     */
    public static boolean copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks. Neither stream is closed or flushed here; the caller owns both.
        // The result is always true, and failure shows up only as an IOException.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
        return true;
    }

    /**
     * Method to copy audio files from assets directory to local sdcard app dir
     */
    public static List<Audio> copyAudioFromAssetsToSdcard() {
        List<Audio> audioList = new ArrayList<>();
        try {
            AssetManager assetManager = NaadYogaApplication.getContext().getAssets();
            String[] files = assetManager.list("");

            if(files != null) {
                for(String filename : files) {
                    //found audio, move to sdcard
                    if(filename.contains(".mp3")) {
                        InputStream in = null;
                        OutputStream out = null;
                        // Each asset gets its own try, so one failed copy does not stop the
                        // others. The finally closes both streams separately, so a failing close
                        // on one still closes the other.
                        try {
                            in = assetManager.open(filename);
                            File outFile = new File(NaadYogaConstants.APP_DIRECTORY_PATH, filename);
                            out = new FileOutputStream(outFile);
                            boolean isSuccess = copyFile(in, out);
                            if(isSuccess) {
                                // A null result from constructAudioEntity throws on the next line.
                                // The catch below then drops this file from the list, but the
                                // copied file stays on disk.
                                Audio audio = constructAudioEntity(outFile.getAbsolutePath());
                                audio.setIsFromLocal(true);
                                audio.setPath(NaadYogaConstants.APP_DIRECTORY_PATH);
                                audio.setRepeat_config(21);
                                audioList.add(audio);
                            }
                        } catch(Exception e) {
                            Log.e("copyFile: ", ""+e.getMessage());
                        }
                        finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    // NOOP
                                }
                            }
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    // NOOP
                                }
                            }
                        }

                    }
                }
            }
        }catch(Exception ex) {
            Log.e("copyAudioFromAssets: ", ""+ex.getMessage());
        }


        return audioList;
    }

    /**
     * Method to return time from timestamp
     * @param timestamp unix time stamp in MilliSec
     */
    public static String getTimeFromTimestamp(long timestamp) {
        String time = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(timestamp));
            // 12-hour clock shows 12 instead of 0
            int hour = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
            time = time + String.format("%02d:%02d", hour, c.get(Calendar.MINUTE)) +
                    " " + (c.get(Calendar.HOUR_OF_DAY) < 12 ? "AM":"PM");
        }catch(Exception e) {

        }
        return time;
    }

    /**
     * Method to return the current hr of the milli sec timestamp
     * @param timestamp value is milli sec
     *
     */
    public static int getHour(long timestamp) {
        int hr = 0;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(timestamp));
            // Calendar.HOUR gives 0 to 11 with no AM/PM, so 1 PM and 1 AM both return 1.
            hr =  c.get(Calendar.HOUR);
        }catch(Exception e) {

        }
        return hr;
    }

    /**
     * Method to return the min from the milli sec timestamp
     * @param timestamp value is milli sec
     */
    public static int getMin(long timestamp) {
        int min = 0;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(timestamp));
            min =  min + c.get(Calendar.MINUTE);
        }catch(Exception e) {

        }
        return min;
    }

    /**
     * Method to convert comma seperated string to list
     * @param str concatenating string separated by comma
     * @return returns list
     */
    public static List<String> convertStringToList (String str) {
        List<String> list = null;
        try {
            // The pattern also trims spaces around each comma. The LinkedList copy gives a list
            // that can grow, which the fixed-size Arrays.asList view cannot. Example: "a , b,c"
            // gives [a, b, c]. Trailing empty items are dropped by split, an empty string gives
            // one empty item, and null input returns null.
            list = new LinkedList<String>(Arrays.asList(str.split("\\s*,\\s*")));
        }catch(Exception e) {
            Log.e("convertStrToList:", "" + e.getMessage());
        }
        return list;
    }

    /**
     * Method to return time stamp for the corresponding hr and min
     * @param hr hour
     * @param min minute
     * @return millis time stamp
     */
    public static String getTimestamp (int hr, int min) {
        String timestamp = "";
        try {
            final Calendar userSelectedTime = Calendar.getInstance();
            userSelectedTime.setTime(new Date());
            userSelectedTime.set(Calendar.HOUR_OF_DAY, hr);
            userSelectedTime.set(Calendar.MINUTE, min);
            userSelectedTime.set(Calendar.SECOND, 0);
            userSelectedTime.set(Calendar.MILLISECOND, 0);
            // The time is set on today's date first. getAlarmTime then moves it to tomorrow if
            // that minute has already passed, so the result is always the next occurrence. hr is
            // an hour of the day, 0 to 23.
            long millis = getAlarmTime(userSelectedTime.getTimeInMillis());
            timestamp = String.valueOf(millis);

        }catch(Exception ex) {
            Log.e("getTimestamp: ", "" + ex.getMessage());
        }
        return timestamp;
    }

    /**
     * Method to get current day
     * @return currentDay
     */
    public static String getCurrentDay () {
        String currentDay = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            int day = c.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so day-1 indexes weekDays. The
            // array order must stay Sunday first.
            currentDay = weekDays[day-1];
        }catch(Exception ex) {
            Log.e("getTimestamp: ", "" + ex.getMessage());
        }
        return currentDay;
    }

    /**
     * Method to return the snooze time stamb
     * @return timestamp
     */
    public static long getSnoozeTimestamp (int snooze) {
        long snoozeTimestamp = 0;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Adds snooze minutes to now without zeroing seconds, unlike getAlarmTime. A negative
            // value moves the time back.
            c.add(Calendar.MINUTE, snooze);
            snoozeTimestamp = c.getTimeInMillis();
        }catch(Exception ex) {
            Log.e("getTimestamp: ", "" + ex.getMessage());
        }
        return snoozeTimestamp;
    }

    /**
     * Method to check permission at runtime for wreiting in sdcard
     * @param context context used for the permission check
     * @return true if already checks true, otherwise false at initial stage if permission not granted
     */
    public static boolean checkWriteExternalPermission(Context context)
    {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Covers the calling process or this app itself. It only reports the current state and
        // never asks the user.
        int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Method to return time stamp for initialising alarm
     * @param oldTimestamp requested alarm time in millis
     * @return that hour and minute today if still ahead, otherwise on the next day
     */
    public static long getAlarmTime(long oldTimestamp) {
        long timestamp = 0;

        try {
            final Calendar mOldTimestamp = Calendar.getInstance();
            mOldTimestamp.setTimeInMillis(oldTimestamp);
            mOldTimestamp.set(Calendar.SECOND, 0);
            mOldTimestamp.set(Calendar.MILLISECOND, 0);

            final Calendar mTime = Calendar.getInstance();
            Date date = new Date();
            mTime.setTime(date);
            mTime.set(Calendar.SECOND, 0);
            mTime.set(Calendar.MILLISECOND, 0);
            mOldTimestamp.set(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DATE));

            // The requested hour and minute are taken on today's date, whatever the old date. That
            // is compared with now at minute precision, so the current minute still counts as ahead
            // and is kept; only a time already past today moves to the next day: at 08:15, a 07:00
            // request becomes 07:00 tomorrow and a 21:00 one stays today. Returns 0 if anything
            // throws.
            if(mOldTimestamp.getTimeInMillis() < mTime.getTimeInMillis()) {
                mTime.add(Calendar.DATE, 1);
                mTime.set(Calendar.HOUR_OF_DAY, mOldTimestamp.get(Calendar.HOUR_OF_DAY));
                mTime.set(Calendar.MINUTE, mOldTimestamp.get(Calendar.MINUTE));
                timestamp = mTime.getTimeInMillis();
            }
            else {
                timestamp = mOldTimestamp.getTimeInMillis();
            }
        }catch (Exception ex) {
            Log.e("getAlarmTime: ", "" + ex.getMessage());
        }

        return timestamp;
    }


    /**
     * Method to check whether the file exists
     * @param path path of the file
     * @return true/false
     */
    public static boolean isFileExist(String path) {
        boolean flag = false;
        try {
            File file = new File(path);
            flag = file.exists();
        }catch(Exception ex) {
            Log.e("isFileExist: ", "" + ex.getMessage());
        }
        return flag;
    }
}
