// 替身：uni-app 宿主交给模块方法的 JS 回调（宿主程序不在本项目中）。
// 宿主实现 invoke，把模块的结果交回 JS。
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
