/*
 * Sends an order status change to the server asynchronously and reports the outcome through
 * optional callbacks. On success, an OnOrderStatusUpdateEvent is posted on the default EventBus
 * and then the first runnable runs; on any failure, the second runnable runs.
 */
package com.dorridex.lock.mall.tasks;

import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.mall.events.Events;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetOrderStatusTask {
    /**
     * Status codes passed as the status argument.
     */
    public static final int STATUS_CANCEL = 10;
    public static final int STATUS_CONFIRMED = 3;
    public static final int STATUS_PAIED = 1;
    public static final int STATUS_REFUND = 4;

    public static void setOrderStatus(String token, String orderId, final int status, Runnable... runnable) {
        HttpUtils.getHttpApi().setOrderStatus(token, orderId, status).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Success means the body parses as JSON whose success field is 1; optInt
                    // yields 0 when the field is missing, so a missing field counts as failure.
                    if (new JSONObject(response.body()).optInt("success") == 1) {
                        EventBus.getDefault().post(new Events.OnOrderStatusUpdateEvent());
                        runnable[0].run();
                    } else {
                        runnable[1].run();
                    }
                } catch (Exception e) {
                    // Both parse errors and exceptions thrown from the callbacks land here; the
                    // failure callback runs only when a second runnable was given.
                    if (runnable != null && runnable.length > 1)
                        runnable[1].run();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (runnable != null && runnable.length > 1)
                    runnable[1].run();
            }
        });
    }
}
