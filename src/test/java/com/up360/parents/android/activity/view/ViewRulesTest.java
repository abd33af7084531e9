/*
 * Checks three views on a bare activity, each test recording its callbacks into the calls list so
 * their order can be asserted. The countdown is advanced with the paused main looper's idleFor,
 * the network popup's buttons are clicked directly, and the pull list's scroll callback is called
 * by hand instead of scrolling. calls is an instance field, and JUnit makes a new instance for
 * each test, so it starts empty every time.
 */
package com.up360.parents.android.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void countDownHidesAndReportsTheEndAfterThreeSeconds() {
        MyChineseCountDownView view = new MyChineseCountDownView(activity, null);
        view.setCountDownFinishListener(() -> calls.add("finish"));
        view.start();

        // Two seconds of looper time must not finish the countdown, and one more must, which fixes
        // its end at exactly three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("finish"), calls);
        assertEquals(View.GONE, view.mParentView.getVisibility());
    }

    @Test
    public void networkPopupButtonsReachTheListener() {
        EnglishBarPopupNetworkView view = new EnglishBarPopupNetworkView(activity, null);
        view.setPopupNetworkInfoListener(new BasePopupNetworkView.PopupNetworkInfoListener() {
            @Override
            public void onRetry() {
                calls.add("retry");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        // setType(2) selects the variant whose title is checked next.
        view.setType(2);

        assertEquals("下载失败", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        view.findViewById(R.id.retry).performClick();
        view.findViewById(R.id.cancel).performClick();
        // Each button reaches its own listener method once, in click order.
        assertEquals(List.of("retry", "cancel"), calls);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnlyWhileThereIsMore() {
        PullToRefreshListViewEx list = new PullToRefreshListViewEx(activity, null);
        // An empty adapter leaves the list already at its end, so an idle scroll state counts as
        // reaching the last row.
        list.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        list.setScrollLoadEnabled(true);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("more");
            }
        });

        // SCROLL_STATE_IDLE is passed directly, as the list's scroll listener would receive it
        // when scrolling stops.
        list.onScrollStateChanged(list.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(List.of("more"), calls);

        // While a page loads, reaching the end again starts nothing.
        list.onScrollStateChanged(list.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(List.of("more"), calls);

        list.onPullUpRefreshComplete();
        // Completing the load clears the loading state first. Only then does having no more data
        // keep the third idle scroll from asking again, and the list is left not refreshing.
        list.setHasMoreData(false);
        list.onScrollStateChanged(list.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(List.of("more"), calls);
        assertFalse(list.isPullRefreshing());
    }
}
