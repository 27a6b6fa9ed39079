// 替身：读卡器厂商 B 的 SDK 的结果码（设备 SDK 不在本项目中），只含替身会给出的几个。
package com.kaer.sdk.utils;

public class CardCode {
    public static final int SUCCESS = 1;
    //感应区无卡
    public static final int FIND_CARD_FAILED = 0x80;
    public static final int BT_CONNECT_FAILED = 186;
    public static final int SERVER_PARAMS_WRONG = 0xF1;

    public static String errorCodeDescription(int code) {
        switch (code) {
            case SUCCESS:
                return "读卡成功";
            case FIND_CARD_FAILED:
                return "寻卡失败，请放置身份证";
            case BT_CONNECT_FAILED:
                return "蓝牙连接失败";
            case SERVER_PARAMS_WRONG:
                return "服务器地址或账号错误";
            default:
                return "未知错误:" + code;
        }
    }
}
