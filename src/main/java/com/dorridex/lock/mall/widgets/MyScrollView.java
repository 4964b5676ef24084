package com.dorridex.lock.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The top part of the goods page. Once it can't scroll further down, PullUpToLoadMore takes the
 * pull and brings the details below into view.
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }
}
