/*
 * Shows a swipeable gallery of full-width images, one page per URL, each loaded by Fresco into a
 * SimpleDraweeView. Each page has a download label. Tapping it copies that image's file from
 * Fresco's main disk cache into an AWGP folder on external storage. After a successful copy it
 * posts a status-bar notification that opens the saved file in an image viewer. The page view
 * itself is the key object passed between instantiateItem, isViewFromObject and destroyItem.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galtetro.awgp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    /**
     * An Activity rather than a plain Context is needed because instantiateItem reads the display
     * width through its window manager.
     */
    Activity context;
    /**
     * Held by reference from the constructor, not copied, so it is the caller's list that getCount
     * and the click handlers read.
     */
    ArrayList<String> image_list_urls;

    public CustomPagerAdapter(Activity context, ArrayList<String> list_images) {
        this.context = context;
        this.image_list_urls = list_images;
    }

    @Override
    public int getCount() {
        return image_list_urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself, so identity comparison is enough; the
        // cast assumes the layout's root is a FrameLayout.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because the page is added explicitly below and removed
        // in destroyItem.
        View itemView = inflater.inflate(R.layout.image_pager_item, container, false);
        final TextView download = (TextView) itemView.findViewById(R.id.download_image_text);
        Display display = context.getWindowManager().getDefaultDisplay();
        SimpleDraweeView mImageView = (SimpleDraweeView) itemView.findViewById(R.id.image_full);
        // Width is the display width in pixels, and height -1 is MATCH_PARENT; gravity 17 is
        // Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(display.getWidth(), -1);
        layoutParams.gravity = 17;
        layoutParams.setMargins(2, 2, 2, 2);
        mImageView.setLayoutParams(layoutParams);
        mImageView.setImageURI(Uri.parse(image_list_urls.get(position)));
        container.addView(itemView);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position lets each page's listener read its own URL at click time.
                final String image_path = image_list_urls.get(position);
                Log.i("Image URL : ", image_path);
                ImageRequest mImageRequest;
                mImageRequest = ImageRequest.fromUri(image_path);
                // The key is built from the same URI the page displayed, so it matches the entry
                // Fresco wrote when it loaded that image.
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(mImageRequest);
                // Only images already in Fresco's disk cache can be saved
                if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey)) {
                    Toast.makeText(context, R.string.download_message, Toast.LENGTH_SHORT).show();
                    BinaryResource resource = ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey);
                    // The cast assumes the main disk cache hands back file-backed resources.
                    File cacheFile = ((FileBinaryResource) resource).getFile();
                    FileInputStream fis = null;
                    try {
                        // If opening fails, fis stays null, and the read below throws into the
                        // general catch, which shows the error toast.
                        fis = new FileInputStream(cacheFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    File fDir = new File(Environment.getExternalStorageDirectory() + File.separator + "AWGP");
                    // mkdir creates only the AWGP level under the external storage root.
                    if (!fDir.exists())
                        fDir.mkdir();
                    FileOutputStream fo = null;
                    try {
                        // A millisecond timestamp gives each save its own name, for example
                        // awgp_image_123456789.jpg, so earlier downloads are never overwritten.
                        String image_path_id = "awgp_image_"+System.currentTimeMillis()+".jpg";
                        File file = new File(fDir.getAbsolutePath() + File.separator + image_path_id);
                        file.createNewFile();
                        fo = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int len;
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while ((len = fis.read(buf)) > 0) {
                            fo.write(buf, 0, len);
                        }
                        fis.close();
                        fo.close();
                        statusBarNotification(file);
                        Toast.makeText(context, "Download completed.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "Error in downloading image", Toast.LENGTH_SHORT).show();
                    } finally {
                        // Both streams are closed here even when the copy throws partway through.
                        try { if (fis != null) fis.close(); } catch (Exception ignored) { }
                        try { if (fo != null) fo.close(); } catch (Exception ignored) { }
                    }

                }
            }
        });
        return itemView;
    }

    /**
     * Auto-cancel removes the notification when it is tapped.
     */
    private void statusBarNotification(File file) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setLocalOnly(true);
        mBuilder.setContentIntent(getDialogPendingIntent(file.getPath(), "image/*"));
        mBuilder.setContentTitle("Image Downloaded")
                .setContentText("Download completed")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.brand_logo))
                .setSmallIcon(R.drawable.download_complete)
                .setAutoCancel(true);
        // The fixed ID 1 means each new download replaces the previous download notification
        // instead of stacking.
        mNotifyMgr.notify(1, mBuilder.build());
    }

    /**
     * The request code is derived from the path, so each saved file gets its own PendingIntent.
     */
    private PendingIntent getDialogPendingIntent(String file, String open_type) {
        Intent notifyIntent = new Intent();
        notifyIntent.setAction(android.content.Intent.ACTION_VIEW);
        notifyIntent.setDataAndType(Uri.parse("file://" + file), open_type);
        return PendingIntent.getActivity(context, file.hashCode(), notifyIntent, 0);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }
}
