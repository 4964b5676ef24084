/*
 * Drives the third tab's news list, a RecyclerView with a BaseQuickAdapter that loads pages on
 * scroll. The first load fills the adapter with ten items. Scrolling to the last one loads a
 * second page that brings it to twelve. Tapping the twelfth row starts an ACTION_VIEW intent whose
 * data is NEWS_URL followed by 12.
 */
package com.dorridex.lock.find;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorridex.lock.AppTestBase;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindFragmentTest extends AppTestBase {

    @Test
    public void listsNewsPageByPageAndOpensOne() throws InterruptedException {
        MainActivity main = startMain();
        main.findViewById(R.id.rb_tab_3).performClick();
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("tag3").getView();
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 10);
        Thread.sleep(200); // page 1 fills the screen: no page 2 before the end is reached
        // Idling the main looper after the pause runs any load-more callback queued meanwhile, so
        // the count of ten afterwards proves no second page was requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, adapter.getData().size());

        list.scrollToPosition(9);
        waitUntil(() -> adapter.getData().size() == 12);
        list.scrollToPosition(11);
        // The holder for position 11 exists only once the list has laid out after the scroll, so
        // the click waits for it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(11) != null);
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Constants.NEWS_URL + "12", view.getDataString());
    }
}
