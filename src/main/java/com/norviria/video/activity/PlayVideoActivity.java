/*
 * Plays video from network recorders through the HCNetSDK for a list of stations passed in the
 * launching intent, switching between live preview and time-based playback on one SurfaceView.
 * onCreate reads the intent and recorder credentials, builds the views and listeners and
 * initializes the SDK; onStart then logs in and starts playing. onStop only stops the streams,
 * while onDestroy, the title back button and the back key also log out and clean up the SDK. The
 * login, preview and playback handles are shared by all play paths and hold -1 when nothing is
 * open, and a new login is made when live preview or playback finds the selected station on a
 * different IP or port. Swipes, the device list and the full-screen popup change stationPosition
 * and go through playVideoByOperation, which picks live or playback from isPlayBackOrLive and
 * huifangSelectTime.
 */
package com.norviria.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norviria.framework.api.ApiUtils;
import com.norviria.framework.api.JsonCallback;
import com.norviria.framework.data.RequestBean;
import com.norviria.framework.times.MyTimes;
import com.norviria.framework.view.EmptyView;
import com.norviria.framework.view.EmptyView_Tag;
import com.norviria.framework.view.ScrollGridView;
import com.norviria.video.Constants;
import com.norviria.video.R;
import com.norviria.video.adapter.video.DeviceList_Adapter;
import com.norviria.video.data.DealerStation_data;
import com.norviria.video.data.StationList;
import com.norviria.video.data.User_data;
import com.norviria.video.data.body.SaveMark_body;
import com.norviria.video.utils.DisplayUtil;
import com.norviria.video.utils.GsonConvert;
import com.norviria.video.utils.HKUtils;
import com.norviria.video.utils.MyNetWork;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;
import com.norviria.video.utils.StringUtils;
import com.norviria.video.utils.ToastUtils;
import com.norviria.video.view.video.FlipChangView;
import com.norviria.video.view.video.TimeRulePressureView;
import com.norviria.video.view.video.TimeScaleView;
import com.norviria.video.view.video.VideoCustomPopupWindow;
import com.norviria.video.view.video.hknetsdk.HCNetSDKJNAInstance;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.NET_DVR_VOD_PARA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PlayVideoActivity extends Activity {

    private static final String TAG = "PlayVideoActivity";

    /*初始化变量*/
    private DealerStation_data dealerData;
    private User_data userData;
    /**
     * Stations from the intent. stationPosition indexes into this list, and the device list
     * adapter shows the same list, so switching stations changes the playVideo flags on these same
     * objects.
     */
    public List<StationList> stationLists;
    /**
     * Station picked at launch and assigned only in onInitIntent. Later switches read
     * stationLists.get(stationPosition) instead of updating this field.
     */
    public StationList station;
    private FlipChangView flipChangView;  //手势滑动切换控件
    private TextView device_name_tv, device_name_full_tv;
    int stationVideoWidth = 0; //内屏默认宽度
    int defaultVideoWidth = 0;  //全屏默认宽度
    int defaultVideoHeight = 0;  //默认高度
    int matchParent = ViewGroup.LayoutParams.MATCH_PARENT; //默认全屏显示
    private LinearLayout icon_device_ll, video_operation_full_ll,
            video_operation_ll, video_playback_timeRulePressureView_ll,unfull_linearlayout,video_other_ll;
    private LinearLayout voide_device_list_ll;
    private RelativeLayout playback_control_ll;
    private ScrollView huifang_scrollView;
    private ScrollGridView voide_device_list_gv;
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup.LayoutParams surParams;
    private EmptyView emptyview;  // 设备视频 加载状态
    //默认单路播放
    private int m_iPlayID = -1;  //播放VIDEO预览句柄
    /**
     * Like m_iPlayID above, -1 means no handle is open. Playback control commands are sent only
     * while this is >= 0, and stopBackSinglePreview sets it back to -1 after trying to close.
     */
    private int m_iPlaybackID = -1; //回放预览句柄
    /**
     * Login handle for the recorder at deviceIp and devicePort. It is kept across onStop, so
     * onStart reuses it, and it is replaced when a station on another IP or port is chosen.
     */
    private int m_iLogID = -1; //登入句柄
    private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;

    /*解析数据*/
    private String deviceIp, deviceCode, devicePosition;  //设备 IP，设备Code，播放位置
    private String deviceLoginName, deviceLoginPassWord;  //设备账号与密码
    private int devicePort; //设备端口；
    /**
     * Channel used by preview, the playback search, capture and PTZ calls. It is refreshed from
     * the selected station on every switch.
     */
    private int ipChannum = -1; //设备通道号
    /**
     * Index of the selected station. selectChan wraps it at both ends, so for a non-empty list it
     * stays within 0 to size-1.
     */
    private int stationPosition; //设备播放位置
    /**
     * Only 0 or 1 is ever stored: setVideoStreamType maps 0 to 0 and any other value to 1.
     */
    private int dwStreamTypeNew = 1; //播放码流：0-主码流，1-子码流，默认标清

    /*控件，状态*/
    private boolean isVideoPlayOrStop = true;  //正在播放或已停止
    /**
     * Set once the PTZ popup has been shown automatically on a focus gain, so later focus gains do
     * not open it again.
     */
    private boolean isControl = false;   // 云台初始化状态标记
    /**
     * true in playback mode and false in live mode. Gestures, capture, the full-screen layout and
     * device switching all branch on it.
     */
    private boolean isPlayBackOrLive = false; //正在直播或回放，默认直播
    /**
     * Changed only through showFullScreen, which returns early when the value would not change.
     */
    private boolean isFullScreen = false; //全屏或半屏
    /**
     * Mirrors the collect icon. After the initial value from the dealer data, it flips only after
     * a saveMark reply to a click.
     */
    private boolean isCollection = false; // 是否收藏
    private ImageView cutCtrlImageView, bofangCtrlImageView, fullScreenImageView, unfullScreenImageView,
            icon_device_list_iv, void_live_imageView,divice_monitor_full,video_ptz_iv, video_ptz_full, video_playback_iv;
    private ImageView cutCtrlImageView_full, bofangCtrlImageView_full,rightImage;
    private TextView qualityCtrlTextView, qualityCtrlTextView_full;
    private View titleBarView,surPlayerLayout;
    private SurfaceView m_osurfaceView_one;
    /*回放*/
    public TextView timeSelectTextViewN;
    private LinearLayout timeSelectNLayout;
    public TimeScaleView timeSpinnerLayout;
    private TimeRulePressureView video_playback_timeRulePressureView;
    /**
     * Playback start as "yyyy-MM-dd HH:mm:ss", built from the date label plus a spinner or ruler
     * time. null means no time has been chosen, and then playBackPreview falls back to live
     * preview.
     */
    private String huifangSelectTime; // 选择回放时间

    /*设备列表*/
    public List<StationList> isPlayVideoList = new ArrayList<>();
    private DeviceList_Adapter deviceList_adapter;

    /*弹出层*/
    private VideoCustomPopupWindow hsPopupWindow,hsFullPopupWindow,monitorPopupWindow,streamTypePopupWindow,calendarPopupWindow;

    /* 重力感应 */
    private OrientationEventListener mOrientationListener;

    /*四路视频改造*/
    private int surplayerfourstation = 1; //选中四路视频

    private Map<Integer, StationList> chanMap = new HashMap<>();//通道映射表

    /**
     * 云台运动状态
     */
    public static class VisualArroundState {
        /**
         * -1 in both fields means no PTZ motion is recorded. doVisualArround treats a saved verb
         * of 1 as the stopped state.
         */
        int pTZCommandType = -1;
        int verb = -1;
    }

    VisualArroundState visualArroundState = new VisualArroundState();

    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, because Android accepts window features only
        // before the content view is set.
        setContentView(R.layout.activity_play_video);
        //接受数据
        onInitIntent();
        //解析数据
        if(station.getPlayMode()==0){
            // Only play mode 0 with all four recorder fields present can play. Otherwise
            // activityFinish schedules finish 3 seconds later; it does not return from onCreate,
            // so the setup below still runs.
            if(station.getNvrIp()!=null&&station.getNvrPort()!=null&&station.getNvrUserName()!=null&&station.getNvrPassword()!=null){
                deviceIp=station.getNvrIp();
                devicePort=Integer.parseInt(station.getNvrPort());
                deviceLoginName=station.getNvrUserName();
                deviceLoginPassWord=station.getNvrPassword();
            }else{
                activityFinish("设备信息不全，请联系管理员!");
            }
        }else{
            activityFinish("设备信息不全，请联系管理员!");
        }
        Log.e(TAG, "deviceIp:" + deviceIp + "; devicePort:" + devicePort + ";" );
        //初始化界面
        onInitView();
        //初始化数据
        onInitData();
        //初始化点击事件
        onInitClick();
        
        // 所有功能启动前先判断网络
        if(MyNetWork.getConnectState(this).equals(MyNetWork.NetWorkState.MOBILE)){
                // A mobile connection only triggers a warning toast; playback goes ahead either
                // way.
                ToastUtils.showNoticeToast(this, "您当前使用移动网络，请注意流量消耗!", Gravity.TOP | Gravity.RIGHT,0,150);
        }

        //初始化SDK
        try {
            // If SDK init fails, the activity finishes and returns before the collect request is
            // sent. An exception from init is only printed, and setup then continues to
            // setIsCollection(1,2).
            if (!initHKSdk()) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置ico_collect状态
        setIsCollection(1,2);
    }

    /**
     * 接收数据
     */
    public void onInitIntent() {
        dealerData = (DealerStation_data) getIntent().getSerializableExtra("dealer");
        stationLists = (List<StationList>) getIntent().getSerializableExtra("stationList");
        stationPosition = getIntent().getIntExtra("position",0);
        // position defaults to 0. A missing list or an out-of-range position makes this get throw.
        station=stationLists.get(stationPosition);
        // Seeds the channel, device code and position fields that startPrevView,
        // adapterItemClickUpdateAdapter and setPlaySurfaceView read before any switch happens.
        ipChannum=station.getChannel();
        deviceCode=station.getDeviceCode();
        devicePosition=station.getPosition();
    }

    /**
     * 获取view，可以设置长度和宽度
     */
    public void onInitView() {
        // 标题栏
        titleBarView = findViewById(R.id.layout_title);
        ((TextView) titleBarView.findViewById(R.id.view_title_bar_middle_text)).setText(dealerData.getShortName());
        rightImage = findViewById(R.id.view_title_bar_right_image);

        //获取视频区布局
        surPlayerLayout=findViewById(R.id.surPlayerLayout);

        //设备名和通道
        device_name_tv = findViewById(R.id.device_name_tv);
        device_name_full_tv = findViewById(R.id.device_name_full_tv);

        icon_device_ll = findViewById(R.id.icon_device_ll);

        // 设备切换图标（全屏下隐藏）
        icon_device_list_iv = findViewById(R.id.icon_device_list_iv);

        //海康视频显示区域
        m_osurfaceView_one = findViewById(R.id.Sur_Player_one);
        //手势滑动切换控件
        flipChangView = findViewById(R.id.flipChangView);

        //直播通道质量选择
        qualityCtrlTextView = findViewById(R.id.qualityCtrlTextView);
        void_live_imageView = findViewById(R.id.void_live_imageView);

        // 下方视频功能图标 半屏
        cutCtrlImageView = findViewById(R.id.cutCtrlImageView);//半屏下截图
        bofangCtrlImageView = findViewById(R.id.bofangCtrlImageView);//半屏下播放暂停键（全屏下隐藏）
        fullScreenImageView = findViewById(R.id.fullScreenImageView);//进入全屏
        unfullScreenImageView = findViewById(R.id.unfullScreenImageView);//退出全屏
        video_operation_ll = findViewById(R.id.video_operation_ll);//半屏下操作栏
        video_operation_full_ll = findViewById(R.id.video_operation_full_ll);//全屏下操作栏
        unfull_linearlayout = findViewById(R.id.unfull_linearlayout);//全屏下返回父容器
        video_other_ll = findViewById(R.id.video_other_ll);//半屏下其他功能按钮父容器

        //半屏下直播与回放切换
        video_ptz_iv = findViewById(R.id.video_ptz_iv);//半屏云台切换按钮（全屏下隐藏）
        video_playback_iv = findViewById(R.id.video_playback_iv);

        // 半屏下的回放操作栏
        timeSelectNLayout = findViewById(R.id.timeSelectNLayout); //日期
        timeSelectTextViewN = findViewById(R.id.timeSelectTextViewN);
        timeSpinnerLayout = findViewById(R.id.timeSpinnerLayout); //半屏下时间轴
        video_playback_timeRulePressureView_ll = findViewById(R.id.video_playback_timeRulePressureView_ll);//全屏下时间轴父容器
        video_playback_timeRulePressureView = findViewById(R.id.video_playback_timeRulePressureView);//全屏下时间轴


        //设备列表
        voide_device_list_gv = findViewById(R.id.voide_device_list_gv); //半屏下切换设备list
        voide_device_list_ll = findViewById(R.id.voide_device_list_ll); // 半屏下切换设备父容器（方便整体控制显示隐藏）

        playback_control_ll = findViewById(R.id.playback_control_ll); //半屏回放操作栏父布局（方便控制显示隐藏）
        huifang_scrollView = findViewById(R.id.huifang_scrollView);

        //全屏状态操作
        qualityCtrlTextView_full = findViewById(R.id.qualityCtrlTextView_full);
        bofangCtrlImageView_full = findViewById(R.id.bofangCtrlImageView_full);
        video_ptz_full = findViewById(R.id.video_ptz_full);
        cutCtrlImageView_full = findViewById(R.id.cutCtrlImageView_full); //全屏下截屏
        //全屏下设备切换
        divice_monitor_full = findViewById(R.id.divice_monitor_full);

        //视频预览显示
        voide_device_list_ll.setVisibility(View.VISIBLE);

        //视频加载状态
        emptyview = findViewById(R.id.emptyview_video);
        // The loading state stays until startSinglePreview, playBackPreview or activityFinish
        // hides it.
        emptyview.setEmptyViewType(EmptyView_Tag.loading);

        //定义实例弹出层
        streamTypePopupWindow = new VideoCustomPopupWindow(this, "streamType"); //分辨率
        // These popups are built once and reused; only the monitor popup is rebuilt on every open,
        // in showMonitorPopupWindow.
        hsPopupWindow = new VideoCustomPopupWindow(this, "ptz"); //云台控制弹出层
        hsFullPopupWindow = new VideoCustomPopupWindow(this, "fullPtz"); //全屏下控制弹出层
        calendarPopupWindow= new VideoCustomPopupWindow(this, "calendar");
        //获取用户手机屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        // Sizes are computed only for a positive width. With zero width they stay 0 and
        // setPlaySurfaceView is not called here.
        if (w > 0) {

            //默认设置全屏宽度
            defaultVideoWidth = w;
            // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 1080 times
            // a ratio of 0.7505 is 810.54; adding 0.5 gives 811.04, which casts to 811.
            stationVideoWidth = (int) (defaultVideoWidth * Constants.ProportionBelow + 0.5);    //内屏宽度默认比例
            defaultVideoHeight = (int) (defaultVideoWidth * Constants.ProportionTop + 0.5);
            // Called only after the sizes are set, because it reads them and isFullScreen, which
            // is still false at this point.
            setPlaySurfaceView(devicePosition);
        }
    }

    /**
     * 获取逻辑数据
     */
    public void onInitData() {
        //设置设备列表名称
        changeSetStation();
        //设置当前设备名
        setData(station.getDeviceName());
        //操作设备列表
        deviceList_adapter = new DeviceList_Adapter(this,0);
        // The adapter holds the same stationLists, so flags set by adapterItemClickUpdateAdapter
        // appear after notifyDataSetChanged.
        deviceList_adapter.setList(stationLists);
        voide_device_list_gv.setAdapter(deviceList_adapter);
        //更新设备列表播放状态
        adapterItemClickUpdateAdapter(ipChannum);

        //判断是否收藏 设置ico_collect状态
        if(dealerData.isCollection()){
            // The icon and isCollection start from the dealer's flag. Later clicks change them
            // only when a saveMark reply arrives.
            rightImage.setImageResource(R.mipmap.icon_collection);
            isCollection=true;
        }else {
            rightImage.setImageResource(R.mipmap.icon_no_collection);
            isCollection=false;
        }
        rightImage.setVisibility(View.VISIBLE);
    }

    /**
     * 提供控件点击事件
     */
    public void onInitClick() {
        // Vertical offset for the stream-type popup. It is passed negated to showAsDropDown, so
        // the popup opens 106 dp higher than directly below its anchor.
        int dy = DisplayUtil.dip2px(this, 106); //弹出层纵向偏移
        //返回键
        titleBarView.findViewById(R.id.view_title_bar_left_text).setOnClickListener(new View.OnClickListener() {
            // Uses the same teardown order as the back key in half screen: stop the streams, log
            // out, clean up the SDK, then finish.
            @Override
            public void onClick(View v) {
                //操作视频
                stopVideoAll();
                //海康退出登入注销
                HKUtils.hKLoginOut(m_iLogID);
                //关闭sdk
                HKUtils.HKCleanup();

                finish();
            }
        });

        //收藏
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state with operation type 1. That is the only
                // type whose reply updates the icon and isCollection.
                if(isCollection){
                    setIsCollection(0, 1);  //取消收藏
                }else {
                    setIsCollection(1, 1);  //收藏当前
                }
            }
        });

        //直播
        void_live_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in playback mode. It stops playback, clears huifangSelectTime so later
                // device switches stay live, and restarts live preview, which logs in again if the
                // selected station is on another recorder.
                if (isPlayBackOrLive) {  //如果现在的状态 正在回放
                    qualityCtrlTextView.setVisibility(View.VISIBLE);

                    void_live_imageView.setVisibility(View.GONE);
                    playback_control_ll.setVisibility(View.GONE);
                    voide_device_list_ll.setVisibility(View.VISIBLE);

                    qualityCtrlTextView.setVisibility(View.VISIBLE);
                    bofangCtrlImageView.setVisibility(View.GONE);
                    video_playback_iv.setVisibility(View.VISIBLE);
                    huifangSelectTime = null;
                    stopBackSinglePreview();
                    startPrevView(1);
                    isPlayBackOrLive = false; //直播标记
                }
            }

        });

        //预览截图  云台也可以预览
        View.OnClickListener captureListener = new View.OnClickListener() {
            // Live capture uses the login handle and channel. Playback capture needs an open
            // playback handle and the pause toggle in its playing state; otherwise a toast reports
            // the failure.
            @Override
            public void onClick(View v) {
                //预览视频 可以截图
                if (!isPlayBackOrLive) {  //onlive状态
                    HKUtils.captureJPEGPicture(PlayVideoActivity.this, m_iLogID, ipChannum);
                } else {  //onbackplay状态
                    if ((m_iPlaybackID != -1) && isVideoPlayOrStop) { //回放状态下按照时间轴播放状态截屏
                        HKUtils.playBackCaptureFile(PlayVideoActivity.this, m_iPlaybackID);
                    } else {
                        ToastUtils.show(PlayVideoActivity.this, "截图失败，需在播放状态下!");
                    }
                }
            }
        };
        //半屏截图
        cutCtrlImageView.setOnClickListener(captureListener);
        //全屏下截屏
        cutCtrlImageView_full.setOnClickListener(captureListener);

        //悬停播放暂停
        bofangCtrlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends command 3 when going from playing to paused and 4 when resuming.
                // isVideoPlayOrStop is shared with the full-screen button and is read by the
                // capture listener.
                if (isVideoPlayOrStop) {
                    bofangCtrlImageView.setImageResource(R.mipmap.btn_video_play);
                    operationPlayBack(3);
                    isVideoPlayOrStop = false;
                } else {
                    bofangCtrlImageView.setImageResource(R.mipmap.btn_stop_video_play);
                    operationPlayBack(4);
                    isVideoPlayOrStop = true;
                }
            }
        });

        //悬停播放暂停-全屏幕
        bofangCtrlImageView_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the half-screen button, on the same isVideoPlayOrStop flag, so
                // both buttons share one play state.
                if (isVideoPlayOrStop) {
                    bofangCtrlImageView_full.setImageResource(R.mipmap.btn_video_play);
                    operationPlayBack(3);
                    isVideoPlayOrStop = false;
                } else {
                    bofangCtrlImageView_full.setImageResource(R.mipmap.btn_stop_video_play);
                    operationPlayBack(4);
                    isVideoPlayOrStop = true;
                }
            }
        });

        //云台控制
        video_ptz_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the PTZ popup only for a station whose getBallCamera() is 1; for other
                // stations the tap does nothing.
                if (stationLists.get(stationPosition).getBallCamera() == 1) {
                    showHSPopupWindow();  //有云台，自己页面
                }
            }
        });

        //云台控制
        video_ptz_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationLists.get(stationPosition).getBallCamera() == 1) {
                    showHSPopupWindow();  //有云台，自己页面
                }
            }
        });

        //视频回放
        video_playback_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the playback controls on every tap, but resets the time spinner to now
                // only when entering from live mode. Live preview keeps running until a time is
                // picked on the spinner or the ruler, because only playBackPreview stops it.
                playback_control_ll.setVisibility(View.VISIBLE); //下方操作栏出现
                voide_device_list_ll.setVisibility(View.GONE);//隐藏设备下拉页面
                huifang_scrollView.setVisibility(View.VISIBLE); //视频回放视图显示
                qualityCtrlTextView.setVisibility(View.GONE); //分辨率控件
                video_playback_iv.setVisibility(View.GONE); //视频回放按钮
                video_ptz_iv.setVisibility(View.GONE); //云台控制是否显示
                bofangCtrlImageView.setVisibility(View.VISIBLE); //播放暂停图标
                void_live_imageView.setVisibility(View.VISIBLE); //直播图标

                if (!isPlayBackOrLive) { //如果当前不是回放
                    // 与时间相关
                    initTimeTimeSpinner();
                    isPlayBackOrLive = true; //切换到回放状态
                }
            }
        });

        //下拉切换设备列表
        icon_device_list_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes only which bar is visible; the play mode and the running stream are left
                // as they are.
                playback_control_ll.setVisibility(View.GONE);
                voide_device_list_ll.setVisibility(View.VISIBLE);
            }
        });

        // 进入全屏
        fullScreenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullScreenMode();
            }
        });

        //退出全屏
        unfullScreenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFullScreenMode();
            }
        });

        //退出全屏
            device_name_full_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelFullScreenMode();
                }
            });

        //半屏回放日期选择
        timeSelectNLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarPopupWindow.showAsDropDown(icon_device_ll);
            }
        });


        //下拉切换通道
        divice_monitor_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonitorPopupWindow();
            }
        });


        //手势滑动切换监像头（全屏回放时不切换）
        if (flipChangView instanceof FlipChangView) {
            // Swipes are ignored during full-screen playback. A left swipe moves to the next
            // station and a right swipe to the previous one, and both wrap around in selectChan.
            flipChangView.setListener(new FlipChangView.GestureDirectionListener() {
                @Override
                public void gestureDirection(String direction) {
                    try {
                        if (direction.equals("left")) {
                            if (isPlayBackOrLive && isFullScreen) {
                            } else {
                                selectChan(1);
                            }
                        } else if (direction.equals("right")) {
                            if (isPlayBackOrLive && isFullScreen) {

                            } else {
                                selectChan(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        //时间轴播放（精确到秒）
        video_playback_timeRulePressureView.setOnProgressListener(new TimeRulePressureView.OnProgressListener() {
            @Override
            public void onSelect(int secondes) {
                // secondes is a time within the day; it is appended to the date label so the
                // result matches the "yyyy-MM-dd HH:mm:ss" format used by playBackPreview.
                try {
                    // 选择时间
                    String selectTime = timeSelectTextViewN.getText() + " " + MyTimes.getDateTimeBySecond(secondes);
                    // 如果播放时间大于当前系统时间！不播放
                    if (MyTimes.isTimeOutAndEqual(selectTime, "yyyy-MM-dd HH:mm:ss", MyTimes.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")) { //判断时间格式
                        // 暂停到当前时间
                        video_playback_timeRulePressureView.setProgress(MyTimes.secondsByDateTime(new Date()));
                    } else {
                        // Only a time that passes the check is stored and played. A rejected time
                        // leaves huifangSelectTime and the current stream unchanged.
                        huifangSelectTime = selectTime; //赋值
                        playBackPreview(); //播放
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        //直播显示分辨率 高清  标清
        qualityCtrlTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created in onInitView, which runs before this method.
                if (streamTypePopupWindow != null) {
                    streamTypePopupWindow.showAsDropDown(qualityCtrlTextView, 0, -dy);
                }
            }
        });

        //直播显示分辨率 高清  标清
        qualityCtrlTextView_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streamTypePopupWindow != null) {
                    streamTypePopupWindow.showAsDropDown(qualityCtrlTextView_full, 0, -dy);
                }
            }
        });


    }

    /**
     * 设备播放切换（设备切换调用）
     */
    private synchronized void selectChan(int typeLeftOrRight) {
        // Example with 4 stations: from index 0 a right swipe wraps to 3, and from 3 a left swipe
        // wraps to 0. Otherwise the index moves by one.
        if (typeLeftOrRight == 0) { // 向右滑动
            if (stationPosition == 0) {     //先判断数组是否越界
                stationPosition = (stationLists.size() - 1);
            } else if (stationPosition > 0) {
                stationPosition--;
            } else {
                stationPosition = 0;
            }
        } else if (typeLeftOrRight == 1) { // 向左滑动
            if (stationPosition < stationLists.size() - 1) {
                stationPosition++;
            } else {
                stationPosition = 0;
            }
        }
        // Updates the labels and restarts live or playback for the new index.
        playVideoByOperation(0);

    }

    /**
     * 设置参数
     *
     * @param stationName
     */
    private void setData(String stationName) {
        device_name_tv.setText(stationName);
        device_name_full_tv.setText(stationName);
        // Besides setting the labels, records the launch station in isPlayVideoList, which
        // showFullScreen reads at index 0.
        isPlayVideoList.add(station);   //添加播放
    }

    /**
     * 回放时间选择器时间滚动条
     */
    public synchronized void initTimeTimeSpinner() {
        // Sets the date label to today and both spinner marks to the current time of day, passing
        // 0 for the date parts of TimePart.
        if (timeSpinnerLayout != null) {
            //回放默认显示当前时间
            Calendar calendar = Calendar.getInstance();
            //获取小时
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            TimeScaleView.TimePart timePartBefor = new TimeScaleView.TimePart(0, 0, 0, hour, minute, second);
            timeSelectTextViewN.setText(MyTimes.dateToString(calendar.getTime(), "yyyy-MM-dd"));
            timeSpinnerLayout.setTimePart(timePartBefor);
            timeSpinnerLayout.setLmidTimePart(timePartBefor);
            //滚动结束后按所选时间回放
            timeSpinnerLayout.setScrollListener(new TimeScaleView.OnScrollListener() {
                @Override
                public void onScroll(int hours, int minute, int second) {

                }

                @Override
                public void onScrollFinish(int hours, int minute, int second) {
                    // The finished scroll position becomes the middle mark and huifangSelectTime,
                    // then playback restarts from it. onScroll is empty, so only the end of a
                    // scroll starts a search.
                    TimeScaleView.TimePart timePart = new TimeScaleView.TimePart(0, 0, 0, hours, minute, second);
                    timeSpinnerLayout.setLmidTimePart(timePart, false);
                    huifangSelectTime = timeSelectTextViewN.getText() + " " + timeSpinnerLayout.formatString(hours, minute, second);
                    playBackPreview();
                }
            });
        }
    }

    /**
     * 全屏幕
     */
    public void showFullScreenMode() {
        try {
            // Applies the layout first, then rotation and popups. Both steps hold the activity's
            // lock, which the synchronized methods here also use.
            synchronized (this) {
                showFullScreen(true);
                showFullScreenModeOption();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.设置全屏幕状态的控件显示 2.其他控件
     */
    public void showFullScreenModeOption() {

        //检查是否有导航栏
        boolean flag = StringUtils.checkDeviceHasNavigationBar(this);
        // Shows a toast saying whether a navigation bar was detected; nothing else reads the flag.
        if (flag){
            ToastUtils.show(this, "有键");
        }else {
            ToastUtils.show(this, "无键");
        }
        // Closes any open device popup before rotating.
        if(monitorPopupWindow!=null){
            monitorPopupWindow.dismiss();
        }
        //旋转屏幕
        setWindowScreen();

        if (stationLists.get(stationPosition).getBallCamera() == 1) { //有云台摄像头 弹出窗口（悬停窗口）
            showHSPopupWindow();
        }
        // In playback mode, moves the ruler to the chosen time, or to now when no time has been
        // chosen.
        if (isPlayBackOrLive) {   //回放时间轴初始化
            setVideoPlaybackTimeRulePressureView();
        }
    }

    /**
     * 退出全屏幕
     */
    public void cancelFullScreenMode() {
        try {
            synchronized (this) {
                showFullScreen(false);
                cancelFullScreenModeOption();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 半屏控件设置
     */
    public void cancelFullScreenModeOption() {
        // Returns to portrait. In playback with a chosen time, it then moves the half-screen
        // spinner's middle mark to that time of day.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //恢复竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //回放状态
        if (isPlayBackOrLive) {
            if (huifangSelectTime != null) {
                Calendar calendar2 = Calendar.getInstance();
                // stringToDate parses the stored "yyyy-MM-dd HH:mm:ss" text; only the hour, minute
                // and second are carried over to the spinner.
                Date date = MyTimes.stringToDate(huifangSelectTime, "yyyy-MM-dd HH:mm:ss");
                calendar2.setTime(date);
                int hour = calendar2.get(Calendar.HOUR_OF_DAY);
                int minute = calendar2.get(Calendar.MINUTE);
                int second = calendar2.get(Calendar.SECOND);
                TimeScaleView.TimePart timePartBefor2 = new TimeScaleView.TimePart(0, 0, 0, hour, minute, second);
                timeSpinnerLayout.setLmidTimePart(timePartBefor2, false);
            }
        }
    }

    /**
     * 头,标题显示 全屏
     *
     * @param enable
     */
    public synchronized void showFullScreen(boolean enable) {
        // Returns at once for a repeated state, so layout and system UI flags are not applied
        // twice.
        if (isFullScreen == enable) return;

        if (surPlayerLayout != null) {
            // Must be set before setPlaySurfaceView, which reads isFullScreen to choose
            // match-parent or fixed sizes.
            isFullScreen = enable;
            //控件可见性处理
            showFullLayout(enable);
            //surfaceview大小处理
            setPlaySurfaceView(devicePosition);
            //更新ui
            if (enable) { //全屏控制区域布局
                unfull_linearlayout.setVisibility(View.VISIBLE);
                video_operation_full_ll.setVisibility(View.VISIBLE);
                video_other_ll.setVisibility(View.GONE);
                video_operation_ll.setVisibility(View.GONE);
                //全屏是否需要显示云台弹框
                if (isPlayVideoList.get(0).getBallCamera() == 1) {
                    video_ptz_full.setVisibility(View.VISIBLE);
                } else {
                    video_ptz_full.setVisibility(View.GONE);
                }

                // In full screen, playback shows the pause button and the ruler, while live mode
                // shows the stream-quality control and the device switcher.
                if(isPlayBackOrLive){
                    //分辨率控件
                    qualityCtrlTextView_full.setVisibility(View.GONE);
                    bofangCtrlImageView_full.setVisibility(View.VISIBLE);
                    video_playback_timeRulePressureView_ll.setVisibility(View.VISIBLE);
                }else {
                    //分辨率控件
                    qualityCtrlTextView_full.setVisibility(View.VISIBLE);
                    bofangCtrlImageView_full.setVisibility(View.GONE);
                    video_playback_timeRulePressureView_ll.setVisibility(View.GONE);
                }

                //设备切换控件是否显示
                if(isPlayBackOrLive){
                    divice_monitor_full.setVisibility(View.GONE);
                }else {
                    divice_monitor_full.setVisibility(View.VISIBLE);
                }
                //get API version (Level)
                if (Build.VERSION.SDK_INT >= 20) {
                    //全屏（隐藏导航条和状态栏）
                    surPlayerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            } else {  //状态切换为半屏
                // Half screen restores the function buttons and the half-screen bar.
                // playback_control_ll was already set by showFullLayout from isPlayBackOrLive.
                video_other_ll.setVisibility(View.VISIBLE);//功能按钮显示
                unfull_linearlayout.setVisibility(View.GONE);
                video_playback_timeRulePressureView_ll.setVisibility(View.GONE);
                video_operation_full_ll.setVisibility(View.GONE);
                video_operation_ll.setVisibility(View.VISIBLE);
                //get API version (Level)
                if (Build.VERSION.SDK_INT >= 20) {
                    //退出全屏
                    surPlayerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        }
    }

    /**
     * 根据标识隐藏ui控件
     *
     * @param gone 不可见的占用空间
     */
    private synchronized void showFullLayout(boolean gone) {
        if (titleBarView != null) {
            titleBarView.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
        if (icon_device_ll != null) {
            icon_device_ll.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
        if (playback_control_ll != null) {
            // The playback bar is visible only when leaving full screen while in playback mode;
            // entering full screen or being in live mode hides it.
            playback_control_ll.setVisibility(gone || !isPlayBackOrLive ? View.GONE : View.VISIBLE);
        }
        //全屏隐藏状态栏处理
        full(gone);
    }

    /**
     * 1.全屏幕显示参数
     * 2.退出全屏参数
     *
     * @param enable
     */
    private synchronized void full(boolean enable) {
        // Toggles FLAG_FULLSCREEN by reading, changing and writing back the window attributes.
        // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend past the screen decorations.
        if (enable) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            //初始化参数
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Clears only the FLAG_FULLSCREEN bit and keeps the other flags.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 云台控制窗口
     */
    private void showHSPopupWindow() {
        // In full screen, the PTZ popup is anchored at the right of the player; in half screen it
        // drops down below the player area.
        if (isFullScreen) { //全屏下弹窗
            hsFullPopupWindow.showAtLocation(surPlayerLayout, Gravity.RIGHT, 0, 0);
        } else {
            hsPopupWindow.showAsDropDown(surPlayerLayout);
        }
    }

    /**
     * 切换设备弹窗（右侧滑出状态栏）
     */
    private void showMonitorPopupWindow() {
        // Builds a new popup on each open and stores it, so full-screen entry and device switches
        // can dismiss it.
        monitorPopupWindow = new VideoCustomPopupWindow(this, "monitor_right");  //定义实例弹出层
        monitorPopupWindow.showAtLocation(surPlayerLayout, Gravity.RIGHT, 0, 0);
    }

    /**
     * Maps 0 to the main stream and any other value to the sub stream. It re-requests landscape in
     * full screen and restarts live preview so startSinglePreview uses the new type; the labels
     * show 高清 for 0 and 标清 otherwise.
     */
    public void setVideoStreamType(int streamType) {
        if (streamType == 0) {
            dwStreamTypeNew = 0;
        } else {
            dwStreamTypeNew = 1;
        }
        //更新视频类型与顶部ui
        if (isFullScreen) {
            setWindowScreen();
        }
        startPrevView(1);
        qualityCtrlTextView.setText(dwStreamTypeNew == 0 ? "高清" : "标清");
        qualityCtrlTextView_full.setText(dwStreamTypeNew == 0 ? "高清" : "标清");
    }

    /**
     * 设置全屏时间轴进度
     */
    private void setVideoPlaybackTimeRulePressureView() {
        // The ruler position comes from MyTimes, using the chosen playback time, or the current
        // time when none is chosen.
        if (huifangSelectTime != null) {
            video_playback_timeRulePressureView.setProgress(MyTimes.secondsByDateTime(MyTimes.stringToDate(huifangSelectTime, "yyyy-MM-dd HH:mm:ss")));
        } else {
            //暂停到当前时间 精确到秒
            video_playback_timeRulePressureView.setProgress(MyTimes.secondsByDateTime(new Date()));
        }
    }

    /**
     * 初始化海康SDK
     */
    private boolean initHKSdk() {
        // Returns false only when NET_DVR_Init fails. After that, file logging is enabled with the
        // arguments shown, and its result is ignored.
        boolean initSuc = HCNetSDK.getInstance().NET_DVR_Init();
        if (!initSuc) {
            Log.e(TAG, "HCNetSDK init is failed!");
            return false;
        }
        //保存日志信息到log文件
        HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the preview handle is saved. A recreated instance starts with its login and
        // playback handles at -1.
        outState.putInt("m_iPlayID", this.m_iPlayID);
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState" + m_iPlayID);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        this.m_iPlayID = savedInstanceState.getInt("m_iPlayID");
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState" + m_iPlayID);
    }

    /**
     * 视频区域ui设置
     *
     * @param position 播放位置
     */
    public void setPlaySurfaceView(String position) {
        // Reuses the views' existing layout params when they exist, so the new sizes go on those
        // same objects before being set back.
        layoutParams = surPlayerLayout.getLayoutParams(); //获取视频全貌
        surParams = m_osurfaceView_one.getLayoutParams(); //获取video视频
        // Missing params are replaced with match-parent ones, which the branches below then
        // overwrite.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(matchParent, matchParent);
        }
        if (surParams == null) {
            surParams = new ViewGroup.LayoutParams(matchParent, matchParent);
        }

        //对不同模式进行特殊处理
        if (isFullScreen) { //全屏处理屏幕宽高
            layoutParams.width = matchParent;
            layoutParams.height = matchParent;
            surParams.width = matchParent;
            surParams.height = matchParent;

            //主要是全屏显示
            setWindowScreen();


        } else {
            layoutParams.width = defaultVideoWidth;
            layoutParams.height = defaultVideoHeight;
            // Example: position "station" on a 1080-pixel screen gives the player the narrower
            // stationVideoWidth while the container keeps the full 1080. Any other position fills
            // the container's full width.
            if (position.equals("station")) {
                surParams.width = stationVideoWidth;
                surParams.height = defaultVideoHeight;
            } else {
                surParams.width = defaultVideoWidth;
                surParams.height = defaultVideoHeight;
            }
        }

        surPlayerLayout.setLayoutParams(layoutParams);
        m_osurfaceView_one.setLayoutParams(surParams);
    }

    /**
     * 登录
     */
    private void hkLogin() {

        try {
            // Logs in only when no login handle is held, so a restart through onStart reuses the
            // earlier login.
            if (m_iLogID < 0) {   //未登录
                // login on the device
                m_iLogID = loginDevice();
                if (m_iLogID < 0) { //设备登录失败
                    Log.e(TAG, "This device logins failed!");
                    return;
                } else {
                    Log.i(TAG, "m_iLogID=" + m_iLogID);
                }
                //注册异常回调
                ExceptionCallBack oexceptionCbf = getExceptiongCbf();
                // A missing callback or a failed registration returns before any playback starts,
                // but the login handle is kept.
                if (oexceptionCbf == null) {
                    Log.e(TAG, "ExceptionCallBack object is failed!");
                    return;
                }

                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(oexceptionCbf)) {
                    Log.e(TAG, "NET_DVR_SetExceptionCallBack is failed!");
                    return;
                }

                Log.i(TAG, "Login sucess");
            }

            // Playback mode restarts playback at once. Live preview is posted 500 ms later on a
            // Handler tied to the calling thread's looper.
            if (isPlayBackOrLive) { //回放
                playBackPreview();
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPrevView(1);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "HKLoginErr:" + e.toString());
        }
    }

    /**
     *  设备登录信息和状态
     * @return
     */
    private int loginDevice() {
        // Returns the SDK login handle, or -1 on failure or exception. On an SDK login failure it
        // also schedules finish after 3 seconds.
        int iLogID = -1;
        try{
            // get instance
            m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
            if (null == m_oNetDvrDeviceInfoV30) {
                Log.e(TAG, "HKNetDvrDeviceInfoV30 new is failed!");
                return iLogID;
            }
            // call NET_DVR_Login_v30 to login on
            Log.e(TAG, "HKNetDvrDeviceInfoV30 login  deviceIp:" + deviceIp + "; devicePort:" + devicePort + "; deviceLoginName:" + deviceLoginName);
            //返回的是登录句柄,-1表示登录失败
            iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(deviceIp, devicePort, deviceLoginName, deviceLoginPassWord, m_oNetDvrDeviceInfoV30);
            if (iLogID < 0){
                Log.e(TAG, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                activityFinish("设备登录失败，请联系管理员!");
                return iLogID;
            }else {
                Log.i(TAG, "NET_DVR_Login is Successful!");
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i(TAG, "loginDeviceErr:" + e.toString());
        }
        return iLogID;
    }

    //开启预览
    private void startPrevView(int which) {
            //设备IP或端口变化时用该设备的账号重新登录
            int oldLogID = -1;
            // Compares the held recorder with the selected station. A different IP or port loads
            // that station's credentials and logs in again, keeping the old handle so it can be
            // logged out.
            if (!deviceIp.equals(stationLists.get(stationPosition).getNvrIp()) || devicePort != Integer.parseInt(stationLists.get(stationPosition).getNvrPort())) {
                deviceIp=stationLists.get(stationPosition).getNvrIp();
                devicePort=Integer.parseInt(stationLists.get(stationPosition).getNvrPort());
                deviceLoginName=stationLists.get(stationPosition).getNvrUserName();
                deviceLoginPassWord=stationLists.get(stationPosition).getNvrPassword();
                oldLogID = m_iLogID;
                m_iLogID = loginDevice();
            }

            // The running preview is stopped before the old login is released, so the stop call
            // still has its session.
            if (m_iPlayID != -1) {
                stopSinglePreview();
            }
            //注销上一台设备的登录
            HKUtils.hKLoginOut(oldLogID);
            m_osurfaceView_one.setVisibility(View.VISIBLE);
            //开启预览
            if (prevwView(which)) {
                Log.i(TAG, "PrveView sucess");
            }
    }

    //启动单路视频浏览
    private boolean prevwView(int which) {
        try {
            // Hides the soft keyboard using the surface's window token before playing.
            InputMethodManager imm = (InputMethodManager) PlayVideoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_osurfaceView_one.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Without a login, no preview starts. With no preview open it starts one on the
            // current channel; otherwise it stops the open one.
            if (m_iLogID < 0) { //未登录
                Log.e(TAG, "please login on device first");
                return false;
            }
            if (m_iPlayID < 0) { //是否已经进行预览
                // 开启实时显示
                startSinglePreview(0, ipChannum, true);
            } else {
                // 停止预览
                stopSinglePreview();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "prevwViewErr:" + e.toString());
        }
        return false;
    }


    /**
     * 开启实时显示
     *
     * @param screenMode 0-单路显示
     * @param channId
     */
    private void startSinglePreview(int screenMode, int channId, boolean showNoHad) {
        try {
            NET_DVR_PREVIEWINFO netDvrPreviewInfo = new NET_DVR_PREVIEWINFO();
            // Requests a non-blocking stream on the current channel with the selected stream type.
            // The surface holder is attached only in screen mode 0.
            netDvrPreviewInfo.lChannel = channId;
            netDvrPreviewInfo.dwStreamType = dwStreamTypeNew; //高清标清    0-主码流，1-子码流，2-码流3，3-码流4，以此类推
            netDvrPreviewInfo.bBlocked = 0; //0- 非阻塞取流，1- 阻塞取流
            netDvrPreviewInfo.byProtoType = 0;
            if (screenMode == 0) {
                netDvrPreviewInfo.hHwnd = m_osurfaceView_one.getHolder();
            }

            // 返回播放视频句柄m_iPlayID
            m_iPlayID = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(m_iLogID, netDvrPreviewInfo, null);

            // On failure the loading view stays up and m_iPlayID stays negative. Success, or a
            // caught exception, hides the loading view.
            if (m_iPlayID < 0) {
                Log.e(TAG, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        emptyview.setEmptyViewType(EmptyView_Tag.GONE);
        Log.e(TAG, "startSinglePreview succ");
    }

    /**
     * 设备回放预览
     */
    private void playBackPreview() {
        // 切换视频
        int oldLogID = -1;
        // Same recorder check as startPrevView: a different IP or port means switching credentials
        // and logging in again.
        if (!deviceIp.equals(stationLists.get(stationPosition).getNvrIp()) || devicePort != Integer.parseInt(stationLists.get(stationPosition).getNvrPort())) { //切换源
            deviceIp=stationLists.get(stationPosition).getNvrIp();
            devicePort=Integer.parseInt(stationLists.get(stationPosition).getNvrPort());
            deviceLoginName=stationLists.get(stationPosition).getNvrUserName();
            deviceLoginPassWord=stationLists.get(stationPosition).getNvrPassword();
            oldLogID = m_iLogID;
            m_iLogID = loginDevice();
        }
        try {
            if (m_iLogID < 0) {
                Log.e(TAG, "please login on a device first");
                return;
            }
            //连接登录完成
            if (m_iPlayID >= 0) {
                stopSinglePreview(); //在回放前停止预览，也就是停止掉前一个视频
            }

            //是否已经进行回放
            if (m_iPlaybackID >= 0) {
                stopBackSinglePreview(); //在回放前停止回放，也就是停止掉前一个视频
            }
            //注销上一台设备的登录
            HKUtils.hKLoginOut(oldLogID);

            // With a chosen time, searches recordings from that time up to now and plays them;
            // with none, it falls back to live preview.
            if (huifangSelectTime != null) {                //回放时间赋值
                NET_DVR_TIME struStartTime_N = new NET_DVR_TIME();                //开始时间
                NET_DVR_TIME struStopTime_N = new NET_DVR_TIME();                //结束时间

                Date date_start = MyTimes.stringToDate(huifangSelectTime, "yyyy-MM-dd HH:mm:ss");
                Calendar calendar_start = Calendar.getInstance();
                calendar_start.setTime(date_start);
                struStartTime_N.dwYear = calendar_start.get(calendar_start.YEAR);
                // Calendar months start at 0, so March is read as 2 and sent as 3.
                struStartTime_N.dwMonth = calendar_start.get(calendar_start.MONTH) + 1;
                struStartTime_N.dwDay = calendar_start.get(calendar_start.DAY_OF_MONTH);
                struStartTime_N.dwHour = calendar_start.get(calendar_start.HOUR_OF_DAY);
                struStartTime_N.dwMinute = calendar_start.get(calendar_start.MINUTE);
                struStartTime_N.dwSecond = calendar_start.get(calendar_start.SECOND);

                Calendar calendar_end = Calendar.getInstance();
                // The end time is the current moment, so playback covers the span from the chosen
                // time to now.
                calendar_end.setTime(new Date());
                struStopTime_N.dwYear = calendar_end.get(calendar_end.YEAR);
                struStopTime_N.dwMonth = calendar_end.get(calendar_end.MONTH) + 1;
                struStopTime_N.dwDay = calendar_end.get(calendar_end.DAY_OF_MONTH);
                struStopTime_N.dwHour = calendar_end.get(calendar_end.HOUR_OF_DAY);
                struStopTime_N.dwMinute = calendar_end.get(calendar_end.MINUTE);
                struStopTime_N.dwSecond = calendar_end.get(calendar_end.SECOND);

                if (!(calendar_start == null || calendar_end == null)) {

                    NET_DVR_VOD_PARA vod = new NET_DVR_VOD_PARA();
                    vod.struBeginTime = struStartTime_N;
                    vod.struEndTime = struStopTime_N;
                    // Playback requests stream type 0 here; it does not follow dwStreamTypeNew.
                    vod.byStreamType = 0;
                    vod.struIDInfo.dwChannel = ipChannum; //channel

                    // Playback draws on the same SurfaceView as live preview, through its Surface
                    // rather than its holder.
                    m_osurfaceView_one.setVisibility(View.VISIBLE);
                    //回放展示用的surfaceview
                    vod.hWnd = m_osurfaceView_one.getHolder().getSurface();

                    //查询录像文件后回放
                    findHKVideoBackFile(vod, struStartTime_N, struStopTime_N);
                }

            } else {
                startPrevView(1);
            }
            // Once a login is held, the loading view is hidden whether or not a recording was
            // found.
            emptyview.setEmptyViewType(EmptyView_Tag.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询海康回放视频
     * @param para 回放文件数据
     */
    private void findHKVideoBackFile(NET_DVR_VOD_PARA para, NET_DVR_TIME struStartTime_N, NET_DVR_TIME struStopTime_N) {
        try {
            // Searches the channel for recordings between the two times. A file with a positive
            // size must be found before startPlayBack is called, and the search handle is closed
            // afterwards.
            NET_DVR_FILECOND find = new NET_DVR_FILECOND();
            find.lChannel = ipChannum; //通道号
            find.dwFileType = 0;
            find.dwIsLocked = 0xff;
            find.struStartTime = struStartTime_N;
            find.struStopTime = struStopTime_N;

            int firstFile_v30 = HCNetSDK.getInstance().NET_DVR_FindFile_V30(m_iLogID, find);
            if (firstFile_v30 != -1) { //打开录像成功
                NET_DVR_FINDDATA_V30 netDvrFinddataV30 = new NET_DVR_FINDDATA_V30();
                int nextFile_v30;
                //1002表示正在查找，继续等待
                do {
                    // Every poll writes into the same result object. After the loop it holds what
                    // the last non-1002 call wrote, and only its dwFileSize is checked.
                    nextFile_v30 = HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(firstFile_v30, netDvrFinddataV30);
                    Log.i(nextFile_v30 + "", "  nextFileV30");
                    // Waits 100 ms between polls, blocking the calling thread.
                    try {
                        //防止查询过多，系统出现问题
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (nextFile_v30 == 1002); //查询文件时

                if (netDvrFinddataV30.dwFileSize > 0) {
                    //开始播放
                    startPlayBack(para);
                } else {
                    ToastUtils.showNoticeToast(this,"回放播放失败，录像文件不存在!", Gravity.CENTER, 0, 0);
                }
                // Closed only after a successful open; a failed open has no handle to close.
                HCNetSDK.getInstance().NET_DVR_FindClose_V30(firstFile_v30);
            } else {
                ToastUtils.showNoticeToast(this,"回放播放失败，录像文件不存在!", Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            ToastUtils.showNoticeToast(this,"回放播放失败，录像文件不存在!", Gravity.CENTER, 0, 0);
            e.printStackTrace();
        }
    }

    /**
     * 开始回放
     * @param para 回放文件数据
     */
    private void startPlayBack(NET_DVR_VOD_PARA para) {
        try {
            //回放句柄
            m_iPlaybackID = HCNetSDK.getInstance().NET_DVR_PlayBackByTime_V40(m_iLogID, para); //操作句柄
            if (m_iPlaybackID < 0) {
                Log.e(TAG, "NET_DVR_PlayBackByTime_V40 is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                return;
            }
            operationPlayBack(1); //开始播放
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  回放控制（开始、暂停、恢复等）
     * @param playbackControlCommand  操作条件
     */
    private void operationPlayBack(int playbackControlCommand) {
        try {
            // Commands are sent only for an open playback handle; without one, the last SDK error
            // is logged instead.
            if (m_iPlaybackID >= 0) {
                if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(m_iPlaybackID, playbackControlCommand, null, 0, null)) {
                    Log.e(TAG, "net sdk playback Control_V40 failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    return;
                }
            } else {
                Log.i(TAG, "NET_DVR_PlayBackControl_V40 failed, error code: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止回放预览
     */
    private void stopBackSinglePreview() {
        try {
            if (m_iLogID < 0) {
                Log.e(TAG, "please login on a device first");
                return;
            }
            if (m_iPlaybackID >= 0) {
                // 停止回放某一路视频
                if (!HCNetSDK.getInstance().NET_DVR_StopPlayBack(m_iPlaybackID)) {
                    Log.e(TAG, "net sdk stop playback failed");
                }
                // Reset to -1 even when the stop call fails, so the rest of the code treats
                // playback as closed.
                m_iPlaybackID = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止预览
     */
    private void stopSinglePreview() {

        //未在预览则直接返回
        if (m_iPlayID < 0) {
            Log.e(TAG, "m_iPlayID < 0");
            return;
        }
        //关闭音频
        if (HCNetSDKJNAInstance.getInstance().NET_DVR_CloseSound()) {
            Log.e(TAG, "NET_DVR_CloseSound Succ!");
        }

        // 停止实时播放
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPlayID)) {
            Log.e(TAG, "StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            // If stopping fails, m_iPlayID keeps its value and the preview still counts as open.
            return;
        }

        Log.i(TAG, "NET_DVR_StopRealPlay succ");
        m_iPlayID = -1;
    }

    //异常消息回调
    private ExceptionCallBack getExceptiongCbf() {
        // The callback only prints the exception type; it changes no handles and no UI.
        return new ExceptionCallBack() {
            public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
                System.out.println("recv exception, type:" + iType);
            }
        };
    }

    /**
     * 退出全部视频（设备退出调用、activity退出调用）
     */
    private boolean stopVideoAll() {
        // Stops playback before live preview. Both checks make it do nothing when no stream is
        // open, and it returns true in every case.
        if (m_iPlaybackID > -1) {
            stopBackSinglePreview();
        }
        if (m_iPlayID > -1) {
            stopSinglePreview();
        }
        return true;
    }

    /**
     * 云台运动控制
     */
    public synchronized VisualArroundState doVisualArround(int lPTZCommandType, int iVerb) {
        // A -1 in either argument means stop any motion. A saved stop state is simply cleared,
        // while a saved moving command is sent again with verb 1 and cleared only if the SDK
        // accepts it.
        if (lPTZCommandType == -1 || iVerb == -1) {
            if (visualArroundState.pTZCommandType != -1 && visualArroundState.verb != -1) {
                if (visualArroundState.verb == 1) { // 保存的状态是停止
                    visualArroundState.pTZCommandType = -1;
                    visualArroundState.verb = -1;
                } else {
                    if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(m_iLogID, ipChannum, visualArroundState.pTZCommandType, 1)) { // 发送停指令,成功后才改变状态
                        visualArroundState.pTZCommandType = -1;
                        visualArroundState.verb = -1;
                    }
                }
            }
        } else {
            // Repeating the saved command and verb flips the verb between 0 and 1. Example: with
            // (c, 0) saved, a call with (c, 0) sends (c, 1) and saves it; a later (-1, -1) then
            // clears the state without another SDK call.
            if (visualArroundState.pTZCommandType != -1 && visualArroundState.verb != -1) { // 不初始控制
                if (visualArroundState.pTZCommandType == lPTZCommandType && visualArroundState.verb == iVerb) { //保存和传来的参数一样
                    iVerb = iVerb == 1 ? 0 : 1; // 反转动作
                }
            }

            // State is saved only when the SDK call succeeds, so after a failure the previous
            // state is what the next call compares against.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(m_iLogID, ipChannum, lPTZCommandType, iVerb)) { // 发送指令,成功后才改变状态
                visualArroundState.pTZCommandType = lPTZCommandType;
                visualArroundState.verb = iVerb;
            }
        }
        // Returns the shared state object itself, so callers also see later changes.
        return visualArroundState;
    }

    //***************************************************自定义方法*****************************************************************

    /**
     *收藏视频
     * @param status   1收藏，0取消收藏
     * @param operationType 1.点击，2.初始化
     */
    public void setIsCollection(final int status, final int operationType) {
        // Nothing is sent without stored user info. getUserInfo is called twice here and parses
        // the stored JSON each time unless userData is set.
        if(getUserInfo()!=null){
            SaveMark_body body = new SaveMark_body();
            body.setStatus(status);
            body.setOperationType(operationType);
            body.setDealerCode(dealerData.getDealerCode());
            body.setDealerName(dealerData.getDealerName());
            body.setShortName(dealerData.getShortName());
            body.setUserId(getUserInfo().getId());
            ApiUtils.getVideo().saveMark(body, new JsonCallback<RequestBean<Object>>(this) {
                @Override
                public void onSuccess(RequestBean<Object> bean, Call call, Response response) {
                    // Only a non-null response to operation type 1 changes the icon and
                    // isCollection; the type 2 request from onCreate changes nothing on success.
                    if (response != null) {
                        if (status == 0&&operationType==1) {
                            ToastUtils.show(PlayVideoActivity.this, "取消收藏该店成功！");
                            rightImage.setImageResource(R.mipmap.icon_no_collection);
                            isCollection=false;
                        } else if (status == 1&&operationType==1) {
                            ToastUtils.show(PlayVideoActivity.this, "收藏该店成功！");
                            rightImage.setImageResource(R.mipmap.icon_collection);
                            isCollection=true;
                        }
                    } else {
                        // A null response shows the failure toast for either operation type.
                        ToastUtils.show(PlayVideoActivity.this, "操作失败！");
                    }

                }
            });
        }
    }

    /**
     * 设备列表切换
     */
    public void adapterItemClickUpdatePlayVideo(int position,boolean isOneDevice) {
        // Shows the loading state, moves to the tapped index and reuses the swipe path with
        // operation 1.
        emptyview.setEmptyViewType(EmptyView_Tag.loading);
        stationPosition=position;
        playVideoByOperation(1);
    }

    /**
     * 更新设备列表状态
     *
     * @param channel 播放设备
     */
    public void adapterItemClickUpdateAdapter(int channel) {
        // Matches stations by device code: each station whose code equals deviceCode is marked as
        // playing and every other one is cleared, so two stations with the same code are both
        // marked. deviceCode must be non-null, or equals throws.
        for (int i = 0; i < stationLists.size(); i++) {
           StationList station=stationLists.get(i);
            if (!deviceCode.equals(station.getDeviceCode())) {
                station.setPlayVideo(false);
            } else if (deviceCode.equals(station.getDeviceCode())) {
                station.setPlayVideo(true);
            }
        }
        deviceList_adapter.notifyDataSetChanged();
    }

    /**
     * 设备列表播放切换（视频播放切换）
     *
     * @param operation 0.调用selectChan方法	1.点击设备列表
     */
    private void playVideoByOperation(final int operation) {

        // Fields are updated from the new index before any playback call, because startPrevView
        // and playBackPreview read ipChannum and the station's recorder address.
        device_name_tv.setText(stationLists.get(stationPosition).getDeviceName());
        device_name_full_tv.setText(stationLists.get(stationPosition).getDeviceName());
        ipChannum = stationLists.get(stationPosition).getChannel();
        deviceCode = stationLists.get(stationPosition).getDeviceCode();

        //全屏状态摄像头和设备列表
        if (isFullScreen) {
            // A ball camera shows its PTZ button and popup in the current mode; other cameras hide
            // the button.
            if (stationLists.get(stationPosition).getBallCamera() == 1) {
                video_ptz_full.setVisibility(View.VISIBLE);
                showHSPopupWindow();
            } else {
                video_ptz_full.setVisibility(View.GONE);
            }
            //设备列表状态
            if(monitorPopupWindow!=null){
                monitorPopupWindow.dismiss();
            }

            //窗口适应
            setWindowScreen();
        } else {
            if (stationLists.get(stationPosition).getBallCamera() == 1) {
                video_ptz_iv.setVisibility(View.VISIBLE);
                showHSPopupWindow(); //云台控制
            } else {
                video_ptz_iv.setVisibility(View.GONE);
            }
        }

        //播放位置变化时调整视频区域
        if(!devicePosition.equals(stationLists.get(stationPosition).getPosition())){
            setPlaySurfaceView(stationLists.get(stationPosition).getPosition());
        }
        devicePosition=stationLists.get(stationPosition).getPosition();

        //判断是否是回放视频(播放切换设备后自动播放)
        if (!isPlayBackOrLive && huifangSelectTime == null) {
            startPrevView(1);  //播放实时LIVE视频
        } else {
            voide_device_list_ll.setVisibility(View.GONE);//隐藏设备下拉页面
            playback_control_ll.setVisibility(View.VISIBLE); //下方操作栏出现
            playBackPreview();
        }
        //播放完之后定义播放中的设备列表
        adapterItemClickUpdateAdapter(ipChannum);
    }

    /**
     * 四路界面点击视频以后对显示参数进行改变
     */
    private void changeSetStation() {
        // chanMap is never filled in this class, so at creation this block is skipped.
        if (chanMap != null && chanMap.size() > 0) {
            // Only a filled map entry for surplayerfourstation changes the labels and fields.
            if (chanMap.get(surplayerfourstation) != null) {
                String stationName = chanMap.get(surplayerfourstation).getDeviceName();
                device_name_tv.setText(stationName);
                device_name_full_tv.setText(stationName);
                ipChannum = chanMap.get(surplayerfourstation).getChannel();
                deviceCode = chanMap.get(surplayerfourstation).getDeviceCode();
                devicePosition=chanMap.get(surplayerfourstation).getPosition();
                //查找通道对应的设备位置
                for (int i = 0; i < stationLists.size(); i++) {
                    // Keeps the last index whose channel matches, so when channels repeat the
                    // later station wins.
                    if (ipChannum == stationLists.get(i).getChannel()) {
                        stationPosition = i;
                    }
                }
                adapterItemClickUpdateAdapter(ipChannum);
            }
        }
    }

    /**
     * 切换为横屏
     */
    private void setWindowScreen() {
        // Requests reverse landscape only when it is not already requested, so the orientation is
        // not set again needlessly.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {  //旋转方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    // 延时提示后 activity直接退出
    private void activityFinish(final String infoStr) {
        // Returns at once. 3000 ms later, on this thread's looper, it hides the loading view,
        // shows the message and finishes.
        Handler dealHandler = new Handler();
        dealHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                emptyview.setEmptyViewType(EmptyView_Tag.GONE);
                ToastUtils.showNoticeToast(PlayVideoActivity.this, infoStr, Gravity.CENTER, 0, 0);
                finish();
            }
        }, 3000L);
    }

    /**
     * 监听点击手机返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves full screen first. Only in half screen does it stop video, log out, clean up
        // the SDK and finish. Other keys, such as volume, go to the system as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                cancelFullScreenMode();
            } else {
                stopVideoAll();
                //海康退出登入注销
                HKUtils.hKLoginOut(m_iLogID);
                //关闭sdk
                HKUtils.HKCleanup();
                finish();
            }
            // Back is consumed in both cases, so the system's own back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    

    //****************************************************生命周期*****************************************************************

    /**
     * onStart:在Activity启动时执行
     */
    @Override
    protected void onStart() {

        //初始view加载
        emptyview.setEmptyViewType(EmptyView_Tag.loading);

        // Runs on every start, including a return after onStop, which stopped the streams but kept
        // the login; hkLogin then only restarts playback.
        try {
            hkLogin(); //登录并播放
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * onStop:在Activity停止时执行
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the streams but keeps the login handle and the SDK, so onStart can resume without
        // logging in again.
        try {
            // If an orientation listener is set, it is disabled and released.
            if (mOrientationListener != null) {
                mOrientationListener.disable();
                mOrientationListener = null;
            }
            //操作视频
            stopVideoAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onWindowFocusChanged:首次获得焦点时显示云台控制
     * */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 仅首次进入时 有云台则弹出云台控制
        if (hasFocus) {
            // isControl is set only when a ball camera is found, so for other stations this check
            // repeats on every focus gain.
            if (!isControl) { // 初始化状态
                if (stationLists.get(stationPosition).getBallCamera() == 1) {
                    video_ptz_iv.setVisibility(View.VISIBLE);
                    showHSPopupWindow(); //云台控制
                    isControl = true;
                }
            }
        }
    }

    /**
     * 分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes every touch straight to the default dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * onDestroy:在Activity销毁时执行
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as the back actions: stop the streams, log out, clean up the SDK.
        stopVideoAll();
        //海康退出登入注销
        HKUtils.hKLoginOut(m_iLogID);
        //关闭sdk
        HKUtils.HKCleanup();
        finish();
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public User_data getUserInfo() {
        // Returns userData when it is set. Otherwise it parses the stored JSON on every call
        // without caching it, and returns null for a missing or empty value.
        if (userData != null) {
            return userData;
        }
        String json = SharedUtil.getInstance(this).get(ShareKey.USER_INFO);
        if (json != null) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return GsonConvert.fromJson(json, User_data.class);
        }
        return null;
    }

}
