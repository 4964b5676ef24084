/*
 * Shows a lock-opening screen for 3000 ms and then closes itself with a custom transition.
 * Meanwhile it offers shortcuts to member management and to the unlock history of one lock. The
 * lock is picked by the position extra, an index into Constants.lockList, and its id and name are
 * passed on to either screen. A Timer schedules the close, and onDestroy cancels it.
 */
package com.dorridex.lock.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.jaeger.library.StatusBarUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LockOpeningActivity extends BaseActivity {

    private int position;
    /**
     * Created along with the activity; its background thread runs the delayed close.
     */
    private Timer timer = new Timer();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock_opening);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#4A566D"));
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's thread, so finish and the transition are posted
                // to the UI thread.
                runOnUiThread(() -> {
                    finish();
                    overridePendingTransition(R.anim.open_lock_in, R.anim.open_lock_out);
                });
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops a pending close if the activity is destroyed before the 3000 ms have
        // passed.
        timer.cancel();
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to 0, so a missing extra selects the first lock in Constants.lockList.
        position = extras.getInt("position", 0);
    }

    @OnClick({R.id.layout_people_manage, R.id.layout_open_lock_notes})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        // lockList is read at tap time, so position must still be a valid index when the user
        // taps.
        bundle.putString("lock_id", Constants.lockList.get(position).lock_id);
        bundle.putString("lock_name", Constants.lockList.get(position).lock_name);
        switch (view.getId()) {
            case R.id.layout_people_manage:
                startActivity(PeopleManageActivity.class, bundle);
                break;
            case R.id.layout_open_lock_notes:
                startActivity(LockNotesActivity.class, bundle);
                break;
        }
    }
}
