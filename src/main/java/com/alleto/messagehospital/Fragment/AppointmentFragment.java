/*
 * Hosts a WebView tab that opens a fixed site page, shows a progress dialog while pages load and
 * keeps the title bar's back arrow in step with the WebView history. initWebView sets up a
 * WebViewClient and a WebChromeClient. The WebViewClient keeps navigation inside this view and
 * hands control to HomeFragActivity when the site root is requested. The WebChromeClient turns
 * page alert, confirm and prompt calls into app dialogs. The title back button and canBack/goBack
 * walk the history, onStop and onResume toggle JavaScript, and onDestroy tears the view down,
 * while refreshHtmlContent can replace the page with a copy cut before its footer.
 */
package com.alleto.messagehospital.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.messagehospital.Activity.HomeFragActivity;
import com.alleto.messagehospital.BaseFragment;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ActiUtil;
import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.NetUtil;
import com.alleto.messagehospital.Utils.ToastUtils;
import com.alleto.messagehospital.Utils.interfaces.ChoiceDialogInterface;
import com.alleto.messagehospital.Utils.interfaces.TishiDialogInterface;
import com.alleto.messagehospital.View.Dialog.MyDialog;
import com.alleto.messagehospital.View.TitleView;

/**
 * 预约课程
 */

public class AppointmentFragment extends BaseFragment implements View.OnClickListener {
    private TitleView title;
    /**
     * Start page, loaded once in onCreate; every later page arrives through
     * shouldOverrideUrlLoading.
     */
    private String url = "http://www.chinamassage.net/xjsb/index.jhtml";
    private WebView wb_show;
    private WebSettings webSettings;
    /**
     * Last trimmed HTML built by refreshHtmlContent; the delayed load reads this field when it
     * runs, not when it is posted, so two calls within five seconds both end up loading the newer
     * copy.
     */
    private String nowHtml;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initWebView then dereferences wb_show and
        // title, so initViews must already have assigned them or a NullPointerException follows.
        setContentView(R.layout.fragment_canjiren);
        super.onCreate(savedInstanceState);
        initWebView();
        try {
            wb_show.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Start with the back arrow hidden; onPageFinished turns it on once the WebView has
        // history to go back to.
        title.setTv_back(false);

    }

    private void initWebView() {
        webSettings = wb_show.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Wide viewport together with overview mode scales the page down to the screen width, and
        // zooming is turned off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 5.0以上不加载http与https混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Online, pages follow normal HTTP caching; offline, cached copies are used even when
        // expired and the network is tried only when nothing is cached.
        if (NetUtil.testConnectivityManager(getActivity().getApplication())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //设置WebViewClient类
        wb_show.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Progress is shown only when the hosting Activity, named by package plus local
                // class name, is in the foreground; mContext must be an Activity for the cast to
                // succeed.
                if (ActiUtil.isForeground(mContext, mContext.getPackageName() + "." + ((Activity) mContext).getLocalClassName())) {
                    showProgress("正在获取数据", false);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The arrow is only ever switched on here; hiding it is left to the root-URL
                // branch and the back handler.
                if (wb_show.canGoBack()) {
                    title.setTv_back(true);
                }
                cancleProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Exact string match on the site root: that link is not loaded here but clears
                // history, hides the arrow and calls setFirstPage(0) on HomeFragActivity, while
                // any other URL is loaded into this same view.
                if ("http://www.chinamassage.net/".equals(url)) {
                    title.setTv_back(false);
                    wb_show.clearHistory();
                    ((HomeFragActivity) mContext).setFirstPage(0);
                } else {
                    title.setTv_back(true);
                    view.loadUrl(url);
                }
                // Returning true in both branches stops the WebView from handling the URL itself,
                // since this method has already loaded it or chosen not to.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Closes the dialog opened in onPageStarted and tells the user; this overload is
                // delivered only on Android 6.0 and later, and also for failed subresources, not
                // just the main page.
                cancleProgress();
                ToastUtils.showShortToast(mContext, "网络获取数据失败，请稍后重试");
            }
        });
        //设置WebChromeClient类
        wb_show.setWebChromeClient(new WebChromeClient() {

            //重写onJsAlert方法
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // Returning true takes over the page's alert, and the script stays blocked until
                // result.confirm runs from the dialog button.
                DialogUtil.tishiDialog(mContext, message, false, new TishiDialogInterface() {
                    @Override
                    public void onTishiDialogClicked(DialogInterface dialog, int button) {
                        result.confirm();
                    }
                });
                return true;
            }

            //重写onJsConfirm方法
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Yes maps to confirm, so the page's confirm() returns true, and No to cancel,
                // returning false; one of the two must run or the page stays blocked.
                DialogUtil.choiceTishiDialog(mContext, message, false, new ChoiceDialogInterface() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialog, int button) {
                        result.confirm();
                    }


                    @Override
                    public void onChoiceDialogNo(DialogInterface dialog, int button) {
                        result.cancel();
                    }
                });
                return true;
            }

            //重写onJsPrompt方法
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // The prompt view is inflated once and filled with the message and default text;
                // the positive button reads the input back from this same view, which is why v is
                // also the view passed to setDialogView.
                final View v = View.inflate(mContext, R.layout.prompt_dialog, null);
                ((TextView) v.findViewById(R.id.prompt_message_text)).setText(message);
                ((EditText) v.findViewById(R.id.prompt_input_field)).setText(defaultValue);

                MyDialog dialog = new MyDialog(mContext, message, "提示", "确定", "取消", false);
                dialog.setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {
                    @Override
                    public void dialogPositiveListener(View customView, DialogInterface dialog, int whichButton) {
                        String value = ((EditText) v.findViewById(R.id.prompt_input_field)).getText().toString();
                        result.confirm(value);
                    }

                    @Override
                    public void dialogNegativeListener(View customView, DialogInterface dialog, int which) {
                        // Cancelling makes the page's prompt() return null.
                        result.cancel();
                    }
                });
                dialog.setDialogView(v);
                dialog.showDialog();
                return true;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scripts are disabled while the fragment is stopped and enabled again in onResume.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void initViews() {
        title = (TitleView) findViewById(R.id.titleview);
        wb_show = (WebView) findViewById(R.id.wb_show);
    }

    @Override
    public void setListener() {
        title.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                // Goes one step back and hides the arrow if that leaves no more history; with no
                // history at all it only hides the arrow.
                if (wb_show.canGoBack()) {
                    wb_show.goBack();
                    if (!wb_show.canGoBack()) {
                        title.setTv_back(false);
                    }
                } else {
                    title.setTv_back(false);
                }
            }
        }, null);
    }

    @Override
    public void onDestroy() {
        if (wb_show != null) {
            // Blank page first, then history cleared, then the view is detached from its parent
            // before destroy(), as the platform expects; afterwards wb_show is null.
            wb_show.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wb_show.clearHistory();

            ((ViewGroup) wb_show.getParent()).removeView(wb_show);
            wb_show.destroy();
            wb_show = null;
        }
        super.onDestroy();
    }

    /**
     * Exposes the WebView history to callers outside the fragment; both methods need wb_show, so
     * they must run before onDestroy clears it.
     */
    public boolean canBack() {
        return wb_show.canGoBack();
    }

    public void goBack() {
        wb_show.goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Receives page HTML from JavaScript and passes it on only when it contains the footer div;
     * such calls arrive on a background thread, so refreshHtmlContent posts its reload to the
     * view.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            if (html.contains("<div class=\"footer\">")) {
                refreshHtmlContent(html);
            }
        }
    }

    /**
     * Cuts the text at the last "<div" and appends closing tags, e.g. "<body><div>a</div><div
     * class="footer">b</div></body>" keeps "<body><div>a</div>" plus those tags. Without the
     * footer marker nowHtml keeps its earlier value, which may still be null.
     */
    private void refreshHtmlContent(String html) {
        // 去掉最后一个div（页脚）后补全闭合标签
        if (html.contains("<div class=\"footer\">")) {
            String treatedHtml = html.substring(0, html.lastIndexOf("<div"));
            nowHtml = treatedHtml + "</div></body></head>";
        }
        Log.i("网页内容", html);

        // postDelayed runs the load on the WebView's UI thread 5000 ms later, with whatever
        // nowHtml holds at that moment.
        wb_show.postDelayed(new Runnable() {
            @Override
            public void run() {
            	wb_show.loadDataWithBaseURL(null, nowHtml, "text/html", "utf-8", null);
            }
        }, 5000);

    }

    /**
     * Same footer check and hand-off to refreshHtmlContent as InJavaScriptLocalObj, under the
     * method name processHTML.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            if (html.contains("<div class=\"footer\">")) {
                refreshHtmlContent(html);
            }
        }
    }

    /**
     * Hides the title bar back arrow on request from outside this fragment.
     */
    public void setTVBackFalse() {
        title.setTv_back(false);
    }
}
