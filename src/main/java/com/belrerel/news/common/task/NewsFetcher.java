package com.belrerel.news.common.task;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.ApiResultParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.util.DeviceUtils;

public class NewsFetcher {

    /**
     * 发送请求，返回结果不做处理
     */
    public static void fetchNews(final String uid, final long time, final int hot) {
        // Fire-and-forget. The parsed result is discarded, and a failed request or parse is
        // dropped by the error consumer, so it never reaches RxJava's global error handler.
        ApiClient.getInstance().reportAdClick(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), uid, time, hot, 2)
                .map(new Function<String, ApiResult>() {
                    @Override
                    public ApiResult apply(String jsonStirng) throws Exception {
                        // Parsing runs on the io scheduler, because subscribeOn applies to the
                        // whole chain above it.
                        return new ApiResultParser().parse(jsonStirng);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { }, error -> { });
    }
}
