// 替身：读卡器厂商 A 的蓝牙读卡器（设备 SDK 不在本项目中）。
// 地址格式正确（六组两位十六进制，大小写均可）即视为读卡器在场并连上；读证见 IDCardSource。
package sunrise.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import com.sunrise.reader.IDecodeIDServerListener;

import sunrise.api.IDCardSource;

public class SRBluetoothCardReader {
    private static final int MSG_NOT_REGISTERED = -10101;

    private final Handler mHandler;
    private volatile boolean mRegistered;

    public SRBluetoothCardReader(Handler handler, Context context) {
        mHandler = handler;
    }

    //本替身不经解码服务器，不回报
    public void setDecodeServerListener(IDecodeIDServerListener listener) {
    }

    //连接读卡器
    public boolean registerBlueCard(String address) {
        mRegistered = address != null && BluetoothAdapter.checkBluetoothAddress(address.toUpperCase());
        return mRegistered;
    }

    public void unRegisterBlueCard() {
        mRegistered = false;
    }

    public void readIDCardByJson() {
        if (!mRegistered) {
            mHandler.obtainMessage(MSG_NOT_REGISTERED, "蓝牙读卡器未连接").sendToTarget();
            return;
        }
        IDCardSource.readByJson(mHandler);
    }
}
