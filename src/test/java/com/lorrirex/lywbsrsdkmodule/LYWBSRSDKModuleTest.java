/*
 * Drives the uni-app module through its public calls, with callback answers recorded in the order
 * they arrive. Each test starts a Robolectric host activity and points the idcard.file system
 * property at a test card resource, which the readers used here answer from. The tests check init
 * and read answers for both reader types, wrong or missing request fields, retries when no card is
 * present, and a reader that fails to register. Answer indexes matter: init answers come first,
 * then one answer for each read.
 */
package com.lorrirex.lywbsrsdkmodule;

import static com.norviria.video.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sunrise.bluetooth.SRBluetoothCardReader;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 宿主调用身份证模块，两种读卡器替身读 idcard.file 指定的卡
 */
@RunWith(RobolectricTestRunner.class)
public class LYWBSRSDKModuleTest {
    /**
     * A well-formed address passed to every read that should succeed.
     */
    private static final String ADDRESS = "00:1a:2B:3c:4D:5e";
    //宿主未配接入信息时传空串，模块用默认值
    private static final String INIT_A = "{\"type\":\"1\",\"appKey\":\"\",\"appSecret\":\"\",\"password\":\"\"}";
    /**
     * The type "2" init request, with its access fields left empty.
     */
    private static final String INIT_B = "{\"type\":\"2\",\"url_kr\":\"\",\"acc_kr\":\"\",\"pwd_kr\":\"\"}";

    private LYWBSRSDKModule mModule;
    /**
     * A copy-on-write list, so answers added from another thread do not upset the polling reads in
     * waitUntil.
     */
    private final List<JSONObject> mAnswers = new CopyOnWriteArrayList<>();
    /**
     * Each answer is cast to JSONObject and appended, so an answer's index is its arrival order.
     */
    private final UniJSCallback mCallback = data -> mAnswers.add((JSONObject) data);

    @Before
    public void setUp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        mModule = new LYWBSRSDKModule();
        mModule.mUniSDKInstance = new UniSDKInstance(host);
        // Points the readers at the card resource file. Tests that need no card clear the
        // property.
        System.setProperty("idcard.file",
                Paths.get(getClass().getResource("/idcard/card.json").toURI()).toString());
    }

    @After
    public void tearDown() {
        // Cleared so that the property cannot carry over into the next test.
        System.clearProperty("idcard.file");
    }

    @Test
    public void initTestMethodsAndUnknownType() throws Exception {
        mModule.init(INIT_A, mCallback);
        mModule.init(INIT_B, mCallback);
        mModule.init("{\"type\":\"3\"}", mCallback);
        mModule.readIDCard("{\"type\":\"3\"}", mCallback);
        mModule.testSenRui(mCallback);
        mModule.testKeEr(mCallback);
        await(6, 1000);
        assertAnswer(0, "1", "初始化成功");
        assertAnswer(1, "1", "初始化成功");
        assertEquals("0", mAnswers.get(2).getString("result"));
        assertEquals("0", mAnswers.get(3).getString("result"));
        assertEquals("1", mAnswers.get(4).getString("result"));
        // The first test call answers with a version text that has this fixed prefix.
        assertTrue(mAnswers.get(4).getString("message").startsWith("森锐SDK版本："));
        assertAnswer(5, "1", "卡尔测试");
    }

    @Test
    public void readerARefusesMalformedAddressThenReadsCard() throws Exception {
        mModule.init(INIT_A, mCallback);
        // A short address is refused with a message giving the address and its length, and the
        // next request still reads normally.
        mModule.readIDCard("{\"type\":\"1\",\"address\":\"51:f9:64\",\"name\":\"SR\",\"showLoading\":true}", mCallback);
        mModule.readIDCard("{\"type\":\"1\",\"address\":\"" + ADDRESS + "\",\"name\":\"SR\",\"showLoading\":true}", mCallback);
        await(3, 5000);
        assertAnswer(1, "0", "address:51:f9:64 is wrong, length = 8");
        assertEquals("1", mAnswers.get(2).getString("result"));
        // The card data comes as a JSON string inside "message", so it is parsed a second time.
        JSONObject card = JSON.parseObject(mAnswers.get(2).getString("message"));
        assertEquals("张三", card.getString("name"));
        assertEquals("110101199001010011", card.getString("idNum"));
    }

    @Test
    public void readerBReturnsCardFields() throws Exception {
        mModule.init(INIT_B, mCallback);
        mModule.readIDCard("{\"type\":\"2\",\"address\":\"" + ADDRESS + "\",\"name\":\"KT8003\"}", mCallback);
        await(2, 5000);
        assertEquals("1", mAnswers.get(1).getString("result"));
        JSONObject card = JSON.parseObject(mAnswers.get(1).getString("message"));
        assertEquals("张三", card.getString("name"));
        assertEquals("110101199001010011", card.getString("idNum"));
        assertEquals("北京市公安局东城分局", card.getString("issueOrg"));
        assertEquals("iVBORw0KGgo=", card.getString("photo"));
    }

    @Test
    public void readerBWithoutCardAnswersAfterSixTries() throws Exception {
        // With no card file the reader finds no card, which forces its retry path.
        System.clearProperty("idcard.file");
        mModule.init(INIT_B, mCallback);
        mModule.readIDCard("{\"type\":\"2\",\"address\":\"" + ADDRESS + "\",\"name\":\"KT8000\"}", mCallback);
        await(2, 20000);
        // sum counts the read attempts. There are six of them, yet only the init answer and one
        // failure answer arrive.
        assertEquals(6, mModule.sum);
        assertEquals("0", mAnswers.get(1).getString("result"));
        assertEquals(2, mAnswers.size());
    }

    //读证请求缺 showLoading 或 name：只答一次失败，不再读证
    @Test
    public void readRequestMissingFieldAnswersOnce() throws Exception {
        mModule.init(INIT_A, mCallback);
        mModule.readIDCard("{\"type\":\"1\",\"address\":\"" + ADDRESS + "\",\"name\":\"SR\"}", mCallback);
        mModule.init(INIT_B, mCallback);
        mModule.readIDCard("{\"type\":\"2\",\"address\":\"" + ADDRESS + "\"}", mCallback);
        // waitUntil must time out. A fifth answer would mean a bad request was answered more than
        // once or read anyway.
        assertFalse(waitUntil(() -> mAnswers.size() > 4, 2000));
        // Indexes 1 and 3 are the read answers; indexes 0 and 2 are the two init answers.
        assertAnswer(1, "0", "操作失败");
        assertAnswer(3, "0", "操作失败");
    }

    //读卡器 A 不在场（注册失败）：答失败
    @Test
    public void readerAAbsentAnswersFailure() throws Exception {
        mModule.init(INIT_A, mCallback);
        // The private reader field is swapped by reflection for a subclass whose registration
        // always fails.
        Field reader = LYWBSRSDKModule.class.getDeclaredField("mBlueReaderHelper");
        reader.setAccessible(true);
        reader.set(mModule, new SRBluetoothCardReader(LYWBSRSDKModule.uiHandler, null) {
            @Override
            public boolean registerBlueCard(String address) {
                return false;
            }
        });
        mModule.readIDCard("{\"type\":\"1\",\"address\":\"" + ADDRESS + "\",\"name\":\"SR\",\"showLoading\":true}", mCallback);
        await(2, 5000);
        assertAnswer(1, "0", "未连接蓝牙设备");
    }

    private void assertAnswer(int index, String result, String message) {
        assertEquals(result, mAnswers.get(index).getString("result"));
        assertEquals(message, mAnswers.get(index).getString("message"));
    }

    //主线程消息在测试中手动处理，等回调到齐
    private void await(int count, long timeoutMs) {
        // The exact count check after the wait makes any extra answer fail the test, not only a
        // missing one.
        waitUntil(() -> mAnswers.size() >= count, timeoutMs);
        assertEquals(count, mAnswers.size());
    }
}
