// 替身：读卡器厂商 A 的手机 NFC 读卡（设备 SDK 不在本项目中）。读证见 IDCardSource。
package sunrise.nfc;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Handler;
import android.provider.Settings;

import com.sunrise.reader.IDecodeIDServerListener;

import java.util.Arrays;

import sunrise.api.IDCardSource;

public class SRnfcCardReader {
    private final Handler mHandler;
    private final Context mContext;

    public SRnfcCardReader(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    //本替身不经解码服务器，不回报
    public void setDecodeServerListener(IDecodeIDServerListener listener) {
    }

    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //身份证是 NfcB 标签
    public boolean isNFC(Tag tag) {
        return tag != null && Arrays.asList(tag.getTechList()).contains(NfcB.class.getName());
    }

    public void readIDCardByJson() {
        IDCardSource.readByJson(mHandler);
    }
}
