package com.dorridex.lock.mall;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorridex.lock.AppTestBase;
import com.dorridex.lock.R;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.mall.activity.OrderConfirmActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;

/** Helpers of the mall and order tests: the order form from the mall tab, modal presses, orders. */
public abstract class ShopTestBase extends AppTestBase {

    protected MainActivity main;
    /** The dialog that press() last pressed in. */
    protected volatile Dialog pressed;

    /** MainActivity's 商城 tab, once the goods came. */
    protected void openMall() {
        main = startMain();
        main.findViewById(R.id.rb_tab_2).performClick();
        waitUntil(() -> text(main, R.id.priceTextView).length() > 0);
    }

    /** 商城 tab → 立即购买, the form set up once its loading dialog is gone. */
    protected OrderConfirmActivity openOrderForm() {
        openMall();
        main.findViewById(R.id.buyMeView).performClick();
        OrderConfirmActivity form = next(OrderConfirmActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    /** Confirms the district picker at its first entries, 广东省 深圳市 南山区 (install forced). */
    protected void pickDistrict(OrderConfirmActivity form) {
        form.findViewById(R.id.districtTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Clicks the views with these ids, in order, in the next modal dialog that shows them: posted to
     * the main looper from another thread until the dialog is up, since a modal runs that looper.
     */
    protected void press(int... ids) {
        pressed = null;
        AtomicBoolean done = new AtomicBoolean();
        Handler handler = new Handler(Looper.getMainLooper());
        Dialog before = ShadowDialog.getLatestDialog();
        Thread thread = new Thread(() -> {
            for (int i = 0; i < 500 && !done.get(); i++) {
                handler.post(() -> {
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (!done.get() && d != before && d != null && d.isShowing() && d.findViewById(ids[0]) != null) {
                        done.set(true);
                        pressed = d;
                        for (int id : ids) {
                            d.findViewById(id).performClick();
                        }
                    }
                });
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    protected static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The order row at position, once the orders came (until then the list shows its empty view). */
    protected View row(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.operateType) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A new order (福田区, no install, Alipay) placed through the app's HttpApi; its id. */
    protected String newOrder(String token) throws Exception {
        String body = HttpUtils.getHttpApi().createOrder(token, "1", 1, 0, "440000", "440300", "440304", "科技园1号",
                "张三", "13800138000", "0", "0", "0", 0, "").execute().body();
        JSONObject answer = new JSONObject(body);
        assertEquals(answer.toString(), 1, answer.getInt("success"));
        return answer.getJSONObject("data").getString("order_id");
    }
}
