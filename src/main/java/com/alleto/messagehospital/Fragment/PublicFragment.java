/*
 * Shows a home web page in wb_show with a row of seven tiles, each of which opens
 * CoursePlayActivity with a fixed URL and title. onCreate sets up the WebView and then loads the
 * home URL. The WebViewClient keeps every navigation inside the view, shows a progress dialog
 * while a page loads, and toggles the title's back button from the WebView history. It also clears
 * that history whenever the home URL finishes loading. The WebChromeClient turns page alert,
 * confirm and prompt calls into app dialogs and hands the user's answer back to the waiting
 * script.
 */
package com.alleto.messagehospital.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.messagehospital.Activity.CoursePlayActivity;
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

public class PublicFragment extends BaseFragment implements View.OnClickListener{

    private TitleView title;
    private LinearLayout ll_talk_online;
    private WebView wb_show;
    private WebSettings webSettings;
    /**
     * Loaded first in onCreate. onPageFinished compares against its own copy of this string, so
     * the two must match for the home-page reset to happen.
     */
    private String url="http://www.hospital.example/";

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_public);
        super.onCreate(savedInstanceState);
        // title and wb_show are assigned only in initViews, so that must already have run by this
        // point; initWebView dereferences wb_show at once.
        initWebView();
        wb_show.loadUrl(url);

        // The back button starts hidden; onPageFinished shows it once there is history.
        title.setTv_back(false);
    }

    private void initWebView() {
        webSettings =wb_show.getSettings();

        // 使能Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(false);         //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置默认为true
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        //设置插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 不允许混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, a secure page will not load plain-HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The cache mode is chosen once, from connectivity at setup. For example, being offline at
        // launch means cached copies are used even when stale, and this stays in force if the
        // network comes back later.
        if(NetUtil.testConnectivityManager(getActivity().getApplication())){
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 有网络时使用默认缓存模式
        }else{
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 无网络时优先使用缓存
        }
           wb_show.setWebViewClient(new WebViewClient(){
               @Override
               public void onPageStarted(WebView view, String url, Bitmap favicon) {
                   // The progress dialog appears only when the host activity is the top one. The
                   // name passed is the package name plus the activity's name relative to that
                   // package. mContext must be an Activity for the cast.
                   if (ActiUtil.isForeground(mContext,mContext.getPackageName()+"."+((Activity) mContext).getLocalClassName())) {
                       showProgress("正在获取数据",false);
                   }
               }

               @Override
               public void onLoadResource(WebView view, String url) {
                       super.onLoadResource(view, url);
               }

               @Override
               public void onPageFinished(WebView view, String url) {// 网页加载完毕
                   // Any history shows the back button; the home check below can hide it again.
                   if (wb_show.canGoBack()) {
                       title.setTv_back(true);
                   }
                   cancleProgress();

                   // 回到首页时隐藏返回键并清空历史
                   if ("http://www.hospital.example/".equals(url)){
                       title.setTv_back(false);
                       wb_show.clearHistory();
                   }
               }
               @Override
               public boolean shouldOverrideUrlLoading(WebView view, String url) {
                   //覆写shouldOverrideUrlLoading实现内部显示网页
                   view.loadUrl(url);
                   // Loads every link in this same WebView and returns true so the system does not
                   // hand it elsewhere. Each navigation then passes through onPageStarted and
                   // onPageFinished again.
                   return true;
               }
               @Override
               public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                   // Dismissing the progress dialog here keeps a failed load from leaving it open.
                   // This overload also reports failed subresources, so one missing image can
                   // raise the toast.
                   cancleProgress();
                   ToastUtils.showShortToast(mContext,"网络获取数据失败，请稍后重试");
               }
           });
        wb_show.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Returning true means the app handles the alert; the page script waits until
                // result.confirm runs from the dialog button.
                DialogUtil.tishiDialog(mContext, message, false, new TishiDialogInterface() {
                    @Override
                    public void onTishiDialogClicked(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,String message, final JsResult result) {
                // The page's confirm() returns true for the positive button and false for the
                // negative one.
                DialogUtil.choiceTishiDialog(mContext, message, false, new ChoiceDialogInterface() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialog, int which) {
                        result.confirm();
                    }

                    @Override
                    public void onChoiceDialogNo(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // v is final so the positive handler can read back the edited input; the field is
                // pre-filled with defaultValue.
                final View v = View.inflate(mContext, R.layout.prompt_dialog, null);
                ((TextView) v.findViewById(R.id.prompt_message_text)).setText(message);
                ((EditText) v.findViewById(R.id.prompt_input_field)).setText(defaultValue);
               MyDialog dialog = new MyDialog(mContext,message,"提示","确定","取消",false)
                        .setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {
                            @Override
                            public void dialogPositiveListener(View customView, DialogInterface dialog, int which) {
                               String value=((EditText)v.findViewById(R.id.prompt_input_field)).getText().toString();
                                // The text present when the button is pressed becomes prompt()'s
                                // return value; cancel makes it return null.
                                result.confirm(value);
                            }

                            @Override
                            public void dialogNegativeListener(View customView, DialogInterface dialog, int which) {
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
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void initViews() {
        title= (TitleView) findViewById(R.id.titleview);
        wb_show= (WebView) findViewById(R.id.wb_show);
    }

    @Override
    public void setListener() {
       // Steps one page back, then hides the button if no earlier page remains; with no history, a
       // press only hides it.
       title.setOnTitleClik(new TitleView.BackListenner() {
           @Override
           public void BackSet() {
               if (wb_show.canGoBack()) {
                   wb_show.goBack();
                   if (!wb_show.canGoBack()) {
                       title.setTv_back(false);
                   }
               } else {
                   title.setTv_back(false);
               }
           }
       },null);
        findViewById(R.id.ll_yuyue).setOnClickListener(this);
        findViewById(R.id.ll_tese).setOnClickListener(this);
        findViewById(R.id.ll_liucheng).setOnClickListener(this);
        findViewById(R.id.ll_chuzhen).setOnClickListener(this);
        findViewById(R.id.ll_jieshao).setOnClickListener(this);
        findViewById(R.id.ll_fuwu).setOnClickListener(this);
        findViewById(R.id.ll_keshi).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These let a caller test and step through wb_show's history. Unlike the title listener,
     * goBack leaves the back button alone until the next onPageFinished.
     */
    public boolean canBack(){
        return wb_show.canGoBack();
    }

    public void goBack(){
        wb_show.goBack();
    }

    @Override
    public void onClick(View v) {
        // Only the seven ids registered in setListener reach this method, so each intent carries
        // both a url and a title extra.
        Intent intent=new Intent(getActivity(), CoursePlayActivity.class);
        switch (v.getId()){
            case R.id.ll_yuyue:
                intent.putExtra("url","http://www.hospital.example/yyzl/index.jhtml");
                intent.putExtra("title","预约诊疗");
                break;
            case R.id.ll_tese:
                intent.putExtra("url","http://www.hospital.example/yyts/index.jhtml");
                intent.putExtra("title","医院特色");
                break;
            case R.id.ll_liucheng:
                intent.putExtra("url","http://www.hospital.example/jzlc/index.jhtml");
                intent.putExtra("title","就诊流程");
                break;
            case R.id.ll_chuzhen:
                intent.putExtra("url","http://www.hospital.example/ysczsj/index.jhtml");
                intent.putExtra("title","专家出诊");
                break;
            case R.id.ll_jieshao:
                intent.putExtra("url","http://www.hospital.example/ysjs/index.jhtml");
                intent.putExtra("title","医生介绍");
                break;
            case R.id.ll_fuwu:
                intent.putExtra("url","http://www.hospital.example/hlfw/index.jhtml");
                intent.putExtra("title","护理服务");
                break;
            case R.id.ll_keshi:
                intent.putExtra("url","http://www.hospital.example/ksjs/index.jhtml");
                intent.putExtra("title","科室介绍");
                break;
        }
        startActivity(intent);
    }

    /**
     * js通信接口
     */
    final class InJavaScriptLocalObj {
        /**
         * Runs on the WebView's script thread, not the UI thread. Only HTML containing the footer
         * div is passed on.
         */
        @JavascriptInterface
        public void showSource(String html) {
            if(html.contains("<div class=\"footer\">")){
                refreshHtmlContent(html);
            }
        }
    }
    /**
     * Holds the trimmed page for the delayed reload. It changes only when the input has the footer
     * div; otherwise the previous value, possibly null, gets loaded.
     */
    private String nowHtml;
    private void refreshHtmlContent(String html) {
        if(html.contains("<div class=\"footer\">")){
            // Cuts at the last "<div" in the page and appends closing tags. For example,
            // "<body><div>a</div><div class=\"footer\">f</div>" becomes
            // "<body><div>a</div></div></body></head>".
            String subHtml=html.substring(0,html.lastIndexOf("<div"));
            nowHtml=subHtml+"</div></body></head>";
        }
        Log.i("网页内容",html);
        // postDelayed moves the reload onto the UI thread. After 5000 ms the trimmed markup
        // replaces the page with a null base URL, so relative links in it have nothing to resolve
        // against.
        wb_show.postDelayed(new Runnable() {
            @Override
            public void run() {
                wb_show.loadDataWithBaseURL(null,nowHtml,"text/html", "utf-8", null);
            }
        },5000);
    }

    class MyJavaScriptInterface{

        @JavascriptInterface
        public void  processHTML(String html){
            // Applies the same footer test as showSource before handing the page on.
            if(html.contains("<div class=\"footer\">")){
                refreshHtmlContent(html);
            }
        }
    }

}
