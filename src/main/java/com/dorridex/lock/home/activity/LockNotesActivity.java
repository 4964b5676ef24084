/*
 * Shows the unlock history of a lock, grouped by date, and lets the user clear it. initView builds
 * the adapter with an empty view and calls getData, which fetches the notes. getData then inserts
 * a date header before each run of same-date entries via updateNotes and hands the list to the
 * adapter. The title's right button opens a confirm dialog, built once and reused, whose OK button
 * calls clearNotes to delete the records on the server and empty the list. lock_id from the extras
 * is sent with both requests, and code 112 on either one logs the user out.
 */
package com.dorridex.lock.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.view.CustomViewCenterDialog;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.home.adapter.LockNotesAdapter;
import com.dorridex.lock.home.entity.bean.LockNotes;
import com.dorridex.lock.home.entity.response.LockNotesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockNotesActivity extends BaseActivity {

    private String lock_id;
    /**
     * Holds the fetched notes with date header items inserted among them; it is set to null after
     * a successful clear.
     */
    private List<LockNotes> lockNotes;
    private CustomViewCenterDialog deleteDialog;
    private LockNotesAdapter adapter;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock_notes);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("开锁记录");
        setTitleRight("清空", v -> showDeleteDialog());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is filled once getData's response arrives.
        adapter = new LockNotesAdapter(R.layout.item_lock_notes, R.layout.item_lock_notes_title, null);
        View view = getLayoutInflater().inflate(R.layout.layout_default_empty, null);
        TextView textView = view.findViewById(R.id.tv_tib);
        textView.setText("暂无开锁记录");
        adapter.setEmptyView(view);
        recyclerView.setAdapter(adapter);
        // getData runs from initView, so lock_id must already have been set by getBundleExtras.
        getData();
    }

    private void getData() {
        HttpUtils.getHttpApi().getLockNotesList(MyApp.getUserToken(), lock_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LockNotesResponse lockNotesResponse = new LockNotesResponse();
                        lockNotesResponse.parse(response.body());
                        if (lockNotesResponse.success == 1) {
                            lockNotes = lockNotesResponse.lockNotes;
                            // Headers are inserted before setNewData so that the adapter receives
                            // the already grouped list.
                            updateNotes();
                            adapter.setNewData(lockNotes);
                            //lock_id为空时发送RED_POINT_NO事件
                            if (TextUtils.isEmpty(lock_id))
                                EventBusUtil.sendEvent(new MessageEvent<>(Constants.RED_POINT_NO));
                        } else {
                            if (lockNotesResponse.code == 112) {
                                RefreshDataUtils.logout(LockNotesActivity.this);
                            }
                            toast(lockNotesResponse.msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        toast(t.getMessage());
                    }
                });
    }

    //在每个新日期前插入日期标题项
    private void updateNotes() {
        // Only consecutive notes with the same date share a header; if the server list interleaves
        // dates, a date gets a new header each time it recurs.
        String date = "";
        for (int i = 0; i < lockNotes.size(); i++) {
            LockNotes notes = lockNotes.get(i);
            if (!TextUtils.equals(date, notes.t.date)) {
                date = notes.t.date;
                // The list grows while being walked, and the loop re-reads size on every pass, so
                // the inserted items are counted.
                lockNotes.add(i, new LockNotes(true, date));
                // Together with the loop's own increment this moves two places, past the new
                // header and the note just matched, so headers are never checked as notes.
                // Example: dates A, A, B become header A, A, A, header B, B.
                i++;
            }
        }
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // lock_id is "" when the extra is missing. That value triggers the RED_POINT_NO event after
        // loading.
        lock_id = extras.getString("lock_id", "");
    }

    private void showDeleteDialog() {
        // The dialog is built on first use and kept in the field, so later taps show the same
        // instance.
        if (deleteDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_default, null);
            TextView textView = view.findViewById(R.id.tv_message);
            textView.setText("是否清空开锁记录?");
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                if (deleteDialog != null) deleteDialog.dismiss();
            });
            Button btnOk = view.findViewById(R.id.btn_ok);
            btnOk.setText("确定");
            btnOk.setOnClickListener(v -> {
                // clearNotes dismisses this dialog itself before sending the request.
                clearNotes();
            });
            deleteDialog = new CustomViewCenterDialog(this).setView(view).builder();
        }
        deleteDialog.show();
    }

    private void clearNotes() {
        // deleteDialog is non-null here because clearNotes is reached only from that dialog's OK
        // button.
        deleteDialog.dismiss();
        showLoadingDialog();
        HttpUtils.getHttpApi().clearLockNotes(MyApp.getUserToken(), lock_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dissmissLoadingDialog();
                        DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                        httpResponse.parse(response.body());
                        // The server message is shown on both success and failure.
                        toast(httpResponse.msg);
                        if (httpResponse.success == 1) {
                            // Drops both the local list and the adapter's data without fetching
                            // again.
                            lockNotes = null;
                            adapter.setNewData(null);
                        }else {
                            if (httpResponse.code == 112) {
                                RefreshDataUtils.logout(LockNotesActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // The loading dialog is dismissed on every outcome: success, error code or
                        // network failure.
                        dissmissLoadingDialog();
                        toast(t.getMessage());
                    }
                });
    }
}
