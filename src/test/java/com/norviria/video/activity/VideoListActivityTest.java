/*
 * Drives VideoListActivity under Robolectric. setUp starts the API with the manager token, builds
 * the activity, clears any saved areaCode, and waits until the list has an adapter and the filter
 * icon is visible. The tests read the pull-to-refresh view's inner ExpandableListView, click group
 * rows as a user would, return filter results to the activity and pull down to refresh. Every load
 * installs a new adapter, so adapters are compared before and after to tell whether a reload
 * happened. layout() measures the whole window at 480x4000 so all rows exist as child views before
 * they are read.
 */
package com.norviria.video.activity;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.norviria.video.StandIn.idle;
import static com.norviria.video.StandIn.startApi;
import static com.norviria.video.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norviria.video.R;
import com.norviria.video.data.DealerStationList_data;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;
import com.norviria.video.view.pullToRefresh.PullToRefreshExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

/**
 * 经销商列表页：按大区分组、一次展开一个、筛选返回、下拉刷新
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    private ApiServer mServer;
    private VideoListActivity mActivity;
    private PullToRefreshExpandableListView mPull;

    @Before
    public void setUp() throws Exception {
        mServer = startApi("token-manager");
        mActivity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        SharedUtil.getInstance(mActivity).delete(ShareKey.areaCode);
        mPull = mActivity.findViewById(R.id.video_expandableListView);
        // The adapter and the filter icon depend on separate responses, so the wait covers both.
        waitFor(() -> list().getExpandableListAdapter() != null
                && mActivity.findViewById(R.id.view_title_bar_right_image).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void regionsOneOpenAtATimeWithDealersAndThumbnails() throws Exception {
        // All three regions appear here, unlike the tabs in VideoActivityTest, which drop the
        // region that is not in the org tree.
        assertEquals("华东大区|华北大区|西南大区", groups());
        clickGroup(list(), 0);
        View region = childOf(list(), 0);
        // Each visible TextView adds its text and a |; every dealer contributes its name, online
        // count and offline count, e.g. 4 online and 1 offline for the first dealer.
        assertEquals("上海浦江店|4|1|闵行服务站|1|1|上海嘉定店|2|1|杭州西湖店|2|0|", texts(region));
        // 经销商展开后显示照片：16:9 三张，9:16 两张
        ExpandableListView dealers = region.findViewById(R.id.expand_group_item);
        clickGroup(dealers, 0);
        View pics = childOf(dealers, 0);
        assertEquals(3, ((ViewGroup) pics.findViewById(R.id.station_pic_169_rv)).getChildCount());
        assertEquals(2, ((ViewGroup) pics.findViewById(R.id.station_pic_916_rv)).getChildCount());

        clickGroup(list(), 1);
        // Opening the second region collapses the first, so only one region is open at a time.
        assertFalse(list().isGroupExpanded(0));
        assertTrue(texts(childOf(list(), 1)).startsWith("北京朝阳店|"));
    }

    @Test
    public void filterResultAndPullToRefresh() throws Exception {
        SharedUtil shared = SharedUtil.getInstance(mActivity);
        mActivity.findViewById(R.id.view_title_bar_right_image).performClick();
        Intent search = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        // 选了区域：按区域加载并保存，下拉刷新仍按该区域
        choose(search, "C0201", 2, "北京中心");
        assertEquals("华北大区", groups());
        assertEquals("C0201", shared.get(ShareKey.areaCode));
        assertEquals("2", shared.get(ShareKey.orgLevel));
        // assertNotSame shows the refresh installed a new adapter, and the dealers under the
        // clicked group show it still loaded only the saved area.
        assertNotSame(pull(), list().getExpandableListAdapter());
        clickGroup(list(), 0);
        assertEquals("北京朝阳店|2|1|顺义服务站|0|1|", texts(childOf(list(), 0)));

        // 按名称搜索：清掉保存的区域，下拉刷新回到全部
        choose(search, "", 0, "杭州");
        assertEquals("华东大区", groups());
        assertNull(shared.get(ShareKey.areaCode));
        assertNull(shared.get(ShareKey.orgLevel));
        assertNotSame(pull(), list().getExpandableListAdapter());
        // After this refresh all three regions are back, because the name search cleared areaCode
        // and orgLevel.
        assertEquals("华东大区|华北大区|西南大区", groups());

        // 出错：列表保留，刷新停止
        mServer.stop();
        // With the server stopped the request fails; pull still returns once scrollY is back to 0,
        // and the adapter from before the pull stays in place.
        assertSame(pull(), list().getExpandableListAdapter());
    }

    /**
     * Delivers a SearchActivity result with request code 102, then waits until a different adapter
     * is installed, which marks the reload as finished.
     */
    private void choose(Intent intent, String id, int level, String key) throws Exception {
        ExpandableListAdapter before = list().getExpandableListAdapter();
        shadowOf(mActivity).receiveResult(intent, 102,
                new Intent().putExtra("ID", id).putExtra("LEVEL", level).putExtra("KEY", key));
        waitFor(() -> list().getExpandableListAdapter() != before);
    }

    // 在列表顶部下拉过头部高度后松开，等刷新结束；返回之前的列表
    private ExpandableListAdapter pull() throws Exception {
        ExpandableListAdapter before = list().getExpandableListAdapter();
        // The list is laid out first so the gesture starts with the list at its top.
        layout();
        // The gesture is a down at y 20, moves to 40 and then 400, and an up at 400, spaced 50 ms
        // apart. The 380 px drag passes the header height, scrollY below 0 proves the header was
        // pulled out, and scrollY back at 0 marks the end of the refresh.
        int[] ys = {20, 40, 400, 400};
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            mPull.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, 100, ys[i], 0));
        }
        assertTrue(mPull.getScrollY() < 0);
        waitFor(() -> mPull.getScrollY() == 0);
        return before;
    }

    private ExpandableListView list() {
        return mPull.getRefreshableView();
    }

    private String groups() {
        ExpandableListAdapter a = list().getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getGroupCount(); i++) {
            sb.append(i > 0 ? "|" : "").append(((DealerStationList_data) a.getGroup(i)).getRegion());
        }
        return sb.toString();
    }

    // 像用户一样点分组行
    private void clickGroup(ExpandableListView lv, int group) {
        layout();
        // Converts the group to a flat position and clicks the on-screen row there, which goes
        // through the list's own group click handling, unlike expandGroup. The child index is flat
        // minus the first visible position, so flat 3 with first visible 0 is child 3.
        int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        lv.performItemClick(lv.getChildAt(flat - lv.getFirstVisiblePosition()), flat, lv.getItemIdAtPosition(flat));
        layout();
    }

    private View childOf(ExpandableListView lv, int group) {
        // Returns the first child row of the group, which must already be expanded; the nested
        // dealer list and the picture views both live in that one row.
        int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        return lv.getChildAt(flat - lv.getFirstVisiblePosition());
    }

    // 显示着的文字
    private static String texts(View v) {
        // A TextView contributes its text plus | only if its own visibility is VISIBLE; ancestors
        // are not checked here, unlike isShown.
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private void layout() {
        View decor = mActivity.getWindow().getDecorView();
        // A 4000 px tall window keeps every expanded row on screen, so getChildAt finds rows that
        // a normal screen height would leave without views.
        decor.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        decor.layout(0, 0, 480, 4000);
        idle();
    }
}
