/*
 * Checks MainActivity's bottom tab bar. It must show four radio buttons with these labels, in this
 * order, with the first tab checked at start. When logged out, tapping the last tab must leave the
 * checked tab where it was and move on to LoginActivity.
 */
package com.dorridex.lock.common;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorridex.lock.AppTestBase;
import com.dorridex.lock.R;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.me.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestBase {

    @Test
    public void opensWithFourTabsAndPersonTabAsksForLogin() {
        MainActivity main = startMain();
        RadioGroup tabs = main.findViewById(R.id.rg_bottom);
        String[] names = {"首页", "商城", "发现", "我的"};
        assertEquals(names.length, tabs.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(R.id.rb_tab_1, tabs.getCheckedRadioButtonId());

        // Tab 3 is selected first, so the assert that follows shows the tap on tab 4 did not
        // change the selection at all, rather than merely not landing on tab 4.
        main.findViewById(R.id.rb_tab_3).performClick();
        main.findViewById(R.id.rb_tab_4).performClick();
        assertEquals(R.id.rb_tab_3, tabs.getCheckedRadioButtonId());
        next(LoginActivity.class);
    }
}
