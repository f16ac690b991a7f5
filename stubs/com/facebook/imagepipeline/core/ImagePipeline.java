// Stands in for Fresco's ImagePipeline: loads file, res and http images off the main thread into an in-memory bitmap cache, with a disk cache for downloads.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImagePipeline {

    /**
     * The memory cache is bounded by entry count alone, dropping the least recently accessed image
     * past 64; Fresco's bitmap memory cache also bounds total bytes.
     */
    private static final int MAX_CACHED_IMAGES = 64;

    private final Context context;
    private final File diskCacheDir;
    private final ExecutorService executor;
    private final LinkedHashMap<Uri, CloseableReference<CloseableImage>> bitmapCache =
            new LinkedHashMap<Uri, CloseableReference<CloseableImage>>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Uri, CloseableReference<CloseableImage>> eldest) {
                    if (size() > MAX_CACHED_IMAGES) {
                        eldest.getValue().close();
                        return true;
                    }
                    return false;
                }
            };

    public ImagePipeline(Context context) {
        this.context = context.getApplicationContext();
        this.diskCacheDir = new File(this.context.getCacheDir(), "image_cache");
        ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ImagePipeline");
                thread.setDaemon(true);
                return thread;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }

    /**
     * callerContext is ignored in this stub, as in both prefetch methods, unlike Fresco, which
     * hands it to its request listeners.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest imageRequest, Object callerContext) {
        final SimpleDataSource<CloseableReference<CloseableImage>> dataSource = SimpleDataSource.create();
        if (imageRequest == null) {
            dataSource.setFailure(new NullPointerException("imageRequest"));
            return dataSource;
        }
        final Uri uri = imageRequest.getSourceUri();
        CloseableReference<CloseableImage> cached = getCached(uri);
        if (cached != null) {
            dataSource.setResult(cached);
            return dataSource;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dataSource.setResult(decodeToCache(uri));
                } catch (IOException e) {
                    dataSource.setFailure(e);
                }
            }
        });
        return dataSource;
    }

    public DataSource<Void> prefetchToBitmapCache(ImageRequest imageRequest, Object callerContext) {
        final SimpleDataSource<Void> dataSource = SimpleDataSource.create();
        if (imageRequest == null) {
            dataSource.setFailure(new NullPointerException("imageRequest"));
            return dataSource;
        }
        final Uri uri = imageRequest.getSourceUri();
        if (isInBitmapMemoryCache(uri)) {
            dataSource.setResult(null);
            return dataSource;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CloseableReference.closeSafely(decodeToCache(uri));
                    dataSource.setResult(null);
                } catch (IOException e) {
                    dataSource.setFailure(e);
                }
            }
        });
        return dataSource;
    }

    public DataSource<Void> prefetchToDiskCache(ImageRequest imageRequest, Object callerContext) {
        final SimpleDataSource<Void> dataSource = SimpleDataSource.create();
        if (imageRequest == null) {
            dataSource.setFailure(new NullPointerException("imageRequest"));
            return dataSource;
        }
        final Uri uri = imageRequest.getSourceUri();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isNetwork(uri)) {
                        download(uri);
                    }
                    dataSource.setResult(null);
                } catch (IOException e) {
                    dataSource.setFailure(e);
                }
            }
        });
        return dataSource;
    }

    public void evictFromCache(Uri uri) {
        CloseableReference<CloseableImage> removed;
        synchronized (bitmapCache) {
            removed = bitmapCache.remove(uri);
        }
        CloseableReference.closeSafely(removed);
        if (uri != null) {
            diskFile(uri).delete();
        }
    }

    private boolean isInBitmapMemoryCache(Uri uri) {
        synchronized (bitmapCache) {
            return bitmapCache.containsKey(uri);
        }
    }

    private CloseableReference<CloseableImage> getCached(Uri uri) {
        synchronized (bitmapCache) {
            return CloseableReference.cloneOrNull(bitmapCache.get(uri));
        }
    }

    private CloseableReference<CloseableImage> decodeToCache(Uri uri) throws IOException {
        Bitmap bitmap = decode(uri);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        CloseableReference<CloseableImage> ref = CloseableReference.<CloseableImage>of(new CloseableBitmap(bitmap));
        CloseableReference<CloseableImage> old;
        synchronized (bitmapCache) {
            old = bitmapCache.put(uri, ref);
        }
        CloseableReference.closeSafely(old);
        return ref.clone();
    }

    private Bitmap decode(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (UriUtil.LOCAL_RESOURCE_SCHEME.equals(scheme)) {
            int resId;
            try {
                resId = Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                throw new IOException("Bad resource uri " + uri);
            }
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
        if ("file".equals(scheme)) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        if (isNetwork(uri)) {
            return BitmapFactory.decodeFile(download(uri).getPath());
        }
        // Only res, file, http and https URIs decode in this stub; Fresco also loads content,
        // asset and data URIs.
        throw new IOException("Unsupported uri " + uri);
    }

    private static boolean isNetwork(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    private File diskFile(Uri uri) {
        return new File(diskCacheDir, Integer.toHexString(uri.toString().hashCode()) + ".img");
    }

    /**
     * Downloads land in plain files named by a hash of the URI string, with no size limit or
     * trimming, unlike Fresco's disk cache, which trims to a byte budget.
     */
    private File download(Uri uri) throws IOException {
        File file = diskFile(uri);
        if (file.exists()) {
            return file;
        }
        diskCacheDir.mkdirs();
        File temp = new File(diskCacheDir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("Cannot store " + uri);
        }
        return file;
    }
}
