package com.galtetro.awgp.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * One Volley ImageLoader for the app, on the application request queue, keeping the most recently
 * used bitmaps in memory.
 */
public class GaltetroImageLoader {

    /**
     * Number of bitmaps kept in memory.
     */
    private static final int CACHE_SIZE = 20;

    private static GaltetroImageLoader galtetroImageLoader;

    private ImageLoader imageLoader;

    private GaltetroImageLoader() {
        imageLoader = new ImageLoader(ApplicationController.getInstance().getRequestQueue(),
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap> cache = new LruCache<>(CACHE_SIZE);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Created on the first call; the context is not kept, the application queue is used.
     */
    public static GaltetroImageLoader getInstance(Context context) {
        if (galtetroImageLoader == null) {
            galtetroImageLoader = new GaltetroImageLoader();
        }
        return galtetroImageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
