/*
 * Runs the order confirmation screen for one good: it shows the good passed in the intent,
 * collects consignee, phone, district and street address, and keeps a running total of base price
 * plus optional install and added-service fees minus a share discount. On start several
 * asynchronous requests (saved address, added fee, share bonus) fill fields from their callbacks
 * and call updateTotalPrice. The saved address or a district picked in the wheel triggers an
 * install-fee lookup by county id, which reconfigures the install switch. Submitting validates the
 * form, asks for a pay method, creates the order on the server and hands the returned data to
 * payWechat or payAli inherited from PayActivity. The order id kept from that data is what
 * paySuccess uses to open the order details.
 */
package com.dorridex.lock.mall.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.mall.entity.beans.GoodDetailsBean;
import com.dorridex.lock.mall.entity.beans.InstallAreaDescBean;
import com.dorridex.lock.mall.entity.beans.InstallFeeBean;
import com.dorridex.lock.mall.entity.beans.SelectDistrictBean;
import com.dorridex.lock.mall.entity.beans.ShareInfoBean;
import com.dorridex.lock.mall.entity.response.BaseDataResponse;
import com.dorridex.lock.mall.utils.Utils;
import com.dorridex.lock.mall.view.ImageViewSelectorDialog;
import com.dorridex.lock.mall.view.InstallFeeDescDialog;
import com.dorridex.lock.mall.view.PayMethodDialog;
import com.dorridex.lock.mall.widgets.NoticePopupDialog;
import com.dorridex.lock.me.activity.LoginActivity;
import com.dorridex.lock.me.order.OrderDetailsActivity;
import com.dorridex.lock.me.order.utils.JSONUtil;
import com.dorridex.lock.pay.PayActivity;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.yzh.modaldialog.dialog.impl.SelectorDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderConfirmActivity extends PayActivity {


    /**
     * Intent extra key under which the caller must put a serializable GoodDetailsBean;
     * getBundleExtras reads it back with the same key.
     */
    public static final String GOODS_BEAN_KEY = "good_bean";

    /**
     * Key read from the create-order response data and reused as the intent extra key when
     * paySuccess opens OrderDetailsActivity.
     */
    public static final String ORDER_ID = "order_id";


    /**
     * Request code for the CALL_PHONE permission; onRequestPermissionsResult only reacts to
     * results carrying this value.
     */
    private static final int CODE_CALL_KEFU_PERM = 100;

    /**
     * Set once in getBundleExtras; when it is null, setupUisByOrderDetailsBean and
     * updateTotalPrice return early and the price fields keep their layout text.
     */
    GoodDetailsBean goodDetailsBean;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.feeCaption)
    TextView feeCaption;
    @BindView(R.id.feeTextView)
    TextView feeTextView;
    @BindView(R.id.operateButton)
    CheckedTextView operateButton;
    @BindView(R.id.userTextView)
    EditText userTextView;
    @BindView(R.id.mobileTextView)
    EditText mobileTextView;
    @BindView(R.id.districtTextView)
    TextView districtTextView;

    private SelectDistrictBean selectDistrictBean;

    @BindView(R.id.addressTextView)
    EditText addressTextView;


    @BindView(R.id.installCheckBox)
    SwitchView installCheckBox;

    @BindView(R.id.installFeelayout)
    View installFeelayout;
    @BindView(R.id.installFeeTextView)
    TextView installFeeTextView;


    @BindView(R.id.addFeeDescLayout)
    View addFeeDescLayout;
    @BindView(R.id.addFeeCheckBox)
    SwitchView addFeeCheckBox;

    @BindView(R.id.addFeelayout)
    View addFeelayout;
    @BindView(R.id.addFeeTextView)
    TextView addFeeTextView;


    @BindView(R.id.discountLayout)
    View discountLayout;
    @BindView(R.id.discountTextView)
    TextView discountTextView;

    @BindView(R.id.clickToShareTextView)
    TextView clickToShareTextView;

    @BindView(R.id.shareTextView)
    TextView shareTextView;

    @BindView(R.id.shareBonusArea)
    View shareBonusArea;


    @BindView(R.id.discountCaption)
    TextView discountCaption;

    /**
     * True only when the county's install data has both is_install and is_force set; the install
     * switch listener then refuses to turn off.
     */
    boolean mustInstall = false;
    /**
     * Copied from is_install of the county's install data; while false the install switch listener
     * refuses to turn on.
     */
    boolean supportInstall = false;
    /**
     * Install fee for the selected county, reset to 0 when no county data is known; counted in the
     * total only while the install switch is open.
     */
    Double installFee = 0d;

    /**
     * Share discount from the server's "lijian" value; subtracted from the total only after a
     * share completes and sets shared.
     */
    private double shareBunus = 0;
    /**
     * Added-service fee from the server; while it is 0 or below, the added-fee row is hidden and
     * its switch disabled.
     */
    private double addedFee = 0;
    /**
     * Set by a completed share and never cleared, so repeated shares still subtract the discount
     * once.
     */
    private boolean shared = false;
    /**
     * Order id from the create-order response; stays empty until an order is created, and
     * paySuccess skips navigation while it is empty.
     */
    private String orderNo = "";

    /**
     * Number of requests started with showSmartLoadingDialog that have not yet called
     * dismissSmartLoadingDialog; the shared spinner stays up while it is above 0.
     */
    private int dialogCount = 0;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_confirm);
        // Binding must follow setContentView so the @BindView fields and @OnClick handlers resolve
        // against the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the good under GOODS_BEAN_KEY; a missing extra leaves goodDetailsBean null.
        goodDetailsBean = (GoodDetailsBean) extras.getSerializable(GOODS_BEAN_KEY);
    }

    @Override
    protected void initView() {

        setTitle("确认订单");
        // The right title button fetches the service phone number on every tap, then dials it
        // through tryToCallKefu; an empty "data" value places no call.
        setTitleRight("客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                HttpUtils.getHttpApi().getKefudianhua().enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            dissmissLoadingDialog();
                            JSONObject jsonObject = new JSONObject(response.body());
                            String kefuPhone = jsonObject.optString("data");
                            if (!TextUtils.isEmpty(kefuPhone)) {
                                tryToCallKefu(kefuPhone);
                            }
                        } catch (JSONException | NullPointerException e) { // no body on an HTTP error
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dissmissLoadingDialog();
                        toast("获取客服电话失败, 请稍后重试!");
                    }
                });
            }
        });

        // The picker singleton is initialised and the province data loaded here, before
        // onDistrictTextView configures and shows the wheel.
        CityPickerView.getInstance().init(this);
        CityListLoader.getInstance().loadProData(this);

        // The good's fields are filled first; setupInstallFee(null) then closes and disables the
        // install switch until a county is known, and the three requests that follow run
        // concurrently under one counted spinner.
        setupUisByOrderDetailsBean(goodDetailsBean);
        setupInstallFee(null);
        setupAddedFee();
        setupShareInfo();
        setupUserAddress();

    }

    /**
     * Loads the user's saved delivery address and pre-fills the form; a non-null address also
     * becomes selectDistrictBean, so the install-fee lookup that follows runs with its county id,
     * while a null one makes updateInstallFee do nothing.
     */
    private void setupUserAddress() {
        showSmartLoadingDialog();
        HttpUtils.getHttpApi().getAddress(MyApp.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dismissSmartLoadingDialog();
                    BaseDataResponse<SelectDistrictBean> selectDistrictBeanBaseDataResponse = new BaseDataResponse<>(SelectDistrictBean.class);
                    selectDistrictBeanBaseDataResponse.parse(response.body());
                    selectDistrictBean = selectDistrictBeanBaseDataResponse.data;
                    if (selectDistrictBean != null) {
                        userTextView.setText(selectDistrictBean.getConsignee());
                        mobileTextView.setText(selectDistrictBean.getPhone());
                        // Shown as "province city county" separated by single spaces, the same
                        // format the district picker writes.
                        districtTextView.setText(selectDistrictBean.getProvince_name() + " " + selectDistrictBean.getCity_name() + " " + selectDistrictBean.getCounty_name());
                        addressTextView.setText(selectDistrictBean.getAddress());
                    }
                    // Called even with no saved address; updateInstallFee returns without a
                    // request when selectDistrictBean is still null.
                    updateInstallFee();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissSmartLoadingDialog();
            }
        });

    }


    /**
     * Fetches the added-service fee and wires the added-fee switch; the row and switch become
     * usable only when the fee is above 0.
     */
    private void setupAddedFee() {
        showSmartLoadingDialog();

        HttpUtils.getHttpApi().getAddedFee().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dismissSmartLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getDoubleRecursive looks up "added_fee" in the response JSON; the parsed
                    // value then decides visibility and is picked up by updateTotalPrice.
                    addedFee = JSONUtil.getDoubleRecursive(jsonObject, "added_fee");
                    addFeeDescLayout.setVisibility(addedFee > 0 ? View.VISIBLE : View.GONE);
                    addFeeCheckBox.setEnabled(addedFee > 0);
                    updateTotalPrice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissSmartLoadingDialog();
            }
        });

        // The listener commits each change itself with toggleSwitch, then shows or hides the fee
        // row; for a fee of 30 the row reads "+¥30.00" and the total rises by 30.
        addFeeCheckBox.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                addFeelayout.setVisibility(View.VISIBLE);
                addFeeTextView.setText("+" + getPriceStr((float) addedFee));
                updateTotalPrice();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                addFeelayout.setVisibility(View.GONE);
                addFeeTextView.setText(getPriceStr(0));
                updateTotalPrice();
            }
        });
    }

    /**
     * Fetches the share discount amount; a value of 0 hides the share area, any other value shows
     * it with the amount, e.g. 5 is written as 5.00.
     */
    private void setupShareInfo() {
        showSmartLoadingDialog();
        HttpUtils.getHttpApi().getShareBunusInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The counted spinner is released before parsing, so a parse failure in parseData
                // cannot leave it showing.
                dismissSmartLoadingDialog();
                DefaultHttpResponse defaultHttpResponse = new DefaultHttpResponse() {
                    @Override
                    protected void parseData(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            shareBunus = JSONUtil.getDoubleRecursive(jsonObject, "lijian");
                            // The null check skips the view updates if the bound share area is not
                            // available.
                            if (shareBonusArea != null) {
                                shareBonusArea.setVisibility(shareBunus == 0 ? View.GONE : View.VISIBLE);
                                shareTextView.setText(String.format("分享立减%.2f元", shareBunus));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast("获取分享立减金额失败！");
                        }
                    }
                };
                defaultHttpResponse.parse(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                toast(t.getMessage());
                dismissSmartLoadingDialog();
            }
        });
    }

    /**
     * Before Android M the permission is granted at install time, so the call is placed directly;
     * from M on, a missing CALL_PHONE grant triggers a runtime request instead of a call.
     */
    private void tryToCallKefu(String kefuPhone) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Utils.callPhones(this, kefuPhone);
            return;
        }


        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CODE_CALL_KEFU_PERM);
        } else {
            Utils.callPhones(this, kefuPhone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only denials are handled here with a toast; a grant places no call, so the title button
        // must be tapped again.
        if (requestCode == CODE_CALL_KEFU_PERM) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    toast("程序需要拨打电话权限才能给客服打电话!");
                }
            }
        }
    }

    /**
     * Both the fee text and its description row fetch the added-service description and show its
     * "data" value, parsed as HTML, in a modal notice dialog.
     */
    @OnClick({R.id.addFeeTextView, R.id.addFeeDescLayout})
    protected void addFeeInfoClicked() {
        showSmartLoadingDialog();
        HttpUtils.getHttpApi().getZengzhifuwu().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dismissSmartLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.optString("data");
                    NoticePopupDialog noticePopupDialog = new NoticePopupDialog(OrderConfirmActivity.this);
                    noticePopupDialog.setTitle("增值服务说明");
                    noticePopupDialog.setContent(Html.fromHtml(msg));
                    noticePopupDialog.setConfirm("知道了");
                    noticePopupDialog.doModal();
                } catch (JSONException | NullPointerException e) { // no body on an HTTP error
                    e.printStackTrace();
                    toast("获取增值服务说明失败, 请稍后再试!");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissSmartLoadingDialog();
                toast("获取增值服务说明失败, 请稍后再试!");
            }
        });
    }

    /**
     * Both the install fee text and its row fetch the install-area description; a response that
     * parses to no data shows a failure toast instead of the dialog.
     */
    @OnClick({R.id.installFeeTextView, R.id.installFeelayout})
    protected void installFeeInfoClicked() {
        showSmartLoadingDialog();
        HttpUtils.getHttpApi().getInstallAreaDesc().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismissSmartLoadingDialog();
                BaseDataResponse<InstallAreaDescBean> baseDataResponse = new BaseDataResponse<>(InstallAreaDescBean.class);
                baseDataResponse.parse(response.body());
                InstallAreaDescBean installAreaDescBean = baseDataResponse.data;
                if (installAreaDescBean != null) {
                    showInstallDescDialog(installAreaDescBean);
                } else {
                    toast("获取安装区域说明失败, 请稍后再试!");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                toast("获取安装区域说明失败, 请稍后再试!");
                dismissSmartLoadingDialog();
            }
        });

    }

    private void showInstallDescDialog(InstallAreaDescBean installAreaDescBean) {
        InstallFeeDescDialog installFeeDescDialog = new InstallFeeDescDialog(this, installAreaDescBean);
        installFeeDescDialog.doModal();
    }


    /**
     * Shows the province-city-district wheel; the keyboard is hidden first so it does not cover
     * the picker.
     */
    @OnClick(R.id.districtTextView)
    protected void onDistrictTextView() {
        hideCurrentSoftInputMethod();

        CityConfig.Builder builder = new CityConfig.Builder(this).title("选择城市")
                .titleTextSize(17)
                .titleTextColor("#000000")
                .titleBackgroundColor("#F7F7F7")
                .confirTextColor("#007AFF")
                .confirmText("确认")
                .confirmTextSize(15)
                .cancelTextColor("#007AFF")
                .cancelText("取消")
                .cancelTextSize(15)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .showBackground(false)
                .visibleItemsCount(7)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv);
        // With a known district the wheel opens on its province, city and county names; otherwise
        // it opens with the picker's defaults.
        if (selectDistrictBean != null) {
            builder.province(selectDistrictBean.getProvince_name())
                    .city(selectDistrictBean.getCity_name())
                    .district(selectDistrictBean.getCounty_name());
        }
        CityPickerView.getInstance().setConfig(builder.build());

        // The listener is replaced on each open so the latest selection always writes to this
        // activity.
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A new bean replaces any saved-address bean, holding only the picked ids and
                // names; consignee, phone and street are read from the edit texts at submit time,
                // so nothing else is needed here.
                selectDistrictBean = new SelectDistrictBean();
                selectDistrictBean.setProvince(province.getId());
                selectDistrictBean.setCity(city.getId());
                selectDistrictBean.setCounty(district.getId());
                selectDistrictBean.setProvince_name(province.getName());
                selectDistrictBean.setCity_name(city.getName());
                selectDistrictBean.setCounty_name(district.getName());
                districtTextView.setText(province.getName() + " " + city.getName() + " " + district.getName());
                // A new district can change install support and fee, so the county-specific data
                // is fetched again.
                updateInstallFee();
            }
        });
        CityPickerView.getInstance().showCityPicker(this);
    }

    /**
     * Requests install data for the county id of selectDistrictBean and hands the parsed result,
     * possibly null, to setupInstallFee; without a district it does nothing.
     */
    private void updateInstallFee() {
        if (selectDistrictBean != null) {
            // Uses the plain loading dialog rather than the counted helpers, so this request does
            // not touch dialogCount.
            showLoadingDialog();
            HttpUtils.getHttpApi().getInstallFee(selectDistrictBean.getCounty()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dissmissLoadingDialog();
                    BaseDataResponse<InstallFeeBean> baseDataResponse = new BaseDataResponse<>(InstallFeeBean.class);
                    baseDataResponse.parse(response.body());
                    setupInstallFee(baseDataResponse.data);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dissmissLoadingDialog();
                    toast("获取城市安装费信息失败, 请稍后再试!");
                }
            });
        }
    }

    /**
     * Applies county install data to the fee fields and the install switch; null resets everything
     * to "no install" and makes any toggle only show a toast asking for a district.
     */
    private void setupInstallFee(InstallFeeBean installFeeBean) {
        if (installFeeBean == null) {
            mustInstall = false;
            supportInstall = false;
            installFee = 0d;
            installCheckBox.setOpened(false);
            installCheckBox.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {
                    toast("请先选择您所在地区!");
                }

                @Override
                public void toggleToOff(SwitchView switchView) {

                    toast("请先选择您所在地区!");
                }
            });
            installCheckBox.setEnabled(false);

            installFeelayout.setVisibility(View.GONE);
        } else {
            supportInstall = installFeeBean.isIs_install();
            // Forced install only counts where install is supported; e.g. is_install false and
            // is_force true gives supportInstall false and mustInstall false.
            mustInstall = installFeeBean.isIs_install() && installFeeBean.isIs_force();
            installFee = installFeeBean.getInstall_fee();
            installFeelayout.setVisibility(mustInstall && supportInstall ? View.VISIBLE : View.GONE);
            installFeeTextView.setText(String.format("+¥%.2f", installFee));
            // The switch starts open whenever the county supports install, so a supported county
            // adds its fee to the total by default.
            installCheckBox.setOpened(installFeeBean.isIs_install());
            installCheckBox.setEnabled(true);
            installCheckBox.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {
                    // Refusing keeps the switch closed and leaves the fee out of the total.
                    if (!supportInstall) {
                        switchView.setOpened(false);
                        toast("您所在区域暂不支持安装服务!");
                        return;
                    }

                    switchView.toggleSwitch(true);
                    updateInstallFeeLayout(true);
                    updateTotalPrice();
                }

                @Override
                public void toggleToOff(SwitchView switchView) {
                    // In a forced-install county the switch is held open, so the fee always stays
                    // in the total.
                    if (mustInstall) {
                        switchView.setOpened(true);
                        toast("您所在区域为强制安装区域!");
                        return;
                    }
                    switchView.toggleSwitch(false);
                    updateInstallFeeLayout(false);
                    updateTotalPrice();
                }
            });

        }
        // Both branches end by recomputing the total and setting the fee row to match
        // supportInstall, which decides the row's final visibility.
        updateTotalPrice();
        updateInstallFeeLayout(supportInstall);
    }

    /**
     * For an install fee of 80, open shows "+¥80.00" and closed hides the row with "+¥0.00".
     */
    private void updateInstallFeeLayout(boolean open) {
        installFeelayout.setVisibility(open ? View.VISIBLE : View.GONE);
        installFeeTextView.setText(String.format("+¥%.2f", open ? installFee : 0));
    }

    private void setupUisByOrderDetailsBean(GoodDetailsBean goodDetailsBean) {
        // The icon check skips filling when the views are not bound.
        if (goodDetailsBean == null || icon == null) {
            return;
        }
        title.setText(goodDetailsBean.getGoods_name());
        // The price field starts at the base price; updateTotalPrice right after overwrites it
        // with the full total.
        this.price.setText(getPriceStr(goodDetailsBean.getPrice()));
        this.feeTextView.setText(getPriceStr(goodDetailsBean.getPrice()));
        operateButton.setChecked(true);
        operateButton.setText("提交订单");

        updateTotalPrice();

        Glide.with(this)
                .load(goodDetailsBean.getHead_img())
                .placeholder(R.drawable.ssdk_oks_classic_telegram)
                .dontAnimate()
                .into(icon);
    }

    /**
     * Total = base price + install fee (switch open) + added fee (switch open) − share discount
     * (after a share). E.g. 1000 + 80 + 30 − 5 shows "¥1105.00".
     */
    protected void updateTotalPrice() {
        if (goodDetailsBean == null) {
            return;
        }
        float price = 0;
        price += goodDetailsBean.getPrice();
        price += getInstallFee();
        price += getAddedFee();
        price -= getSharedDiscount();
        this.price.setText(getPriceStr(price));
    }

    /**
     * Reads the switch state rather than supportInstall, so the fee counts exactly when the user
     * sees the switch on.
     */
    private float getInstallFee() {
        return installCheckBox.isOpened() ? installFee.floatValue() : 0;
    }

    private float getAddedFee() {
        return addFeeCheckBox.isOpened() ? (float) addedFee : 0;
    }

    private float getSharedDiscount() {
        return shared ? (float) shareBunus : 0;
    }

    /**
     * Fetches the share content, then lets the user pick a platform in shareTo; a response without
     * data shares nothing.
     */
    @OnClick(R.id.clickToShareTextView)
    protected void onShareClicked() {
        showSmartLoadingDialog();
        HttpUtils.getHttpApi().getShareInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismissSmartLoadingDialog();
                BaseDataResponse<ShareInfoBean> bsp = new BaseDataResponse<ShareInfoBean>(ShareInfoBean.class);
                bsp.parse(response.body());
                if (bsp.data != null) {
                    shareTo(bsp.data);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissSmartLoadingDialog();
                toast("获取分享信息失败, 请稍后再试!");
            }
        });
    }

    /**
     * Asks for a target platform, fills ShareSDK parameters for it and shares; on completion the
     * discount is applied and the total recomputed.
     */
    protected void shareTo(ShareInfoBean shareInfo) {
        if (shareInfo == null) {
            return;
        }

        Platform.ShareParams shareParams = new Platform.ShareParams();
        String platform = "";
        String imgUrl = shareInfo.getImg_url();
        // Relative image paths are prefixed with Constants.BASE_URL; values already starting with
        // "http" (including "https") are used as given.
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
            imgUrl = Constants.BASE_URL + imgUrl;
        }

        String url = shareInfo.getUrl();
        String title = shareInfo.getTitle();
        String content = shareInfo.getSubtitle();

        SelectorDialog selectorDialog = new ImageViewSelectorDialog(this, R.layout.dialog_share_selector);
        selectorDialog.setCancelOnClickOutside(false);
        // The modal dialog blocks and returns the id of the tapped view, which selects the
        // platform below.
        int selectedPosition = selectorDialog.doModal();
        switch (selectedPosition) {
            // The two Wechat targets share as a web page using setUrl, while the QQ and QZone
            // cases pass the link through setTitleUrl.
            case R.id.shareToWx:
                platform = Wechat.NAME;

                shareParams.setTitle(title);
                shareParams.setUrl(url);
                shareParams.setImageUrl(imgUrl);
                shareParams.setText(content);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case R.id.shareToPyq:
                platform = WechatMoments.NAME;

                shareParams.setTitle(title);
                shareParams.setUrl(url);
                shareParams.setImageUrl(imgUrl);
                shareParams.setText(content);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case R.id.shareToQq:
                platform = QQ.NAME;

                shareParams.setTitle(title);
                shareParams.setTitleUrl(url);
                shareParams.setImageUrl(imgUrl);
                shareParams.setText(content);
                break;
            // QZone additionally sets the image path and the site title and url, both taken from
            // the share title and link.
            case R.id.shareToQzone:
                platform = QZone.NAME;

                shareParams.setTitle(title);
                shareParams.setTitleUrl(url);
                shareParams.setText(content);
                shareParams.setImagePath(imgUrl);
                shareParams.setImageUrl(imgUrl);
                shareParams.setSite(title);
                shareParams.setSiteUrl(url);
                break;
            // Any other result, such as closing the selector, returns before a platform is
            // fetched, so nothing is shared.
            default:
                return;
        }

        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                toast("分享成功!");
                // Sets shared before formatting the discount, so getSharedDiscount returns the
                // real amount, e.g. 5 shows "-¥5.00".
                shared = true;
                discountLayout.setVisibility(View.VISIBLE);
                discountTextView.setText("-" + getPriceStr(getSharedDiscount()));
                updateTotalPrice();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toast("分享失败!" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toast("分享取消!");
            }
        });
        plat.share(shareParams);

    }

    /**
     * Validates the form in order (login, district and street address, consignee, 11-character
     * phone), asks for a pay method, then creates the order; the first failing check shows a toast
     * and stops.
     */
    @OnClick(R.id.operateButton)
    protected void onPayClicked() {
        // A logged-out user is sent to login and the order is not submitted; tapping again after
        // login resumes here.
        if (!MyApp.hasLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        String goodId = goodDetailsBean.getGoods_id();
        int installed = installCheckBox.isOpened() ? 1 : 0;
        String address = addressTextView.getText().toString();
        if (selectDistrictBean == null || TextUtils.isEmpty(address)) {
            toast("请您填写完整收货地址!");
            return;
        }
        String consignee = userTextView.getText().toString();
        if (TextUtils.isEmpty(consignee)) {
            toast("请您填写完整收货人信息!");
            return;
        }

        String mobile = mobileTextView.getText().toString();
        // Checks only that the text is 11 characters long; its content is not checked.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            toast("请您填写11位的手机号码!");
            return;
        }

        String province = selectDistrictBean.getProvince();
        String city = selectDistrictBean.getCity();
        String district = selectDistrictBean.getCounty();

        // Fees are sent as String.valueOf of the float amounts, so an 80 fee goes as "80.0" and a
        // closed switch as "0.0".
        String installFee = String.valueOf(getInstallFee());
        String addFee = String.valueOf(getAddedFee());

        String discount = String.valueOf(getSharedDiscount());


        PayMethodDialog payMethodDialog = new PayMethodDialog(this);
        // Only a positive-button result continues; the chosen pay type is read from the dialog's
        // choice after it closes.
        int selectedPosition = payMethodDialog.doModal();
        if (selectedPosition != Dialog.BUTTON_POSITIVE) {
            return;
        }
        showSmartLoadingDialog();
        final int payType = payMethodDialog.choice;

        // The quantity is always 1; the order is created with the collected fields, and the
        // response's "data" object must be a JSON object to go on to payment.
        HttpUtils.getHttpApi().createOrder(MyApp.getUserToken(), goodId, 1, installed, province, city, district, address, consignee, mobile, installFee, addFee, discount, payType, "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dismissSmartLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject == null || !(jsonObject.opt("data") instanceof JSONObject)) {
                        toast("创建订单失败, 请稍后再试!");
                        return;
                    }
                    // pay type 1 is WeChat Pay, anything else goes to Alipay
                    if (payType == 1) {
                        callWeiXinPay((JSONObject) jsonObject.opt("data"));
                    } else {
                        callAliPay((JSONObject) jsonObject.opt("data"));
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    toast("创建订单失败, 请稍后再试!");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissSmartLoadingDialog();
                toast("创建订单失败, 请稍后再试!");
            }
        });
    }


    /**
     * Keeps the order id for paySuccess and passes total_amount, subject and order_sn from the
     * order data to payAli.
     */
    private void callAliPay(JSONObject jsonObject) {
        orderNo = JSONUtil.getStringRecursive(jsonObject, ORDER_ID);
        payAli(JSONUtil.getDoubleRecursive(jsonObject, "total_amount"), JSONUtil.getStringRecursive(jsonObject, "subject"),
                JSONUtil.getStringRecursive(jsonObject, "order_sn"));
    }

    /**
     * Keeps the order id, then adds copies of mch_id, prepay_id and nonce_str under partnerid,
     * prepayid and noncestr plus a fixed package value before handing the same object to
     * payWechat.
     */
    private void callWeiXinPay(JSONObject payInfo) {
        if (payInfo == null) {
            return;
        }
        try {
            orderNo = JSONUtil.getStringRecursive(payInfo, ORDER_ID);
            payInfo.put("partnerid", payInfo.optString("mch_id"));
            payInfo.put("prepayid", payInfo.optString("prepay_id"));
            payInfo.put("noncestr", payInfo.optString("nonce_str"));
            payInfo.put("package", "Sign=WXPay");
            payWechat(payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void initLogic() {

    }

    /**
     * With an order id, opens its details and finishes this screen; without one, only the toast is
     * shown and the screen stays.
     */
    @Override
    public void paySuccess() {
        toast("购买成功");
        if (!TextUtils.isEmpty(orderNo)) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra(OrderConfirmActivity.ORDER_ID, orderNo);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void payFail() {
        toast("购买失败或取消");

    }

    /**
     * Formats with two decimals after a yen sign, e.g. 12.5 becomes "¥12.50".
     */
    static String getPriceStr(float price) {
        return String.format("¥%.2f", price);
    }

    /**
     * 隐藏当前输入法
     */
    public void hideCurrentSoftInputMethod() {
        // getCurrentFocus returns null when no view has focus; the resulting exception is caught,
        // so with nothing focused the keyboard is simply left alone.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the call that raises the counter from 0 shows the dialog; e.g. the three startup
     * requests bring it to 3 with a single dialog.
     */
    protected void showSmartLoadingDialog() {
        if (dialogCount++ == 0) {
            showLoadingDialog();
        }
    }

    /**
     * The dialog is dismissed when the counter reaches 0; extra dismiss calls would drive it
     * negative, so it is clamped back to 0 to keep the next show call working.
     */
    protected void dismissSmartLoadingDialog() {
        if (--dialogCount <= 0) {
            dissmissLoadingDialog();
            dialogCount = Math.max(0, dialogCount);
        }
    }
}
