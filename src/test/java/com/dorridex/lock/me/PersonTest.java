/*
 * Tests the fourth ("我的") tab of MainActivity and the screens it opens, against the backend from
 * AppTestBase. openPerson logs in, builds MainActivity and waits until the tab has replaced the
 * cached user with a fresh answer. badge reads QBadgeView numbers out of a view's overlay by
 * reflection. The tests cover the service phone and order badges as orders change state, nickname
 * and camera-avatar changes through UserInfoActivity, the per-user favourites list, and an expired
 * token sending the app back to the first tab.
 */
package com.dorridex.lock.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorridex.lock.AppTestBase;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.me.entity.bean.LoginBean;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.me.activity.MyFavoriteActivity;
import com.dorridex.lock.me.activity.UserInfoActivity;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonTest extends AppTestBase {

    /** Logs in and opens the 我的 tab once it shows the user's name. */
    private ActivityController<MainActivity> openPerson(String phone) {
        login(phone);
        LoginBean cached = MyApp.getUserInfo();
        ActivityController<MainActivity> controller = build(MainActivity.class, null);
        click(controller.get().findViewById(R.id.rb_tab_4));
        TextView name = controller.get().findViewById(R.id.tv_name);
        // the tab's Users/userInfo answer replaces the cached user (and the token)
        waitUntil(() -> MyApp.getUserInfo() != cached && name.getText().toString().equals("用户" + phone.substring(7)));
        return controller;
    }

    /** The numbers of all badges drawn over the view, added up (QBadgeView draws into the view's overlay). */
    private static int badge(View view) {
        int number = 0;
        Object overlay = ReflectionHelpers.getField(view.getOverlay(), "mOverlayViewGroup");
        List<?> drawables = ReflectionHelpers.getField(overlay, "mDrawables"); // null until the first badge is drawn
        for (Object drawable : drawables == null ? java.util.Collections.emptyList() : drawables) {
            // getDeclaredFields looks only at the drawable's own class, so a QBadgeView field held
            // in a superclass would not be counted.
            for (Field f : drawable.getClass().getDeclaredFields()) {
                if (f.getType() == QBadgeView.class) {
                    number += ReflectionHelpers.<QBadgeView>getField(drawable, f.getName()).getBadgeNumber();
                }
            }
        }
        return number;
    }

    @Test
    public void personTabShowsUserServicePhoneAndOrderCounts() throws Exception {
        // The order is created through HttpApi before the tab opens, so the first count the tab
        // shows already includes it. Its order_id is read from the data object of the JSON answer,
        // to be paid later.
        String token = login("13800000401");
        String order = com.alibaba.fastjson.JSON.parseObject(HttpUtils.getHttpApi().createOrder(token, "1", 1, 0, "440000", "440300",
                "440304", "科技园1号", "张三", "13800000401", "0", "0", "0", 0, "").execute().body()).getJSONObject("data").getString("order_id");
        ActivityController<MainActivity> controller = openPerson("13800000401");
        MainActivity main = controller.get();
        TextView phone = main.findViewById(R.id.tv_phone);
        // The service phone is filled in by a separate answer, so the test waits for it instead of
        // asserting at once.
        waitUntil(() -> phone.getText().toString().equals("4008001234"));
        View waitPay = main.findViewById(R.id.layout_order_wait_pay);
        // A single new unpaid order gives a wait-pay badge of 1 and no wait-delivery badge.
        waitUntil(() -> badge(waitPay) == 1);
        View waitDelivery = main.findViewById(R.id.layout_order_wait_delivery);
        assertEquals(0, badge(waitDelivery));

        // paid: showing 我的 again moves the count, and no old badge stays
        backend.payOrder(order);
        // Leaving for the first tab and returning makes the tab ask for the counts again; after
        // payment, the 1 must move from wait-pay to wait-delivery.
        click(main.findViewById(R.id.rb_tab_1));
        click(main.findViewById(R.id.rb_tab_4));
        waitUntil(() -> badge(waitDelivery) == 1);
        assertEquals(0, badge(waitPay));

        // leaving before the tab's answers come: they find no view and are dropped
        click(main.findViewById(R.id.rb_tab_1));
        main.findViewById(R.id.rb_tab_4).performClick();
        // The activity is destroyed before drain runs the answers still queued. There is no
        // assertion, so the test fails only if one of those answers throws.
        controller.close();
        drain();
    }

    @Test
    public void nicknameSavedAndShownAfterResult291() {
        MainActivity main = openPerson("13800000402").get();
        click(main.findViewById(R.id.tv_name));
        // The intent is kept so that UserInfoActivity's result can be handed back to MainActivity
        // by hand.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        UserInfoActivity info = next(UserInfoActivity.class);
        EditText name = info.findViewById(R.id.et_name);
        name.setText("");
        click(info.findViewById(R.id.tv_right));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // An empty nickname only shows the toast; the screen stays open.
        assertFalse(info.isFinishing());

        name.setText("小明");
        click(info.findViewById(R.id.tv_right));
        waitUntil(info::isFinishing);
        // The same result code is passed to receiveResult below, so MainActivity sees what the
        // screen set and refreshes the name.
        assertEquals(291, shadowOf(info).getResultCode());
        shadowOf(main).receiveResult(request, 291, null);
        TextView shown = main.findViewById(R.id.tv_name);
        waitUntil(() -> shown.getText().toString().equals("小明"));
    }

    /** 个人信息 → avatar → 拍照: the AndPermission screen that asks for the camera and storage. */
    private PermissionActivity takePhoto(UserInfoActivity info) {
        click(info.findViewById(R.id.layout_icon));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_sheet_content)).getChildAt(0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull("PermissionActivity is not declared", info.getPackageManager().resolveActivity(intent, 0));
        next(PermissionActivity.class); // no rationale to show: it asks again
        PermissionActivity ask = next(PermissionActivity.class);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(ask).getNextStartedActivityForResult().intent.getAction());
        return ask;
    }

    @Test
    public void cameraAvatarAsksPermissionThenGoesThroughCropToSave() {
        MainActivity main = openPerson("13800000406").get();
        click(main.findViewById(R.id.tv_name));
        UserInfoActivity info = next(UserInfoActivity.class);
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial of both permissions must end with the toast that points to the settings screen.
        takePhoto(info).onRequestPermissionsResult(0, wanted, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请前往设置-应用授权管理开启权限以启用此功能", ShadowToast.getTextOfLatestToast());

        PermissionActivity ask = takePhoto(info);
        // The permissions are granted in the shadow application as well as in the result array, so
        // any later check of the real permission state agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        ask.onRequestPermissionsResult(0, wanted, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo's output Uri is kept; the crop request must later carry it as its data.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With checkActivities(true), Robolectric throws when no activity matches a started
        // intent, which is how the case with no crop app is produced; turning it off afterwards
        // lets the crop intent start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no crop app
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("未找到可裁剪图片的应用", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null); // a crop app that gives no picture back
        // A 300×300 bitmap under "data" is the crop result that finally gives the screen a new
        // avatar.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        click(info.findViewById(R.id.tv_right)); // the nickname is unchanged: only the avatar is new
        waitUntil(info::isFinishing);
        assertEquals(291, shadowOf(info).getResultCode());
    }

    /** MainActivity's 我的 → 我的收藏, once the list's answer had time to land. */
    private RecyclerView favourites(MainActivity main) throws InterruptedException {
        click(main.findViewById(R.id.layout_my_favorite));
        RecyclerView list = next(MyFavoriteActivity.class).findViewById(R.id.recyclerView);
        drain();
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void favouritesListWhatBackOfficeAddedForThatUserOnly() throws InterruptedException {
        MainActivity main = openPerson("13800000403").get();
        // Before any favourite exists, the single row is the empty-state row with tv_tib.
        View empty = favourites(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("暂无收藏", ((TextView) empty.findViewById(R.id.tv_tib)).getText().toString());

        // The back-office call adds goods "1" for this phone only; it returns false if the user or
        // the goods is unknown.
        assertTrue(backend.addCollect("13800000403", "1"));
        RecyclerView list = favourites(main);
        // The wait needs a data size of 1 as well, because a holder at position 0 could still be
        // the old empty row.
        waitUntil(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("智能门锁 D1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥1999.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

        // A second user logs in within the same test and sees an empty list, so favourites are
        // kept per user.
        View other = favourites(openPerson("13800000405").get()).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("暂无收藏", ((TextView) other.findViewById(R.id.tv_tib)).getText().toString());
    }

    @Test
    public void expiredLoginLogsOutAndReturnsToFirstTab() {
        ActivityController<MainActivity> controller = openPerson("13800000404");
        MainActivity main = controller.get();
        // The backend does not know "expired", so the favourites request on the next screen gets a
        // login-expired answer.
        MyApp.setUserToken("expired");
        click(main.findViewById(R.id.layout_my_favorite));
        next(MyFavoriteActivity.class);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The expired answer must start MainActivity and clear the login.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(MyApp.hasLogin());

        // MainActivity is singleTask: the intent reaches the running one
        controller.newIntent(intent);
        assertEquals(R.id.rb_tab_1, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag4").isHidden());
    }
}
