/*
 * Checks what VideoApplication sets up at start: OkGo is bound to the application, ApiHost is
 * built from a system property, and the X-Token header follows signIn. The property is set in
 * @BeforeClass so that it exists before Robolectric creates the application for each test, and it
 * is cleared afterwards.
 */
package com.norviria.video;

import static com.norviria.video.StandIn.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.OkGo;
import com.norviria.framework.api.ApiHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 应用启动时初始化 OkGo、公共请求头和接口地址
 */
@RunWith(RobolectricTestRunner.class)
public class VideoApplicationTest {

    @BeforeClass
    public static void setHost() {
        // The address only appears in URL strings; no test here contacts it.
        System.setProperty(VideoApplication.API_HOST_SETTING, "http://127.0.0.1:18080/data");
    }

    @AfterClass
    public static void clearHost() {
        System.clearProperty(VideoApplication.API_HOST_SETTING);
    }

    @Test
    public void startConfiguresHostAndTokenHeader() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VideoApplication);
        assertEquals("http://127.0.0.1:18080/data/dealer/getOrgTreeHasPermit", ApiHost.getApiHost().getOrgTree());
        assertEquals(RuntimeEnvironment.getApplication(), OkGo.getContext());

        // 宿主登录后写入令牌并刷新公共请求头，之后的请求都带上新令牌
        signIn("token-after-login");
        // generateRequest builds the OkHttp request without sending it, so the header can be read
        // with no server running.
        assertEquals("token-after-login",
                OkGo.post(ApiHost.getApiHost().getUserInfo()).generateRequest().header("X-Token"));
    }

    @Test
    public void emptySettingKeepsDefaultHost() {
        // An empty address leaves the built-in default host in place; the test only checks the
        // prefix of a built URL.
        ApiHost.getApiHost().init("");
        assertTrue(ApiHost.getApiHost().getUserInfo().startsWith("https://api.example:8081/data/"));
    }
}
