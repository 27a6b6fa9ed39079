/*
 * Adapts OkGo's AbsCallback to the app's RequestBean response envelope. convertSuccess runs off
 * the main thread: it finds the subclass's generic argument through reflection and parses the body
 * into a RequestBean. onError passes the exception message through a Handler, so a toast can show
 * it with the stored Activity.
 */
package com.norviria.framework.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norviria.framework.data.RequestBean;
import com.norviria.video.utils.GsonConvert;
import com.norviria.video.utils.ToastUtils;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

/**
 * 请求回调
 */

public abstract class JsonCallback<T> extends AbsCallback<T> {
    public final String TAG = "API_Request";
    private Activity mActivity;

    /**
     * The Activity is used only as the toast context; the no-argument constructor leaves it null.
     */
    public JsonCallback(Activity activity) {
        this();
        mActivity = activity;
    }

    public JsonCallback() {
    }

    public Activity getActivity() {
        return mActivity;
    }

    private Headers headers;

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }

    /**
     * 该方法是子线程处理，不能做ui相关的工作
     * 主要作用是解析网络返回的 response 对象,并转成自己想要的数据类型
     *
     * @param response 请求结果
     * @return 数据对象
     * @throws Exception 网络异常
     */
    @Override
    public T convertSuccess(Response response) throws Exception {

        //这里需要上一层传递了一个T，否则无法收取到
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // T is read from the direct subclass's extends clause, for example new
        // JsonCallback<RequestBean<User>>(){}. A raw RequestBean or a type variable fails this
        // check and throws.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("没有填写泛型参数");
        }
        //这个是能够取到的实际类
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type rawType = parameterizedType.getRawType();

        Type typeArgument = parameterizedType.getActualTypeArguments()[0];

        Log.d(TAG, response.toString());

        RequestBean requestBean;

        JsonReader jsonReader = new JsonReader(response.body().charStream()); //将body的byte数据转化为字符
        // RequestBean<Void> is parsed into a plain RequestBean and returned before the status
        // check below, so any HTTP code is treated as success.
        if (typeArgument == Void.class) {
            requestBean = GsonConvert.fromJson(jsonReader, RequestBean.class);               //泛型转化
            response.close();   //必须关闭流
            return (T) requestBean;
        } else if (rawType == RequestBean.class) {
            requestBean = GsonConvert.fromJson(jsonReader, type);        //泛型转化
        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }


        // Only 200 returns the bean. 401, 420 and every other code throw with the server's
        // message, so the two branches below behave the same.
        int code = response.code();

        response.close();   //必须关闭流

        if (code == 200) {
            return (T) requestBean;
        } else if (code == 401 || code == 420) {
            throw new IllegalStateException(requestBean.getMessage());
        } else {
            throw new IllegalStateException(requestBean.getMessage());
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);

        // A null exception shows nothing; otherwise the message goes to mHandler, which shows it
        // on the Looper thread that created this callback.
        if (e != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 0;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this callback.
     * Callbacks must therefore be built on a Looper thread, normally the main thread, or
     * construction throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String msgStr = (String) msg.obj;
                    if (TextUtils.isEmpty(msgStr)) {
                        return;
                    }
                    // Connection and hostname failures show a fixed offline message instead of the
                    // raw exception text.
                    if (msgStr.contains("Failed to connect to") || msgStr.contains("No address associated with hostname")) {
                        ToastUtils.show(mActivity, "似乎已断开与互联网的连接");
                        return;
                    }

                    ToastUtils.show(mActivity, msgStr);
                    break;

                default:
                    break;
            }
        }
    };
}
