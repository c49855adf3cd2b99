// Stand-in for the app's remote servers (draws, live football, experts' tips, the points quiz,
// sign-in, billing, update check, adverts), for tests and the start only.
package com.melvezo.lottery.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answers of the stand-in servers. Every answer is computed
 * from the request, the data in stubs/data (dates as offsets from the day the server starts) and
 * the state kept in memory. S1..S31 are the endpoint ids of the server contract.
 */
final class Answers {

    record Reply(int status, String type, byte[] body) {
    }

    private static final String JSON = "application/json; charset=utf-8";
    private static final String FILES = "http://img.lottery.example/files/";
    private static final String APK_FILES = "http://update.example/files/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Set<String> GOALS = Set.of("GOAL", "PENALTY", "HEAD");
    private static final Pattern LOOSE_UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{1,4})(?=[\\\\\"])");
    private static final Pattern BET = Pattern.compile("01\\^([0-9,]+)\\|([0-9,]+)");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Path files;
    private final JsonObject lottery;
    private final JsonObject football;
    private final JsonObject app;
    private final LocalDateTime started = LocalDateTime.now();
    private final LocalDate base = started.toLocalDate();
    private final Map<String, Match> matches = new LinkedHashMap<>();
    private final Map<String, List<Draw>> draws = new HashMap<>();
    private final List<Bet> bets = new ArrayList<>();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Instant> recentBets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String lastOrder;
    private int sequence;

    Answers(Path data, Path files) throws IOException {
        this.files = files;
        lottery = read(data.resolve("lottery.json"));
        football = read(data.resolve("football.json"));
        app = read(data.resolve("app.json"));
        for (JsonElement e : football.getAsJsonArray("matches")) {
            Match m = new Match(e.getAsJsonObject());
            matches.put(m.id, m);
        }
        List<Match> byStart = new ArrayList<>(matches.values());
        byStart.sort(Comparator.comparing((Match m) -> m.start).thenComparing(m -> m.id));
        Map<LocalDate, Integer> perDay = new HashMap<>();
        for (Match m : byStart) {
            int n = perDay.merge(m.start.toLocalDate(), 1, Integer::sum);
            m.matchNo = "周" + "一二三四五六日".charAt(m.start.getDayOfWeek().getValue() - 1) + String.format("%03d", n);
        }
        for (JsonElement e : football.getAsJsonArray("quizBets")) {
            JsonArray b = e.getAsJsonArray();
            Match m = matches.get(b.get(1).getAsString());
            bets.add(new Bet("H" + bets.size(), b.get(0).getAsString(), null, m.id, b.get(2).getAsInt(),
                    b.get(3).getAsInt(), m.start.minusHours(2)));
        }
        for (String id : List.of("11", "13", "4")) {
            draws.put(id, schedule(id, lottery.getAsJsonObject(id)));
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    synchronized Reply handle(String path, Map<String, String> p) {
        if (path.startsWith("/files/")) {
            return file(path.substring("/files/".length()));
        }
        Object answer = switch (path) {
            case "/index.php/api/Index/index" -> token(p);
            case "/index.php/api/Index/getpaystatus" -> payStatus(p);
            case "/index.php/api/Index" -> byClass(p);
            case "/html5/kjinfoByIssue.shtml" -> footballResults(data(p));
            case "/gjuser/login/0/servantLogin.shtml" -> login(data(p));
            case "/gjuser/reg/0/regTv.shtml" -> register(data(p));
            case "/html5/passport/sendCheckCode.shtml" -> sendCode(data(p));
            case "/gjuser/bindphoneno/0/validateCodeOfBindMebile.shtml" -> bindPhone(data(p));
            case "/caibisai/jinCaiLists.shtml" -> myBets(data(p));
            case "/gjdigit/user/buyaward!index.shtml" -> myTickets(data(p));
            case "/app/shop/orderProgress" -> orderProgress(p);
            case "/gjdigit/partner/api/subscribeorder.shtml" -> orderDetail(data(p));
            case "/app/jsbf/collect" -> collect(data(p));
            case "/caibisai/countScoreOrder.shtml" -> quizMasters(data(p));
            case "/caibisai/matchList.shtml" -> quizMatches(data(p));
            case "/caibisai/gobuy.shtml" -> placeBet(data(p));
            case "/h5client!trendChart.shtml" -> trendChart(data(p));
            case "/html5/todayIssue.shtml" -> drawResult(data(p));
            case "/gjdigit/lotteryissue!getCurrentLottery.shtml" -> currentIssue(data(p));
            case "/app/jsbf/mlist" -> matchList(data(p));
            case "/app/jsbf/skill" -> events(data(p));
            case "/app/jsbf/message" -> commentary(data(p));
            case "/app/jsbf/line" -> lineup(data(p));
            case "/app/jsbf/technic" -> statistics(data(p));
            case "/app/part2/expert/charge" -> experts(data(p));
            default -> null;
        };
        if (answer == null) {
            return new Reply(404, JSON, "{\"status\":0,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, JSON, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- request decoding ----

    /**
     * The {@code data} field as JSON: in text that opens with a backslash-quote (S5, S23, S24)
     * literal backslash-quotes become quotes, and the login's backslash-u escapes with 1 to 4 hex
     * digits (no zero padding) become their chars.
     */
    static JsonObject data(Map<String, String> p) {
        String raw = p.get("data");
        if (raw == null) {
            return new JsonObject();
        }
        if (raw.startsWith("{\\\"")) {
            raw = raw.replace("\\\"", "\"");
        }
        Matcher m = LOOSE_UNICODE.matcher(raw);
        StringBuilder text = new StringBuilder();
        while (m.find()) {
            String c = String.valueOf((char) Integer.parseInt(m.group(1), 16));
            m.appendReplacement(text, Matcher.quoteReplacement(c.equals("\"") || c.equals("\\") ? "\\" + c : c));
        }
        m.appendTail(text);
        try {
            JsonReader reader = new JsonReader(new StringReader(text.toString()));
            reader.setLenient(true);
            JsonElement e = JsonParser.parseReader(reader);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Decodes %XX escapes (UTF-8) and leaves everything else, '+' included, as it is. */
    static String percentDecode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static LocalDate day(String s) {
        try {
            return LocalDate.parse(s == null ? "" : s.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean signed(Map<String, String> p) {
        return p.getOrDefault("key", "").matches("[0-9a-fA-F]{32}");
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDateTime now() {
        return LocalDateTime.now();
    }

    private Reply file(String name) {
        Path file = files.resolve(name);
        if (!Files.isRegularFile(file)) {
            return new Reply(404, JSON, "{\"status\":0,\"msg\":\"no such file\"}".getBytes(StandardCharsets.UTF_8));
        }
        try {
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            return new Reply(200, type, Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- S1-S3, S5: token, advert, activation, update ----

    private Object token(Map<String, String> p) {
        if (!"itfstime".equals(p.get("function"))) {
            return obj("status", 0, "msg", "unknown function", "data", null);
        }
        return obj("status", 1, "msg", "", "data", obj("token", String.valueOf(Instant.now().getEpochSecond())));
    }

    private Object byClass(Map<String, String> p) {
        if (!signed(p)) {
            return obj("status", 0, "msg", "签名错误", "data", null);
        }
        return switch (p.getOrDefault("class", "") + "." + p.getOrDefault("function", "")) {
            case "Adv.checkAdv" -> advert(data(p));
            case "Active.addfrom" -> activate(data(p));
            case "Apk.checkApkUpate" -> update(data(p));
            case "Paymoney.getpayinfo" -> ticketOrder(data(p));
            case "Paymoney.expertsrec" -> expertOrder(data(p));
            default -> obj("status", 0, "msg", "unknown class or function", "data", null);
        };
    }

    /** S2: the advert valid on advtime. */
    private Object advert(JsonObject d) {
        LocalDate date = day(str(d, "advtime"));
        for (JsonElement e : app.getAsJsonArray("adverts")) {
            JsonObject ad = e.getAsJsonObject();
            if (date != null && !date.isBefore(base.plusDays(ad.get("from").getAsInt()))
                    && !date.isAfter(base.plusDays(ad.get("to").getAsInt()))) {
                return obj("status", 1, "msg", "", "data",
                        obj("advimg", str(ad, "name"), "advimgdownloadurl", FILES + str(ad, "file")));
            }
        }
        return obj("status", 0, "msg", "暂无广告", "data", null);
    }

    /** S3: the activation; repeating it does no harm. */
    private Object activate(JsonObject d) {
        return obj("status", 1, "msg", "", "data", List.of());
    }

    /** S5: status 1 with the newest version when the caller's versionnumber is older, else -1. */
    private Object update(JsonObject d) {
        for (JsonElement e : app.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "packagename").equals(str(d, "packagename"))) {
                continue;
            }
            if (num(str(d, "versionnumber"), 0) >= num(str(a, "versionnumber"), 0)) {
                return obj("status", -1, "msg", "当前已是最新版本", "data", null);
            }
            String file = str(a, "file");
            byte[] apk;
            try {
                apk = Files.readAllBytes(files.resolve(file));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            return obj("status", 1, "msg", "", "data", obj("versionname", str(a, "versionname"), "info", str(a, "info"),
                    "apkdownloadurl", APK_FILES + file, "versionnumber", str(a, "versionnumber"),
                    "packagename", str(a, "packagename"), "filename", file, "filemd5", md5(apk),
                    "apksize", String.valueOf(apk.length), "apkname", file));
        }
        return obj("status", 0, "msg", "未知应用", "data", null);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- S8-S11: sign-in ----

    private static final class User {
        String id;
        String name;
        String password;
        String mobile = "";
        int score;
        String balance;
    }

    private Map<String, Object> userInfo(User u, String userKey, String message) {
        return obj("statusCode", "0", "errorMsg", message, "userId", u.id, "userKey", userKey, "userName", u.name,
                "userMobile", u.mobile, "userScore", String.valueOf(u.score), "userBalance", u.balance);
    }

    private static Map<String, Object> refused(String message) {
        return obj("statusCode", "1", "errorMsg", message);
    }

    private String newSession(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u.id);
        return key;
    }

    private User session(String userKey, String userId) {
        String id = userKey == null ? null : sessions.get(userKey);
        return id != null && id.equals(userId) ? usersById.get(id) : null;
    }

    /** S8: compares the 16-hex short MD5 with the stored one. */
    private Object login(JsonObject d) {
        User u = users.get(String.valueOf(str(d, "username")));
        String password = str(d, "changedPassword");
        if (u == null || password == null || !u.password.equalsIgnoreCase(password)) {
            return refused("用户名或密码错误");
        }
        return userInfo(u, newSession(u), "登录成功");
    }

    /** S9: a new user (username = phone) with the starting points; answers a login. */
    private Object register(JsonObject d) {
        String phone = str(d, "username");
        String password = str(d, "password");
        if (phone == null || !phone.matches("1[34578]\\d{9}")) {
            return refused("您输入的手机号码格式不正确");
        }
        if (password == null || !password.matches("[0-9a-fA-F]{16}")) {
            return refused("密码格式不正确");
        }
        if (users.containsKey(phone)) {
            return refused("该手机号已注册");
        }
        User u = new User();
        u.id = String.valueOf(1001 + users.size());
        u.name = phone;
        u.password = password.toLowerCase();
        JsonObject start = app.getAsJsonObject("newUser");
        u.score = num(str(start, "userScore"), 0);
        u.balance = str(start, "userBalance");
        users.put(u.name, u);
        usersById.put(u.id, u);
        return userInfo(u, newSession(u), "注册成功");
    }

    /** S10: a random code for (userKey, mobile); it is not in the answer. */
    private Object sendCode(JsonObject d) {
        String userKey = str(d, "userKey");
        String mobile = str(d, "mobileNo");
        if (userKey == null || !sessions.containsKey(userKey)) {
            return refused("登录已失效，请重新登录");
        }
        if (!"3".equals(str(d, "type")) || mobile == null || !mobile.matches("1[34578]\\d{9}")) {
            return refused("手机号码或类型不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(userKey + "|" + mobile, code);
        lastCodes.put(mobile, code);
        return obj("statusCode", "0", "errorMsg", "验证码已发送");
    }

    /** S11: the right code binds the mobile, and later logins return it. */
    private Object bindPhone(JsonObject d) {
        String userKey = str(d, "userKey");
        String mobile = str(d, "mobileNo");
        User u = session(userKey, str(d, "userId"));
        if (u == null) {
            return refused("登录已失效，请重新登录");
        }
        String code = pendingCodes.get(userKey + "|" + mobile);
        if (code == null || !code.equals(str(d, "indentifyingCode")) || !"3".equals(str(d, "type"))) {
            return refused("验证码错误");
        }
        pendingCodes.remove(userKey + "|" + mobile);
        u.mobile = mobile;
        return userInfo(u, userKey, "绑定成功");
    }

    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    // ---- football: S4, S16, S26-S30 ----

    private final class Match {
        final String id;
        final JsonObject src;
        final String status;
        final LocalDateTime start;
        final List<String[]> events = new ArrayList<>();
        String matchNo;

        Match(JsonObject src) {
            this.src = src;
            id = str(src, "id");
            status = str(src, "status");
            LocalDate date = base.plusDays(src.get("day").getAsInt());
            if (src.has("time")) {
                start = date.atTime(LocalTime.parse(str(src, "time")));
            } else {
                LocalDateTime t = started.minusMinutes(src.get("ago").getAsInt()).truncatedTo(ChronoUnit.MINUTES);
                start = t.isBefore(date.atStartOfDay()) ? date.atStartOfDay()
                        : t.isAfter(date.atTime(23, 59)) ? date.atTime(23, 59) : t;
            }
            for (JsonElement e : src.getAsJsonArray("events")) {
                JsonArray a = e.getAsJsonArray();
                events.add(new String[] {a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(),
                    a.get(3).getAsString()});
            }
            events.sort(Comparator.comparingInt(a -> Integer.parseInt(a[0])));
        }

        boolean finished() {
            return "100".equals(status);
        }

        JsonObject team(boolean home) {
            return football.getAsJsonObject("teams").getAsJsonObject(str(src, home ? "home" : "away"));
        }

        String teamName(boolean home) {
            return str(team(home), "name");
        }

        String logo(boolean home) {
            return FILES + "logo/" + str(src, home ? "home" : "away") + ".png";
        }

        JsonObject league() {
            return football.getAsJsonObject("leagues").getAsJsonObject(str(src, "league"));
        }

        /** Goals up to and including that minute, home first. */
        int[] score(int minute) {
            int[] s = new int[2];
            for (String[] e : events) {
                if (GOALS.contains(e[2]) && Integer.parseInt(e[0]) <= minute) {
                    s["1".equals(e[1]) ? 0 : 1]++;
                }
            }
            return s;
        }

        String scoreText(int minute) {
            if ("0".equals(status)) {
                return "";
            }
            int[] s = score(minute);
            return s[0] + ":" + s[1];
        }

        String cards(String team, boolean red) {
            int n = 0;
            for (String[] e : events) {
                if (team.equals(e[1]) && (red ? e[2].equals("RED") || e[2].equals("YELLOWRED") : e[2].equals("YELLOW"))) {
                    n++;
                }
            }
            return String.valueOf(n);
        }

        String player(String team, String shirt) {
            JsonObject t = team("1".equals(team));
            for (String list : new String[] {"starters", "subs"}) {
                for (JsonElement e : t.getAsJsonArray(list)) {
                    if (e.getAsJsonArray().get(0).getAsString().equals(shirt)) {
                        return e.getAsJsonArray().get(2).getAsString();
                    }
                }
            }
            return "";
        }
    }

    private static Map<String, Object> odds(JsonObject o) {
        return obj("eq", str(o, "eq"), "win", str(o, "win"), "lose", str(o, "lose"), "date", null);
    }

    /** The live-score match object shared by S16 and S26. */
    private Map<String, Object> matchJson(Match m) {
        JsonObject league = m.league();
        return obj("id", m.id, "tName", str(league, "name"), "tColor", str(league, "color"), "tId", str(league, "id"),
                "tLevel", str(league, "level"), "homeTeam", m.teamName(true), "awayTeam", m.teamName(false),
                "hLogo", m.logo(true), "aLogo", m.logo(false), "startTime", m.start.format(MINUTE), "status", m.status,
                "halfScore", m.scoreText(45), "allScore", m.scoreText(999),
                "hRed", m.cards("1", true), "hYellow", m.cards("1", false),
                "aRed", m.cards("2", true), "aYellow", m.cards("2", false),
                "handicap", str(m.src, "handicap"), "asiaVo", odds(m.src.getAsJsonObject("asia")),
                "eroupVo", odds(m.src.getAsJsonObject("eroup")), "matchTime", "", "scoreStat", "", "tvLive", "",
                "br", null, "rq", null, "matchNo", m.matchNo, "matchNoSort", null);
    }

    private List<Match> matchesOn(LocalDate date) {
        List<Match> list = new ArrayList<>();
        for (Match m : matches.values()) {
            if (m.start.toLocalDate().equals(date)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Match m) -> m.start).thenComparing(m -> m.id));
        return list;
    }

    private static Map<String, Object> scores(Object data) {
        return obj("status", "200", "statusMsg", "", "data", data);
    }

    /** S26: the matches of that date, in kick-off order. */
    private Object matchList(JsonObject d) {
        List<Object> list = new ArrayList<>();
        LocalDate date = day(str(d, "date"));
        if (date != null) {
            matchesOn(date).forEach(m -> list.add(matchJson(m)));
        }
        return scores(list);
    }

    /** S16: current data for each id sent, in the order sent; unknown ids keep their place. */
    private Object collect(JsonObject d) {
        List<Object> list = new ArrayList<>();
        JsonElement ids = d.get("data");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                JsonObject wanted = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                Match m = matches.get(String.valueOf(str(wanted, "id")));
                list.add(m != null ? matchJson(m) : obj("id", str(wanted, "id"), "startTime", str(wanted, "startTime"),
                        "tName", "", "homeTeam", "", "awayTeam", "", "status", "0", "halfScore", "", "allScore", "",
                        "hRed", "0", "hYellow", "0", "aRed", "0", "aYellow", "0"));
            }
        }
        return scores(list);
    }

    /** S27: the match's events in time order. */
    private Object events(JsonObject d) {
        List<Object> list = new ArrayList<>();
        Match m = matches.get(String.valueOf(str(d, "matchId")));
        if (m != null) {
            for (String[] e : m.events) {
                list.add(obj("team", e[1], "event", e[2], "time", e[0], "player", m.player(e[1], e[3])));
            }
        }
        return scores(list);
    }

    /** S28: kick-off, events, half and full time and the data's own lines, newest first. */
    private Object commentary(JsonObject d) {
        Match m = matches.get(String.valueOf(str(d, "matchId")));
        List<String[]> lines = new ArrayList<>();
        if (m != null && !"0".equals(m.status)) {
            lines.add(new String[] {"0", "比赛开始，" + m.teamName(true) + "对阵" + m.teamName(false) + "。"});
            int[] s = new int[2];
            for (String[] e : m.events) {
                String team = m.teamName("1".equals(e[1]));
                String player = m.player(e[1], e[3]);
                if (GOALS.contains(e[2])) {
                    s["1".equals(e[1]) ? 0 : 1]++;
                }
                String text = switch (e[2]) {
                    case "GOAL" -> "进球！" + team + player + "破门得分，比分" + s[0] + ":" + s[1] + "。";
                    case "PENALTY" -> "点球命中！" + team + player + "一蹴而就，比分" + s[0] + ":" + s[1] + "。";
                    case "HEAD" -> "头球破门！" + team + player + "力压防守球员，比分" + s[0] + ":" + s[1] + "。";
                    case "YELLOW" -> team + player + "犯规，吃到一张黄牌。";
                    default -> team + player + "被红牌罚下。";
                };
                lines.add(new String[] {e[0], text});
            }
            if (!"6".equals(m.status)) {
                lines.add(new String[] {"45", "上半场结束，比分" + m.scoreText(45) + "。"});
            }
            if (m.finished()) {
                lines.add(new String[] {"90", "全场比赛结束，最终比分" + m.scoreText(999) + "。"});
            }
            if (m.src.has("texts")) {
                for (JsonElement e : m.src.getAsJsonArray("texts")) {
                    lines.add(new String[] {e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()});
                }
            }
        }
        lines.sort(Comparator.comparingInt((String[] l) -> Integer.parseInt(l[0])).reversed());
        List<Object> list = new ArrayList<>();
        for (String[] l : lines) {
            list.add(obj("time", l[0], "content_zh", l[1], "content_zht", null, "content_en", null));
        }
        return scores(list);
    }

    /** S29: both teams' squads, starters (type 0) then substitutes (type 1). */
    private Object lineup(JsonObject d) {
        List<Object> list = new ArrayList<>();
        Match m = matches.get(String.valueOf(str(d, "matchId")));
        if (m != null) {
            for (String team : new String[] {"1", "2"}) {
                String key = str(m.src, "1".equals(team) ? "home" : "away");
                for (String part : new String[] {"starters", "subs"}) {
                    for (JsonElement e : m.team("1".equals(team)).getAsJsonArray(part)) {
                        JsonArray pl = e.getAsJsonArray();
                        list.add(obj("playerName", pl.get(2).getAsString(), "shirtNumber", pl.get(0).getAsString(),
                                "team", team, "teamPos", pl.get(1).getAsString(), "type", part.equals("subs") ? "1" : "0",
                                "currPos", "", "playerOid", key + "-" + pl.get(0).getAsString()));
                    }
                }
            }
        }
        return scores(list);
    }

    /** S30: ball control first, then the other counts; zeros before kick-off. */
    private Object statistics(JsonObject d) {
        Match m = matches.get(String.valueOf(str(d, "matchId")));
        JsonObject stats = m == null ? null : m.src.getAsJsonObject("stats");
        List<Object> list = new ArrayList<>();
        for (String event : new String[] {"1", "2", "3", "4", "5", "6", "9"}) {
            String[] zero = event.equals("1") ? new String[] {"50", "50"} : event.equals("5") ? new String[] {"0:0", "0:0"}
                    : new String[] {"0", "0"};
            JsonArray v = stats == null ? null : stats.getAsJsonArray(event);
            list.add(obj("event", event, "home", v == null ? zero[0] : v.get(0).getAsString(),
                    "away", v == null ? zero[1] : v.get(1).getAsString()));
        }
        return scores(list);
    }

    /** S4: finished matches, newest first (football results lottery 1). */
    private Object footballResults(JsonObject d) {
        List<Object> list = new ArrayList<>();
        if (!"1".equals(str(d, "lotteryId"))) {
            return obj("lotterytime", now().format(SECOND), "statusCode", "1", "issueList", "", "matchList", list);
        }
        List<Match> done = new ArrayList<>();
        for (Match m : matches.values()) {
            if (m.finished()) {
                done.add(m);
            }
        }
        done.sort(Comparator.comparing((Match m) -> m.start).reversed());
        for (Match m : done) {
            list.add(obj("issueno", m.matchNo, "playtime", String.valueOf(millis(m.start)), "hometeamname", m.teamName(true),
                    "awayteamname", m.teamName(false), "totalscore", m.scoreText(999), "halfscore", m.scoreText(45),
                    "lotterytype", "竞彩足球", "lotteryid", "1"));
        }
        String latest = done.isEmpty() ? "" : done.get(0).start.format(DAY);
        return obj("lotterytime", now().format(SECOND), "statusCode", "0", "issueList", latest, "matchList", list);
    }

    // ---- S31, S24: experts' tips ----

    /** 3 home wins, 1 draw, 0 home loses; with the handicap for gameType 2. */
    private static String outcome(int[] score, double handicap) {
        double diff = score[0] + handicap - score[1];
        return diff > 0 ? "3" : diff == 0 ? "1" : "0";
    }

    /** Open tips (row 0) in data order, then settled ones newest first. */
    private List<Map<String, Object>> expertEntries(int dayNum) {
        List<JsonObject> tips = new ArrayList<>();
        football.getAsJsonArray("experts").forEach(e -> tips.add(e.getAsJsonObject()));
        tips.sort((a, b) -> {
            Match x = matches.get(str(a, "match"));
            Match y = matches.get(str(b, "match"));
            return x.finished() != y.finished() ? Boolean.compare(x.finished(), y.finished())
                    : x.finished() ? y.start.compareTo(x.start) : 0;
        });
        List<Map<String, Object>> entries = new ArrayList<>();
        for (JsonObject x : tips) {
            Match m = matches.get(str(x, "match"));
            if (m.start.toLocalDate().isBefore(base.minusDays(dayNum))) {
                continue;
            }
            boolean handicapped = "2".equals(str(x, "gameType"));
            double handicap = handicapped ? Double.parseDouble(str(m.src, "handicap")) : 0;
            String outcome = m.finished() ? outcome(m.score(999), handicap) : "";
            JsonObject eroup = m.src.getAsJsonObject("eroup");
            JsonArray rq = x.getAsJsonArray("rqSp");
            Map<String, Object> entry = obj("matchId", m.id, "id", str(x, "id"), "homeTeam", m.teamName(true),
                    "awayTeam", m.teamName(false), "hLogo", m.logo(true), "aLogo", m.logo(false), "matchNo", m.matchNo,
                    "playTime", m.start.format(SHORT), "deadLine", m.start.minusMinutes(10).format(SHORT),
                    "leagueName", str(m.league(), "name"), "leagueColor", str(m.league(), "color"),
                    "spf_3_sp", str(eroup, "win"), "spf_1_sp", str(eroup, "eq"), "spf_0_sp", str(eroup, "lose"),
                    "rqSpf_3_sp", rq.get(0).getAsString(), "rqSpf_1_sp", rq.get(1).getAsString(),
                    "rqSpf_0_sp", rq.get(2).getAsString(),
                    "halfScore", m.scoreText(45), "totalScore", m.scoreText(999), "handicap", str(m.src, "handicap"),
                    "status", m.status, "createTime", m.start.minusHours(6).format(MINUTE),
                    "updateTime", (m.finished() ? m.start.plusHours(2) : m.start.minusHours(6)).format(MINUTE),
                    "matchResult", outcome, "gameType", str(x, "gameType"), "result", str(x, "result"),
                    "resultStatus", m.finished() ? (outcome.equals(str(x, "result")) ? "1" : "2") : null,
                    "money", x.get("money").getAsInt(), "isDisplay", "1");
            entries.add(entry);
        }
        return entries;
    }

    /** S31: tips with their results and the expert's record. */
    private Object experts(JsonObject d) {
        List<Map<String, Object>> entries = expertEntries(num(str(d, "dayNum"), 1000));
        int settled = 0;
        int won = 0;
        int streak = 0;
        boolean streaking = true;
        for (Map<String, Object> e : entries) {
            if (e.get("resultStatus") != null) {
                settled++;
                boolean hit = "1".equals(e.get("resultStatus"));
                won += hit ? 1 : 0;
                streaking &= hit;
                streak += streaking ? 1 : 0;
            }
        }
        return obj("status", "200", "statusMsg", "0", "data", obj(
                "countMap", obj("winNum", won, "recommNum", settled, "continueWinNum", streak), "expertMatchVo", entries));
    }

    /** S24: a pending purchase of one of row 0's open tips. */
    private Object expertOrder(JsonObject d) {
        User u = usersById.get(String.valueOf(str(d, "userid")));
        List<Map<String, Object>> entries = expertEntries(1000);
        Map<String, Object> tip = null;
        for (int i = 0; i < Math.min(2, entries.size()); i++) {
            if (entries.get(i).get("id").equals(str(d, "lotteryid")) && !"100".equals(entries.get(i).get("status"))) {
                tip = entries.get(i);
            }
        }
        String error = u == null ? "用户不存在"
                : tip == null ? "该推荐不可购买"
                : !String.valueOf(tip.get("money")).equals(str(d, "amount")) ? "金额错误"
                : !String.valueOf(tip.get("result")).equals(str(d, "reccontent")) ? "推荐内容错误" : null;
        if (error != null) {
            return obj("status", 0, "msg", error, "data", null);
        }
        return payQr(newOrder("expert", u.id, (Integer) tip.get("money")));
    }

    // ---- S17-S19, S12: the points quiz ----

    /** A quiz bet: user is the username, userId null for the data's past bets; cg 3 home wins, 0 home loses. */
    private record Bet(String id, String user, String userId, String matchId, int cg, int money, LocalDateTime created) {
    }

    /** 0 open, 1 home won against the quiz handicap, 2 home lost. */
    private static int quizResult(Match m) {
        if (!m.finished()) {
            return 0;
        }
        return outcome(m.score(999), Double.parseDouble(str(m.src.getAsJsonObject("quiz"), "wl"))).equals("3") ? 1 : 2;
    }

    /** Points won: "----" while open, else the stake times the odds of a right pick, or "0". */
    private String award(Bet b) {
        Match m = matches.get(b.matchId());
        int result = quizResult(m);
        if (result == 0) {
            return "----";
        }
        if ((b.cg() == 3) != (result == 1)) {
            return "0";
        }
        JsonArray sp = m.src.getAsJsonObject("quiz").getAsJsonArray("sp");
        return String.valueOf(Math.round(b.money() * sp.get(b.cg() == 3 ? 0 : 1).getAsDouble()));
    }

    /** S17: the top users by points won in the last days, most first. */
    private Object quizMasters(JsonObject d) {
        LocalDate from = base.minusDays(num(str(d, "days"), 10));
        Map<String, Integer> won = new TreeMap<>();
        for (Bet b : bets) {
            LocalDate date = matches.get(b.matchId()).start.toLocalDate();
            int points = num(award(b), 0);
            if (points > 0 && !date.isBefore(from) && !date.isAfter(base)) {
                won.merge(b.user(), points, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> top = new ArrayList<>(won.entrySet());
        top.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : top.subList(0, Math.min(top.size(), num(str(d, "nums"), 10)))) {
            list.add(obj("username", e.getKey(), "awardmoney", String.valueOf(e.getValue())));
        }
        return obj("code", "0", "msg", "", "data", list);
    }

    /** S18: the quiz matches of that date, with their state and the share of each pick. */
    private Object quizMatches(JsonObject d) {
        List<Object> list = new ArrayList<>();
        LocalDate date = day(str(d, "startTime"));
        for (Match m : date == null ? List.<Match>of() : matchesOn(date)) {
            JsonObject quiz = m.src.getAsJsonObject("quiz");
            if (quiz == null) {
                continue;
            }
            int home = 0;
            int total = 0;
            for (Bet b : bets) {
                if (b.matchId().equals(m.id)) {
                    total++;
                    home += b.cg() == 3 ? 1 : 0;
                }
            }
            int homeShare = total == 0 ? 0 : Math.round(100f * home / total);
            list.add(obj("issueno", m.start.format(DateTimeFormatter.BASIC_ISO_DATE), "matchno", m.id,
                    "hometeamname", m.teamName(true), "awayteamname", m.teamName(false), "wlhandicap", str(quiz, "wl"),
                    "hometeamsp", quiz.getAsJsonArray("sp").get(0).getAsString(),
                    "awayteamsp", quiz.getAsJsonArray("sp").get(1).getAsString(),
                    "hometeamChoice", String.valueOf(homeShare),
                    "awayteamChoice", String.valueOf(total == 0 ? 0 : 100 - homeShare),
                    "multiendtime", m.start.minusMinutes(10).format(MINUTE), "totalScore", m.finished() ? m.scoreText(999) : "",
                    "cg", quizResult(m), "totalChoice", total, "leaguename", str(m.league(), "name"),
                    "playTime", m.start.format(MINUTE), "betliveid", m.id));
        }
        return obj("code", "0", "msg", "", "data", list);
    }

    private static Map<String, Object> result(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** S19: checks the bet, takes the points and stores it; the same bet again within 10 s is a retry. */
    private Object placeBet(JsonObject d) {
        User u = session(str(d, "userKey"), str(d, "userId"));
        if (u == null) {
            return result("1", "登录已过期，请重新登录");
        }
        String retryKey = String.join("|", u.id, str(d, "issueno"), str(d, "matchno"), str(d, "cg"), str(d, "ordmoney"));
        Instant previous = recentBets.get(retryKey);
        if (previous != null && Instant.now().isBefore(previous.plusSeconds(10))) {
            return result("1111", "竞猜成功");
        }
        Match m = matches.get(String.valueOf(str(d, "matchno")));
        if (m == null || !m.src.has("quiz") || !m.start.format(DateTimeFormatter.BASIC_ISO_DATE).equals(str(d, "issueno"))) {
            return result("2", "比赛不存在");
        }
        if (quizResult(m) != 0 || !now().isBefore(m.start.minusMinutes(10))) {
            return result("3", "本场竞猜已截止");
        }
        int cg = num(str(d, "cg"), -1);
        if (cg != 3 && cg != 0) {
            return result("4", "竞猜选项错误");
        }
        int money = num(str(d, "ordmoney"), 0);
        if (money != 100 && money != 200 && money != 500) {
            return result("5", "投注积分只能是100、200或500");
        }
        if (money > u.score) {
            return result("6", "积分不足");
        }
        u.score -= money;
        bets.add(new Bet("Q" + (++sequence), u.name, u.id, m.id, cg, money, now()));
        recentBets.put(retryKey, Instant.now());
        return result("1111", "竞猜成功");
    }

    /** S12: the user's bets since startTime, newest first, 8 per page. */
    private Object myBets(JsonObject d) {
        User u = session(str(d, "userKey"), str(d, "userId"));
        List<Bet> mine = new ArrayList<>();
        LocalDate since = day(str(d, "startTime"));
        for (Bet b : bets) {
            if (u != null && u.id.equals(b.userId()) && (since == null || !b.created().toLocalDate().isBefore(since))) {
                mine.add(0, b);
            }
        }
        int size = Math.max(1, num(str(d, "pageSize"), 8));
        int page = Math.max(1, num(str(d, "page"), 1));
        int pages = (mine.size() + size - 1) / size;
        int ordered = 0;
        int awarded = 0;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < mine.size(); i++) {
            Bet b = mine.get(i);
            String award = award(b);
            ordered += b.money();
            awarded += num(award, 0);
            if (i >= (page - 1) * size && i < page * size) {
                Match m = matches.get(b.matchId());
                int result = quizResult(m);
                list.add(obj("lotteryid", 94, "userid", b.userId(), "content", String.valueOf(b.cg()), "ordno", b.id(),
                        "createtime", String.valueOf(millis(b.created())),
                        "wlhandicap", str(m.src.getAsJsonObject("quiz"), "wl"),
                        "leaguename", str(m.league(), "name"), "choosematch", m.teamName(true) + "VS" + m.teamName(false),
                        "hometeamname", m.teamName(true), "awayteamname", m.teamName(false), "ordmoney", b.money(),
                        "awardmoney", award, "cresult", result == 0 ? "待开奖" : num(award, 0) > 0 ? "猜中" : "未猜中",
                        "buyStr", b.cg() == 3 ? "主胜" : "主负", "totalScore", m.finished() ? m.scoreText(999) : ""));
            }
        }
        return obj("code", u == null ? "1" : "0", "msg", u == null ? "登录已过期，请重新登录" : "", "val", "", "oldcode", "",
                "oldmsg", "", "msgtype", "", "object", null, "list", null, "data", obj("currentPageNo", String.valueOf(page),
                        "totalPageCount", String.valueOf(pages), "sumOrderMoney", ordered,
                        "sumAwardMoney", String.valueOf(awarded),
                        "totalCount", String.valueOf(mine.size()), "pageSize", String.valueOf(size), "list", list));
    }

    // ---- draws: S20-S22 ----

    private static final class Draw {
        String issue;
        LocalDateTime time;
        LocalDateTime salesEnd;
        JsonObject data;

        String[] numbers() {
            return data.get("n").getAsString().split(",");
        }
    }

    /**
     * Draw days up to 14 days after the start: data draws[0] is the newest at start, draws[1] the
     * one before and so on back to the list's end; draws after the start take the list from its end.
     */
    private List<Draw> schedule(String id, JsonObject lot) {
        Set<Integer> weekdays = new HashSet<>();
        lot.getAsJsonArray("weekdays").forEach(e -> weekdays.add(e.getAsInt()));
        LocalTime drawTime = LocalTime.parse(str(lot, "drawTime"));
        LocalTime salesEnd = LocalTime.parse(str(lot, "salesEnd"));
        List<Draw> list = new ArrayList<>();
        int newestAtStart = -1;
        for (LocalDate d = base.minusDays(120); !d.isAfter(base.plusDays(14)); d = d.plusDays(1)) {
            if (!weekdays.contains(d.getDayOfWeek().getValue())) {
                continue;
            }
            Draw draw = new Draw();
            draw.time = d.atTime(drawTime);
            draw.salesEnd = d.atTime(salesEnd);
            if (id.equals("4")) {
                draw.issue = String.format("%02d%03d", d.getYear() % 100, d.getDayOfYear());
            } else {
                int n = 0;
                for (LocalDate x = d.withDayOfYear(1); !x.isAfter(d); x = x.plusDays(1)) {
                    n += weekdays.contains(x.getDayOfWeek().getValue()) ? 1 : 0;
                }
                draw.issue = d.getYear() + String.format("%03d", n);
            }
            if (!draw.time.isAfter(started)) {
                newestAtStart = list.size();
            }
            list.add(draw);
        }
        JsonArray data = lot.getAsJsonArray("draws");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).data = data.get(Math.floorMod(newestAtStart - i, data.size())).getAsJsonObject();
        }
        return list.subList(Math.max(0, newestAtStart - data.size() + 1), list.size());
    }

    /** Draws already made, oldest first. */
    private List<Draw> drawn(String id) {
        List<Draw> list = new ArrayList<>();
        for (Draw d : draws.getOrDefault(id, List.of())) {
            if (!d.time.isAfter(now())) {
                list.add(d);
            }
        }
        return list;
    }

    /** The issue on sale now. */
    private Draw current(String id) {
        for (Draw d : draws.getOrDefault(id, List.of())) {
            if (d.salesEnd.isAfter(now())) {
                return d;
            }
        }
        return null;
    }

    private Draw issue(String id, String issue) {
        for (Draw d : drawn(id)) {
            if (d.issue.equals(issue)) {
                return d;
            }
        }
        return null;
    }

    /** S22: the issue on sale, its sales deadline and the previous draw's numbers. */
    private Object currentIssue(JsonObject d) {
        String id = String.valueOf(str(d, "lotteryType"));
        Draw cur = current(id);
        List<Draw> done = drawn(id);
        if (cur == null || done.isEmpty()) {
            return obj("statusCode", "1", "errorMsg", "不支持的彩种", "lotteryType", id, "issueNo", "", "endTime", "",
                    "serverTime", now().format(SECOND), "preKjNum", "");
        }
        return obj("statusCode", "0", "errorMsg", "", "lotteryType", id, "issueNo", cur.issue,
                "endTime", cur.salesEnd.format(SECOND), "serverTime", now().format(SECOND),
                "preKjNum", done.get(done.size() - 1).data.get("n").getAsString());
    }

    /** S21: one drawn issue with its prize table. */
    private Object drawResult(JsonObject d) {
        String id = String.valueOf(str(d, "lotteryId"));
        Draw draw = issue(id, str(d, "issueNo"));
        if (draw == null) {
            return obj("statusCode", "1", "errorMsg", "该期尚未开奖", "data", null);
        }
        JsonObject lot = lottery.getAsJsonObject(id);
        JsonArray prizes = draw.data.getAsJsonArray("prizes");
        List<Object> config = new ArrayList<>();
        for (int i = 0; i < prizes.size(); i++) {
            config.add(obj("level", String.valueOf(i + 1), "levelName", lot.getAsJsonArray("levels").get(i).getAsString(),
                    "count", prizes.get(i).getAsJsonArray().get(0).getAsString(),
                    "bonus", prizes.get(i).getAsJsonArray().get(1).getAsString(), "address", ""));
        }
        Draw cur = current(id);
        return obj("statusCode", "0", "errorMsg", "", "data", List.of(obj("lotteryId", id, "issueNo", draw.issue,
                "openDate", draw.time.format(MINUTE), "bonuspoolAmount", str(draw.data, "pool"),
                "winNumber", str(draw.data, "n"), "betAmount", str(draw.data, "sales"),
                "currentIssueNo", cur == null ? "" : cur.issue,
                "currentEndTime", cur == null ? "" : cur.salesEnd.format(SECOND),
                "addBetAmount", "0", "openfarm", "", "totalfarm", "", "config", config)));
    }

    /** S20: omission counts (0 = drawn in that issue) of the newest issues, newest first. */
    private Object trendChart(JsonObject d) {
        String id = String.valueOf(str(d, "lotteryId"));
        JsonObject lot = lottery.getAsJsonObject(id);
        if (lot == null) {
            return obj("statusCode", "1", "datas", List.of());
        }
        boolean digits = id.equals("4");
        int reds = digits ? 0 : lot.getAsJsonArray("red").get(0).getAsInt();
        int[][] missed = digits ? new int[3][10]
                : new int[][] {new int[lot.getAsJsonArray("red").get(1).getAsInt()],
                    new int[lot.getAsJsonArray("blue").get(1).getAsInt()]};
        List<Object> rows = new ArrayList<>();
        for (Draw draw : drawn(id)) {
            String[] n = draw.numbers();
            for (int group = 0; group < missed.length; group++) {
                Set<Integer> hit = new HashSet<>();
                for (int i = 0; i < n.length; i++) {
                    if (digits ? i == group : (i < reds) == (group == 0)) {
                        hit.add(Integer.parseInt(n[i]) - (digits ? 0 : 1));
                    }
                }
                for (int k = 0; k < missed[group].length; k++) {
                    missed[group][k] = hit.contains(k) ? 0 : missed[group][k] + 1;
                }
            }
            rows.add(0, digits
                    ? obj("issueNo", draw.issue, "hundreds", join(missed[0]), "tens", join(missed[1]), "units", join(missed[2]))
                    : obj("issueNo", draw.issue, "redball", join(missed[0]), "blueball", join(missed[1])));
        }
        int count = Math.max(1, num(str(d, "issueCount"), 13));
        List<Object> chart = rows.subList(0, Math.min(count, rows.size()));
        return obj("statusCode", "0", "datas", List.of(obj("omitlist", null, "chartlist", chart)));
    }

    private static String join(int[] values) {
        return Arrays.stream(values).mapToObj(String::valueOf).reduce((a, b) -> a + "," + b).orElse("");
    }

    // ---- billing: S23, S25; gift tickets: S13-S15 ----

    private static final class Order {
        String no;
        String kind;
        String userId;
        int money;
        String lottery;
        String issue;
        List<String> bets = List.of();
        String title;
        LocalDateTime created;
        LocalDateTime paid;
    }

    private Order newOrder(String kind, String userId, int money) {
        Order o = new Order();
        o.no = "T" + now().format(STAMP) + String.format("%04d", ++sequence);
        o.kind = kind;
        o.userId = userId;
        o.money = money;
        o.created = now();
        orders.put(o.no, o);
        lastOrder = o.no;
        return o;
    }

    private static Object payQr(Order o) {
        return obj("status", 1, "msg", "ok", "data", obj("alipay_trade_precreate_response", obj(
                "code", "10000", "msg", "Success", "out_trade_no", o.no, "qr_code", "https://pay.example/qr/" + o.no)));
    }

    /** S23: checks the order against the issue on sale and the lottery's rules; a pending order. */
    private Object ticketOrder(JsonObject d) {
        User u = usersById.get(String.valueOf(str(d, "userid")));
        String type = str(d, "lotterytype");
        JsonObject lot = type == null ? null : lottery.getAsJsonObject(type);
        Draw cur = lot == null || type.equals("4") ? null : current(type);
        JsonElement content = d.get("sendcontent");
        JsonObject sent = content != null && content.isJsonObject() ? content.getAsJsonObject() : null;
        List<String> cpnumber = Arrays.asList(String.valueOf(str(d, "cpnumber")).replace("02^", "01^").split("%23"));
        List<String> bets = Arrays.asList(String.valueOf(str(d, "contentdata")).split("#"));
        String error = u == null ? "用户不存在"
                : cur == null ? "彩种错误"
                : !cur.issue.equals(str(d, "issue")) ? "期号错误"
                : !now().isBefore(cur.salesEnd) || num(str(d, "endtime"), 0) <= Instant.now().getEpochSecond() ? "本期已截止"
                : bets.size() > 5 ? "最多只能投5注"
                : !bets.stream().allMatch(b -> validBet(lot, b)) ? "投注号码错误"
                : sent == null || !bets.equals(cpnumber)
                        || !String.join("#", bets).equals(str(sent, "content")) || !type.equals(str(sent, "lotteryId"))
                        || !cur.issue.equals(str(sent, "issueNo")) ? "订单内容不一致"
                : num(str(sent, "betNum"), 0) != bets.size() || num(str(sent, "ordMoney"), 0) != 2 * bets.size() ? "金额错误"
                : null;
        if (error != null) {
            return obj("status", 0, "msg", error, "data", null);
        }
        Order o = newOrder("ticket", u.id, 2 * bets.size());
        o.lottery = type;
        o.issue = cur.issue;
        o.bets = bets;
        o.title = str(lot, "name") + "第" + cur.issue + "期";
        return payQr(o);
    }

    /** One bet: the right count of distinct two-digit numbers in range, ascending, red then blue. */
    private static boolean validBet(JsonObject lot, String bet) {
        Matcher m = BET.matcher(bet);
        return m.matches() && ascending(m.group(1), lot.getAsJsonArray("red"))
                && ascending(m.group(2), lot.getAsJsonArray("blue"));
    }

    private static boolean ascending(String numbers, JsonArray rule) {
        String[] n = numbers.split(",", -1);
        int previous = 0;
        for (String x : n) {
            if (!x.matches("\\d\\d") || Integer.parseInt(x) <= previous || Integer.parseInt(x) > rule.get(1).getAsInt()) {
                return false;
            }
            previous = Integer.parseInt(x);
        }
        return n.length == rule.get(0).getAsInt();
    }

    /** S25: 1 once paid, else 0 (unknown orders too). */
    private Object payStatus(Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("ordernumber", ""));
        return obj("status", o != null && o.paid != null ? 1 : 0);
    }

    synchronized void markPaid(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        if (o == null) {
            throw new IllegalArgumentException("no such order: " + outTradeNo);
        }
        o.paid = now();
    }

    synchronized String lastOrder() {
        return lastOrder;
    }

    /** Prize in yuan of a ticket order once its issue is drawn; -1 before the draw. */
    private int prize(Order o) {
        Draw draw = issue(o.lottery, o.issue);
        if (draw == null) {
            return -1;
        }
        JsonObject lot = lottery.getAsJsonObject(o.lottery);
        int reds = lot.getAsJsonArray("red").get(0).getAsInt();
        List<String> n = Arrays.asList(draw.numbers());
        int sum = 0;
        for (String bet : o.bets) {
            Matcher m = BET.matcher(bet);
            if (!m.matches()) {
                continue;
            }
            long redHits = Arrays.stream(m.group(1).split(",")).filter(n.subList(0, reds)::contains).count();
            long blueHits = Arrays.stream(m.group(2).split(",")).filter(n.subList(reds, n.size())::contains).count();
            JsonElement level = lot.getAsJsonObject("rules").get(redHits + "+" + blueHits);
            if (level != null) {
                sum += draw.data.getAsJsonArray("prizes").get(level.getAsInt() - 1).getAsJsonArray().get(1).getAsInt();
            }
        }
        return sum;
    }

    /** The user's paid ticket order with that number, or null. */
    private Order paidTicket(User u, String no) {
        Order o = no == null ? null : orders.get(no);
        return u != null && o != null && o.paid != null && o.kind.equals("ticket") && o.userId.equals(u.id) ? o : null;
    }

    /** S13: the user's paid ticket orders of that lottery in the last periodOfCheck days, newest first. */
    private Object myTickets(JsonObject d) {
        User u = session(str(d, "userKey"), str(d, "userId"));
        if (u == null) {
            return obj("statusCode", "1", "errorMsg", "登录已失效，请重新登录", "pages", "", "recordArray", null, "recordGjArray", null);
        }
        List<String> types = Arrays.asList(String.valueOf(str(d, "lotteryTypeArray")).split(","));
        LocalDateTime since = now().minusDays(num(str(d, "periodOfCheck"), 90));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (paidTicket(u, o.no) != null && types.contains(o.lottery) && o.created.isAfter(since)) {
                mine.add(0, o);
            }
        }
        int size = Math.max(1, num(str(d, "pagesize"), 9));
        int page = Math.max(1, num(str(d, "requestPage"), 1));
        List<Object> records = new ArrayList<>();
        for (Order o : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
            int prize = prize(o);
            records.add(obj("lotteryName", str(lottery.getAsJsonObject(o.lottery), "name"), "time", o.created.format(SECOND),
                    "income", String.valueOf(Math.max(prize, 0)), "lotteryNo", o.issue, "projectId", o.no,
                    "schemeDeatil", String.join("#", o.bets), "projectBets", String.valueOf(o.bets.size()),
                    "payment", String.valueOf(o.money), "schemeStatus", "出票成功", "purchaseType", "赠送",
                    "lotteryType", o.lottery, "incomeDetail", prize < 0 ? "等待开奖" : prize > 0 ? String.valueOf(prize) : "未中奖"));
        }
        int pages = (mine.size() + size - 1) / size;
        return obj("statusCode", "0", "errorMsg", "", "pages", pages == 0 ? "" : String.valueOf(pages),
                "recordArray", records.isEmpty() ? null : records, "recordGjArray", List.of());
    }

    /** S14: ordered, ticket printed (with its photo) and, once drawn, drawn. */
    private Object orderProgress(Map<String, String> p) {
        User u = session(p.get("userKey"), p.get("userId"));
        Order o = paidTicket(u, p.get("orderNo"));
        int nowSeconds = (int) Instant.now().getEpochSecond();
        if (o == null) {
            return obj("message", u == null ? "登录已失效，请重新登录" : "订单不存在", "code", 1, "nowtime", nowSeconds,
                    "allOrdMoney", 0, "data", List.of());
        }
        JsonObject shop = app.getAsJsonObject("shop");
        List<Object> steps = new ArrayList<>();
        Draw draw = issue(o.lottery, o.issue);
        Object[][] rows = {{"0", "下单成功", o.created}, {"4", "出票成功|" + FILES + "ticket.png", o.paid},
                {"5", "已开奖", draw == null ? null : draw.time}};
        for (Object[] row : rows) {
            if (row[2] != null) {
                steps.add(obj("userid", u.id, "operationtime", millis((LocalDateTime) row[2]), "description", row[1],
                        "operationtype", row[0], "orderno", o.no, "id", o.no + "-" + row[0],
                        "shopuserid", str(shop, "id"), "shopaddress", str(shop, "address")));
            }
        }
        return obj("message", "", "code", 0, "nowtime", nowSeconds, "allOrdMoney", o.money, "data", steps);
    }

    /** S15: the order's bets, draw time, draw numbers and prize. */
    private Object orderDetail(JsonObject d) {
        User u = session(str(d, "userKey"), str(d, "userId"));
        Order o = paidTicket(u, str(d, "projectId"));
        if (o == null) {
            return obj("statusCode", 1, "errorMsg", u == null ? "登录已失效，请重新登录" : "订单不存在");
        }
        Draw draw = null;
        for (Draw x : draws.get(o.lottery)) {
            draw = x.issue.equals(o.issue) ? x : draw;
        }
        int prize = prize(o);
        List<String> lines = new ArrayList<>();
        o.bets.forEach(b -> lines.add(b.substring(3)));
        return obj("projectState", "出票成功", "title", o.title, "oneAmount", "2", "isEnd", prize < 0 ? "0" : "1",
                "createUser", u.name, "createDate", o.created.format(SECOND), "commPercent", 0, "buyVolume", o.bets.size(),
                "totalBouns", Math.max(prize, 0), "totalCount", o.bets.size(), "openState", prize < 0 ? "0" : "1",
                "createUserWinCount", "0", "projectType", "赠送", "stopStatus", "0", "totalAmount", o.money,
                "lotteryNo", o.issue, "isfullMember", "1", "bonus", prize < 0 ? "" : prize > 0 ? String.valueOf(prize) : "未中奖",
                "detail", String.join("#", lines), "openNumber", prize < 0 ? "" : draw.data.get("n").getAsString(),
                "errorMsg", "", "deadline", draw.salesEnd.format(SECOND), "createUserWinAmount", "0",
                "lotteryTime", draw.time.format(MINUTE), "past", prize < 0 ? 0 : 1, "lotteryType", Integer.parseInt(o.lottery),
                "projectDesc", "", "issueNo", o.issue, "statusCode", 0, "isWithdraw", 0, "isBuy", "1", "holdVolume", 0,
                "userBuyVolume", o.bets.size(), "witdraw", 0);
    }
}
