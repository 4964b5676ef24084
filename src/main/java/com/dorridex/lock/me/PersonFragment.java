/*
 * Builds the profile page: user name and avatar, a customer-service phone number, and order-count
 * badges, with taps leading to the profile, machine, favourites, order-list and phone-dialer
 * screens. onCreateView binds the views and attaches one badge to each of three order layouts,
 * then initView draws the cached user and starts three independent network calls. Every callback
 * returns early once getView() is null, so a reply that arrives after onDestroyView has unbound
 * the views changes nothing. User data is shared through MyApp: updateInfo writes fresh data
 * there, and setUpUserInfo reads it back.
 */
package com.dorridex.lock.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dorridex.baselib.view.CircleImageView;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.me.activity.MachineManagerActivity;
import com.dorridex.lock.me.activity.MyFavoriteActivity;
import com.dorridex.lock.me.activity.UserInfoActivity;
import com.dorridex.lock.me.entity.response.LoginResponse;
import com.dorridex.lock.me.entity.response.OrderNumResponse;
import com.dorridex.lock.me.order.OrderListActivity;
import com.dorridex.lock.me.order.entity.bean.OrderListInfoBean;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonFragment extends Fragment {

    @BindView(R.id.iv_person)
    CircleImageView ivPerson;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.layout_order_wait_pay)
    View layoutDfk;
    @BindView(R.id.layout_order_wait_pay_1)
    View layoutDfk1;
    @BindView(R.id.layout_order_wait_delivery)
    View layoutDfh;
    @BindView(R.id.layout_order_wait_delivery_1)
    View layoutDfh1;
    @BindView(R.id.layout_order_wait_reach)
    View layoutDsh;
    @BindView(R.id.layout_order_wait_reach_1)
    View layoutDsh1;
    @BindView(R.id.iv_dfk)
    ImageView ivDfk;
    @BindView(R.id.iv_dfh)
    ImageView ivDfh;
    @BindView(R.id.iv_dsh)
    ImageView ivDsh;
    Unbinder unbinder;
    private QBadgeView badgeDfh, badgeDfk, badgeDsh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        unbinder = ButterKnife.bind(this, view);
        // 订单数量角标各建一次，每次刷新只换数字
        badgeDfh = new QBadgeView(getContext());
        // setGravityOffset(20, 5, true) treats 20 and 5 as dp offsets from the badge's corner, and
        // bindTarget hangs the badge on that order layout.
        badgeDfh.setShowShadow(false).setGravityOffset(20, 5, true).bindTarget(layoutDfh);
        badgeDfk = new QBadgeView(getContext());
        badgeDfk.setShowShadow(false).setGravityOffset(20, 5, true).bindTarget(layoutDfk);
        badgeDsh = new QBadgeView(getContext());
        badgeDsh.setShowShadow(false).setGravityOffset(20, 5, true).bindTarget(layoutDsh);
        // initView must run after the badges exist, because the getOrderNum callback writes its
        // counts into them.
        initView();
        return view;
    }

    public void initView() {
        // The cached MyApp user is drawn first so the header isn't blank, and updateInfo draws it
        // again once the server answers.
        setUpUserInfo();
        updateInfo();
        getServerPhone();
        getOrderNum();
    }

    //订单数量角标
    private void getOrderNum() {
        HttpUtils.getHttpApi().getOrderNum(MyApp.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The request can outlive the view; without this check the callback would write
                // into views that onDestroyView has already unbound.
                if (getView() == null) {
                    return;
                }
                OrderNumResponse orderNumResponse = new OrderNumResponse();
                orderNumResponse.parse(response.body());
                // Only success == 1 updates the badges, and a count of 0 hides its badge; any
                // other reply shows the server's msg, and the badges keep their previous numbers.
                if (orderNumResponse.success == 1) {
                    badgeDfh.setBadgeNumber(orderNumResponse.num_dfh);
                    badgeDfk.setBadgeNumber(orderNumResponse.num_dfk);
                    badgeDsh.setBadgeNumber(orderNumResponse.num_dsh);
                } else {
                    Toast.makeText(getContext(), "订单数量获取失败:" + orderNumResponse.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), "订单数量获取失败:" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //客服电话
    private void getServerPhone() {
        HttpUtils.getHttpApi().getCustomServicePhone().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (getView() == null) {
                    return;
                }
                DefaultHttpResponse defaultHttpResponse = new DefaultHttpResponse();
                defaultHttpResponse.parse(response.body());
                if (defaultHttpResponse.success == 1) {
                    // The text set here is what the call-service row later dials, so until this
                    // succeeds that row dials whatever the layout shows.
                    tvPhone.setText(defaultHttpResponse.data);
                } else {
                    Toast.makeText(getContext(), "客服电话获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), "客服电话获取失败:" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here getView() is null, and the answers still on their way are dropped.
        unbinder.unbind();
    }

    //刷新用户信息
    public void updateInfo() {
        HttpUtils.getHttpApi().updateUserInfo(MyApp.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (getView() == null) {
                    return;
                }
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.parse(response.body());
                if (loginResponse.success == 1) {
                    // The token and the user info are saved to MyApp before setUpUserInfo, which
                    // reads them back from there; this path updates only MyApp and does not write
                    // UserInfoSharePreference.
                    MyApp.setUserToken(loginResponse.loginBean.user_token);
                    MyApp.setUserInfo(loginResponse.loginBean);
                    setUpUserInfo();
                } else {
                    // Server code 110 runs RefreshDataUtils.logout before the message is shown;
                    // any other failure code only shows the toast.
                    if (loginResponse.code == 110) {
                        RefreshDataUtils.logout(getContext());
                    }
                    Toast.makeText(getContext(), loginResponse.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setUpUserInfo() {
        // With no cached user, the name and avatar stay as the layout drew them.
        if (MyApp.getUserInfo() != null) {
            tvName.setText(MyApp.getUserInfo().nick_name);
            // The placeholder shows while the image loads, and dontAnimate makes Glide swap the
            // image in without its default animation.
            Glide.with(this).load(MyApp.getUserInfo().head_imgurl).placeholder(R.mipmap.ic_person_default).dontAnimate().into(ivPerson);
        }

    }

    //打开订单列表
    public void toOrder(int orderType) {
        Intent intent = new Intent(getContext(), OrderListActivity.class);
        // The status travels under the "order_type" extra key; the all-orders row passes
        // ORDER_STATUS_NONE.
        intent.putExtra("order_type", orderType);
        startActivity(intent);
    }

    @OnClick({R.id.iv_person, R.id.tv_name, R.id.layout_machine_manager, R.id.layout_my_favorite,
            R.id.layout_call_cs, R.id.layout_order_all, R.id.layout_order_wait_pay, R.id.layout_order_wait_delivery, R.id.layout_order_wait_reach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_person:
            case R.id.tv_name:
                // Opens the profile editor for a result with request code 291.
                startActivityForResult(new Intent(getContext(), UserInfoActivity.class), 291);
                break;
            case R.id.layout_machine_manager:
                startActivity(new Intent(getContext(), MachineManagerActivity.class));
                break;
            case R.id.layout_my_favorite:
                startActivity(new Intent(getContext(), MyFavoriteActivity.class));
                break;
            case R.id.layout_call_cs:
                Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in but doesn't place the
                // call; the text is trimmed so stray spaces don't end up in the tel: URI.
                Uri data = Uri.parse("tel:" + tvPhone.getText().toString().trim());
                intentPhone.setData(data);
                startActivity(intentPhone);
                break;
            case R.id.layout_order_all:
                toOrder(OrderListInfoBean.ORDER_STATUS_NONE);
                break;
            case R.id.layout_order_wait_pay:
                toOrder(OrderListInfoBean.ORDER_STATUS_WAIT_TO_PAY);
                break;
            // The wait-delivery row maps to ORDER_STATUS_PAIED and the wait-reach row to
            // ORDER_STATUS_WAIT_FOR_DELIVERY, matching the layouts that carry the badgeDfh and
            // badgeDsh counts.
            case R.id.layout_order_wait_delivery:
                toOrder(OrderListInfoBean.ORDER_STATUS_PAIED);
                break;
            case R.id.layout_order_wait_reach:
                toOrder(OrderListInfoBean.ORDER_STATUS_WAIT_FOR_DELIVERY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // updateInfo runs only when the returned result code equals 291; a plain back press
        // returns RESULT_CANCELED (0), so nothing is refreshed.
        if (resultCode == 291) {
            updateInfo();
        }
    }
}
