// 替身：读卡器厂商 A 的 SDK 中的读卡器种类（设备 SDK 不在本项目中）。
package sunrise.api;

public enum ReaderType {
    OTG,
    NFC,
    BLUETOOTH
}
