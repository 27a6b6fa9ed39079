/*
 * Exercises the PlayVideoActivity controls against a local ApiServer and HCNetSDK, and reads back
 * what the activity sent through the SDK's inspect methods. setUp signs in, stores the user and
 * loads dealer D010101 the way the home page would. Each test opens the player through open(),
 * which requires exactly one live play, and tearDown closes the player and stops the server.
 * Favourite and visit state is read back from the mark-list endpoint through Reply. Taps are
 * replayed as touch events or clicks, and the main looper is drained after each one.
 */
package com.norviria.video.activity;

import static com.norviria.video.StandIn.cameraFolder;
import static com.norviria.video.StandIn.closePlayer;
import static com.norviria.video.StandIn.dealer;
import static com.norviria.video.StandIn.idle;
import static com.norviria.video.StandIn.openPlayer;
import static com.norviria.video.StandIn.startApi;
import static com.norviria.video.StandIn.storeUser;
import static com.norviria.video.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.hikvision.netsdk.HCNetSDK;
import com.norviria.framework.api.ApiUtils;
import com.norviria.framework.data.RequestBean;
import com.norviria.framework.utils.SDCard;
import com.norviria.video.R;
import com.norviria.video.StandIn.Reply;
import com.norviria.video.data.DealerStation_data;
import com.norviria.video.data.Mark_data;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import apistub.ApiServer;

/**
 * 播放页：云台、直播截图、收藏与访问记录、退出
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoControlTest {

    private ApiServer mServer;
    private DealerStation_data mDealer;
    /**
     * Null until open() runs. A test that opens the player twice overwrites it, and tearDown
     * closes only the last controller.
     */
    private ActivityController<PlayVideoActivity> mController;
    private PlayVideoActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = startApi("token-manager");
        // storeUser must come after startApi because it calls the user-info endpoint with the
        // token just signed in.
        storeUser();
        mDealer = dealer("D010101");
    }

    @After
    public void tearDown() {
        closePlayer(mController);
        mServer.stop();
    }

    @Test
    public void ptzPadForBallCamera() {
        open(0);
        ImageView ptz = mActivity.findViewById(R.id.video_ptz_iv);
        // No popup exists before focus, so the pad depends on the first window focus rather than
        // on creation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // 首次获得焦点时弹出云台
        mController.windowFocusChanged(true);
        idle();
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pad);
        assertTrue(pad.isShowing());
        assertEquals(View.VISIBLE, ptz.getVisibility());
        // Touches are dispatched from the popup's root view, so coordinates are measured against
        // the whole pad.
        View root = pad.getContentView().getRootView();

        // 八个方向按下发 21-28，松开发停止
        int[][] arrows = {{R.id.upImageView, 21}, {R.id.downImageView, 22}, {R.id.leftImageView, 23},
                {R.id.rightImageView, 24}, {R.id.leftupImageView, 25}, {R.id.rightupImageView, 26},
                {R.id.leftdownImageView, 27}, {R.id.rightdownImageView, 28}};
        // Each recorded value holds the device address, channel, command and stop flag. The up
        // arrow, for example, records cmd21 stop0 on press and cmd21 stop1 on release.
        for (int[] arrow : arrows) {
            View view = root.findViewById(arrow[0]);
            touch(root, view, MotionEvent.ACTION_DOWN);
            assertEquals("127.0.0.1:8000 ch1 cmd" + arrow[1] + " stop0", HCNetSDK.getInstance().inspectLastPtz());
            touch(root, view, MotionEvent.ACTION_UP);
            assertEquals("127.0.0.1:8000 ch1 cmd" + arrow[1] + " stop1", HCNetSDK.getInstance().inspectLastPtz());
        }
        // 中间两张图：拉近 11、拉远 12
        View zoomIn = root.findViewById(R.id.rightimageView31);
        touch(root, zoomIn, MotionEvent.ACTION_DOWN);
        assertEquals("127.0.0.1:8000 ch1 cmd11 stop0", HCNetSDK.getInstance().inspectLastPtz());
        touch(root, zoomIn, MotionEvent.ACTION_UP);
        assertEquals("127.0.0.1:8000 ch1 cmd11 stop1", HCNetSDK.getInstance().inspectLastPtz());
        View zoomOut = root.findViewById(R.id.rightimageView33);
        touch(root, zoomOut, MotionEvent.ACTION_DOWN);
        assertEquals("127.0.0.1:8000 ch1 cmd12 stop0", HCNetSDK.getInstance().inspectLastPtz());
        touch(root, zoomOut, MotionEvent.ACTION_UP);
        assertEquals("127.0.0.1:8000 ch1 cmd12 stop1", HCNetSDK.getInstance().inspectLastPtz());

        // 切到固定摄像机：按钮隐藏
        mActivity.adapterItemClickUpdatePlayVideo(2, false);
        assertEquals(View.GONE, ptz.getVisibility());
    }

    @Test
    public void visualArroundToggleAndStopRules() {
        open(0);
        HCNetSDK sdk = HCNetSDK.getInstance();
        // 没有保存的动作：停止不发送
        PlayVideoActivity.VisualArroundState state = mActivity.doVisualArround(-1, -1);
        // (-1, -1) is the stop request. With nothing saved, no call reaches the SDK and
        // inspectLastPtz stays null.
        assertNull(sdk.inspectLastPtz());
        assertEquals(-1, state.pTZCommandType);
        // 同一命令同一动作再来一次：动作反转
        mActivity.doVisualArround(24, 0);
        assertEquals(24, state.pTZCommandType);
        assertEquals(0, state.verb);
        // Repeating 24 with verb 0 flips the saved verb to 1 and sends stop1. Asking for 24 with
        // verb 1 then flips it back and sends stop0.
        mActivity.doVisualArround(24, 0);
        assertEquals("127.0.0.1:8000 ch1 cmd24 stop1", sdk.inspectLastPtz());
        assertEquals(1, state.verb);
        mActivity.doVisualArround(24, 1);
        assertEquals("127.0.0.1:8000 ch1 cmd24 stop0", sdk.inspectLastPtz());
        // 另一个命令不反转
        mActivity.doVisualArround(26, 0);
        assertEquals("127.0.0.1:8000 ch1 cmd26 stop0", sdk.inspectLastPtz());
        // 保存的是停止：只清状态，不再发送
        mActivity.doVisualArround(26, 0);
        // The repeat flips 26 to stop1. The stop request below then sees a saved stop, clears the
        // state to -1/-1 and sends nothing new.
        assertEquals("127.0.0.1:8000 ch1 cmd26 stop1", sdk.inspectLastPtz());
        mActivity.doVisualArround(-1, -1);
        assertEquals(-1, state.pTZCommandType);
        assertEquals(-1, state.verb);
        assertEquals("127.0.0.1:8000 ch1 cmd26 stop1", sdk.inspectLastPtz());
        // 设备不接受：状态保持上一次成功的命令
        mActivity.doVisualArround(21, 0);
        // After cleanup the SDK refuses commands. Both the stop request and command 22 fail, and
        // the saved 21/0 stays.
        sdk.NET_DVR_Cleanup();
        mActivity.doVisualArround(-1, -1);
        assertEquals(21, state.pTZCommandType);
        assertEquals(0, state.verb);
        mActivity.doVisualArround(22, 0);
        assertEquals(21, state.pTZCommandType);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 真实的 JPEG 编解码（图库插入时要解码）
    public void captureLiveToGallery() throws Exception {
        // Resetting the folder first makes the single-file count below independent of earlier
        // tests in the same process.
        File camera = cameraFolder();
        // The folder takes its name from SDCard.FILE_STATE and sits under DCIM.
        assertEquals(new File(SDCard.getInstance().FILE_STATE).getName(), camera.getName());
        assertTrue(camera.getParent().endsWith(Environment.DIRECTORY_DCIM));
        open(0);
        mActivity.findViewById(R.id.cutCtrlImageView).performClick();
        assertEquals("设备截图成功，请到系统相册查看！", ShadowToast.getTextOfLatestToast());
        // Counts only .jpg files; one capture must produce exactly one.
        File[] files = camera.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, files.length);
        // 只存 SDK 给出的长度：以 JPEG 结束标记收尾，后面没有缓冲区的空白
        byte[] jpeg = Files.readAllBytes(files[0].toPath());
        // %02x prints a Byte as unsigned, so -1 prints as ff and -39 as d9.
        assertEquals("ffd9", String.format("%02x%02x", jpeg[jpeg.length - 2], jpeg[jpeg.length - 1]));
        // 通知图库扫描
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
    }

    @Test
    public void favouriteAndVisit() throws Exception {
        open(0);
        // 打开即记一次访问，筛选页的最近访问排在最前
        waitUntil(() -> markList().getVisit().size() == 2, 5000);
        Mark_data marks = markList();
        assertEquals("D010101", marks.getVisit().get(0).getDealerCode());
        assertEquals("D020101", marks.getVisit().get(1).getDealerCode());

        ImageView star = mActivity.findViewById(R.id.view_title_bar_right_image);
        // D010101 starts as a favourite, so the first click removes it and the second adds it
        // back.
        assertEquals(R.mipmap.icon_collection, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // The toast only appears after the request's round trip, so it is polled rather than read
        // at once.
        waitToast("取消收藏该店成功！");
        assertEquals(R.mipmap.icon_no_collection, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(markList().getCollect().isEmpty());
        star.performClick();
        waitToast("收藏该店成功！");
        assertEquals(R.mipmap.icon_collection, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("D010101", markList().getCollect().get(0).getDealerCode());
    }

    @Test
    public void noStoredUserSendsNothing() throws Exception {
        // With no stored user, the star click must send no favourite request, and opening the
        // player records no visit.
        SharedUtil.getInstance(RuntimeEnvironment.getApplication()).delete(ShareKey.USER_INFO);
        open(0);
        ImageView star = mActivity.findViewById(R.id.view_title_bar_right_image);
        star.performClick();
        // 留出请求往返的时间
        waitUntil(() -> false, 300);
        assertFalse(ShadowToast.showedToast("收藏该店成功！"));
        assertFalse(ShadowToast.showedToast("取消收藏该店成功！"));
        assertEquals(R.mipmap.icon_collection, shadowOf(star.getDrawable()).getCreatedFromResId());
        Mark_data marks = markList();
        // Only the server's original visit remains and the favourite is unchanged, so neither
        // request was made.
        assertEquals(1, marks.getVisit().size());
        assertEquals("D020101", marks.getVisit().get(0).getDealerCode());
        assertEquals("D010101", marks.getCollect().get(0).getDealerCode());
    }

    @Test
    public void leavePlayer() {
        HCNetSDK sdk = HCNetSDK.getInstance();
        // 标题栏返回：停止视频、注销、释放 SDK、关闭
        open(2);
        // Position 2 plays channel 2 on the 8000 device.
        assertEquals("[127.0.0.1:8000 ch2 stream1]", sdk.inspectRealPlays().toString());
        mActivity.findViewById(R.id.view_title_bar_left_text).performClick();
        assertTrue(sdk.inspectRealPlays().isEmpty());
        assertFalse(sdk.inspectInitialized());
        assertTrue(mActivity.isFinishing());
        // Finishing does not destroy the activity under Robolectric, so the lifecycle is driven by
        // hand before the player is opened again.
        mController.pause().stop().destroy();

        // 全屏时返回键先退出全屏，半屏时同标题栏返回
        open(0);
        // Full screen hides the title bar; the first back press must bring it back.
        mActivity.findViewById(R.id.fullScreenImageView).performClick();
        assertEquals(View.GONE, mActivity.findViewById(R.id.layout_title).getVisibility());
        back();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_title).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.video_operation_ll).getVisibility());
        assertFalse(mActivity.isFinishing());
        // Leaving full screen keeps the same preview running.
        assertEquals("[127.0.0.1:8000 ch1 stream1]", sdk.inspectRealPlays().toString());
        back();
        assertTrue(sdk.inspectRealPlays().isEmpty());
        assertFalse(sdk.inspectInitialized());
        assertTrue(mActivity.isFinishing());
    }

    // ******************************************************************************

    /**
     * 按首页缩略图的方式打开播放页，等直播开始
     */
    private void open(int position) {
        // 500 ms of looper time covers the preview start that is delayed after login.
        mController = openPlayer(mDealer, position, 500);
        mActivity = mController.get();
        // Exactly one real play shows the live preview has started.
        assertEquals(1, HCNetSDK.getInstance().inspectRealPlays().size());
    }

    private void back() {
        // Only ACTION_DOWN is sent; the asserts after back() show the activity handles back on the
        // down event.
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * 手指落在控件中心：事件从弹出层根视图按坐标分发
     */
    private static void touch(View root, View target, int action) {
        int[] rootLocation = new int[2];
        int[] location = new int[2];
        root.getLocationOnScreen(rootLocation);
        target.getLocationOnScreen(location);
        // Coordinates are relative to the root: the target's screen offset minus the root's, plus
        // half its size. A 40x40 view at (100,60) under a root at (0,20) gives (120,60).
        float x = location[0] - rootLocation[0] + target.getWidth() / 2f;
        float y = location[1] - rootLocation[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The final argument is the meta state, with no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
        // Drains the looper so that work posted by the touch handler runs before the PTZ
        // assertion.
        idle();
    }

    private static void waitToast(String text) {
        // The result of waitUntil is ignored; assertEquals then fails with the last toast text
        // shown.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * 筛选页取收藏和最近访问的接口
     */
    private static Mark_data markList() {
        Reply reply = new Reply();
        // Page 1 of marks returns both the favourite list and the visit list in one Mark_data.
        ApiUtils.getVideo().getMarkList(1, reply);
        RequestBean<Mark_data> bean = reply.bean(new TypeToken<RequestBean<Mark_data>>() {}.getType());
        return bean.getData();
    }
}
