/*
 * Turns an EditText into a six-slot PIN field. On each text change it records the length, redraws,
 * and passes the full text to the registered listener once the length is exactly six. Drawing
 * paints a white rectangle over the normal text, then six rounded gray boxes, then one asterisk
 * centered in each box up to the entered length, so the typed characters are never shown.
 */
package com.dorridex.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dorridex.baselib.utils.DensityUtil;

public class PwdEditText extends EditText {

    private Paint mPwdPaint; // 密码画笔
    private Paint mRectPaint; // 密码输入框画笔
    private RectF mRect; // 方框
    private final int PWD_SPACING = 5; // 密码输入框的空隙
    /**
     * 密码的圆点大小
     */
    private int PWD_SIZE = DensityUtil.dip2px(getContext(), 24);
    private final int PWD_LENGTH = 6; // 密码输入的位数
    private int mInputLength = 0; // 输入密码的位数
    private final String maskText = "*"; // 显示的文本

    private Context mContext;

    private OnInputFinishListener onInputFinishListener;

    private int mHeight, mWidth; // Canvas的高和宽

    private Paint paint;

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    public void setOnInputFinishListener(OnInputFinishListener l) {
        this.onInputFinishListener = l;
    }

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // 密码画笔初始化
        mPwdPaint = new TextPaint();
        mPwdPaint.setColor(Color.parseColor("#333333"));
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true);
        mPwdPaint.setTextAlign(Paint.Align.CENTER);
        mPwdPaint.setTextSize(PWD_SIZE);
        // 矩形画笔初始化
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(Color.parseColor("#f1f2f2"));
        mRectPaint.setAntiAlias(true);

        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();

        canvas.drawRect(0, 0, mWidth, mHeight, paint);

        // Spreads the width over six boxes with five gaps of PWD_SPACING pixels: a 600-pixel view
        // gives (600 - 25) / 6 = 95, so box i spans i * 100 to i * 100 + 95.
        int width = (mWidth-(PWD_LENGTH-1)*PWD_SPACING)/PWD_LENGTH;// 矩形框的宽度
        // 设置密码输入框背景
        for (int i = 0; i < PWD_LENGTH; i++) {
            int space = i * (width + PWD_SPACING);

            mRect = new RectF(space, 2, width + space, mHeight - 2);
            canvas.drawRoundRect(mRect, 10, 10, mRectPaint);
        }

        // 画出输入的密码
        for (int i = 0; i < mInputLength; i++) {
            // Centers the asterisk horizontally in box i: with width 95, cx = 47 + 100 * i.
            int cx = (width / 2) + (width + PWD_SPACING) * i;
            // Moves the baseline half the font height below the vertical center so the glyph sits
            // roughly in the middle of the box.
            int cy = (int) (mHeight / 2 + (mPwdPaint.descent() - mPwdPaint.ascent()) / 2);
            canvas.drawText(maskText, cx, cy, mPwdPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mInputLength = text.toString().length();
        invalidate();
        // Fires on every change that lands on six characters, so deleting and retyping the last
        // one calls the listener again.
        if (onInputFinishListener != null && mInputLength == PWD_LENGTH) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }
}
