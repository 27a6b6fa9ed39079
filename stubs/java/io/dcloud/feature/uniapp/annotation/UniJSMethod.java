// 替身：uni-app 宿主的注解，标出 JS 可调用的模块方法（宿主程序不在本项目中）。
// uiThread：宿主是否在 UI 线程上调用该方法。
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {
    boolean uiThread() default true;
}
