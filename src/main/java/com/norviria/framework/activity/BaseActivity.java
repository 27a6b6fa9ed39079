/*
 * An Activity base that sets the window to no title bar and portrait, sets TAG from the Activity
 * name, and handles the back key through onKeyDownBack. It also holds a generic data item and
 * reads the saved user from shared storage. The other BaseActivity_I hooks are empty defaults.
 */
package com.norviria.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.norviria.video.data.User_data;
import com.norviria.video.utils.GsonConvert;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;
import com.norviria.video.utils.StringUtils;

public abstract class BaseActivity<T> extends Activity implements BaseActivity_I {

    public String TAG = "BaseActivity";
    private Context mContext = null;
    private T mData = null;

    public void setData(T data) {
        this.mData = data;
    }

    public T getData() {
        return this.mData;
    }

    // 只有在子类和的onCreate前调用
    @Override
    public void onBeforeSetView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onBeforeSetView runs before requestWindowFeature, so it must not set content: Android
        // requires window features to be requested before content is added.
        onBeforeSetView(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.TAG = StringUtils.getActivityName(this); // 以Activity名作为TAG
        mContext = this;
    }

    public Context getContext() {
        return mContext;
    }

    // Activity中处理物理键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed and returns true, even if onKeyDownBack does not finish; every
        // other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // back键
            onKeyDownBack(keyCode, event);
            return true;
        }
        return false;
    }

    @Override
    public void onKeyDownBack(int keyCode, KeyEvent event) {
        finish();
    }

    public User_data getUserInfo() {
        // A non-null cached userData is returned first; otherwise the JSON stored under
        // ShareKey.USER_INFO is parsed on each call, and a missing or empty value gives null.
        if (userData != null) return userData;
        String json = SharedUtil.getInstance(getContext()).get(ShareKey.USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return GsonConvert.fromJson(json, User_data.class);
        }
    }

    private User_data userData;

    /**
     * 按钮的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onInitClick() {

    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onInitIntent() {

    }

    @Override
    public void onInitView() {

    }

    @Override
    public void onSetViewData() {

    }

    public Activity getActivity() {
        return this;
    }
}
