/*
 * Lazily created singleton that forwards every IHttpProcessor call unchanged to an OkHttpProcessor
 * it creates once. Callers reach it only through obtain().
 */
package com.alleto.messagehospital.Utils.HttpUtils.netFram;

import java.util.List;
import java.util.Map;

/**
 * 网络请求代理：调用者只通过obtain()得到的对象请求，实际请求交给所持有的处理器（OkHttpProcessor）
 */
public class HttpHelper implements IHttpProcessor {

    private static HttpHelper instance;
    /**
     * Created once in the private constructor, so every request made through HttpHelper shares one
     * OkHttpClient.
     */
    private IHttpProcessor mIHttpProcessor;

    private HttpHelper() {
        mIHttpProcessor = new OkHttpProcessor();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HttpHelper obtain() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    @Override
    public void get(String url, Map<String, Object> params, ICallback callBack) {
        mIHttpProcessor.get(url, params, callBack);
    }

    @Override
    public void post(String url, Map<String, Object> params, ICallback callBack) {
        mIHttpProcessor.post(url, params, callBack);
    }

    @Override
    public void postFile(String url, Map<String, Object> params, List<FileUploadBean> files, ICallback callBack) {
        mIHttpProcessor.postFile(url, params, files, callBack);
    }

    @Override
    public void downLoadFile(String url, Map<String, Object> params, String path, String fileName, ICallback callBack) {
        mIHttpProcessor.downLoadFile(url, params, path, fileName, callBack);
    }

    /**
     * Cancels every call on the shared processor's client, not just the caller's own.
     */
    @Override
    public void stop() {
        mIHttpProcessor.stop();
    }
}
