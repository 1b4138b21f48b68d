/*
 * Shows one article in a WebView along with its read and like counts. The launch intent supplies
 * the title, URL, id and starting counts. init shows these at once and then calls
 * presenter.onOpenUrl. openUrlSucceed later replaces the counts and sets the like toggle from the
 * reply. The nav bar like button calls presenter.onDoLike only while the toggle is unchecked, and
 * doLikeSucceed raises the shown count by one locally.
 */
package com.belrirex.sleep.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.FindDetailPresenter;
import com.belrirex.sleep.view.FindDetailView;
import com.belrirex.sleep.widget.NavBar;

/**
 * 文章页: 打开时计一次点击并取回点击数、点赞数和是否已赞; 标题栏的赞按钮点赞
 */
public class FindDetailActivity extends BaseActivity<FindDetailView, FindDetailPresenter> implements FindDetailView {
    /**
     * Intent extra keys. getLaunchIntent writes them and init reads them, so both sides must use
     * these same constants.
     */
    private static final String EXTRA_NAME = "article_name";
    private static final String EXTRA_DESCRIPTION = "article_description";
    private static final String EXTRA_HEADIMG = "article_headimg";
    private static final String EXTRA_ID = "article_id";
    private static final String EXTRA_URL = "article_url";
    private static final String EXTRA_LIKE_COUNT = "like_count";
    private static final String EXTRA_CLICK_COUNT = "click_count";

    private NavBar navBar;
    private TextView tvClickCount;
    private TextView tvLikeCount;
    /**
     * Id from the intent, 0 if missing; sent with both the onOpenUrl and onDoLike calls.
     */
    private int articleId;
    /**
     * Last displayed like count, shared by showCounts and doLikeSucceed. For example, 7 from the
     * server becomes 8 after a successful like.
     */
    private int likeCount;

    public static Intent getLaunchIntent(Context context, String name, String description, String headimg,
                                         int articleId, String url, int likeCount, int clickCount) {
        Intent intent = new Intent(context, FindDetailActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_HEADIMG, headimg);
        intent.putExtra(EXTRA_ID, articleId);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_LIKE_COUNT, likeCount);
        intent.putExtra(EXTRA_CLICK_COUNT, clickCount);
        return intent;
    }

    @Override
    protected FindDetailPresenter createPresenter() {
        return new FindDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        articleId = intent.getIntExtra(EXTRA_ID, 0);
        navBar = findViewById(R.id.nav_bar);
        tvClickCount = findViewById(R.id.tv_click_count);
        tvLikeCount = findViewById(R.id.tv_like_count);
        navBar.setTitle(intent.getStringExtra(EXTRA_NAME));
        // Counts passed in the intent are shown immediately, so the labels are filled while
        // onOpenUrl is still pending.
        showCounts(intent.getIntExtra(EXTRA_CLICK_COUNT, 0), intent.getIntExtra(EXTRA_LIKE_COUNT, 0));
        navBar.showToipicCollection(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's checked state serves as the already-liked flag. openUrlSucceed sets
                // it from isLike, and doLikeSucceed sets it to true.
                if (navBar.getCollection().isChecked()) {
                    ToastMgr.show("已经赞过了");
                } else {
                    presenter.onDoLike(articleId);
                }
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra(EXTRA_URL);
        // A null URL leaves the WebView empty, but the counts request below still runs.
        if (url != null) {
            webView.loadUrl(url);
        }
        presenter.onOpenUrl(articleId);
    }

    private void showCounts(int clickCount, int likeCount) {
        this.likeCount = likeCount;
        // Labels are rebuilt from the numbers each time; likeCount is stored first so a later like
        // increments from this value.
        tvClickCount.setText("阅读 " + clickCount);
        tvLikeCount.setText("赞 " + likeCount);
    }

    @Override
    public void openUrlSucceed(int clickCount, int likeCount, int isLike) {
        showCounts(clickCount, likeCount);
        // Only isLike == 1 marks the article liked; any other value unchecks the toggle.
        navBar.getCollection().setChecked(isLike == 1);
    }

    @Override
    public void doLikeSucceed() {
        // Increments locally instead of refetching, and the read count is left unchanged.
        likeCount++;
        tvLikeCount.setText("赞 " + likeCount);
        navBar.getCollection().setChecked(true);
    }

    @Override
    protected void doDestroy() {
    }
}
