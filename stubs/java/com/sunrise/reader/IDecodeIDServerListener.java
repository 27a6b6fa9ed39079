// 替身：读卡器厂商 A 的 SDK 中的解码服务器监听接口（设备 SDK 不在本项目中）。
// 读卡器回报所用解码服务器的地址、端口（及错误码）。
package com.sunrise.reader;

public interface IDecodeIDServerListener {
    void getThisServer(String address, int port);

    void getThisServer(String address, int port, int errorCode);
}
