// 宿主应用的替身（不是测试）：在 Robolectric 里替宿主 App 启动本模块的页面。启动后台接口替身（127.0.0.1），
// 像宿主登录后那样写入令牌、刷新公共请求头、把 ApiHost 指向替身，打开指定页面（参数：VideoActivity、
// VideoListActivity 或 SearchActivity，默认 VideoActivity），等数据到达，展开各列表的第一项，
// 打印屏幕上的文字并把截图写到 target/screenshot-<页面>.png。
package com.norviria.video.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norviria.framework.api.ApiHost;
import com.norviria.framework.okgoUtil.ApiPublicHeaderParams;
import com.norviria.framework.okgoUtil.OkGoUtil;
import com.norviria.video.Constants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;

public class AppHost {
    private static final List<String> ACTIVITIES = Arrays.asList("VideoActivity", "VideoListActivity", "SearchActivity");
    private static final String TOKEN = "token-manager";
    //截图大小（像素），与下面的屏幕配置一致
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    //页面名经系统属性交给 Robolectric 沙箱（沙箱里的类是另一份，静态字段不共用）
    private static final String ACTIVITY = "apphost.activity";

    public static void main(String[] args) {
        String name = args.length > 0 && !args[0].isEmpty() ? args[0] : ACTIVITIES.get(0);
        if (!ACTIVITIES.contains(name)) {
            System.out.println("用法：AppHost [" + String.join(" | ", ACTIVITIES) + "]");
            System.exit(2);
        }
        System.setProperty(ACTIVITY, name);
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("失败：" + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    //宿主：Robolectric 里的 App 进程
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Host {

        @Test
        public void run() throws Exception {
            String name = System.getProperty(ACTIVITY);
            ApiServer server = ApiServer.start(0);
            try {
                //登录后宿主做的事：令牌、公共请求头、接口地址
                Constants.Token = TOKEN;
                OkGoUtil.getInit().updatePublicHeaderParams(ApiPublicHeaderParams.getInstance());
                ApiHost.getApiHost().init(server.getBaseUrl());
                System.out.println("接口替身：" + server.getBaseUrl() + "，页面：" + name);

                Class<? extends Activity> cls = Class.forName("com.norviria.video.activity." + name)
                        .asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls).setup().get();
                View decor = activity.getWindow().getDecorView();
                settle(decor);
                //像用户那样点开每个列表的第一项（中心、经销商……）
                for (int i = 0; i < 3 && expandFirst(decor); i++) {
                    settle(decor);
                }

                System.out.println("屏幕上的文字：");
                List<String> texts = new ArrayList<>();
                collectTexts(decor, texts);
                for (String text : texts) {
                    System.out.println("  " + text);
                }
                File png = new File("target", "screenshot-" + name + ".png");
                screenshot(decor, png);
                System.out.println("截图：" + png.getAbsolutePath());
            } finally {
                server.stop();
            }
        }

        /**
         * 让主线程跑，直到屏幕上没有转圈且文字 1 秒不变（最多 15 秒）
         */
        private static void settle(View decor) throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            String last = "";
            int stable = 0;
            while (stable < 100 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                List<String> texts = new ArrayList<>();
                collectTexts(decor, texts);
                String now = texts.toString();
                stable = now.equals(last) && !loading(decor) ? stable + 1 : 0;
                last = now;
            }
        }

        private static boolean loading(View view) {
            if (!view.isShown()) return false;
            if (view instanceof ProgressBar) return true;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (loading(group.getChildAt(i))) return true;
                }
            }
            return false;
        }

        /**
         * 可见的列表里还没有展开的，展开第一组；有展开的返回 true
         */
        private static boolean expandFirst(View view) {
            if (!view.isShown()) return false;
            boolean done = false;
            if (view instanceof ExpandableListView) {
                ExpandableListView list = (ExpandableListView) view;
                int count = list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
                boolean open = false;
                for (int g = 0; g < count; g++) {
                    open |= list.isGroupExpanded(g);
                }
                if (count > 0 && !open) {
                    list.expandGroup(0);
                    return true;
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    done |= expandFirst(group.getChildAt(i));
                }
            }
            return done;
        }

        private static void collectTexts(View view, List<String> texts) {
            //翻页里屏幕外的页面不算
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
            if (view instanceof TextView) {
                String text = ((TextView) view).getText().toString().trim();
                if (!text.isEmpty()) texts.add(text);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }

        private static void screenshot(View decor, File png) throws Exception {
            decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, WIDTH, HEIGHT);
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
