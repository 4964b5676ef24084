/*
 * Centered popup for choosing a payment method. choice holds the result for the caller once the
 * modal ends, and the end code tells confirm apart from cancel.
 */
package com.dorridex.lock.mall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.dorridex.lock.R;
import com.yzh.modaldialog.dialog.impl.PopupDialog;

public class PayMethodDialog extends PopupDialog {
    /**
     * 0 for Alipay, 1 for any other checked option, and -1 after cancel; it stays 0 if nothing is
     * checked before confirm.
     */
    public int choice = 0;
    public PayMethodDialog(@NonNull Context context) {
        super(context, R.layout.dialog_pay_selector);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreate(dialog, savedInstanceState);
        CheckableViewsRadioGroup viewsRadioGroup = dialog.findViewById(R.id.payMethodSelectRadioGroup);
        viewsRadioGroup.setOnCheckedChangeListener(new CheckableViewsRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableViewsRadioGroup group, int checkedId) {
                // Only the payViaAlipay id maps to 0; every other checked id maps to 1.
                choice = checkedId == R.id.payViaAlipay ? 0 : 1;
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the modal ends, so the -1 is already in place when the result is
                // read.
                choice = -1;
                endModal(Dialog.BUTTON_NEGATIVE);
            }
        });
        dialog.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm ends with BUTTON_POSITIVE and keeps the current choice. Cancel ends with
                // BUTTON_NEGATIVE.
                endModal(Dialog.BUTTON_POSITIVE);
            }
        });
    }
}
