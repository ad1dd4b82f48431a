/*
 * Shows one news item. The caller passes an item id, the screen requests that item's detail from
 * the network, then fills in the title and publish time and renders the HTML body in a WebView.
 * The id goes from toActivity through the Intent extra into afterSetContentView, which makes the
 * request, and the views are filled only in the success callback.
 */
package com.syrodex.yijijia.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.NewsDetailResult;

public class InformationDetailActivity extends BaseActivity {


    private int id;

    /**
     * Starts the screen from the application context rather than from an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added: Android requires that flag when a non-Activity context
     * starts an activity.
     */
    public static void toActivity(int id) {
        Intent intent = new Intent(MyApplication.getApplication(), InformationDetailActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getApplication().startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_imf_detail;
    }

    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.wv)
    WebView wv;

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // tvTitle is the fixed header text; the article's own title goes into tvTitle2 once it has
        // loaded.
        tvTitle.setText("新闻详情");
        // Falls back to 0 when the extra is absent, and 0 is then sent in the request like any
        // other id.
        id = getIntent().getIntExtra("id", 0);

        MNet.get().getNewsDetail(id, new MCommonCallback<NewsDetailResult>() {
            @Override
            public void onSuccess(NewsDetailResult newsDetailResult) {
                tvTitle2.setText(newsDetailResult.getData().getTitle());
                tvTime.setText("时间：" + newsDetailResult.getData().getPublish_time());
                // The WebView is configured only once the detail arrives. The body is passed to
                // loadDataWithBaseURL as an HTML string, not loaded from a URL, so a '#' or '%' in
                // it is read as text.
                WebSettings webSettings = wv.getSettings();
                webSettings.setUseWideViewPort(true);   //将图片调整至适合webview大小
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //设置webview不加载缓存
                // Text zoom is a percentage, so 300 renders the body's text at three times its
                // default size.
                webSettings.setTextZoom(300);    //设置字体大小
                wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                wv.setFocusable(true);
                // With a null base URL, relative links and image paths in the content have no page
                // address to resolve against.
                wv.loadDataWithBaseURL(null, newsDetailResult.getData().getContent(), "text/html; charset=UTF-8", "utf-8", null);
            }

            @Override
            public void onFailure(String msg, Throwable error) {
                // On failure only the message is shown; the title, time and WebView keep what the
                // layout gave them.
                showOne(msg);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
