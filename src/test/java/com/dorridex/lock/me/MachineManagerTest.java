/*
 * Tests the device manager screen reached from the fourth tab of MainActivity. open() logs a user
 * in, creates two gateways and one lock on each through HttpApi calls made from the test, waits
 * until Constants.lockList holds both locks, and then navigates to the screen. The helpers find
 * the gateway and lock RecyclerViews by adapter class and wait for a row's holder to exist. One
 * test deletes a gateway and checks both lists and the home tab's lock name; the other renames and
 * then deletes a lock through MachineDetailManagerActivity, handing its result back by hand.
 */
package com.dorridex.lock.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorridex.lock.AppTestBase;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.common.http.HttpApi;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.home.entity.bean.GateWay;
import com.dorridex.lock.home.entity.response.GatewayListResponse;
import com.dorridex.lock.me.activity.MachineDetailManagerActivity;
import com.dorridex.lock.me.activity.MachineManagerActivity;
import com.dorridex.lock.me.adapter.GateWayAdapter;
import com.dorridex.lock.me.adapter.LockAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MachineManagerTest extends AppTestBase {

    /**
     * The activity is kept so a test can still read the home tab's views after moving on to the
     * manager screen.
     */
    private MainActivity main;

    /** Two gateways with one lock each, then 我的 → 设备管理 once the home tab holds the locks. */
    private MachineManagerActivity open(String phone) throws Exception {
        // The token returned by login authorises each HttpApi call below.
        String token = login(phone);
        HttpApi api = HttpUtils.getHttpApi();
        for (int i = 1; i <= 2; i++) {
            // substring(7) keeps the last four digits, so phone 13800000501 gives AC:CF:0501:01
            // and AC:CF:0501:02, which differ between test phones.
            api.addGateway(token, "AC:CF:" + phone.substring(7) + ":0" + i).execute(); // a MAC binds to one user only
        }
        GatewayListResponse gateways = new GatewayListResponse();
        // The list is read back to learn the gateway ids the server assigned; they are needed for
        // addLock.
        gateways.parse(api.getGatewayList(token).execute().body());
        for (GateWay gateway : gateways.gateWays) {
            api.addLock(token, gateway.gatewayId).execute(); // the lock is found on the second search
            api.addLock(token, gateway.gatewayId).execute();
        }
        main = startMain();
        // Navigation starts only once the home tab knows both locks, so the manager screen opens
        // with complete data.
        waitUntil(() -> Constants.lockList.size() == 2);
        click(main.findViewById(R.id.rb_tab_4));
        click(main.findViewById(R.id.layout_machine_manager));
        return next(MachineManagerActivity.class);
    }

    /**
     * A depth-first search of the view tree that returns the first RecyclerView whose adapter is
     * an instance of adapterClass. It returns null while no such adapter is attached, which the
     * callers' waits depend on.
     */
    private static RecyclerView list(View view, Class<?> adapterClass) {
        if (view instanceof RecyclerView && adapterClass.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapterClass);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Rows are bound lazily, so this waits for a holder at position before returning its itemView.
     * It keeps waiting if that position never appears.
     */
    private View row(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void deletingGatewayRemovesRowAndRefreshesLocks() throws Exception {
        MachineManagerActivity manager = open("13800000501");
        View root = manager.getWindow().getDecorView();
        // Both lists must exist before either is read, because the adapters may be attached at
        // different times.
        waitUntil(() -> list(root, GateWayAdapter.class) != null && list(root, LockAdapter.class) != null);
        RecyclerView gateways = list(root, GateWayAdapter.class);
        GateWayAdapter adapter = (GateWayAdapter) gateways.getAdapter();
        waitUntil(() -> adapter.getData().size() == 2);
        // The second gateway is the one that should survive; its id is later compared with the
        // only remaining row.
        String kept = adapter.getData().get(1).gatewayId;
        // The lock row is taken before the delete so that it can be tapped while the delete's
        // answer is still pending.
        View lockRow = row(list(root, LockAdapter.class), 1);

        click(row(gateways, 0).findViewById(R.id.tv_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        lockRow.performClick(); // before the answer: opening a lock takes the shared row position
        waitUntil(() -> adapter.getData().size() == 1);
        assertEquals(kept, adapter.getData().get(0).gatewayId);
        LockAdapter locks = (LockAdapter) list(root, LockAdapter.class).getAdapter();
        waitUntil(() -> locks.getData().size() == 1);
        // the home tab no longer offers the deleted gateway's lock
        TextView home = main.findViewById(R.id.tv_lock_name);
        // The home tab must end up naming the one remaining lock, which shows it dropped the
        // deleted gateway's lock.
        waitUntil(() -> home.getText().toString().equals(locks.getData().get(0).lock_name));
    }

    @Test
    public void renamingAndDeletingLock() throws Exception {
        MachineManagerActivity manager = open("13800000502");
        View root = manager.getWindow().getDecorView();
        waitUntil(() -> list(root, LockAdapter.class) != null);
        RecyclerView locks = list(root, LockAdapter.class);

        click(row(locks, 0));
        // The request intent is kept so that the detail screen's result can be fed back through
        // receiveResult, because Robolectric does not deliver it on its own.
        Intent request = shadowOf(manager).getNextStartedActivityForResult().intent;
        MachineDetailManagerActivity detail = next(MachineDetailManagerActivity.class);
        EditText name = detail.findViewById(R.id.et_name);
        // An empty name must be refused with a toast before any request is sent.
        name.setText("");
        click(detail.findViewById(R.id.tv_save));
        assertEquals("智能锁名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("大门");
        click(detail.findViewById(R.id.tv_save));
        waitUntil(detail::isFinishing);
        // Passing the detail screen's result code to the manager makes it refresh; the wait then
        // sees "大门" in the first row.
        shadowOf(manager).receiveResult(request, shadowOf(detail).getResultCode(), null);
        waitUntil(() -> ((TextView) row(locks, 0).findViewById(R.id.tv_name)).getText().toString().equals("大门"));

        click(row(locks, 0));
        request = shadowOf(manager).getNextStartedActivityForResult().intent;
        detail = next(MachineDetailManagerActivity.class);
        // tv_right on the detail screen starts the deletion, which the dialog's btn_ok confirms.
        click(detail.findViewById(R.id.tv_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitUntil(detail::isFinishing);
        shadowOf(manager).receiveResult(request, shadowOf(detail).getResultCode(), null);
        // Both the reported item count and the data size are checked, so the adapter's list and
        // its count agree on one lock left out of two.
        assertEquals(1, locks.getAdapter().getItemCount());
        assertEquals(1, ((LockAdapter) locks.getAdapter()).getData().size());
    }
}
