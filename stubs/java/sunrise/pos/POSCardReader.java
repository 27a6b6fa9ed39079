// 替身：读卡器厂商 A 的 POS 机内置读卡器（设备 SDK 不在本项目中）。
// 本宿主不是 POS 机，isEnable 为 false；读证见 IDCardSource。
package sunrise.pos;

import android.content.Context;
import android.os.Handler;

import sunrise.api.IDCardSource;

public class POSCardReader {
    public boolean isEnable = false;

    private final Handler mHandler;

    public POSCardReader(Handler handler, Context context) {
        mHandler = handler;
    }

    public void readIDCardByJson() {
        IDCardSource.readByJson(mHandler);
    }
}
