// 替身：读卡器厂商 A 的 SDK 的公共设置（设备 SDK 不在本项目中）。
// 只保存模块交来的接入信息、读卡器种类和业务流水号；本替身不连厂商的解码服务器，不校验接入信息。
package sunrise.api;

public class CommonUtil {
    private static final CommonUtil sInstance = new CommonUtil();
    //替身的版本号
    private static final String SDK_VERSION = "1.0-stub";

    private String mAppKey;
    private String mAppSecret;
    private String mPassword;
    private String mBusiSerial;
    private ReaderType mReaderType = ReaderType.BLUETOOTH;

    private CommonUtil() {
    }

    public static CommonUtil getInstance() {
        return sInstance;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        mAppSecret = appSecret;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    //每次读证前设置的业务流水号
    public void setBusiSerial(String busiSerial) {
        mBusiSerial = busiSerial;
    }

    public void initReaderType(ReaderType readerType) {
        mReaderType = readerType;
    }

    public ReaderType getReaderType() {
        return mReaderType;
    }
}
