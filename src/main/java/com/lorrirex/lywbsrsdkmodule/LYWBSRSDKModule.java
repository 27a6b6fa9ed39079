/*
 * Exposes uni-app JS methods that read an ID card through one of two Bluetooth reader SDKs, picked
 * by the "type" field of the JSON argument: "1" uses the SRBluetoothCardReader path and "2" uses
 * the BtReadClient path. Each path needs its init call first, because that call builds the handler
 * and reader objects the read call uses. For type 1, a worker thread registers the device and
 * posts to MyHandler, which starts the read and routes code 0 to the success handler and other
 * unhandled codes to the error handler; both go through repeatRead. For type 2, a loop thread
 * connects, reads and posts code 500 to KaErHandler, whose postResult counts attempts and stops
 * the loop after a success or six results. Answers reach JS through callBackMsg, using the
 * callback stored in a field for each path.
 */
package com.lorrirex.lywbsrsdkmodule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kaer.sdk.IDCardItem;
import com.kaer.sdk.bt.BtReadClient;
import com.kaer.sdk.utils.CardCode;
import com.kaer.sdk.utils.LogUtils;
import com.kaer.sdk.utils.SharedConfig;
import com.sunrise.reader.IDecodeIDServerListener;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sunrise.api.CommonUtil;
import sunrise.api.ReaderType;
import sunrise.bluetooth.SRBluetoothCardReader;
import sunrise.nfc.SRnfcCardReader;
import sunrise.otg.SRotgCardReader;
import sunrise.pos.POSCardReader;

public class LYWBSRSDKModule extends UniModule {
    String TAG = "LYWBSRSDKModule";
    /**
     * Created in initSenRui and passed to all four reader helpers, so their results, progress and
     * errors arrive in MyHandler; worker threads post registration outcomes to it too. It is null
     * until initSenRui has run.
     */
    public static Handler uiHandler;//森锐回调
    /**
     * Created in initKeEr; the loopRead thread posts each read result to it as code 500.
     */
    public static Handler mKeErHandler;

    private POSCardReader posCardReader;
    private SRnfcCardReader mNFCReaderHelper;
    private SRotgCardReader mOTGReaderHelper;
    private SRBluetoothCardReader mBlueReaderHelper;
    private ProgressDialog processDia;

    private String deviceId = "";
    private String softVersion = "";
    private String server_address = "";
    private int server_port = 6000;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Shared by both paths and overwritten by each read call, so the most recent readIDCard
     * decides which device is used.
     */
    private String Blueaddress = "";
    private String btName = "";
    private final static int REQUEST_CONNECT_DEVICE = 1;
    private final static int REQUEST_SETUP = 2;
    private final static int READ_ICCID_CONNECT_DEVICE = 3;
    private final static int READ_IDCARD_CONNECT_DEVICE = 4;

    /**
     * Taken from the type 1 read JSON; when false, neither processDia nor alertDialog is shown.
     */
    private boolean showLoading = true;
    /**
     * isOtg and isNFC select the reader that repeatRead re-registers and decide whether
     * readCardSuccess answers JS; both false means Bluetooth.
     */
    private boolean isOtg = false;
    /**
     * Set on the registration worker thread and read by MyHandler after the posted message
     * arrives. repeatRead reuses a true value instead of registering again.
     */
    boolean isRegisterBT = false;
    boolean isRegisterOTG = false;

    public static int REQUEST_CODE = 1000;

    /**
     * iDReadingCount counts finished attempts in repeatRead. With iDReadingNum at 1, the first
     * attempt that is not a retry ends the run: the count goes from 0 to 1, and 1 < 1 is false.
     */
    private int iDReadingCount = 0;
    private int iDReadingNum = 1;
    private AlertDialog alertDialog;
    private boolean isNFC = false;
    NfcAdapter.ReaderCallback nfcCallBack;
    private int readIDSuccessCount = 0;
    /**
     * 1 means NFC_START carries a fresh Tag from onTagDiscovered, 2 means a repeat read with no
     * Tag in the message, and 0 means no usable tag.
     */
    private int hasTag = 0;
    private static final int SERVER_TV = 5555;


    private long readTimeCount = 0;
    private long currentReadTimeCount = 0;
    private long startTime;
    private long stopTime;

    /**
     * Set by the dialog's stop button or by error -10104; repeatRead checks it before any further
     * read.
     */
    private boolean stopReadIDRepeat = false;

    /**
     * These codes differ from 0, 10001 and SERVER_TV, which MyHandler handles separately; any
     * other code goes to handleReturnErrorMsg.
     */
    private static final int REGISTER_BLUETOOTH = 50;
    private static final int REGISTER_OTG = 51;
    private static final int NFC_START = 52;

    private final String firmwarePath = "/sdcard/Download/readerhex.bin";

    /*------------- 科尔 ------------*/
    BtReadClient mBtReadClient;
    private String url_keer = "";
    private String acc_keer = "";
    private String pwd_keer = "";
    /**
     * Passed to readCert in loopRead, so 0 is used unless it is changed; ReadAsync reloads it from
     * SharedConfig when it is 2.
     */
    private int protocolType;
    private ReadAsync async;

    /**
     * Read results arrive later on handler threads, so each path keeps its JS callback here. Each
     * read call replaces it.
     */
    UniJSCallback callback_senRui_bluetooth;
    UniJSCallback callback_keEr_bluetooth;

    /*
     *  type : 1 森锐
     *         2 科尔
     * */
    @UniJSMethod(uiThread = true)
    public void init(String dataJson, UniJSCallback uniJSCallback) {
        // Dispatches on the type field: "1" initialises the SRBluetooth path and "2" the
        // BtReadClient path. A missing field or any other value answers result "0".
        String aType = "";
        try {
            aType = new JSONObject(dataJson).getString("type");
        } catch (JSONException e) {
            callBackMsg(uniJSCallback, "0", "");
            e.printStackTrace();
        }
        if (aType.equals("1")) {
            initSenRui(dataJson, uniJSCallback);
        } else if (aType.equals("2")) {
            initKeEr(dataJson, uniJSCallback);
        } else {
            callBackMsg(uniJSCallback, "0", "");
        }
    }

    @UniJSMethod(uiThread = true)
    public void readIDCard(String dataJson, UniJSCallback uniJSCallback) {
        // The type must match the one given to init, because each read path depends on objects
        // that its own init builds, such as uiHandler or mBtReadClient.
        String aType = "";
        try {
            aType = new JSONObject(dataJson).getString("type");
        } catch (JSONException e) {
            callBackMsg(uniJSCallback, "0", "");
            e.printStackTrace();
        }
        if (aType.equals("1")) {
            readCardSenRui(dataJson, uniJSCallback);
        } else if (aType.equals("2")) {
            readIDCardKeEr(dataJson, uniJSCallback);
        } else {
            callBackMsg(uniJSCallback, "0", "");
        }
    }


    /**
     * Sends {"result": resultCode, "message": msg}; an empty or null msg is replaced by the
     * default failure text. For example, ("1", "初始化成功") gives {"result":"1","message":"初始化成功"}. On
     * a successful read, the card data travels as the message string.
     */
    public void callBackMsg(UniJSCallback uniJSCallback, String resultCode, String msg) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("result", resultCode);
        jsonObject.put("message", TextUtils.isEmpty(msg) ? "操作失败" : msg);
        if (uniJSCallback != null) {
            uniJSCallback.invoke(jsonObject);
        }
    }

    /***
     * 森锐
     */
    @UniJSMethod(uiThread = false)
    public void testSenRui(UniJSCallback uniJSCallback) {
        // Answers result "1" with the version string reported by CommonUtil.
        callBackMsg(uniJSCallback, "1", "森锐SDK版本：" + CommonUtil.getInstance().getSDKVersion());
    }

    /*
     *  initSenRui : 初始化森锐sdk
     * */
    @UniJSMethod(uiThread = true)
    private void initSenRui(String json, UniJSCallback uniJSCallback) {
        // getString throws at the first missing key, so every key read after it stays empty even
        // if it is present. Each empty value then falls back to the fixed default below.
        String appKey = "";
        String appSecret = "";
        String password = "";
        try {
            JSONObject aJsonObject = new JSONObject(json);
            appKey = aJsonObject.getString("appKey");
            appSecret = aJsonObject.getString("appSecret");
            password = aJsonObject.getString("password");
        } catch (JSONException e) {
            Log.e(TAG, "未传入appKey等信息！");
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(appKey)) {
            appKey = "YOUR_APP_KEY";
        }
        if (TextUtils.isEmpty(appSecret)) {
            appSecret = "YOUR_APP_SECRET";
        }
        if (TextUtils.isEmpty(password)) {
            password = "YOUR_PASSWORD";
        }
        // Must exist before the reader helpers are built further down, since they are given this
        // handler. It is created on the UI thread because the method is annotated uiThread = true,
        // so it handles messages there.
        uiHandler = new LYWBSRSDKModule.MyHandler();

        if (android.os.Build.VERSION.SDK_INT >= 6.0) {
            RequestPermissionUtil.request((Activity) mUniSDKInstance.getContext(), new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
        }

        // A missing adapter only shows a toast; initialisation continues and still reports
        // success.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(mUniSDKInstance.getContext(), "Bluetooth is not available",
                    Toast.LENGTH_LONG).show();
        }

        // Shown by repeatRead while a failed read is retried. Its button sets the stop flag, so
        // the next repeatRead call does not retry again.
        alertDialog = new AlertDialog
                .Builder(mUniSDKInstance.getContext())
                .setTitle("提示")
                .setMessage("请把身份证慢慢贴近感应区域...")
                .setCancelable(false)
                .setNegativeButton("停止读证",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                stopRepeat();
                            }
                        }).create();


        //鉴权
        try {
            // Credentials go to the CommonUtil singleton before the reader type is set. The switch
            // then aligns isOtg and isNFC with the type CommonUtil reports, and any exception is
            // swallowed so init carries on.
            CommonUtil.getInstance().setAppKey(appKey);
            CommonUtil.getInstance().setAppSecret(appSecret);
            CommonUtil.getInstance().setPassword(password);
            CommonUtil.getInstance().initReaderType(ReaderType.BLUETOOTH);
            switch (CommonUtil.getInstance().getReaderType()) {
                case OTG:
                    isOtg = true;
                    isNFC = false;
                    break;
                case NFC:
                    isOtg = false;
                    isNFC = true;
                    break;
                case BLUETOOTH:
                    isOtg = false;
                    isNFC = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four helpers post to the same uiHandler, so MyHandler must tell their messages apart
        // by code alone.
        mNFCReaderHelper = new SRnfcCardReader(uiHandler, mUniSDKInstance.getContext());
        mOTGReaderHelper = new SRotgCardReader(uiHandler, mUniSDKInstance.getContext());
        mBlueReaderHelper = new SRBluetoothCardReader(uiHandler, mUniSDKInstance.getContext());
        posCardReader = new POSCardReader(uiHandler, mUniSDKInstance.getContext());

        deviceId = mNFCReaderHelper.getDeviceId();
        softVersion = CommonUtil.getInstance().getSDKVersion();

        // Not cancelable by the user; it closes when progress reaches 75, or on success or error
        // through cancelLoadingDialog.
        processDia = new ProgressDialog(mUniSDKInstance.getContext());
        processDia.setCanceledOnTouchOutside(false);
        processDia.setCancelable(false);
        processDia.setIndeterminate(true);
        processDia.setMessage("请放置身份证在感应区并保持不动...");
        initReaderCallback();


        // Only the three-argument callback acts. It posts SERVER_TV so the server is logged, and
        // when the address is non-empty it also reports the address to the init callback with a
        // transport prefix.
        mBlueReaderHelper.setDecodeServerListener(new IDecodeIDServerListener() {
            @Override
            public void getThisServer(String s, int i) {
            }

            @Override
            public void getThisServer(String address, int port, int errorCode) {
                uiHandler.obtainMessage(SERVER_TV, address + "-" + port + "-" + errorCode).sendToTarget();
                if (!TextUtils.isEmpty(address)) {
                    callBackMsg(uniJSCallback, "1", "BlueTooth--- " + address + ":" + port);
                }
            }
        });

        // Same handling as the Bluetooth listener above, with an "OTG" prefix.
        mOTGReaderHelper.setDecodeServerListener(new IDecodeIDServerListener() {
            @Override
            public void getThisServer(String s, int i) {
            }

            @Override
            public void getThisServer(String address, int port, int errorCode) {
                uiHandler.obtainMessage(SERVER_TV, address + "-" + port + "-" + errorCode).sendToTarget();
                if (!TextUtils.isEmpty(address)) {
                    callBackMsg(uniJSCallback, "1", "OTG---" + address + ":" + port);
                }
            }
        });

        // Same handling again, with an "NFC" prefix.
        mNFCReaderHelper.setDecodeServerListener(new IDecodeIDServerListener() {
            @Override
            public void getThisServer(String s, int i) {
            }

            @Override
            public void getThisServer(String address, int port, int errorCode) {
                uiHandler.obtainMessage(SERVER_TV, address + "-" + port + "-" + errorCode).sendToTarget();
                if (!TextUtils.isEmpty(address)) {
                    callBackMsg(uniJSCallback, "1", "NFC---" + address + ":" + port);
                }
            }
        });
        // Reported after the listeners are attached, even if the credential block above threw.
        callBackMsg(uniJSCallback, "1", "初始化成功");
    }

    /*
     * readCard-启动设备读证
     *  devInfo : {"address":"51:f9:64","name":"KT8000BT"}
     *  showLoading : 是否展示读证中
     * */
    private void readCardSenRui(String devInfo, UniJSCallback uniJSCallback) {
        // address, name and showLoading are all required; any missing key answers "0" and returns
        // before the stop flag is reset.
        try {
            JSONObject jsonObject = new JSONObject(devInfo);
            Blueaddress = jsonObject.getString("address");
            btName = jsonObject.getString("name");
            showLoading = jsonObject.getBoolean("showLoading");
        } catch (JSONException e) {
            callBackMsg(uniJSCallback, "0", "");
            e.printStackTrace();
            return;//已答失败，不再读证
        }

        // Only six colon-separated pairs of hex digits pass this check, for example
        // "00:1A:2B:3C:4D:5E".
        if (!Blueaddress.matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])")) {
            // For example, "51:f9:64" fails the check and the message reports length = 8.
            callBackMsg(uniJSCallback, "0", "address:" + Blueaddress + " is wrong, length = " + Blueaddress.length());
            return;
        }
        // Clears a stop request left over from an earlier run, which would otherwise block this
        // run's retries.
        stopReadIDRepeat = false;
        readIDCardBlueTooth(uniJSCallback);
    }

    /*
     * start-森锐
     * */
    protected void readIDCardBlueTooth(UniJSCallback uniJSCallback) {
        // Clearing isNFC makes readCardSuccess treat the result as a Bluetooth read and answer the
        // stored callback.
        isNFC = false;
        if (Blueaddress == null || "".equals(Blueaddress)) {
            Toast.makeText(mUniSDKInstance.getContext(), "未连接蓝牙设备", Toast.LENGTH_LONG)
                    .show();
            callBackMsg(uniJSCallback, "0", "未连接蓝牙设备");
            return;
        }

        if (Blueaddress.length() > 0) {
            // The callback is stored before the thread starts so MyHandler can answer it.
            // registerBlueCard runs off the UI thread, and its result is handed back through
            // REGISTER_BLUETOOTH, where isRegisterBT decides between reading and failing.
            callback_senRui_bluetooth = uniJSCallback;
            showLoadingDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isRegisterBT = mBlueReaderHelper
                            .registerBlueCard(Blueaddress);
                    uiHandler.sendEmptyMessage(REGISTER_BLUETOOTH);
                }
            }).start();
        } else {
            Toast.makeText(mUniSDKInstance.getContext(), "未连接蓝牙设备", Toast.LENGTH_LONG)
                    .show();
            callBackMsg(uniJSCallback, "0", "未连接蓝牙设备");
        }
    }

    /* ----------------------------------------------------------------------- */

    private void initReaderCallback() {
        // ReaderCallback exists only from KITKAT on, hence the version check. The
        // NoClassDefFoundError catch keeps initSenRui going on older systems.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                nfcCallBack = new NfcAdapter.ReaderCallback() {
                    @Override
                    public void onTagDiscovered(Tag tag) {
                        // Resets the counters and the stop flag, switches to NFC mode and posts
                        // NFC_START with the Tag; hasTag 1 tells MyHandler to check this Tag
                        // before reading.
                        iDReadingCount = 0;
                        readIDSuccessCount = 0;
                        readTimeCount = 0;
                        currentReadTimeCount = 0;
                        stopReadIDRepeat = false;
                        isOtg = false;
                        isNFC = true;//判断是否是NFC读卡
                        Message msg = new Message();
                        msg.what = NFC_START;
                        msg.obj = tag;
                        hasTag = 1;
                        uiHandler.sendMessage(msg);
                    }
                };
            }
        } catch (NoClassDefFoundError e) {
            Log.e(TAG, "android version too low, can not use nfc");
        }
    }

    private void handleReturnErrorMsg(Message msg) {
        // Handles every code MyHandler has no case for. Code -10104 stops further retries, and
        // only -10106 is treated as a retry. Any other code counts as a finished attempt; for
        // example, -10101 moves iDReadingCount from 0 to 1 and ends the run.
        stopTime(false);
        cancelLoadingDialog();
        if (msg.what == 2) {
            msg.obj = msg.obj + ",请检查传入的接入信息";
        }
        if (msg.what == -10104) {
            stopReadIDRepeat = true;
        }
        repeatRead(msg.what == -10106);
    }

    @UniJSMethod(uiThread = true)
    private void readCardSuccess(String msg) {
        Log.e(TAG,"读取的身份证信息："+msg);
        try {
            JSONObject idInfoJson = new JSONObject(msg);
            Log.e(TAG, "读卡成功!, isOtg：" + isOtg + "， isNFC：" + isNFC);
            if (isOtg) {
                Log.e(TAG, "isOtg：" + isOtg);
            } else if (isNFC) {
                Log.e(TAG, "isNFC：" + isNFC);
            } else {
                Log.e(TAG, "isBluetooth");
                if (callback_senRui_bluetooth != null) {
                    callBackMsg(callback_senRui_bluetooth, "1", msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void showLoadingDialog() {
        // The isShowing check keeps the dialog from being shown twice when a retry calls this
        // again.
        if (!processDia.isShowing() && showLoading) {
            processDia.show();
        }
    }

    private void cancelLoadingDialog() {
        if (processDia.isShowing()) {
            processDia.cancel();
        }

    }

    private void handleReturnSuccessMsg(Message msg) {
        // Counts and times the read and closes the dialog before delivering the result.
        // repeatRead(false) then counts the attempt and decides whether to read again or release
        // the reader.
        readIDSuccessCount++;
        stopTime(true);
        cancelLoadingDialog();
        readCardSuccess(((String) msg.obj));
        Log.i(TAG, "读取" + (iDReadingCount + 1) + "次" + "  成功" + readIDSuccessCount + "次");
        repeatRead(false);
    }

    private void stopRepeat() {
        stopReadIDRepeat = true;
    }

    private void startTime() {
        Log.i(TAG, "start read");
        startTime = System.currentTimeMillis();
    }

    /**
     * On success, the elapsed time is added to the running total: startTime 1000 and stop 1850
     * give 850. On failure, only the current value is reset to 0.
     */
    private void stopTime(boolean isSuccess) {
        try {
            stopTime = System.currentTimeMillis();
            if (isSuccess) {
                currentReadTimeCount = stopTime - startTime;
                Log.i(TAG, "" + currentReadTimeCount);
                readTimeCount = readTimeCount + currentReadTimeCount;
                return;
            }
            currentReadTimeCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void repeatRead(boolean isFailed) {
        // Retry branch: shows the stop dialog, waits 100 ms on the calling thread, then
        // re-registers on a worker if needed and posts the code that starts another read. If
        // registration fails, it posts -10102 for OTG or -10101 for Bluetooth;
        // handleReturnErrorMsg treats these as final, so the retry ends there.
        if (!stopReadIDRepeat && isFailed) {
            if (!alertDialog.isShowing() && showLoading) {
                alertDialog.show();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isOtg) {
                        if (isRegisterOTG) {
                            uiHandler.sendEmptyMessage(REGISTER_OTG);
                        } else {
                            isRegisterOTG = mOTGReaderHelper.registerOTGCard();
                            if (isRegisterOTG) {
                                uiHandler.sendEmptyMessage(REGISTER_OTG);
                            } else {
                                uiHandler.sendEmptyMessage(-10102);
                            }
                        }
                    } else if (isNFC) {
                        // hasTag 2 makes NFC_START read again without needing a Tag in the
                        // message.
                        hasTag = 2;
                        uiHandler.sendEmptyMessage(NFC_START);
                    } else {
                        if (isRegisterBT) {
                            uiHandler.sendEmptyMessage(REGISTER_BLUETOOTH);
                        } else {
                            isRegisterBT = mBlueReaderHelper
                                    .registerBlueCard(Blueaddress);
                            if (isRegisterBT) {
                                uiHandler.sendEmptyMessage(REGISTER_BLUETOOTH);
                            } else {
                                uiHandler.sendEmptyMessage(-10101);
                            }
                        }
                    }

                }
            }).start();
            return;
        }
        // Non-retry path: closes the retry dialog and counts the attempt. It reads again only
        // while the count is below iDReadingNum and no stop was requested.
        if (alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        iDReadingCount++;
        if (!stopReadIDRepeat && iDReadingCount < iDReadingNum) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            showLoadingDialog();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isOtg) {
                        if (isRegisterOTG) {
                            uiHandler.sendEmptyMessage(REGISTER_OTG);
                        } else {
                            isRegisterOTG = mOTGReaderHelper.registerOTGCard();
                            if (isRegisterOTG) {
                                uiHandler.sendEmptyMessage(REGISTER_OTG);
                            } else {
                                uiHandler.sendEmptyMessage(-10102);
                            }
                        }
                    } else if (isNFC) {
                        hasTag = 2;
                        uiHandler.sendEmptyMessage(NFC_START);
                    } else {
                        if (isRegisterBT) {
                            uiHandler.sendEmptyMessage(REGISTER_BLUETOOTH);
                        } else {
                            isRegisterBT = mBlueReaderHelper
                                    .registerBlueCard(Blueaddress);
                            if (isRegisterBT) {
                                uiHandler.sendEmptyMessage(REGISTER_BLUETOOTH);
                            } else {
                                uiHandler.sendEmptyMessage(-10101);
                            }
                        }
                    }
                }
            }).start();
        } else {
            // Runs in Bluetooth and NFC modes alike and unregisters the Bluetooth reader on a
            // worker thread; the 500 ms sleep only delays the end of that thread.
            if (!isOtg) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mBlueReaderHelper.unRegisterBlueCard();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /*--------------------------------------------------------------------------*/

    /*
     * 科尔测试
     * */
    @UniJSMethod(uiThread = true)
    public void testKeEr(UniJSCallback uniJSCallback) {
        // Answers result "1" with a fixed text and touches no SDK state.
        callBackMsg(uniJSCallback, "1", "卡尔测试");
    }

    @UniJSMethod(uiThread = true)
    private void initKeEr(String json, UniJSCallback uniJSCallback) {
        // As in initSenRui, the first missing key leaves the later fields empty, and each empty
        // field falls back to the default below.
        try {
            JSONObject aJsonObject = new JSONObject(json);
            url_keer = aJsonObject.getString("url_kr");
            acc_keer = aJsonObject.getString("acc_kr");
            pwd_keer = aJsonObject.getString("pwd_kr");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url_keer)) {
            url_keer = "wss://idcard.kaercloud.top";
        }
        if (TextUtils.isEmpty(acc_keer)) {
            acc_keer = "YOUR_KAER_ACCOUNT";
        }
        if (TextUtils.isEmpty(pwd_keer)) {
            pwd_keer = "YOUR_KAER_PASSWORD";
        }

        // Configures the BtReadClient singleton: logging on, no fingerprint, and the server URL
        // and account that connectServer and readCert use later.
        mBtReadClient = BtReadClient.getInstance();
        mBtReadClient.enableLog(true);
        mBtReadClient.setNeedFingerPrint(false);//是否读取指纹
        // The host and port are only logged; a malformed url_kr only skips this log.
        try {
            URI uri = URI.create(url_keer);
            LogUtils.i("url:" + url_keer);
            LogUtils.i("ip:" + uri.getHost() + ", port:" + uri.getPort());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mBtReadClient.setReadParams(url_keer, acc_keer, pwd_keer);//服务器等信息

        // Built on the UI thread, so the loop thread's 500 messages are handled there.
        mKeErHandler = new KaErHandler();
        callBackMsg(uniJSCallback, "1", "初始化成功");
    }

    /*
     * 科尔 - 读卡
     * */
    private void readIDCardKeEr(String devInfo, UniJSCallback uniJSCallback) {

        // Only address and name are needed, and the address is not format-checked here. Resetting
        // flag and sum starts a fresh six-attempt run, and the disconnects drop any earlier
        // Bluetooth and server connection before loopRead connects again.
        try {
            JSONObject jsonObject = new JSONObject(devInfo);
            Blueaddress = jsonObject.getString("address");
            btName = jsonObject.getString("name");
        } catch (JSONException e) {
            callBackMsg(uniJSCallback, "0", "");
            e.printStackTrace();
            return;//已答失败，不再读证
        }
        callback_keEr_bluetooth = uniJSCallback;
        flag = true;
        sum = 0;
        mBtReadClient.disconnectBt();
        mBtReadClient.disconnectServer();
        loopRead();
    }

    private void loopRead() {
        // Stops at once and disconnects when flag has already been cleared.
        if (!flag) {
            mBtReadClient.disconnectBt();
            mBtReadClient.disconnectServer();
            return;
        }

        intensityFlag = false;
        averageReadTime = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass connects, reads if connected, posts the result and then sleeps 2 s. A
                // failed connectBt posts nothing, so it does not count toward the six attempts,
                // and the loop simply tries again. flag is cleared only by postResult on the UI
                // thread and is checked only here, after the sleep.
                while (flag) {
                    int connectServerMgsResult;
                    boolean isConnectBt = false;
                    int readTime = 0;
                    int connectTime;
                    // Shares startTime with the type 1 timing fields; updateResult later measures
                    // total time from this value.
                    startTime = System.currentTimeMillis();
                    isConnectBt = mBtReadClient.connectBt(Blueaddress);
                    // Elapsed milliseconds cast to int; for example, a start at 5000 and a return
                    // at 5320 give 320.
                    connectTime = (int) (System.currentTimeMillis() - startTime);

                    if (isConnectBt) {
                        // The name match ignores case, so "kt8000bt" becomes "KT8000BT" and skips
                        // the server connection with result 0.
                        if (btName.toUpperCase().contains("KT8000")
                                || btName.toUpperCase().contains("KT8001")) {
                            connectServerMgsResult = 0;
                        } else {
                            LogUtils.i("device KT8003");
                            connectServerMgsResult = mBtReadClient.connectServer(mUniSDKInstance.getContext(),
                                    url_keer, acc_keer, pwd_keer);
                        }
                        IDCardItem item;
                        if (connectServerMgsResult != 0) {
                            // A non-zero connectServer result is wrapped as the item's retCode. It
                            // then goes through the same counting as a failed read. readTime
                            // stays 0 in that case.
                            item = new IDCardItem(connectServerMgsResult);
                        } else {
                            item = mBtReadClient.readCert(protocolType);
                            readTime = (int) (System.currentTimeMillis() - startTime);
                        }
                        // 500: 交给 postResult 统计并回调
                        mKeErHandler.obtainMessage(500, connectTime,
                                readTime, item).sendToTarget();
                        try {
                            // The server connection is dropped after every pass, so the next pass
                            // reconnects.
                            mBtReadClient.disconnectServer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //读取信息
    private void updateResult(IDCardItem item) {
        // A null item answers "0". retCode 1 is mapped to a JSON string with the keys below and
        // answered as "1". A failure is answered only once sum reaches 6, and postResult has
        // already incremented sum by then; so of six failures, only the sixth answers JS.
        if (item == null) {
            callBackMsg(callback_keEr_bluetooth, "0", "");
            return;
        }
        if (item.retCode != 1) {
            LogUtils.i("读取结果" + Integer.toHexString(item.retCode));
        }

        if (item.retCode == 1) { //读卡成功
            long finishReadTime = System.currentTimeMillis();
            Log.i(TAG, "读取共耗时:" + (finishReadTime - startTime) + "毫秒");
            // 识别成功
            Log.e(TAG, "科尔读取结果：" + item.toString());
            Map map = new HashMap<String, Object>();
            map.put("photo", item.picBase64);//base64 照片
            map.put("birthday", item.bornDay);
            map.put("effectDate", item.effDate);
            map.put("address", item.certAddress);
            map.put("gender", item.gender);
            map.put("nation", item.nation);
            map.put("dn", item.dn);
            map.put("issueOrg", item.certOrg);
            map.put("genderCode", item.genderCode);
            map.put("name", item.partyName);
            map.put("expireDate", item.expDate);
            map.put("idNum", item.certNumber);
            map.put("nationCode", item.nationCode);
            String result = com.alibaba.fastjson.JSONObject.toJSONString(map);
            Log.i(TAG, "科尔拼接结果：" + result);
            callBackMsg(callback_keEr_bluetooth, "1", result);
        } else {
            Log.e(TAG, "身份证读取失败:" + CardCode.errorCodeDescription(item.retCode));
            if (sum >= 6) {
                callBackMsg(callback_keEr_bluetooth, "0", "");
            }
        }

    }

    // 成功或累计 6 次后停止循环读卡
    private void postResult(IDCardItem item, int connectTime, int readTime) {
        // Every posted result counts toward sum. Example: five failures then a success give sum 6
        // and suc 1; flag is cleared by the success, and updateResult answers with the card data.
        sum++;
        if (item.retCode == 1) {
            flag = false;
            suc++;
        } else if (sum >= 6) {
            flag = false;
        }
        LogUtils.i("成功 " + suc + "次,共 " + sum + "次");
        updateResult(item);
        if (item.retCode == 1) {
            // Running pairwise average, not a true mean: reads of 800 and then 1200 give 1000, and
            // a further 600 gives 800. averageReadTime is reset in loopRead.
            if (averageReadTime != 0) {
                averageReadTime = (readTime + averageReadTime) / 2;
            } else {
                averageReadTime = readTime;
            }
        }
    }

    /**
     * Written by the loop thread's results through the UI-thread handler; flag is also read by the
     * loop thread.
     */
    private boolean flag;
    private boolean intensityFlag;
    private long averageReadTime;
    int sum, suc;

    /**
     * Alternative single-shot read. With protocolType 2, it reloads protocolType from SharedConfig
     * and reads with a signature. Otherwise it connects, connects the server for names other than
     * KT8000, KT8001 and KT8006, and returns an item with retCode 186 when the Bluetooth connect
     * fails. onPostExecute only disconnects the server.
     */
    class ReadAsync extends AsyncTask<Intent, Integer, IDCardItem> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTime = System.currentTimeMillis();
        }

        @Override
        protected IDCardItem doInBackground(Intent... intents) {
            int connectServerMgsResult = 0;
            if (protocolType == 2) {
                protocolType = SharedConfig.getInstance(mUniSDKInstance.getContext())
                        .readInt("protocolType", 0);
                return mBtReadClient.readCertWithSignature(Blueaddress);
            }
            if (mBtReadClient.connectBt(Blueaddress)) {
                if (!btName.toUpperCase().contains("KT8000")
                        && !btName.toUpperCase().contains("KT8001")
                        && !btName.toUpperCase().contains("KT8006")) {
                    LogUtils.i("device KT8003");
                    connectServerMgsResult = mBtReadClient.connectServer(mUniSDKInstance.getContext(),
                            url_keer, acc_keer, pwd_keer);
                }
                // A non-zero server result becomes the returned item's retCode instead of a read.
                if (connectServerMgsResult != 0) {
                    Log.e(TAG, "keer 读卡结果：" + new IDCardItem(connectServerMgsResult).toString());
                    return new IDCardItem(connectServerMgsResult);
                }
                return mBtReadClient.readCert();
            }
            return new IDCardItem(186);
        }

        @Override
        protected void onPostExecute(IDCardItem item) {
            super.onPostExecute(item);
            mBtReadClient.disconnectServer();
        }
    }


    /*
     * 科尔读卡消息处理
     * */
    class KaErHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            // Code 200 reports an item directly without counting it. Code 500 counts it through
            // postResult, with arg1 as the connect time and arg2 as the read time. Code 700 sets
            // intensityFlag when arg1 is 1.
            switch (msg.what) {
                case 200:
                    updateResult((IDCardItem) msg.obj);
                    break;
                case 500:
                    postResult((IDCardItem) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 700:
                    if (msg.arg1 == 1) {
                        intensityFlag = true;
                        ByteBuffer value1 = ByteBuffer.allocate(10);
                        value1.put((byte) 1);
                    } else {
                        intensityFlag = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /*----------------------*/

    class MyHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches every message from the SRBluetooth, OTG, NFC and POS readers and from
            // this class's worker threads; code 0 is success and any code without a case is
            // treated as an error.
            switch (msg.what) {
                case SERVER_TV:
                    Log.e(TAG, "服务器:" + msg.obj.toString());
                    break;
                case 10001:
                    Log.i(TAG, "读证进度：" + msg.obj);

                    // Progress arrives as an Integer in obj; at 75 the loading dialog is closed
                    // before the read completes.
                    if ((Integer) msg.obj == 75) {
                        cancelLoadingDialog();
                    }
                    break;
                case REGISTER_BLUETOOTH:
                    if (isRegisterBT) {
                        // Each read gets a new GuidUtils id set as the business serial, and the
                        // read runs on a worker thread. Its result comes back here as code 0 or an
                        // error code.
                        new Thread() {//防止卡顿，执行放在子线程
                            @Override
                            public void run() {
                                GuidUtils.getInstance().newRandom();
                                CommonUtil.getInstance().setBusiSerial(GuidUtils.getInstance().getCurrentId());
                                mBlueReaderHelper.readIDCardByJson();

                            }
                        }.start();
                    } else {
                        stopTime(false);
                        cancelLoadingDialog();
                        // A failed registration answers the stored Bluetooth callback with "0".
                        callBackMsg(callback_senRui_bluetooth, "0", "未连接蓝牙设备");//注册失败
                    }
                    break;
                case REGISTER_OTG:
                    if (isRegisterOTG) {
                        new Thread() {//防止卡顿，执行放在子线程
                            @Override
                            public void run() {
                                //先判断一下是否有卡
                                int cardType = mOTGReaderHelper.checkNotContactCardType();
                                // Type 1 only logs the card UID, type 0 starts an ID read, and any
                                // other value re-posts REGISTER_OTG at once. Polling therefore
                                // continues until a card of type 0 or 1 is found.
                                if (cardType == 1) {//纯M1 自行处理
                                    String uid = mOTGReaderHelper.readM1CardUID();
                                    Log.i(TAG, "M1Card UID:" + uid);
                                } else if (cardType == 0) {//二代证 会进回调

                                    startTime();
                                    GuidUtils.getInstance().newRandom();
                                    CommonUtil.getInstance().setBusiSerial(GuidUtils.getInstance().getCurrentId());
                                    mOTGReaderHelper.readIDCardByJson();
                                } else {
                                    uiHandler.sendEmptyMessage(REGISTER_OTG);
                                }
                            }
                        }.start();
                    } else {
                        stopTime(false);
                        cancelLoadingDialog();
                    }
                    break;
                case NFC_START:
                    if (alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                    Log.e("MainActivity", "NFC 返回调用");
                    startTime();
                    GuidUtils.getInstance().newRandom();
                    CommonUtil.getInstance().setBusiSerial(GuidUtils.getInstance().getCurrentId());
                    // An enabled posCardReader takes precedence over NFC. Otherwise, hasTag 1
                    // checks the Tag in obj, hasTag 2 reads without a Tag, and 0 ends the attempt.
                    if (posCardReader.isEnable) {
                        posCardReader.readIDCardByJson();
                    } else {
                        if (hasTag > 0) {
                            if (hasTag == 1) {
                                if (mNFCReaderHelper.isNFC((Tag) msg.obj)) {
                                    mNFCReaderHelper.readIDCardByJson();
                                } else {
                                    hasTag = 0;
                                    stopTime(false);
                                    cancelLoadingDialog();
                                    Log.e("MainActivity", "返回的Tag不可用");
                                }
                            } else {
                                mNFCReaderHelper.readIDCardByJson();
                            }
                        } else {
                            stopTime(false);
                            cancelLoadingDialog();
                            Log.e(TAG, "请放置身份证");
                        }
                    }
                    break;
                case 0:
                    // Code 0 carries the card JSON in obj.
                    handleReturnSuccessMsg(msg);
                    break;
                default:
                    handleReturnErrorMsg(msg);
                    break;
            }
        }
    }


}
