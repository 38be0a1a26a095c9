/*
 * Decodes pictures from the app's assets off the main thread and keeps them in a memory-bounded
 * LRU cache that all screens share. get answers from the cache at once, or queues a decode on a
 * single worker thread. The worker reads the image bounds, picks a power-of-two sample size within
 * TextureLimits, decodes, and posts the bitmap to the main thread. There it is wrapped, cached and
 * handed to the ThumbnailLoadCallback. The instance is made lazily from the first Context and
 * holds only the application's Resources.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one cache of decoded asset pictures. A miss starts a background decode, bounded by
 * TextureLimits, whose drawable is cached and handed to the callback on the main thread.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Resources resources;
    /**
     * A single thread runs decodes one at a time, in the order get queued them.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The capacity is one eighth of the maximum heap, counted in bytes. A 64 MB heap gives an 8 MB
     * cache, and the eldest entries go once the sum of getByteCount exceeds it.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // Taking the application's Resources means the singleton does not keep the first activity
        // alive.
        resources = context.getApplicationContext().getResources();
    }

    /**
     * Synchronized so two threads asking first cannot build two caches; later Context arguments
     * are ignored.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * A hit returns the drawable and never calls the callback. A miss returns null and queues a
     * decode, and the callback runs later on the main thread only if decoding gave a bitmap. Two
     * misses for the same path before the first decode lands queue two decodes.
     */
    public BitmapDrawable get(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            decoder.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(assetPath);
                    if (bitmap != null) {
                        // Wrapping, caching and the callback all happen on the main thread,
                        // because the callback touches an ImageView.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BitmapDrawable loaded = new BitmapDrawable(resources, bitmap);
                                drawables.put(assetPath, loaded);
                                callback.onLoaded(loaded);
                            }
                        });
                    }
                }
            });
        }
        return drawable;
    }

    private Bitmap decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            decodeAsset(assetPath, options);
            options.inSampleSize = 1;
            // The sample size doubles until both sides fit, and a limit of 0 leaves that side
            // unbounded. For 3000x2000 with 1024 limits, the size goes 1, 2, 4, giving 750 by 500.
            while ((TextureLimits.maxBitmapWidth > 0 && options.outWidth / options.inSampleSize > TextureLimits.maxBitmapWidth)
                    || (TextureLimits.maxBitmapHeight > 0 && options.outHeight / options.inSampleSize > TextureLimits.maxBitmapHeight)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decodeAsset(assetPath, options);
        } catch (IOException e) {
            // A failed open or read yields null, so get posts nothing and the callback is never
            // called.
            return null;
        }
    }

    /**
     * The file is opened anew on each call, because the bounds pass consumes its stream. The
     * finally block closes the stream even when decoding throws.
     */
    private Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
