// 替身内部用：读卡器厂商 A 的各读卡器替身共用的“感应区上的身份证”。
// 卡就是系统属性 idcard.file 指定的 JSON 文件（身份证各字段）；未设置、文件不在或读不出即为无卡。
// 读证结果按模块的 Handler 所期望的消息发出：10001 进度（Integer），0 成功（身份证 JSON 字符串），
// -10106 读卡失败（可重试）。
package sunrise.api;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class IDCardSource {
    public static final String CARD_FILE = "idcard.file";

    private static final int MSG_PROGRESS = 10001;
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_READ_FAILED = -10106;

    private IDCardSource() {
    }

    //读证并把进度与结果发给 handler
    public static void readByJson(Handler handler) {
        JSONObject card = read();
        if (card == null) {
            handler.obtainMessage(MSG_READ_FAILED, "读卡失败，请放置身份证").sendToTarget();
            return;
        }
        for (int progress = 25; progress <= 100; progress += 25) {
            handler.obtainMessage(MSG_PROGRESS, progress).sendToTarget();
        }
        handler.obtainMessage(MSG_SUCCESS, card.toString()).sendToTarget();
    }

    //感应区上的卡，无卡返回 null
    public static JSONObject read() {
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
