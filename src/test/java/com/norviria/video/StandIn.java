/*
 * Gathers the steps the UI tests repeat. It points ApiHost at a local ApiServer and signs in the
 * way the host app does, drains Robolectric's paused main looper while waiting for callbacks, and
 * fetches the user and dealer the home page would hold. It also opens and closes PlayVideoActivity
 * with its intent extras and resets the screenshot folder. Wait captures JsonCallback results that
 * arrive on the main thread by polling the looper. Reply captures OnRequestCallBack results from
 * another thread through a latch. Both fail the test after five seconds.
 */
package com.norviria.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.norviria.framework.api.ApiHost;
import com.norviria.framework.api.ApiUtils;
import com.norviria.framework.api.JsonCallback;
import com.norviria.framework.api.OnRequestCallBack;
import com.norviria.framework.data.RequestBean;
import com.norviria.framework.okgoUtil.ApiPublicHeaderParams;
import com.norviria.framework.okgoUtil.OkGoUtil;
import com.norviria.video.activity.PlayVideoActivity;
import com.norviria.video.data.DealerStationList_data;
import com.norviria.video.data.DealerStation_data;
import com.norviria.video.data.User_data;
import com.norviria.video.data.body.DealerStation_body;
import com.norviria.video.utils.GsonConvert;
import com.norviria.video.utils.HKUtils;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 测试共用的步骤：启动接口替身并像宿主一样登录、等主线程回调、取首页的数据、打开播放页、准备相册目录
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * 启动接口替身（任选端口），接口地址指向它，再以 token 登录
     */
    public static ApiServer startApi(String token) throws IOException {
        // Port 0 lets the server choose any free port, which is why the base URL is read back from
        // the server after it starts.
        ApiServer server = ApiServer.start(0);
        ApiHost.getApiHost().init(server.getBaseUrl());
        signIn(token);
        return server;
    }

    /**
     * 宿主登录后的做法：写入令牌并刷新公共请求头
     */
    public static void signIn(String token) {
        // The token is a static field, so it stays in effect across tests in the same process
        // until the next signIn.
        Constants.Token = token;
        // The public headers are rebuilt from the current token. VideoApplicationTest checks that
        // the X-Token header follows this call.
        OkGoUtil.getInit().updatePublicHeaderParams(ApiPublicHeaderParams.getInstance());
    }

    /**
     * 执行主线程上已到的消息
     */
    public static void idle() {
        // Runs only the messages that are already due. Delayed posts stay queued until the looper
        // clock moves forward, as openPlayer does with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 主线程暂停：每 10ms 执行一次主线程消息，直到条件成立或过了 millis 毫秒；返回条件是否成立
     */
    public static boolean waitUntil(BooleanSupplier done, long millis) {
        // The deadline is wall-clock time, independent of the paused looper's clock.
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any sleep, so a condition that is already true returns
        // at once without draining the looper. A condition that is never true, with millis 300,
        // runs about 30 rounds and then returns false; tests use this as a fixed pause.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Draining the looper on each round is what lets main-thread callbacks such as
            // Wait.onSuccess run and make the condition true.
            idle();
        }
        return true;
    }

    /**
     * 等条件成立（最多 5 秒），超时即失败
     */
    public static void waitFor(BooleanSupplier done) {
        assertTrue("等待接口返回超时", waitUntil(done, 5000));
    }

    /**
     * 首页保存的用户：取用户信息存入 SharedUtil
     */
    public static void storeUser() {
        // The activity is null because no toast is wanted here. bean() fails the test on any error
        // anyway.
        Wait<RequestBean<HashMap<String, Object>>> user = new Wait<RequestBean<HashMap<String, Object>>>(null) {};
        ApiUtils.getVideo().getUserInfo(Constants.Token, user);
        // 与界面相同：userInfo 转回 JSON 再解析为 User_data
        User_data data = GsonConvert.fromJson(new Gson().toJson(user.bean().getData().get("userInfo")), User_data.class);
        // noStoredUserSendsNothing deletes this USER_INFO entry to cover the case where no user is
        // stored.
        SharedUtil.getInstance(RuntimeEnvironment.getApplication()).put(ShareKey.USER_INFO, GsonConvert.toJSONString(data));
    }

    /**
     * 首页列表里的经销商
     */
    public static DealerStation_data dealer(String dealerCode) {
        // Only the dealer code is set; the other request fields keep their defaults.
        DealerStation_body body = new DealerStation_body();
        body.setDealerCode(dealerCode);
        Wait<RequestBean<List<DealerStationList_data>>> cb = new Wait<RequestBean<List<DealerStationList_data>>>(null) {};
        ApiUtils.getVideo().getDealerStation(body, cb);
        // Takes the first dealer of the first list entry. An empty page throws
        // IndexOutOfBoundsException here rather than failing an assertion.
        return cb.bean().getPageInfo().getList().get(0).getDealerList().get(0);
    }

    /**
     * 按首页缩略图（StationPic_Adapter）的做法带上 dealer、stationList、position 打开播放页，
     * 主线程再走 millis 毫秒（登录后延时 500ms 开始预览）
     */
    public static ActivityController<PlayVideoActivity> openPlayer(DealerStation_data dealer, int position, long millis) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class);
        it.putExtra("dealer", dealer);
        // The cast is required because putExtra has no List overload. If the list object is not
        // Serializable, this line throws ClassCastException.
        it.putExtra("stationList", (Serializable) dealer.getStationList());
        it.putExtra("position", position);
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // any idling happens.
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, it).setup();
        // Moves the paused looper's clock forward by millis and runs the delayed posts due in that
        // window. Callers pass 500 so that the preview, delayed after login, has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return controller;
    }

    /**
     * 关掉还没销毁的播放页，释放 SDK
     */
    public static void closePlayer(ActivityController<PlayVideoActivity> controller) {
        // The controller is null when a test fails before opening the player. An activity that is
        // already destroyed, as after leavePlayer, is not driven through the lifecycle a second
        // time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Runs in every case, so the next test starts with the SDK uninitialized.
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    /**
     * 截图工具在类加载时记下的相册目录（手机上不变，Robolectric 每个测试的外部存储不同）：
     * 删掉同一进程里别的测试截的图和这个目录，像没有相册目录的手机
     */
    public static File cameraFolder() throws Exception {
        // The path is a private static field of HKUtils, read through reflection; get(null) works
        // only because the field is static.
        Field path = HKUtils.class.getDeclaredField("camerPaht");
        path.setAccessible(true);
        File camera = new File((String) path.get(null));
        if (camera.isDirectory()) {
            // listFiles returns null when the path is not a directory, hence the guard. A
            // subfolder would make the later delete fail, and the assertion would then catch it.
            for (File old : camera.listFiles()) old.delete();
        }
        // With the folder gone, captureLiveToGallery only passes if the capture code creates the
        // folder again.
        camera.delete();
        assertFalse(camera.exists());
        return camera;
    }

    /**
     * 记下结果的 JsonCallback（在主线程回调），按界面的写法用匿名子类带上泛型
     */
    public abstract static class Wait<T> extends JsonCallback<T> {
        /**
         * Set by whichever callback arrives; await polls it through waitUntil.
         */
        private boolean mDone;
        private T mBean;
        private Exception mError;

        /**
         * activity 用于出错提示，可为 null
         */
        public Wait(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(T t, Call call, Response response) {
            mBean = t;
            mDone = true;
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // super is called first so that JsonCallback posts its error toast. error() then
            // drains the looper so the toast is actually shown.
            super.onError(call, response, e);
            mError = e;
            mDone = true;
        }

        public T bean() {
            await();
            // The two checks make bean() fail loudly when the call errored or returned no body.
            assertNull(mError);
            assertNotNull(mBean);
            return mBean;
        }

        public String error() {
            await();
            assertNotNull(mError);
            return mError.getMessage();
        }

        private void await() {
            assertTrue("等待回调超时", waitUntil(() -> mDone, 5000));
            // onError 发出的提示消息
            idle();
        }
    }

    /**
     * 记下结果的 OnRequestCallBack（HttpClientUtils 在自己的线程回调）
     */
    public static class Reply implements OnRequestCallBack {
        /**
         * A count of one means the first callback releases await. A later callback would overwrite
         * mResult, but nothing waits for it.
         */
        private final CountDownLatch mLatch = new CountDownLatch(1);
        /**
         * Written on the HttpClientUtils thread and read by the test thread after the latch opens.
         */
        private volatile boolean mOk;
        private volatile String mResult;

        @Override
        public void onSuccess(String result) {
            // mResult is assigned before countDown, so its value is in place when await returns.
            mResult = result;
            mOk = true;
            mLatch.countDown();
        }

        @Override
        public void onError(String result) {
            mResult = result;
            mLatch.countDown();
        }

        /**
         * Takes a Type rather than a Class so that a generic target, such as
         * RequestBean<Mark_data> from a TypeToken, can be parsed.
         */
        public <B> B bean(Type type) {
            await();
            // When this assertion fails, its message is the error text that was received.
            assertTrue(mResult, mOk);
            return GsonConvert.fromJson(mResult, type);
        }

        public String error() {
            await();
            assertFalse(mOk);
            return mResult;
        }

        private void await() {
            try {
                // await returns false on timeout, which becomes an assertion failure after five
                // seconds instead of a hang.
                assertTrue(mLatch.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
