/*
 * Fetches the lock list or gateway list from the server with the current token and reports the
 * outcome through a RefreshCallback. Each request runs asynchronously through Retrofit, and the
 * reply body is parsed into a response object. A success flag of 1 replaces the matching list in
 * Constants, code 112 is treated as an expired login and runs logout, and anything else shows a
 * toast. Every path, network failure included, calls the callback once, passing true only on
 * success.
 */
package com.dorridex.lock.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.home.entity.response.GatewayListResponse;
import com.dorridex.lock.home.entity.response.LockListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefreshDataUtils {
    /**
     * 获取锁列表
     */
    public static void refreshLockList(final Context context, final RefreshCallback refreshCallback) {
        HttpUtils.getHttpApi().getLockList(MyApp.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LockListResponse lockListResponse = new LockListResponse();
                lockListResponse.parse(response.body());
                // success is checked before code, so a reply with success 1 never triggers logout,
                // whatever its code.
                if (lockListResponse.success == 1) {
                    // Swaps in the parsed list reference rather than copying into the old list.
                    Constants.lockList = lockListResponse.locks;
                    refreshCallback.refreshResult(true);
                } else if (lockListResponse.code == 112) {
                    // Logout runs before the toast and the callback, so by the time the callback
                    // runs the session is already cleared and MainActivity has been requested.
                    logout(context);
                    Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    refreshCallback.refreshResult(false);
                } else {
                    Toast.makeText(context, "智能锁列表获取失败", Toast.LENGTH_SHORT).show();
                    refreshCallback.refreshResult(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                refreshCallback.refreshResult(false);
            }
        });
    }

    /**
     * 获取网关列表
     */
    public static void refreshGatewayList(final Context context, final RefreshCallback refreshCallback) {
        HttpUtils.getHttpApi().getGatewayList(MyApp.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                GatewayListResponse gatewayListResponse = new GatewayListResponse();
                gatewayListResponse.parse(response.body());
                if (gatewayListResponse.success == 1) {
                    Constants.gatewayList = gatewayListResponse.gateWays;
                    refreshCallback.refreshResult(true);
                } else if (gatewayListResponse.code == 112) {
                    logout(context);
                    Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    refreshCallback.refreshResult(false);
                } else {
                    Toast.makeText(context, "网关列表获取失败", Toast.LENGTH_SHORT).show();
                    refreshCallback.refreshResult(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                refreshCallback.refreshResult(false);
            }
        });
    }

    /**
     * 登出进行的注销操作
     */
    public static void logout(Context context) {
        // Clears the persisted token first so a restart does not restore the session, then the
        // in-memory user info and token, all before posting the event, so listeners that check
        // MyApp.hasLogin see the logged-out state.
        UserInfoSharePreference.getInstance(context).setUserToken("");
        MyApp.setUserInfo(null);
        MyApp.setUserToken("");
        MessageEvent<String> messageEvent = new MessageEvent<>(Constants.REFRESH_LOCK_DATA);
        EventBusUtil.sendEvent(messageEvent);

        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        // The logout flag travels as an Intent extra for MainActivity to read.
        bundle.putBoolean("logout", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public interface RefreshCallback {
        void refreshResult(boolean isSuccess);
    }
}
