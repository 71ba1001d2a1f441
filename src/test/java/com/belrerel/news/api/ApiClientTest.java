/*
 * Runs one request of each kind through ApiClient's singleton, blocking on the first emission and
 * parsing each body with the parser its screen uses. The news-list helper also checks that state
 * is 0 and msg is 1, which is the shape every successful call here answers with. The list test
 * proves that category and page reach the server by finding no shared ids between result sets. The
 * account test registers a fresh phone with the code read back from the inherited server, then
 * logs in twice.
 */
package com.belrerel.news.api;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.model.Channel;
import com.belrerel.news.parser.ApiResultParser;
import com.belrerel.news.parser.NewsDetailParser;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One call of each kind against the stand-in server, each body through the parser its screen uses.
 */
public class ApiClientTest extends AppTestBase {

    /**
     * Every request sends this id, read from the Robolectric application.
     */
    private static String deviceId() {
        return DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication());
    }

    /**
     * blockingFirst waits for the single response before parsing, so each call's result is known
     * before the next call starts.
     */
    private static List<Article> newsPage(int page, long category) throws Exception {
        ApiResult<List<Article>> result = new NewsListParser().parse(
                ApiClient.getInstance().getNewsList(deviceId(), page, category).blockingFirst());
        assertEquals(0, result.getState());
        assertEquals(1, result.getMsg());
        return result.getData();
    }

    /**
     * Ids go into a set so that retainAll below can compute an intersection; a repeated id counts
     * once.
     */
    private static Set<Long> ids(List<Article> articles) {
        Set<Long> ids = new HashSet<>();
        for (Article article : articles) {
            ids.add(article.getId());
        }
        return ids;
    }

    @Test
    public void listSendsCategoryAndPage() throws Exception {
        List<Article> tech = newsPage(0, 2);
        assertEquals(10, tech.size());
        Set<Long> techIds = ids(tech);
        // The same category on page 2, not page 1, is compared against page 0.
        Set<Long> sportIds = ids(newsPage(0, 3));
        Set<Long> secondPage = ids(newsPage(2, 2));
        // retainAll turns each set into its intersection with the page-0 ids in place; an empty
        // result means no article came back twice.
        sportIds.retainAll(techIds);
        secondPage.retainAll(techIds);
        assertTrue("category reaches the server", sportIds.isEmpty());
        assertTrue("page reaches the server", secondPage.isEmpty());
        // the fields as the list rows read them: author in url, page address in source, pictures by infoType
        Article first = tech.get(0);
        assertFalse(first.getTitle().isEmpty());
        assertEquals("科技前沿", first.getUrl());
        assertTrue(first.getSource().endsWith("page/" + first.getId() + ".htm"));
        for (Article article : tech) {
            // The expected picture count follows infoType, held in position: 1 gives 0 tags, 2
            // gives 1, and any other value gives 3. For example, position 2 must carry exactly one
            // picture.
            assertEquals(article.getPosition() == 1 ? 0 : article.getPosition() == 2 ? 1 : 3, article.getTags().size());
        }
    }

    @Test
    public void detailCarriesContentAndRecommendations() throws Exception {
        Article item = newsPage(0, 2).get(0);
        ApiResult<Channel> result = new NewsDetailParser().parse(
                ApiClient.getInstance().getNewsDetail(deviceId(), item.getId()).blockingFirst());
        assertEquals(0, result.getState());
        assertEquals(1, result.getMsg());
        assertTrue(result.getData().getName().contains(item.getTitle()));
        List<Article> recommend = result.getData().getArticles();
        assertFalse(recommend.isEmpty());
        // The article being read must not be recommended to itself.
        assertFalse(ids(recommend).contains(item.getId()));
    }

    @Test
    public void accountCallsAnswerRc0AndTheOutcomeInMsg() throws Exception {
        // Builds "139" plus eight zero-padded digits from nanoTime, so each run registers an
        // unused 11-digit number. For example, a remainder of 42 gives 13900000042.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        ApiClient api = ApiClient.getInstance();
        ApiResultParser parser = new ApiResultParser();
        ApiResult sent = parser.parse(api.sendVerifyCode(deviceId(), phone, 1).blockingFirst());
        assertEquals(0, sent.getState());
        assertEquals(1, sent.getMsg());
        // The code type, 1, must match the type the code was sent with.
        String code = server.getVerifyCode(phone, 1);
        assertEquals(1, parser.parse(api.register(deviceId(), phone, code, "secret1").blockingFirst()).getMsg());

        ApiResult login = parser.parse(api.login(deviceId(), phone, "secret1").blockingFirst());
        assertEquals(0, login.getState());
        assertEquals(1, login.getMsg());
        // A wrong password still answers state 0; the outcome shows only in msg 4, with no data.
        ApiResult wrong = parser.parse(api.login(deviceId(), phone, "secret2").blockingFirst());
        assertEquals(0, wrong.getState());
        assertEquals(4, wrong.getMsg());
        assertNull(wrong.getData());
    }

    @Test
    public void searchSendsItsJsonBody() throws Exception {
        MediaType json = MediaType.parse("application/json;charset=utf-8");
        ApiResult<List<Article>> hits = new NewsListParser().parse(ApiClient.getInstance().search(
                RequestBody.create(json, "{\"keyword\":\"芯片\",\"cid\":\"" + deviceId() + "\"}"), 1).blockingFirst());
        assertEquals(0, hits.getState());
        assertEquals(1, hits.getMsg());
        assertFalse(hits.getData().isEmpty());
        for (Article article : hits.getData()) {
            // A hit may match on the author text held in url, not only on the title.
            assertTrue(article.getTitle().contains("芯片") || article.getUrl().contains("芯片"));
        }
        ApiResult<List<Article>> none = new NewsListParser().parse(ApiClient.getInstance().search(
                RequestBody.create(json, "{\"keyword\":\"无此词\",\"cid\":\"x\"}"), 1).blockingFirst());
        assertEquals(0, none.getState());
        // No hits gives msg 3 with null data, not an empty list.
        assertEquals(3, none.getMsg());
        assertNull(none.getData());
    }
}
