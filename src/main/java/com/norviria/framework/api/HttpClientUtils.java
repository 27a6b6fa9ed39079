/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection, each started on its own new
 * thread by get or post. Both request methods send fixed browser-like headers plus an X-Token
 * header from Constants.Token. A 200 response is read fully into a string and passed to onSuccess.
 * Any other status code, or an I/O error, goes to onError with a message. Callbacks therefore run
 * on that worker thread, not the UI thread.
 */
package com.norviria.framework.api;

import android.util.Log;

import com.norviria.video.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * http请求类
 */
public class HttpClientUtils {
    private static final String TAG = "HttpClientUtils";

    /**
     * Returns at once; the result arrives later through callBack, with one new thread per call and
     * no pooling.
     */
    public static void get(final String requestUrl, final OnRequestCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                getRequest(requestUrl, callBack);
            }
        }.start();
    }

    public static void post(final String requestUrl, final String params, final OnRequestCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                postRequest(requestUrl, params, callBack);
            }
        }.start();
    }

    /**
     * Collects the outcome in backStr and success, closes the streams, and only then calls one
     * callback method. The callback runs outside the try block, so an exception it throws ends the
     * worker thread.
     */
    private static void getRequest(String requestUrl, OnRequestCallBack callBack) {
        HttpURLConnection urlConnection;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        String backStr = null;
        boolean success = false;
        try {
            URL url = new URL(requestUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            //设置请求的方式
            urlConnection.setRequestMethod("GET");
            //设置请求的超时时间
            urlConnection.setConnectTimeout(50000);
            urlConnection.setReadTimeout(50000);
            urlConnection.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36");
            urlConnection.setRequestProperty("Accept-Language", "zh-CN");
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Constants.Token is read each time a request is built, so a token set later applies
            // to every later call.
            urlConnection.setRequestProperty("X-Token", Constants.Token);
            //设置输入流，URLConnection存在缓存，不适用缓存
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            //开始连接
            urlConnection.connect();

            // The returned length is discarded; the read loop below reads until end of stream
            // instead.
            urlConnection.getContentLength();
            // Only 200 counts as success; 201 or 204, for example, go to onError as "请求失败
            // code:201".
            if (urlConnection.getResponseCode() == 200) {
                is = urlConnection.getInputStream();
                baos = new ByteArrayOutputStream();
                int len = -1;
                byte[] bytes = new byte[1024];
                while ((len = is.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }
                // toString decodes with the platform default charset, which on Android is UTF-8.
                backStr = baos.toString();
                Log.i(TAG, " result:" + backStr);
                success = true;
            } else {
                backStr = "请求失败 code:" + urlConnection.getResponseCode();
                success = false;
            }
        } catch (MalformedURLException e) {
            backStr = e.getMessage();
            e.printStackTrace();
            success = false;
        } catch (IOException e1) {
            backStr = e1.getMessage();
            e1.printStackTrace();
            success = false;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e2) {
                backStr = e2.getMessage();
                e2.printStackTrace();
            }
        }
        if (success)
            callBack.onSuccess(backStr);
        else callBack.onError(backStr);
    }

    /**
     * Same flow as getRequest, except the JSON body is written as UTF-8 before the status is read.
     * getOutputStream already opens the connection, so the later connect call is ignored.
     */
    private static void postRequest(String requestUrl, String param, OnRequestCallBack callBack) {
        HttpURLConnection urlConnection;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        String backStr = null;
        boolean success = false;
        try {
            URL url = new URL(requestUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            //设置请求的方式
            urlConnection.setRequestMethod("POST");
            //设置请求的超时时间
            urlConnection.setConnectTimeout(50000);
            urlConnection.setReadTimeout(50000);
            urlConnection.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36");
            urlConnection.setRequestProperty("Accept-Language", "zh-CN");
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            urlConnection.setRequestProperty("X-Token", Constants.Token);


            //设置输出和输入流，URLConnection存在缓存，不适用缓存
            urlConnection.setDoInput(true);
            // doOutput must be true before getOutputStream is called, otherwise that call throws.
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);

            OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
            osw.write(param);
            osw.flush();
            //开始连接
            urlConnection.connect();
            urlConnection.getContentLength();
            // Reading the response code sends the written body and waits for the server; a timeout
            // here lands in the IOException branch.
            if (urlConnection.getResponseCode() == 200) {
                is = urlConnection.getInputStream();
                baos = new ByteArrayOutputStream();
                int len = -1;
                byte[] bytes = new byte[1024];
                while ((len = is.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }
                backStr = baos.toString();
                Log.i(TAG, "backStr:" + backStr);
                success = true;
            } else {
                backStr = "请求失败 code:" + urlConnection.getResponseCode();
                success = false;
            }
        } catch (MalformedURLException e) {
            backStr = e.getMessage();
            e.printStackTrace();
            success = false;
        } catch (IOException e1) {
            backStr = e1.getMessage();
            e1.printStackTrace();
            success = false;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e2) {
                backStr = e2.getMessage();
                e2.printStackTrace();
            }
        }

        // Runs on the worker thread, so UI work in either callback method has to be posted to the
        // main thread.
        if (success)
            callBack.onSuccess(backStr);
        else callBack.onError(backStr);
    }

}
