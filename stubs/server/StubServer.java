package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 服务器替身：在本机端口上保存应用发来的数据，并据此应答。
 *
 * 请求形式（统一）：POST http://127.0.0.1:端口/{kind}/{verb}，正文是一个 JSON 对象（请求参数），
 * 登录后带 "sessionId"。应答：{"code":0,"message":"","content":...}；失败时 code 非 0，message 为原因。
 *
 * kind 是记录的种类（customer、shop、employee、brand、coupon、order...），每种一个记录表；
 * 每条记录是一个 JSON 对象，保存时加上 "id"、"createTime" 与 "ownerId"（发送者的账号 id）。
 * verb：
 *   add      保存参数为新记录，应答该记录
 *   addAll   批量保存 "list" 中的记录（"unique" 字段不可为空或重复），应答 {"valid{Kind}":[...],"invalid{Kind}":[...]}
 *   update   按 "id" 把参数并入记录，应答该记录；没有 "id" 时把 "set" 中的值并入符合条件的全部记录，应答条数
 *   delete   按 "id"（或 "ids" 数组）删除，都没有时删除符合条件的记录；应答删除的条数
 *   get      应答第一条符合条件的记录（条件见下）；没有则失败
 *   list     应答 {"total":总数,"list":[...]}，按 "pageIndex"（从 1 起）与 "pageSize" 分页，新的在前
 *   count    应答符合条件的条数
 *   exists   应答 true/false：是否有符合条件的记录
 * 条件：参数中的其他键若记录中也有，须相等（值为 null、""、0、-1 时不作条件）；"keyword" 须出现在
 * 记录的某个文字字段里；"ids" 数组只取这些 id；"mine":true 只取本账号（员工则为其商户）保存的记录。
 * update、delete 按 "id" 时带 "mine":true 则只改本账号的记录（否则失败）；update 不改值为 null 的参数，对象值（如商机的 "content"）逐字段并入；应答里从不带 "password"。
 * 登录：verb 含 "login" 且带 "password" 时校验账号密码（"account" 可对 account、mobile、phone 字段），
 * kind 为 staff/employee 时查员工记录，否则查账号记录；成功应答 {"sessionId":...,记录字段}，密码错误则失败。
 * verb 含 "logout" 结束会话；register 新建账号（带 "verifyCode" 时须是最近发给该手机号 "mobile" 的验证码）；
 * resetPassword {"mobile","verifyCode","password"}（找回密码）按最近发给该手机号的验证码把该手机号账号的密码改为 "password"。
 * account/get、account/update 读写本会话的账号。
 * 除 register、resetPassword、login、verifycode/send、home、hot 与种子数据的种类（city、category、district、industry、position、config）与资讯频道（newschannel，启动页在登录前读取）外，
 * 每个请求须带有效的 sessionId，否则应答 code = CODE_SESSION_EXPIRED（10001）。
 * 支付（kind = pay）：add 建立的支付记录总是 "paid":false；任何请求都不能把 "paid" 改为 true，
 * 只有测试自己调用 {@link #setPaid(int)} 可以。
 * 验证码：verifycode/send {"mobile","type"} 生成验证码并保存，应答 {"success":true,"mvcode":验证码,"saltCode":""}
 * （没有短信，应用在调试模式下直接填入 mvcode）；登录请求带 "verifyCode" 而非 "password" 时按最近发给该手机号的
 * 验证码校验，该手机号还没有账号时建立一个。
 * 上传（不同于上面的形式，照 fwbase 的 Uploader）：POST /file/upload，multipart 正文（图片在 "image" 部分），
 * 保存后应答 {"fileId":id,"url":"http://主机/file/id","msg":"ok"}（不包在 code/content 里）；GET /file/id 取回。
 * 热门信息：hot/get {"keyword","cityId"} 应答 {"transferList","rentList","brandList","newsList"}（含关键字的
 * 转店、找店商机，品牌，资讯，各最多 5 条）。
 * 首页：home/get {"cityId"} 应答该城市最新的转店、找店商机（transferInfoDatas、sitingInfoDatas 及其总数）、品牌、
 * 招聘、专家、资讯、顾客视频、头条（merchantsInfoDatas、recruitmentInfoDatas、expertList、businessNews、
 * customerVideoDatas、headlinesDatas，各最多 5 条），以及本账号转店、找店、招聘、预约服务的状态（xw:transfer、
 * xw:siting、xw:recruitment、xw:reservation：最新一条该服务的 service 记录的 status、id 与记录数 count）。
 * 服务频道：channel/get {"pluginId","cityId"} 应答该城市最新的找店、转店商机（sitingInfoList、transferInfoList 及
 * 其总数）、专家、资讯、案例（expertList、newsList、queryExampleList），本账号的转店、找店商机（myTransferList、mySitingList）。
 * 邀请：invitation/get {"targetOppId","selectedOppId","contactsMobile"} 应答两个商机（targetOppInfoBean、
 * selectedOppInfoBean）与本账号的找店、转店商机（mySitingList、myTransferList）、联系人的转店商机。
 * 店铺官网：website/get {"shopId"} 应答 {"shopBean":店铺,"discounts","goods":店铺商户的优惠、商品,"comments":该店的评价,
 * "totalComment"}（各最多 5 条）。
 * 配置（config 种类，不需会话）：config/get {"name":"upgrade"} 应答种子中的升级记录
 * {versionCode, versionName, url, force, description}。
 * 种子数据：启动时读入 stubs/server/seed.json（{"kind":[记录...]}），含演示账号 13800000000 / 123456、
 * 其员工 13900000000 / 123456，城市的电话，配置（upgrade、brandHotline、preSalePhone、customerCenter），
 * 各服务的报价（servicequote："天数":价格（分））与客服（servicecontact），员工可得的权限（permit，type 0 功能、1 服务）。
 * 每条记录除 "id" 外还带 "{kind}Id"（同值，如 customer 的 customerId），供按此名读 id 的应用数据。
 */
public class StubServer {

    public static final int CODE_SESSION_EXPIRED = 10001;
    public static final int CODE_FAIL = 1;

    private static final String[] OPEN_KINDS = {"city", "category", "district", "industry", "position", "config", "home", "hot",
            "newschannel"};
    private static final ObjectMapper JSON = new ObjectMapper();

    private static HttpServer sServer;
    private static final Map<String, List<Map<String, Object>>> sStore = new HashMap<String, List<Map<String, Object>>>();
    private static final Map<String, Map<String, Object>> sSessions = new HashMap<String, Map<String, Object>>();
    /** 上传的文件：id → 内容 */
    private static final Map<Integer, byte[]> sFiles = new HashMap<Integer, byte[]>();
    private static int sNextId = 1000;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    /** 在本机 port 端口启动；数据从种子文件重新开始 */
    public static synchronized void start(int port) throws IOException {
        stop();
        reset();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        sServer.start();
    }

    /** 数据从种子文件重新开始（服务照旧） */
    public static synchronized void reset() throws IOException {
        sStore.clear();
        sSessions.clear();
        sFiles.clear();
        loadSeed(new File("stubs/server/seed.json"));
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** 仅供测试：把支付记录设为已付 */
    public static synchronized boolean setPaid(int payId) {
        Map<String, Object> record = find("pay", payId);
        if (record == null) {
            return false;
        }
        record.put("paid", true);
        return true;
    }

    /** 仅供测试：某种类保存的记录 */
    public static synchronized List<Map<String, Object>> records(String kind) {
        return new ArrayList<Map<String, Object>>(table(kind));
    }

    @SuppressWarnings("unchecked")
    private static void loadSeed(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        Map<String, List<Map<String, Object>>> seed = JSON.readValue(file, Map.class);
        for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
            for (Map<String, Object> record : e.getValue()) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
                if (!copy.containsKey(e.getKey() + "Id")) {
                    copy.put(e.getKey() + "Id", record.get("id"));
                }
                table(e.getKey()).add(copy);
                sNextId = Math.max(sNextId, toInt(record.get("id")) + 1);
            }
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/file/")) {
            serveFile(exchange);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        try {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+", "").split("/");
            Map<String, Object> params = readBody(exchange.getRequestBody());
            Object content;
            synchronized (StubServer.class) {
                content = handle(path[0], path.length > 1 ? path[1] : "", params);
            }
            answer.put("code", 0);
            answer.put("message", "");
            answer.put("content", strip(content));
        } catch (Failure f) {
            answer.put("code", f.code);
            answer.put("message", f.getMessage());
        } catch (Exception e) {
            answer.put("code", CODE_FAIL);
            answer.put("message", String.valueOf(e));
        }
        reply(exchange, "application/json; charset=utf-8", JSON.writeValueAsBytes(answer));
    }

    private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** 上传（POST /file/upload，multipart）与取回（GET /file/id） */
    private static void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/file/".length());
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] data;
            synchronized (StubServer.class) {
                data = sFiles.get(toInt(name));
            }
            if (data == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            reply(exchange, "application/octet-stream", data);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        byte[] data = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
        if (!"upload".equals(name) || data == null) {
            answer.put("msg", "没有上传的文件");
        } else {
            synchronized (StubServer.class) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("size", data.length);
                Map<String, Object> record = add("file", params, 0);
                int id = toInt(record.get("id"));
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/file/" + id;
                record.put("url", url);
                sFiles.put(id, data);
                answer.put("fileId", id);
                answer.put("url", url);
                answer.put("msg", "ok");
            }
        }
        reply(exchange, "application/json; charset=utf-8", JSON.writeValueAsBytes(answer));
    }

    /** multipart 正文中第一个文件部分的内容，没有则为 null */
    private static byte[] filePart(String contentType, byte[] body) throws IOException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0 && part.substring(0, head).contains("filename=")) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes("ISO-8859-1");
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readBody(InputStream in) throws IOException {
        byte[] body = readAll(in);
        if (body.length == 0) {
            return new HashMap<String, Object>();
        }
        return JSON.readValue(body, Map.class);
    }

    @SuppressWarnings("unchecked")
    private static Object handle(String kind, String verb, Map<String, Object> params) {
        String sessionId = (String) params.remove("sessionId");
        String v = verb.toLowerCase();
        if ("register".equals(v)) {
            if (findLogin("account", params.get("account")) != null) {
                throw new Failure(CODE_FAIL, "账号已存在");
            }
            if (params.containsKey("verifyCode")) {
                takeCode(params.get("mobile"), params.remove("verifyCode"));
            }
            Map<String, Object> account = add("account", params, 0);
            account.put("userId", account.get("id"));
            return account;
        }
        if ("resetpassword".equals(v)) {
            Map<String, Object> account = findLogin("account", params.get("mobile"));
            if (account == null) {
                throw new Failure(CODE_FAIL, "该手机号尚未注册");
            }
            takeCode(params.get("mobile"), params.get("verifyCode"));
            account.put("password", params.get("password"));
            return true;
        }
        if ("verifycode".equals(kind) && "send".equals(v)) {
            Map<String, Object> record = add("verifycode", params, 0);
            record.put("code", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("success", true);
            answer.put("mvcode", record.get("code"));
            answer.put("saltCode", "");
            return answer;
        }
        if (v.contains("login") && params.containsKey("password")) {
            return login(isStaff(kind) ? "employee" : "account", params);
        }
        if (v.contains("login") && params.containsKey("verifyCode")) {
            return loginByCode(params);
        }
        Map<String, Object> user = sessionId == null ? null : sSessions.get(sessionId);
        boolean open = false;
        for (String k : OPEN_KINDS) {
            open |= k.equals(kind);
        }
        if (user == null && !open) {
            throw new Failure(CODE_SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        // 员工的记录归其商户
        int owner = user == null ? 0 : toInt(user.get("employee".equals(user.get("kind")) ? "ownerId" : "id"));
        if (v.contains("logout")) {
            sSessions.remove(sessionId);
            return true;
        }
        if (v.contains("login") || ("account".equals(kind) && "get".equals(verb))) {
            return withoutPassword(user, sessionId);
        }
        if ("account".equals(kind) && "update".equals(verb)) {
            params.remove("id");
            merge(user, params);
            return withoutPassword(user, sessionId);
        }
        params.remove("paid");
        if ("hot".equals(kind)) {
            return hot(params, owner);
        }
        if ("home".equals(kind)) {
            return home(params, owner);
        }
        if ("channel".equals(kind)) {
            return channel(params, owner);
        }
        if ("invitation".equals(kind) && "get".equals(verb)) {
            return invitation(params, owner);
        }
        if ("website".equals(kind)) {
            return website(params);
        }
        if ("add".equals(verb)) {
            return add(kind, params, owner);
        }
        if ("addAll".equals(verb)) {
            return addAll(kind, params, owner);
        }
        if ("update".equals(verb) && params.get("id") == null && params.get("set") instanceof Map) {
            Map<String, Object> values = (Map<String, Object>) params.remove("set");
            List<Map<String, Object>> matched = select(kind, params, owner);
            for (Map<String, Object> r : matched) {
                merge(r, values);
            }
            return matched.size();
        }
        if ("update".equals(verb)) {
            Map<String, Object> record = find(kind, toInt(params.get("id")));
            boolean mine = Boolean.TRUE.equals(params.remove("mine"));
            if (record == null || mine && toInt(record.get("ownerId")) != owner) {
                throw new Failure(CODE_FAIL, "记录不存在");
            }
            merge(record, params);
            return record;
        }
        if ("delete".equals(verb)) {
            List<Object> ids = new ArrayList<Object>();
            if (params.get("ids") instanceof Collection) {
                ids.addAll((Collection<?>) params.get("ids"));
            } else if (params.get("id") != null) {
                Map<String, Object> record = find(kind, toInt(params.get("id")));
                if (record != null && Boolean.TRUE.equals(params.get("mine")) && toInt(record.get("ownerId")) != owner) {
                    throw new Failure(CODE_FAIL, "记录不存在");
                }
                ids.add(params.get("id"));
            } else {
                for (Map<String, Object> r : select(kind, params, owner)) {
                    ids.add(r.get("id"));
                }
            }
            int removed = 0;
            for (Object id : ids) {
                removed += table(kind).remove(find(kind, toInt(id))) ? 1 : 0;
            }
            return removed;
        }
        List<Map<String, Object>> matched = select(kind, params, owner);
        if ("get".equals(verb)) {
            if (matched.isEmpty()) {
                throw new Failure(CODE_FAIL, "记录不存在");
            }
            return matched.get(0);
        }
        if ("count".equals(verb)) {
            return matched.size();
        }
        if ("exists".equals(verb)) {
            return !matched.isEmpty();
        }
        if ("list".equals(verb)) {
            int size = toInt(params.get("pageSize"));
            int index = Math.max(1, toInt(params.get("pageIndex")));
            size = size > 0 ? size : Integer.MAX_VALUE;
            int from = (int) Math.min(matched.size(), (long) (index - 1) * size);
            Map<String, Object> page = new LinkedHashMap<String, Object>();
            page.put("total", matched.size());
            page.put("list", matched.subList(from, (int) Math.min(matched.size(), (long) from + size)));
            return page;
        }
        throw new Failure(CODE_FAIL, "未知请求 " + kind + "/" + verb);
    }

    /**
     * 批量保存 "list" 中的记录：字段 "unique"（如 mobile）为空或与本账号已有记录重复的不保存。
     * 应答 {"valid{Kind}":[保存的记录],"invalid{Kind}":[不保存的，带 errorCode：1 重复，2 为空]}
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> addAll(String kind, Map<String, Object> params, int owner) {
        String unique = (String) params.get("unique");
        List<Object> valid = new ArrayList<Object>();
        List<Object> invalid = new ArrayList<Object>();
        Object list = params.get("list");
        for (Object o : list instanceof Collection ? (Collection<?>) list : new ArrayList<Object>()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>((Map<String, Object>) o);
            Object value = unique == null ? null : item.get(unique);
            int error = 0;
            if (unique != null && (value == null || "".equals(value))) {
                error = 2;
            } else if (unique != null) {
                Map<String, Object> same = new HashMap<String, Object>();
                same.put(unique, value);
                same.put("mine", true);
                error = select(kind, same, owner).isEmpty() ? 0 : 1;
            }
            if (error == 0) {
                valid.add(add(kind, item, owner));
            } else {
                item.put("errorCode", error);
                invalid.add(item);
            }
        }
        String name = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("valid" + name, valid);
        answer.put("invalid" + name, invalid);
        return answer;
    }

    /**
     * 邀请时的商机：目标与选中的商机（targetOppId、selectedOppId），本账号的找店、转店商机，
     * 联系人（contactsMobile）发布的转店商机
     */
    private static Map<String, Object> invitation(Map<String, Object> params, int owner) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>(params);
        answer.put("targetOppInfoBean", find("opportunity", toInt(params.get("targetOppId"))));
        answer.put("selectedOppInfoBean", find("opportunity", toInt(params.get("selectedOppId"))));
        String[][] parts = {{"mySitingList", "FindShop"}, {"myTransferList", "TransferShop"}};
        for (String[] part : parts) {
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("pluginId", part[1]);
            conditions.put("mine", true);
            answer.put(part[0], select("opportunity", conditions, owner));
        }
        Map<String, Object> contacts = new HashMap<String, Object>();
        contacts.put("pluginId", "TransferShop");
        contacts.put("mobile", params.get("contactsMobile"));
        answer.put("contactsTransferList", params.get("contactsMobile") == null
                ? new ArrayList<Object>() : select("opportunity", contacts, owner));
        return answer;
    }

    /** 热门信息：含关键字的转店、求租（找店）商机、品牌与资讯，各取最新的几条 */
    private static Map<String, Object> hot(Map<String, Object> params, int owner) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        collect(answer, "transferList", "opportunity", "TransferShop", params, owner);
        collect(answer, "rentList", "opportunity", "FindShop", params, owner);
        collect(answer, "brandList", "brand", null, params, owner);
        collect(answer, "newsList", "news", null, params, owner);
        return answer;
    }

    /** 首页：该城市（cityId）最新的转店、找店商机、品牌、招聘、专家、资讯、顾客视频、头条，及其中几类的总数 */
    private static Map<String, Object> home(Map<String, Object> params, int owner) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("transferInfoTotalNum", collect(answer, "transferInfoDatas", "opportunity", "TransferShop", params, owner));
        answer.put("sitingInfoTotalNum", collect(answer, "sitingInfoDatas", "opportunity", "FindShop", params, owner));
        collect(answer, "merchantsInfoDatas", "brand", null, params, owner);
        collect(answer, "recruitmentInfoDatas", "recruitment", null, params, owner);
        collect(answer, "expertList", "expert", null, params, owner);
        answer.put("newsTotalNum", collect(answer, "businessNews", "news", null, params, owner));
        collect(answer, "customerVideoDatas", "customervideo", null, params, owner);
        collect(answer, "headlinesDatas", "headline", null, params, owner);
        answer.put("xw:transfer", serviceStatus("TransferShop", owner));
        answer.put("xw:siting", serviceStatus("FindShop", owner));
        answer.put("xw:recruitment", serviceStatus("Recruitment", owner));
        answer.put("xw:reservation", serviceStatus("Reservation", owner));
        return answer;
    }

    /** 本账号某服务的状态：最新一条该服务的 service 记录的 status 与 id（没有时 status 0，未开通），count 为记录数 */
    private static Map<String, Object> serviceStatus(String pluginId, int owner) {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("pluginId", pluginId);
        conditions.put("mine", true);
        List<Map<String, Object>> found = select("service", conditions, owner);
        Map<String, Object> status = new LinkedHashMap<String, Object>();
        status.put("pluginId", pluginId);
        status.put("status", found.isEmpty() ? 0 : toInt(found.get(0).get("status")));
        status.put("id", found.isEmpty() ? 0 : toInt(found.get(0).get("id")));
        status.put("count", found.size());
        return status;
    }

    /** 服务频道（转店、找店）：该城市最新的找店、转店商机及总数，专家、资讯、案例，本账号的转店、找店商机 */
    private static Map<String, Object> channel(Map<String, Object> params, int owner) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>(params);
        Map<String, Object> city = new HashMap<String, Object>();
        city.put("cityId", params.get("cityId"));
        answer.put("sitingInfoTotalNum", collect(answer, "sitingInfoList", "opportunity", "FindShop", city, owner));
        answer.put("transferInfoTotalNum", collect(answer, "transferInfoList", "opportunity", "TransferShop", city, owner));
        collect(answer, "expertList", "expert", null, city, owner);
        collect(answer, "newsList", "news", null, city, owner);
        collect(answer, "queryExampleList", "example", (String) params.get("pluginId"), city, owner);
        Map<String, Object> mine = new HashMap<String, Object>();
        mine.put("mine", true);
        collect(answer, "myTransferList", "opportunity", "TransferShop", mine, owner);
        collect(answer, "mySitingList", "opportunity", "FindShop", mine, owner);
        return answer;
    }

    /** 店铺官网：店铺及其商户的优惠、商品，该店的评价（各最多 5 条）与评价总数 */
    private static Map<String, Object> website(Map<String, Object> params) {
        Map<String, Object> shop = find("shop", toInt(params.get("shopId")));
        if (shop == null) {
            throw new Failure(CODE_FAIL, "店铺不存在");
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("shopBean", shop);
        Map<String, Object> byOwner = new HashMap<String, Object>();
        byOwner.put("ownerId", shop.get("ownerId"));
        collect(answer, "discounts", "preferential", null, byOwner, 0);
        collect(answer, "goods", "commodity", null, byOwner, 0);
        Map<String, Object> byShop = new HashMap<String, Object>();
        byShop.put("shopId", shop.get("id"));
        answer.put("totalComment", collect(answer, "comments", "rating", null, byShop, 0));
        return answer;
    }

    /** 把符合条件（pluginId 不为 null 时还须是该类商机）的最新 5 条放入 answer 的 key，返回总数 */
    private static int collect(Map<String, Object> answer, String key, String kind, String pluginId,
            Map<String, Object> params, int owner) {
        Map<String, Object> conditions = new HashMap<String, Object>(params);
        if (pluginId != null) {
            conditions.put("pluginId", pluginId);
        }
        List<Map<String, Object>> found = select(kind, conditions, owner);
        answer.put(key, found.subList(0, Math.min(5, found.size())));
        return found.size();
    }

    /** 修改记录：值为 null 的参数不修改 */
    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> record, Map<String, Object> params) {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object old = record.get(e.getKey());
            if (e.getValue() instanceof Map && old instanceof Map) {
                // 嵌套对象（如商机的 content）逐字段并入
                Map<String, Object> copy = new LinkedHashMap<String, Object>((Map<String, Object>) old);
                merge(copy, (Map<String, Object>) e.getValue());
                record.put(e.getKey(), copy);
            } else if (e.getValue() != null) {
                record.put(e.getKey(), e.getValue());
            }
        }
    }

    /** 应答的副本：去掉密码 */
    @SuppressWarnings("unchecked")
    private static Object strip(Object content) {
        if (content instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) content).entrySet()) {
                if (!"password".equals(e.getKey())) {
                    copy.put(e.getKey(), strip(e.getValue()));
                }
            }
            return copy;
        }
        if (content instanceof List) {
            List<Object> copy = new ArrayList<Object>();
            for (Object o : (List<?>) content) {
                copy.add(strip(o));
            }
            return copy;
        }
        return content;
    }

    private static boolean isStaff(String kind) {
        return "staff".equals(kind) || "employee".equals(kind);
    }

    /** 按账号找可登录的记录：账号可以是 account、mobile 或 phone 字段 */
    private static Map<String, Object> findLogin(String kind, Object account) {
        for (String key : new String[]{"account", "mobile", "phone"}) {
            Map<String, Object> r = findBy(kind, key, account);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> login(String kind, Map<String, Object> params) {
        Map<String, Object> account = findLogin(kind, params.get("account"));
        if (account == null || !String.valueOf(account.get("password")).equals(String.valueOf(params.get("password")))) {
            throw new Failure(CODE_FAIL, "账号或密码错误");
        }
        String sessionId = UUID.randomUUID().toString();
        account.put("kind", kind);
        sSessions.put(sessionId, account);
        return withoutPassword(account, sessionId);
    }

    /** 手机号与验证码登录：验证码须是最近发给该手机号的；没有账号时建立 */
    private static Map<String, Object> loginByCode(Map<String, Object> params) {
        Object mobile = params.get("account");
        takeCode(mobile, params.get("verifyCode"));
        Map<String, Object> account = findLogin("account", mobile);
        if (account == null) {
            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("account", mobile);
            fields.put("mobile", mobile);
            account = add("account", fields, 0);
            account.put("userId", account.get("id"));
        }
        String sessionId = UUID.randomUUID().toString();
        account.put("kind", "account");
        sSessions.put(sessionId, account);
        return withoutPassword(account, sessionId);
    }

    /** 验证码须是最近发给该手机号的，否则失败；校验过的验证码作废 */
    private static void takeCode(Object mobile, Object code) {
        Map<String, Object> sent = null;
        for (Map<String, Object> r : table("verifycode")) {
            if (String.valueOf(mobile).equals(String.valueOf(r.get("mobile")))) {
                sent = r;
            }
        }
        if (sent == null || !String.valueOf(sent.get("code")).equals(String.valueOf(code))) {
            throw new Failure(CODE_FAIL, "验证码错误");
        }
        table("verifycode").remove(sent);
    }

    private static Map<String, Object> withoutPassword(Map<String, Object> account, String sessionId) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>(account);
        answer.remove("password");
        answer.put("sessionId", sessionId);
        return answer;
    }

    private static Map<String, Object> add(String kind, Map<String, Object> params, int owner) {
        Map<String, Object> record = new LinkedHashMap<String, Object>(params);
        record.put("id", sNextId);
        record.put(kind + "Id", sNextId++);
        record.put("createTime", System.currentTimeMillis());
        record.put("ownerId", owner);
        if ("pay".equals(kind)) {
            record.put("paid", false);
        }
        table(kind).add(record);
        return record;
    }

    private static List<Map<String, Object>> select(String kind, Map<String, Object> params, int owner) {
        Map<String, Object> conditions = new HashMap<String, Object>(params);
        conditions.remove("pageIndex");
        conditions.remove("pageSize");
        if (Boolean.TRUE.equals(conditions.remove("mine"))) {
            conditions.put("ownerId", owner);
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> all = table(kind);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (matches(all.get(i), conditions)) {
                result.add(all.get(i));
            }
        }
        return result;
    }

    private static boolean matches(Map<String, Object> record, Map<String, Object> conditions) {
        for (Map.Entry<String, Object> c : conditions.entrySet()) {
            Object v = c.getValue();
            if ("ids".equals(c.getKey()) && v instanceof Collection) {
                boolean found = false;
                for (Object id : (Collection<?>) v) {
                    found |= toInt(id) == toInt(record.get("id"));
                }
                if (!found) {
                    return false;
                }
            } else if ("keyword".equals(c.getKey()) && v != null && !"".equals(v)) {
                boolean found = false;
                for (Object field : record.values()) {
                    found |= field instanceof String && ((String) field).contains(String.valueOf(v));
                }
                if (!found) {
                    return false;
                }
            } else if (record.containsKey(c.getKey()) && isCondition(v)
                    && !String.valueOf(v).equals(String.valueOf(record.get(c.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isCondition(Object v) {
        if (v == null || v instanceof Map || v instanceof Collection) {
            return false;
        }
        String s = String.valueOf(v);
        return !s.isEmpty() && !"0".equals(s) && !"-1".equals(s);
    }

    private static Map<String, Object> findBy(String kind, String key, Object value) {
        for (Map<String, Object> r : table(kind)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(r.get(key)))) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> find(String kind, int id) {
        for (Map<String, Object> r : table(kind)) {
            if (toInt(r.get("id")) == id) {
                return r;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> table(String kind) {
        List<Map<String, Object>> t = sStore.get(kind);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            sStore.put(kind, t);
        }
        return t;
    }

    private static int toInt(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
