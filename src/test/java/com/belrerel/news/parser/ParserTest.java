/*
 * Checks each response parser on three kinds of body: real replies fetched through ApiClient with
 * the device id, replies with no data, and replies with an error code. Each body becomes an
 * ApiResult whose state (from rc), msg and data are compared. The rc that yields data differs by
 * parser: 0 for channels, news list and detail, 1 for jokes and videos, as the cases here show. A
 * successful rc whose rows are all filtered out gives an empty list, while an empty data array or
 * an error gives null data.
 */
package com.belrerel.news.parser;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.bussiness.model.Link;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.model.Tag;
import com.belrerel.news.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each parser on a reply with data, with no data and with an error code. The news list and detail
 * replies with data are in ApiClientTest.
 */
public class ParserTest extends AppTestBase {

    /**
     * One shared client serves every request in these tests.
     */
    private static final ApiClient API = ApiClient.getInstance();

    private static String dev() {
        return DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication());
    }

    /**
     * Compares only rc and msg; each caller checks the data itself.
     */
    private static void assertResult(ApiResult<?> result, int state, int msg) {
        assertEquals(state, result.getState());
        assertEquals(msg, result.getMsg());
    }

    @Test
    public void repliesWithData() throws Exception {
        // blockingFirst waits for the first body string the request emits and passes it to the
        // parser.
        ApiResult<List<Tag>> channels = new CategoryListParser().parse(API.request(dev()).blockingFirst());
        assertResult(channels, 0, 1);
        assertEquals(8, channels.getData().size());
        boolean home = false;
        for (Tag tag : channels.getData()) {
            // Every channel count must lie in 0..3, and home uses |= so that any single channel
            // with id 0 and rank 0 sets it.
            assertTrue(tag.getCount() >= 0 && tag.getCount() <= 3);
            home |= tag.getId() == 0 && tag.getRank() == 0;
        }
        assertTrue("the home channel, id 0, order 0", home);

        // jokes and videos succeed with rc 1
        ApiResult<List<Link>> jokes = new SubjectListParser().parse(API.getJokeList(dev(), 1).blockingFirst());
        assertResult(jokes, 1, 1);
        assertEquals(10, jokes.getData().size());
        // The joke's text is read into the Link's url field, which is why the text check looks
        // there.
        assertTrue(jokes.getData().get(0).getUrl().contains("答："));

        ApiResult<List<Subscription>> videos = new BannerListParser().parse(API.getVideoList(dev(), 1).blockingFirst());
        assertResult(videos, 1, 1);
        assertEquals(10, videos.getData().size());
        Subscription video = videos.getData().get(0);
        // A video's key must end with its own id plus ".mp4", and its cover with ".png".
        assertTrue(video.getKey().endsWith(video.getId() + ".mp4"));
        assertTrue(video.getCover().endsWith(".png"));
    }

    @Test
    public void repliesWithNoData() throws Exception {
        // past the last page, and an unknown news id
        ApiResult<?> news = new NewsListParser().parse(API.getNewsList(dev(), 99, 2).blockingFirst());
        assertResult(news, 1, 1);
        assertNull(news.getData());
        ApiResult<?> jokes = new SubjectListParser().parse(API.getJokeList(dev(), 99).blockingFirst());
        assertResult(jokes, 0, 1);
        assertNull(jokes.getData());
        ApiResult<?> videos = new BannerListParser().parse(API.getVideoList(dev(), 99).blockingFirst());
        assertResult(videos, 0, 1);
        assertNull(videos.getData());
        // An unknown detail id comes back with rc 0 and msg 3, and the parser gives no data.
        ApiResult<?> detail = new NewsDetailParser().parse(API.getNewsDetail(dev(), 1).blockingFirst());
        assertResult(detail, 0, 3);
        assertNull(detail.getData());
        // rc 0 with an empty array still gives null data, not an empty list, so callers must check
        // for null.
        ApiResult<?> channels = new CategoryListParser().parse("{\"rc\":0,\"msg\":1,\"data\":[]}");
        assertResult(channels, 0, 1);
        assertNull(channels.getData());

        // rows the screens can't show are dropped: channel type 5, news infoType 5, saveType 3
        assertTrue(new CategoryListParser().parse(
                "{\"rc\":0,\"msg\":1,\"data\":[{\"id\":9,\"name\":\"x\",\"type\":5}]}").getData().isEmpty());
        assertTrue(new NewsListParser().parse("{\"rc\":0,\"msg\":1,\"data\":[{\"id\":1,\"infoType\":5},"
                + "{\"id\":2,\"infoType\":1,\"saveType\":3}]}").getData().isEmpty());

        // an empty cache (null body) parses to state 0, msg 0 and no data: the screens' error branch
        ApiResult<?>[] empty = {new CategoryListParser().parse(null), new NewsListParser().parse(null),
                new SubjectListParser().parse(""), new BannerListParser().parse(null),
                new NewsDetailParser().parse(null), new ApiResultParser().parse(null)};
        // Null and "" bodies both give state 0 and msg 0 with null data, for every parser listed.
        for (ApiResult<?> result : empty) {
            assertResult(result, 0, 0);
            assertNull(result.getData());
        }
    }

    @Test
    public void repliesWithAnErrorCode() throws Exception {
        String item = "{\"id\":1,\"title\":\"t\",\"infoType\":1,\"saveType\":1}";
        // data is taken only with the parser's success rc
        ApiResult<?> news = new NewsListParser().parse("{\"rc\":1,\"msg\":0,\"data\":[" + item + "]}");
        // A news list with rc 1 keeps its state and msg but not the item.
        assertResult(news, 1, 0);
        assertNull(news.getData());
        ApiResult<?> channels = new CategoryListParser().parse(
                "{\"rc\":1,\"msg\":0,\"data\":[{\"id\":0,\"name\":\"x\",\"type\":0}]}");
        assertResult(channels, 1, 0);
        assertNull(channels.getData());
        ApiResult<?> jokes = new SubjectListParser().parse(
                "{\"rc\":0,\"msg\":0,\"data\":[{\"id\":1,\"name\":\"n\",\"content\":\"c\"}]}");
        // Jokes and videos fail with rc 0, the reverse of channels and news.
        assertResult(jokes, 0, 0);
        assertNull(jokes.getData());
        ApiResult<?> videos = new BannerListParser().parse(
                "{\"rc\":0,\"msg\":0,\"data\":[{\"id\":1,\"name\":\"n\",\"url\":\"u\"}]}");
        assertResult(videos, 0, 0);
        assertNull(videos.getData());
        ApiResult<com.belrerel.news.bussiness.model.Channel> detail = new NewsDetailParser().parse(
                "{\"rc\":1,\"msg\":0,\"data\":{\"content\":\"c\",\"recommend\":[" + item + "]}}");
        assertResult(detail, 1, 0);
        // On an error the detail parser still returns a Channel, but its article list is empty
        // instead of holding the recommend item.
        assertTrue(detail.getData().getArticles().isEmpty());
        // ApiResultParser carries only rc and msg.
        assertResult(new ApiResultParser().parse("{\"rc\":1,\"msg\":0}"), 1, 0);
    }
}
