/*
 * Runs PlayVideoActivity under Robolectric and checks playback, the calendar picker, capture and
 * full-screen modes against a local ApiServer. Each test calls open(), which fills mController and
 * mActivity, and then acts on the screen: clicks, touch drags on the half-screen time scale, and
 * taps on the full-screen timeline and in the calendar grid. Results are read back from view
 * visibility, icon resource ids, toasts, broadcasts and MediaStore inserts. It also reads the play
 * lists that HCNetSDK reports through inspectRealPlays and inspectPlayBacks. Expected playback
 * starts are worked out from the moment playback mode was entered and are compared within a
 * tolerance.
 */
package com.norviria.video.activity;

import static com.norviria.video.StandIn.cameraFolder;
import static com.norviria.video.StandIn.closePlayer;
import static com.norviria.video.StandIn.dealer;
import static com.norviria.video.StandIn.idle;
import static com.norviria.video.StandIn.openPlayer;
import static com.norviria.video.StandIn.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.hikvision.netsdk.HCNetSDK;
import com.norviria.video.R;
import com.norviria.video.data.DealerStation_data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apistub.ApiServer;

/**
 * 播放页：回放、全屏、回放截图，以及它们依赖的时间规则
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoPlaybackTest {

    /** 时间轴每小时的宽度（dp） */
    private static final int HOUR_DP = 80;

    /**
     * A new server is made in setUp and stopped in tearDown, so none outlives its test.
     */
    private ApiServer mServer;
    private DealerStation_data mDealer;
    /**
     * Set only by open(); tearDown passes it to closePlayer before the server stops.
     */
    private ActivityController<PlayVideoActivity> mController;
    private PlayVideoActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = startApi("token-manager");
        // Every test plays this dealer's channels; by the assertions below, position 0 plays ch1
        // and position 2 plays ch2.
        mDealer = dealer("D010101");
    }

    @After
    public void tearDown() {
        // The player is closed while the server is still up, reversing the order of setup.
        closePlayer(mController);
        mServer.stop();
    }

    @Test
    public void playbackByTimeScale() {
        open(0);
        click(R.id.video_playback_iv);
        // Captured right after entering playback mode; back() derives every expected start from
        // it, and assertPlayBack allows two seconds of drift.
        long entered = System.currentTimeMillis();
        // 回放栏：今天的日期，时间轴停在现在
        assertEquals(View.VISIBLE, visibility(R.id.playback_control_ll));
        assertEquals(View.GONE, visibility(R.id.voide_device_list_ll));
        assertEquals(View.VISIBLE, visibility(R.id.bofangCtrlImageView));
        assertEquals(View.VISIBLE, visibility(R.id.void_live_imageView));
        assertEquals(View.GONE, visibility(R.id.qualityCtrlTextView));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(entered)), label());
        // Entering playback mode alone does not stop live play: the ch1 stream1 entry is still
        // listed.
        assertEquals(Collections.singletonList("127.0.0.1:8000 ch1 stream1"), HCNetSDK.getInstance().inspectRealPlays());

        // 向右拖两小时：直播停止，从那一刻查找录像并按时间回放
        dragScale(2);
        assertTrue(HCNetSDK.getInstance().inspectRealPlays().isEmpty());
        // Live play ends once the scale moves; with entered at 15:30:00 the expected start is
        // 13:30:00, and back() would clamp it to midnight before 02:00.
        assertPlayBack("127.0.0.1:8000 ch1", back(entered, 7200), "playing");

        // 暂停、继续：命令 3、4，图标随之切换
        click(R.id.bofangCtrlImageView);
        // Pausing keeps the same single playback entry and start time and changes only its state
        // word.
        assertPlayBack("127.0.0.1:8000 ch1", back(entered, 7200), "paused");
        assertEquals(R.mipmap.btn_video_play, icon(R.id.bofangCtrlImageView));
        click(R.id.bofangCtrlImageView);
        assertPlayBack("127.0.0.1:8000 ch1", back(entered, 7200), "playing");
        assertEquals(R.mipmap.btn_stop_video_play, icon(R.id.bofangCtrlImageView));

        // 直播按钮：回放停止，回到直播
        click(R.id.void_live_imageView);
        // Returning to live clears the playback list and restarts the same ch1 stream1 entry.
        assertTrue(HCNetSDK.getInstance().inspectPlayBacks().isEmpty());
        assertEquals(Collections.singletonList("127.0.0.1:8000 ch1 stream1"), HCNetSDK.getInstance().inspectRealPlays());
        assertEquals(View.GONE, visibility(R.id.playback_control_ll));
        assertEquals(View.VISIBLE, visibility(R.id.voide_device_list_ll));
        assertEquals(View.VISIBLE, visibility(R.id.video_playback_iv));
        assertEquals(View.GONE, visibility(R.id.bofangCtrlImageView));
    }

    @Test
    public void calendarDaysAndTimeRules() {
        open(2);
        click(R.id.video_playback_iv);
        long entered = System.currentTimeMillis();
        // Built from the same instant as entered, so the label and the expected time refer to one
        // day.
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(entered);
        String todayLabel = day(today);

        // 今天：时间轴最多到现在（往后拖到头，再往前一小时）
        PopupWindow popup = openCalendar();
        // Today's month is the one on show, so shown and day are both today.
        tapDay(popup, today, today);
        assertFalse(popup.isShowing());
        assertEquals(todayLabel, label());
        // A 30-hour leftward drag runs the scale to its latest allowed point, which for today is
        // now; one hour back then gives entered minus 3600 seconds.
        dragScale(-30);
        dragScale(1);
        assertPlayBack("127.0.0.1:8000 ch2", back(entered, 3600), "playing");

        // 翻到上个月只换月份，所选日期不变；点 15 号：时间轴可到 24:00
        Calendar prev = (Calendar) today.clone();
        // Day 1 is set before stepping back a month, so the month arithmetic does not depend on
        // today's day; tapDay only uses the year and month of prev.
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        popup = openCalendar();
        click(popup, R.id.video_cdv_left_rl);
        // The header is year + 年 + month + 月; MONTH is zero-based, so index 0 shows as 1月.
        assertEquals(prev.get(Calendar.YEAR) + "年" + (prev.get(Calendar.MONTH) + 1) + "月", text(popup, R.id.video_cdv_year_tv));
        assertEquals(todayLabel, label());
        Calendar fifteenth = (Calendar) prev.clone();
        // Day 15 exists in every month, so this pick is always valid and in the past.
        fifteenth.set(Calendar.DAY_OF_MONTH, 15);
        tapDay(popup, prev, fifteenth);
        assertFalse(popup.isShowing());
        assertEquals(day(fifteenth), label());
        // 所选日期接上所选时间
        dragScale(-30);
        dragScale(1);
        assertEquals(Collections.singletonList("127.0.0.1:8000 ch2 " + day(fifteenth) + " 23:00:00 playing"),
                HCNetSDK.getInstance().inspectPlayBacks());

        // 未来的一天不接受：弹层不关，日期和时间轴不变
        popup = openCalendar();
        // The right arrow returns to the current month, so today is passed to tapDay as the shown
        // month.
        click(popup, R.id.video_cdv_right_rl);
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Even when tomorrow falls in the next month, its cell index stays within the 42 cells:
        // the latest case is day 31 with the 1st on a Saturday, index 36, plus one gives 37.
        tapDay(popup, today, tomorrow);
        assertTrue(popup.isShowing());
        assertEquals(day(fifteenth), label());
        click(popup, R.id.calendar_close_iv);
        assertFalse(popup.isShowing());
        // The scale is still at 23:00 on the fifteenth, so one more hour back gives 22:00:00; this
        // shows that the rejected tap moved nothing.
        dragScale(1);
        assertEquals(Collections.singletonList("127.0.0.1:8000 ch2 " + day(fifteenth) + " 22:00:00 playing"),
                HCNetSDK.getInstance().inspectPlayBacks());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 图库插入时要真的解码 JPEG
    public void captureInPlayback() throws Exception {
        // Expected parent directory of every capture file.
        File camera = cameraFolder();
        open(0);
        click(R.id.video_playback_iv);
        // 还没有回放：拒绝
        click(R.id.cutCtrlImageView);
        assertEquals("截图失败，需在播放状态下!", ShadowToast.getTextOfLatestToast());

        // 回放中：本地库把截图写进相册目录，并通知图库
        dragScale(1);
        click(R.id.cutCtrlImageView);
        assertEquals("回放截图成功，请到系统相册查看！", ShadowToast.getTextOfLatestToast());
        File file = lastScannedFile();
        assertEquals(camera, file.getParentFile());
        assertTrue(file.getPath(), file.isFile());
        // The file must also reach MediaStore's external images table under the same display name.
        assertTrue(insertedIntoGallery(file.getName()));

        // 暂停时拒绝，不再出图
        click(R.id.bofangCtrlImageView);
        // A rejected capture must send no new broadcast, so the count is taken before the click
        // and compared after it.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        click(R.id.cutCtrlImageView);
        assertEquals("截图失败，需在播放状态下!", ShadowToast.getTextOfLatestToast());
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

        // 继续播放后在全屏栏截图
        click(R.id.bofangCtrlImageView);
        click(R.id.fullScreenImageView);
        click(R.id.cutCtrlImageView_full);
        assertEquals("回放截图成功，请到系统相册查看！", ShadowToast.getTextOfLatestToast());
        // The second capture produces a newer scan target than the first.
        assertFalse(file.equals(lastScannedFile()));
        assertTrue(lastScannedFile().isFile());
    }

    @Test
    public void fullScreenLiveAndDevicePopup() throws Exception {
        open(0);
        click(R.id.fullScreenImageView);
        // 横屏，标题栏和半屏栏隐藏，全屏栏显示（直播：分辨率、切换设备）
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, mActivity.getRequestedOrientation());
        assertEquals(View.GONE, visibility(R.id.layout_title));
        assertEquals(View.GONE, visibility(R.id.icon_device_ll));
        assertEquals(View.GONE, visibility(R.id.video_operation_ll));
        assertEquals(View.VISIBLE, visibility(R.id.unfull_linearlayout));
        assertEquals(View.VISIBLE, visibility(R.id.video_operation_full_ll));
        assertEquals(View.VISIBLE, visibility(R.id.qualityCtrlTextView_full));
        assertEquals(View.VISIBLE, visibility(R.id.divice_monitor_full));
        assertEquals(View.GONE, visibility(R.id.bofangCtrlImageView_full));
        // In live mode the full-screen bar has no pause button and no timeline.
        assertEquals(View.GONE, visibility(R.id.video_playback_timeRulePressureView_ll));

        // 设备弹层里点另一台：切换摄像头，弹层关闭
        click(R.id.divice_monitor_full);
        PopupWindow devices = latestPopup();
        assertTrue(devices.isShowing());
        Thread.sleep(1100); // 防连点间隔
        // findText only matches TextViews that are shown, so hidden entries with the same label
        // are skipped.
        TextView other = findText(devices.getContentView(), "入口");
        assertNotNull(other);
        other.performClick();
        idle();
        assertFalse(devices.isShowing());
        // Choosing the device labelled 入口 switches live play to ch2 stream1 and updates the
        // full-screen name.
        assertEquals(Collections.singletonList("127.0.0.1:8000 ch2 stream1"), HCNetSDK.getInstance().inspectRealPlays());
        assertEquals("入口", ((TextView) mActivity.findViewById(R.id.device_name_full_tv)).getText().toString());

        // 退出全屏按钮：竖屏，半屏的标题、设备列表回来
        click(R.id.unfullScreenImageView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        assertEquals(View.VISIBLE, visibility(R.id.layout_title));
        assertEquals(View.VISIBLE, visibility(R.id.icon_device_ll));
        assertEquals(View.VISIBLE, visibility(R.id.video_operation_ll));
        assertEquals(View.GONE, visibility(R.id.unfull_linearlayout));
        assertEquals(View.GONE, visibility(R.id.video_operation_full_ll));
        // After leaving full screen the half-screen layout is back in live mode: device list
        // shown, playback bar hidden.
        assertEquals(View.VISIBLE, visibility(R.id.voide_device_list_ll));
        assertEquals(View.GONE, visibility(R.id.playback_control_ll));
    }

    @Test
    public void fullScreenPlaybackTimeline() {
        open(0);
        click(R.id.video_playback_iv);
        long entered = System.currentTimeMillis();
        // Playback starts before full screen, so the full-screen bar is in playback mode.
        dragScale(2);
        click(R.id.fullScreenImageView);
        // 回放的全屏栏：暂停和时间轴，没有分辨率和切换设备
        assertEquals(View.GONE, visibility(R.id.qualityCtrlTextView_full));
        assertEquals(View.GONE, visibility(R.id.divice_monitor_full));
        assertEquals(View.VISIBLE, visibility(R.id.bofangCtrlImageView_full));
        assertEquals(View.VISIBLE, visibility(R.id.video_playback_timeRulePressureView_ll));
        assertPlayBack("127.0.0.1:8000 ch1", back(entered, 7200), "playing");
        // 气泡和滑块都在正在播放的时间
        assertEquals(clock(playBackStart()), timelineBubble());
        click(R.id.bofangCtrlImageView_full);
        assertPlayBack("127.0.0.1:8000 ch1", back(entered, 7200), "paused");
        assertEquals(R.mipmap.btn_video_play, icon(R.id.bofangCtrlImageView_full));
        click(R.id.bofangCtrlImageView_full);
        assertPlayBack("127.0.0.1:8000 ch1", back(entered, 7200), "playing");

        // 时间轴选过去的时刻：从那一刻播放（一个像素约五分钟）
        long midnight = midnight(System.currentTimeMillis());
        // Halfway between midnight and now, in seconds: at 12:00 there are 43200 s since midnight,
        // so half is 21600 (06:00) and the fraction is 0.25.
        int half = (int) ((System.currentTimeMillis() - midnight) / 2000);
        tapTimeline(half / 86399f);
        long played = playBackStart();
        // Each pixel of the track covers about five minutes, so 400 s of slack covers the rounding
        // of the tap position.
        assertTrue(Math.abs(played - (midnight + half * 1000L)) <= 400 * 1000L);

        // 选未来的时刻：不播放，滑块和气泡回到现在，原来的回放照常
        String before = clock(System.currentTimeMillis());
        // Fraction 1 is 23:59:59, which is in the future.
        tapTimeline(1f);
        String bubble = timelineBubble();
        // Zero-padded HH:mm:ss strings compare in time order within one day, so the bubble must
        // lie between the two readings of now.
        assertTrue(bubble, bubble.compareTo(before) >= 0 && bubble.compareTo(clock(System.currentTimeMillis())) <= 0);
        assertEquals(played, playBackStart());
        assertTrue(HCNetSDK.getInstance().inspectPlayBacks().get(0).endsWith(" playing"));

        // 点设备名退出全屏，半屏时间轴停在播放的时间（再往前拖一小时）
        click(R.id.device_name_full_tv);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        assertEquals(View.GONE, visibility(R.id.unfull_linearlayout));
        assertEquals(View.VISIBLE, visibility(R.id.playback_control_ll));
        dragScale(1);
        // The half-screen scale resumed at the played time, so one hour back from it is expected
        // (clamped to that day's midnight).
        assertPlayBack("127.0.0.1:8000 ch1", back(played, 3600), "playing");
        // Re-read so the check after Back measures from the new start.
        played = playBackStart();

        // Back 先退出全屏，不关页面
        click(R.id.fullScreenImageView);
        assertEquals(View.VISIBLE, visibility(R.id.unfull_linearlayout));
        // Both the down and the up event are sent, as for a real key press.
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // The first Back only leaves full screen; the page stays open and playback continues.
        assertFalse(mActivity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        assertEquals(View.GONE, visibility(R.id.unfull_linearlayout));
        assertEquals(View.VISIBLE, visibility(R.id.playback_control_ll));
        dragScale(1);
        assertPlayBack("127.0.0.1:8000 ch1", back(played, 3600), "playing");
    }

    // ---------------- 操作 ----------------

    /**
     * 按首页缩略图的做法打开播放页，等直播开始
     */
    private void open(int position) {
        // The controller is kept so tearDown can close it; the activity is taken from it for the
        // view lookups.
        mController = openPlayer(mDealer, position, 600);
        mActivity = mController.get();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        // Idling after the click lets posted work finish before any assertion reads state.
        idle();
    }

    private void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return mActivity.findViewById(id).getVisibility();
    }

    private int icon(int id) {
        // Gives the resource id the drawable was created from, so it compares directly with
        // R.mipmap ids.
        return shadowOf(((ImageView) mActivity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String label() {
        // Reads the activity's own field for the selected-date label rather than looking it up by
        // id.
        return mActivity.timeSelectTextViewN.getText().toString();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private PopupWindow openCalendar() {
        // Clicking the date area opens the calendar; the newest popup is taken as it and must be
        // showing.
        click(R.id.timeSelectNLayout);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * 在窗口里按下、移动、抬起
     */
    private static void touch(View root, float[][] points) {
        // All events share one down time and are 20 ms apart; the first is DOWN, the last UP, and
        // any in between are MOVE, so two points make a tap.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : (i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            MotionEvent event = MotionEvent.obtain(down, down + i * 20L, action, points[i][0], points[i][1], 0);
            root.dispatchTouchEvent(event);
            // Each event is recycled once it has been dispatched.
            event.recycle();
        }
    }

    /**
     * 横拖半屏时间轴：正数手指右移（时间往前），单位小时
     */
    private void dragScale(double hours) {
        View scale = mActivity.timeSpinnerLayout;
        int[] loc = new int[2];
        scale.getLocationInWindow(loc);
        float y = loc[1] + scale.getHeight() / 2f;
        float x0 = loc[0] + scale.getWidth() / 2f;
        // The first move goes one pixel past touch slop in the drag direction, so the drag is
        // recognised before the measured distance starts.
        float x1 = x0 + Math.signum((float) hours) * (ViewConfiguration.get(mActivity).getScaledTouchSlop() + 1);
        // Distance is hours × 80 dp × density; at density 2, two hours is 320 px past x1.
        float x2 = x1 + (float) (hours * HOUR_DP * mActivity.getResources().getDisplayMetrics().density);
        // Sent to the decor view so hit-testing routes it; repeating x2 makes the last MOVE and
        // the UP add no extra travel.
        touch(mActivity.getWindow().getDecorView(), new float[][]{{x0, y}, {x1, y}, {x2, y}, {x2, y}});
        idle();
    }

    /**
     * 点全屏时间轴，fraction 为轨道上的位置（0 开头，1 末尾）
     */
    private void tapTimeline(float fraction) {
        View timeline = mActivity.findViewById(R.id.video_playback_timeRulePressureView);
        int[] loc = new int[2];
        timeline.getLocationInWindow(loc);
        // The knob radius, 7 dp, insets the track on both ends; at density 2 it is 14 px.
        int knob = Math.round(7 * mActivity.getResources().getDisplayMetrics().density);
        // With width 700 and knob 14, the track is 672, so fraction 0.25 lands 14 + 168 = 182 px
        // from the left edge.
        float x = loc[0] + knob + fraction * (timeline.getWidth() - 2 * knob);
        float y = loc[1] + timeline.getHeight() / 2f;
        touch(mActivity.getWindow().getDecorView(), new float[][]{{x, y}, {x, y}});
        idle();
    }

    /**
     * 在日历弹层里点某天；shown 为正在显示的月份（首日所在周的周日起 6 行）
     */
    private static void tapDay(PopupWindow popup, Calendar shown, Calendar day) {
        View root = popup.getContentView().getRootView();
        CalendarView calendarView = root.findViewById(R.id.video_calendarview);
        // The CalendarView's second child is used as the month grid whose size gives the cell
        // bounds.
        View month = calendarView.getChildAt(1);
        Calendar start = Calendar.getInstance();
        // clear() zeroes the time fields so start and target are both at midnight.
        start.clear();
        start.set(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), 1);
        // Steps back to the Sunday of the first week: if the 1st is a Wednesday (DAY_OF_WEEK 4),
        // it adds 1 − 4 = −3 days.
        start.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK));
        Calendar target = Calendar.getInstance();
        target.clear();
        target.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Rounding the day count absorbs 23- or 25-hour days.
        int index = (int) Math.round((target.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
        int cellWidth = (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7;
        int cellHeight = month.getHeight() / 6;
        int[] loc = new int[2];
        month.getLocationInWindow(loc);
        // Index 17 gives row 2, column 3; each point is the centre of its cell.
        float x = loc[0] + month.getPaddingLeft() + (index % 7) * cellWidth + cellWidth / 2f;
        float y = loc[1] + (index / 7) * cellHeight + cellHeight / 2f;
        touch(root, new float[][]{{x, y}, {x, y}});
        idle();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order; the first match wins.
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------- 核对 ----------------

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static String clock(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 画一次全屏时间轴：滑块要指在气泡的时间上（误差一个像素），返回气泡里的时间
     */
    private String timelineBubble() {
        View timeline = mActivity.findViewById(R.id.video_playback_timeRulePressureView);
        // Draws into an offscreen bitmap; the Canvas shadow records the text and circle calls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888));
        timeline.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The first text drawn is taken as the bubble.
        String bubble = drawn.getDrawnTextEvent(0).text;
        int knob = Math.round(7 * mActivity.getResources().getDisplayMetrics().density);
        float track = timeline.getWidth() - 2 * knob;
        // Expected knob centre is knob + seconds × track / 86399; at 06:00:00 that is 21600 s, a
        // quarter of the track, within 1 px.
        assertEquals(bubble, knob + LocalTime.parse(bubble).toSecondOfDay() * track / 86399,
                drawn.getDrawnCircle(0).centerX, 1);
        return bubble;
    }

    private static long midnight(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 从进入回放的时刻往前拖 seconds 秒到达的时刻（时间轴不早于当天 0 点）
     */
    private static long back(long entered, int seconds) {
        // At 00:30 a one-hour drag yields midnight, not 23:30 the day before.
        return Math.max(midnight(entered), entered - seconds * 1000L);
    }

    /**
     * 唯一一路回放的开始时间
     */
    private static long playBackStart() {
        List<String> plays = HCNetSDK.getInstance().inspectPlayBacks();
        // Exactly one playback must be listed; the message shows the whole list when it fails.
        assertEquals(plays.toString(), 1, plays.size());
        // An entry reads host:port chN date time state, so parts 2 and 3 are the start date and
        // time.
        String[] parts = plays.get(0).split(" ");
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(parts[2] + " " + parts[3]).getTime();
        } catch (java.text.ParseException e) {
            // A malformed entry fails the test rather than escaping as a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * 唯一一路回放：设备和通道、开始时间（误差两秒内）、状态
     */
    private static void assertPlayBack(String device, long start, String state) {
        long actual = playBackStart();
        String play = HCNetSDK.getInstance().inspectPlayBacks().get(0);
        // The trailing space after the device keeps ch1 from matching a longer channel name.
        assertTrue(play, play.startsWith(device + " ") && play.endsWith(" " + state));
        assertTrue(play + " / " + new Date(start), Math.abs(actual - start) <= 2000);
    }

    private static File lastScannedFile() {
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scans backwards so the newest scan broadcast wins.
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intents.get(i).getAction())) {
                return new File(intents.get(i).getData().getPath());
            }
        }
        throw new AssertionError("没有通知图库");
    }

    private static boolean insertedIntoGallery(String title) {
        for (ShadowContentResolver.InsertStatement insert
                : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            // Both the table URI and the display name must match.
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())
                    && title.equals(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME))) {
                return true;
            }
        }
        return false;
    }
}
