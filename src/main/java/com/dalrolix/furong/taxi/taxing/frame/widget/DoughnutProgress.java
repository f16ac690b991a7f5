/*
 * Draws a countdown ring whose arc grows from 0 to 360 degrees over `time` seconds. init starts a
 * background thread that recomputes sweepAngle every 10 ms, calls postInvalidate, and reports to
 * an optional Handler: what=1 with the elapsed milliseconds as a Long in obj, or one what=2 when
 * the angle leaves 0 to 360. stop ends the loop. The thread object is created with the view, and
 * starting a Thread twice throws, so init can run only once per view.
 */
package com.dalrolix.furong.taxi.taxing.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class DoughnutProgress extends View {
    private float width;
    private float height;
    private float radius;
    private Paint paint = new Paint();
    private Handler handler;

    private float sweepAngle = 0;
    private volatile boolean running;
    /**
     * Seconds for a full turn; the default is 60.
     */
    private int time = 60;
    private int startOffset;

    public DoughnutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTime(int second) {
        time = second;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setFirstTime(int firstTime){
        // Takes seconds already elapsed and stores them as milliseconds. A non-zero value switches
        // the thread to counting 10 ms per tick instead of reading the clock.
        this.startOffset=firstTime*1000;
    }

    public DoughnutProgress(Context context) {
        this(context, null);
    }

    public DoughnutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init() {
        running = true;
        animationThread.start();
    }

    private void updateSize() {
        width = getWidth();
        height = getHeight();
        radius = Math.min(width, height) / 2;
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    public void stop() {
        running = false;
    }

    private Thread animationThread = new Thread() {
        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            while (running) {
                try {
                    Thread.sleep(10);
                    long offset;
                    if(startOffset==0) {
                        offset = System.currentTimeMillis() - startTime;
                        // Angle = 360 / (time * 1000) * elapsed ms. Example: time 60 and 30000 ms
                        // give 0.006 * 30000 = 180 degrees.
                        sweepAngle = (float) (360 / (time * 1000d)) * offset;
                    }else {
                        // The angle uses the offset before the 10 ms step, so setFirstTime(15)
                        // with time 60 starts at 90 degrees. Each tick then counts exactly 10 ms,
                        // however long the sleep actually took.
                        sweepAngle=(float)(360/(time * 1000d))*startOffset;
                        startOffset+=10;
                        offset=startOffset;
                    }
                    // On completion the Handler gets what=2 and the loop exits without a final
                    // redraw.
                    if (sweepAngle > 360 || sweepAngle < 0) {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                        break;
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = offset;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // postInvalidate is used because this runs off the UI thread.
                postInvalidate();
            }

        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        updateSize();
        canvas.translate(width / 2, height / 2);
        // After the translate to the centre, the ring radius is 65% of half the smaller side.
        RectF oval = new RectF(-radius * 0.65f, -radius * 0.65f, radius * 0.65f, radius * 0.65f);
        resetPaint();
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#0bb185"));
        // The full ring is drawn in the first colour, then the elapsed arc in the second colour
        // over it, from 0 degrees (three o'clock) clockwise.
        canvas.drawArc(oval, 0, 360, false, paint);

        paint.setColor(Color.parseColor("#e3e3e3"));
        canvas.drawArc(oval, 0, sweepAngle, false, paint);
        resetPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#e3e3e3"));
        // A 4 px dot marks the leading end of the arc, placed with cos and sin of the angle in
        // radians.
        canvas.drawCircle((float) (radius * 0.65f * Math.cos(sweepAngle * Math.PI / 180)), (float) (radius * 0.65f * Math.sin(sweepAngle * Math.PI / 180)), 4, paint);
    }

    private int measureSize(int measureSpec) {
        int defaultSize = 400;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                // Example: at-most 300 gives 300 and at-most 1000 gives 400; an exact size is
                // kept, and unspecified gives 400.
                size = Math.min(defaultSize, size);
                break;
            default:
                size = defaultSize;
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }
}
