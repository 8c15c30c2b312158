/*
 * Shows the privacy agreement: a title bar with no listeners and a WebView that loads xieyi.html.
 */
package com.alleto.messagehospital.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alleto.messagehospital.R;
import com.alleto.messagehospital.View.TitleView;

/**
 * Description : 隐私协议
 */
public class MineYinsiXieyiActivity extends Activity {

    private TitleView title_ysxy;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_mine_xsxieyi);
        title_ysxy = (TitleView) findViewById(R.id.titleview_mine_ysxy);
        title_ysxy.setOnTitleClik(null, null);
        webview = (WebView) findViewById(R.id.web_mine_ysxieyi);
        webview.loadUrl("file:///android_asset/xieyi.html");
    }
}
