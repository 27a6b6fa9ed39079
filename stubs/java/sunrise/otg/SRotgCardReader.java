// 替身：读卡器厂商 A 的 USB OTG 读卡器（设备 SDK 不在本项目中）。
// 有 USB 设备接入才算注册成功；读证见 IDCardSource。
package sunrise.otg;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.sunrise.reader.IDecodeIDServerListener;

import sunrise.api.IDCardSource;

public class SRotgCardReader {
    private final Handler mHandler;
    private final Context mContext;

    public SRotgCardReader(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    //本替身不经解码服务器，不回报
    public void setDecodeServerListener(IDecodeIDServerListener listener) {
    }

    public boolean registerOTGCard() {
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        return usbManager != null && !usbManager.getDeviceList().isEmpty();
    }

    //0 二代证，-1 无卡（替身没有 M1 卡）
    public int checkNotContactCardType() {
        return IDCardSource.read() != null ? 0 : -1;
    }

    //替身没有 M1 卡
    public String readM1CardUID() {
        return "";
    }

    public void readIDCardByJson() {
        IDCardSource.readByJson(mHandler);
    }
}
