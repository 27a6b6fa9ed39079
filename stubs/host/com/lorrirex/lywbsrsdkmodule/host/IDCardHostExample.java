// 示例（不是测试）：替 uni-app 宿主做它那一份事——在 Robolectric 下以一个 Activity 为宿主页面，
// 创建身份证模块，对两种读卡器依次 init、readIDCard（给蓝牙地址，感应区放一张卡），打印回调收到的内容。
// 卡：系统属性 idcard.file 指定的 JSON 文件；未设置时用测试资源里的 idcard/card.json。
package com.lorrirex.lywbsrsdkmodule.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorrirex.lywbsrsdkmodule.LYWBSRSDKModule;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IDCardHostExample {
    private static final String CARD_FILE = "idcard.file";
    private static final String ADDRESS = "00:1A:2B:3C:4D:5E";
    //宿主未配接入信息时传空串，模块用默认值
    private static final String INIT_A = "{\"type\":\"1\",\"appKey\":\"\",\"appSecret\":\"\",\"password\":\"\"}";
    private static final String INIT_B = "{\"type\":\"2\",\"url_kr\":\"\",\"acc_kr\":\"\",\"pwd_kr\":\"\"}";

    public static void main(String[] args) throws Exception {
        if (System.getProperty(CARD_FILE) == null) {
            System.setProperty(CARD_FILE,
                    Paths.get(IDCardHostExample.class.getResource("/idcard/card.json").toURI()).toString());
        }
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("失败：" + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    //宿主：Robolectric 里的 Activity
    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        private final List<Object> mAnswers = new CopyOnWriteArrayList<>();

        @Test
        public void run() throws Exception {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LYWBSRSDKModule module = new LYWBSRSDKModule();
            module.mUniSDKInstance = new UniSDKInstance(activity);
            System.out.println("卡文件：" + System.getProperty(CARD_FILE));
            call("init 1", () -> module.init(INIT_A, callback("init 1")));
            call("readIDCard 1", () -> module.readIDCard("{\"type\":\"1\",\"address\":\"" + ADDRESS
                    + "\",\"name\":\"SR\",\"showLoading\":true}", callback("readIDCard 1")));
            call("init 2", () -> module.init(INIT_B, callback("init 2")));
            call("readIDCard 2", () -> module.readIDCard("{\"type\":\"2\",\"address\":\"" + ADDRESS
                    + "\",\"name\":\"KT8003\"}", callback("readIDCard 2")));
        }

        private UniJSCallback callback(String name) {
            return data -> {
                System.out.println(name + " -> " + data);
                mAnswers.add(data);
            };
        }

        //调用一次并等它的回调（主线程消息由宿主处理）
        private void call(String name, Runnable call) throws InterruptedException {
            int count = mAnswers.size();
            call.run();
            long end = System.currentTimeMillis() + 20000;
            while (mAnswers.size() == count && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (mAnswers.size() == count) {
                System.out.println(name + " -> 超时，无回调");
            }
        }
    }
}
