/*
 * Wraps the Hikvision HCNetSDK to initialise the SDK, log into a camera device, grab JPEG
 * snapshots from a live channel or from playback, save them to DCIM/Camera, register them with the
 * gallery, and then log out and clean up. Login ids pass between methods as plain ints: hKLogin
 * returns the id that captureJPEGPicture and hKLoginOut take, and a negative value marks no
 * session. Login state is also kept in static fields (m_LogoID and the device info), so every
 * caller shares one session record.
 */
package com.norviria.video.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;

import com.norviria.video.view.video.hknetsdk.HCNetSDKJNAInstance;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_JPEGPARA;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 *  海康威视SDK工具类
 */
public class HKUtils {

    private static final String TAG = "HKUtils";
    /**
     * Screenshots go into DCIM/Camera so the gallery shows them; the directory is created before
     * each write.
     */
    private static String camerPaht = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM +File.separator + "Camera" + File.separator;

    /**
     * NET_DVR_Login_V30 fills this with the device's description, and every new login replaces it.
     */
    private static NET_DVR_DEVICEINFO_V30 netDvrDeviceinfoV30 = null;
    /**
     * Session id from the most recent loginDevice call, shared by all callers; it is -1 until a
     * login succeeds and again after a failed one.
     */
    private static int m_LogoID = -1;

    /**
     *  SDK初始化 标识:true-成功,false-失败
     */
    public static boolean initHKSdk() {
        // On failure false is returned before file logging is configured.
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(TAG, "HCNetSDK init is failed!");
            return false;
        }
        // Turns on SDK file logging into an sdklog folder on external storage; the level argument
        // is passed through as given.
        HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);
        return true;
    }

    /**
     * 监控摄像头登陆方法登陆设备
     * @param m_iLogoID 小于0-未登陆,需要登陆设备
     */
    public static int hKLogin(int m_iLogoID,String address,int port,String user,String pwd) {
        try {
            // Only a negative id triggers a new login; a non-negative id skips it, and the static
            // m_LogoID from the last login is checked and returned instead of the argument.
            if (m_iLogoID < 0) {
                m_LogoID = loginDevice(address,port,user,pwd);
            }
            if (m_LogoID < 0) {
                Log.e(TAG, "This device logins failed!");
                return -1;
            } else {
                // An exception callback is registered after every login check that passes; if
                // registration fails, -1 is returned while m_LogoID keeps the login id.
                ExceptionCallBack getException = getExceptionCallBack();
                if (getException == null) {
                    Log.e(TAG, "ExceptionCallBack object is failed!");
                    return -1;
                }

                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(getException)) {
                    Log.e(TAG, "NET_DVR_SetExceptionCallBack is failed!" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    return -1;
                }else
                    Log.i(TAG,"Login sucess");
                    // Reached only after registration succeeds, because the failing branch has
                    // already returned.
                    return m_LogoID;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        // Reached only when an exception was thrown above; the last stored m_LogoID is returned.
        return  m_LogoID;
    }

    private static int loginDevice(String address,int port,String user,String pwd) {
        int loginId = -1;
        try {
            netDvrDeviceinfoV30 = new NET_DVR_DEVICEINFO_V30();
            if (netDvrDeviceinfoV30 == null) {
                Log.e(TAG, "HKNetDvrDeviceInfoV30 new is failed!");
                return -1;
            }

            // On success the SDK fills netDvrDeviceinfoV30 and returns a non-negative session id.
            loginId = HCNetSDK.getInstance().NET_DVR_Login_V30(address, port,
                    user, pwd, netDvrDeviceinfoV30);
            if (loginId < 0) {
                Log.e(TAG, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                return -1;
            }
            Log.i(TAG, "NET_DVR_Login is Successful!");
        } catch (Exception err) {
            // Exceptions are swallowed; loginId then holds -1, or whatever the SDK returned before
            // the throw.
            err.printStackTrace();
        }
        return loginId;
    }

    private static ExceptionCallBack getExceptionCallBack() {
        return new ExceptionCallBack() {
            @Override
            public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
                // The three ints are joined without separators, so type 1, user 0 and handle 5
                // print as 105.
                System.out.println("recv exception, type:" + iType+iUserID+iHandle );
            }
        };
    }

    public static int hKLoginOut(int m_iLogoID) {
        // Returns -1 whether or not NET_DVR_Logout_V30 succeeds, so storing the result always
        // leaves a negative id. A negative id is returned unchanged, with no SDK call.
        if (m_iLogoID > -1) {
            //注销登录 即每次结束要调用
            if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogoID)) {
                Log.e(TAG, "NET_DVR_Logout failed!" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                return -1;
            }
            return -1;
        }
        return m_iLogoID;
    }
    /**
     * 截图 注意 根据门禁不一样.有些门禁不支持截图。
     * @param userId 用设备的时候要判断设备是否支持截图
     */
    public static void captureJPEGPicture(Context context, int userId,int channel) {
        // A negative id means no session, so nothing is captured and no toast is shown.
        if (userId > -1) {
            try{

                NET_DVR_JPEGPARA jpeg_para = new NET_DVR_JPEGPARA();

                //图像质量参数
                jpeg_para.wPicQuality = 1;

                //图像尺寸参数，抓图时的图像分辨率必须和当前码流分辨率一致
                jpeg_para.wPicSize = (short) 0xff;   //图片大小

                // The SDK writes into this buffer and reports the real JPEG length in
                // intPtr.iValue, which starts at 0.
                int pictureSize = 1024 * 1024;  //设置pic大小 不能超过1024*1024
                byte[] jpeg = new byte[pictureSize];
                INT_PTR intPtr = new INT_PTR();
                intPtr.iValue = 0;

                if (HCNetSDK.getInstance().NET_DVR_CaptureJPEGPicture_NEW(userId,channel, jpeg_para, jpeg, pictureSize, intPtr)) {
                    // Only the JPEG length the SDK reports in intPtr is saved.
                    saveImage(Arrays.copyOf(jpeg, intPtr.iValue));
                    ToastUtils.showNoticeToast(context,"设备截图成功，请到系统相册查看！",Gravity.CENTER,0,0);
                    Log.e(TAG, "NET_DVR_CaptureJPEGPicture Succ!");
                } else {
                    Log.e(TAG, "NET_DVR_CaptureJPEGPicture failed!" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                }
            }catch (Exception err){
                err.printStackTrace();
            }
        }
    }

    /**
     * 录像回放时点击截图按钮
     * @param lPlayBackHandle 回放句柄
     */
    public static void playBackCaptureFile(Context context, int lPlayBackHandle) {
        try {
            // The timestamp name keeps captures from overwriting each other unless two land in the
            // same millisecond.
            String pictPath = System.currentTimeMillis( ) + ".jpg";
            File filePicture = new File(camerPaht, pictPath);
            // The folder has to exist before the SDK can write the file at that path.
            new File(camerPaht).mkdirs();

            // Here the SDK writes the JPEG itself, so unlike captureJPEGPicture no bytes pass
            // through saveImage.
            if (HCNetSDKJNAInstance.getInstance().NET_DVR_PlayBackCaptureFile(lPlayBackHandle,camerPaht+pictPath)){
                //插入系统图库并通知图库更新
                ImageUtils.sendBroadcastFile(filePicture,pictPath);
                ToastUtils.showNoticeToast(context,"回放截图成功，请到系统相册查看！",Gravity.CENTER,0,0);
            }else{
                Log.e(TAG, "NET_DVR_PlayBackCaptureFile failed!"+HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存截图数据
     * @param data 解码后的数据
     */
    private static void saveImage(byte[] data){
        // Data shorter than 3 bytes is dropped silently, leaving no file and no gallery entry.
        if(data.length<3){
            return;
        }
        String pictPath = System.currentTimeMillis( )+ ".jpg";
        File file = new File(camerPaht, pictPath);
        try {
            new File(camerPaht).mkdirs();
            // An existing file is only found on a same-millisecond name clash, and
            // FileOutputStream truncates it anyway.
            if(!file.exists()){
                file.createNewFile();
            }

            FileOutputStream outStream = new FileOutputStream(file);
            BufferedOutputStream buffOutStream = new BufferedOutputStream(outStream);
            buffOutStream.write(data);
            buffOutStream.flush();
            buffOutStream.close();
            outStream.flush();
            outStream.close();
            Log.e(TAG, "saveImage succ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //插入系统图库并通知图库更新
        ImageUtils.sendBroadcastFile(file,pictPath);
    }

    /**
     * 清除SDK初始化参数
     */
    public static void HKCleanup() {
        // Releases the SDK that initHKSdk initialised.
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }
}
