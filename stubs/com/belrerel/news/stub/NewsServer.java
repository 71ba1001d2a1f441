/*
 * Stand-in for the news server the app talks to, which can't be had here (see the class comment).
 */
package com.belrerel.news.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the news server the app talks to (api.ApiClient), which can't be had. Plain Java on
 * the JDK's HTTP server; all data lives in memory and is generated when the server starts.
 * <p>
 * Every JSON answer is the envelope {"rc":..,"msg":..,"data":..}. Lists page by 10: page 0 and 1
 * are both the first page, 2 the second, and so on.
 * <ul>
 * <li>GET doc/category.htm: channels, rc 0 msg 1.</li>
 * <li>GET doc/list.htm?category=&amp;page=, doc/index.htm?page= (all news), doc/recommend.htm?cid=,
 * POST doc/search.htm?page= with JSON {"keyword","cid"}: news items, rc 0 msg 1. No data / no more:
 * rc 1 msg 1 (search: first page without a hit is rc 0 msg 3). Bad request: rc 1 msg 0.</li>
 * <li>GET doc/detail.htm?id=: {"content","recommend"}, rc 0 msg 1; unknown id rc 0 msg 3.</li>
 * <li>GET doc/joke.htm?page=, doc/video.htm?page=: rc 1 msg 1; no data / no more rc 0 msg 1; bad
 * request rc 0 msg 0.</li>
 * <li>POST (form) user/code.htm (phone, type 1 register / 2 find password), user/register.htm (phone,
 * code, password), user/login.htm (phone, password), user/password.htm (phone, code, password),
 * feedback.htm (deviceId, deviceInfo, contact, content), doc/error.htm (newsId, errorType 1-7, ...),
 * doc/click.htm (uid, time = news id, hot, type): rc 0 and the outcome in msg, 1 = success. code: 2
 * account exists (type 1), 3 no account (type 2) or bad phone. register: 2 bad password, 3 wrong
 * code, 4 account exists. login: 3 no account, 4 wrong password. password: 2 wrong code or bad
 * password, 3 no account. feedback: 2 empty content or contact. error report: 2 bad type, 3 no such
 * news. A missing form field is rc 1 msg 0.</li>
 * <li>GET img/NAME.png (a generated picture), media/NAME.mp4 (a small file), page/ID.htm (the web
 * page of a news item, ad or picture set).</li>
 * </ul>
 */
public class NewsServer {

    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Object lock = new Object();
    private final Random random = new Random(20170601L);
    private final Random codeRandom = new Random();
    private final long startTime = System.currentTimeMillis();

    private final List<Channel> channels = new ArrayList<>();
    private final Map<Long, List<News>> newsByChannel = new LinkedHashMap<>();
    private final Map<Long, News> newsById = new HashMap<>();
    private final List<News> allNews = new ArrayList<>();
    private final List<Joke> jokes = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> errorReports = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();

    private NewsServer(int port) throws IOException {
        generate();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static NewsServer start(int port) throws IOException {
        NewsServer newsServer = new NewsServer(port);
        newsServer.server.start();
        return newsServer;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The port bound (useful after start(0)).
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The code last issued for the phone (what the SMS would carry), or null.
     */
    public String getVerifyCode(String phone, int type) {
        synchronized (lock) {
            return verifyCodes.get(phone + "#" + type);
        }
    }

    public List<Map<String, String>> getFeedbacks() {
        synchronized (lock) {
            return new ArrayList<>(feedbacks);
        }
    }

    public List<Map<String, String>> getErrorReports() {
        synchronized (lock) {
            return new ArrayList<>(errorReports);
        }
    }

    public int getClicks(long newsId) {
        synchronized (lock) {
            News news = newsById.get(newsId);
            return news == null ? 0 : news.clicks;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("news server on http://127.0.0.1:" + port + "/");
    }

    // ---------------------------------------------------------------- data

    private static final class Channel {
        long id;
        String name;
        int order;
        int type;
    }

    private static final class News {
        long id;
        long channel;
        String title;
        String author;
        long time;
        int infoType;
        int saveType;
        boolean adv;
        int clicks;
        String[] paragraphs;
    }

    private static final class Joke {
        long id;
        String name;
        String content;
    }

    private static final class Video {
        long id;
        String name;
    }

    private static final String[] SOURCES = {"新华日报", "科技前沿", "体育周刊", "财经观察", "城市晚报", "摄影之友", "环球时讯"};
    private static final String[][] SUBJECTS = {
            {"国产大飞机", "城市地铁新线", "高考招生政策", "夏粮收购", "老旧小区改造", "全民健身活动"},
            {"春运返程高峰", "台风“海燕”", "博物馆夜场", "网约车新规", "垃圾分类试点", "暑期档电影"},
            {"人工智能芯片", "新能源汽车", "量子通信卫星", "5G网络", "开源操作系统", "家用机器人"},
            {"国家足球队", "中国女排", "马拉松赛事", "乒乓球公开赛", "冬奥会筹备", "篮球联赛总决赛"},
            {"西湖", "雪山", "古镇", "草原", "海边", "樱花林"},
            {"A股市场", "人民币汇率", "小微企业贷款", "跨境电商", "消费升级", "房地产调控"}};
    private static final String[] EVENTS = {"迎来新进展", "引发热议", "发布最新数据", "进入新阶段", "专家解读来了",
            "细节首次公开", "这些变化值得关注", "现场直击"};
    private static final String[] BEAUTY = {"的清晨", "的日落", "街拍", "人像写真", "四季光影", "航拍大片"};
    private static final String[][] JOKES = {
            {"为什么作业没写完", "昨天停电了，我写作业的灯坏了，台灯也坏了，月亮也没出来。"},
            {"你长大想做什么", "想做周末，因为大家都喜欢周末。"},
            {"一加一等于几", "老师，您先说是在什么进制下。"},
            {"你为什么迟到", "路上有个牌子写着“学校附近，慢行”。"},
            {"今天为什么不说话", "医生说我要少说话，多喝水，我水喝多了就没空说话了。"},
            {"钱包为什么又空了", "它只是在减肥。"},
            {"你怎么又胖了", "冬天储备脂肪，这是生存本能。"},
            {"手机为什么总没电", "它比我还爱刷短视频。"},
            {"你家猫会什么", "会把我叫醒，然后自己接着睡。"},
            {"为什么总买书不看", "买书是给未来的自己准备的礼物。"},
            {"早餐吃了什么", "吃了一个闹钟，响了五遍才起床。"},
            {"减肥成功了吗", "成功了，体重秤已经被我减掉了。"}};
    private static final String[] ASKERS = {"老师问小明", "妈妈问儿子", "同事问我"};
    private static final String[] VIDEO_TOPICS = {"一分钟学会做红烧肉", "萌宠搞笑合集", "城市夜景延时摄影", "街头篮球高光时刻",
            "手工达人做木船", "深海鱼群纪录片", "极限滑板挑战", "家常凉拌菜", "小猫第一次见雪", "古琴演奏《流水》"};

    private void generate() {
        addChannel(0, "推荐", 0, 0);
        addChannel(12, "财经", 4, 1);
        addChannel(1, "热点", 1, 0);
        addChannel(2, "科技", 2, 0);
        addChannel(21, "视频", 5, 2);
        addChannel(3, "体育", 3, 0);
        addChannel(11, "美女", 6, 1);
        addChannel(31, "段子", 7, 3);
        long newsId = 1000;
        int n = 0;
        for (Channel channel : channels) {
            if (channel.type != 0 && channel.type != 1) {
                continue;
            }
            List<News> list = new ArrayList<>();
            for (int i = 0; i < 28; i++, n++) {
                News news = new News();
                news.id = ++newsId;
                news.channel = channel.id;
                news.time = startTime - (long) i * 37 * 60 * 1000L - random.nextInt(600000);
                if (channel.id == 11) {
                    news.title = SUBJECTS[4][i % 6] + BEAUTY[(i / 6) % BEAUTY.length];
                    news.author = SOURCES[5];
                    news.infoType = i % 3 == 0 ? 2 : (i % 3 == 1 ? 3 : 4);
                    news.saveType = 1;
                } else {
                    String[] subjects = SUBJECTS[channel.id == 0 ? n % SUBJECTS.length
                            : channel.id == 12 ? 5 : (int) channel.id];
                    news.title = subjects[i % subjects.length] + EVENTS[(i + n / 7) % EVENTS.length];
                    news.infoType = 1 + i % 4;
                    news.saveType = i % 5 == 4 ? 2 : 1;
                    news.adv = i % 9 == 6;
                    news.author = news.adv ? "推广" : channel.id == 2 ? SOURCES[1] : channel.id == 3 ? SOURCES[2]
                            : channel.id == 12 ? SOURCES[3] : SOURCES[i % 2 == 0 ? 0 : (i % 3 == 0 ? 6 : 4)];
                }
                news.paragraphs = new String[3 + random.nextInt(3)];
                for (int p = 0; p < news.paragraphs.length; p++) {
                    news.paragraphs[p] = "记者从有关方面获悉，" + news.title + "。" + "据介绍，本次的第" + (p + 1)
                            + "部分内容涉及" + SUBJECTS[(p + i) % SUBJECTS.length][p % 6] + "等方面，相关工作正在有序推进。";
                }
                list.add(news);
                newsById.put(news.id, news);
                allNews.add(news);
            }
            newsByChannel.put(channel.id, list);
        }
        Collections.sort(allNews, (a, b) -> Long.compare(b.time, a.time));
        for (int i = 0; i < JOKES.length * ASKERS.length; i++) {
            Joke joke = new Joke();
            joke.id = 5001 + i;
            String[] qa = JOKES[i % JOKES.length];
            String asker = ASKERS[i / JOKES.length];
            joke.name = asker + "：" + qa[0];
            joke.content = asker + "：“" + qa[0] + "？”答：“" + qa[1] + "”";
            jokes.add(joke);
        }
        for (int i = 0; i < 100; i++) {
            Video video = new Video();
            video.id = 8001 + i;
            video.name = VIDEO_TOPICS[i % VIDEO_TOPICS.length] + (i >= VIDEO_TOPICS.length ? "（第" + (i / VIDEO_TOPICS.length + 1) + "集）" : "");
            videos.add(video);
        }
    }

    private void addChannel(long id, String name, int order, int type) {
        Channel channel = new Channel();
        channel.id = id;
        channel.name = name;
        channel.order = order;
        channel.type = type;
        channels.add(channel);
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", picture(path.substring(5, path.length() - 4)));
                return;
            }
            if (path.startsWith("/media/")) {
                send(exchange, 200, "video/mp4", media());
                return;
            }
            if (path.startsWith("/page/") && path.endsWith(".htm")) {
                String html = page(base, path.substring(6, path.length() - 4));
                send(exchange, html == null ? 404 : 200, "text/html;charset=utf-8", bytes(html == null ? "not found" : html));
                return;
            }
            String json;
            synchronized (lock) {
                json = api(path, params, new String(body, StandardCharsets.UTF_8), base);
            }
            if (json == null) {
                send(exchange, 404, "text/plain;charset=utf-8", bytes("not found"));
            } else {
                send(exchange, 200, "application/json;charset=utf-8", bytes(json));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain;charset=utf-8", bytes(String.valueOf(e)));
        }
    }

    private String api(String path, Map<String, String> p, String body, String base) {
        switch (path) {
            case "/doc/category.htm":
                return categories();
            case "/doc/list.htm": {
                Long category = toLong(p.get("category"));
                Integer page = toInt(p.get("page"));
                if (category == null || page == null) {
                    return envelope(1, 0, null);
                }
                List<News> list = newsByChannel.get(category);
                return newsPage(list == null ? Collections.<News>emptyList() : list, page, base);
            }
            case "/doc/index.htm": {
                Integer page = toInt(p.get("page"));
                return page == null ? envelope(1, 0, null) : newsPage(allNews, page, base);
            }
            case "/doc/recommend.htm":
                return recommend(base);
            case "/doc/search.htm":
                return search(body, toInt(p.get("page")), base);
            case "/doc/detail.htm":
                return detail(toLong(p.get("id")), base);
            case "/doc/joke.htm":
                return jokes(toInt(p.get("page")));
            case "/doc/video.htm":
                return videos(toInt(p.get("page")), base);
            case "/doc/click.htm":
                return click(p);
            case "/doc/error.htm":
                return errorReport(p);
            case "/feedback.htm":
                return feedback(p);
            case "/user/code.htm":
                return verifyCode(p);
            case "/user/register.htm":
                return register(p);
            case "/user/login.htm":
                return login(p);
            case "/user/password.htm":
                return changePassword(p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- news

    private String categories() {
        StringBuilder sb = new StringBuilder("[");
        for (Channel c : channels) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append("{\"id\":").append(c.id).append(",\"name\":").append(quote(c.name))
                    .append(",\"order\":").append(c.order).append(",\"type\":").append(c.type).append('}');
        }
        return envelope(0, 1, sb.append(']').toString());
    }

    private String newsPage(List<News> list, int page, String base) {
        List<News> items = slice(list, page);
        return items.isEmpty() ? envelope(1, 1, null) : envelope(0, 1, newsArray(items, base));
    }

    private String recommend(String base) {
        List<News> ranked = new ArrayList<>();
        for (News news : allNews) {
            if (!news.adv) {
                ranked.add(news);
            }
        }
        // Most read first, then newest (allNews is newest first and the sort is stable).
        Collections.sort(ranked, (a, b) -> Integer.compare(b.clicks, a.clicks));
        return envelope(0, 1, newsArray(ranked.subList(0, Math.min(PAGE_SIZE, ranked.size())), base));
    }

    private String search(String body, Integer page, String base) {
        String keyword = jsonString(body, "keyword");
        if (keyword == null || page == null) {
            return envelope(1, 0, null);
        }
        keyword = keyword.trim().toLowerCase(Locale.ROOT);
        List<News> hits = new ArrayList<>();
        for (News news : allNews) {
            if (!keyword.isEmpty() && (news.title.toLowerCase(Locale.ROOT).contains(keyword)
                    || news.author.toLowerCase(Locale.ROOT).contains(keyword))) {
                hits.add(news);
            }
        }
        if (hits.isEmpty()) {
            return envelope(0, 3, null);
        }
        return newsPage(hits, page, base);
    }

    private String detail(Long id, String base) {
        if (id == null) {
            return envelope(1, 0, null);
        }
        News news = newsById.get(id);
        if (news == null) {
            return envelope(0, 3, null);
        }
        news.clicks++;
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < news.paragraphs.length; i++) {
            html.append("<p>").append(escapeHtml(news.paragraphs[i])).append("</p>");
            if (i < 2) {
                html.append("<p><img src=\"").append(base).append("img/n").append(news.id).append('_').append(i + 1)
                        .append(".png\"/></p>");
            }
        }
        List<News> related = new ArrayList<>();
        for (News other : newsByChannel.get(news.channel)) {
            if (other != news && !other.adv && related.size() < 5) {
                related.add(other);
            }
        }
        return envelope(0, 1, "{\"content\":" + quote(html.toString()) + ",\"recommend\":" + newsArray(related, base) + "}");
    }

    private String newsArray(List<News> list, String base) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        StringBuilder sb = new StringBuilder("[");
        for (News n : list) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append("{\"id\":").append(n.id)
                    .append(",\"title\":").append(quote(n.title))
                    .append(",\"author\":").append(quote(n.author))
                    .append(",\"url\":").append(quote(base + "page/" + n.id + ".htm"))
                    .append(",\"newsTime\":").append(quote(format.format(new Date(n.time))))
                    .append(",\"infoType\":").append(n.infoType)
                    .append(",\"saveType\":").append(n.saveType)
                    .append(",\"isAdv\":").append(n.adv ? 1 : 0);
            int pics = n.infoType == 1 ? 0 : n.infoType == 2 ? 1 : 3;
            for (int i = 1; i <= pics; i++) {
                sb.append(",\"pic").append(i).append("\":").append(quote(base + "img/n" + n.id + "_" + i + ".png"));
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private String page(String base, String idText) {
        Long id = toLong(idText);
        News news;
        synchronized (lock) {
            news = id == null ? null : newsById.get(id);
        }
        if (news == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escapeHtml(news.title)).append("</title></head><body><h2>")
                .append(escapeHtml(news.title)).append("</h2><p>").append(escapeHtml(news.author))
                .append(news.adv ? " · 广告" : "").append("</p>");
        int pictures = news.infoType == 4 ? 3 : 1;
        for (int i = 1; i <= pictures; i++) {
            html.append("<p><img style=\"width:100%\" src=\"").append(base).append("img/n").append(news.id).append('_')
                    .append(i).append(".png\"/></p>");
        }
        for (String paragraph : news.paragraphs) {
            html.append("<p>").append(escapeHtml(paragraph)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private String jokes(Integer page) {
        return paged(jokes, page, (sb, j) -> sb.append("{\"id\":").append(j.id).append(",\"name\":").append(quote(j.name))
                .append(",\"content\":").append(quote(j.content)).append('}'));
    }

    private String videos(Integer page, String base) {
        return paged(videos, page, (sb, v) -> sb.append("{\"id\":").append(v.id).append(",\"name\":").append(quote(v.name))
                .append(",\"pic\":").append(quote(base + "img/v" + v.id + ".png"))
                .append(",\"url\":").append(quote(base + "media/" + v.id + ".mp4")).append('}'));
    }

    /**
     * A page of a list, each item written by the writer: no page number is a wrong request, a page
     * past the end answers rc 0 (nothing more).
     */
    private <T> String paged(List<T> list, Integer page, BiConsumer<StringBuilder, T> writer) {
        if (page == null) {
            return envelope(0, 0, null);
        }
        List<T> items = slice(list, page);
        if (items.isEmpty()) {
            return envelope(0, 1, null);
        }
        StringBuilder sb = new StringBuilder("[");
        for (T item : items) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            writer.accept(sb, item);
        }
        return envelope(1, 1, sb.append(']').toString());
    }

    private static <T> List<T> slice(List<T> list, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    // ---------------------------------------------------------------- reports

    private String click(Map<String, String> p) {
        Long id = toLong(p.get("time"));
        if (id == null) {
            return envelope(1, 0, null);
        }
        News news = newsById.get(id);
        if (news == null) {
            return envelope(0, 3, null);
        }
        news.clicks++;
        return envelope(0, 1, null);
    }

    private String errorReport(Map<String, String> p) {
        Long id = toLong(p.get("newsId"));
        Integer type = toInt(p.get("errorType"));
        if (id == null || type == null) {
            return envelope(1, 0, null);
        }
        if (type < 1 || type > 7) {
            return envelope(0, 2, null);
        }
        if (!newsById.containsKey(id)) {
            return envelope(0, 3, null);
        }
        errorReports.add(new HashMap<>(p));
        return envelope(0, 1, null);
    }

    private String feedback(Map<String, String> p) {
        String content = p.get("content");
        String contact = p.get("contact");
        if (content == null || contact == null) {
            return envelope(1, 0, null);
        }
        if (content.trim().isEmpty() || contact.trim().isEmpty()) {
            return envelope(0, 2, null);
        }
        feedbacks.add(new HashMap<>(p));
        return envelope(0, 1, null);
    }

    // ---------------------------------------------------------------- accounts

    private String verifyCode(Map<String, String> p) {
        String phone = p.get("phone");
        Integer type = toInt(p.get("type"));
        if (phone == null || type == null) {
            return envelope(1, 0, null);
        }
        if (!phone.matches("1\\d{10}") || (type != 1 && type != 2)) {
            return envelope(0, 3, null);
        }
        if (type == 1 && accounts.containsKey(phone)) {
            return envelope(0, 2, null);
        }
        if (type == 2 && !accounts.containsKey(phone)) {
            return envelope(0, 3, null);
        }
        String code = String.format(Locale.ROOT, "%06d", codeRandom.nextInt(1000000));
        verifyCodes.put(phone + "#" + type, code);
        System.out.println("news server: verify code for " + phone + " (type " + type + "): " + code);
        return envelope(0, 1, null);
    }

    private String register(Map<String, String> p) {
        String phone = p.get("phone");
        String code = p.get("code");
        String password = p.get("password");
        if (phone == null || code == null || password == null) {
            return envelope(1, 0, null);
        }
        if (accounts.containsKey(phone)) {
            return envelope(0, 4, null);
        }
        if (!code.equals(verifyCodes.get(phone + "#1"))) {
            return envelope(0, 3, null);
        }
        if (password.length() < 6 || password.length() > 20) {
            return envelope(0, 2, null);
        }
        verifyCodes.remove(phone + "#1");
        accounts.put(phone, hash(phone, password));
        return envelope(0, 1, null);
    }

    private String login(Map<String, String> p) {
        String phone = p.get("phone");
        String password = p.get("password");
        if (phone == null || password == null) {
            return envelope(1, 0, null);
        }
        String stored = accounts.get(phone);
        if (stored == null) {
            return envelope(0, 3, null);
        }
        return envelope(0, stored.equals(hash(phone, password)) ? 1 : 4, null);
    }

    private String changePassword(Map<String, String> p) {
        String phone = p.get("phone");
        String code = p.get("code");
        String password = p.get("password");
        if (phone == null || code == null || password == null) {
            return envelope(1, 0, null);
        }
        if (!accounts.containsKey(phone)) {
            return envelope(0, 3, null);
        }
        if (!code.equals(verifyCodes.get(phone + "#2")) || password.length() < 6 || password.length() > 20) {
            return envelope(0, 2, null);
        }
        verifyCodes.remove(phone + "#2");
        accounts.put(phone, hash(phone, password));
        return envelope(0, 1, null);
    }

    private static String hash(String phone, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes(phone + ":" + password));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- files

    /**
     * A 160x120 PNG, two colour bands picked from the name, so each picture looks different.
     */
    private byte[] picture(String name) {
        synchronized (lock) {
            byte[] png = pictures.get(name);
            if (png == null) {
                png = png(160, 120, name.hashCode());
                pictures.put(name, png);
            }
            return png;
        }
    }

    private static byte[] png(int width, int height, int seed) {
        Random r = new Random(seed);
        int[] top = {64 + r.nextInt(192), 64 + r.nextInt(192), 64 + r.nextInt(192)};
        int[] bottom = {r.nextInt(128), r.nextInt(128), r.nextInt(128)};
        byte[] raw = new byte[height * (1 + width * 3)];
        int k = 0;
        for (int y = 0; y < height; y++) {
            raw[k++] = 0;
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 3; c++) {
                    raw[k++] = (byte) (top[c] + (bottom[c] - top[c]) * y / height);
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /**
     * A small stand-in video file (an MP4 "ftyp" box followed by filler), the same for every id.
     */
    private static byte[] media() {
        byte[] file = new byte[4096];
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, file, 0, ftyp.length);
        return file;
    }

    // ---------------------------------------------------------------- http and json helpers

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return map;
    }

    /**
     * The string value of a key in a flat JSON object, or null.
     */
    private static String jsonString(String json, String key) {
        String needle = "\"" + key + "\"";
        int i = json.indexOf(needle);
        if (i < 0) {
            return null;
        }
        i = json.indexOf(':', i + needle.length());
        while (i >= 0 && ++i < json.length() && Character.isWhitespace(json.charAt(i))) {
            // skip blanks
        }
        if (i < 0 || i >= json.length() || json.charAt(i) != '"') {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (i++; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\' && i + 1 < json.length()) {
                char e = json.charAt(++i);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        if (i + 4 < json.length()) {
                            sb.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16));
                            i += 4;
                        }
                        break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        return null;
    }

    private static String envelope(int rc, int msg, String data) {
        return "{\"rc\":" + rc + ",\"msg\":" + msg + ",\"data\":" + (data == null ? "null" : data) + "}";
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long toLong(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
