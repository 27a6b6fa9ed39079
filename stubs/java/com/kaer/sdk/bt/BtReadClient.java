// 替身：读卡器厂商 B 的蓝牙读卡客户端（设备 SDK 不在本项目中）。
// 地址格式正确（六组两位十六进制，大小写均可）即视为读卡器在场并连上；本替身在本地解码，
// connectServer 只检查服务器地址与账号。感应区上的卡是系统属性 idcard.file 指定的 JSON 文件
// （身份证各字段）；未设置、文件不在或读不出即为无卡。
package com.kaer.sdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.kaer.sdk.IDCardItem;
import com.kaer.sdk.utils.CardCode;
import com.kaer.sdk.utils.LogUtils;

import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BtReadClient {
    public static final String CARD_FILE = "idcard.file";

    private static BtReadClient sInstance;

    private volatile String mBtAddress;

    private BtReadClient() {
    }

    public static synchronized BtReadClient getInstance() {
        if (sInstance == null) {
            sInstance = new BtReadClient();
        }
        return sInstance;
    }

    public void enableLog(boolean enable) {
        LogUtils.sEnable = enable;
    }

    //替身的卡没有指纹
    public void setNeedFingerPrint(boolean need) {
    }

    //本地解码，不用服务器参数
    public void setReadParams(String url, String account, String password) {
    }

    public boolean connectBt(String address) {
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
            LogUtils.i("蓝牙地址错误:" + address);
            return false;
        }
        mBtAddress = address;
        return true;
    }

    public void disconnectBt() {
        mBtAddress = null;
    }

    //0 成功
    public int connectServer(Context context, String url, String account, String password) {
        URI uri;
        try {
            uri = URI.create(url);
        } catch (Exception e) {
            return CardCode.SERVER_PARAMS_WRONG;
        }
        if (TextUtils.isEmpty(uri.getHost()) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return CardCode.SERVER_PARAMS_WRONG;
        }
        return 0;
    }

    //本地解码，没有服务器连接要断
    public void disconnectServer() {
    }

    public IDCardItem readCert() {
        return readCert(0);
    }

    public IDCardItem readCert(int protocolType) {
        if (mBtAddress == null) {
            return new IDCardItem(CardCode.BT_CONNECT_FAILED);
        }
        JSONObject card = readCard();
        if (card == null) {
            return new IDCardItem(CardCode.FIND_CARD_FAILED);
        }
        IDCardItem item = new IDCardItem(CardCode.SUCCESS);
        item.partyName = card.optString("name");
        item.gender = card.optString("gender");
        item.genderCode = card.optString("genderCode");
        item.nation = card.optString("nation");
        item.nationCode = card.optString("nationCode");
        item.bornDay = card.optString("birthday");
        item.certAddress = card.optString("address");
        item.certNumber = card.optString("idNum");
        item.certOrg = card.optString("issueOrg");
        item.effDate = card.optString("effectDate");
        item.expDate = card.optString("expireDate");
        item.dn = card.optString("dn");
        item.picBase64 = card.optString("photo");
        return item;
    }

    public IDCardItem readCertWithSignature(String address) {
        if (!connectBt(address)) {
            return new IDCardItem(CardCode.BT_CONNECT_FAILED);
        }
        return readCert();
    }

    //感应区上的卡，无卡返回 null
    private JSONObject readCard() {
        String path = System.getProperty(CARD_FILE);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
