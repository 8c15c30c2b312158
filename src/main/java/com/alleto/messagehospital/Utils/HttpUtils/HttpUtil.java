/*
 * Builds OkHttp POST requests and passes them to one OkHttpProcessor shared by all instances,
 * which calls back on the main thread. JSON bodies go out as application/json UTF-8, and multipart
 * forms come from the caller's builder. The stream variant saves the response to a file in the
 * app's files directory. Each instance keeps only its latest Call, which cancelRequest cancels.
 */
package com.alleto.messagehospital.Utils.HttpUtils;

import android.content.Context;

import com.alleto.messagehospital.Utils.HttpUtils.netFram.ICallback;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.OkHttpProcessor;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp请求工具：JSON提交、JSON提交并把返回保存为文件、带文件的表单提交。
 * 结果在主线程回调，失败信息不为null。
 */
public class HttpUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every HttpUtil shares one processor and therefore one OkHttpClient and
     * dispatcher.
     */
    private static final OkHttpProcessor processor = new OkHttpProcessor();

    /**
     * Overwritten by each send, so earlier calls from this instance can no longer be cancelled
     * through it.
     */
    private Call call;

    /**
     * Http提交JSON
     */
    public void okhttpRequestJson(String sJson, String surl, ResSuccListenner succ, ResFailListenner fail) {
        send(new Request.Builder().url(surl).post(RequestBody.create(JSON, sJson)).build(), null, succ, fail);
    }

    /**
     * Https提交JSON（使用系统信任的证书）
     */
    public void okhttpRequestJsonHttps(Context context, String sJson, String surl, ResSuccListenner succ, ResFailListenner fail) {
        // Goes through the same path as okhttpRequestJson, so certificate checks are those of the
        // default OkHttpClient.
        okhttpRequestJson(sJson, surl, succ, fail);
    }

    /**
     * 提交JSON，返回内容保存到应用目录下的fileName，成功时回调该文件路径
     */
    public void okhttpRequestJsonStream(Context context, String sJson, String surl, String fileName, ResSuccListenner succ, ResFailListenner fail) {
        // The body is written to filesDir/fileName, replacing any existing file, and the success
        // callback receives that absolute path instead of the body.
        send(new Request.Builder().url(surl).post(RequestBody.create(JSON, sJson)).build(),
                new File(context.getFilesDir(), fileName), succ, fail);
    }

    /**
     * 带文件的表单提交，表单内容由调用者的builder给出
     */
    public void okhttpRequestJsonWithFilesHttps(Context context, MultipartBody.Builder builder, String surl, ResSuccListenner succ, ResFailListenner fail) {
        // setType(FORM) is applied to the caller's builder before building, so the caller's parts
        // are sent as multipart/form-data.
        send(new Request.Builder().url(surl).post(builder.setType(MultipartBody.FORM).build()).build(), null, succ, fail);
    }

    /**
     * 取消本对象最近发出的请求
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The processor invokes succ and fail on the main thread; both are called without null checks,
     * so both must be non-null.
     */
    private void send(Request request, File saveTo, final ResSuccListenner succ, final ResFailListenner fail) {
        call = processor.enqueue(request, saveTo, new ICallback() {
            @Override
            public void onSuccess(String res) {
                succ.resSuccess(res);
            }

            @Override
            public void onFailure(String msg) {
                fail.resFailure(msg);
            }
        });
    }

    public interface ResSuccListenner {
        void resSuccess(String res);
    }

    public interface ResFailListenner {
        void resFailure(String res);
    }
}
