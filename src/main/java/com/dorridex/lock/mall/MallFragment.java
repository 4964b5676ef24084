/*
 * Product page for one fixed item: each view creation fetches the goods details, keeps the parsed
 * bean and fills in the image, price and HTML description; buyMe hands that bean to the
 * order-confirmation screen. The bean outlives the views, so buyMe works only after a fetch has
 * succeeded, and rendering is skipped when the reply lands after the views are unbound.
 */
package com.dorridex.lock.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dorridex.lock.R;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.mall.activity.OrderConfirmActivity;
import com.dorridex.lock.mall.entity.beans.GoodDetailsBean;
import com.dorridex.lock.mall.entity.response.GoodDetailsBeanResponse;
import com.dorridex.lock.mall.widgets.MyScrollView;
import com.dorridex.lock.mall.widgets.PullUpToLoadMore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商城: the goods on top, its description pulled up below; 立即购买 opens the order form.
 * The views are bound by the given MallFragment_ViewBinding.
 */
public class MallFragment extends Fragment {

    /**
     * The single product this page requests, sent to getGoodsInfo as a string id.
     */
    private static final String GOODS_ID = "1";

    PullUpToLoadMore ptlm;
    ImageView advertsImgView;
    TextView pullTipsTextView;
    MyScrollView topScrollView;
    TextView priceTextView;
    WebView webView;
    Unbinder unbinder;

    /**
     * Stays null until a fetch succeeds; buyMe checks it before starting an order.
     */
    private GoodDetailsBean goodDetailsBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        unbinder = ButterKnife.bind(this, view);
        getGoodsInfo();
        return view;
    }

    private void getGoodsInfo() {
        HttpUtils.getHttpApi().getGoodsInfo(GOODS_ID).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                GoodDetailsBeanResponse goodDetailsBeanResponse = new GoodDetailsBeanResponse();
                goodDetailsBeanResponse.parse(response.body());
                // Needs both the success flag and a parsed bean; otherwise the server message is
                // appended to the failure toast.
                if (goodDetailsBeanResponse.success == 1 && goodDetailsBeanResponse.data != null) {
                    goodDetailsBean = goodDetailsBeanResponse.data;
                    setUpGoodsInfo();
                } else {
                    Toast.makeText(getContext(), "商品信息获取失败:" + goodDetailsBeanResponse.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getContext(), "商品信息获取失败:" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setUpGoodsInfo() {
        // priceTextView is null after unbind, so a reply that lands after onDestroyView only
        // stores goodDetailsBean.
        if (priceTextView == null) {
            return;
        }
        Glide.with(this).load(goodDetailsBean.getAdverts_img()).placeholder(R.drawable.ssdk_oks_classic_telegram).dontAnimate().into(advertsImgView);
        // Two decimals after the ¥ sign: a price of 99.5 shows as ¥99.50.
        priceTextView.setText(String.format("¥%.2f", goodDetailsBean.getPrice()));
        // The description is an HTML string, loaded with no base URL and read as UTF-8.
        webView.loadDataWithBaseURL(null, goodDetailsBean.getGoods_desc(), "text/html", "utf-8", null);
    }

    void buyMe() {
        if (goodDetailsBean == null) {
            Toast.makeText(getContext(), "正在获取商品信息, 请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
        // The bean travels as an intent extra, which putExtra accepts only as Serializable or
        // Parcelable.
        intent.putExtra(OrderConfirmActivity.GOODS_BEAN_KEY, goodDetailsBean);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
