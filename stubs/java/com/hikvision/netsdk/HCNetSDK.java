/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls.
 * A plain stand-in of a network video recorder: it keeps the state a recorder would (logins,
 * live previews, PTZ motion, recording searches, playbacks) and captures a real JPEG frame.
 * No network traffic and no video decoding; recordings exist for every past moment on every
 * channel (one file per hour, the current hour's file grows until now), none in the future.
 * The inspect* members are read-only views for the project's tests.
 */
package com.hikvision.netsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HCNetSDK {

    // 错误码（NET_DVR_GetLastError）
    private static final int NOERROR = 0;
    private static final int PASSWORD_ERROR = 1;   // 用户名或密码错误
    private static final int NOINIT = 3;           // 未初始化
    private static final int ORDER_ERROR = 12;     // 调用次序错误
    private static final int PARAMETER_ERROR = 17; // 参数错误
    private static final int NOENOUGH_BUF = 43;    // 缓冲区太小
    private static final int USERNOTEXIST = 47;    // 用户不存在（登录句柄无效）

    // NET_DVR_FindNextFile_V30 返回值
    private static final int FILE_SUCCESS = 1000;
    private static final int FILE_NOFIND = 1001;
    private static final int NOMOREFILE = 1003;

    // NET_DVR_PlayBackControl_V40 命令
    private static final int PLAYSTART = 1;
    private static final int PLAYSTOP = 2;
    private static final int PLAYPAUSE = 3;
    private static final int PLAYRESTART = 4;

    /** 每小时一个录像文件，码率按 512kbps 计 */
    private static final long FILE_MILLIS = 3600 * 1000L;
    private static final int BYTES_PER_SECOND = 64 * 1024;

    private static HCNetSDK sInstance;

    private boolean mInit;
    private int mLastError = NOERROR;
    private int mNextHandle;
    private int mLoginCount;
    private ExceptionCallBack mExceptionCallBack;
    private String mLastPtz;

    /** 登录：句柄 -> 登录信息，同一地址+端口+用户只占一个句柄 */
    private final Map<Integer, Login> mLogins = new LinkedHashMap<>();
    private final Map<Integer, RealPlay> mRealPlays = new LinkedHashMap<>();
    private final Map<Integer, Find> mFinds = new LinkedHashMap<>();
    private final Map<Integer, PlayBack> mPlayBacks = new LinkedHashMap<>();
    /** 正在转动的云台：登录句柄/通道 -> 命令 */
    private final Map<String, Integer> mPtzMoving = new LinkedHashMap<>();

    private static class Login {
        String address;
        int port;
        String user;
    }

    private static class RealPlay {
        int userId;
        int channel;
        int streamType;
    }

    private static class Find {
        int userId;
        List<Long> fileStarts = new ArrayList<>();
        long stopMillis;
        int next;
    }

    private static class PlayBack {
        int userId;
        int channel;
        long beginMillis;
        boolean started;
        boolean paused;
    }

    public static synchronized HCNetSDK getInstance() {
        if (sInstance == null) {
            sInstance = new HCNetSDK();
        }
        return sInstance;
    }

    public synchronized boolean NET_DVR_Init() {
        mInit = true;
        return ok();
    }

    public synchronized boolean NET_DVR_Cleanup() {
        if (!mInit) {
            return fail(NOINIT);
        }
        mLogins.clear();
        mRealPlays.clear();
        mFinds.clear();
        mPlayBacks.clear();
        mPtzMoving.clear();
        mExceptionCallBack = null;
        mInit = false;
        return ok();
    }

    public synchronized int NET_DVR_GetLastError() {
        return mLastError;
    }

    /**
     * 日志写到设备端不需要，替身只检查参数
     */
    public synchronized boolean NET_DVR_SetLogToFile(int nLogLevel, String strLogDir, boolean bAutoDel) {
        if (!mInit) {
            return fail(NOINIT);
        }
        if (nLogLevel < 0 || nLogLevel > 3) {
            return fail(PARAMETER_ERROR);
        }
        return ok();
    }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack cbf) {
        if (!mInit) {
            return fail(NOINIT);
        }
        if (cbf == null) {
            return fail(PARAMETER_ERROR);
        }
        // The callback is only stored and never called in this stub, whereas the real SDK calls it
        // on device exceptions such as a dropped connection.
        mExceptionCallBack = cbf;
        return ok();
    }

    /**
     * 登录设备，返回登录句柄，-1 失败
     */
    public synchronized int NET_DVR_Login_V30(String sDVRIP, int wDVRPort, String sUserName, String sPassword,
                                              NET_DVR_DEVICEINFO_V30 lpDeviceInfo) {
        if (!mInit) {
            return failInt(NOINIT);
        }
        if (isEmpty(sDVRIP) || wDVRPort <= 0 || wDVRPort > 65535 || lpDeviceInfo == null) {
            return failInt(PARAMETER_ERROR);
        }
        if (isEmpty(sUserName) || isEmpty(sPassword)) {
            return failInt(PASSWORD_ERROR);
        }
        mLoginCount++;
        for (Map.Entry<Integer, Login> e : mLogins.entrySet()) {
            Login l = e.getValue();
            if (l.address.equals(sDVRIP) && l.port == wDVRPort && l.user.equals(sUserName)) {
                ok();
                return e.getKey();
            }
        }
        // lpDeviceInfo is only checked for null and never filled here, unlike the real SDK, which
        // fills it with the device's details on a successful login.
        Login login = new Login();
        login.address = sDVRIP;
        login.port = wDVRPort;
        login.user = sUserName;
        int id = mNextHandle++;
        mLogins.put(id, login);
        ok();
        return id;
    }

    /**
     * 注销登录，同时结束该登录下的预览、查找和回放
     */
    public synchronized boolean NET_DVR_Logout_V30(int lUserID) {
        if (!checkUser(lUserID)) {
            return false;
        }
        mLogins.remove(lUserID);
        mRealPlays.values().removeIf(p -> p.userId == lUserID);
        mFinds.values().removeIf(f -> f.userId == lUserID);
        mPlayBacks.values().removeIf(p -> p.userId == lUserID);
        mPtzMoving.keySet().removeIf(k -> k.startsWith(lUserID + "/"));
        return ok();
    }

    /**
     * 开始预览，返回预览句柄（取流回调替身不支持，只能传 null）
     */
    public synchronized int NET_DVR_RealPlay_V40(int lUserID, NET_DVR_PREVIEWINFO lpPreviewInfo, Object cbf) {
        if (!checkUser(lUserID)) {
            return -1;
        }
        if (lpPreviewInfo == null || lpPreviewInfo.lChannel < 1 || cbf != null
                || lpPreviewInfo.dwStreamType < 0 || lpPreviewInfo.dwStreamType > 3) {
            return failInt(PARAMETER_ERROR);
        }
        RealPlay play = new RealPlay();
        play.userId = lUserID;
        play.channel = lpPreviewInfo.lChannel;
        play.streamType = lpPreviewInfo.dwStreamType;
        int id = mNextHandle++;
        mRealPlays.put(id, play);
        ok();
        return id;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int lRealHandle) {
        if (!mInit) {
            return fail(NOINIT);
        }
        if (mRealPlays.remove(lRealHandle) == null) {
            return fail(PARAMETER_ERROR);
        }
        return ok();
    }

    /**
     * 云台控制：dwStop 0-开始动作，1-停止动作
     */
    public synchronized boolean NET_DVR_PTZControl_Other(int lUserID, int lChannel, int dwPTZCommand, int dwStop) {
        if (!checkUser(lUserID)) {
            return false;
        }
        if (lChannel < 1 || dwPTZCommand <= 0 || (dwStop != 0 && dwStop != 1)) {
            return fail(PARAMETER_ERROR);
        }
        String key = lUserID + "/" + lChannel;
        if (dwStop == 0) {
            mPtzMoving.put(key, dwPTZCommand);
        } else if (Integer.valueOf(dwPTZCommand).equals(mPtzMoving.get(key))) {
            mPtzMoving.remove(key);
        }
        mLastPtz = describe(lUserID) + " ch" + lChannel + " cmd" + dwPTZCommand + " stop" + dwStop;
        return ok();
    }

    /**
     * 按条件查找录像文件，返回查找句柄
     */
    public synchronized int NET_DVR_FindFile_V30(int lUserID, NET_DVR_FILECOND pFindCond) {
        if (!checkUser(lUserID)) {
            return -1;
        }
        if (pFindCond == null || pFindCond.lChannel < 1) {
            return failInt(PARAMETER_ERROR);
        }
        long start = toMillis(pFindCond.struStartTime);
        long stop = toMillis(pFindCond.struStopTime);
        if (start < 0 || stop < 0 || stop < start) {
            return failInt(PARAMETER_ERROR);
        }
        Find find = new Find();
        find.userId = lUserID;
        find.stopMillis = Math.min(stop, System.currentTimeMillis());
        // 只有定时录像且都未锁定
        boolean typeMatch = pFindCond.dwFileType == 0 || pFindCond.dwFileType == 0xff;
        boolean lockMatch = pFindCond.dwIsLocked == 0 || pFindCond.dwIsLocked == 0xff;
        if (typeMatch && lockMatch) {
            for (long s = fileStart(start); s < find.stopMillis; s += FILE_MILLIS) {
                find.fileStarts.add(s);
            }
        }
        int id = mNextHandle++;
        mFinds.put(id, find);
        ok();
        return id;
    }

    /**
     * 逐个取查找结果：1000-取到文件，1001-没有文件，1003-没有更多文件，-1-失败
     */
    public synchronized int NET_DVR_FindNextFile_V30(int lFindHandle, NET_DVR_FINDDATA_V30 lpFindData) {
        Find find = mFinds.get(lFindHandle);
        if (!mInit || find == null || lpFindData == null) {
            return failInt(mInit ? PARAMETER_ERROR : NOINIT);
        }
        ok();
        // Every result is ready as soon as the search is created, so this stub never returns 1002,
        // which the real SDK returns while its search is still running.
        if (find.fileStarts.isEmpty()) {
            return FILE_NOFIND;
        }
        if (find.next >= find.fileStarts.size()) {
            return NOMOREFILE;
        }
        long s = find.fileStarts.get(find.next++);
        // 当前小时的文件只录到现在
        long e = Math.min(s + FILE_MILLIS, System.currentTimeMillis());
        // Only dwFileSize is set here; the real SDK also reports each file's name and its start
        // and end times in the result structure.
        lpFindData.dwFileSize = (int) ((e - s) / 1000 * BYTES_PER_SECOND);
        return FILE_SUCCESS;
    }

    public synchronized boolean NET_DVR_FindClose_V30(int lFindHandle) {
        if (!mInit) {
            return fail(NOINIT);
        }
        if (mFinds.remove(lFindHandle) == null) {
            return fail(PARAMETER_ERROR);
        }
        return ok();
    }

    /**
     * 按时间回放，返回回放句柄；开始时间之后须有录像，播放要再发 PLAYSTART
     */
    public synchronized int NET_DVR_PlayBackByTime_V40(int lUserID, NET_DVR_VOD_PARA pVodPara) {
        if (!checkUser(lUserID)) {
            return -1;
        }
        if (pVodPara == null || pVodPara.struIDInfo == null || pVodPara.struIDInfo.dwChannel < 1) {
            return failInt(PARAMETER_ERROR);
        }
        long begin = toMillis(pVodPara.struBeginTime);
        long end = toMillis(pVodPara.struEndTime);
        if (begin < 0 || end <= begin || begin >= System.currentTimeMillis()) {
            return failInt(PARAMETER_ERROR);
        }
        PlayBack play = new PlayBack();
        play.userId = lUserID;
        play.channel = pVodPara.struIDInfo.dwChannel;
        play.beginMillis = begin;
        int id = mNextHandle++;
        mPlayBacks.put(id, play);
        ok();
        return id;
    }

    /**
     * 回放控制：1-开始，2-停止，3-暂停，4-恢复
     */
    public synchronized boolean NET_DVR_PlayBackControl_V40(int lPlayHandle, int dwControlCode, byte[] lpInBuffer,
                                                            int dwInLen, byte[] lpOutBuffer) {
        if (!mInit) {
            return fail(NOINIT);
        }
        PlayBack play = mPlayBacks.get(lPlayHandle);
        if (play == null) {
            return fail(PARAMETER_ERROR);
        }
        switch (dwControlCode) {
            case PLAYSTART:
                play.started = true;
                play.paused = false;
                return ok();
            case PLAYSTOP:
                play.started = false;
                play.paused = false;
                return ok();
            case PLAYPAUSE:
                if (!play.started) {
                    return fail(ORDER_ERROR);
                }
                play.paused = true;
                return ok();
            case PLAYRESTART:
                if (!play.started || !play.paused) {
                    return fail(ORDER_ERROR);
                }
                play.paused = false;
                return ok();
            // Only the four codes above are accepted here; the real SDK takes many more control
            // codes, such as speed changes and seeking, which this stub rejects with a parameter
            // error.
            default:
                return fail(PARAMETER_ERROR);
        }
    }

    public synchronized boolean NET_DVR_StopPlayBack(int lPlayHandle) {
        if (!mInit) {
            return fail(NOINIT);
        }
        if (mPlayBacks.remove(lPlayHandle) == null) {
            return fail(PARAMETER_ERROR);
        }
        return ok();
    }

    /**
     * 抓一帧 JPEG 到缓冲区，lpSizeReturned 返回实际长度；只支持与当前码流一致的尺寸（0xff）
     */
    public synchronized boolean NET_DVR_CaptureJPEGPicture_NEW(int lUserID, int lChannel, NET_DVR_JPEGPARA lpJpegPara,
                                                               byte[] sJpegPicBuffer, int dwPicSize, INT_PTR lpSizeReturned) {
        if (!checkUser(lUserID)) {
            return false;
        }
        if (lChannel < 1 || lpJpegPara == null || (lpJpegPara.wPicSize & 0xffff) != 0xff
                || lpJpegPara.wPicQuality < 0 || lpJpegPara.wPicQuality > 2
                || sJpegPicBuffer == null || dwPicSize > sJpegPicBuffer.length || lpSizeReturned == null) {
            return fail(PARAMETER_ERROR);
        }
        // 分辨率随该通道正在预览的码流：主码流 D1，其余 CIF，未预览按主码流
        int streamType = 0;
        for (RealPlay p : mRealPlays.values()) {
            if (p.userId == lUserID && p.channel == lChannel) {
                streamType = p.streamType;
            }
        }
        byte[] jpeg = captureFrame(lChannel, streamType == 0 ? 704 : 352, streamType == 0 ? 576 : 288,
                90 - lpJpegPara.wPicQuality * 20);
        if (jpeg == null) {
            return fail(PARAMETER_ERROR);
        }
        if (jpeg.length > dwPicSize) {
            return fail(NOENOUGH_BUF);
        }
        System.arraycopy(jpeg, 0, sJpegPicBuffer, 0, jpeg.length);
        lpSizeReturned.iValue = jpeg.length;
        return ok();
    }

    // ---------------- 只读查看（供测试） ----------------

    /** 成功登录调用的累计次数（同一台设备重复登录也计数） */
    public synchronized int inspectLoginCount() {
        return mLoginCount;
    }

    /** 现有的登录，每项如 "127.0.0.1:8000 admin"（地址:端口 用户名） */
    public synchronized List<String> inspectLogins() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<Integer, Login> e : mLogins.entrySet()) {
            list.add(describe(e.getKey()) + " " + e.getValue().user);
        }
        return list;
    }

    /** 正在进行的预览，每项如 "127.0.0.1:8000 ch1 stream1" */
    public synchronized List<String> inspectRealPlays() {
        List<String> list = new ArrayList<>();
        for (RealPlay p : mRealPlays.values()) {
            list.add(describe(p.userId) + " ch" + p.channel + " stream" + p.streamType);
        }
        return list;
    }

    /** 存在的回放，每项如 "127.0.0.1:8000 ch1 2024-05-01 10:00:00 playing"（ready/playing/paused） */
    public synchronized List<String> inspectPlayBacks() {
        List<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (PlayBack p : mPlayBacks.values()) {
            String state = !p.started ? "ready" : (p.paused ? "paused" : "playing");
            list.add(describe(p.userId) + " ch" + p.channel + " " + format.format(new Date(p.beginMillis)) + " " + state);
        }
        return list;
    }

    /** 最近一条被接受的云台命令，如 "127.0.0.1:8000 ch1 cmd21 stop0"，没有则为 null */
    public synchronized String inspectLastPtz() {
        return mLastPtz;
    }

    /** 是否已初始化（NET_DVR_Cleanup 后为 false） */
    public synchronized boolean inspectInitialized() {
        return mInit;
    }

    // ---------------- 内部 ----------------

    private boolean checkUser(int lUserID) {
        if (!mInit) {
            return fail(NOINIT);
        }
        if (!mLogins.containsKey(lUserID)) {
            return fail(USERNOTEXIST);
        }
        return true;
    }

    private String describe(int userId) {
        Login l = mLogins.get(userId);
        return l == null ? "?" : l.address + ":" + l.port;
    }

    private boolean ok() {
        mLastError = NOERROR;
        return true;
    }

    private boolean fail(int error) {
        mLastError = error;
        return false;
    }

    private int failInt(int error) {
        mLastError = error;
        return -1;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 时间结构转毫秒，不合法返回 -1 */
    private static long toMillis(NET_DVR_TIME t) {
        if (t == null || t.dwYear < 1970 || t.dwMonth < 1 || t.dwMonth > 12 || t.dwDay < 1 || t.dwDay > 31
                || t.dwHour < 0 || t.dwHour > 23 || t.dwMinute < 0 || t.dwMinute > 59
                || t.dwSecond < 0 || t.dwSecond > 59) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
        return c.getTimeInMillis();
    }

    /** 所在小时录像文件的开始时间 */
    private static long fileStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 生成一帧画面：按通道错位的彩条、底部灰阶，叠加通道号和时间，压成 JPEG
     */
    private static byte[] captureFrame(int channel, int width, int height, int quality) {
        int[] bars = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK};
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color;
                if (y < height * 3 / 4) {
                    color = bars[(x * bars.length / width + channel) % bars.length];
                } else {
                    int g = x * 255 / (width - 1);
                    color = Color.rgb(g, g, g);
                }
                pixels[y * width + x] = color;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 16f);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        String osd = "CH" + channel + "  "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        new Canvas(bitmap).drawText(osd, width / 32f, height / 12f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean done = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return done ? out.toByteArray() : null;
    }
}
