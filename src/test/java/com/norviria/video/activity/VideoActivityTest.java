/*
 * Drives VideoActivity under Robolectric against an API server that setUp starts with the manager
 * token. It checks the region tabs, the per-region pages of centre lists, the filter round trip to
 * SearchActivity, and what tapping a thumbnail starts or toasts. Data arrives asynchronously and
 * list rows exist only after layout, so every helper runs the main looper (settle, idle or
 * waitFor) before it reads views. open() builds the activity and waits for tabs, page() reaches a
 * region's fragment through the pager adapter, and open(list, dealer, name) expands rows. find()
 * locates a visible label, and tap() clicks the cell around it.
 */
package com.norviria.video.activity;

import static com.norviria.video.StandIn.idle;
import static com.norviria.video.StandIn.signIn;
import static com.norviria.video.StandIn.startApi;
import static com.norviria.video.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norviria.video.R;
import com.norviria.video.data.DealerStation_data;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;
import com.norviria.video.view.video.XProportionImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import apistub.ApiServer;

/**
 * 视频页与打开摄像头：地区标签、筛选往返、缩略图点击
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Started in setUp and stopped in tearDown, once for every test.
     */
    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // The tests expect this token to yield user type 1 (see waitUser in the first test);
        // userType2HasNoFilterIcon passes a dealer token to signIn to get type 2.
        mServer = startApi("token-manager");
        // 单例 SharedUtil 跨测试保留内容：清掉上次的用户和区域
        SharedUtil shared = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
        shared.delete(ShareKey.USER_INFO);
        shared.delete(ShareKey.areaCode);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void tabsFollowOrgTreeAndPagesListCentresDealers() throws Exception {
        VideoActivity a = open();
        // 不在组织树里的西南大区被丢掉
        assertEquals("华东大区|华北大区", tabs(a));
        // The user info and the tabs load independently, so the filter icon is checked only after
        // the stored USER_INFO shows type 1.
        waitUser(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_title_bar_right_image).getVisibility());
        ExpandableListView centres = page(a, 0);
        // Each page holds only its own region's centres: this page has 2 centre groups, 杭州中心 is
        // found on page 0 and 天津中心 only on page 1.
        assertEquals(2, centres.getExpandableListAdapter().getGroupCount());
        assertNotNull(find(centres, "杭州中心"));
        assertNotNull(find(page(a, 1), "天津中心"));
        // 经销商行：在线/离线数、收藏星标
        View dealer = (View) open(centres, 0, "上海浦江店").getParent();
        // The counts sit in the same row view as the dealer name, which is why the row is reached
        // through getParent() of the name label.
        assertEquals("4", ((TextView) dealer.findViewById(R.id.dealer_onLine_tv)).getText().toString());
        assertEquals("1", ((TextView) dealer.findViewById(R.id.dealer_offLine_tv)).getText().toString());
        assertEquals(View.VISIBLE, dealer.findViewById(R.id.dealer_collection_iv).getVisibility());
        // A dealer that is not a favourite gets INVISIBLE, not GONE, so the assertion must match
        // that exact value.
        assertEquals(View.INVISIBLE, ((View) find(centres, "上海嘉定店").getParent())
                .findViewById(R.id.dealer_collection_iv).getVisibility());
        // 离线缩略图被遮住
        assertEquals(View.VISIBLE, ((View) find(centres, "维修车间").getParent())
                .findViewById(R.id.station_onLine_view).getVisibility());

        // 点标签翻页，翻页选中标签
        ViewPager pager = a.findViewById(R.id.frag_content);
        RadioGroup rg = a.findViewById(R.id.video_rg);
        // Clicking the second tab must move the pager and leave that button checked; settle lets
        // the page change and the listener callbacks run before the assertions.
        rg.getChildAt(1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) rg.getChildAt(1)).isChecked());
        // 翻页（不带动画，动画只在绘制时推进）
        pager.setCurrentItem(0, false);
        settle();
        assertTrue(((RadioButton) rg.getChildAt(0)).isChecked());
    }

    @Test
    public void userType2HasNoFilterIcon() throws Exception {
        // The dealer token is set before open(); the stored USER_INFO must then show type 2, and
        // for that type the filter icon is GONE instead of VISIBLE.
        signIn("token-dealer");
        VideoActivity a = open();
        waitUser(a, 2);
        assertEquals(View.GONE, a.findViewById(R.id.view_title_bar_right_image).getVisibility());
    }

    @Test
    public void filterResultReloadsTabs() throws Exception {
        VideoActivity a = open();
        a.findViewById(R.id.view_title_bar_right_image).performClick();
        // The icon starts SearchActivity for a result; this one request intent is reused for both
        // results simulated below, each with request code 102.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), request.getComponent().getClassName());

        // 区域选择：只剩该大区，选择被保存
        shadowOf(a).receiveResult(request, 102, result("R02", 1, "华北大区"));
        // An area ID with level 1 narrows the tabs to that one region, and both values are
        // expected in SharedUtil afterwards, the level stored as the string "1".
        waitFor(() -> "华北大区".equals(tabs(a)));
        assertEquals("R02", SharedUtil.getInstance(a).get(ShareKey.areaCode));
        assertEquals("1", SharedUtil.getInstance(a).get(ShareKey.orgLevel));

        // 经销商选择：只剩其中心，保存的区域清除
        shadowOf(a).receiveResult(request, 102, result("D010102", 0, "上海嘉定店"));
        // A dealer result (level 0) leaves only the tab of that dealer's region, with a single
        // centre group, and removes the saved areaCode.
        waitFor(() -> "华东大区".equals(tabs(a)));
        assertEquals(1, page(a, 0).getExpandableListAdapter().getGroupCount());
        assertNull(SharedUtil.getInstance(a).get(ShareKey.areaCode));
    }

    @Test
    public void thumbnailTaps() throws Exception {
        VideoActivity a = open();
        ExpandableListView centres = page(a, 0);
        open(centres, 0, "上海浦江店");
        // 服务站一组排在整个列表中间：带上点的那台在整个列表里的位置
        tap(centres, "服务站前台");
        // position is the tapped station's index in the dealer's whole stationList of 5, not its
        // index inside its own group on screen. The second station gives 1, and the third gives 2.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("D010101", ((DealerStation_data) it.getSerializableExtra("dealer")).getDealerCode());
        assertEquals(5, ((List<?>) it.getSerializableExtra("stationList")).size());
        assertEquals(1, it.getIntExtra("position", -1));
        tap(centres, "入口");
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("position", -1));

        // An offline station only shows a toast and starts nothing, so the next started activity
        // is null.
        tap(centres, "维修车间");
        assertEquals("当前设备离线，请联系管理员!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Group 0 is already expanded; dealer row 2 is opened, and a station with incomplete
        // device data shows a different toast and starts nothing.
        open(centres, 2, "上海嘉定店");
        tap(centres, "交车区");
        assertEquals("设备信息不全，请联系管理员!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void thumbnailViewMadeInCodeMeasuresNormally() {
        // 代码里创建、没有比例属性：按正常方式测量
        XProportionImageView v = new XProportionImageView(RuntimeEnvironment.getApplication());
        v.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        // Normal measuring honours the EXACTLY spec, so the height stays 90.
        assertEquals(90, v.getMeasuredHeight());
    }

    /**
     * Builds the extras expected back from SearchActivity: ID is the chosen org or dealer code,
     * LEVEL its org level (0 for a dealer in these tests), and KEY its label.
     */
    private static Intent result(String id, int level, String key) {
        return new Intent().putExtra("ID", id).putExtra("LEVEL", level).putExtra("KEY", key);
    }

    private VideoActivity open() throws Exception {
        // setup() runs the lifecycle through resume, but the tabs appear only after data arrives,
        // hence the wait for children; the extra settle lets the pager lay out its pages.
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.video_rg)).getChildCount() > 0);
        settle();
        return a;
    }

    /**
     * Joins the tab labels in order with |, so two tabs give "A|B" and no tabs give an empty
     * string.
     */
    private static String tabs(VideoActivity a) {
        StringBuilder s = new StringBuilder();
        ViewGroup rg = a.findViewById(R.id.video_rg);
        for (int i = 0; i < rg.getChildCount(); i++) {
            s.append(i > 0 ? "|" : "").append(((TextView) rg.getChildAt(i)).getText());
        }
        return s.toString();
    }

    /**
     * 第 n 个地区页的中心列表
     */
    private static ExpandableListView page(VideoActivity a, int n) {
        // settle runs first so the pager has created its pages; the cast expects every page to be
        // a VideoFragment whose view already exists.
        settle();
        VideoFragment f = (VideoFragment) ((ViewPager) a.findViewById(R.id.frag_content)).getAdapter()
                .instantiateItem((ViewGroup) a.findViewById(R.id.frag_content), n);
        return f.getView().findViewById(R.id.video_expandableListView);
    }

    /**
     * 展开第一个中心和其中第 dealer 个经销商（名为 name），返回名称所在的 TextView
     */
    private static View open(ExpandableListView centres, int dealer, String name) {
        // Both levels must be expanded: group 0 of the outer list is a centre, and its child row
        // holds a nested ExpandableListView of dealers. Each expansion is followed by settle so
        // that the new rows are laid out before the next lookup.
        centres.expandGroup(0);
        settle();
        ((ExpandableListView) centres.findViewById(R.id.expand_group_item)).expandGroup(dealer);
        settle();
        // find matches only shown TextViews, so a name inside a collapsed dealer yields null.
        return find(centres, name);
    }

    /**
     * 点文字所在的缩略图格子
     */
    private static void tap(View root, String name) {
        ((View) find(root, name).getParent()).performClick();
        idle();
    }

    private static void waitUser(VideoActivity a, int type) throws Exception {
        // USER_INFO is stored as JSON text; String.valueOf turns a missing value into "null", so
        // the wait keeps polling until the type field appears.
        waitFor(() -> String.valueOf(SharedUtil.getInstance(a).get(ShareKey.USER_INFO)).contains("\"type\":" + type));
    }

    /**
     * 主线程走半秒：布局、翻页动画
     */
    private static void settle() {
        // Advances the main looper's clock by 500 ms and runs everything posted up to then,
        // including delayed messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * 在 root 下找文字为 text 的可见 TextView
     */
    private static View find(View root, String text) {
        // Searches depth-first and returns the first match in child order; isShown requires the
        // view and all its ancestors to be VISIBLE, so text in hidden rows is skipped.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
