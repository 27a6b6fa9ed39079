/*
 * Runs SearchActivity under Robolectric. Each test opens a fresh activity with open(), which waits
 * until the first-level grid has items, and then taps items by their text in the four level grids.
 * The tests check the path text and which levels are visible. They also check that the page
 * finishes with result 102 and ID, LEVEL and KEY extras, and which codes are kept in SharedUtil.
 * Adapter views only create children after measure and layout, so layout() forces a fixed 720×1280
 * pass before lookups. setUp stores a user and deletes the four saved level keys, so the first
 * open restores nothing.
 */
package com.norviria.video.activity;

import static com.norviria.video.StandIn.idle;
import static com.norviria.video.StandIn.startApi;
import static com.norviria.video.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norviria.video.R;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

/**
 * 筛选页：区域选择返回和恢复、四级路径规则、关键字搜索、收藏和最近访问
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Started per test and stopped in tearDown.
     */
    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = startApi("token-manager");
        SharedUtil shared = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
        // 视频页保存的登录用户
        shared.put(ShareKey.USER_INFO, "{\"id\":1,\"type\":1}");
        // Clears the four saved codes so a choice from another test is not restored.
        shared.delete(ShareKey.big_district_video);
        shared.delete(ShareKey.centre_district_video);
        shared.delete(ShareKey.district_video);
        shared.delete(ShareKey.service_station_video);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void pickerChoiceReturnsAndIsRestored() throws Exception {
        SearchActivity a = open();
        tap(a, R.id.activity_search_big_district, "华东大区");
        tap(a, R.id.activity_search_centre_district, "上海中心");
        tap(a, R.id.activity_search_district, "上海浦江店");
        // The path joins the chosen levels with a vertical bar, in level order.
        assertEquals("华东大区|上海中心|上海浦江店", present(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_search_service_station_ll).getVisibility());
        a.findViewById(R.id.activity_search_confirm).performClick();
        // Three levels chosen: the result carries the store code, LEVEL 3 and the last chosen name
        // as KEY.
        assertResult(a, "D010101", 3, "上海浦江店");
        // Confirm also saves the big-district code, which the next open restores from.
        assertEquals("R01", SharedUtil.getInstance(a).get(ShareKey.big_district_video));

        // 再次打开：恢复上次的选择，直接确定返回同样的结果
        a = open();
        assertEquals("华东大区|上海中心|上海浦江店", present(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_search_district_ll).getVisibility());
        a.findViewById(R.id.activity_search_confirm).performClick();
        assertResult(a, "D010101", 3, "上海浦江店");

        // 重置后确定：空条件，保存的编码清除
        a = open();
        a.findViewById(R.id.activity_search_reset).performClick();
        assertEquals("", present(a));
        a.findViewById(R.id.activity_search_confirm).performClick();
        // After reset the result has an empty ID and KEY, LEVEL 0, and the saved code is removed.
        assertResult(a, "", 0, "");
        assertNull(SharedUtil.getInstance(a).get(ShareKey.big_district_video));
    }

    @Test
    public void pathRules() throws Exception {
        SearchActivity a = open();
        tap(a, R.id.activity_search_big_district, "华东大区");
        tap(a, R.id.activity_search_centre_district, "上海中心");
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_search_district_ll).getVisibility());

        // 换一个大区：下面各级的选择作废，中心换成新大区的
        tap(a, R.id.activity_search_big_district, "华北大区");
        assertEquals("华北大区", present(a));
        assertEquals(View.GONE, a.findViewById(R.id.activity_search_district_ll).getVisibility());
        // Layout again before searching, so the centre grid's children reflect the new big
        // district.
        layout(a);
        assertNull(find(a.findViewById(R.id.activity_search_centre_district), R.id.item_district_search_tv, "上海中心"));

        tap(a, R.id.activity_search_centre_district, "北京中心");
        tap(a, R.id.activity_search_district, "北京朝阳店");
        tap(a, R.id.activity_search_service_station, "顺义服务站");
        assertEquals("华北大区|北京中心|北京朝阳店|顺义服务站", present(a));

        // 取消中心：下面两级隐藏，路径只剩大区
        tap(a, R.id.activity_search_centre_district, "北京中心");
        assertEquals("华北大区", present(a));
        assertEquals(View.GONE, a.findViewById(R.id.activity_search_district_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.activity_search_service_station_ll).getVisibility());

        // 取消大区：只剩第一级
        tap(a, R.id.activity_search_big_district, "华北大区");
        assertEquals("", present(a));
        assertEquals(View.GONE, a.findViewById(R.id.activity_search_centre_district_ll).getVisibility());

        tap(a, R.id.activity_search_big_district, "华北大区");
        a.findViewById(R.id.activity_search_confirm).performClick();
        // A single big district returns its own code with LEVEL 1.
        assertResult(a, "R02", 1, "华北大区");
    }

    @Test
    public void choiceWithoutChildrenHidesNextLevel() throws Exception {
        SearchActivity a = open();
        // 有中心的大区之后选没有中心的大区：中心一级隐藏
        tap(a, R.id.activity_search_big_district, "华东大区");
        tap(a, R.id.activity_search_big_district, "华南大区");
        assertEquals("华南大区", present(a));
        // A big district without centres leaves no visible centre level, even after one that had
        // centres.
        assertEquals(View.GONE, a.findViewById(R.id.activity_search_centre_district_ll).getVisibility());

        // 有专营店的中心之后选没有专营店的中心：专营店一级隐藏
        tap(a, R.id.activity_search_big_district, "华东大区");
        tap(a, R.id.activity_search_centre_district, "上海中心");
        tap(a, R.id.activity_search_centre_district, "南京中心");
        assertEquals("华东大区|南京中心", present(a));
        assertEquals(View.GONE, a.findViewById(R.id.activity_search_district_ll).getVisibility());
    }

    @Test
    public void keywordSearchReturnsDealerCode() throws Exception {
        final SearchActivity a = open();
        ((EditText) a.findViewById(R.id.activity_search_et)).setText("上海");
        a.findViewById(R.id.activity_search_search).performClick();
        final View list = a.findViewById(R.id.activity_search_key_lv);
        // Search results arrive later, so the test waits for the list to become visible and then
        // lays it out.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        layout(a);
        // 有效的上海经销商，停用的松江店不在结果中
        assertEquals(3, ((ViewGroup) list).getChildCount());
        assertNull(find(list, R.id.item_kay_search_tv, "上海松江汽车销售服务有限公司"));
        find(list, R.id.item_kay_search_tv, "上海嘉定汽车销售服务有限公司").performClick();
        assertTrue(a.isFinishing());
        // A keyword hit finishes with result 102 and the dealer code in ID.
        assertEquals(102, shadowOf(a).getResultCode());
        assertEquals("D010102", shadowOf(a).getResultIntent().getStringExtra("ID"));
    }

    @Test
    public void favouriteAndVisitReturnDealerCode() throws Exception {
        SearchActivity a = open();
        // The favourites and recent-visit lists fill later; waitMarks waits for them before
        // tapping.
        waitMarks(a);
        find(a.findViewById(R.id.activity_search_collect_rlv), R.id.item_search_tv, "上海浦江店").performClick();
        assertTrue(a.isFinishing());
        assertEquals(102, shadowOf(a).getResultCode());
        assertEquals("D010101", shadowOf(a).getResultIntent().getStringExtra("ID"));

        a = open();
        waitMarks(a);
        find(a.findViewById(R.id.activity_search_visit_rlv), R.id.item_search_tv, "北京朝阳店").performClick();
        // The recent-visit list returns its entry's code the same way as favourites.
        assertEquals("D020101", shadowOf(a).getResultIntent().getStringExtra("ID"));

        // 标题栏左侧文字关闭页面
        a = open();
        a.findViewById(R.id.view_title_bar_left_text).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * 打开筛选页并等组织树填入第一级
     */
    private SearchActivity open() throws Exception {
        // setup() runs the lifecycle through to resumed.
        final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final GridView grid = a.findViewById(R.id.activity_search_big_district);
        // Waits until the first-level grid's adapter has at least one item.
        waitFor(() -> grid.getAdapter().getCount() > 0);
        return a;
    }

    private void waitMarks(final SearchActivity a) throws Exception {
        // The visit section becoming visible is the signal that both lists are ready.
        waitFor(() -> a.findViewById(R.id.activity_search_visit_ll).getVisibility() == View.VISIBLE);
        layout(a);
    }

    /**
     * 点某一级中名为 name 的选项
     */
    private static void tap(SearchActivity a, int gridId, String name) {
        layout(a);
        View item = find(a.findViewById(gridId), R.id.item_district_search_tv, name);
        // The name is the failure message, so a missing item names itself.
        assertNotNull(name, item);
        item.performClick();
        idle();
    }

    private static String present(SearchActivity a) {
        return ((TextView) a.findViewById(R.id.activity_search_present_tv)).getText().toString();
    }

    private static void assertResult(SearchActivity a, String id, int level, String key) {
        assertTrue(a.isFinishing());
        assertEquals(102, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(id, data.getStringExtra("ID"));
        // The default −1 tells a missing LEVEL apart from a real 0.
        assertEquals(level, data.getIntExtra("LEVEL", -1));
        assertEquals(key, data.getStringExtra("KEY"));
    }

    /**
     * 按固定大小测量布局，列表生成子项
     */
    private static void layout(SearchActivity a) {
        idle();
        View decor = a.getWindow().getDecorView();
        // EXACTLY specs fix the size, so every pass gives the same layout.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /**
     * 在 root 下找 id 为 id、文字为 text 的 TextView
     */
    private static View find(View root, int id, String text) {
        // Needs both the id and the exact text; the search is depth-first and returns the first
        // match.
        if (root.getId() == id && root instanceof TextView
                && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
