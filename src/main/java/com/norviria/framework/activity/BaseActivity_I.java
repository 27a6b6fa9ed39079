/*
 * Declares the hooks a base Activity provides: setup steps for the intent, views, clicks and data,
 * a hook before content is set, back-key handling, and onClick from View.OnClickListener.
 */
package com.norviria.framework.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public interface BaseActivity_I extends View.OnClickListener{
    // 只有在子类和的onCreate前调用
    public void onBeforeSetView(Bundle savedInstanceState);
    // 初始化意图 Intent
    public void onInitIntent();

    public void onInitView();
    public void onInitClick();
    public void onInitData();
    public void onSetViewData();

    // Activity中处理物理键
    public void onKeyDownBack(int keyCode, KeyEvent event);
}
