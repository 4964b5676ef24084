/*
 * Base screen that fixes the start-up order for every subclass: onCreate hands intent extras to
 * getBundleExtras, lets the subclass set its layout, looks up the shared title-bar views,
 * optionally registers with the shared EventBus, then calls initLogic and initView. Events arrive
 * on the main thread through one subscriber method and are forwarded to receiveEvent. Subclasses
 * also get title-bar setters, a reused blocking loading dialog, a toast helper and shortcuts for
 * starting screens by class.
 */
package com.dorridex.baselib.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.baselib.R;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类: 标题栏(layout_title)、EventBus、吐司、加载框、页面跳转
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    public ToastUtil toast;
    protected View titleBar;
    protected ImageView ivTitleLeft;
    protected TextView tvTitle;
    protected ImageView ivTitleRight;
    protected TextView tvTitleRight;
    protected View viewLine;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        toast = new ToastUtil(this);
        // Extras are read before initContentView, so a subclass can use them while filling its
        // layout; getBundleExtras is skipped when the intent carries none.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        initContentView(savedInstanceState);
        // These lookups must follow initContentView, because findViewById searches the content
        // view just set; each field stays null when the layout lacks that id.
        titleBar = findViewById(R.id.layout_title);
        ivTitleLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivTitleRight = findViewById(R.id.iv_right);
        tvTitleRight = findViewById(R.id.tv_right);
        viewLine = findViewById(R.id.view_line);
        if (ivTitleLeft != null) {
            // Default back behaviour for the left icon; setTitleLeft replaces this listener.
            ivTitleLeft.setOnClickListener(v -> finish());
        }
        if (isRegisterEventBus()) {
            // Registered before initLogic and initView, so events posted during those calls
            // already reach this screen.
            EventBusUtil.register(this);
        }
        initLogic();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same override as onCreate, so isRegisterEventBus must give the same answer both
        // times or unregister will not match register.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initLogic();

    protected abstract void getBundleExtras(Bundle extras);

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        receiveEvent(event);
    }

    protected void receiveEvent(MessageEvent event) {
    }

    /**
     * The title setters expect the layout to contain the matching title-bar ids; they use the
     * views without a null check.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleLeft(int resId, View.OnClickListener listener) {
        ivTitleLeft.setImageResource(resId);
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setOnClickListener(listener);
    }

    public void setTitleRight(int resId, View.OnClickListener listener) {
        ivTitleRight.setImageResource(resId);
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setOnClickListener(listener);
    }

    public void setTitleRight(String text, View.OnClickListener listener) {
        tvTitleRight.setText(text);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setOnClickListener(listener);
    }

    public void toast(String msg) {
        toast.show(msg);
    }

    /**
     * Not cancelable, so back does not close it; each show needs a matching dissmissLoadingDialog.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dissmissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // on every exit path.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
}
