/*
 * Shows one news item by id: it fetches the item's detail, puts its name in the title bar, and
 * renders its HTML content in a WebView. The screen is started from the application context and
 * closed with the back button.
 */
package com.syrodex.yijijia.activity;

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
import com.syrodex.yijijia.pub.resultBean.PersonalNewsDetailResult;

public class WebviewContentActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView wv;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private int id;


    /**
     * Starts from the application context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void toActivity(int id) {
        Intent intent = new Intent(MyApplication.getApplication(), WebviewContentActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getApplication().startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {

        // Falls back to 0 when the launch intent carries no id.
        id = getIntent().getIntExtra("id", 0);

        getData();

    }

    private void getData() {
        // No onFailure override here, so on error the title and page stay empty and only the
        // callback's default handling runs.
        MNet.get().getPersonalNewsDetail(id, new MCommonCallback<PersonalNewsDetailResult>() {
            @Override
            public void onSuccess(PersonalNewsDetailResult personalNewsDetailResult) {
                tvTitle.setText(personalNewsDetailResult.getData().getName());
                // Settings are applied before loading so the first render uses them.
                WebSettings webSettings = wv.getSettings();
                webSettings.setUseWideViewPort(true); //支持viewport宽度
                webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
                webSettings.setJavaScriptEnabled(true);/*支持js*/
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); /*不使用缓存*/
                // 200 percent draws text at twice its normal size.
                webSettings.setTextZoom(200); /*文字缩放百分比*/
                wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);/*滚动条覆盖在内容区域内*/
                wv.setFocusable(true);//支持获取焦点
                // The content is HTML passed inline rather than a URL, with its charset given in
                // the MIME type; a '#' or '%' in it is read as text.
                wv.loadDataWithBaseURL(null, personalNewsDetailResult.getData().getContent(), "text/html; charset=UTF-8", "utf-8", null);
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
