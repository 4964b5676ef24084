/*
 * Checks the mall tab's goods page and the order form it opens. Price and title carry over to the
 * form. The page's pull layout moves a full page up to the details when dragged past the end of
 * the goods, and back when dragged down.
 */
package com.dorridex.lock.mall;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorridex.lock.R;
import com.dorridex.lock.mall.activity.OrderConfirmActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MallTest extends ShopTestBase {

    /**
     * Sends one gesture: the first y is ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE,
     * all at x 100 and 20 ms apart. For example, drag(v, 400, 300, 0) gives DOWN at 400, MOVE at
     * 300 and UP at 0.
     */
    private static void drag(View view, int... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
    }

    @Test
    public void buyingFromMallTabOpensOrderFormWithGoodsAndPrice() {
        OrderConfirmActivity form = openOrderForm();
        assertEquals("¥1999.00", text(main, R.id.priceTextView));
        assertEquals("智能门锁 D1", text(form, R.id.title));
        assertEquals("¥1999.00", text(form, R.id.feeTextView));
        assertEquals("¥1999.00", text(form, R.id.price));
    }

    @Test
    public void pullingUpPastTheGoodsShowsTheDetailsAndPullingDownReturns() {
        openMall();
        View ptlm = main.findViewById(R.id.ptlm);
        int height = ptlm.getHeight();
        assertTrue(height > 0);
        assertTrue("the price reads whole above the buy bar", main.findViewById(R.id.priceTextView).getBottom() <= height);
        // The upper scroll view is put at its end first, so the upward drag pulls the layout
        // instead of scrolling the goods.
        main.findViewById(R.id.topScrollView).scrollTo(0, 100000);
        drag(ptlm, 400, 300, 0, -200, -200);
        // Laying out again at the same bounds lets the pull settle before getScrollY is read; a
        // full page up equals the layout's height.
        ptlm.layout(ptlm.getLeft(), ptlm.getTop(), ptlm.getRight(), ptlm.getBottom());
        assertEquals(height, ptlm.getScrollY());

        drag(ptlm, 0, 100, 400, 600, 600);
        ptlm.layout(ptlm.getLeft(), ptlm.getTop(), ptlm.getRight(), ptlm.getBottom());
        assertEquals(0, ptlm.getScrollY());
    }
}
