/*
 * Draws a CircleImageView holding a solid red GradientDrawable into a 40 by 40 bitmap and checks
 * the centre pixel, showing that a drawable with no intrinsic size still fills the circle.
 */
package com.dalrolix.furong.common.component.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleImageViewTest {

    @Test
    public void aShapeWithoutSizeIsDrawnInTheCircle() {
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication());
        // A GradientDrawable with no size set reports an intrinsic width and height of -1, which
        // is the case the view must handle.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.RED);
        view.setImageDrawable(shape);
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Pixel 20,20 is the centre of the 40 by 40 view, so it lies inside the drawn circle.
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
    }
}
