/*
 * Builds each news and account request lazily. The public methods pass a path and name/value pairs
 * to get or post, which wrap a request factory in call; call runs that factory with the shared
 * OkHttpClient only when the Observable is subscribed. Query strings come from get's pairs and
 * form bodies from form, while search alone sends a body made by the caller plus a page query. The
 * base URL is read again for every request, so each subscription sends a fresh request and
 * resubscribing repeats it.
 */
package com.belrerel.news.api;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 类名 : ApiClient
 * 描述 : 新闻服务接口，每个请求返回响应正文（未解析的 JSON）
 * <p>
 * The base URL is the system property "news.api.base" (default http://127.0.0.1:18080/). No
 * scheduler is set here: the request runs on whatever thread the caller subscribes on.
 */
public class ApiClient {

    private static final String BASE_URL_PROPERTY = "news.api.base";

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * built client.
     */
    private static volatile ApiClient instance;

    private final OkHttpClient httpClient;

    /**
     * One client serves every request. It allows 10 s to connect and 15 s for each read, and a
     * timeout ends the stream in onError through call.
     */
    private ApiClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static ApiClient getInstance() {
        // The second check inside the lock stops two threads that both saw null from building two
        // clients.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 频道列表
     */
    public Observable<String> request(String deviceId) {
        return get("doc/category.htm", "deviceId", deviceId);
    }

    /**
     * 某频道的新闻列表
     */
    public Observable<String> getNewsList(String deviceId, int page, long category) {
        return get("doc/list.htm", "deviceId", deviceId, "page", String.valueOf(page), "category", String.valueOf(category));
    }

    /**
     * 热点新闻列表
     */
    public Observable<String> fetchNews(String deviceId, int page) {
        return get("doc/index.htm", "deviceId", deviceId, "page", String.valueOf(page));
    }

    /**
     * 广告点击上报
     */
    public Observable<String> reportAdClick(String deviceId, String uid, long time, int hot, int type) {
        // A null uid or deviceId is sent as an empty field, because form replaces null with "".
        return post("doc/click.htm", form("deviceId", deviceId, "uid", uid, "time", String.valueOf(time),
                "hot", String.valueOf(hot), "type", String.valueOf(type)), null);
    }

    /**
     * 段子列表
     */
    public Observable<String> getJokeList(String deviceId, int page) {
        return get("doc/joke.htm", "deviceId", deviceId, "page", String.valueOf(page));
    }

    /**
     * 视频列表
     */
    public Observable<String> getVideoList(String deviceId, int page) {
        return get("doc/video.htm", "deviceId", deviceId, "page", String.valueOf(page));
    }

    /**
     * 新闻详情（正文与相关推荐）
     */
    public Observable<String> getNewsDetail(String deviceId, long id) {
        return get("doc/detail.htm", "deviceId", deviceId, "id", String.valueOf(id));
    }

    /**
     * 搜索页的推荐列表
     */
    public Observable<String> getRecommendList(String cid) {
        return get("doc/recommend.htm", "cid", cid);
    }

    /**
     * 搜索，body 为 JSON {"keyword":..,"cid":..}
     */
    public Observable<String> search(RequestBody body, int page) {
        // The page goes into the query string, not into the body, which is sent exactly as the
        // caller built it.
        return post("doc/search.htm", body, String.valueOf(page));
    }

    public Observable<String> login(String deviceId, String phone, String password) {
        return post("user/login.htm", form("deviceId", deviceId, "phone", phone, "password", password), null);
    }

    public Observable<String> register(String deviceId, String phone, String code, String password) {
        return post("user/register.htm", form("deviceId", deviceId, "phone", phone, "code", code, "password", password), null);
    }

    /**
     * type 1 注册，2 找回密码
     */
    public Observable<String> sendVerifyCode(String deviceId, String phone, int type) {
        return post("user/code.htm", form("deviceId", deviceId, "phone", phone, "type", String.valueOf(type)), null);
    }

    public Observable<String> changePassword(String deviceId, String phone, String code, String password) {
        return post("user/password.htm", form("deviceId", deviceId, "phone", phone, "code", code, "password", password), null);
    }

    public Observable<String> postFeedback(String deviceId, String deviceInfo, String contact, String content) {
        return post("feedback.htm", form("deviceId", deviceId, "deviceInfo", deviceInfo, "contact", contact, "content", content), null);
    }

    /**
     * 新闻报错，errorType 1~7
     */
    public Observable<String> reportNewsError(String deviceInfo, String deviceId, String userId, String token, long newsId, int errorType) {
        return post("doc/error.htm", form("deviceInfo", deviceInfo, "deviceId", deviceId, "userId", userId, "token", token,
                "newsId", String.valueOf(newsId), "errorType", String.valueOf(errorType)), null);
    }

    private static HttpUrl.Builder url(String path) {
        // Read on every request, so setting the property changes the host for the next
        // subscription without a restart.
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        HttpUrl baseUrl = HttpUrl.parse(base.endsWith("/") ? base : base + "/");
        // This throws inside the request factory, so a bad property reaches the subscriber as
        // onError rather than crashing the caller.
        if (baseUrl == null) {
            throw new IllegalArgumentException("bad " + BASE_URL_PROPERTY + ": " + base);
        }
        return baseUrl.newBuilder(path);
    }

    private static RequestBody form(String... pairs) {
        FormBody.Builder builder = new FormBody.Builder();
        // Pairs are read as name, value; with an odd count the last name has no value and is
        // dropped.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.add(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return builder.build();
    }

    private Observable<String> get(final String path, final String... params) {
        return call(new Callable<Request>() {
            @Override
            public Request call() {
                // Built at subscribe time, not when getNewsList and the others are called, so the
                // URL reflects the property at that moment.
                HttpUrl.Builder builder = url(path);
                // Example: get("doc/list.htm", "deviceId", "d", "page", "2", "category", "5")
                // gives doc/list.htm?deviceId=d&page=2&category=5; a null value is sent as an
                // empty parameter.
                for (int i = 0; i + 1 < params.length; i += 2) {
                    builder.addQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
                }
                return new Request.Builder().url(builder.build()).get().build();
            }
        });
    }

    private Observable<String> post(final String path, final RequestBody body, final String page) {
        return call(new Callable<Request>() {
            @Override
            public Request call() {
                HttpUrl.Builder builder = url(path);
                // Only search passes a page; every form post passes null and gets no query string.
                if (page != null) {
                    builder.addQueryParameter("page", page);
                }
                return new Request.Builder().url(builder.build()).post(body).build();
            }
        });
    }

    /**
     * Runs the request when subscribed and emits the body once. A failed connection or a non-2xx
     * answer ends in onError.
     */
    private Observable<String> call(final Callable<Request> requestFactory) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Request request = requestFactory.call();
                // execute blocks, so the request runs on the subscribing thread; the caller must
                // subscribe off the main thread.
                Response response = httpClient.newCall(request).execute();
                try {
                    // Any non-2xx status becomes an IOException carrying the code and the URL, so
                    // callers see a server error and a lost connection the same way, through
                    // onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    // A missing body emits "" rather than null, since fromCallable would turn null
                    // into an error.
                    return response.body() != null ? response.body().string() : "";
                } finally {
                    // Closing in finally releases the connection whether the body was read or the
                    // status check threw.
                    response.close();
                }
            }
        });
    }
}
