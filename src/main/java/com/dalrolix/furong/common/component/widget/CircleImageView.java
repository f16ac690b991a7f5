/*
 * Draws its image as an anti-aliased disc, optionally ringed by a stroked border, by painting a
 * circle with a BitmapShader instead of drawing the drawable. Each image setter turns its input
 * into a Bitmap and calls setup, which also runs on size and border-width changes. Setup rebuilds
 * the shader and both paints, derives the two radii from the view size and border width, then has
 * updateShaderMatrix scale and centre the bitmap. Setup calls that arrive before the constructor
 * finishes, as when ImageView's own constructor sets an image from XML, are only flagged and then
 * replayed at the constructor's end. With displayCircle false, drawing falls back to plain
 * ImageView.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrolix.furong.R;

public class CircleImageView extends ImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Area the bitmap is fitted into: the view rectangle inset by borderWidth on every side.
     */
    private final RectF imageBounds = new RectF();

    private final RectF viewBounds = new RectF();

    /**
     * Scale plus translation that makes the shader centre-crop the bitmap into imageBounds;
     * cleared and rebuilt on each updateShaderMatrix call.
     */
    private final Matrix mShaderMatrix = new Matrix();

    private final Paint imagePaint = new Paint();

    private final Paint borderPaint = new Paint();

    private int borderColor = 0xFF000000;

    private int borderWidth = 0;

    /**
     * When false, onDraw hands off to ImageView; changing it does not invalidate by itself.
     */
    private boolean displayCircle = true;
    
    private Bitmap mBitmap;

    private BitmapShader mBitmapShader;

    private int mBitmapWidth;

    private int mBitmapHeight;

    private float borderCircleRadius;

    private float circleRadius;

    /**
     * Set as the constructor's last step; until then setup only records pendingSetup.
     */
    private boolean initialized;

    private boolean pendingSetup;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to the superclass because this class's setScaleType only validates and never
        // stores; the real CENTER_CROP matters when displayCircle is false and ImageView draws.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircleImageView, defStyle, 0);

        // Index 0 is the border width in pixels, default 0 meaning no ring; index 1 is the border
        // colour, default opaque black.
        borderWidth = a.getDimensionPixelSize(0, 0);
        borderColor = a.getColor(1, 0xFF000000);

        a.recycle();

        initialized = true;

        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP passes, and even then nothing changes, since the shader matrix already
        // centre-crops.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format(
                    "ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	if (!displayCircle) {
    		super.onDraw(canvas);
        } else if (getDrawable() != null) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
            // A zero width skips the ring entirely, leaving just the image disc.
            if (borderWidth != 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderCircleRadius,
                        borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and matrix depend on the view size, so they are rebuilt here.
        setup();
    }

    public void setDisplayCircle(boolean displayCircle) {
    	this.displayCircle = displayCircle;
    }
    
    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        // Only the paint colour changes, so a redraw is enough and no geometry is recomputed.
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Width changes both radii and the image inset, so the full setup runs.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = toBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back the drawable the superclass resolved from the resource id.
        mBitmap = toBitmap(getDrawable());
        setup();
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly; any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size. Returns null for a null drawable or when allocation
     * runs out of memory.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    if (drawable instanceof ColorDrawable
                            || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                        // A color, or a drawable without a size of its own, is drawn into one
                        // pixel; the shader stretches it over the circle.
                        bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                    } else {
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }

                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    private void setup() {
        // Reached from the superclass constructor before borderWidth is read; deferring keeps the
        // radii from being built on unread attributes.
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        // With no bitmap the previous shader, paints and radii are left as they were.
        if (mBitmap == null) {
            return;
        }

        // CLAMP extends the edge pixels past the bitmap instead of tiling it.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(mBitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();

        viewBounds.set(0, 0, getWidth(), getHeight());
        // The ring's stroke is centred on this radius. For a 100x100 view with a 4-pixel border
        // the radius is 48, so the stroke spans 46 to 50 and its outer edge meets the view edge.
        borderCircleRadius =
                Math.min((viewBounds.height() - borderWidth) / 2, 
                		(viewBounds.width() - borderWidth) / 2);
        imageBounds.set(borderWidth, borderWidth,
        		viewBounds.width() - borderWidth,
        		viewBounds.height() - borderWidth);

        // Half a border smaller than borderCircleRadius, so the image ends where the ring's stroke
        // begins: 46 in the 100x100, 4-pixel example.
        circleRadius = Math.min(imageBounds.height() / 2, imageBounds.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Scales uniformly so the bitmap covers imageBounds on both axes, centres the overflowing
     * axis, then shifts everything by the border inset.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        mShaderMatrix.set(null);

        // Cross-multiplying compares aspect ratios without division; true when the bitmap is
        // relatively wider. A 200x100 bitmap into 92x92 gives 18400 > 9200, so scale is 0.92,
        // scaled width 184 and dx = (92 - 184) / 2 = -46.
        if (mBitmapWidth * imageBounds.height() > imageBounds.width() * mBitmapHeight) {
            scale = imageBounds.height() / (float) mBitmapHeight;
            dx = (imageBounds.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = imageBounds.width() / (float) mBitmapWidth;
            dy = (imageBounds.height() - mBitmapHeight * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);
        // Adding 0.5 then casting rounds toward zero for negatives, so a dx of -46 becomes -45
        // before the border offset is added.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,
                (int) (dy + 0.5f) + borderWidth);

        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
