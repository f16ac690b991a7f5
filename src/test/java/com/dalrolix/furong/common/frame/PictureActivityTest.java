/*
 * Checks that PictureActivity shows an image file at its stored pixel size and closes on a single
 * tap. The test writes a 120×80 red PNG into an origin activity's cache and starts PictureActivity
 * through its static start helper. The activity is built from the intent that start recorded. tap
 * and idle then advance the main looper by fixed amounts of time.
 */
package com.dalrolix.furong.common.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalrolix.furong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    @Test
    public void pictureIsShownFullScreenAndClosesOnTap() throws Exception {
        Activity origin = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(origin.getCacheDir(), "receipt.png");
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The origin's shadow records the intent. Building from that recorded intent gives the
        // activity whatever extras start put in it.
        PictureActivity.start(origin, file.getPath());
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class,
                shadowOf(origin).getNextStartedActivity()).setup().get();
        ImageView photo = (ImageView) activity.findViewById(R.id.iv_photo);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Getting 120×80 back means the file was shown at its stored size.
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());

        tap(photo);
        // A further second of looper time lets callbacks posted with a delay after the tap run
        // before isFinishing is read.
        idle(1000);
        assertTrue(activity.isFinishing());
    }

    /**
     * Presses the centre of the view: a DOWN, then 50 ms of looper time, then an UP stamped 50 ms
     * later, then another 50 ms, so the pair forms a short tap.
     */
    private static void tap(ImageView view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(50);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }

    /**
     * Moves the main looper's clock by millis and runs every task due by then; no real time
     * passes.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
