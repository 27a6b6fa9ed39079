package com.norviria.framework.api;

import static com.norviria.video.StandIn.signIn;
import static com.norviria.video.StandIn.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norviria.framework.data.RequestBean;
import com.norviria.video.Constants;
import com.norviria.video.StandIn.Reply;
import com.norviria.video.StandIn.Wait;
import com.norviria.video.data.DealerStationList_data;
import com.norviria.video.data.DealerStation_data;
import com.norviria.video.data.Delaler_data;
import com.norviria.video.data.DistrictSearch_data;
import com.norviria.video.data.Mark_data;
import com.norviria.video.data.RegionList_data;
import com.norviria.video.data.User_data;
import com.norviria.video.data.body.DealerStation_body;
import com.norviria.video.data.body.SaveMark_body;
import com.norviria.video.utils.GsonConvert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import apistub.ApiServer;

/**
 * 接口层（ApiUtils_video、JsonCallback、HttpClientUtils）对接口替身的请求
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsVideoTest {

    private ApiServer mServer;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = startApi("token-manager");
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void userInfo() throws Exception {
        Wait<RequestBean<HashMap<String, Object>>> cb = new Wait<RequestBean<HashMap<String, Object>>>(mActivity) {};
        ApiUtils.getVideo().getUserInfo(Constants.Token, cb);
        // 与界面相同：userInfo 转回 JSON 再解析为 User_data
        User_data user = GsonConvert.fromJson(new Gson().toJson(cb.bean().getData().get("userInfo")), User_data.class);
        assertEquals(1, user.getId());
        assertEquals(1, user.getType());
    }

    @Test
    public void dealerStationsFiltered() throws Exception {
        // 按大区分组，按中心（级别 2）筛选
        DealerStation_body body = new DealerStation_body();
        body.setAreaCodes(Collections.singletonList("C0101"));
        body.setOrgLevel(2);
        Wait<RequestBean<List<DealerStationList_data>>> byRegion = new Wait<RequestBean<List<DealerStationList_data>>>(mActivity) {};
        ApiUtils.getVideo().getDealerStation(body, byRegion);
        List<DealerStationList_data> regions = byRegion.bean().getPageInfo().getList();
        assertEquals(1, regions.size());
        assertEquals("华东大区", regions.get(0).getRegion());
        List<DealerStation_data> dealers = regions.get(0).getDealerList();
        assertEquals(3, dealers.size());
        DealerStation_data dealer = dealers.get(0);
        assertEquals("D010101", dealer.getDealerCode());
        assertEquals("4", dealer.getOnLineNum());
        assertEquals("1", dealer.getOffLineNum());
        assertTrue(dealer.isCollection());
        assertEquals(5, dealer.getStationList().size());

        // 按大区、中心分组，按经销商编码筛选
        body = new DealerStation_body();
        body.setDealerCode("D020201");
        Wait<RequestBean<List<RegionList_data>>> byOrg = new Wait<RequestBean<List<RegionList_data>>>(mActivity) {};
        ApiUtils.getVideo().getRegionStation(body, byOrg);
        List<RegionList_data> orgs = byOrg.bean().getPageInfo().getList();
        assertEquals(1, orgs.size());
        assertEquals("华北大区", orgs.get(0).getRegion());
        assertEquals("天津中心", orgs.get(0).getRegionList().get(0).getCenter());
        dealer = orgs.get(0).getRegionList().get(0).getDealerList().get(0);
        assertEquals("D020201", dealer.getDealerCode());
        assertFalse(dealer.isCollection());
    }

    @Test
    public void orgTree() throws Exception {
        // 首页用 JsonCallback
        Wait<RequestBean<List<DistrictSearch_data>>> cb = new Wait<RequestBean<List<DistrictSearch_data>>>(mActivity) {};
        ApiUtils.getVideo().getOrgTree(cb);
        List<DistrictSearch_data> tree = cb.bean().getPageInfo().getList();
        assertEquals(2, tree.size());
        DistrictSearch_data region = tree.get(0);
        assertEquals("华东大区", region.getShortName());
        assertEquals(1, region.getOrgLevel());
        DistrictSearch_data center = region.getChildren().get(0);
        assertEquals(2, center.getOrgLevel());
        // 无效的松江店不返回
        assertEquals(2, center.getChildren().size());
        DistrictSearch_data station = center.getChildren().get(0).getChildren().get(0);
        assertEquals("S01010101", station.getCode());
        assertEquals(4, station.getOrgLevel());
        assertTrue(station.isDealer());

        // 筛选页用 OnRequestCallBack
        Reply reply = new Reply();
        ApiUtils.getVideo().getOrgTree(reply);
        RequestBean<List<DistrictSearch_data>> bean = reply.bean(new TypeToken<RequestBean<List<DistrictSearch_data>>>() {}.getType());
        assertEquals(2, bean.getPageInfo().getList().size());
        assertEquals("华北大区", bean.getPageInfo().getList().get(1).getShortName());
    }

    @Test
    public void saveAndListMarks() throws Exception {
        SaveMark_body body = new SaveMark_body();
        body.setStatus(1);
        body.setOperationType(1);
        body.setDealerCode("D020201");
        body.setDealerName("天津滨海汽车销售服务有限公司");
        body.setShortName("天津滨海店");
        body.setUserId(1);
        Wait<RequestBean<Void>> cb = new Wait<RequestBean<Void>>(mActivity) {};
        ApiUtils.getVideo().saveMark(body, cb);
        assertEquals(200, cb.bean().getCode());

        Reply reply = new Reply();
        ApiUtils.getVideo().getMarkList(1, reply);
        RequestBean<Mark_data> bean = reply.bean(new TypeToken<RequestBean<Mark_data>>() {}.getType());
        Mark_data mark = bean.getData();
        assertEquals(2, mark.getCollect().size());
        assertEquals("D020201", mark.getCollect().get(0).getDealerCode());
        assertEquals("天津滨海店", mark.getCollect().get(0).getShortName());
        assertEquals("D020101", mark.getVisit().get(0).getDealerCode());
    }

    @Test
    public void searchDealer() throws Exception {
        Reply reply = new Reply();
        ApiUtils.getVideo().searchDealerList("朝阳", reply);
        RequestBean<List<Delaler_data>> bean = reply.bean(new TypeToken<RequestBean<List<Delaler_data>>>() {}.getType());
        List<Delaler_data> list = bean.getPageInfo().getList();
        assertEquals(1, list.size());
        assertEquals("D020101", list.get(0).getDealerCode());
        assertEquals("北京朝阳店", list.get(0).getShortName());
    }

    @Test
    public void jsonCallbackErrorsShowToast() throws Exception {
        // 非 200：服务端的 message
        signIn("token-unknown");
        Wait<RequestBean<HashMap<String, Object>>> user = new Wait<RequestBean<HashMap<String, Object>>>(mActivity) {};
        ApiUtils.getVideo().getUserInfo(Constants.Token, user);
        assertEquals("登录已失效，请重新登录", user.error());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // 泛型不是 RequestBean
        signIn("token-manager");
        Wait<HashMap<String, Object>> wrong = new Wait<HashMap<String, Object>>(mActivity) {};
        ApiUtils.getVideo().getUserInfo(Constants.Token, wrong);
        assertEquals("基类错误无法解析!", wrong.error());
        assertEquals("基类错误无法解析!", ShadowToast.getTextOfLatestToast());

        // 连不上服务
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApiHost.getApiHost().init("http://127.0.0.1:" + port + "/data");
        Wait<RequestBean<List<DistrictSearch_data>>> tree = new Wait<RequestBean<List<DistrictSearch_data>>>(mActivity) {};
        ApiUtils.getVideo().getOrgTree(tree);
        tree.error();
        assertEquals("似乎已断开与互联网的连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpClientNon200() throws Exception {
        signIn("token-unknown");
        Reply reply = new Reply();
        ApiUtils.getVideo().getOrgTree(reply);
        assertEquals("请求失败 code:401", reply.error());
    }
}
