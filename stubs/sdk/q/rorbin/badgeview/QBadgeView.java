// Stand-in for q.rorbin BadgeView, not the real library.
// Draws the badge in the bound target's overlay: a red circle (or pill) with the number (99+ above
// 99), a small red dot for a negative number, nothing for 0. Placed by gravity and offset from the
// target's edges; no shadow is drawn.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * This stub draws the badge into the bound target's overlay and never adds this view to any
 * layout, unlike the BadgeView library, whose bindTarget puts the target and the badge view
 * together in a container that takes the target's place in its parent.
 */
public class QBadgeView extends View implements Badge {

    private View target;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(drawable);
        }
        target = targetView;
        target.getOverlay().add(drawable);
        target.setWillNotDraw(false); // a software-drawn ViewGroup draws its overlay only then
        drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> drawable.setBounds(0, 0, r - l, b - t));
        target.invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1;
        this.offsetX = offsetX * scale;
        this.offsetY = offsetY * scale;
        return this;
    }

    /**
     * This stub ignores showShadow and never draws a shadow, unlike the BadgeView library, which
     * draws a shadow under the badge unless this is called with false.
     */
    @Override
    public Badge setShowShadow(boolean showShadow) {
        return this;
    }

    private void drawBadge(Canvas canvas) {
        if (number == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        paint.setTextSize(11 * density);
        float height = number < 0 ? 8 * density : 16 * density;
        float width = Math.max(height, paint.measureText(text) + 8 * density);
        android.graphics.Rect bounds = drawable.getBounds();
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (bounds.width() - width) / 2
                : bounds.width() - width - offsetX;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float top = vertical == Gravity.BOTTOM ? bounds.height() - height - offsetY
                : vertical == Gravity.CENTER_VERTICAL ? (bounds.height() - height) / 2 : offsetY;
        RectF rect = new RectF(left, top, left + width, top + height);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
