/*
 * Makes the checkable direct children of a LinearLayout act as one radio group. After inflation,
 * each checkable child gets a click listener that calls check with that child's id. check is the
 * single place where the checked state changes and the listener is told. The other members all
 * work through check or getCheckedIndex.
 */
package com.dorridex.lock.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A layout whose checkable children behave as one radio group: checking one unchecks the others.
 */
public class CheckableViewsRadioGroup extends LinearLayout implements ICheckableRadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableViewsRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    public CheckableViewsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the direct children present when inflation finishes get a listener. A checkable
        // view added later takes no part in the clicks.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Checkable) {
                getChildAt(i).setOnClickListener(v -> check(v.getId()));
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void check(int id) {
        // A child is checked exactly when its id equals the id passed in, so children that share
        // an id are checked together, and an id that no child has unchecks all of them.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Checkable) {
                ((Checkable) getChildAt(i)).setChecked(getChildAt(i).getId() == id);
            }
        }
        // The listener is told on every call, even when the checked child did not change and when
        // clearCheck passes View.NO_ID.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    @Override
    public void checkByIndex(int i) {
        // The index counts all children, checkable or not. getChildAt returns null for an index
        // out of range, and the call then throws.
        check(getChildAt(i).getId());
    }

    @Override
    public void clearCheck() {
        check(View.NO_ID);
    }

    @Override
    public int getCheckedId() {
        int index = getCheckedIndex();
        return index == -1 ? View.NO_ID : getChildAt(index).getId();
    }

    @Override
    public int getCheckedIndex() {
        // Returns the first checked child, so if several are checked only the lowest index counts.
        // Returns -1 when none is checked.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Checkable && ((Checkable) getChildAt(i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }
}
