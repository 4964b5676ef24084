/*
 * Copies views from a MallFragment's inflated layout into the fragment's fields and routes clicks
 * on the buy view to the fragment's buyMe method. The constructor runs once the layout exists and
 * fails fast if any view is missing or has an unexpected type. unbind undoes every assignment and
 * works only once, because it clears its own target reference.
 */
package com.dorridex.lock.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.lock.R;
import com.dorridex.lock.mall.widgets.MyScrollView;
import com.dorridex.lock.mall.widgets.PullUpToLoadMore;

public class MallFragment_ViewBinding implements Unbinder {
    private MallFragment target;

    /**
     * Kept so unbind can detach the click listener; the fragment itself holds no field for this
     * view.
     */
    private View viewBuyMe;

    @UiThread
    public MallFragment_ViewBinding(final MallFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text labels the field in the exception raised when the id is absent from the
        // layout or the view has another type.
        target.ptlm = Utils.findRequiredViewAsType(source, R.id.ptlm, "field 'ptlm'", PullUpToLoadMore.class);
        target.advertsImgView = Utils.findRequiredViewAsType(source, R.id.advertsImgView, "field 'advertsImgView'", ImageView.class);
        target.pullTipsTextView = Utils.findRequiredViewAsType(source, R.id.pullTipsTextView, "field 'pullTipsTextView'", TextView.class);
        target.topScrollView = Utils.findRequiredViewAsType(source, R.id.topScrollView, "field 'topScrollView'", MyScrollView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.buyMeView, "method 'buyMe'");
        viewBuyMe = view;
        // The debouncing listener suppresses rapid repeat taps, so a fast double tap triggers
        // buyMe once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyMe();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MallFragment target = this.target;
        // A second unbind call arrives after target was set to null and lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptlm = null;
        target.advertsImgView = null;
        target.pullTipsTextView = null;
        target.topScrollView = null;
        target.priceTextView = null;
        target.webView = null;

        // The anonymous listener captures target, so removing it drops the view's reference to the
        // fragment.
        viewBuyMe.setOnClickListener(null);
        viewBuyMe = null;
    }
}
