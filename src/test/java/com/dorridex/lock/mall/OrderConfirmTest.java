/*
 * Fills in the order confirmation form opened from the mall tab and checks how its total changes.
 * A forced-install district adds its fee and keeps the install switch on. The added-fee switch
 * raises the total and a completed share lowers it. HTTP errors on service calls leave the form
 * usable. An order that neither payment method completes stays unpaid in the order list. Every
 * dialog is answered through press(), armed before the tap that opens it.
 */
package com.dorridex.lock.mall;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.dorridex.lock.R;
import com.dorridex.lock.mall.activity.OrderConfirmActivity;
import com.dorridex.lock.me.order.OrderListActivity;
import com.dorridex.lock.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderConfirmTest extends ShopTestBase {

    @Test
    public void forcedInstallDistrictAddsItsFeeAndStaysOn() {
        OrderConfirmActivity form = openOrderForm();
        pickDistrict(form);
        assertEquals("广东省 深圳市 南山区", text(form, R.id.districtTextView));
        // Picking the district raises ¥1999.00 to ¥2099.00, an install fee of 100.
        waitUntil(() -> text(form, R.id.price).equals("¥2099.00"));

        SwitchView install = form.findViewById(R.id.installCheckBox);
        // The switch stays on, but a toast says this area requires install and the price stays
        // ¥2099.00.
        install.performClick();
        assertTrue(install.isOpened());
        assertEquals("您所在区域为强制安装区域!", ShadowToast.getTextOfLatestToast());
        assertEquals("¥2099.00", text(form, R.id.price));

        // press() must be called before the tap that opens the modal, since the tap does not
        // return while it shows; pressed then holds that dialog.
        press(R.id.cancel);
        form.findViewById(R.id.installFeelayout).performClick();
        waitUntil(() -> pressed != null);
        // The sheet's first tab names the self-install area.
        assertEquals("自行安装区域", ((TabLayout) pressed.findViewById(R.id.tab)).getTabAt(0).getText());
    }

    @Test
    public void addedFeeSwitchAndCompletedShareChangeTotal() {
        OrderConfirmActivity form = openOrderForm();
        form.findViewById(R.id.addFeeCheckBox).performClick();
        // The added-fee switch adds 99: ¥1999.00 becomes ¥2098.00.
        assertEquals("¥2098.00", text(form, R.id.price));
        press(R.id.confirmBtn);
        form.findViewById(R.id.addFeeDescLayout).performClick();
        waitUntil(() -> pressed != null);
        assertTrue(((TextView) pressed.findViewById(R.id.contentTextView)).getText().toString().contains("增值服务"));

        press(R.id.shareToWx);
        form.findViewById(R.id.clickToShareTextView).performClick();
        // The completed share takes 20 off: ¥2098.00 minus 20 is ¥2078.00, and the discount line
        // reads -¥20.00.
        waitUntil(() -> text(form, R.id.price).equals("¥2078.00"));
        assertEquals("-¥20.00", text(form, R.id.discountTextView));
    }

    @Test
    public void serviceAndInfoCallsThatGetAnHttpErrorLeaveTheFormUsable() throws Exception {
        OrderConfirmActivity form = openOrderForm();
        // After brokenServer() each call gets an HTTP error; the customer-service call must still
        // close its loading dialog, and the added-fee description must toast its failure.
        brokenServer();
        form.findViewById(R.id.tv_right).performClick(); // 客服
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.addFeeDescLayout).performClick();
        waitUntil(() -> "获取增值服务说明失败, 请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void submittedOrderEndsUnpaidWithEitherPayMethodAndWaitsToBePaid() {
        login("13800138101");
        OrderConfirmActivity form = openOrderForm();
        pickDistrict(form);
        ((EditText) form.findViewById(R.id.userTextView)).setText("张三");
        ((EditText) form.findViewById(R.id.addressTextView)).setText("科技园1号");
        ((EditText) form.findViewById(R.id.mobileTextView)).setText("1380013810");
        // A ten-digit mobile number is refused with a toast before any order is sent.
        form.findViewById(R.id.operateButton).performClick();
        assertEquals("请您填写11位的手机号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mobileTextView)).setText("13800138101");
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced button take clicks again

        // Alipay is already checked in the payment dialog, so only confirm is pressed; the payment
        // ends failed or cancelled, as the toast shows.
        press(R.id.confirmBtn); // 支付宝, checked first
        form.findViewById(R.id.operateButton).performClick();
        waitUntil(() -> "购买失败或取消".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // This time WeChat Pay is chosen before confirming; WXPayEntryActivity is started and
        // gives the same failure toast.
        press(R.id.payViaWechat, R.id.confirmBtn);
        form.findViewById(R.id.operateButton).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(WXPayEntryActivity.class);
        assertEquals("购买失败或取消", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra(OrderListActivity.ORDER_TYPE, 0);
        RecyclerView list = build(OrderListActivity.class, intent).get().findViewById(R.id.orderRecyclerView);
        // Each attempt placed one order, so the list of type 0 must show two rows, both with the
        // unpaid label.
        for (int i = 0; i < 2; i++) {
            assertEquals("待付款", ((TextView) row(list, i).findViewById(R.id.operateType)).getText().toString());
        }
    }
}
