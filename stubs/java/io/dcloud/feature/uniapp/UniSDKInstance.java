// 替身：uni-app 宿主程序的 SDK 实例（宿主不在本项目中，不可重建）。
// 只有模块用到的 getContext()：返回宿主的 Activity。由宿主（示例、测试）创建并交给模块。
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    //宿主页面
    public Context getContext() {
        return mContext;
    }
}
