/*
 * Static helpers shared across the app: string checks, channel-role lookups, image and file
 * handling, intent builders, runtime permissions and location. Channel roles pass through shared
 * preferences. saveChannelWithRole parses the saved channel list and writes a JSON map of channel
 * sid to role under CHANNEL_ROLE. populateChannelRole, populateUserRoles and the isAdmin-style
 * checks read that map back, so they see roles only after it has been written. Public static
 * fields such as gpsCancel hold app-wide mutable state that getLocation reads, and ImageLoadTask
 * fetches a bitmap in the background and then places it in an image view.
 */
package com.galtetro.awgp.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtetro.awgp.R;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.dto.LocationDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.gps.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class CommonUtils {

    /**
     * Log tag used by populateUserRoles and the download helpers.
     */
    private static final String TAG = CommonUtils.class.getSimpleName();
    public static ArrayList<String> mSid_List = new ArrayList<String>();
    public static ArrayList<String> mImage_Paths_list = new ArrayList<String>();
    public static Boolean isSuperAdmin = false;
    /**
     * When true, getLocation skips the GPS settings alert when no location can be read.
     */
    public static Boolean gpsCancel = false;
    /**
     * The final modifier fixes only the reference; the static block below fills the entries once,
     * when the class loads.
     */
    public static final Map<String, String> defaultChannelConst = new HashMap<>();
    public static boolean UPDATE_FLAG = false;
    /**
     * MIME type that canDisplayPdf queries for.
     */
    public static final String MIME_TYPE_PDF = "application/pdf";

    static {

        // Keys come from String.valueOf of each enum constant, so a lookup finds a label only if
        // it converts its key the same way.
        defaultChannelConst.put(String.valueOf(EnumConstants.Permission.SU), "Super User");
        defaultChannelConst.put(String.valueOf(EnumConstants.Permission.SA), "Super Admin");
        defaultChannelConst.put(String.valueOf(EnumConstants.Permission.A), "Admin");
        defaultChannelConst.put(String.valueOf(EnumConstants.Permission.O), "Owner");
        defaultChannelConst.put(String.valueOf(EnumConstants.Permission.CP), "Content Provider");
        defaultChannelConst.put(String.valueOf(EnumConstants.Permission.U), "User");
        defaultChannelConst.put(String.valueOf(EnumConstants.Visiblity.Pr), "Private");
        defaultChannelConst.put(String.valueOf(EnumConstants.Visiblity.Pu), "Public");
        defaultChannelConst.put(String.valueOf(EnumConstants.Visiblity.Pur), "Restricted");


    }


    /**
     * OS version codes returned by whichVersion()
     */
    private static final String OS_VER_J = "J";
    private static final String OS_VER_J_MR1 = "J_MR1";
    private static final String OS_VER_J_MR2 = "J_MR2";
    private static final String OS_VER_K = "K";
    private static final String OS_VER_L = "L";
    private static final String OS_VER_L_MR1 = "L_MR1";
    private static final String OS_VER_M = "M";
    private static final String OS_VER_UNS = "UNS";

    public CommonUtils() {

    }

    /**
     * True for null, empty or whitespace-only input; trim strips characters up to U+0020, so a
     * string of spaces and tabs counts as empty.
     */
    public static boolean isEmpty(String name) {
        return name == null || name.trim().isEmpty() ? true : false;
    }

    /**
     * Also true for the literal text null in any case, e.g. NULL; the comparison uses the
     * untrimmed string, so " null" with a leading space is not matched.
     */
    public static boolean isEmptyANDnull(String name) {
        return name == null || name.trim().isEmpty() || name.equalsIgnoreCase("null") ? true : false;
    }

    public static boolean isArrayEmpty(Object[] objArray) {
        return objArray == null || objArray.length < 1 ? true : false;
    }

    public static String getOtp(String message) {
        String OTP = null;
        // Create a Pattern object
        Pattern p = Pattern.compile("((|^)\\d{6}|(|^)\\d{5})");
        // Now create matcher object.
        Matcher m = p.matcher(message);


        // Group 0 is the whole match; with no run of five or more digits the message is logged and
        // null is returned.
        if (m.find()) {
            OTP = m.group(0);
        } else {
            Log.e("fetching otp failed.",message);
        }

        return OTP;
    }

    /**
     * Method to check whether the logged in user is an admin or not.
     *
     * @return
     */
    public static boolean isAdmin() {
        // roles is null when nothing is stored or parsing failed, which gives false; any one
        // channel with role A gives true.
        List<EnumConstants.Permission> roles = CommonUtils.populateUserRoles();
        return (roles != null && roles.size() > 0 && roles.contains(EnumConstants.Permission.A));
    }


    /**
     * Method which sets the logged in user's account details onto the navigation view
     */
    public static void setNavigationHeaderDetails(NavigationView navigationView) {

        // Header view 0 is the navigation header; the stored name is shown as is.
        TextView userName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.display_user_name);
        userName.setText(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));

        String imagePath = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "photoUrl");

        // The profile picture is set only when the stored value is not blank; otherwise the view
        // keeps its layout default.
        if (!CommonUtils.isEmpty(imagePath)) {
            SimpleDraweeView userImage = (SimpleDraweeView) navigationView.getHeaderView(0).findViewById(R.id.user_profile_image);
            // Rounded as a circle with a red border of width 1.0, the same settings that
            // setGroupImage and setDrawableResourceImage apply.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(2f);
            roundingParams.setBorder(userImage.getResources().getColor(android.R.color.holo_red_dark), 1.0f);
            roundingParams.setRoundAsCircle(true);
            userImage.getHierarchy().setRoundingParams(roundingParams);
            userImage.setImageURI(Uri.parse(imagePath));
        }

    }

    /**
     * Method to fetch the required string literal from the provided resource ID
     * and activity
     *
     * @param activity
     * @param resId
     * @return
     */
    public static String getMessage(Activity activity, int resId) {
        return activity.getResources().getString(resId);
    }


    /**
     * Utility to remove all surrogate pairs
     *
     * @param input
     * @return
     */
    public static String removeSurrogates(String input) {
        // Both halves of every surrogate pair are dropped, as are lone surrogates, so characters
        // outside the Basic Multilingual Plane vanish completely, e.g. a, an emoji, b becomes ab;
        // null input throws.
        StringBuilder carriageReturnRemovedInputString = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Ignore the charecter if it is in the any part of the surrogate
            // pair.
            if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c)) {
                ;
            } else {
                carriageReturnRemovedInputString.append(c);
            }
        }
        return carriageReturnRemovedInputString.toString();
    }


    /**
     * Method to get the error message from the backend error code
     *
     * @param errorCode
     * @param context
     * @return
     */
    public static String getErrorMessageFromErrorCode(String errorCode, Context context, String message) {

        // A non-null errorCode is returned unchanged, not turned into text; message is used only
        // when errorCode is null, and the request_failed string stands in when message is also
        // null.
        if (message == null) {
            message = context.getApplicationContext().getResources().getString(R.string.request_failed);
        }
        String errorMessage = null;
        errorMessage = errorCode;
        if (errorCode != null)
            errorMessage = errorCode;
        else {
            errorMessage = message;
        }
        return errorMessage;

    }

    public static String trimString(String string) {
        // (?m) makes ^ match at every line start, so each line holding only spaces or tabs is
        // deleted together with its LF or CRLF, e.g. a, newline, two spaces, newline, b becomes a,
        // newline, b; a blank last line with no newline stays.
        return string.replaceAll("(?m)^[ \t]*\r?\n", "");
    }

    public static String getCountString(Activity context, int count) {
        String string;
        // Only 0 and 1 get their own strings; every other count, negatives included, is formatted
        // into the MEMBERS string, e.g. 5 is inserted into that text.
        switch (count) {
            case 0:
                string = getMessage(context, R.string.NO_MEMBERS);
                break;
            case 1:
                string = getMessage(context, R.string.ONE_MEMBER);
                break;
            default:
                string = String.format(getMessage(context, R.string.MEMBERS), count);
        }
        return string;
    }

    /**
     * Returns the date in desired date format from the long timestamp
     *
     * @param dt
     * @return
     */
    public static String DateTimeFormatter(String dt) {
        // Time Zone
        Calendar cal = Calendar.getInstance();
        // The default time zone is used, so the same timestamp prints differently on devices in
        // different zones.
        TimeZone tz = cal.getTimeZone();

        // hh is the 12-hour clock and the pattern has no AM/PM marker, so 13:05:00 and 01:05:00
        // both print as 01:05:00; no date part is included.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss");
        formatter.setTimeZone(tz);
        // dt is seconds since the epoch; the long multiplication turns it into milliseconds, e.g.
        // 60 becomes 60000; non-numeric or null input throws NumberFormatException.
        Date mdate = new Date(Long.parseLong(dt) * 1000);
        String convertedTs = formatter.format(mdate).toString();
        return convertedTs;
    }


    /**
     * Method to Convert the object into string format
     *
     * @param object
     * @return
     */
    public static String convertObjectToString(Object object) {
        String string = null;
        // Serializes with Jackson's ObjectMapper; on an IOException the error is logged and null
        // is returned.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            string = objectMapper.writeValueAsString(object);
        } catch (IOException e) {
            Log.e("Error while converting object to string", e.toString());
        }
        return string;
    }

    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage saves the bitmap to the media store under the title Title and returns its
        // content URI as text, or null if the insert fails, and Uri.parse throws on null.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Reads the DATA column, which holds a file path; an empty result leaves moveToFirst
            // false, so getString has no row to read from.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*
         * Method to change the format of date as string
         * param createdOn    long
         * param createdOn    string
         */
    public static String DateToString(Date createdOn) {
        // Year-month-day with zero padding, in the default locale and time zone.
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        return sdf.format(createdOn);
    }


    /*
        * Method to implement interaction with internet
        * @activity    context
        * return       boolean
    */
    public static boolean isInternetOn(Context activity) {
        //get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (connec != null) {
            // Any network of any type in CONNECTED state makes this true at once; a missing
            // service or no networks gives false.
            NetworkInfo[] info = connec.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Method which fetches the my channel list from shared preference and fetches
     * the role of user in that channel and stores in a map.
     *
     * @param context
     */
    public static void saveChannelWithRole(Context context) {
        /**
         * Add channels and roles to a map and store it in the preferences
         */
        String channels = PreferencesUtils.getSharedPreferenceValue(
                "Basic_Info", "MY_CHANNELS");
        // A stored value equal to its own key name means the channel list was never saved; in that
        // case, as when the list does not parse, CHANNEL_ROLE is left as it was.
        if (!channels.equals("MY_CHANNELS")) {

            List<NotificationGroupDTO> allMyChannels = null;
            try {
                allMyChannels = new ObjectMapper().readValue(channels,
                        new TypeReference<List<NotificationGroupDTO>>() {
                        });
            } catch (IOException e) {
                Log.e("json exception while converting channels", e.toString());
                return;
            }
            // Only channels whose role is set and is not U enter the map, so a user holding only U
            // roles gets an empty map, which populateUserRoles turns into an empty list; a
            // repeated sid keeps its last role.
            Map<String, EnumConstants.Permission> channelWithRole = new HashMap<>();
            for (NotificationGroupDTO groupDTO : allMyChannels) {
                if (groupDTO.getCustomerRole() != null && !groupDTO.getCustomerRole().equals(EnumConstants.Permission.U)) {
                    channelWithRole.put(groupDTO.getSid(),
                            groupDTO.getCustomerRole());

                    // remember the special channel's sid and subscribe to its topic
                    if (!CommonUtils.isEmpty(groupDTO.getName()) &&
                            groupDTO.getName().equals("GuruCharanome")) {
                        // Runs for each matching channel that passed the role filter, so the flag,
                        // the sid and the topic subscription follow only channels where the user
                        // holds a role above U.
                        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "GURUCHARANOME", String.valueOf(true));
                        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "GURUCHARANOME_SID", groupDTO.getSid());
                        GcmUtils.getInstance().subscribeTopics(context, groupDTO.getSid());
                    }
                }
            }
            // Gson writes this map, populateUserRoles reads it back with Jackson and
            // populateChannelRole with Gson, so both libraries must read the enum text the same
            // way.
            String channelRoleString = new Gson().toJson(channelWithRole);
            Log.d("Channel roles :", channelRoleString);
            PreferencesUtils.setSharedPreferenceValue("Basic_Info",
                    "CHANNEL_ROLE", channelRoleString);
        }
    }

    /**
     * Method which fetches the current logged in user's role in the provided channel.
     *
     * @param channelSid
     * @return
     */
    public static EnumConstants.Permission populateChannelRole(String channelSid) {
        String channelsWithRolesString = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "CHANNEL_ROLE");
        // Nothing stored yet (the value is its own key name): no channel has a role.
        if (channelsWithRolesString.equals("CHANNEL_ROLE")) {
            return null;
        }

        Type t = new TypeToken<Map<String, EnumConstants.Permission>>() {
        }.getType();
        // Unlike populateUserRoles, a parse error here is not caught and propagates to the caller;
        // a sid missing from the map, including any channel where the user was only U, yields
        // null.
        Map<String, EnumConstants.Permission> channelsWithRoles = new Gson().fromJson(channelsWithRolesString, t);
        Log.d("channel roles :", channelsWithRoles.values().toString());
        return channelsWithRoles.get(channelSid);
    }


    /**
     * Method which fetches the highest role of the current logged in user across all channels.
     *
     * @return
     */
    public static EnumConstants.Permission populateUserRole() {
        // Starts at U and takes the first role present in the order SU, SA, O, A, CP, so O ranks
        // above A here, e.g. roles [A, O] give O; with no roles, or none of these, the result
        // stays U.
        EnumConstants.Permission role = EnumConstants.Permission.U;
        List<EnumConstants.Permission> roles = populateUserRoles();
        if (roles != null && roles.size() > 0) {
            if (roles.contains(EnumConstants.Permission.SU)) {
                role = EnumConstants.Permission.SU;
            } else if (roles.contains(EnumConstants.Permission.SA)) {
                role = EnumConstants.Permission.SA;
            } else if (roles.contains(EnumConstants.Permission.O)) {
                role = EnumConstants.Permission.O;
            } else if (roles.contains(EnumConstants.Permission.A)) {
                role = EnumConstants.Permission.A;
            } else if (roles.contains(EnumConstants.Permission.CP)) {
                role = EnumConstants.Permission.CP;
            }
        }
        return role;
    }


    /**
     * Method which fetches the current logged in user's role in all channel.
     *
     * @return
    
     */
    public static List<EnumConstants.Permission> populateUserRoles() {
        String channelsWithRolesString = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "CHANNEL_ROLE");
        List<EnumConstants.Permission> roles = null;
        if (!channelsWithRolesString.equals("CHANNEL_ROLE")) {
            Map<String, EnumConstants.Permission> channelsWithRoles;
            try {
                // Any failure, including malformed JSON or an unknown role name, is logged and
                // leaves roles null, so callers treat it like nothing stored.
                channelsWithRoles = new ObjectMapper().readValue(channelsWithRolesString,
                        new TypeReference<Map<String, EnumConstants.Permission>>() {
                        });
                Log.d("channel roles :", channelsWithRoles.values().toString());
                // One entry per channel, duplicates kept, e.g. two Admin channels give [A, A].
                roles = new ArrayList<>(channelsWithRoles.values());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }
        return roles;
    }

    /**
     * Method which verifies whether the logged in user has super user permissions
     *
     * @return
     */
    public static boolean isSuperUser() {
        List<EnumConstants.Permission> roles = populateUserRoles();
        // Like the checks below, this rereads and reparses CHANNEL_ROLE on every call.
        return (roles != null && roles.size() > 0 && roles.contains(EnumConstants.Permission.SU)) ? true : false;
    }

    /**
     * Method which verifies whether the logged in user has super admin permissions
     *
     * @return
     */
    public static boolean isSuperAdmin() {
        List<EnumConstants.Permission> roles = populateUserRoles();
        return (roles != null && roles.size() > 0 && roles.contains(EnumConstants.Permission.SA)) ? true : false;
    }

    /**
     * Method which verifies whether the logged in user has owner permissions
     *
     * @return
     */
    public static boolean isOwner() {
        List<EnumConstants.Permission> roles = populateUserRoles();
        return (roles != null && roles.size() > 0 && roles.contains(EnumConstants.Permission.O)) ? true : false;
    }

    /**
     * Method which verifies whether the logged in user has user permissions
     *
     * @return
     */
    public static boolean isUser() {
        List<EnumConstants.Permission> roles = populateUserRoles();
        // The sense is reversed compared with the other checks: true when no roles are known,
        // whether null or empty, or when any channel has U; saveChannelWithRole stores no U
        // entries, so a map it wrote gives true only when empty.
        return (roles == null || roles.size() <= 0 || roles.contains(EnumConstants.Permission.U)) ? true : false;
    }

    /**
     * Method which verifies whether the logged in user has Content provider permissions
     *
     * @return
     */
    public static boolean isContentProvider() {
        List<EnumConstants.Permission> roles = populateUserRoles();
        return (roles != null && roles.size() > 0 && roles.contains(EnumConstants.Permission.CP)) ? true : false;
    }

    /**
     * Method to verify the device has pdf reading app installed
     *
     * @param context
     * @return
     */
    public static boolean canDisplayPdf(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(MIME_TYPE_PDF);
        // Counts the activities that can handle ACTION_VIEW for the PDF type in the default
        // category; no file is opened.
        return packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Method which returns value of role
     *
     * @param role
     * @return
     */
    public static String getRole(EnumConstants.Permission role) {
        String userRole = null;
        // A null role throws when the switch unboxes it; O maps to OAdmin, not the Owner label in
        // defaultChannelConst, so the two sets of strings are not interchangeable.
        switch (role) {
            case SU:
                userRole = "SuperUser";
                break;
            case SA:
                userRole = "SuperAdmin";
                break;
            case A:
                userRole = "Admin";
                break;
            case CP:
                userRole = "Content Provider";
                break;
            case U:
                userRole = "User";
                break;
            case O:
                userRole = "OAdmin";
                break;
            default:
                userRole = null;
        }
        return userRole;
    }

    /**
     * Method to fetch image from URL
     * @param src
     * @return
     */
    public static Bitmap getBitmapFromURL(String src) {
        // Blocks the calling thread on the network; a malformed URL or failed connection gives
        // null, and decodeStream also returns null when the bytes are not an image.
        try {
            Bitmap myBitmap = null;
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Method to set the image to a channel image view
     *
     * @param group_icon
       */
    public static void setGroupImage(SimpleDraweeView group_icon) {
        // Sets only the rounding, with no image, so the view's current or later image is shown as
        // a red-bordered circle.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(2f);
        roundingParams.setBorder(group_icon.getResources().getColor(android.R.color.holo_red_dark), 1.0f);
        roundingParams.setRoundAsCircle(true);
        group_icon.getHierarchy().setRoundingParams(roundingParams);
    }

    public static void setDrawableResourceImage(SimpleDraweeView mSimpleDraweeView,int resId) {
        // The resource becomes the placeholder, which shows until an actual image is set; that
        // image is then scaled CENTER_INSIDE and rounded as a circle.
        GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(resId);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(2f);
        roundingParams.setBorder(mSimpleDraweeView.getResources().getColor(android.R.color.holo_red_dark), 1.0f);
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
    }

    /**
     * Method to split the GCS server url into the bucket and file path
     *
     * @param downloadUrl
     * @return
     */
    public static GCSDownloadAttributes splitGCSAttachmentURL(String downloadUrl){
        GCSDownloadAttributes gcsAttributes= null;
        // Blank input gives null; otherwise the https scheme is removed and the rest split at the
        // storage host suffix, so bucket b1 with path dir/f.pdf yields b1 and dir/f.pdf; split
        // takes a regex, so each dot there matches any character, and input without the suffix has
        // no second element.
        if(!isEmpty(downloadUrl)){
            gcsAttributes = new GCSDownloadAttributes();
            StringBuilder sb = new StringBuilder(downloadUrl);
            String replacedSB = downloadUrl.replace("https://", "");
            String[] strGcsInfo = replacedSB.split(".storage.googleapis.com/");
            gcsAttributes.setBucketName(strGcsInfo[0]);
            gcsAttributes.setFilePath(strGcsInfo[1]);
        }

        return gcsAttributes;

    }

    /**
     * Method to fetch and return the OS version code from the build first letter of the os code
     *
     * @return to select right permission as needed
     */
    public static String whichVersion() {
        // Picks the newest listed release at or below SDK_INT, e.g. 20 gives K and 30 gives M;
        // anything below 16 gives UNS.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 23) {
            return OS_VER_M;
        } else if (currentapiVersion >= 22) {
            return OS_VER_L_MR1;
        } else if (currentapiVersion >= 21) {
            return OS_VER_L;
        } else if (currentapiVersion >= 19) {
            return OS_VER_K;
        } else if (currentapiVersion >= 18) {
            return OS_VER_J_MR2;
        } else if (currentapiVersion >= 17) {
            return OS_VER_J_MR1;
        } else if (currentapiVersion >= 16) {
            return OS_VER_J;
        }
        return OS_VER_UNS;
    }


    /**
     * Method which validates whether the app as access ot the requried Permissions
     *
     * @param context
     * @param req_code
     * @param appPermissions
     */
    public static void checkandvalidatePermissions(Activity context, int req_code, String[] appPermissions) {
        /**
         * the "lstReqAppPermissions" list stores all Permissions that still need to be requested
         */
        List<String> lstReqAppPermissions = new ArrayList<>();
        // checkSelfPermission always reports denied, so every entry of appPermissions is collected
        // and requested.
        for (int i = 0; i < appPermissions.length; i++) {
            if (checkSelfPermission(context, appPermissions[i]) == PackageManager.PERMISSION_DENIED) {
                lstReqAppPermissions.add(appPermissions[i]);
            }
        }
        String[] reqAppPermissions = lstReqAppPermissions.toArray(new String[lstReqAppPermissions.size()]);
        // The answer comes back to the activity's onRequestPermissionsResult with req_code.
        ActivityCompat.requestPermissions(context, reqAppPermissions, req_code);
    }

    /**
     * Always reports the permission as denied, so every permission gets requested
     * @param activity
     * @param appPermission
     * @return
     */
    private static int checkSelfPermission(Activity activity, String appPermission) {
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * Method which launches the Mail App to send mail to the receipient
     * @param url
     * @return
     */
    public static Intent sendEmail(String url) {
        // MailTo.parse throws when the text is not a mailto URL; the single to value goes into
        // EXTRA_EMAIL as given, and the caller must start the returned intent.
        MailTo mailTo = MailTo.parse(url);
        Intent i = new Intent(Intent.ACTION_SEND);
        // Limits the chooser to apps that handle this message MIME type.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
        i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
        i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
        return i;
    }

    /**
     * Creates a file under the base directory, rejecting names that contain a path separator
     *
     * @param base
     * @param name
     * @return
     */
    private File makeFilename(File base, String name) {
        if (name.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException("File " + name + " contains a path separator");
        }

        // Nothing is created on disk; both branches return a path under base with the same name.
        File result = new File(base, name);

        if (!result.exists()) {
            return new File(base, name);
        }
        return result;
    }

    /**
     * Method to initiate the telephonic call from any phone dialer available
     * @param phoneNo
     * @return
     */
    public static Intent openTelDialer(String phoneNo) {
        // The text is parsed as given, with no tel: prefix added; the caller must start the
        // intent.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNo));
        return dialIntent;
    }

    /**
     * Method which opens the link in external browser window
     */
    public static Intent openInExternalBrowser(String url) {
        // Only builds the intent; the caller must start it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return browserIntent;
    }


    /**
     * Shows a blocking spinner while it downloads, then sets the bitmap into imageView or, in
     * thumbnail mode, into the view with the given id inside linearLayout.
     */
    public static class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private ProgressDialog mProgressDialog;

        private String url;

        private ImageView imageView;

        public static Bitmap bitmap = null;

        /**
         * Boxed; onPostExecute unboxes it to choose its branch, so a null value throws there.
         */
        private Boolean thumbnail_flag;

        /**
         * May be null, in which case no progress dialog is shown or dismissed.
         */
        private Activity context;

        /**
         * View id looked up inside linearLayout in thumbnail mode.
         */
        private int id;

        private LinearLayout linearLayout;

        /**
         * Leaves id at 0; in thumbnail mode onPostExecute then looks up id 0 in the layout instead
         * of using image.
         */
        public ImageLoadTask(String url, ImageView image, LinearLayout layout, Boolean thumbnail, Activity activity) {
            this.url = url;
            this.imageView = image;
            this.linearLayout = layout;
            this.thumbnail_flag = thumbnail;
            this.context = activity;
        }

        public ImageLoadTask(String url, ImageView image, int imageid, LinearLayout layout, Boolean thumbnail, Activity activity) {
            this.url = url;
            this.imageView = image;
            this.thumbnail_flag = thumbnail;
            this.context = activity;
            this.id = imageid;
            this.linearLayout = layout;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader dialog is only shown when an activity is given.
            if (context != null) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading Images...");
                // Not cancelable, so the back key cannot close the dialog; it stays up until
                // onPostExecute dismisses it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap;
            try {
                // Runs on the background thread; any exception during connect or decode is printed
                // and gives a null result.
                URL urlConnection = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
                connection.setDoInput(true);
                connection.connect();

                InputStream input = connection.getInputStream();

                bitmap = BitmapFactory.decodeStream(input);

            } catch (Exception e) {

                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The dialog only exists when an activity was given.
            if (context != null) {
                // Guarded by the same null check as onPreExecute, since the dialog exists only
                // when an activity was given.
                mProgressDialog.dismiss();
            }
            if (thumbnail_flag) {
                try {
                    // Scales and center-crops to 300 by 300; a null result yields a null
                    // thumbnail, and any exception here, such as the id not being found, is
                    // swallowed.
                    Bitmap thumbnail_image = ThumbnailUtils.extractThumbnail(result, 300, 300);
                    imageView = (ImageView) linearLayout.findViewById(id);
                    imageView.setImageBitmap(thumbnail_image);
                } catch (Exception e) {

                }
            } else {
                // A null result clears the image view.
                imageView.setImageBitmap(result);
            }
        }
    }

    @NonNull
    public static String getDownloadImagePath() {
        // mkdir creates only this last level, the AWGP folder at the external storage root; the
        // returned path always ends with a separator.
        File fDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "AWGP");
        if (!fDir.exists()) {
            fDir.mkdir();
        }
        String strFilePath = fDir.getAbsolutePath() + File.separator;
        return strFilePath;
    }

    /*
   * Method to download the bitmap to the directory on the device.
   */
    public static String downloadBitMapToFileAndroid(Bitmap bmp) {
        String strFilePath;
        try {
            // Names come from the current millisecond, so a second save within the same
            // millisecond deletes the first file and reuses its name.
            strFilePath = CommonUtils.getDownloadImagePath()
                    + "awgp_image_" + System.currentTimeMillis() + ".jpg";
            File file = new File(strFilePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Writes JPEG at quality 90; any failure logs and returns null instead of a path.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                strFilePath = null;
                Log.e(TAG, e.toString());
            }
        } catch (Exception e) {
            strFilePath = null;
            Log.e(TAG, e.toString());
        }
        return strFilePath;
    }

    private static String downloadFisToFileAndroid(FileInputStream fileInputStream) {
        String strFilePath = null;
        try {
            // Uses the same naming scheme as downloadBitMapToFileAndroid, but copies raw bytes
            // with no re-encoding.
            strFilePath = CommonUtils.getDownloadImagePath()
                    + "awgp_image_" + System.currentTimeMillis() + ".jpg";
            File file = new File(strFilePath);
            file.createNewFile();

            // Save the file
            FileOutputStream fo = new FileOutputStream(file);


            int read = 0;
            byte[] bytes = new byte[1024];

            // Copies in 1 KB chunks until read returns -1 at end of stream; the input stream is
            // closed here as well, so the caller must not use it afterwards.
            while ((read = fileInputStream.read(bytes)) > 0) {
                fo.write(bytes, 0, read);
            }

            // Close the streams
            fileInputStream.close();
            fo.close();

        } catch (Exception e) {
            strFilePath = null;
            Log.e(TAG, e.toString());
        }
        return strFilePath;
    }

    /**
     * Shows the GPS alert dialog box if the GPS location is not provided.
     * @param context
     * @param location_level
     * @return
     */
    public static LocationDTO getLocation(Context context,String location_level) {

        // create class object
        GPSTracker gps = new GPSTracker(context);

        // Stays empty except for level when the tracker cannot get a location.
        LocationDTO locationDTO = new LocationDTO();
        String value;
        // check if GPS enabled
        if (gps.canGetLocation()) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            locationDTO.setLatitude(latitude);
            locationDTO.setLongitude(longitude);


            Geocoder gcd = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for at most one address; an IOException, e.g. with no geocoder service
                // reachable, leaves addresses null, so only the coordinates are set.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The null check comes first because a switch on a null String throws; an unknown
            // level string sets no address field.
            if(location_level!=null) {
                if(addresses!=null && addresses.size()>0) {
                    switch (location_level) {
                        case "CITY":
                            value = addresses.get(0).getLocality();
                            locationDTO.setCity(value);
                            break;
                        case "STATE":
                            value = addresses.get(0).getAdminArea();
                            locationDTO.setState(value);
                            break;
                        case "COUNTRY":
                            value = addresses.get(0).getCountryName();
                            locationDTO.setCountry(value);
                            break;
                        case "POSTAL_CODE":
                            value = addresses.get(0).getPostalCode();
                            locationDTO.setPostalCode(value);
                            break;
                        case "KNOWN_NAME":
                            value = addresses.get(0).getFeatureName();
                            locationDTO.setKnownName(value);
                            break;
                        case "LOCATION_FULL":
                            // Joins four fields with a comma and newline; a missing field prints
                            // as the text null, e.g. locality X with no postal code ends in a
                            // comma, newline and null.
                            value = addresses.get(0).getLocality() + ",\n" + addresses.get(0).getAdminArea()
                                    + ",\n" + addresses.get(0).getCountryName() + ",\n"
                                    + addresses.get(0).getPostalCode();
                            locationDTO.setFullLocation(value);
                            break;
                        case "SET_ALL":
                            value = addresses.get(0).getLocality();
                            locationDTO.setCity(value);

                            value = addresses.get(0).getAdminArea();
                            locationDTO.setState(value);

                            value = addresses.get(0).getCountryName();
                            locationDTO.setCountry(value);

                            value = addresses.get(0).getPostalCode();
                            locationDTO.setPostalCode(value);

                            value = addresses.get(0).getFeatureName();
                            locationDTO.setKnownName(value);

                            value = addresses.get(0).getLocality() + ",\n" + addresses.get(0).getAdminArea()
                                    + ",\n" + addresses.get(0).getCountryName() + ",\n"
                                    + addresses.get(0).getPostalCode();
                            locationDTO.setFullLocation(value);
                            break;
                    }
                }

            }else {
                // A null level fills the same fields as SET_ALL.
                if(addresses!=null && addresses.size()>0) {
                    value = addresses.get(0).getLocality();
                    locationDTO.setCity(value);

                    value = addresses.get(0).getAdminArea();
                    locationDTO.setState(value);

                    value = addresses.get(0).getCountryName();
                    locationDTO.setCountry(value);

                    value = addresses.get(0).getPostalCode();
                    locationDTO.setPostalCode(value);

                    value = addresses.get(0).getFeatureName();
                    locationDTO.setKnownName(value);

                    value = addresses.get(0).getLocality() + ",\n" + addresses.get(0).getAdminArea()
                            + ",\n" + addresses.get(0).getCountryName() + ",\n"
                            + addresses.get(0).getPostalCode();
                    locationDTO.setFullLocation(value);
                }
            }


        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            if (!CommonUtils.gpsCancel)
                gps.showSettingsAlert();
        }

        // Runs on both branches, after any settings alert; level is recorded even when no location
        // was read.
        gps.stopUsingGPS();
        locationDTO.setLevel(location_level);
        return locationDTO;
    }

}
