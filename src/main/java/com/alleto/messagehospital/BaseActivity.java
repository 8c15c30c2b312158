/*
 * Abstract base for the app's activities. onCreate registers the activity with ActivityCollector,
 * builds the preferences helper, and only then calls the subclass hooks initViews and setListener,
 * so those hooks can rely on mContext and spUtils. Each network helper first checks connectivity.
 * If no dialog exists it opens one, then forwards the result from HttpUtil or HttpHelper to the
 * caller's listener. The dialog field is shared by all of them: showProgress creates it,
 * cancleProgress dismisses and clears it, and onDestroy calls cancleProgress. ReLogin blanks the
 * stored token, opens the login screen and calls ActivityCollector.FinishAllAcitivity.
 */
package com.alleto.messagehospital;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alleto.messagehospital.Activity.LoginActivity;
import com.alleto.messagehospital.Utils.ActivityCollector;
import com.alleto.messagehospital.Utils.HttpUtils.HttpUtil;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.FileUploadBean;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.HttpCallback;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.HttpHelper;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.ICallback;
import com.alleto.messagehospital.Utils.NetUtil;
import com.alleto.messagehospital.Utils.SPUtils;
import com.alleto.messagehospital.config.NewHYConfig;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public abstract class BaseActivity extends Activity {

    /**
     * Log tag constant. The request helpers below log under their own literal tags, not this one.
     */
    public static final String TAG = "BaseActivity";

    /**
     * Set to this activity in onCreate. It is used for toasts and passed as the context to
     * HttpUtil, so it is null before onCreate runs.
     */
    public Context mContext;


    /**
     * Holds the last HttpUtil created by RequestHttpsJson or RequestHttpJsonWithFile, so
     * cancelRequest can reach it. RequestHttpJson and RequestJsonStream use a local instance and
     * leave this field unchanged.
     */
    public HttpUtil http = null;

    /**
     * Shared progress dialog. Non-null means a dialog was created and not yet cleared by
     * cancleProgress, which is why every helper calls showProgress only when it is null.
     */
    public ProgressDialog dialog;
    public SPUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext and spUtils are assigned before initViews and setListener run below, so
        // subclass hooks can use them.
        mContext = this;
        //将当前Activity加入到ActivityCollector中
        ActivityCollector.AddActivity(this);
        // Built with the application context, not the activity, under the app's preferences file
        // name.
        spUtils = new SPUtils(getApplicationContext(), NewHYConfig.SHARED_PREFRENCE_NAME);

        // Views are set up before listeners are attached, so setListener can use views found in
        // initViews.
        initViews();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟调用
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟调用
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 监听
     */
    public abstract void setListener();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing dialog before the activity goes away. Without this, the dialog
        // window would outlive the activity.
        cancleProgress();
        //讲当前Activity从ActivityCollector中移除
        ActivityCollector.RemoveActivity(this);
    }

    /**
     * 重新登陆
     */
    public void ReLogin() {
        // The token is overwritten with an empty string, not removed.
        spUtils.putString("token", "");
        startActivity(new Intent(this, LoginActivity.class));
        // startActivity is asynchronous, so the login activity registers itself only later in its
        // own onCreate. That means this call finishes the collected activities, this one included,
        // but not the new login screen.
        ActivityCollector.FinishAllAcitivity();
    }

    /**
     * 请求网络
     * @param surl
     * @param sJson
     * @param progts
     * @param requestListenner
     */
    public void RequestHttpJson(String surl, String sJson, String progts, final RequestListenner requestListenner) {
        // Both values are logged before the connectivity check, so they appear even when the
        // device is offline.
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        // When offline, only a toast is shown and requestListenner is never called, so callers get
        // no callback in that case.
        if (NetUtil.testConnectivityManager(getApplication()) != false) {
            // This is a local instance rather than the field, so cancelRequest and the dialog's
            // cancel listener do not reach this request.
            final HttpUtil http = new HttpUtil();
            // A dialog that already exists is reused, so overlapping requests share one dialog and
            // keep the first request's message.
            if (dialog == null) {
                showProgress(progts, false);
            }
            http.okhttpRequestJson(sJson, surl, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String res) {
                    // Neither callback dismisses the dialog. It stays up until cancleProgress is
                    // called.
                    requestListenner.Successful(res);
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String res) {
                    requestListenner.Failuer(res);
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求网络Https请求
     * @param surl
     * @param sJson
     * @param progts
     * @param requestListenner
     */
    public void RequestHttpsJson(String surl, String sJson, String progts, final RequestListenner requestListenner) {
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        if (NetUtil.testConnectivityManager(getApplication()) != false) {
            // Stored in the field so that cancelling the dialog cancels this request. A newer
            // HTTPS or file request replaces it.
            http = new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }
            http.okhttpRequestJsonHttps(mContext, sJson, surl, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String res) {
                    requestListenner.Successful(res);
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String res) {
                    requestListenner.Failuer(res);
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels only the HttpUtil held in the field. Before any HTTPS or file request has been made,
     * this does nothing.
     */
    public void cancelRequest() {
        if (http != null) {
            http.cancelRequest();
        }
    }

    /**
     * 请求网络Stream
     *
     * @param surl
     * @param sJson
     * @param progts
     * @param fileName
     * @param requestListenner
     */
    public void RequestJsonStream(String surl, String sJson, String progts, String fileName, final RequestListenner requestListenner) {
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        if (NetUtil.testConnectivityManager(getApplication()) != false) {
            final HttpUtil http = new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }
            // fileName is handed to HttpUtil along with the JSON body. Callbacks pass through
            // unchanged, and the dialog stays open.
            http.okhttpRequestJsonStream(mContext, sJson, surl, fileName, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String res) {
                    requestListenner.Successful(res);
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String res) {
                    requestListenner.Failuer(res);
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传图片Https请求
     *
     * @param builder
     * @param surl
     * @param progts
     * @param requestListenner
     */
    public void RequestHttpJsonWithFile(MultipartBody.Builder builder, String surl, String progts, final RequestListenner requestListenner) {
        // Unlike the JSON helpers, this one does not log the URL or body. The multipart builder is
        // passed to HttpUtil as given.
        if (NetUtil.testConnectivityManager(getApplication())) {
            if (dialog == null) {
                showProgress(progts, false);
            }
            // Assigned to the field after the dialog is shown, so a cancel in between reaches the
            // previous request, if there is one.
            http = new HttpUtil();
            http.okhttpRequestJsonWithFilesHttps(mContext,builder,surl, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String res) {
                    requestListenner.Successful(res);
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String res) {
                    requestListenner.Failuer(res);
                }
            });
        } else {
            Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

//--------------------------------------------Post------------------------------------------

    /**
     * 返回POST结果BEAN对象请求
     *
     * @param url
     * @param params
     * @param progressMessage
     * @param httpCallback
     */
    public void objReturnPostHttp(String url, Map<String, Object> params, String progressMessage, final HttpCallback<?> httpCallback) {
        // A null or empty message skips the dialog. Offline no dialog is shown, only the toast.
        if (!NetUtil.testConnectivityManager(getApplication())) {
            Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        } else {
            if (progressMessage != null && progressMessage.length() > 0) {
                if (dialog == null) {
                    showProgress(progressMessage, false);
                }
            }
            // The HttpHelper result is relayed to httpCallback. On success the dialog stays open
            // for the callback to close.
            HttpHelper.obtain().post(url, params, new ICallback() {
                @Override
                public void onSuccess(String t) {
                    httpCallback.onSuccess(t);
                }

                @Override
                public void onFailure(String strMsg) {
                    // On failure, the callback runs first, then the dialog is closed, then a
                    // generic failure toast is shown.
                    httpCallback.onFailure(strMsg.toString());
                    cancleProgress();
                    Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 返回String解析工具解析请求
     *
     * @param url
     * @param params
     * @param progressMessage
     * @param iCallback
     */
    public void strReturnPostHttp(String url, Map<String, Object> params, String progressMessage, final ICallback iCallback) {
        if (!NetUtil.testConnectivityManager(getApplication())) {
            Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        } else {
            if (progressMessage != null && progressMessage.length() > 0) {
                if (dialog == null) {
                    showProgress(progressMessage, false);
                }
            }
            // The flow matches objReturnPostHttp, except that failure closes the dialog without a
            // toast and leaves any message to iCallback.
            HttpHelper.obtain().post(url, params, new ICallback() {
                @Override
                public void onSuccess(String t) {
                    iCallback.onSuccess(t);
                }

                @Override
                public void onFailure(String strMsg) {
                    iCallback.onFailure(strMsg.toString());
                    cancleProgress();
                }
            });
        }
    }

    /**
     * Post请求
     * @param url
     * @param params
     * @param files
     * @param progressMessage
     * @param httpCallback
     */
    public void postFileHttp(String url, Map<String, Object> params, List<FileUploadBean> files, String progressMessage, final HttpCallback<?> httpCallback) {
        if (!NetUtil.testConnectivityManager(getApplication())) {
            Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        } else {
            if (progressMessage != null && progressMessage.length() > 0) {
                if (dialog == null) {
                    showProgress(progressMessage, false);
                }
            }
            // The files list goes to HttpHelper.postFile together with the form params. The
            // failure path matches objReturnPostHttp.
            HttpHelper.obtain().postFile(url, params, files, new ICallback() {
                @Override
                public void onSuccess(String t) {
                    httpCallback.onSuccess(t);
                }

                @Override
                public void onFailure(String strMsg) {
                    httpCallback.onFailure(strMsg.toString());
                    cancleProgress();
                    Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 下载文件
     * @param url
     * @param params
     * @param progressMessage
     * @param dirName
     * @param FileName
     * @param iCallback
     */
    public void downloadFile(String url, Map<String, Object> params, String progressMessage, String dirName, String FileName, final ICallback iCallback) {
        if (!NetUtil.testConnectivityManager(getApplication())) {
            Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        } else {
            if (progressMessage != null && progressMessage.length() > 0) {
                if (dialog == null) {
                    showProgress(progressMessage, false);
                }
            }
            // dirName and FileName are passed straight to HttpHelper. On success, iCallback
            // receives whatever string HttpHelper reports.
            HttpHelper.obtain().downLoadFile(url, params, dirName, FileName, new ICallback() {
                @Override
                public void onSuccess(String strMsg) {
                    iCallback.onSuccess(strMsg);
                }

                @Override
                public void onFailure(String strMsg) {
                    iCallback.onFailure(strMsg.toString());
                    cancleProgress();
                    Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    //--------------------------------------------Post------------------------------------------


    /**
     * 显示当前页面进度展示
     *
     * @param msg            显示信息
     * @param isTouchDismiss 返回键是否操作 true可以取消,false 无法消除
     */
    public void showProgress(String msg, boolean isTouchDismiss) {
        // An existing dialog is reused, and only its message, flags and listener are updated.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(isTouchDismiss);
        // One flag controls both outside taps and the back key. Every helper here passes false, so
        // the user cannot dismiss the dialog.
        dialog.setCancelable(isTouchDismiss);
        // The listener is reattached on each call. Cancelling the dialog cancels the request held
        // in http, but it leaves the dialog field set.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRequest();
            }
        });
        dialog.show();
    }

    /**
     * 取消进度显示
     */
    public void cancleProgress() {
        // The field is cleared only when the dialog is showing. A dialog that was cancelled keeps
        // the field non-null, so later helpers skip showProgress and show no new dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Callback for the HttpUtil-based helpers. Successful receives the response text and Failuer
     * the error text, each exactly as HttpUtil passes it.
     */
    public interface RequestListenner {
        void Successful(String strJson);

        void Failuer(String strErrMsg);
    }
}
