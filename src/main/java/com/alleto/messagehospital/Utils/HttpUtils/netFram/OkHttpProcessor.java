/*
 * Runs HTTP requests with OkHttp and reports results on the main thread. GET and download put
 * params in the query string, post sends them as a URL-encoded form, and postFile sends them as
 * multipart with each file as an octet-stream part. Every path ends in enqueue, which returns the
 * body as text or writes it to a file and returns the file's path. Network errors, non-2xx
 * statuses and I/O errors reach onFailure with a non-null message.
 */
package com.alleto.messagehospital.Utils.HttpUtils.netFram;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IHttpProcessor的OkHttp实现：参数以表单提交，结果在主线程回调，失败信息不为null
 */
public class OkHttpProcessor implements IHttpProcessor {

    /**
     * One client per processor; stop cancels all calls that are queued or running on it.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper; every callback is posted through it, so callers can touch UI
     * directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void get(String url, Map<String, Object> params, ICallback callBack) {
        enqueue(new Request.Builder().url(withQuery(url, params)).build(), null, callBack);
    }

    @Override
    public void post(String url, Map<String, Object> params, ICallback callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values pass through String.valueOf, so a null value is sent as the text null.
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), null, callBack);
    }

    @Override
    public void postFile(String url, Map<String, Object> params, List<FileUploadBean> files, ICallback callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Unlike params, files is iterated without a null check; an empty list sends only the form
        // fields.
        for (FileUploadBean bean : files) {
            builder.addFormDataPart(bean.getKey(), bean.getFile().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), bean.getFile()));
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), null, callBack);
    }

    /**
     * 下载到path/fileName，成功时回调文件路径
     */
    @Override
    public void downLoadFile(String url, Map<String, Object> params, String path, String fileName, ICallback callBack) {
        File dir = new File(path);
        // Creates any missing folders; the return value is not checked because mkdirs also returns
        // false when the folder already exists.
        dir.mkdirs();
        // The target file is created or overwritten only after a successful response arrives.
        enqueue(new Request.Builder().url(withQuery(url, params)).build(), new File(dir, fileName), callBack);
    }

    @Override
    public void stop() {
        mOkHttpClient.dispatcher().cancelAll();
    }

    private HttpUrl withQuery(String url, Map<String, Object> params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL before anything is
        // queued. addQueryParameter percent-encodes keys and values, so a b becomes a%20b.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * 发出请求（saveTo不为null时把返回保存到该文件，成功时回调其路径），返回可取消的Call
     */
    public Call enqueue(Request request, final File saveTo, final ICallback callBack) {
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own worker thread, which is why results are handed to
        // mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Falls back to toString when the exception has no message, which keeps the
                // message non-null.
                failure(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200–299 counts as a failure, reported as 服务器返回 followed
                    // by the code, for example 服务器返回404.
                    if (!response.isSuccessful()) {
                        failure("服务器返回" + response.code());
                        return;
                    }
                    final String result;
                    if (saveTo == null) {
                        // The whole body is read into memory as a string here, on the worker
                        // thread.
                        result = response.body().string();
                    } else {
                        FileOutputStream out = new FileOutputStream(saveTo);
                        // The full body is loaded into memory before it is written to the file.
                        out.write(response.body().bytes());
                        out.close();
                        result = saveTo.getAbsolutePath();
                    }
                    // Posted only after reading has finished, so the body is never read on the
                    // main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    failure(e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    // Closes the response on every path, including the early return for a bad
                    // status.
                    response.close();
                }
            }

            private void failure(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(msg);
                    }
                });
            }
        });
        // Returned so a caller such as HttpUtil can cancel just this call; OkHttp then reports the
        // cancellation through onFailure.
        return call;
    }
}
