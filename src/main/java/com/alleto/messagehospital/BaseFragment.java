/*
 * Fragment counterpart of BaseActivity, with the same request helpers and a shared dialog field.
 * It builds its content view in onCreate instead of onCreateView. A subclass must supply the
 * layout, through setContentView, before super.onCreate reaches the inflate step. onCreate then
 * inflates the layout once into rootView and calls initViews and setListener, and onCreateView
 * returns that cached view. findViewById searches rootView, so it works inside initViews before
 * the fragment has a container. No lifecycle method here closes the dialog.
 */
package com.alleto.messagehospital;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class BaseFragment extends Fragment {

    /**
     * Host activity, captured in onCreate. Toasts, the dialog and HttpUtil all use it.
     */
    protected Context mContext;
    /**
     * Private and built from the host activity. Here it is used only by ReLogin.
     */
    private SPUtils spUtils;
    public ProgressDialog dialog;

    /**
     * Cached content view. Once it is set, onCreate skips inflation, and onCreateView returns this
     * same instance every time.
     */
    private View rootView = null;
    /**
     * Layout id from setContentView(int). It stays 0 until set, and onCreate inflates whatever
     * value it holds.
     */
    private int rootId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtils = new SPUtils(getActivity(), NewHYConfig.SHARED_PREFRENCE_NAME);
        mContext = getActivity();
        // Inflation happens only when no View was supplied. A null parent means the layout root's
        // own layout parameters are not applied.
        if (rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            rootView = inflater.inflate(rootId, null);
        }
        // The hooks run after the view exists, so findViewById inside initViews already finds
        // views. A layout id set only inside initViews arrives after the inflate, which is too
        // late.
        initViews();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟调用
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟调用
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Ignores inflater and container, and returns the view built in onCreate.
        return rootView;
    }

    /**
     * This only takes effect before onCreate inflates, which means before super.onCreate in the
     * subclass.
     */
    public void setContentView(int layoutResID) {
        rootId = layoutResID;
    }

    /**
     * Supplying a View here makes onCreate skip inflation entirely.
     */
    public void setContentView(View view) {
        this.rootView = view;
    }

    /**
     * Returns null when there is no rootView or no view matches, rather than throwing.
     */
    public View findViewById(int id) {
        View v = null;
        if (rootView != null) {
            v = rootView.findViewById(id);
        }
        return v;
    }

    public abstract void initViews();

    public abstract void setListener();

    /**
     * 重新登陆
     */
    public void ReLogin() {
        // Same steps as BaseActivity.ReLogin, but the login screen is started from the host
        // activity.
        spUtils.putString("token", "");
        startActivity(new Intent(mContext, LoginActivity.class));
        ActivityCollector.FinishAllAcitivity();
    }

/*
请求网络
     */
    public void RequestHttpJson(String surl, String sJson, String progts, final BaseFragment.RequestListenner requestListenner) {
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        // getActivity() is used directly, so these helpers must be called while the fragment is
        // attached to an activity.
        if (NetUtil.testConnectivityManager(getActivity().getApplication()) != false) {
            // Local instance. This class has no cancelRequest, so nothing can cancel the request
            // once it has started.
            final HttpUtil http = new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }
            http.okhttpRequestJson(sJson, surl, new HttpUtil.ResSuccListenner() {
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
     * 请求网络Https请求
     * @param surl
     * @param sJson
     * @param progts
     * @param requestListenner
     */
    public void RequestHttpsJson(String surl, String sJson, String progts, final BaseFragment.RequestListenner requestListenner) {
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        if (NetUtil.testConnectivityManager(getActivity().getApplication()) != false) {
            // Also local, so nothing outside this call can reach the request once it is running.
            final HttpUtil http = new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }

            http.okhttpRequestJsonHttps(mContext,sJson, surl, new HttpUtil.ResSuccListenner() {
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
     * 请求网络Stream
     *
     * @param surl
     * @param sJson
     * @param progts
     * @param fileName
     * @param requestListenner
     */
    public void RequestJsonStream(String surl, String sJson, String progts, String fileName, final BaseFragment.RequestListenner requestListenner) {
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        if (NetUtil.testConnectivityManager(getActivity().getApplication()) != false) {
            // Same flow as RequestHttpJson, with fileName passed through to HttpUtil's stream
            // request.
            final HttpUtil http = new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }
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
     * @param builder
     * @param surl
     * @param progts
     * @param requestListenner
     */
    public void RequestHttpJsonWithFile(MultipartBody.Builder builder, String surl, String progts, final BaseActivity.RequestListenner requestListenner) {
        // The listener is BaseActivity.RequestListenner, not this class's interface, so callers
        // must implement the activity's type for uploads.
        if (NetUtil.testConnectivityManager(getActivity().getApplication()) != false) {
            new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }
            // Only this instance sends the request, and its callbacks forward to requestListenner
            // unchanged.
            final HttpUtil http = new HttpUtil();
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
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    //--------------------------------------------Post------------------------------------------

    /**
     * 返回POST结果BEAN对象请求
     * @param url
     * @param params
     * @param progressMessage
     * @param httpCallback
     */
    public void objReturnPostHttp(String url, Map<String, Object> params, String progressMessage, final HttpCallback<?> httpCallback) {
        // Same flow as in BaseActivity. Offline only the toast shows, and success leaves the
        // dialog open for the callback to close.
        if (!NetUtil.testConnectivityManager(getActivity().getApplication())) {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        } else {
            if (progressMessage != null && progressMessage.length() > 0) {
                if (dialog == null) {
                    showProgress(progressMessage, false);
                }
            }
            HttpHelper.obtain().post(url, params, new ICallback() {
                @Override
                public void onSuccess(String t) {
                    httpCallback.onSuccess(t);
                }

                @Override
                public void onFailure(String strMsg) {
                    // On failure the callback runs first, then the dialog is closed, then the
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
        if (!NetUtil.testConnectivityManager(getActivity().getApplication())) {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        } else {
            if (progressMessage != null && progressMessage.length() > 0) {
                if (dialog == null) {
                    showProgress(progressMessage, false);
                }
            }
            // Matches objReturnPostHttp, except that failure closes the dialog without a toast.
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
        if (!NetUtil.testConnectivityManager(getActivity().getApplication())) {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        } else {
            if (progressMessage != null && progressMessage.length() > 0) {
                if (dialog == null) {
                    showProgress(progressMessage, false);
                }
            }
            // The files list goes to HttpHelper.postFile with the form params. Failure handling
            // matches objReturnPostHttp.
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
        if (!NetUtil.testConnectivityManager(getActivity().getApplication())) {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        } else {
            if (progressMessage != null && progressMessage.length() > 0) {
                if (dialog == null) {
                    showProgress(progressMessage, false);
                }
            }
            // dirName and FileName are passed straight to HttpHelper, and iCallback receives its
            // result string.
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
     * @param isTouchDismiss 点击外部是否可以取消
     */
    public void showProgress(String msg, boolean isTouchDismiss) {
        // The dialog uses the host activity as its context. setCancelable is never called, so the
        // dialog's default applies and the back key can still close it. No request is cancelled
        // when that happens, but the field is cleared so later requests show a dialog again.
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
            // The cancel listener is attached once, when the dialog is created. Its parameter is
            // named d so that the assignment reaches the field rather than the parameter.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    dialog = null;
                }
            });
        }
        dialog.setMessage(msg);
        // Only outside taps are configured here. With isTouchDismiss true, a tap outside cancels
        // the dialog and so fires the listener above.
        dialog.setCanceledOnTouchOutside(isTouchDismiss);
        dialog.show();
    }

    /**
     * 取消进度显示
     */
    public void cancleProgress() {
        // Clears the field after dismissing. dismiss does not fire the cancel listener, so this
        // and a user cancel are the only ways the field is reset.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Same shape as BaseActivity.RequestListenner but a separate type. RequestHttpJsonWithFile
     * here takes the activity's interface instead.
     */
    public interface RequestListenner {
        void Successful(String strJson);

        void Failuer(String strErrMsg);
    }
}
