// Stands in for Fresco's SimpleDraweeView: an ImageView that loads its URI (file, res or http) through the image pipeline off the main thread and shows it, else its placeholder.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.Executor;

public class SimpleDraweeView extends ImageView {

    private final GenericDraweeHierarchy hierarchy;
    private final Executor mainExecutor;
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    /**
     * This reference is closed only when a new URI is set; Fresco also releases the image when the
     * view is detached from its window.
     */
    private CloseableReference<CloseableImage> imageRef;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!Fresco.hasBeenInitialized()) {
            throw new NullPointerException("SimpleDraweeView was not initialized!");
        }
        hierarchy = new GenericDraweeHierarchy(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    @Override
    public void setImageURI(Uri uri) {
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
        CloseableReference.closeSafely(imageRef);
        imageRef = null;
        hierarchy.reset();
        if (uri == null) {
            return;
        }
        final DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), this);
        dataSource = source;
        CloseableReference<CloseableImage> ready = source.getResult();
        if (ready != null) {
            show(ready);
            return;
        }
        source.subscribe(new DataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResult(DataSource<CloseableReference<CloseableImage>> ds) {
                if (ds == dataSource) {
                    CloseableReference<CloseableImage> result = ds.getResult();
                    if (result != null) {
                        show(result);
                    }
                }
            }

            @Override
            public void onFailure(DataSource<CloseableReference<CloseableImage>> ds) {
            }
        }, mainExecutor);
    }

    private void show(CloseableReference<CloseableImage> ref) {
        imageRef = ref;
        CloseableImage image = ref.get();
        if (image instanceof CloseableBitmap) {
            hierarchy.setImage(new BitmapDrawable(getResources(), ((CloseableBitmap) image).getUnderlyingBitmap()));
        }
    }
}
