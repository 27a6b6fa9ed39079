/*
 * Checks rules of the shared framework under Robolectric: pager adapters with and without looping,
 * the list adapter's last-data callback, inflating a view unit from the application context, and
 * the date and duration formats of MyTimes.
 */
package com.norviria.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.norviria.framework.AbsAdapter.AbsAdapterPager;
import com.norviria.framework.AbsAdapter.AbsPagerAdapter;
import com.norviria.framework.AbsAdapter.pagerAdapter.ViewPagerPoint_View;
import com.norviria.framework.AbsListener.AbsAddDataListener;
import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.framework.times.MyTimes;
import com.norviria.video.R;
import com.norviria.video.adapter.districtsearch.DistrictSearch_Adapter;
import com.norviria.video.data.DistrictSearch_data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 共用框架：适配器、视图单元和时间工具的规则
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * A minimal pager adapter with empty bind and click methods, so only the base class behaviour
     * is tested.
     */
    private static class Pager extends AbsPagerAdapter<DistrictSearch_data, ViewPagerPoint_View, AbsListenerTag> {
        Pager(Activity activity, ViewPager pager) {
            super(activity, pager);
        }

        @Override
        public ViewPagerPoint_View getItemView() {
            return new ViewPagerPoint_View(getActivity());
        }

        @Override
        protected void setViewData(ViewPagerPoint_View mView, DistrictSearch_data DateBean, int position) {
        }

        @Override
        protected void setOnClick(ViewPagerPoint_View mView, DistrictSearch_data DateBean, int position) {
        }
    }

    /**
     * Blank items. Only the count matters to these tests.
     */
    private static List<DistrictSearch_data> items(int count) {
        List<DistrictSearch_data> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new DistrictSearch_data());
        }
        return list;
    }

    @Test
    public void pagerAdapters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 不循环：第一项和最后一项都是真实的页，滑到两头不跳走
        ViewPager pager = new ViewPager(activity);
        Pager adapter = new Pager(activity, pager);
        pager.setAdapter(adapter);
        adapter.setList(items(4));
        assertEquals(0, pager.getCurrentItem());
        // A small scroll offset at page 0 must leave the current item at 0.
        adapter.onPageScrolled(0, 0.05f, 0);
        assertEquals(0, pager.getCurrentItem());

        // 没有 ViewPager 时自动轮播不会运行
        Pager noPager = new Pager(activity, null);
        // The two flags ask for looping and auto-advance, which are then started with no ViewPager
        // attached.
        noPager.setList(items(3), true, true);
        noPager.onResume();
        // Runs four seconds of main-looper tasks. The test passes only if no auto-advance task
        // throws or changes anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // 循环模式下还没有数据：没有页
        AbsAdapterPager<String> cycle = new AbsAdapterPager<String>(activity, new ArrayList<String>(), true) {
            @Override
            protected View itemViewConvertView(String view) {
                return new View(getContext());
            }

            @Override
            protected void onPageCurrent(int position) {
            }
        };
        assertEquals(0, cycle.getCount());
    }

    @Test
    public void listAdapterReportsLastDataAgainAfterSetList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DistrictSearch_Adapter adapter = new DistrictSearch_Adapter(activity);
        // A one-element array, so the anonymous listener can increment a counter the test can
        // read.
        final int[] lastData = {0};
        adapter.setAddDataListener(new AbsAddDataListener() {
            @Override
            public void onAddData(int page) {
            }

            @Override
            public void onLastData() {
                lastData[0]++;
            }
        });
        FrameLayout parent = new FrameLayout(activity);
        adapter.setList(items(1));
        // Showing the last position fires onLastData. After setList with two items, position 0
        // fires it again, giving a total of 2.
        adapter.getView(0, null, parent);
        adapter.setList(items(2));
        adapter.getView(0, null, parent);
        assertEquals(2, lastData[0]);
    }

    @Test
    public void viewWithApplicationContextInflates() {
        // The application context is used, not an activity, so inflating must not depend on an
        // activity context.
        Context app = RuntimeEnvironment.getApplication();
        AbsView<AbsListenerTag, String> view = new AbsView<AbsListenerTag, String>(app) {
            @Override
            protected int getConvertViewId() {
                return R.layout.item_district_search;
            }

            @Override
            protected void onInitView() {
            }

            @Override
            public void onFormatView() {
            }

            @Override
            protected void onClickView() {
            }

            @Override
            public void onClick(View v) {
            }
        };
        assertNotNull(view.getConvertView());
    }

    @Test
    public void timeFormats() {
        // 闰年 2 月 28 日的下一天是 29 日
        Calendar c = Calendar.getInstance();
        // set keeps the current time of day; getFormatTime gives the next day, so the 2024 leap
        // year gives the 29th and 2023 gives 1 March.
        c.set(2024, Calendar.FEBRUARY, 28);
        assertEquals("2024-02-29", MyTimes.getFormatTime(c));
        c.set(2023, Calendar.FEBRUARY, 28);
        assertEquals("2023-03-01", MyTimes.getFormatTime(c));

        // 整小时、整分钟
        assertEquals(Arrays.asList("01:00:00", "00:01:00"),
                Arrays.asList(MyTimes.getDateTimeBySecond(3600), MyTimes.getDateTimeBySecond(60)));
        // The same 3600 seconds given as a string gives the same text.
        assertEquals("01:00:00", MyTimes.getHHMMSS("3600"));

        // 不是年-月-日的字符串不抛异常
        assertEquals("", MyTimes.dataStringFormat("2024/05/01", "yyyy年MM月dd日"));
        assertEquals("2024年05月01日", MyTimes.dataStringFormat("2024-05-01", "yyyy年MM月dd日"));
    }
}
