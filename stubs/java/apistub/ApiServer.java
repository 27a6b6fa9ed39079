/*
 * 后台接口服务的替身（stand-in）：代替真实后台，在本机 127.0.0.1 上提供 ApiHost 的各个接口。
 * 数据来自 JSON 文件（系统属性 apistub.data，默认 stubs/api/data.json），收藏和访问记录保存在内存中。
 * 启动：java -cp <gson.jar>:<classes> apistub.ApiServer [端口，默认 8081]，地址为 http://127.0.0.1:端口/data
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ApiServer {

    private static final String ROOT = "/data";

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final File mImgDir;
    private final JsonArray mUsers;
    private final JsonArray mOrgTree;
    private final JsonArray mDealers;
    // 经销商编码 -> 组织树中从大区到该经销商的节点路径
    private final Map<String, List<JsonObject>> mPaths = new HashMap<>();
    // 经销商编码 -> 在组织树中的先序位置，用于排序
    private final Map<String, Integer> mOrder = new HashMap<>();
    // 用户id -> 收藏 / 最近访问（最新在前）
    private final Map<Long, LinkedList<JsonObject>> mCollect = new HashMap<>();
    private final Map<Long, LinkedList<JsonObject>> mVisit = new HashMap<>();

    private ApiServer(int port) throws IOException {
        File dataFile = new File(System.getProperty("apistub.data", "stubs/api/data.json"));
        JsonObject root;
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mImgDir = new File(dataFile.getAbsoluteFile().getParentFile(), "img");
        mUsers = root.getAsJsonArray("users");
        mOrgTree = root.getAsJsonArray("orgTree");
        mDealers = root.getAsJsonArray("dealers");
        indexTree(mOrgTree, new ArrayList<JsonObject>());
        // 数据文件中预置的收藏和访问记录
        for (JsonElement e : mUsers) {
            JsonObject user = e.getAsJsonObject();
            long id = user.get("id").getAsLong();
            mCollect.put(id, seedMarks(user.getAsJsonArray("collect")));
            mVisit.put(id, seedMarks(user.getAsJsonArray("visit")));
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext(ROOT + "/", this::handle);
        mServer.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + ROOT;
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        ApiServer server = start(port);
        System.out.println("接口替身已启动: " + server.getBaseUrl());
    }

    // ************************************ 请求分发 ************************************

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            if (path.startsWith("/img/") && "GET".equals(ex.getRequestMethod())) {
                sendImage(ex, path.substring("/img/".length()));
                return;
            }
            if (!isApi(path)) {
                send(ex, 404, error("接口不存在"));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, error("请求方式错误"));
                return;
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(readBody(ex)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, error("请求参数错误"));
                return;
            }
            // 用户信息接口按请求体的 token 查找，其余接口按请求头 X-Token
            String token = ex.getRequestHeaders().getFirst("X-Token");
            if (path.equals("/sso/user/userInfo") && has(body, "token")) {
                token = body.get("token").getAsString();
            }
            JsonObject user = findUser(token);
            if (user == null) {
                send(ex, 401, error("登录已失效，请重新登录"));
                return;
            }
            switch (path) {
                case "/sso/user/userInfo":
                    userInfo(ex, user);
                    break;
                case "/dealer/getOrgTreeHasPermit":
                    orgTree(ex, body);
                    break;
                case "/dealer/getDealerListWithVideo":
                    dealerListWithVideo(ex, body, user);
                    break;
                case "/history/saveMark":
                    saveMark(ex, body);
                    break;
                case "/history/markList":
                    markList(ex, body);
                    break;
                default:
                    serviceList(ex, body);
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error("服务器内部错误"));
        }
    }

    private static boolean isApi(String path) {
        return path.equals("/sso/user/userInfo") || path.equals("/dealer/getOrgTreeHasPermit")
                || path.equals("/dealer/getDealerListWithVideo") || path.equals("/history/saveMark")
                || path.equals("/history/markList") || path.equals("/dealer/serviceList");
    }

    // ************************************ 各接口 ************************************

    /**
     * 当前用户：data.userInfo
     */
    private void userInfo(HttpExchange ex, JsonObject user) throws IOException {
        JsonObject info = user.deepCopy();
        info.remove("token");
        info.remove("collect");
        info.remove("visit");
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        send(ex, 200, ok(data, null));
    }

    /**
     * 组织树：pageInfo.list；onlyValid 去掉无效节点
     */
    private void orgTree(HttpExchange ex, JsonObject body) throws IOException {
        boolean onlyValid = has(body, "onlyValid") && body.get("onlyValid").getAsBoolean();
        send(ex, 200, ok(null, copyTree(mOrgTree, onlyValid)));
    }

    /**
     * 带视频的经销商：按组织、经销商编码、名称筛选，分页，再按大区或大区+中心分组，放在 pageInfo.list
     */
    private void dealerListWithVideo(HttpExchange ex, JsonObject body, JsonObject user) throws IOException {
        List<String> areaCodes = new ArrayList<>();
        if (has(body, "areaCodes")) {
            for (JsonElement e : body.getAsJsonArray("areaCodes")) {
                areaCodes.add(e.getAsString());
            }
        }
        int orgLevel = has(body, "orgLevel") ? body.get("orgLevel").getAsInt() : 0;
        String dealerCode = str(body, "dealerCode");
        Pattern name = like(str(body, "organizationName"));
        Long userId = user.get("id").getAsLong();

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : mDealers) {
            JsonObject dealer = e.getAsJsonObject();
            JsonArray stations = dealer.getAsJsonArray("stationList");
            if (!isValid(dealer) || stations == null || stations.size() == 0) continue;
            String code = dealer.get("dealerCode").getAsString();
            if (!areaCodes.isEmpty() && !underArea(code, areaCodes, orgLevel)) continue;
            if (!isEmpty(dealerCode) && !dealerCode.equals(code)) continue;
            if (name != null && !nameMatches(dealer, name)) continue;
            found.add(dealer);
        }
        // 组织树中的经销商按树的顺序在前，不在树中的按数据文件顺序在后
        found.sort((a, b) -> Integer.compare(order(a), order(b)));

        int total = found.size();
        int page = has(body, "page") ? body.get("page").getAsInt() : 1;
        int pageSize = has(body, "pageSize") ? body.get("pageSize").getAsInt() : 0;
        if (pageSize > 0) {
            int from = Math.min(total, (Math.max(page, 1) - 1) * pageSize);
            found = found.subList(from, Math.min(total, from + pageSize));
        }

        boolean groupByOrg = has(body, "groupByOrg") && body.get("groupByOrg").getAsBoolean();
        boolean groupByRegion = has(body, "groupByRegion") && body.get("groupByRegion").getAsBoolean();
        // 大区 -> 中心 -> 经销商，保持顺序
        Map<String, Map<String, JsonArray>> groups = new LinkedHashMap<>();
        JsonArray flat = new JsonArray();
        for (JsonObject dealer : found) {
            JsonObject item = dealerItem(dealer, userId);
            flat.add(item);
            groups.computeIfAbsent(regionOf(dealer), k -> new LinkedHashMap<>())
                    .computeIfAbsent(centerOf(dealer), k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        if (groupByOrg) {
            for (Map.Entry<String, Map<String, JsonArray>> region : groups.entrySet()) {
                JsonArray centers = new JsonArray();
                for (Map.Entry<String, JsonArray> center : region.getValue().entrySet()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("center", center.getKey());
                    c.add("dealerList", center.getValue());
                    centers.add(c);
                }
                JsonObject r = new JsonObject();
                r.addProperty("region", region.getKey());
                r.add("regionList", centers);
                list.add(r);
            }
        } else if (groupByRegion) {
            for (Map.Entry<String, Map<String, JsonArray>> region : groups.entrySet()) {
                JsonArray dealers = new JsonArray();
                for (JsonArray d : region.getValue().values()) {
                    dealers.addAll(d);
                }
                JsonObject r = new JsonObject();
                r.addProperty("region", region.getKey());
                r.add("dealerList", dealers);
                list.add(r);
            }
        } else {
            list = flat;
        }
        JsonObject result = ok(null, list);
        JsonObject pageInfo = result.getAsJsonObject("pageInfo");
        pageInfo.addProperty("total", total);
        pageInfo.addProperty("page", page);
        pageInfo.addProperty("pageSize", pageSize);
        send(ex, 200, result);
    }

    /**
     * 保存记录：operationType 2 访问（最新在前，每店一条），1 收藏（status 1 添加，0 取消）
     */
    private void saveMark(HttpExchange ex, JsonObject body) throws IOException {
        long userId = has(body, "userId") ? body.get("userId").getAsLong() : 0;
        String dealerCode = str(body, "dealerCode");
        int operationType = has(body, "operationType") ? body.get("operationType").getAsInt() : 0;
        int status = has(body, "status") ? body.get("status").getAsInt() : 0;
        if (!mCollect.containsKey(userId)) {
            send(ex, 400, error("用户不存在"));
            return;
        }
        if (isEmpty(dealerCode)) {
            send(ex, 400, error("经销商编码不能为空"));
            return;
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("dealerCode", dealerCode);
        mark.addProperty("dealerName", str(body, "dealerName"));
        mark.addProperty("shortName", str(body, "shortName"));
        if (operationType == 2) {
            LinkedList<JsonObject> visit = mVisit.get(userId);
            remove(visit, dealerCode);
            visit.addFirst(mark);
        } else if (operationType == 1) {
            LinkedList<JsonObject> collect = mCollect.get(userId);
            remove(collect, dealerCode);
            if (status == 1) {
                collect.addFirst(mark);
            }
        } else {
            send(ex, 400, error("操作类型错误"));
            return;
        }
        send(ex, 200, ok(null, null));
    }

    /**
     * 收藏和最近访问：data {collect, visit}
     */
    private void markList(HttpExchange ex, JsonObject body) throws IOException {
        long userId = has(body, "userId") ? body.get("userId").getAsLong() : 0;
        if (!mCollect.containsKey(userId)) {
            send(ex, 400, error("用户不存在"));
            return;
        }
        JsonObject data = new JsonObject();
        data.add("collect", toArray(mCollect.get(userId)));
        data.add("visit", toArray(mVisit.get(userId)));
        send(ex, 200, ok(data, null));
    }

    /**
     * 经销商名称搜索：organizationName.like（% 通配），pageInfo.list
     */
    private void serviceList(HttpExchange ex, JsonObject body) throws IOException {
        Pattern name = like(str(body, "organizationName.like"));
        boolean onlyValid = has(body, "onlyValid") && body.get("onlyValid").getAsBoolean();
        JsonArray list = new JsonArray();
        for (JsonElement e : mDealers) {
            JsonObject dealer = e.getAsJsonObject();
            if (onlyValid && !isValid(dealer)) continue;
            if (name != null && !nameMatches(dealer, name)) continue;
            JsonObject item = new JsonObject();
            item.add("dealerCode", dealer.get("dealerCode"));
            item.add("dealerName", dealer.get("dealerName"));
            item.add("shortName", dealer.get("shortName"));
            list.add(item);
        }
        JsonObject result = ok(null, list);
        result.getAsJsonObject("pageInfo").addProperty("total", list.size());
        send(ex, 200, result);
    }

    // ************************************ 数据处理 ************************************

    private void indexTree(JsonArray nodes, List<JsonObject> parents) {
        if (nodes == null) return;
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            List<JsonObject> path = new ArrayList<>(parents);
            path.add(node);
            if (has(node, "dealer") && node.get("dealer").getAsBoolean()) {
                String code = node.get("code").getAsString();
                mPaths.put(code, path);
                mOrder.put(code, mOrder.size());
            }
            indexTree(node.getAsJsonArray("children"), path);
        }
    }

    private JsonArray copyTree(JsonArray nodes, boolean onlyValid) {
        JsonArray result = new JsonArray();
        if (nodes == null) return result;
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (onlyValid && !isValid(node)) continue;
            JsonObject copy = new JsonObject();
            copy.add("code", node.get("code"));
            copy.add("shortName", node.get("shortName"));
            copy.add("orgLevel", node.get("orgLevel"));
            copy.add("orgLevelDesc", node.get("orgLevelDesc"));
            copy.addProperty("dealer", has(node, "dealer") && node.get("dealer").getAsBoolean());
            copy.add("children", copyTree(node.getAsJsonArray("children"), onlyValid));
            result.add(copy);
        }
        return result;
    }

    /**
     * 经销商在组织树中的路径上有 areaCodes 里的节点（orgLevel 不为 0 时级别也要相同）
     */
    private boolean underArea(String dealerCode, List<String> areaCodes, int orgLevel) {
        List<JsonObject> path = mPaths.get(dealerCode);
        if (path == null) return false;
        for (JsonObject node : path) {
            if (areaCodes.contains(node.get("code").getAsString())
                    && (orgLevel == 0 || node.get("orgLevel").getAsInt() == orgLevel)) {
                return true;
            }
        }
        return false;
    }

    private int order(JsonObject dealer) {
        Integer i = mOrder.get(dealer.get("dealerCode").getAsString());
        return i != null ? i : Integer.MAX_VALUE;
    }

    /**
     * 大区名：组织树中第 1 级节点；不在树中的经销商用数据里的 region
     */
    private String regionOf(JsonObject dealer) {
        List<JsonObject> path = mPaths.get(dealer.get("dealerCode").getAsString());
        return path != null ? path.get(0).get("shortName").getAsString() : str(dealer, "region");
    }

    private String centerOf(JsonObject dealer) {
        List<JsonObject> path = mPaths.get(dealer.get("dealerCode").getAsString());
        return path != null && path.size() > 1 ? path.get(1).get("shortName").getAsString() : str(dealer, "center");
    }

    /**
     * 返回给客户端的经销商：在线/离线数由设备统计，收藏标记按请求用户，图片地址补全为本服务地址
     */
    private JsonObject dealerItem(JsonObject dealer, Long userId) {
        String code = dealer.get("dealerCode").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("dealerCode", code);
        item.add("dealerName", dealer.get("dealerName"));
        item.add("shortName", dealer.get("shortName"));
        int onLine = 0, offLine = 0;
        JsonArray stations = new JsonArray();
        for (JsonElement e : dealer.getAsJsonArray("stationList")) {
            JsonObject station = e.getAsJsonObject().deepCopy();
            if (has(station, "onLine") && station.get("onLine").getAsBoolean()) {
                onLine++;
            } else {
                offLine++;
            }
            String image = str(station, "image");
            if (image != null && !image.startsWith("http")) {
                station.addProperty("image", getBaseUrl() + "/" + image);
            }
            stations.add(station);
        }
        item.addProperty("onLineNum", onLine);
        item.addProperty("offLineNum", offLine);
        LinkedList<JsonObject> collect = mCollect.get(userId);
        item.addProperty("collection", collect != null && indexOf(collect, code) >= 0);
        item.add("stationList", stations);
        return item;
    }

    private LinkedList<JsonObject> seedMarks(JsonArray codes) {
        LinkedList<JsonObject> marks = new LinkedList<>();
        if (codes == null) return marks;
        for (JsonElement c : codes) {
            for (JsonElement e : mDealers) {
                JsonObject dealer = e.getAsJsonObject();
                if (dealer.get("dealerCode").getAsString().equals(c.getAsString())) {
                    JsonObject mark = new JsonObject();
                    mark.add("dealerCode", dealer.get("dealerCode"));
                    mark.add("dealerName", dealer.get("dealerName"));
                    mark.add("shortName", dealer.get("shortName"));
                    marks.add(mark);
                }
            }
        }
        return marks;
    }

    private JsonObject findUser(String token) {
        if (isEmpty(token)) return null;
        for (JsonElement e : mUsers) {
            if (token.equals(str(e.getAsJsonObject(), "token"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean nameMatches(JsonObject dealer, Pattern name) {
        String dealerName = str(dealer, "dealerName");
        String shortName = str(dealer, "shortName");
        return (dealerName != null && name.matcher(dealerName).matches())
                || (shortName != null && name.matcher(shortName).matches());
    }

    /**
     * SQL like 转正则：% 任意串，_ 单个字符；空串不筛选
     */
    private static Pattern like(String pattern) {
        if (isEmpty(pattern)) return null;
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }

    private static boolean isValid(JsonObject obj) {
        return !has(obj, "valid") || obj.get("valid").getAsBoolean();
    }

    private static int indexOf(List<JsonObject> marks, String dealerCode) {
        for (int i = 0; i < marks.size(); i++) {
            if (dealerCode.equals(marks.get(i).get("dealerCode").getAsString())) return i;
        }
        return -1;
    }

    private static void remove(List<JsonObject> marks, String dealerCode) {
        int i = indexOf(marks, dealerCode);
        if (i >= 0) marks.remove(i);
    }

    private static JsonArray toArray(List<JsonObject> marks) {
        JsonArray array = new JsonArray();
        for (JsonObject mark : marks) {
            array.add(mark);
        }
        return array;
    }

    private static boolean has(JsonObject obj, String key) {
        return obj.has(key) && !obj.get(key).isJsonNull();
    }

    private static String str(JsonObject obj, String key) {
        return has(obj, key) ? obj.get(key).getAsString() : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ************************************ 收发 ************************************

    /**
     * 统一返回格式 {"code":200,"message":..,"data":..,"pageInfo":{"list":..}}，空值不输出
     */
    private static JsonObject ok(JsonElement data, JsonElement list) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("message", "操作成功");
        if (data != null) result.add("data", data);
        if (list != null) {
            JsonObject pageInfo = new JsonObject();
            pageInfo.add("list", list);
            result.add("pageInfo", pageInfo);
        }
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("message", message);
        return result;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void send(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] bytes = mGson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * 设备缩略图：img 目录下的占位 JPEG
     */
    private void sendImage(HttpExchange ex, String name) throws IOException {
        File file = new File(mImgDir, name);
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, error("图片不存在"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
