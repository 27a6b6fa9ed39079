/*
 * Tests the error paths of the API layer against a local ApiServer. When a JsonCallback call
 * fails, the exception message comes back and a toast is shown on the given Activity. The
 * OnRequestCallBack path reports the HTTP status as text instead. setUp starts the server and
 * signs in before each test, and tearDown stops it again.
 */
package com.norviria.framework.api;

import static com.norviria.video.StandIn.signIn;
import static com.norviria.video.StandIn.startApi;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norviria.framework.data.RequestBean;
import com.norviria.video.Constants;
import com.norviria.video.StandIn.Reply;
import com.norviria.video.StandIn.Wait;
import com.norviria.video.data.DistrictSearch_data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;

import apistub.ApiServer;

/**
 * 接口层（JsonCallback、HttpClientUtils）的出错分支
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsVideoTest {

    private ApiServer mServer;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = startApi("token-manager");
        // A real, set-up Activity is needed because Wait hands it to JsonCallback, which uses it
        // to show the error toast that the assertions read back.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void jsonCallbackErrorsShowToast() throws Exception {
        // 非 200：服务端的 message
        signIn("token-unknown");
        // The anonymous subclass ({}) keeps the generic argument visible at runtime, and
        // JsonCallback reads that argument to choose what to parse into.
        Wait<RequestBean<HashMap<String, Object>>> user = new Wait<RequestBean<HashMap<String, Object>>>(mActivity) {};
        ApiUtils.getVideo().getUserInfo(Constants.Token, user);
        assertEquals("登录已失效，请重新登录", user.error());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // 泛型不是 RequestBean
        signIn("token-manager");
        // Here T is a bare HashMap rather than a RequestBean, so JsonCallback refuses to parse the
        // successful response and reports its base-class error.
        Wait<HashMap<String, Object>> wrong = new Wait<HashMap<String, Object>>(mActivity) {};
        ApiUtils.getVideo().getUserInfo(Constants.Token, wrong);
        assertEquals("基类错误无法解析!", wrong.error());
        assertEquals("基类错误无法解析!", ShadowToast.getTextOfLatestToast());

        // 连不上服务
        int port;
        // Binding port 0 picks a free port. Closing the socket at the end of the try block leaves
        // nothing listening there, so the next request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Only later requests see this address. The next test's setUp points ApiHost at its own
        // new server again.
        ApiHost.getApiHost().init("http://127.0.0.1:" + port + "/data");
        Wait<RequestBean<List<DistrictSearch_data>>> tree = new Wait<RequestBean<List<DistrictSearch_data>>>(mActivity) {};
        ApiUtils.getVideo().getOrgTree(tree);
        // Called only to block until onError has run and its toast has been posted. The returned
        // message is not checked.
        tree.error();
        assertEquals("似乎已断开与互联网的连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpClientNon200() throws Exception {
        // With the unknown token, getOrgTree is answered with 401, and Reply receives that status
        // as the text "请求失败 code:401".
        signIn("token-unknown");
        Reply reply = new Reply();
        ApiUtils.getVideo().getOrgTree(reply);
        assertEquals("请求失败 code:401", reply.error());
    }
}
