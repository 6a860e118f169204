package com.galtetro.awgp.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for images picked from the gallery or taken with the camera: file paths,
 * thumbnails, compression and a full-screen view.
 */
public class CameraUtils {

    /**
     * Side in pixels of the thumbnails that setImagesToLayout adds.
     */
    private static final int THUMBNAIL_SIZE = 300;

    /**
     * Longest side in pixels of an image written by compressImage.
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    /**
     * Method to fetch image from URL; must not run on the main thread.
     *
     * @param src
     * @return the bitmap, or null when it cannot be fetched
     */
    public static Bitmap getBitmapFromURL(String src) {
        return CommonUtils.getBitmapFromURL(src);
    }

    /**
     * Method to map a media store content URI to the image's file path.
     *
     * @param context
     * @param contentUri
     * @return
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        return CommonUtils.getRealPathFromURI(context, contentUri);
    }

    /**
     * Method which returns the file paths of the images a gallery pick returned, one or several
     * (EXTRA_ALLOW_MULTIPLE). Callers check the request and result codes before calling.
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    public static String[] getImagePathFromGallery(Activity activity, int requestCode, int resultCode, Intent data) {
        List<String> imagePaths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                imagePaths.add(getRealPathFromURI(activity, clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            imagePaths.add(getRealPathFromURI(activity, data.getData()));
        }
        return imagePaths.toArray(new String[imagePaths.size()]);
    }

    /**
     * Method which adds a square thumbnail of each image file to the layout, after the ones
     * already there.
     *
     * @param activity
     * @param layout
     * @param imagePaths
     */
    public static void setImagesToLayout(Activity activity, LinearLayout layout, String[] imagePaths) {
        for (String imagePath : imagePaths) {
            Bitmap bitmap = decodeSampledBitmap(imagePath, THUMBNAIL_SIZE);
            ImageView image = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            params.setMargins(2, 2, 2, 2);
            image.setLayoutParams(params);
            image.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE));
            layout.addView(image);
        }
    }

    /**
     * Method which writes a smaller JPEG copy of the image (longest side at most 1024 pixels) to
     * the app's download folder.
     *
     * @param context
     * @param imagePath
     * @return the path of the copy, or null when it could not be written
     */
    public static String compressImage(Context context, String imagePath) {
        Bitmap bitmap = decodeSampledBitmap(imagePath, MAX_IMAGE_SIZE);
        int longestSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longestSide > MAX_IMAGE_SIZE) {
            float ratio = (float) MAX_IMAGE_SIZE / longestSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
        }
        return CommonUtils.downloadBitMapToFileAndroid(bitmap);
    }

    /**
     * Method which shows the image whose URI text is the tag in a full-screen dialog. A null tag
     * shows nothing.
     *
     * @param activity
     * @param uriTag
     */
    public static void enlargeGroupImage(Activity activity, Object uriTag) {
        if (uriTag != null) {
            Dialog nagDialog = new Dialog(activity, android.R.style.Theme);
            nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nagDialog.setCancelable(true);
            nagDialog.setContentView(R.layout.group_icon_enlarge_dialog_design);
            SimpleDraweeView imageView = (SimpleDraweeView) nagDialog.findViewById(R.id.enlarge_icon_dialog_imageview);
            imageView.setImageURI(Uri.parse(uriTag.toString()));
            nagDialog.show();
        }
    }

    /**
     * Decodes the file, skipping pixels in powers of two while both sides stay at least
     * reqSize, so that large photos do not fill the memory.
     */
    private static Bitmap decodeSampledBitmap(String imagePath, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqSize && options.outHeight / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
