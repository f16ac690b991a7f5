/*
 * Walks a first start of the app screen by screen, saving a PNG of the window and printing its
 * shown texts at each stop. The single test moves the app on with AppDriver.run between steps and
 * hands each screen it reaches to screen. screen renders the window's decor view into a bitmap and
 * writes it under target/screens. The native graphics mode makes the drawn bitmaps hold real
 * pixels, and the qualifiers fix the window at 360 by 640 dp.
 */
package com.dalrolix.furong.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dalrolix.furong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: a first start of the app through its launcher intent, with a PNG
 * and the shown texts of each screen it reaches (run by {@code mvn -B test -Dtest=AppLauncher}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppDriver.backend();
        AppDriver.locateAtCityCentre();
        Activity activity = AppDriver.launch().get();
        AppDriver.run(1000);
        screen(activity, "1-welcome");
        AppDriver.run(5000);
        screen(activity, "2-guide");
        ((ViewPager) activity.findViewById(R.id.guidePager)).setCurrentItem(2);
        AppDriver.run(1000);
        screen(activity, "3-guide-last");
        activity.findViewById(R.id.guide_right).performClick();
        AppDriver.run(3000);
        screen(activity, "4-booking-map");
        // The menu key goes straight to the activity's onKeyUp, which opens the side menu captured
        // in the last shot.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.run(1000);
        screen(activity, "5-menu");
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must be laid out by now;
        // a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and the result is not needed.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The header names the shot and its file, and the indented lines below it are the texts
        // AppDriver.texts finds under the root.
        System.out.println("== " + name + " (" + file + ")");
        for (String text : AppDriver.texts(root)) {
            System.out.println("   " + text);
        }
    }
}
