// 替身：读卡器厂商 B 的 SDK 的读证结果（设备 SDK 不在本项目中）。
// retCode 为 1 表示读卡成功，其余为错误码（见 CardCode）；成功时各字段为身份证内容。
package com.kaer.sdk;

public class IDCardItem {
    public int retCode;
    public String partyName;
    public String gender;
    public String genderCode;
    public String nation;
    public String nationCode;
    public String bornDay;
    public String certAddress;
    public String certNumber;
    public String certOrg;
    public String effDate;
    public String expDate;
    public String dn;
    //照片 base64
    public String picBase64;

    public IDCardItem(int retCode) {
        this.retCode = retCode;
    }

    @Override
    public String toString() {
        return "IDCardItem{retCode=" + retCode + ", partyName=" + partyName + ", certNumber=" + certNumber + "}";
    }
}
