package com.syrodex.yijijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseActivity;

/**
 * Shows a web page (a banner's link) in a WebView under the given title.
 */
public class WebviewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView wv;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void toActivity(String title, String url) {
        Intent intent = new Intent(MyApplication.getApplication(), WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getApplication().startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText(getIntent().getStringExtra("title"));
        WebSettings webSettings = wv.getSettings();
        webSettings.setUseWideViewPort(true); //支持viewport宽度
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);/*支持js*/
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);/*滚动条覆盖在内容区域内*/
        // Links open inside this view instead of handing over to a browser.
        wv.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A banner without a link leaves the page blank.
        if (url != null) {
            wv.loadUrl(url);
        }
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
