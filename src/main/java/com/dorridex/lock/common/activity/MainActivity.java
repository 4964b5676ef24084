/*
 * Hosts the app's four bottom tabs as fragments in one container and keeps the title bar, status
 * bar colour and a message badge in line with them. A check change on the radio group drives
 * everything: onCheckedChanged hides every tagged fragment, restyles the chrome through
 * setUpTitle, then adds or shows the chosen one. Fragments are looked up by tag rather than held
 * in fields, so the same code works after the system recreates the activity. The fourth tab needs
 * a login, and a refused selection is rolled back to the tab held in currentPosition.
 */
package com.dorridex.lock.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.find.FindFragment;
import com.dorridex.lock.home.HomeFragment;
import com.dorridex.lock.home.activity.LockNotesActivity;
import com.dorridex.lock.mall.MallFragment;
import com.dorridex.lock.me.PersonFragment;
import com.dorridex.lock.me.activity.LoginActivity;
import com.jaeger.library.StatusBarUtil;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fragment tags, indexed by tab position, so tags[i] belongs to the i-th child of rgBottom;
     * onRestoreInstanceState depends on this pairing.
     */
    private String[] tags = new String[]{"tag1", "tag2", "tag3", "tag4"};
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.rb_tab_1)
    RadioButton rbTab1;
    @BindView(R.id.rb_tab_2)
    RadioButton rbTab2;
    @BindView(R.id.rb_tab_3)
    RadioButton rbTab3;
    @BindView(R.id.rb_tab_4)
    RadioButton rbTab4;
    @BindView(R.id.rg_bottom)
    RadioGroup rgBottom;
    @BindView(R.id.view_line)
    View viewLine;
    private Badge badge;
    /**
     * Index of the tab last shown; it is only updated after a tab's fragment is queued, so a
     * refused fourth-tab selection can return here.
     */
    int currentPosition = 0;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The listener must be set before rbTab1 is checked, otherwise that first check would not
        // build HomeFragment.
        rgBottom.setOnCheckedChangeListener(this);
        rbTab1.setChecked(true);
        ivTitleLeft.setVisibility(View.GONE);
        setTitleRight(R.mipmap.ic_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token sends the user to login. Only a user with a token opens
                // the notes screen and sends RED_POINT_NO.
                if (TextUtils.isEmpty(MyApp.getUserToken())) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(LockNotesActivity.class);
                    EventBusUtil.sendEvent(new MessageEvent<>(Constants.RED_POINT_NO));
                }
            }
        });
        //消息角标
        badge = new QBadgeView(this).bindTarget(ivTitleRight)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(16, 9, true)
                .setBadgeNumber(0);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        // RED_POINT_NO is also sent from the title-right click, so opening the notes screen clears
        // the badge. With QBadgeView a negative number shows a plain dot and 0 hides the badge.
        if (event.getCode() == Constants.RED_POINT) {
            badge.setBadgeNumber(-1);
        } else if (event.getCode() == Constants.RED_POINT_NO) {
            badge.setBadgeNumber(0);
        }

    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying logout=true switches back to the first tab; RadioGroup fires no
        // change if that tab is already checked.
        boolean isLogout = intent.getBooleanExtra("logout", false);
        if (isLogout) {
            rbTab1.setChecked(true);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Every visible fragment is hidden first, so exactly one tab's fragment is left showing
        // once the transaction runs.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment1 = manager.findFragmentByTag(tags[0]);
        Fragment fragment2 = manager.findFragmentByTag(tags[1]);
        Fragment fragment3 = manager.findFragmentByTag(tags[2]);
        Fragment fragment4 = manager.findFragmentByTag(tags[3]);

        if (fragment1 != null)
            transaction.hide(fragment1);
        if (fragment2 != null)
            transaction.hide(fragment2);
        if (fragment3 != null)
            transaction.hide(fragment3);
        if (fragment4 != null)
            transaction.hide(fragment4);
        // Runs before the login check, so a refused fourth tab briefly gets its styling until the
        // rollback below restyles the title for the previous tab.
        setUpTitle(checkedId);

        switch (checkedId) {
            case R.id.rb_tab_1://首页
                if (fragment1 == null) {
                    fragment1 = new HomeFragment();
                    transaction.add(R.id.fragment_container, fragment1, tags[0]);
                } else {
                    transaction.show(fragment1);
                }
                currentPosition = 0;
                break;
            case R.id.rb_tab_2://商城
                if (fragment2 == null) {
                    fragment2 = new MallFragment();
                    transaction.add(R.id.fragment_container, fragment2, tags[1]);
                } else {
                    transaction.show(fragment2);
                }
                currentPosition = 1;
                break;
            case R.id.rb_tab_3://发现
                if (fragment3 == null) {
                    fragment3 = new FindFragment();
                    transaction.add(R.id.fragment_container, fragment3, tags[2]);
                } else {
                    transaction.show(fragment3);
                }
                currentPosition = 2;
                break;
            case R.id.rb_tab_4://我的
                // Re-checking the previous button fires onCheckedChanged again for that tab, which
                // shows its fragment; this pending transaction is dropped by the return without
                // being committed. The cast relies on rgBottom's children being the four buttons
                // in tab order.
                if (!MyApp.hasLogin()) {
                    startActivity(LoginActivity.class);
                    ((RadioButton)rgBottom.getChildAt(currentPosition)).setChecked(true);
                    return;
                }
                if (fragment4 == null) {
                    fragment4 = new PersonFragment();
                    transaction.add(R.id.fragment_container, fragment4, tags[3]);
                } else {
                    ((PersonFragment)fragment4).initView();
                    transaction.show(fragment4);
                }
                currentPosition = 3;
                break;
        }
        // commitNow applies the transaction at once, so the next tab change finds any fragment
        // added here by its tag; a deferred commit could leave it unfound and cause a second copy
        // to be added.
        transaction.commitNow();
    }

    /**
     * Only the second and third tabs share one style, which is a white bar with the divider line
     * and a dark icon. The first tab hides the bar, and the fourth uses the same blue for status
     * and title bars, a white icon, no divider and an empty title.
     */
    private void setUpTitle(int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab_1://首页
                StatusBarUtil.setColor(this, Color.WHITE);
                titleBar.setVisibility(View.GONE);
                break;
            case R.id.rb_tab_2://商城
                StatusBarUtil.setColor(this, Color.WHITE);
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setBackgroundColor(Color.WHITE);
                ivTitleRight.setImageResource(R.mipmap.ic_title_right);
                viewLine.setVisibility(View.VISIBLE);
                setTitle("商城");
                break;
            case R.id.rb_tab_3://发现
                StatusBarUtil.setColor(this, Color.WHITE);
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setBackgroundColor(Color.WHITE);
                ivTitleRight.setImageResource(R.mipmap.ic_title_right);
                viewLine.setVisibility(View.VISIBLE);
                setTitle("发现");
                break;
            case R.id.rb_tab_4://我的
                StatusBarUtil.setColor(this, Color.parseColor("#648ddd"));
                titleBar.setVisibility(View.VISIBLE);
                setTitle("");
                titleBar.setBackgroundColor(Color.parseColor("#648ddd"));
                ivTitleRight.setImageResource(R.mipmap.ic_title_right_white);
                viewLine.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After restoration the FragmentManager may bring back all fragments visible, so each one
        // whose button is not checked is hidden again; each of the four buttons gets its own
        // transaction, committed asynchronously.
        for (int i = 0; i < rgBottom.getChildCount(); i++) {
            RadioButton mTab = (RadioButton) rgBottom.getChildAt(i);
            FragmentManager manager = getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(tags[i]);
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != null) {
                if (!mTab.isChecked()) {
                    transaction.hide(fragment);
                }
            }
            transaction.commit();
        }
    }
}
