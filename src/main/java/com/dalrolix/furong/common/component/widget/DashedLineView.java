/*
 * Draws one grey dashed horizontal line across the screen's full pixel width, 5 pixels below the
 * view's top. The path and dashed paint are built once in the constructor, so onDraw only strokes
 * the path. The line length does not follow the view's own width.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View{

    private Paint paint;
    private Path path;
    private PathEffect effects;


    public DashedLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        paint = new Paint();
        path = new Path();
        //设置虚线的间隔和点的长度
        effects = new DashPathEffect(new float[] {5,5,5,5}, 1);
        //设置画笔的模式为空心
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.parseColor("#cccccc"));
        // With no stroke width set the paint draws a hairline at y = 5, so a view shorter than
        // that clips it.
        path.moveTo(0,5);
        path.lineTo(screenWidth,5);
        //实例化路径中虚线的效果
        paint.setPathEffect(effects);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //在画布上绘制路径
        canvas.drawPath(path, paint);

    }


}
