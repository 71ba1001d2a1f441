/*
 * Shows one news article. It reads an id and an optional Article from the launch arguments,
 * requests the article detail off the main thread, and parses the reply into an
 * ApiResult<Channel>. The returned body is wrapped in an HTML page built from the fixed templates
 * below, loaded into the WebView, and shown above a list of recommended articles. Each time a page
 * finishes loading, applyReadingSettings calls page functions through javascript: URLs to apply
 * the stored font scale and night mode, and it wires the night-mode button. The page calls back
 * into JsInterface when an image is tapped, and the font popup and favorite button update
 * ThemeManager and the local database.
 */
package com.belrerel.news.detail;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import io.reactivex.functions.Function;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.belrerel.news.R;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.NewsDetailParser;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.model.Channel;
import com.belrerel.news.bussiness.search.adapter.RecommendListAdapter;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.db.record.FavoriteRecord;
import com.belrerel.news.db.news.FavoriteNews;
import com.belrerel.news.rx.lifecycle.ActivityEvent;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.web.WebErrorReportActivity;
import com.belrerel.news.web.WebPicViewActivity;
import com.belrerel.news.widget.detail_news.DetailRecyclerView;
import com.belrerel.news.widget.detail_news.DetailScrollView;
import com.belrerel.news.widget.detail_news.DetailWebView;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Registered as the RecyclerView's loading listener in initViews, where pull-to-refresh and
 * load-more are both switched off.
 */
public class NewsDetailActivity extends BaseActivity2 implements XRecyclerView.LoadingListener {

    /**
     * Article id taken from the "id" argument, 0 when absent; used for the detail request and
     * passed to the error-report screen.
     */
    private long newsId;
    /**
     * May be null when no "news_info" argument was given. In that case refreshActionIcons disables
     * the favorite and night buttons, and buildHtml leaves out the title header block.
     */
    private Article newsInfo;

    @Override
    protected void readArguments(Bundle args) {
        newsId = args.getLong("id", 0);
        // The cast means only an Article, or null, may be stored under "news_info"; any other
        // Serializable type throws ClassCastException here.
        newsInfo = (Article) args.getSerializable("news_info") ;
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent daggerActivityComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected View getContentView() {
        return mDetailScrollView;
    }

    /**
     * Relies on the bound view fields being set. The adapter is attached before loadNewsDetail so
     * onNext can fill it, and the WebView client and JS bridge are installed before any HTML is
     * loaded.
     */
    @Override
    protected void initViews() {
        mDetailRecyclerView.setLoadingListener(this);
        recommendAdapter = new RecommendListAdapter(mContext);
        mDetailRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDetailRecyclerView.setAdapter(recommendAdapter);
        mDetailRecyclerView.setLoadingMoreEnabled(false);//不需要上拉加载更多
        mDetailRecyclerView.setPullRefreshEnabled(false);//不需要下拉刷新
        setupWebView();
        refreshActionIcons();
        loadNewsDetail(newsId);
    }


    /**
     * Configures the article WebView once. JavaScript must stay enabled because every reading
     * setting is applied by calling page functions, and image taps come back through the
     * registered bridge.
     */
    private void setupWebView() {
        //设置WebViewClient类
        mDetailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including the bundled error page, so font size,
                // night tint and the night-button listener are reapplied each time.
                applyReadingSettings();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing page is replaced by a bundled asset; this is the older
                // onReceivedError overload that reports only an error code and URL.
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Map<String, String> requestHeaders = request.getRequestHeaders();
                // Logs the headers of every sub-request. Returning the super result (null by
                // default) lets the WebView load the resource itself.
                Log.i(TAG, requestHeaders.toString());
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return super.shouldOverrideUrlLoading(view, request);
            }

        });

        mDetailWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The name must match the object used in JS_RESOURCE, which calls
        // window.webImgInterface.imgClicked. Only methods annotated with @JavascriptInterface are
        // reachable from the page.
        mDetailWebView.addJavascriptInterface(new JsInterface(), "webImgInterface");

        //获取WebView的属性
        WebSettings mSettings = mDetailWebView.getSettings();
        mSettings.setDefaultTextEncodingName("utf-8");//utf-8
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android5.0以上解决混合加载的问题。
            // The constant is only available from API 21, hence the version check.
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mSettings.setAllowFileAccess(true);//允许webview对文件的操作
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mSettings.setSupportZoom(false);
        mSettings.setBuiltInZoomControls(false);//设置内置的缩放控制
        mSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        mSettings.setUseWideViewPort(true);
        mSettings.setSupportMultipleWindows(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setGeolocationEnabled(true);
        // 5242880 bytes is 5 × 1024 × 1024, the 5 MB noted.
        mSettings.setAppCacheMaxSize(5242880L);// 5 MB
        // getDir creates these private app directories if needed, and WebView keeps its app cache,
        // databases and geolocation data there.
        mSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        mSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        mSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        mSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mSettings.setBlockNetworkImage(false);//加载图片

    }


    /**
     * Sets the favorite and night-mode icons from stored state. The favorite query narrows the
     * long id to int, the same narrowing the delete in viewClicked uses, so both reach the same
     * row.
     */
    private void refreshActionIcons() {
        if (newsInfo != null) {
            FavoriteNews result_fav = SyezonNewsApp.getDbManager().getNewsDao().queryNews((int) newsInfo.getId());
            // Only the favorited case changes the icon; otherwise the layout's default drawable
            // and favorited=false stay as they are.
            if (result_fav != null && result_fav.isFavorite()) {
                favorited = true;//收藏了
                mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite));
            }


            // The icon shows the mode the button would switch to: the day glyph while in night
            // mode, and the night glyph while in day mode.
            if (!ThemeManager.getInstance().isDayMode()) {
                mImgNightMode.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_night_mode_day));
            } else {
                mImgNightMode.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_night_mode_night));
            }
        } else {
            // Disabling the favorite button protects viewClicked, which dereferences newsInfo
            // without a null check.
            mImgNightMode.setEnabled(false);
            mImgFavorite.setEnabled(false);
        }
    }

    @Override
    protected void loadData() {


    }

    @Override
    protected boolean isEventBusEnabled() {
        // The activity only posts events (from the night-mode listener) and its onEvent is empty,
        // so it does not ask the base class to register it.
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down after the base cleanup. Any exception is swallowed so that
        // destroying the activity cannot crash on a WebView that is already gone.
        super.onDestroy();
        try {
            mDetailWebView.removeAllViews();
            mDetailWebView.destroy();
            mDetailWebView.removeAllViews();
        } catch (Exception ignore) {
        }


    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }


    /**
     * The raw reply string is parsed in map. Since subscribeOn(io) comes after map and
     * observeOn(main) follows, parsing runs on an io thread and the observer runs on the main
     * thread. The stream is bound to the DESTROY event so results stop reaching a destroyed
     * activity.
     */
    private void loadNewsDetail(final long id) {

        showLoading(true, "正在努力加载中...");

        ApiClient.getInstance().getNewsDetail(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), id).map(new Function<String, ApiResult<Channel>>() {
            @Override
            public ApiResult<Channel> apply(String s) throws Exception {
                NewsDetailParser parser = new NewsDetailParser();
                return parser.parse(s);
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResult<Channel>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ApiResult<Channel> apiResult) {
                // Result handling: a null result or a state other than 0 shows the network error.
                // With state 0, msg 1 with data renders the page; msg 3 shows the empty view with
                // a retry; and msg 0 is treated as an error. Any other msg value falls through
                // with no view change here.
                if (apiResult != null) {
                    int code = apiResult.getState();
                    int status = apiResult.getMsg();
                    if (code == 0) {
                        Channel result = apiResult.getData();
                        if (status == 1 && result != null) {
                            // The article body HTML is carried in the Channel's name field. It
                            // goes into the page unescaped, unlike the header fields.
                            String content = result.getName();
                            // A null base URL means relative links in the body have no origin to
                            // resolve against. Finishing this load triggers onPageFinished and so
                            // applyReadingSettings.
                            mDetailWebView.loadDataWithBaseURL(null, buildHtml(content), "text/html", "UTF-8", null);
                            // The list only changes when there is at least one recommendation. Two
                            // placeholder Articles, marked only by position -1 and 100, bracket
                            // the real items; for example, 5 recommendations leave 7 adapter
                            // items.
                            if (result.getArticles() != null && result.getArticles().size() > 0) {
                                recommendAdapter.replaceItems(result.getArticles());
                                Article headerArticle = new Article();
                                headerArticle.setPosition(-1);
                                recommendAdapter.prependItem(headerArticle);
                                Article footerArticle = new Article();
                                footerArticle.setPosition(100);
                                recommendAdapter.appendItem(footerArticle);
                                showLoading(false, "");
                                recommendLoaded = true;
                            }
                            // Reached whether or not recommendations came, so the spinner hides as
                            // soon as the body is handed to the WebView.
                            showLoading(false, "");
                        }
                        if (status == 3) {
                            showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry calls loadNewsDetail again with the same captured id.
                                    loadNewsDetail(id);
                                }
                            });
                        } else if (status == 0) {
                            onError(new Exception("HttpException"));
                        }
                    } else {
                        onError(new Exception("HttpException"));
                    }
                } else {
                    onError(new Exception("HttpException"));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Also called directly from onNext with a synthetic exception, so transport
                // failures and bad server states end in the same retryable error view.
                showNetError(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadNewsDetail(id);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Appended at the end of the body. It gives each img an index and an onclick that reports the
     * total image count, a 1-based position and the src; tapping the third of five images calls
     * imgClicked(5, 3, src).
     */
    private static final String JS_RESOURCE =
            "\nvar imgs = document.getElementsByTagName(\"img\"); \nvar num = imgs.length;\nfor(var i = 0;i < imgs.length; i++){\nimgs[i].index = i;\n" +
                    "\nimgs[i].onclick = function(){\n" +
                    "\nvar  j = this.index+1;\n" +
                    "\nvar  src = this.src;\n" +
                    "\nwindow.webImgInterface.imgClicked(num,j,src);\n" +
                    "\n};\n}\n";

    /**
     * Fills the six %s slots of HTML in order: stylesheet (base CSS plus the day or night block
     * chosen now), the JS helper functions, the title header, the body, an empty string, and
     * JS_RESOURCE. Only HTML is the format string, so a literal percent sign added there would
     * need doubling, while the percent signs in CSS pass through as argument text.
     */
    private String buildHtml(String body) {
        // The header puts the escaped title in h3, the URL in the source div and the author in the
        // time span. A null field becomes the text "null", because %s prints null that way.
        String content = String.format(HTML, CSS + (ThemeManager.getInstance().isDayMode() ? CSS_DAY : CSS_NIGHT), JS, newsInfo != null ? String.format("\n<h3 class=\"title\" style=\"margin-bottom:12px;font-weight:700;font-size:22px;line-height:28px;\" >\n%s\n</h3>\n<div class=\"source\" style=\"font-size:12px;\">\n%s\n<span class=\"time\" style=\"font-size:12px; margin-left:15px;\" >\n%s\n</span>\n</div>\n<div class=\"line\" style=\"height:1px;margin-top:10px;margin-bottom:15px;\"></div>\n",
                escapeText(newsInfo.getTitle()), escapeText(newsInfo.getUrl()), escapeText(newsInfo.getAuthor())) : "", body, "", JS_RESOURCE);
        // Logs the full generated page at error level on every load.
        Log.e(TAG, "html----：" + content);
        return content;
    }

    /**
     * htmlEncode escapes <, >, &, and quote characters so header values cannot open tags. A null
     * input returns null rather than an empty string.
     */
    private static String escapeText(Object value) {
        return value == null ? null : TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Page skeleton. The trailing script defines cover(brightness), which creates one fixed div on
     * first use and gives it a 5000px black outline whose alpha is the brightness. cover(0.1) sets
     * the outline to rgba(0,0,0,0.1), a light tint over the whole screen, and cover(0) makes it
     * invisible again.
     */
    private static final String HTML =
            "<html>\n" +
                    "<head>\n" +
                    "<meta charset=\"utf-8\">\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0, minimal-ui\">\n" +
                    "<meta name=\"format-detection\" content=\"telephone=no\">\n" +
                    "<style>\n" +
                    "%s\n" +
                    "</style>\n" +
                    " <script type=\"text/javascript\">\n" +
                    "%s\n" +
                    "</script>\n" +
                    "</head>\n" +
                    "<body class=\"d-body\">\n" +
                    "<div class=\"cover\"></div>" +
                    "%s" +
                    "%s" +
                    "\n<script>\n" +
                    "%s\n" +
                    "</script>" +
                    "\n</body>\n" +
                    "<script>\n" +

                    "function cover(brightness) {\n" +
                    "    if (typeof(div) == 'undefined') {\n" +
                    "        div = document.createElement('div');\n" +
                    "        div.setAttribute('style', 'position:fixed;top:0;left:0;outline:5000px solid;z-index:99999;');\n" +
                    "        document.body.appendChild(div);\n" +
                    "    } else {\n" +
                    "        div.style.display = '';\n" +
                    "    }\n" +
                    "    div.style.outlineColor = 'rgba(0,0,0,' + brightness + ')';\n" +
                    "}\n" +
                    "%s\n" +
                    "</script>" +
                    "</html>";
    /**
     * Base rules that always come first. The 18px paragraph size matches msize, and the .cover
     * element uses the same transparent-outline technique as cover().
     */
    private static final String CSS = "img{\n" +
            "width:100%\n" +
            "};\n" +
            "p{\n" +
            "color: #333;\n" +
            "font-size: 18px;\n" +
            "line-height: 28px;\n" +
            "}\n" +
            ".line{\n" +
            "width=92%;}\n" +
            ".cover{\n" +
            "position:fixed;\n" +
            "top:0px;\n" +
            "left:0px;\n" +
            "outline:5000px solid rgba(0, 0, 0, 0);\n" +
            "z-index: 99999;\n" +
            "}\n";

    /**
     * Appended after CSS, so for equal selectors its rules win; the paragraph color here replaces
     * the base one.
     */
    private static final String CSS_DAY = "body{\n" +
            "background:#fff;\n" +
            "margin: 0 15px;}\n" +
            "p{\n" +
            "color:#333\n" +
            "}\n" +
            ".title{\n" +
            "color:#3a3a3a;\n" +
            "margin-top: 22px;\n" +
            "margin-bottom:12px;\n" +
            "margin-bottom:12px;\n" +
            "font-weight:700;\n" +
            "font-size:22px;\n" +
            "line-height:28px\n" +
            "}\n" +
            ".source{\n" +
            "color:#999;\n" +
            "}\n" +
            ".time{\n" +
            "color:#999;\n" +
            "}\n" +
            ".line{\n" +
            "background:#e5e5e5\n" +
            "}\n";

    /**
     * Night counterpart of CSS_DAY with the same selectors, so swapping the two changes only
     * colors. For example, paragraphs become #808080 instead of #333.
     */
    private static final String CSS_NIGHT = "body{\n" +
            "background:#2b2b2b;\n" +
            "margin: 0 15px;}\n" +
            "p{\n" +
            "color:#808080\n" +
            "}\n" +
            ".title{\n" +
            "color:#808080;\n" +
            "margin-top: 22px;\n" +
            "margin-bottom:12px;\n" +
            "margin-bottom:12px;\n" +
            "font-weight:700;\n" +
            "font-size:22px;\n" +
            "line-height:28px\n" +
            "}\n" +
            ".source{\n" +
            "color:#4c4c4c;\n" +
            "}\n" +
            ".time{\n" +
            "color:#4c4c4c;\n" +
            "}\n" +
            ".line{\n" +
            "background:#333333\n" +
            "}\n";

    /**
     * Page functions called through javascript: URLs. ssize, msize and lsize set inline font sizes
     * of 16, 18 and 20 px on every paragraph, matching font scales 0.85, 1.0 and 1.15. Inline
     * styles override the stylesheet. day() and night() recolor the body and paragraphs and set
     * the cover tint to 0 or 0.1.
     */
    private static final String JS =
            "function ssize(){ \n" +
                    "var pNodes = document.getElementsByTagName(\"p\"); \n" +
                    "for(var i=0; i< pNodes.length; i++){\n" +
                    "pNodes[i].style.fontSize=\"16px\";\n" +
                    "}\n" +
                    "}\n" +
                    "function msize(){ \n" +
                    "var pNodes = document.getElementsByTagName(\"p\"); \n" +
                    "for(var i=0; i< pNodes.length; i++){\n" +
                    "pNodes[i].style.fontSize=\"18px\";\n" +
                    "}\n" +
                    "}\n" +
                    "function lsize(){ \n" +
                    "var pNodes = document.getElementsByTagName(\"p\"); \n" +
                    "for(var i=0; i< pNodes.length; i++){\n" +
                    "pNodes[i].style.fontSize=\"20px\";\n" +
                    "}\n" +
                    "}\n" +
                    "function day(){\n" +
                    "var bodyNodes = document.getElementsByTagName(\"body\");\n" +
                    "bodyNodes[0].style.background=\"#fff\";" +
                    "var pNodes = document.getElementsByTagName(\"p\");\n" +
                    "for(var i=0; i< pNodes.length; i++){\n" +
                    "pNodes[i].style.color=\"#333\";\n" +
                    "}\n" +
                    "cover(0);" +
                    "}\n" +
                    "function night(){\n" +
                    "var bodyNodes = document.getElementsByTagName(\"body\");\n" +
                    "bodyNodes[0].style.background=\"#2b2b2b\";" +
                    "var pNodes = document.getElementsByTagName(\"p\");\n" +
                    "for(var i=0; i< pNodes.length; i++){\n" +
                    "pNodes[i].style.color=\"#808080\";\n" +
                    "}\n" +
                    "cover(0.1);" +
                    "}\n";

    /**
     * img_night_mode has no case in the switch. applyReadingSettings later sets its own click
     * listener on that view, which replaces the one bound here.
     */
    @OnClick({R.id.img_back, R.id.img_night_mode, R.id.img_favorite, R.id.img_font_size, R.id.img_error})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_font_size:
                // Toggles the font popup; a second tap while it is showing closes it.
                showFontSizePopup(0);
                break;
            case R.id.img_favorite:
                // Builds the stored favorite from newsInfo. This relies on refreshActionIcons
                // having disabled the button when newsInfo is null.
                dismissPopup();
                FavoriteNews favorite = new FavoriteNews();
                favorite.setId(newsInfo.getId());
                favorite.setUrl(newsInfo.getUrl());
                favorite.setTags(newsInfo.getTags());
                favorite.setTitle(newsInfo.getTitle());
                favorite.setSource(newsInfo.getSource());
                favorite.setPosition(newsInfo.getPosition());
                favorite.setCount(newsInfo.getCount());

                // A type-1 record for this id is written on both add and remove. The deleted flag
                // is 1 on removal and 0 on add, and a timestamp is set only on add.
                FavoriteRecord record = new FavoriteRecord();
                record.setType(1);
                record.setTargetId(favorite.getId());

                if (favorited) {
                    ToastUtils.show(this, " 取消收藏！");
                    mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite_normal));
                    favorited = false;

                    // The delete uses the same int narrowing of the id as the query in
                    // refreshActionIcons.
                    SyezonNewsApp.getDbManager().getNewsDao().deleteNews((int) favorite.getId());

                    record.setDeleted(1);
                    SyezonNewsApp.getDbManager().getRecordDao().insert(record);
                } else {
                    ToastUtils.show(this, " 收藏成功！");
                    mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite));
                    favorited = true;
                    // The favorite flag is stored so that refreshActionIcons finds isFavorite()
                    // true the next time this article opens.
                    favorite.setFavorite(favorited);
                    SyezonNewsApp.getDbManager().getNewsDao().insert(favorite);

                    record.setTimestamp(System.currentTimeMillis());
                    record.setDeleted(0);
                    SyezonNewsApp.getDbManager().getRecordDao().insert(record);
                }
                break;
            case R.id.img_error:
                dismissPopup();
                Bundle b = new Bundle();
                // The report screen receives only the numeric id, under "error_news_id".
                b.putLong("error_news_id", newsId);
                openActivity(WebErrorReportActivity.class, b);
                break;
        }
    }

    @BindView(R.id.detail_recyclerView)
    DetailRecyclerView mDetailRecyclerView;

    @BindView(R.id.detail_webview)
    DetailWebView mDetailWebView;

    @BindView(R.id.detail_scrollview)
    DetailScrollView mDetailScrollView;

    /**
     * Anchor view whose window the font popup is shown over.
     */
    @BindView(R.id.rl_container)
    View mRlContainer;

    @BindView(R.id.img_favorite)
    ImageView mImgFavorite;

    @BindView(R.id.img_night_mode)
    ImageView mImgNightMode;

    private RecommendListAdapter recommendAdapter;

    /**
     * In-memory copy of the stored favorite state. Set by refreshActionIcons, toggled by
     * viewClicked, and read after theme switches to restore the filled icon.
     */
    private boolean favorited;

    /**
     * True only after a non-empty recommendation list has been added to the adapter.
     */
    private boolean recommendLoaded;

    /**
     * Recreated on every showFontSizePopup call; null until the first one.
     */
    PopupWindow popupWindow;

    /**
     * Dimming overlay shown while the font popup is open. Tapping it dismisses the popup, and the
     * dismiss listener hides it again.
     */
    @BindView(R.id.view_dark)
    View mViewDark;

    private void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) popupWindow.dismiss();
        }
    }

    /**
     * Radio buttons are preselected with exact float equality, so only scales stored as exactly
     * 0.85f, 1.0f or 1.15f get a checked button. Any other value leaves all three unchecked.
     */
    private void showFontSizePopup(float v) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_web_change_font_size, null);
        // Themes the popup content when it is inflated; theme switches apply it again in the
        // night-button listener while the popup is showing.
        ThemeManager.getInstance().applyTheme(contentView, true);

        RadioButton rb_text_size_small = (RadioButton) contentView.findViewById(R.id.rb_text_size_small);
        RadioButton rb_text_size_middle = (RadioButton) contentView.findViewById(R.id.rb_text_size_middle);
        RadioButton rb_text_size_large = (RadioButton) contentView.findViewById(R.id.rb_text_size_large);
        float fontScale = ThemeManager.getInstance().getFontScale();
        if (fontScale == 0.85f) {
            rb_text_size_small.setChecked(true);
        }
        if (fontScale == 1.0f) {
            rb_text_size_middle.setChecked(true);
        }
        if (fontScale == 1.15f) {
            rb_text_size_large.setChecked(true);
        }

        // Listeners are attached after the preselection, so the setChecked calls above do not
        // rerun the JS or store the scale again.
        rb_text_size_small.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        mDetailWebView.loadUrl("javascript:ssize()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stores the new scale so that applyReadingSettings and the next popup both
                    // pick it up.
                    ThemeManager.getInstance().setFontScale(0.85f, null);
                }
            }
        });
        rb_text_size_middle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        mDetailWebView.loadUrl("javascript:msize()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ThemeManager.getInstance().setFontScale(1.0f, null);
                }
            }
        });
        rb_text_size_large.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        mDetailWebView.loadUrl("javascript:lsize()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ThemeManager.getInstance().setFontScale(1.15f, null);
                }
            }
        });

        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
        // Tapping the popup's own background dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) popupWindow.dismiss();
                }
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Popup height is the screen minus the status bar and 50dp. On a 1920 px screen with a 72
        // px status bar, where 50dp is 150 px, it is 1698 px.
        int windowH = DisplayUtils.getScreenHeight(this) - DisplayUtils.getStatusBarHeight(this) - DisplayUtils.dp2px(this, 50);
        popupWindow.setHeight(windowH);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // A default ColorDrawable is fully transparent, so the popup's own layout supplies
        // everything that is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.change_font_popup_anim);
        mViewDark.setVisibility(View.VISIBLE);
        mViewDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) popupWindow.dismiss();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewDark.setVisibility(View.GONE);
            }
        });
        // The 50dp y-offset from the bottom equals the 50dp taken off the height, so the popup
        // fills the space between the status bar and the bottom 50dp.
        popupWindow.showAtLocation(mRlContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dp2px(this, 50));
    }

    /**
     * Called on every page finish. It applies the stored font size, adds night styling if needed,
     * replaces the night-button click listener, and hides the spinner after a short delay.
     */
    private void applyReadingSettings() {
        float fontScale = ThemeManager.getInstance().getFontScale();
        if (fontScale == 0.85f) {
            try {
                mDetailWebView.loadUrl("javascript:ssize()");
            } catch (Exception e) {

            }
        }
        if (fontScale == 1.0f) {
            try {
                mDetailWebView.loadUrl("javascript:msize()");
            } catch (Exception e) {

            }
        }
        if (fontScale == 1.15f) {
            try {
                mDetailWebView.loadUrl("javascript:lsize()");
            } catch (Exception e) {

            }
        }

        // Only night needs a call, because a page built in day mode already has day colors.
        // night() also adds the 0.1 tint that the stylesheet alone does not give.
        if (!ThemeManager.getInstance().isDayMode()) {
            try {
                mDetailWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mDetailWebView.loadUrl("javascript:night()");
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {

            }
        }

        // Toggles the theme. Going to day, day() is posted before switchToDay. Going to night,
        // night() runs only after switchToNight succeeds. In both cases, success refreshes the
        // night icon, posts an event, re-themes an open popup and restores the filled favorite
        // icon.
        mImgNightMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ThemeManager.getInstance().isDayMode()) {
                    try {
                        mDetailWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mDetailWebView.loadUrl("javascript:day()");
                                } catch (Exception e) {

                                }

                            }
                        });

                        ThemeManager.getInstance().switchToDay(new ThemeManager.NightModeListener() {
                            @Override
                            public void onSuccess() {

                                mImgNightMode.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_night_mode_night));

                                // Day switch posts code 1 with false; the night branch posts code
                                // 2 with true. The activity itself does not receive these.
                                EventBus.getDefault().post(new BaseEvent<>(1, false));
                                if (popupWindow != null) {
                                    if (popupWindow.isShowing()) {
                                        if (popupWindow.getContentView() != null) {
                                            ThemeManager.getInstance().applyTheme(popupWindow.getContentView(), true);
                                        }
                                    }
                                }

                                // The drawable is fetched again after the switch so the favorite
                                // icon uses the new theme's resources.
                                if (favorited)
                                    mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite));

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } catch (Exception e) {

                    }


                } else {
                    try {
                        ThemeManager.getInstance().switchToNight(new ThemeManager.NightModeListener() {
                            @Override
                            public void onSuccess() {
                                LogUtil.log(TAG, "切换成功！");

                                mImgNightMode.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_night_mode_day));
                                EventBus.getDefault().post(new BaseEvent<>(2, true));

                                if (popupWindow != null) {
                                    if (popupWindow.isShowing()) {
                                        if (popupWindow.getContentView() != null) {
                                            ThemeManager.getInstance().applyTheme(popupWindow.getContentView(), true);
                                        }
                                    }
                                }

                                if (favorited)
                                    mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite));

                                mDetailWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mDetailWebView.loadUrl("javascript:night()");
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {

                            }
                        });

                    } catch (Exception e) {

                    }


                }


            }
        });

        // Runs 500 ms after each page finish on the main looper, hiding the loading view even if
        // the earlier hide in onNext did not run.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading(false,"");
            }
        },500);

    }

    /**
     * Bridge object exposed to the page as webImgInterface. Its annotated methods are called on a
     * WebView background thread, not the main thread.
     */
    private class JsInterface {

        private List<String> imageList = new ArrayList<>();

        /**
         * Ignores taps whose src is empty; otherwise it opens the picture viewer with the image
         * address under "pic_url".
         */
        @JavascriptInterface
        public void imgClicked(int count, int position, String img) {

            if (!TextUtils.isEmpty(img)) {
                Bundle bundle = new Bundle();
                bundle.putString("pic_url", img);
                openActivity(WebPicViewActivity.class, bundle);
            }

        }


        /**
         * Shows the passed string as a toast.
         */
        @JavascriptInterface
        public void receiveImgList(String imgList) {
            ToastUtils.show(mContext, imgList);
        }
    }
}
