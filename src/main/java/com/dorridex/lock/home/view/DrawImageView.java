/*
 * Draws a pulsing halo behind the image: three thin blue rings and one thick pale ring, all
 * concentric. onDraw paints the rings with the current alpha fields and posts the runnable 10 ms
 * later. The runnable steps each alpha up or down and calls postInvalidate, which triggers the
 * next onDraw, so the animation loops while the view is drawn.
 */
package com.dorridex.lock.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorridex.baselib.utils.DensityUtil;

public class DrawImageView extends ImageView {
    private Paint paint1, paint2, paint3, paint4;
    private final int dp2;
    private final int dp16;
    private final int dp10;
    private final int dp26;
    private final int dp36;
    boolean isDown1 = false;
    boolean isDown2 = false;
    boolean isDown3 = false;

    /**
     * The start values stagger the rings: alpha1 peaks at 128 after 32 steps, alpha2 at 64 after
     * 48 and alpha3 at 32 after 64, so the brightness moves outward from the inner ring.
     */
    int alpha1 = 0;
    int alpha2 = -32;
    int alpha3 = -32;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each flag flips before the step, which keeps the value inside its range; all three
            // then share a 64-step cycle, for example alpha1 climbs from 0 to 128 by 4 and falls
            // back.
            if (alpha1 >= 128) {
                isDown1 = true;
            }
            if (alpha1 <= 0) {
                isDown1 = false;
            }
            if (isDown1) {
                alpha1 -= 4;
            } else {
                alpha1 += 4;
            }

            if (alpha2 >= 64) {
                isDown2 = true;
            }
            if (alpha2 <= 0) {
                isDown2 = false;
            }
            if (isDown2) {
                alpha2 -= 2;
            } else {
                alpha2 += 2;
            }

            if (alpha3 >= 32) {
                isDown3 = true;
            }
            if (alpha3 <= 0) {
                isDown3 = false;
            }
            if (isDown3) {
                alpha3 -= 1;
            } else {
                alpha3 += 1;
            }
            postInvalidate();
        }
    };


    public DrawImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dp2 = DensityUtil.dip2px(context, 2f);
        dp16 = DensityUtil.dip2px(context, 16f);
        dp26 = DensityUtil.dip2px(context, 26f);
        dp36 = DensityUtil.dip2px(context, 36f);
        dp10 = DensityUtil.dip2px(context, 10f);

        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(dp2);
        paint1.setStyle(Paint.Style.STROKE);
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(dp2);
        paint2.setStyle(Paint.Style.STROKE);
        paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setStrokeWidth(dp2);
        paint3.setStyle(Paint.Style.STROKE);
        paint4 = new Paint();
        paint4.setAntiAlias(true);
        paint4.setStrokeWidth(dp10);
        paint4.setStyle(Paint.Style.STROKE);
        paint4.setColor(Color.parseColor("#F4F7FD"));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Negative alphas from the staggered start are drawn as 0, so the outer rings stay hidden
        // until their values turn positive.
        paint1.setColor(Color.argb((alpha1 < 0) ? 0 : alpha1, 100, 141, 221));
        // Half the width serves as both center and radius, so the rings assume a square view; the
        // outer ring sits 2 dp inside the edge, keeping its stroke in bounds.
        int radius = getWidth() / 2;
        canvas.drawCircle(radius, radius, radius - dp26, paint1);
        paint2.setColor(Color.argb((alpha2 < 0) ? 0 : alpha2, 100, 141, 221));
        canvas.drawCircle(radius, radius, radius - dp16, paint2);
        paint3.setColor(Color.argb((alpha3 < 0) ? 0 : alpha3, 100, 141, 221));
        canvas.drawCircle(radius, radius, radius - dp2, paint3);
        canvas.drawCircle(radius, radius, radius - dp36, paint4);
        postDelayed(runnable, 10);
        // Drawn last, the image sits over the rings.
        super.onDraw(canvas);
    }
}
