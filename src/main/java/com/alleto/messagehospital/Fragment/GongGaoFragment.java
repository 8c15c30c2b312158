/*
 * Shows a web portal's notice pages inside a WebView and keeps the title bar's back button in step
 * with the WebView history. onCreate configures the WebView through initWebView and loads the
 * start page. The WebViewClient drives a progress dialog and the back button, and routes every
 * link. The WebChromeClient turns page alert, confirm and prompt calls into native dialogs whose
 * buttons answer the waiting script. The host activity can query and step back through history,
 * and onDestroy tears the WebView down.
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

public class GongGaoFragment extends BaseFragment{
    /**
     * Start page loaded in onCreate; link handling below compares against the portal root, not
     * this address.
     */
    private String url="http://www.portal.example/tzgg/index.jhtml";
    private WebView wb_show;
    /**
     * Kept as a field so onStop and onResume can switch JavaScript off and on again.
     */
    private WebSettings webSettings;
    private TitleView title;

    /**
     * Trimmed page source produced by refreshHtmlContent. It stays null until a source containing
     * the footer div has been processed, and it is what gets loaded five seconds after each
     * refresh.
     */
    private String nowHtml;//用于更换网页内容

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_fupin);
        super.onCreate(savedInstanceState);
        // initWebView and the calls below dereference wb_show and title, which are only assigned
        // in initViews, so those views must already be bound when this runs.
        initWebView();

        try {
            wb_show.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts with the back button hidden; onPageFinished and link handling show it once there
        // is history.
        title.setTv_back(false);
    }


    private void initWebView(){
        //声明WebSettings子类
        webSettings = wb_show.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        //若加载的 html 里有JS 在执行动画等操作，会造成资源浪费（CPU、电量）
        // 在 onStop 和 onResume 里分别把 setJavaScriptEnabled() 给设置成 false 和 true 即可

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //缩放操作
        webSettings.setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放

        //其他细节操作
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置视频和flash支持
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //5.0+不加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //有时候网页会有http和https混合使用的情况。android 5.0以上默认是不允许加载http与https混合内容的！
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Cache mode is chosen once, when the view is configured. Online uses normal HTTP caching;
        // offline serves cached copies even when stale and only uses the network if no copy
        // exists.
        if (NetUtil.testConnectivityManager(getActivity().getApplication())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //WebViewClient就是帮助WebView处理各种通知、请求事件的  ;;; 可用于覆写WebView覆写url方法
        wb_show.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading dialog is shown only when the name built from the package name plus
                // mContext's local class name passes the foreground check, so loads that start in
                // the background do not raise it.
                if(ActiUtil.isForeground(mContext,mContext.getPackageName()+"."+((Activity)mContext).getLocalClassName())) {
                    showProgress("正在获取数据",false);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                //页面载入完成
                if(wb_show.canGoBack()){
                    title.setTv_back(true);
                }
                cancleProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to the portal root leaves this tab: history is wiped, the back button
                // hidden, and the host activity is told setFirstPage(0). Any other link loads
                // inside this WebView with the back button shown. Returning true in both cases
                // stops the system from opening the link elsewhere.
                if ("http://www.portal.example/".equals(url)) {
                    title.setTv_back(false);
                    wb_show.clearHistory();
                    ((HomeFragActivity) mContext).setFirstPage(0);
                } else {
                    title.setTv_back(true);
                    view.loadUrl(url);
                }
                return true;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Closes the dialog opened in onPageStarted and tells the user the load failed.
                cancleProgress();
                ToastUtils.showShortToast(mContext, "网络获取数据失败，请稍后重试");
            }

        });

        wb_show.setWebChromeClient(new WebChromeClient() {
            //Alert 对话框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                //显示网页中的对话框
                DialogUtil.tishiDialog(mContext, message, false, new TishiDialogInterface() {
                    @Override
                    public void onTishiDialogClicked(DialogInterface dialogInterface, int which) {
                        // The page's script stays paused on alert() until the result is confirmed,
                        // so the dialog's button must call confirm.
                        result.confirm();
                    }
                });
                return true;//注意：以下方法都会返回true，这样网页中的alert，confirm等就不会起作用
            }

            //Confirm Dialog 的确认对话框
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                // Yes and No map to confirm() and cancel(), which make the page's confirm() return
                // true or false.
                DialogUtil.choiceTishiDialog(mContext, message, false, new ChoiceDialogInterface() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialogInterface, int which) {
                        result.confirm();
                    }

                    @Override
                    public void onChoiceDialogNo(DialogInterface dialogInterface, int which) {
                        result.cancel();
                    }
                });

                return true;
            }

            @Override
            public boolean onJsPrompt(final WebView view,String url, String message,
                                      String defaultValue, final JsPromptResult result){
                //1.提示框的布局
                final View v = View.inflate(mContext, R.layout.prompt_dialog, null);

                //2.提示框显示的内容
                String msg_old =message;
                // The inflated view shows the script's message above an input prefilled with the
                // script's default value.
                TextView msg = (TextView) v.findViewById(R.id.prompt_message_text);
                msg.setText(msg_old);

                //3.提示框输入的内容
                String value_old =defaultValue;
                EditText value = (EditText) v.findViewById(R.id.prompt_input_field);
                value.setText(value_old);

                //4.通过自定义的对话框来显示
                MyDialog dialog = new MyDialog(mContext, message, "提示", "确定", "取消", false).setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {
                    @Override
                    public void dialogPositiveListener(View customView, DialogInterface dialogInterface, int which) {
                        // The field is re-read from the inflated view at click time, so the text
                        // the user typed is what the page's prompt() receives. cancel makes
                        // prompt() return null.
                        String value = ((EditText) v.findViewById(R.id.prompt_input_field)).getText().toString();
                        result.confirm(value);
                    }

                    @Override
                    public void dialogNegativeListener(View customView, DialogInterface dialogInterface, int which) {
                        result.cancel();
                    }
                });
                // The inflated view is attached as the dialog's body before it is shown.
                dialog.setDialogView(v);
                dialog.showDialog();

                return true;
            }

        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume, so page scripts stop running while the fragment is not visible.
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
        // Both views are used by the WebView setup in onCreate and by setListener, so they must be
        // bound here first.
        wb_show = (WebView) findViewById(R.id.wb_show);

    }

    @Override
    public void setListener() {
        title.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                // After stepping back, history is checked again, so the button disappears as soon
                // as the first page is reached. With no history it is simply hidden.
                if (wb_show.canGoBack()) {
                    wb_show.goBack();
                    if (!wb_show.canGoBack()) {
                        title.setTv_back(false);
                    }
                }else{
                    title.setTv_back(false);
                }
            }
        }, null);

    }
    @Override
    public void onDestroy() {
        if (wb_show != null) {
            // Blanks the content and history before the WebView is detached from its parent and
            // destroyed. Nulling the field makes the guard above skip all this on a second call.
            wb_show.loadDataWithBaseURL(null, "", "text/html", "utf-8",null);
            wb_show.clearHistory();

            ((ViewGroup) wb_show.getParent()).removeView(wb_show);
            wb_show.destroy();
            wb_show = null;
        }
        super.onDestroy();
    }

    /**
     * 判断是否能够通过wb回退
     */
    public boolean canBack(){
        return wb_show.canGoBack();
    }

    /**
     * wb回退
     */
    public void goBack(){
        wb_show.goBack();
    }

    /**
     * 刷新网页
     */
    private void refreshHtmlContent(String html){
        // For source ending in <div class="main">x</div><div class="footer">y</div></body></html>,
        // lastIndexOf("<div") lands on the footer div. Everything from there on is dropped and the
        // closing tags are appended. Without the footer, nowHtml keeps its previous value.
        if(html.contains("<div class=\"footer\">")){
            String leftHtml=html.substring(0,html.lastIndexOf("<div"));
            //去掉最后一个<div>之后的内容并补全结尾标签
            nowHtml=leftHtml+"</div></body>"+"</head>";
        }
        Log.i("网页内容",html);
        // 多等待时间
        wb_show.postDelayed(new Runnable() {
            @Override
            public void run() {
                wb_show.loadDataWithBaseURL(null, nowHtml, "text/html", "utf-8", null);
            }
        }, 5000);
    }

    /**
     * 在其他页面点击左上角返回的时候需要设置参数
     */
    public void setTVBackFalse(){
        title.setTv_back(false);
    }

    /**
     * Bridge object whose annotated method page script can call once an instance is registered
     * with the WebView. It forwards only source containing the footer div to refreshHtmlContent.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            if(html.contains("<div class=\"footer\">")) {
                refreshHtmlContent(html);
            }
        }
    }
    /**
     * Same filter and forwarding as InJavaScriptLocalObj, under a different method name.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            // process the html as needed by the app
            if(html.contains("<div class=\"footer\">")) {
                refreshHtmlContent(html);
            }
        }
    }

}
