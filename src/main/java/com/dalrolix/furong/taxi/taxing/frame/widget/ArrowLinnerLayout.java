/*
 * Lays its children out vertically inside a rounded rectangle with a triangular arrow on the top
 * edge, and can add a blurred shadow. Arrow size and offset, corner radius, colours and shadow
 * radius come from the ArrowRectangleView styleable, with pixel defaults on the fields. onMeasure
 * and onLayout reserve the arrow height at the top and shadowRadius at the right and bottom.
 * dispatchDraw paints the background, arrow and shadow before drawing the children. Children must
 * carry MarginLayoutParams, which both generateLayoutParams overrides supply.
 */
package com.dalrolix.furong.taxi.taxing.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolix.furong.R;

public class ArrowLinnerLayout extends ViewGroup {

    private int mArrowWidth = 40;//箭头宽度
    private int mArrowHeight = 20; //箭头高度
    private int cornerRadius = 18;//圆角半径
    private int mBackgroundColor = Color.WHITE;//背景颜色
    /**
     * Measured from the right edge: the arrow's left base corner sits at width - arrowOffset.
     * Example: width 300, offset 80, arrow width 40 gives a base from 220 to 260 with the tip at
     * (240, 0).
     */
    private int arrowOffset = 0;//箭头位置偏移

    private int shadowColor = Color.BLACK;//阴影颜色
    private int shadowRadius = 0;//阴影半径

    public ArrowLinnerLayout(Context context) {
        this(context, null);
    }

    public ArrowLinnerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowLinnerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getIndexCount covers only the attributes actually set, so every other field keeps its
        // default.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowRectangleView, defStyle, 0);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);

            // indices within the ArrowRectangleView styleable
            switch (attr) {

                case R.styleable.ArrowRectangleView_rect1ArrowWidth:
                    mArrowWidth = array.getDimensionPixelSize(attr, mArrowWidth);
                    break;
                case R.styleable.ArrowRectangleView_rect2ArrowHeight:
                    mArrowHeight = array.getDimensionPixelSize(attr, mArrowHeight);
                    break;
                case R.styleable.ArrowRectangleView_rect3ArrowOffset:
                    arrowOffset = array.getDimensionPixelSize(attr, arrowOffset);
                    break;
                case R.styleable.ArrowRectangleView_rect4Radius:
                    cornerRadius = array.getDimensionPixelSize(attr, cornerRadius);
                    break;
                case R.styleable.ArrowRectangleView_rect5Background:
                    mBackgroundColor = array.getColor(attr, mBackgroundColor);
                    break;
                case R.styleable.ArrowRectangleView_rect6ShadowColor:
                    shadowColor = array.getColor(attr,shadowColor);
                    break;
                case R.styleable.ArrowRectangleView_rect7ShadowRadius:
                    shadowRadius = array.getDimensionPixelSize(attr, shadowRadius);
                    break;
                default:
                    break;
            }
        }
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is arrow height + corner radius + each visible child's height and vertical
        // margins + padding + shadow. Width is the widest child, counting margins and child
        // padding, plus padding + shadow. Example: arrow 20, radius 18, two 50 px children,
        // nothing else: 20 + 18 + 100 = 138. A size the parent fixes or caps takes precedence.
        int childCount = getChildCount();
        int realW = 0;
        int realH = 0;
        // 测量包含子view所申请的空位
        realH += mArrowHeight;
        //设定一下间隔
        realH += cornerRadius;

        // The layout params are cast before the GONE check, so every child, visible or not, must
        // carry MarginLayoutParams.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == View.GONE) {
                //当View是gone的时候就直接忽略
                continue;
            }
            // 测量每一个子view的固定高宽
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 获取子view所申请的空间
            int cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + child
                    .getPaddingLeft() + child.getPaddingRight();
            //最大宽
            realW = Math.max(realW, cWidth);

            //累计高
            realH += child.getMeasuredHeight() + lp.topMargin;
            //View与view之间的间距
            realH += lp.bottomMargin;
        }
        // 测量自己的宽与高 wrap_content的情况下 采用子view计算出来的尺寸
        int wantedWidth = getPaddingLeft() + realW + getPaddingRight() + shadowRadius;
        int wantedHeight = getPaddingTop() + realH + getPaddingBottom() + shadowRadius;
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed one under another, each with its top and bottom margins, starting
        // below the arrow plus half the corner radius, in this view's own coordinates. Each
        // child's right edge is pulled in by half the radius and the shadow.
        int ct = 0, cb = 0;
        int childCount = getChildCount();
        //开始坐标
        int left = 0;//左
        int top = 0;//顶
        int right = r - l;//右
        //设置子View位置
        top += mArrowHeight;
        // Only half the radius is added here, while onMeasure reserves the full radius. Example:
        // arrow 20 and radius 18 put the first child's top at 29 plus its top margin.
        top+=cornerRadius/2;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            top += ((MarginLayoutParams) child.getLayoutParams()).topMargin;
            // Each later child's top advances by the previous child's measured height and bottom
            // margin on top of its own top margin.
            if (i > 0) {
                top += getChildAt(i - 1).getMeasuredHeight() + ((MarginLayoutParams) getChildAt(i - 1).getLayoutParams()).bottomMargin;
                ct = top;
                cb = ct + child.getMeasuredHeight();
                // The second child alone is inset by 15 px on both sides. Example: width 300,
                // radius 18, no shadow gives a right edge of 291 for the others and a span from 15
                // to 276 for this child.
                if(i == 1) {
                    child.layout(left+15, ct, right - cornerRadius/2-shadowRadius-15, cb);
                }else{
                    child.layout(left, ct, right - cornerRadius/2-shadowRadius, cb);
                }

            } else {
                ct = top;
                cb = ct + child.getMeasuredHeight();
                child.layout(left, ct, right - cornerRadius/2-shadowRadius, cb);
            }
        }
    }


    //绘制阴影和背景
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //软件渲染
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Software layering is needed because BlurMaskFilter is not applied under hardware
        // acceleration.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // DST_OVER draws beneath what the canvas already holds.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        paint.setColor(mBackgroundColor);
        // The body starts below the arrow and stops shadowRadius short of the right and bottom
        // edges.
        canvas.drawRoundRect(new RectF(0, mArrowHeight, getMeasuredWidth()-shadowRadius,
                        getMeasuredHeight()-shadowRadius),
                cornerRadius, cornerRadius, paint);
        Path path = new Path();
        int left = getMeasuredWidth() - arrowOffset;
        path.moveTo(left, mArrowHeight);
        path.lineTo(left + mArrowWidth, mArrowHeight);
        path.lineTo(left + mArrowWidth / 2, 0);
        path.close();
        canvas.drawPath(path, paint);

        // An OUTER blur paints only outside the rectangle, and DST_OVER keeps it under the
        // background. The shadow rectangle is also inset by shadowRadius at the left and top.
        if(shadowRadius>0){
            //画阴影
            paint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER));
            paint.setColor(shadowColor);
            canvas.drawRoundRect(new RectF(shadowRadius,shadowRadius+mArrowHeight,getMeasuredWidth()-
                            shadowRadius, getMeasuredHeight()-shadowRadius),
                    cornerRadius, cornerRadius, paint);
        }
        // Children are drawn last, over the background and arrow.
        super.dispatchDraw(canvas);

    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // These params back the MarginLayoutParams casts in onMeasure and onLayout.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

}
