/*
 * Drives the login screens under Robolectric against the backend held by AppTestBase. Each test
 * opens LoginActivity from the fourth bottom tab of MainActivity, types into its fields and checks
 * toasts, the stored token or the next started activity. The tests cover phone-and-code login and
 * the token's reload on a new onCreate, the get-code buttons taking taps again after a failed
 * request, the WeChat path that binds a phone once and later logs in directly, and the URL of the
 * registration protocol page.
 */
package com.dorridex.lock.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dorridex.lock.AppTestBase;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.me.activity.BindingPhoneActivity;
import com.dorridex.lock.me.activity.LoginActivity;
import com.dorridex.lock.me.activity.RegisterProtocolActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * This relies on the rb_tab_4 click starting LoginActivity while no one is logged in; next
     * then takes that started activity as a LoginActivity.
     */
    private LoginActivity openLogin() {
        click(startMain().findViewById(R.id.rb_tab_4));
        return next(LoginActivity.class);
    }

    /**
     * Replaces the whole text of the field, so a later call overwrites an earlier one; the tests
     * rely on this to retype et_mobile and et_code.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void phoneLoginChecksInputAndSurvivesRestart() {
        LoginActivity login = openLogin();
        // Five digits do not make a phone number, so the app refuses it without a request: the
        // toast shows at once and the backend holds no code for "12345".
        type(login, R.id.et_mobile, "12345");
        click(login.findViewById(R.id.btn_getCode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastCode("12345"));

        String phone = "13800000201";
        type(login, R.id.et_mobile, phone);
        click(login.findViewById(R.id.btn_getCode));
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())); // the app has the answer
        // A two-digit code is refused by the app itself, which is why the toast is read right
        // after the click without waiting.
        type(login, R.id.et_code, "12");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());
        // The code is read back from the backend for this phone, so this login is expected to
        // succeed and close the screen.
        type(login, R.id.et_code, backend.lastCode(phone));
        click(login.findViewById(R.id.tv_login));
        waitUntil(login::isFinishing);
        String token = MyApp.getUserToken();
        assertFalse(token.isEmpty());

        // restart: the process loses the static token, MyApp reads the saved one again
        MyApp.setUserToken(null);
        ((MyApp) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(token, MyApp.getUserToken());
        MainActivity main = startMain();
        // With the restored token, the fourth tab is expected to stay checked after the click.
        click(main.findViewById(R.id.rb_tab_4));
        assertEquals(R.id.rb_tab_4, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
    }

    @Test
    public void getCodeTakesTapsAgainAfterAFailedRequest() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_mobile, "13800000202");
        View getCode = login.findViewById(R.id.btn_getCode);
        brokenServer().stop(0); // the request fails
        click(getCode);
        // Waiting on isClickable checks that the button is enabled again after an error, not only
        // after a success.
        waitUntil(getCode::isClickable);

        // BindingPhoneActivity is built directly with a plain intent, so the same recovery is
        // checked on its own get-code button.
        BindingPhoneActivity binding = build(BindingPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class)).get();
        type(binding, R.id.et_mobile, "13800000202");
        View bindingGetCode = binding.findViewById(R.id.btn_getCode);
        brokenServer().stop(0); // the request fails
        click(bindingGetCode);
        waitUntil(bindingGetCode::isClickable);
    }

    @Test
    public void wechatLoginBindsPhoneOnceThenLogsInDirectly() {
        // The property is set only for this test and cleared in the finally block, so no other
        // test sees the openid.
        System.setProperty("sharesdk.wechat.openid", "wx-person-1");
        try {
            LoginActivity login = openLogin();
            click(login.findViewById(R.id.tv_wechat));
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            BindingPhoneActivity binding = next(BindingPhoneActivity.class);
            type(binding, R.id.et_mobile, "13800000301");
            click(binding.findViewById(R.id.btn_getCode));
            EditText code = binding.findViewById(R.id.et_code);
            // No code is typed on this screen; the test waits until the app has filled et_code
            // with four characters.
            waitUntil(() -> code.length() == 4);
            click(binding.findViewById(R.id.tv_login));
            waitUntil(binding::isFinishing);
            next(MainActivity.class);
            assertTrue(MyApp.hasLogin());

            // Clearing the token logs the user out locally while the openid stays bound, so the
            // second WeChat tap is expected to finish LoginActivity without showing the binding
            // screen.
            MyApp.setUserToken(null);
            LoginActivity again = openLogin();
            click(again.findViewById(R.id.tv_wechat));
            waitUntil(again::isFinishing);
            assertTrue(MyApp.hasLogin());
        } finally {
            System.clearProperty("sharesdk.wechat.openid");
        }
    }

    @Test
    public void registerProtocolLoadsFromBackend() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_register_protocol));
        RegisterProtocolActivity protocol = next(RegisterProtocolActivity.class);
        WebView webView = protocol.findViewById(R.id.webView);
        // The expected URL uses the backend's own port, so the page must be loaded from the local
        // server's Public/zcxy path.
        assertEquals("http://127.0.0.1:" + backend.getPort() + "/Public/zcxy", shadowOf(webView).getLastLoadedUrl());
    }
}
