/*
 * Tests the order list and order detail screens on top of ShopTestBase. Each test logs in, creates
 * an order with newOrder, moves it forward through the backend's back-office payOrder and
 * shipOrder, and then drives OrderListActivity or OrderDetailsActivity through one change of
 * state. In every test, press is called with the dialog button's id before the click that asks for
 * confirmation.
 */
package com.dorridex.lock.me.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.lock.R;
import com.dorridex.lock.mall.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class OrderTest extends ShopTestBase {

    private RecyclerView openList() {
        // Built without an intent, so the list shows all of the logged-in user's orders.
        return build(OrderListActivity.class, null).get().findViewById(R.id.orderRecyclerView);
    }

    private static String status(View row) {
        // A row's state is read from its operateType text.
        return ((TextView) row.findViewById(R.id.operateType)).getText().toString();
    }

    private OrderDetailsActivity openDetails(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra(OrderDetailsActivity.ORDER_ID, orderId);
        OrderDetailsActivity details = build(OrderDetailsActivity.class, intent).get();
        // The details are ready once statusTextView holds any text, which comes from the order's
        // answer.
        waitUntil(() -> text(details, R.id.statusTextView).length() > 0);
        return details;
    }

    @Test
    public void confirmingReceiptOfShippedOrderFinishesIt() throws Exception {
        String id = newOrder(login("13800138201"));
        backend.payOrder(id);
        // Paying and then shipping puts the order into the state the first row must show as "待收货".
        backend.shipOrder(id, "顺丰速运", "SF1001");
        RecyclerView list = openList();
        assertEquals("待收货", status(row(list, 0)));

        press(R.id.btn_ok);
        row(list, 0).findViewById(R.id.operateButton).performClick();
        waitUntil(() -> status(row(list, 0)).equals("已完成"));
    }

    @Test
    public void refundRequestMovesPaidOrderToRefundReview() throws Exception {
        String id = newOrder(login("13800138202"));
        backend.payOrder(id);
        // The details screen is opened from a row tap, so the test also covers the list passing on
        // the order id.
        row(openList(), 0).performClick();
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitUntil(() -> text(details, R.id.operateButton).equals("申请退款"));

        press(R.id.confirmBtn); // 退款
        details.findViewById(R.id.operateButton).performClick();
        waitUntil(() -> text(details, R.id.statusTextView).equals("退款审核中"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.refundStatusTextView).getVisibility());
    }

    @Test
    public void cancellingNewOrderMakesItCancelled() throws Exception {
        OrderDetailsActivity details = openDetails(newOrder(login("13800138203")));
        assertEquals("待付款", text(details, R.id.statusTextView));

        press(R.id.btn_cancel); // 确定取消
        details.findViewById(R.id.cancelButton).performClick();
        waitUntil(() -> text(details, R.id.statusTextView).equals("已取消"));
        assertEquals(View.GONE, details.findViewById(R.id.cancelButton).getVisibility());
        // A cancelled order must still show a status picture, so the drawable for status 10 must
        // not be null.
        assertNotNull("a picture for status 10", ((ImageView) details.findViewById(R.id.statusImageView)).getDrawable().getCurrent());
    }
}
