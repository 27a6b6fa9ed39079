// 替身：uni-app 宿主的模块基类（宿主程序不在本项目中）。
// 宿主创建模块后把它的 SDK 实例放进 mUniSDKInstance，模块由此取得宿主 Activity。
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    //宿主创建模块后赋值
    public UniSDKInstance mUniSDKInstance;
}
