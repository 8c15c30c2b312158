/*
 * Shows a course page in a WebView, taking the URL and title from the launching intent.
 * initWebView enables JavaScript and sets the cache mode from connectivity at that moment. It
 * shows a progress dialog while pages load and keeps link navigation inside the view, closing the
 * screen when a link targets the course site root. It also routes JavaScript alert, confirm and
 * prompt into app dialogs. JavaScript is switched off in onStop and back on in onResume, both back
 * paths step through WebView history before finishing, and onDestroy detaches and destroys the
 * WebView.
 */
package com.alleto.messagehospital.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ActiUtil;
import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.NetUtil;
import com.alleto.messagehospital.Utils.NewLogUtil;
import com.alleto.messagehospital.Utils.TextUtil;
import com.alleto.messagehospital.Utils.ToastUtils;
import com.alleto.messagehospital.Utils.interfaces.ChoiceDialogInterface;
import com.alleto.messagehospital.Utils.interfaces.TishiDialogInterface;
import com.alleto.messagehospital.View.Dialog.MyDialog;
import com.alleto.messagehospital.View.TitleView;

/**
 * @描述: 课程播放页面
 */
public class CoursePlayActivity extends BaseActivity {

	private TitleView title;
	private WebView wb_show;
	private WebSettings webSettings;
	private String url = "";
	private String titleName="";
	@Override
	protected void onCreate(Bundle initData) {
		setContentView(R.layout.activity_course_play);
		super.onCreate(initData);
		// url is null if the extra is missing; the loadUrl call below is wrapped so that a thrown
		// exception only prints a stack trace.
		url = getIntent().getStringExtra("url");
		titleName=getIntent().getStringExtra("title");
		// title is used here, so initViews must already have run inside super.onCreate; the
		// fallback text is used when TextUtil.isNull reports titleName as empty.
		title.setTextName(TextUtil.isNull(titleName)?"标题":titleName);
		// Settings and clients must be in place before loadUrl so that they apply to the first
		// page.
		initWebView();
		try {
			wb_show.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// 获取WebView的WebSetting并设置参数
		webSettings = wb_show.getSettings();
		// 设置可以运行JS脚本
		webSettings.setJavaScriptEnabled(true);
		// 支持viewport
		webSettings.setUseWideViewPort(true);
		/*
		 * 自己调整屏幕尺寸适应webview，如果该值为false，那么我们调用webView.getSettings().setLoadWithOverviewMode(true)相当于
         * 也没有执行setUseWideViewPort（true）否则，会执行
		 */
		webSettings.setLoadWithOverviewMode(true);
		// 双指放大缩小，禁用放大缩小功能
		webSettings.setSupportZoom(false);
		// 不显示缩放按钮
		webSettings.setBuiltInZoomControls(false);
		// 允许JS自动打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		// 设置默认编码
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and newer, an https page will not load http resources.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 有网络时默认加载，无网络时优先使用缓存
		if(NetUtil.testConnectivityManager(CoursePlayActivity.this.getApplication())){
			// Connectivity is checked once, here; the cache mode is not changed if the network
			// comes or goes later.
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		wb_show.setWebViewClient(new WebViewClient() {
			// 顾名思义，开始加载loading画面
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The progress dialog is shown only while this activity is in the foreground,
				// checked against its package name plus its local class name.
				if (ActiUtil.isForeground(mContext, mContext.getPackageName() + "."
						+ ((Activity) mContext).getLocalClassName())) {
					showProgress("正在获取数据", false);
				}
			}

			// 加载结束，隐藏loading画面
			@Override
			public void onPageFinished(WebView view, String url) {
				cancleProgress();
			}

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				NewLogUtil.d("url==", url);
				// Either form of the site root closes the screen instead of being loaded.
				if ("http://www.course-site.example/".equals(url) || "http://course-site.example/".equals(url)) {
					cancleProgress();
					finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				cancleProgress();
				ToastUtils.showShortToast(mContext, "网络获取数据失败，请稍后重试");
			}
		});
		wb_show.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Returning true marks the alert as handled here; the page waits until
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
			public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
				// Yes makes the page's confirm() return true, and No makes it return false.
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
				// The inflated view shows the message and an input prefilled with defaultValue;
				// positive returns the field's current text to the page, and negative makes
				// prompt() return null.
				final View v = View.inflate(mContext, R.layout.prompt_dialog, null);
				// 设置弹出框内容
				((TextView) v.findViewById(R.id.prompt_message_text)).setText(message);
				((EditText) v.findViewById(R.id.prompt_input_field)).setText(defaultValue);

				MyDialog dialog = new MyDialog(mContext, message, "提示", "确定", "取消", false)
						.setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {
							@Override
							public void dialogPositiveListener(View customView, DialogInterface dialog, int which) {
								String value = ((EditText) v.findViewById(R.id.prompt_input_field)).getText()
										.toString();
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
	protected void onStop() {
		super.onStop();
		// JavaScript stays off while the activity is stopped.
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after the first onCreate, so this re-enables JavaScript on every
		// return to the screen.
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
				// The title back button walks WebView history first, the same as onKeyDown.
				if (wb_show.canGoBack()) {
					wb_show.goBack();
				} else {
					finish();
				}
			}
		}, null);
	}
	@Override
	protected void onDestroy() {
		if (wb_show != null) {
			// The WebView is emptied and its history cleared, then removed from its parent before
			// destroy so that no view still holds it.
			wb_show.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			wb_show.clearHistory();
			((ViewGroup) wb_show.getParent()).removeView(wb_show);
			wb_show.destroy();
			wb_show = null;
		}
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key with history left is consumed here; other keys, and back on the first
		// page, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wb_show.canGoBack()) {
			wb_show.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
