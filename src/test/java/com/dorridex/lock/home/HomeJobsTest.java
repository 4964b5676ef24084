/*
 * Exercises the home tab and the lock, record, member and gateway flows end to end against the
 * HTTP backend reached through HttpUtils. Each test logs in through AppTestBase and seeds gateways
 * or locks straight through HttpApi. It then starts MainActivity or a single activity and drives
 * it with clicks on the main looper, waiting on Constants fields, toasts, the latest dialog and
 * the next started activity. State is shared through the static Constants lists and the
 * smartlink.mac system property, which the @After method clears.
 */
package com.dorridex.lock.home;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorridex.lock.AppTestBase;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.GetuiIntentService;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.common.http.HttpApi;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.home.activity.AddGatewayStep1Activity;
import com.dorridex.lock.home.activity.AddGatewayStep2Activity;
import com.dorridex.lock.home.activity.AddGatewayStep3Activity;
import com.dorridex.lock.home.activity.AddLockStep1Activity;
import com.dorridex.lock.home.activity.AddLockStep2Activity;
import com.dorridex.lock.home.activity.AddMachineActivity;
import com.dorridex.lock.home.activity.EditPeopleNickActivity;
import com.dorridex.lock.home.activity.LockNotesActivity;
import com.dorridex.lock.home.activity.LockOpeningActivity;
import com.dorridex.lock.home.activity.PeopleManageActivity;
import com.dorridex.lock.home.entity.bean.LockNotes;
import com.dorridex.lock.home.entity.bean.LockUser;
import com.dorridex.lock.me.activity.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import q.rorbin.badgeview.Badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PROJECT.md jobs 5 to 11: the home tab, unlock, badge, records, members, gateway and lock setup. */
public class HomeJobsTest extends AppTestBase {

    /**
     * The Robolectric application; its shadow is where started activities are queued, and its
     * system services are the ones the tests fake Wi-Fi on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noGateway() {
        // Runs after every test, so a MAC set by the gateway setup test does not reach later
        // tests.
        System.clearProperty("smartlink.mac");
    }

    private String addGateway(String token, String mac) throws Exception {
        // The gateway_id sits inside msg, which is itself a JSON string, so the body is parsed
        // twice: once to take msg, then msg to take the id.
        String msg = JSON.parseObject(HttpUtils.getHttpApi().addGateway(token, mac).execute().body()).getString("msg");
        return JSON.parseObject(msg).getString("gateway_id");
    }

    /** A gateway with a lock on it (the stand-in finds the lock on the second search). */
    private void addLock(String token, String mac) throws Exception {
        HttpApi api = HttpUtils.getHttpApi();
        String gatewayId = addGateway(token, mac);
        // Only the second answer matters, and neither call's result is checked; after both calls
        // each gateway seeded here carries one lock.
        api.addLock(token, gatewayId).execute();
        api.addLock(token, gatewayId).execute();
    }

    private View home(MainActivity main) {
        // The home fragment is found by its tag; its view is the root under which all the home-tab
        // ids are looked up.
        return main.getSupportFragmentManager().findFragmentByTag("tag1").getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void waitForStart() {
        // peek leaves the intent queued, so the step that follows can still take it and build the
        // activity.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    private static RecyclerView laidOut(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create view
        // holders, so findViewHolderForAdapterPosition can return rows in a test.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** A tap, a frame after the last one (ButterKnife ignores a second tap before the looper runs). */
    private static void click(Object root, int id) {
        // Running the queued main-looper work first is what separates this tap from the one before
        // it; the target is looked up in a View, a Dialog or an Activity, by the type of root.
        shadowOf(Looper.getMainLooper()).idle();
        (root instanceof View ? ((View) root).findViewById(id) : root instanceof Dialog ? ((Dialog) root).findViewById(id)
                : ((Activity) root).findViewById(id)).performClick();
    }

    private void enterPassword(View home, String pwd) {
        // No confirm tap follows in the callers; they go straight on to wait for the server's
        // answer, so entering the text is what sends the password.
        click(home, R.id.iv_lock);
        ((EditText) dialogView(R.id.et_pwd)).setText(pwd);
    }

    @Test
    public void unlockOpensLockOpeningForChosenLockAndWrongPasswordShowsServerMessage() throws Exception {
        // Two locks on two gateways give the home tab more than one lock, and with that the switch
        // control must be visible.
        String token = login("13900000051");
        addLock(token, "AA0000000051");
        addLock(token, "AA0000000052");
        MainActivity main = startMain();
        View home = home(main);
        waitUntil(() -> Constants.lockList.size() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_switch).getVisibility());
        // The sheet's second child picks the lock at index 1; the name shown on home must then be
        // that entry's lock_name.
        click(home, R.id.tv_switch);
        ((ViewGroup) dialogView(R.id.layout_sheet_content)).getChildAt(1).performClick();
        assertEquals(Constants.lockList.get(1).lock_name, text(home, R.id.tv_lock_name));

        enterPassword(home, "000000");
        // A wrong password must produce the server's message as a toast and start no activity.
        waitUntil(() -> "开锁密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).peekNextStartedActivity());

        enterPassword(home, "123456");
        waitForStart();
        LockOpeningActivity opening = next(LockOpeningActivity.class);
        // The position extra of 1 ties LockOpeningActivity to the lock chosen in the sheet, and
        // isWaiting must be false once the unlock went through.
        assertEquals(1, opening.getIntent().getIntExtra("position", -1));
        assertFalse(Constants.isWaiting);
    }

    @Test
    public void lockTapLoggedOutOpensLoginAndWithoutLockOpensAddMachine() {
        View home = home(startMain());
        click(home, R.id.iv_lock);
        next(LoginActivity.class);
        // After logging in with no lock seeded, MainActivity is started again so a fresh home
        // fragment loads for this account.
        login("13900000052");
        MainActivity main = startMain();
        // The name field shows the no-lock text, and with no lock the same tap opens
        // AddMachineActivity instead of a password dialog.
        waitUntil(() -> "暂无智能锁".equals(text(home(main), R.id.tv_lock_name)));
        click(home(main), R.id.iv_lock);
        next(AddMachineActivity.class);
    }

    @Test
    public void unreadRecordsOrPushPutDotOnTitleIconAndRecordsClearIt() throws Exception {
        addLock(login("13900000061"), "AA0000000061");
        MainActivity main = startMain();
        // The badge is read by reflection. A negative badge number is the dot with no count, and
        // zero is no badge.
        Badge badge = ReflectionHelpers.getField(main, "badge");
        waitUntil(() -> badge.getBadgeNumber() < 0);
        // Opening the records page from the title bar must clear the dot at once.
        click(main, R.id.iv_right);
        next(LockNotesActivity.class);
        assertEquals(0, badge.getBadgeNumber());

        // A start command on GetuiIntentService, as a push would cause, must bring the dot back;
        // building LockNotesActivity again must clear it.
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)).create().startCommand(0, 1);
        waitUntil(() -> badge.getBadgeNumber() < 0);
        build(LockNotesActivity.class, null);
        waitUntil(() -> badge.getBadgeNumber() == 0);
    }

    @Test
    public void recordsComeUnderDateHeadersAndClearEmptiesThem() throws Exception {
        addLock(login("13900000071"), "AA0000000071");
        click(startMain(), R.id.iv_right);
        LockNotesActivity notes = next(LockNotesActivity.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) laidOut(notes).getAdapter();
        // The seeded lock yields four grouped rows, header, record, header, record, so its two
        // records fall on different dates.
        waitUntil(() -> adapter.getData().size() == 4);
        List<LockNotes> rows = (List<LockNotes>) adapter.getData();
        assertTrue(rows.get(0).isHeader && !rows.get(1).isHeader && rows.get(2).isHeader && !rows.get(3).isHeader);
        // Each header carries the date of the record under it, and the two headers differ.
        assertEquals(rows.get(1).t.date, rows.get(0).header);
        assertEquals(rows.get(3).t.date, rows.get(2).header);
        assertFalse(rows.get(0).header.equals(rows.get(2).header));

        // Clearing goes through a confirm dialog; after btn_ok the adapter must empty and the
        // empty view show its text.
        click(notes, R.id.tv_right);
        dialogView(R.id.btn_ok).performClick();
        waitUntil(() -> adapter.getData().isEmpty());
        assertEquals("暂无开锁记录", text(laidOut(notes), R.id.tv_tib));
    }

    @Test
    public void membersNewNicknameShowsAfterReload() throws Exception {
        addLock(login("13900000081"), "AA0000000081");
        startMain();
        waitUntil(() -> Constants.lockList.size() == 1);
        // LockOpeningActivity is built directly with position 0, the only lock in lockList, and
        // its members entry opens PeopleManageActivity.
        click(build(LockOpeningActivity.class, new Intent(app, LockOpeningActivity.class)
                .putExtra("position", 0)).get(), R.id.layout_people_manage);
        PeopleManageActivity people = next(PeopleManageActivity.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) laidOut(people).getAdapter();
        // Four rows come back; the member edited here is at adapter position 2, which is data
        // index 1, so positions run one ahead of data indexes.
        waitUntil(() -> adapter.getData().size() == 4);
        laidOut(people).findViewHolderForAdapterPosition(2).itemView.performClick();  // header, then 爸爸
        EditPeopleNickActivity edit = next(EditPeopleNickActivity.class);
        assertEquals("爸爸", text(edit.getWindow().getDecorView(), R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_name)).setText("  ");
        click(edit, R.id.bottom_btn);
        assertEquals("成员昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("爷爷");
        click(edit, R.id.bottom_btn);
        waitUntil(edit::isFinishing);
        // Saving finishes the edit page with result code 801. receiveResult hands that code to the
        // members page, which must then reload and show the new name both in its data and in the
        // row.
        assertEquals(801, shadowOf(edit).getResultCode());
        shadowOf(people).receiveResult(edit.getIntent(), 801, null);
        waitUntil(() -> "爷爷".equals(((LockUser) adapter.getData().get(1)).remark));
        assertEquals("爷爷", text(laidOut(people).findViewHolderForAdapterPosition(2).itemView, R.id.tv_name));
    }

    @Test
    public void gatewaySetupRefusesShortPasswordAndLinkedGatewayIsRegisteredAndOffersLockSetup() {
        login("13900000101");
        click(home(startMain()), R.id.iv_add);
        Intent machineIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<AddMachineActivity> machine = build(AddMachineActivity.class, machineIntent);
        click(machine.get(), R.id.iv_gateway);
        click(next(AddGatewayStep1Activity.class), R.id.tv_next);
        AddGatewayStep2Activity step2 = next(AddGatewayStep2Activity.class);
        // Next stays disabled until a Wi-Fi connection is known.
        assertFalse(step2.findViewById(R.id.tv_next).isEnabled());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home"); // WifiInfo.getSSID gives it in quotes
        // The shadowed WifiManager and ConnectivityManager report a connected Wi-Fi network. The
        // CONNECTIVITY_CHANGE broadcast, delivered when the looper idles, makes step 2 read the
        // name without quotes and enable Next.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step2.findViewById(R.id.tv_next).isEnabled());
        assertEquals("home", text(step2.getWindow().getDecorView(), R.id.tv_wifi_name));

        ((EditText) step2.findViewById(R.id.et_wifi_password)).setText("1234567");
        click(step2, R.id.tv_next);
        assertEquals("请正确输入wifi密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
        ((EditText) step2.findViewById(R.id.et_wifi_password)).setText("12345678");
        click(step2, R.id.tv_next);
        // The MAC set here is what the test expects back as the registered gateway's mac, in pairs
        // separated by commas.
        System.setProperty("smartlink.mac", "ACCF23A1B2C3");
        AddGatewayStep3Activity step3 = next(AddGatewayStep3Activity.class);
        assertEquals("home", step3.getIntent().getStringExtra("ssid"));
        // The linked state shows in the text view, then a dialog whose button offers to match a
        // lock at once.
        waitUntil(() -> "网关链接成功!".equals(text(step3.getWindow().getDecorView(), R.id.textView)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("立即匹配", text(dialog.getWindow().getDecorView(), R.id.btn_ok));
        click(dialog, R.id.btn_ok);

        // The intent the dialog started is handed to the existing AddMachineActivity through
        // newIntent, which then starts AddLockStep1Activity for the new gateway.
        machine.newIntent(shadowOf(app).getNextStartedActivity());
        waitForStart();
        AddLockStep1Activity lockStep1 = next(AddLockStep1Activity.class);
        assertEquals(1, Constants.gatewayList.size());
        // ACCF23A1B2C3 is stored as AC,CF,23,A1,B2,C3: the twelve hex digits split into pairs
        // joined by commas.
        assertEquals("AC,CF,23,A1,B2,C3", Constants.gatewayList.get(0).mac);
        assertEquals(Constants.gatewayList.get(0).gatewayId, lockStep1.getIntent().getStringExtra("gateway_id"));
    }

    @Test
    public void lockSetupPollsUntilLockFoundThenMainListsNewLock() throws Exception {
        // Only a gateway is seeded, so choosing the lock entry in AddMachineActivity goes on to
        // AddLockStep1Activity.
        addGateway(login("13900000111"), "AA0000000111");
        MainActivity main = startMain();
        click(home(main), R.id.iv_add);
        click(next(AddMachineActivity.class), R.id.iv_lock);
        waitForStart();
        click(next(AddLockStep1Activity.class), R.id.tv_next);
        dialogView(R.id.btn_ok).performClick();
        AddLockStep2Activity step2 = next(AddLockStep2Activity.class);
        // Each wait round moves the main looper's clock on by a second so the delayed polls run,
        // until a later search finds the lock and the success text shows.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "添加智能锁成功！".equals(text(step2.getWindow().getDecorView(), R.id.textView));
        });
        dialogView(R.id.btn_ok).performClick();
        // Confirming the success dialog starts MainActivity, and the home tab then lists the new
        // lock under its name.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> Constants.lockList.size() == 1);
        assertEquals(Constants.lockList.get(0).lock_name, text(home(main), R.id.tv_lock_name));
    }

    @Test
    public void gatewayTimeoutShowsServerFailureTextAndLockSetupErrorShowsFailure() throws InterruptedException {
        login("13900000121");
        AddGatewayStep3Activity step3 = build(AddGatewayStep3Activity.class, new Intent(app,
                AddGatewayStep3Activity.class).putExtra("ssid", "home").putExtra("pwd", "12345678")).get();
        // Step 3 runs with no gateway MAC set, so linking never succeeds; the wait ends once
        // errorMessage is no longer the timeout text.
        waitUntil(() -> !"网关匹配超时，请检查设置并重试！".equals(ReflectionHelpers.getField(step3, "errorMessage")));
        // Advancing the clock by 61 seconds runs the timeout. Its dialog must open with the
        // failure text that errorMessage now holds, not the timeout default.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content).startsWith("网关连接失败"));

        // A mac of none makes the lock search fail: the failure dialog appears and isConnecting is
        // false again.
        AddLockStep2Activity step2 = build(AddLockStep2Activity.class,
                new Intent(app, AddLockStep2Activity.class).putExtra("mac", "none")).get();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        assertEquals("智能锁添加失败", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));
        assertFalse(ReflectionHelpers.<Boolean>getField(step2, "isConnecting"));

        // leaving while the first poll is on its way: its answer shows nothing
        Dialog shown = ShadowDialog.getLatestDialog();
        // A second activity is created, started and closed at once. drain() then runs its pending
        // poll, and the latest dialog must still be the one shown before.
        Robolectric.buildActivity(AddLockStep2Activity.class, new Intent(app, AddLockStep2Activity.class).putExtra("mac", "none"))
                .create().start().close();
        drain();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
