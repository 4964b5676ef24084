/*
 * Lets the user rename one lock member. The member id and current remark come from the extras, and
 * the remark is shown in the text field. The submit button sends the trimmed new name to the
 * server with setLockUserRemark. initView reads remark, so it depends on getBundleExtras having
 * filled it first. A successful save returns result code 801 and closes the screen. A failed one
 * shows the server message and leaves the screen open.
 */
package com.dorridex.lock.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPeopleNickActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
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
    private String un_user_id;
    private String remark;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_people_nick);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("修改成员昵称");
        etName.setText(remark);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing extras become empty strings, and un_user_id is sent as is in the update request.
        un_user_id = extras.getString("un_user_id", "");
        remark = extras.getString("remark", "");
    }

    @OnClick(R.id.bottom_btn)
    public void onViewClicked() {
        // Trimming means a name of only spaces counts as empty, and "Bob " typed over an unchanged
        // remark "Bob" closes the screen without any request.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("成员昵称不能为空");
        } else if (TextUtils.equals(name, remark)) {
            // No request is made and no result is set, so the calling list screen does not reload.
            finish();
        } else {
            HttpUtils.getHttpApi().setLockUserRemark(MyApp.getUserToken(), un_user_id, name)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                            httpResponse.parse(response.body());
                            if (httpResponse.success == 1) {
                                // 801 matches the request code PeopleManageActivity uses, and that
                                // screen reloads its member list only when both codes equal 801.
                                setResult(801);
                                finish();
                            } else {
                                // Code 112 logs the user out before the message is shown; any
                                // other failure code only shows the message.
                                if (httpResponse.code == 112) {
                                    RefreshDataUtils.logout(EditPeopleNickActivity.this);
                                }
                                toast(httpResponse.msg);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Network or conversion failures show the exception message and leave
                            // the screen open for another try.
                            toast(t.getMessage());
                        }
                    });
        }
    }
}
