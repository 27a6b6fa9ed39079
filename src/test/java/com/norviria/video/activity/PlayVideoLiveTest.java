/*
 * Opens PlayVideoActivity with a dealer read from the API server's data file. It checks switching
 * devices by swipe, by tap and through the stream popup. HCNetSDK's inspect methods report logins
 * and real plays, and the single white label in the device grid marks the device that is playing.
 * tearDown closes the player and cleans up the SDK; these tests start no API server.
 */
package com.norviria.video.activity;

import static com.norviria.video.StandIn.closePlayer;
import static com.norviria.video.StandIn.idle;
import static com.norviria.video.StandIn.openPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.norviria.video.R;
import com.norviria.video.data.DealerStation_data;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * 播放页直播：按 StationPic_Adapter 的方式带 dealer、stationList、position 打开播放页
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoLiveTest {

    /** 接口替身数据文件里的经销商列表 */
    private static class Data {
        /**
         * Gson fills this from the file's top-level dealers array and ignores other keys.
         */
        List<DealerStation_data> dealers;
    }

    private ActivityController<PlayVideoActivity> mController;

    @After
    public void tearDown() {
        closePlayer(mController);
    }

    private PlayVideoActivity open(String dealerCode, int position) throws Exception {
        DealerStation_data dealer = null;
        // The relative path is resolved against the working directory, so the tests must run from
        // the module root.
        try (Reader reader = new FileReader("stubs/api/data.json")) {
            for (DealerStation_data d : new Gson().fromJson(reader, Data.class).dealers) {
                // There is no break, so the last match wins. If nothing matches, dealer stays null
                // and openPlayer throws when it reads the station list.
                if (d.getDealerCode().equals(dealerCode)) {
                    dealer = d;
                }
            }
        }
        mController = openPlayer(dealer, position, 500);
        return mController.get();
    }

    private static List<String> plays() {
        return HCNetSDK.getInstance().inspectRealPlays();
    }

    private static int logins() {
        return HCNetSDK.getInstance().inspectLoginCount();
    }

    /** 设备列表中标为正在播放（白字）的设备名 */
    private static String marked(PlayVideoActivity activity) {
        GridView grid = activity.findViewById(R.id.voide_device_list_gv);
        String name = null;
        // Scans only the grid cells currently laid out. The assertion below fails if more than one
        // label is white.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.device_list_item_tv);
            if (tv.getCurrentTextColor() == Color.WHITE) {
                assertEquals(null, name);
                name = tv.getText().toString();
            }
        }
        return name;
    }

    private static void tapDevice(PlayVideoActivity activity, int index) {
        GridView grid = activity.findViewById(R.id.voide_device_list_gv);
        grid.getChildAt(index).findViewById(R.id.device_list_item_tv).performClick();
        idle();
    }

    /** 在手势层上快速横划 */
    private static void swipe(PlayVideoActivity activity, float fromX, float toX) {
        View flip = activity.findViewById(R.id.flipChangView);
        long t = SystemClock.uptimeMillis();
        // Three events, 40 ms apart at a fixed y. Going from 50 to 250 is a rightward swipe, and
        // the reverse is leftward.
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 50, 0));
        idle();
    }

    private static String text(PlayVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void liveStartsOnStationNvrAndSwipesWrapBothWays() throws Exception {
        // Login counts are compared against this value, not against zero.
        int before = logins();
        PlayVideoActivity activity = open("D010101", 0);

        // Position 0 logs in once and plays channel 1 of the 8000 device.
        assertEquals(before + 1, logins());
        assertEquals(Arrays.asList("127.0.0.1:8000 ch1 stream1"), plays());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyview_video).getVisibility());
        assertEquals("展厅球机", marked(activity));
        assertEquals("展厅球机", text(activity, R.id.device_name_tv));

        // 右划从第一台回到最后一台（另一台 NVR，重新登录）
        swipe(activity, 50, 250);
        // Switching to a different NVR adds one more login, two in total since the start.
        assertEquals(before + 2, logins());
        assertEquals(Arrays.asList("127.0.0.1:8001 ch2 stream1"), plays());
        assertEquals("服务站球机", marked(activity));
        assertEquals("服务站球机", text(activity, R.id.device_name_tv));

        // 左划从最后一台回到第一台
        swipe(activity, 250, 50);
        assertEquals(before + 3, logins());
        assertEquals(Arrays.asList("127.0.0.1:8000 ch1 stream1"), plays());
        assertEquals("展厅球机", marked(activity));
    }

    @Test
    public void tapSwitchesOnlineDeviceAndRefusesOfflineOrFastTap() throws Exception {
        PlayVideoActivity activity = open("D010101", 0);
        // before is taken after opening, so only later logins count. The 1100 ms real-time sleep
        // clears the fast-tap check, which the tap on index 1 below trips by coming without it.
        int before = logins();
        Thread.sleep(1100);

        // 同一台 NVR：不重新登录
        tapDevice(activity, 2);
        // Same NVR on channel 2, with no new login.
        assertEquals(before, logins());
        assertEquals(Arrays.asList("127.0.0.1:8000 ch2 stream1"), plays());
        assertEquals("入口", marked(activity));

        // 离线设备
        tapDevice(activity, 3);
        assertEquals("设备离线，请联系管理员!", ShadowToast.getTextOfLatestToast());

        // 点得太快
        tapDevice(activity, 1);
        assertEquals("点击过快，请稍后点击！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("127.0.0.1:8000 ch2 stream1"), plays());
        assertEquals("入口", marked(activity));

        // 另一台 NVR：用它自己的账号重新登录
        Thread.sleep(1100);
        tapDevice(activity, 1);
        assertEquals(before + 1, logins());
        // The recorded login carries that device's own user name.
        assertTrue(HCNetSDK.getInstance().inspectLogins().contains("127.0.0.1:8001 service"));
        assertEquals(Arrays.asList("127.0.0.1:8001 ch1 stream1"), plays());
        assertEquals("服务站前台", marked(activity));
    }

    @Test
    public void streamPopupRestartsPreviewAndUpdatesBothLabels() throws Exception {
        PlayVideoActivity activity = open("D010101", 2);
        assertEquals(Arrays.asList("127.0.0.1:8000 ch2 stream1"), plays());

        activity.findViewById(R.id.qualityCtrlTextView).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // textView1 chooses the first option. The preview restarts on stream0, and the normal and
        // full-screen labels both change together.
        popup.getContentView().findViewById(R.id.textView1).performClick();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("127.0.0.1:8000 ch2 stream0"), plays());
        assertEquals("高清", text(activity, R.id.qualityCtrlTextView));
        assertEquals("高清", text(activity, R.id.qualityCtrlTextView_full));

        // The popup was dismissed, but its content view is still clicked directly. textView2
        // switches back to stream1.
        popup.getContentView().findViewById(R.id.textView2).performClick();
        assertEquals(Arrays.asList("127.0.0.1:8000 ch2 stream1"), plays());
        assertEquals("标清", text(activity, R.id.qualityCtrlTextView));
        assertEquals("标清", text(activity, R.id.qualityCtrlTextView_full));
    }

    @Test
    public void incompleteNvrDataShowsNoticeAndCloses() throws Exception {
        int before = logins();
        PlayVideoActivity activity = open("D010102", 1);
        // Three seconds of looper time let the delayed steps run: the second toast and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // 先提示信息不全；onStart 照常登录，没有地址登录失败，再提示一次，页面关闭
        assertTrue(ShadowToast.showedToast("设备信息不全，请联系管理员!"));
        assertEquals("设备登录失败，请联系管理员!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The failed login is not counted, and nothing was played.
        assertEquals(before, logins());
        assertTrue(plays().isEmpty());
    }
}
