/*
 * Loads bitmaps from the app's assets on a background thread and delivers them as drawables on the
 * thread that built the loader. load appends a request to a shared queue and starts a thread
 * running the single LoaderRunnable. That runnable drains the queue while holding its own monitor,
 * the same lock load takes, so queue edits and drains never overlap. Decoded bitmaps go into a
 * cache of soft references keyed by asset path, and a cache hit is read from the cache again when
 * the result is posted.
 */
package com.mivorio.dev620048.app682639;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    private static final String TAG = ImageLoader.class.getName();
    /**
     * Bound to the constructing thread's Looper, so every callback runs there. That thread must
     * have a Looper, or the Handler constructor throws.
     */
    private final Handler handler = new Handler();
    final LoaderRunnable loader = new LoaderRunnable();
    /**
     * Held weakly, so queued loads never keep the context alive. Once it is collected, pending
     * requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    /**
     * Starts in state NEW; once it has been started, load replaces it with a fresh thread.
     */
    Thread loaderThread = new Thread(this.loader);
    final BitmapCache cache;
    final ArrayList<LoadRequest> requestQueue;

    protected interface BitmapCache {
        boolean contains(String key);

        Bitmap get(String key);

        void put(String key, Bitmap bitmap);
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(BitmapDrawable bitmapDrawable);
    }

    private ImageLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        this.requestQueue = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryBitmapCache(), context);
    }

    /**
     * Queues the asset for loading and starts a drain on a fresh thread, since a thread runs only
     * once; each request gets a drain that begins after it was queued.
     */
    public void load(String url, OnBitmapLoadedListener listener) {
        synchronized (this.loader) {
            this.requestQueue.add(new LoadRequest(url, listener));
            if (this.loaderThread.getState() != Thread.State.NEW) {
                this.loaderThread = new Thread(this.loader);
            }
            this.loaderThread.start();
        }
    }

    protected static final class MemoryBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<>();

        public MemoryBitmapCache() {
        }

        @Override
        public final Bitmap get(String key) {
            // Callers must check contains first, because an absent key gives a null reference
            // here. A present key can still return null once its soft reference is cleared under
            // memory pressure.
            return this.bitmaps.get(key).get();
        }

        @Override
        public final void put(String key, Bitmap value) {
            this.bitmaps.put(key, new SoftReference<>(value));
        }

        @Override
        public final boolean contains(String key) {
            return this.bitmaps.containsKey(key);
        }
    }

    final class LoadRequest {
        final OnBitmapLoadedListener listener;
        final String url;

        public LoadRequest(String url, OnBitmapLoadedListener listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    final class LoaderRunnable implements Runnable {

        final class PostBitmapRunnable implements Runnable {
            private final LoadRequest request;

            PostBitmapRunnable(LoadRequest request) {
                this.request = request;
            }

            @Override
            public final void run() {
                if (this.request.listener != null) {
                    Bitmap bitmap = ImageLoader.this.cache.get(this.request.url);
                    if (bitmap != null) {
                        this.request.listener.onBitmapLoaded(new BitmapDrawable(bitmap));
                    }
                }
            }
        }

        final class PostDrawableRunnable implements Runnable {
            private final BitmapDrawable drawable;
            private final LoadRequest request;

            PostDrawableRunnable(LoadRequest request, BitmapDrawable bitmapDrawable) {
                this.request = request;
                this.drawable = bitmapDrawable;
            }

            @Override
            public final void run() {
                if (this.request.listener != null) {
                    this.request.listener.onBitmapLoaded(this.drawable);
                }
            }
        }

        private LoaderRunnable() {
        }

        @Override
        public final void run() {
            Context context;
            synchronized (this) {
                // Each load starts its own drain thread. A later thread that was waiting on this
                // lock finds the queue already emptied and exits at once.
                while (ImageLoader.this.requestQueue.size() > 0) {
                    LoadRequest request = ImageLoader.this.requestQueue.remove(0);
                    if (request != null) {
                        if (ImageLoader.this.cache.contains(request.url)) {
                            // A key whose soft reference was cleared falls through here and is
                            // decoded again.
                            if (ImageLoader.this.cache.get(request.url) != null) {
                                // The bitmap is read from the cache again on the handler thread,
                                // so if it is cleared by then, the listener is not called.
                                ImageLoader.this.handler.post(new PostBitmapRunnable(request));
                                continue;
                            }
                        }
                        if (ImageLoader.this.contextRef != null) {
                            context = ImageLoader.this.contextRef.get();
                        } else {
                            context = null;
                        }
                        if (context != null) {
                            // An IOException from opening or closing the asset drops this request
                            // with no callback, and the drain moves on to the next one.
                            try {
                                // The url is used as a path inside the app's assets.
                                InputStream stream = context.getResources().getAssets().open(request.url);
                                try {
                                    // A null decode result leaves no cache entry and sends no
                                    // callback.
                                    Bitmap bitmap = TextureLimits.decode(stream);
                                    if (bitmap != null) {
                                        ImageLoader.this.cache.put(request.url, bitmap);
                                        ImageLoader.this.handler.post(new PostDrawableRunnable(request, new BitmapDrawable(context.getResources(), bitmap)));
                                    }
                                } finally {
                                    // Closed even when decoding throws.
                                    stream.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    } else {
                        // A null entry ends the drain. Any later requests stay queued until the
                        // next load starts a thread.
                        return;
                    }
                }
            }
        }
    }
}
