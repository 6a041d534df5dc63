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
 *   use      按 "id" 记下记录的一次使用：useTime（使用次数）加一，lastUseTime 为此刻；应答该记录
 * 条件：参数中的其他键若记录中也有，须相等（值为 null、""、0、-1 时不作条件）；两边都是数组时（如客户的
 * "labels"）至少有一项相同；"keyword" 须出现在记录的某个文字字段里；"ids" 数组只取这些 id；
 * "mine":true 只取本账号（员工则为其商户）保存的记录。
 * update、delete 按 "id" 时带 "mine":true 则只改本账号的记录（否则失败）；update 不改值为 null 的参数，对象值（如商机的 "content"）逐字段并入；应答里从不带 "password"。
 * 登录：verb 含 "login" 且带 "password" 时校验账号密码（"account" 可对 account、mobile、phone 字段），
 * kind 为 staff/employee 时查员工记录，否则查账号记录；成功应答 {"sessionId":...,记录字段}，密码错误则失败。
 * verb 含 "logout" 结束会话；register 新建账号（带 "verifyCode" 时须是最近发给该手机号 "mobile" 的验证码）；
 * resetPassword {"mobile","verifyCode","password"}（找回密码）按最近发给该手机号的验证码把该手机号账号的密码改为 "password"。
 * account/get、account/update 读写本会话的账号。
 * 扫码授权：logincode/add（网页登录页申请，不需会话）签发一个码 "ppw_"+32 位（记录的 code）；user/loginByLoginCode
 * {"loginCode"} 须是签发过且未用过的码，记下授权（authorized、accountId、authorizeTime），应答 true，否则失败。
 * 除 register、resetPassword、login、verifycode/send、logincode/add、home、hot 与种子数据的种类（city、category、district、
 * industry、position、config）与资讯频道（newschannel，启动页在登录前读取）外，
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
 * 发布：service/add 带 "content"（发布的内容）时，内容成为一条 opportunity 记录（字段展开在记录上，整体也在
 * content 中，另带 pluginId、contact、title、description 与发布者的 mobile），服务记录带其 opportunityId；应答服务记录
 * （serviceId、opportunityId）。商机（add、update 与种子）由服务器写上 cityId（取自其区域）、districtName、industryName、
 * photo（第一张图）、photoNum、updateTime，没有 title 时由店名（或地址）、行业与类别（转让、出租、找店）组成。
 * 服务：add 时写上其种类（pluginId，没有时取自其商机）的顾问 serviceName、phone（servicecontact 记录）。
 * servicecontact/get 带 serviceId 或 opportunityId 时应答该服务（商机）种类的客服。
 * 收藏：collect/list 带 "tab"（1 转让、2 出租、3 找店、4 品牌）时应答本人收藏中目标属于该栏的，每行是目标
 * （type 1 为商机、8 为品牌，targetId）的字段，加 opportunityId 或 brandInfoId、collectId、remark、collectTime。
 * 客户：get、list 应答的 labels 为标签记录（customerlabel）；list 的 "keywords" 即 keyword，另按 type、assigned、
 * send、order 筛选与排序（见 customers）。
 * 客户的 get 另带 totalConsumption（其消费记录金额之和，分）与 staffName（服务的员工 ownerName）。
 * 消费记录：consumption/add（customerId、year/month/day、amount 分、type 消费方式）记下 date（该日的毫秒）与添加人
 * creatorName，并为该客户写一条动态（shopnews：customerId、content、creator、creatorType 1 商户 2 员工）；应答中
 * amount 为元。
 * 员工：add 时没有 accountId 的以记录 id 为其账号 id（员工登录的账号）；add、update 按 positionId 写上本商户职位
 * （shopposition）的 positionName；应答带 shopName（所属店铺名）与 customerCount（服务的客户数）。
 * 权限：permit、staffpermit 的 list 与 staffpermit 的 delete 按 type 严格筛选（0 功能、1 服务，0 也是条件）；
 * staffpermit 记录（permitId、staffAccountId、shopId、type）应答为其权限（permit 的 id、key、name、desc，type 0 即
 * PermitDataBean 的"有权限"）；员工登录的应答带 "permits"：其账号（accountId）在各店得到的权限。
 * 员工留言（staffmsg：staffIds 收件的员工、senderId、senderName、content、read）：add 记下发件人（senderKind、
 * senderUser）；list、count 与按条件的 update（全部已读）对员工只取发给他或他发的，对商户取全部；应答带 sender、
 * status（read 为 1，否则 0）、sendTime，发件人是看的人时 senderName 为"我"，recipientName 为收件员工的名字。
 * 日报：workdaily/list {userId 或全部在职员工, year, month} 应答该月到今天为止的每一天、每个员工一行（新的在前）：
 * staffId、name、workYear、workMonth、workDay，交了的（workdaily 记录：userId、year、month、day、content）带
 * content、writeTime 与 write true。
 * 考勤：attendance/list 把同一员工同一天的上班、下班记录并为一行（work_on_time、work_off_time）。
 * 贷款：loan/get 没有记录时应答空记录 {}（还没有申请）。
 * 优惠：preferential 的应答带由规则组成的 title、shopNames、使用条件的 minConsumption、discountUpper、instruction，
 * 及领取（coupontake）、核销（couponcheck）的数量；couponcheck/add 按活动的规则算出优惠与应付金额（见 checkCoupon）。
 * 短信模板：smstemplate/add 的记录为收藏的短信（smsType 1，useTime 0），系统模板（smsType 2）来自种子；list 按
 * categories 筛选，orderBy 2 按使用次数排序；use 记下使用。
 * 种子数据：启动时读入 stubs/server/seed.json（{"kind":[记录...]}），含演示账号 13800000000 / 123456、
 * 其员工 13900000000 / 123456，城市的电话，配置（upgrade、brandHotline、preSalePhone、customerCenter），
 * 各服务的报价（servicequote："天数":价格（分））与客服（servicecontact），员工可得的权限（permit，type 0 功能、1 服务），
 * 城市（4 位 id、domain）、其下的区与区下的商圈（district 带 parentId），及只由平台写的：资讯与其频道、专家、案例、
 * 顾客视频、其他商户的转店、出租、找店商机与品牌、可买的短信包（smspackage）、系统短信模板、贷款申请地的省市
 * （region：type 1 省、2 市，code、parentCode）。
 * 每条记录除 "id" 外还带 "{kind}Id"（同值，如 customer 的 customerId），供按此名读 id 的应用数据。
 */
public class StubServer {

    public static final int CODE_SESSION_EXPIRED = 10001;
    public static final int CODE_FAIL = 1;

    private static final String[] OPEN_KINDS = {"city", "category", "district", "industry", "position", "config", "home", "hot", "newschannel"};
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
                if ("opportunity".equals(e.getKey())) {
                    describe(copy);
                }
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
        if ("logincode".equals(kind) && "add".equals(v)) {
            // 网页登录页（不在本应用中）申请扫码登录码：ppw_ 加 32 位
            Map<String, Object> record = add("logincode", params, 0);
            record.put("code", "ppw_" + UUID.randomUUID().toString().replace("-", ""));
            record.put("authorized", false);
            return record;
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
        if ("loginbylogincode".equals(v)) {
            return authorize(params, user, owner);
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
        if ("service".equals(kind) && "add".equals(verb) && params.get("content") instanceof Map) {
            return publish(params, owner, user);
        }
        if ("servicecontact".equals(kind) && "get".equals(verb)) {
            return serviceContact(params, owner);
        }
        if ("collect".equals(kind) && "list".equals(verb) && params.containsKey("tab")) {
            return page(collected(toInt(params.get("tab")), owner), params);
        }
        if ("workdaily".equals(kind) && "list".equals(verb)) {
            return page(dailyReports(params, owner), params);
        }
        if ("staffmsg".equals(kind) && !("update".equals(verb) && params.get("id") != null)) {
            return staffMessages(verb, params, owner, user);
        }
        if ("couponcheck".equals(kind) && "add".equals(verb)) {
            return checkCoupon(params, owner);
        }
        if ("use".equals(verb)) {
            Map<String, Object> record = find(kind, toInt(params.get("id")));
            if (record == null) {
                throw new Failure(CODE_FAIL, "记录不存在");
            }
            record.put("useTime", toInt(record.get("useTime")) + 1);
            record.put("lastUseTime", System.currentTimeMillis());
            return record;
        }
        if ("consumption".equals(kind) && "add".equals(verb)) {
            return present(kind, consume(params, owner, user));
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
            if ("opportunity".equals(kind)) {
                describe(record);
            } else if ("employee".equals(kind)) {
                position(record, toInt(record.get("ownerId")));
            }
            return present(kind, record);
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
                for (Map<String, Object> r : ofType(kind, select(kind, params, owner), params)) {
                    ids.add(r.get("id"));
                }
            }
            int removed = 0;
            for (Object id : ids) {
                removed += table(kind).remove(find(kind, toInt(id))) ? 1 : 0;
            }
            return removed;
        }
        if ("customer".equals(kind) && params.containsKey("keywords")) {
            params.put("keyword", params.remove("keywords"));
        }
        List<Map<String, Object>> matched = select(kind, params, owner);
        if ("customer".equals(kind)) {
            matched = customers(matched, params, owner, user);
        } else if ("smstemplate".equals(kind)) {
            matched = templates(matched, params);
        } else if ("attendance".equals(kind)) {
            matched = attendanceDays(matched);
        } else {
            matched = ofType(kind, matched, params);
        }
        if ("get".equals(verb)) {
            if (matched.isEmpty() && "loan".equals(kind)) {
                // 还没有申请：成功，记录为空（贷款页据此打开申请表）
                return new LinkedHashMap<String, Object>();
            }
            if (matched.isEmpty()) {
                throw new Failure(CODE_FAIL, "记录不存在");
            }
            return present(kind, matched.get(0));
        }
        if ("count".equals(verb)) {
            return matched.size();
        }
        if ("exists".equals(verb)) {
            return !matched.isEmpty();
        }
        if ("list".equals(verb)) {
            List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : matched) {
                shown.add(present(kind, r));
            }
            return page(shown, params);
        }
        throw new Failure(CODE_FAIL, "未知请求 " + kind + "/" + verb);
    }

    /** 一页：按 "pageIndex"（从 1 起）与 "pageSize" 取 rows 中的一段，应答 {"total","list"} */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, Object> params) {
        int size = toInt(params.get("pageSize"));
        int index = Math.max(1, toInt(params.get("pageIndex")));
        size = size > 0 ? size : Integer.MAX_VALUE;
        int from = (int) Math.min(rows.size(), (long) (index - 1) * size);
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("total", rows.size());
        page.put("list", rows.subList(from, (int) Math.min(rows.size(), (long) from + size)));
        return page;
    }

    /**
     * 批量保存 "list" 中的记录：字段 "unique"（如 mobile）为空或与本账号已有记录重复的不保存；客户的手机号须是
     * 11 位 1 开头的号码，姓名不可为空。
     * 应答 {"valid{Kind}":[保存的记录],"invalid{Kind}":[不保存的，带 errorCode：1 重复，2 为空或手机号有误，3 姓名有误]}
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
            } else if ("customer".equals(kind) && !String.valueOf(value).matches("1\\d{10}")) {
                error = 2;
            } else if ("customer".equals(kind) && (item.get("name") == null || "".equals(item.get("name")))) {
                error = 3;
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
        Map<String, Object> answer = withoutPassword(account, sessionId);
        if ("employee".equals(kind)) {
            answer.put("permits", staffPermits(account));
        }
        return answer;
    }

    /** 员工（其 accountId）在各店得到的权限 */
    private static List<Map<String, Object>> staffPermits(Map<String, Object> employee) {
        List<Map<String, Object>> permits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : table("staffpermit")) {
            if (toInt(r.get("staffAccountId")) == toInt(employee.get("accountId"))) {
                permits.add(present("staffpermit", r));
            }
        }
        return permits;
    }

    /** permit、staffpermit 按 type 严格筛选（0 功能权限也是条件）；其他种类不变 */
    private static List<Map<String, Object>> ofType(String kind, List<Map<String, Object>> rows, Map<String, Object> params) {
        if (!("permit".equals(kind) || "staffpermit".equals(kind)) || params.get("type") == null) {
            return rows;
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            if (toInt(r.get("type")) == toInt(params.get("type"))) {
                result.add(r);
            }
        }
        return result;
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
        if ("opportunity".equals(kind)) {
            describe(record);
        } else if ("service".equals(kind)) {
            adviser(record);
        } else if ("employee".equals(kind)) {
            if (record.get("accountId") == null) {
                record.put("accountId", record.get("id"));
            }
            position(record, owner);
        } else if ("smstemplate".equals(kind) && record.get("smsType") == null) {
            // 商户自己存的模板即收藏的短信；系统模板（smsType 2）来自种子
            record.put("smsType", 1);
            record.put("useTime", 0);
        }
        table(kind).add(record);
        return record;
    }

    /** 日报：某月到今天为止每天、每个员工一行，交了的带内容（见头注） */
    private static List<Map<String, Object>> dailyReports(Map<String, Object> params, int owner) {
        List<Map<String, Object>> staffs = new ArrayList<Map<String, Object>>();
        if (toInt(params.get("userId")) != 0) {
            Map<String, Object> staff = find("employee", toInt(params.get("userId")));
            if (staff != null) {
                staffs.add(staff);
            }
        } else {
            Map<String, Object> working = new HashMap<String, Object>();
            working.put("mine", true);
            working.put("status", 1);
            staffs = select("employee", working, owner);
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        int year = toInt(params.get("year")) > 0 ? toInt(params.get("year")) : now.get(java.util.Calendar.YEAR);
        int month = toInt(params.get("month")) > 0 ? toInt(params.get("month")) : now.get(java.util.Calendar.MONTH) + 1;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int thisMonth = now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH);
        int last = year * 12 + month - 1 == thisMonth ? now.get(java.util.Calendar.DAY_OF_MONTH)
                : year * 12 + month - 1 < thisMonth ? first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) : 0;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int day = last; day >= 1; day--) {
            for (Map<String, Object> staff : staffs) {
                Map<String, Object> written = null;
                for (Map<String, Object> r : table("workdaily")) {
                    if (toInt(r.get("userId")) == toInt(staff.get("id")) && toInt(r.get("year")) == year
                            && toInt(r.get("month")) == month && toInt(r.get("day")) == day) {
                        written = r;
                    }
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", written != null ? written.get("id") : -(toInt(staff.get("id")) * 100 + day));
                row.put("staffId", staff.get("id"));
                row.put("name", staff.get("name"));
                row.put("workYear", year);
                row.put("workMonth", month);
                row.put("workDay", day);
                row.put("write", written != null);
                if (written != null) {
                    row.put("content", written.get("content"));
                    row.put("writeTime", written.get("createTime"));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** 考勤：同一员工同一天的记录并为一行（上班 work_on_time、下班 work_off_time） */
    private static List<Map<String, Object>> attendanceDays(List<Map<String, Object>> records) {
        Map<String, Map<String, Object>> days = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> r : records) {
            String key = r.get("staffId") + "-" + r.get("year") + "-" + r.get("month") + "-" + r.get("day");
            Map<String, Object> day = days.get(key);
            if (day == null) {
                day = new LinkedHashMap<String, Object>(r);
                days.put(key, day);
            }
            for (String time : new String[]{"work_on_time", "work_off_time"}) {
                if (r.get(time) != null) {
                    day.put(time, r.get(time));
                }
            }
        }
        return new ArrayList<Map<String, Object>>(days.values());
    }

    /** 员工留言：add 记下发件人；list、count、update（set）只管看的人的留言（见头注） */
    @SuppressWarnings("unchecked")
    private static Object staffMessages(String verb, Map<String, Object> params, int owner, Map<String, Object> user) {
        boolean staff = "employee".equals(user.get("kind"));
        if ("add".equals(verb)) {
            Map<String, Object> record = add("staffmsg", params, owner);
            record.put("senderKind", user.get("kind"));
            record.put("senderUser", user.get("id"));
            return record;
        }
        Map<String, Object> values = (Map<String, Object>) params.remove("set");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : select("staffmsg", params, owner)) {
            boolean mine = String.valueOf(user.get("kind")).equals(String.valueOf(r.get("senderKind")))
                    && toInt(user.get("id")) == toInt(r.get("senderUser"));
            boolean toMe = r.get("staffIds") instanceof Collection && contains((Collection<?>) r.get("staffIds"), user.get("id"));
            if (!staff || mine || toMe) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(r);
                row.put("sender", r.get("senderId"));
                row.put("senderName", mine ? "我" : r.get("senderName"));
                StringBuilder names = new StringBuilder();
                for (Object id : r.get("staffIds") instanceof Collection ? (Collection<?>) r.get("staffIds") : new ArrayList<Object>()) {
                    Map<String, Object> employee = find("employee", toInt(id));
                    names.append(names.length() > 0 ? "," : "").append(employee == null ? "" : employee.get("name"));
                }
                row.put("recipientName", names.toString());
                row.put("status", Boolean.TRUE.equals(r.get("read")) ? 1 : 0);
                row.put("sendTime", r.get("createTime"));
                rows.add("update".equals(verb) ? r : row);
            }
        }
        if ("update".equals(verb) && values != null) {
            for (Map<String, Object> r : rows) {
                merge(r, values);
            }
            return rows.size();
        }
        if ("count".equals(verb)) {
            return rows.size();
        }
        if ("list".equals(verb)) {
            return page(rows, params);
        }
        throw new Failure(CODE_FAIL, "未知请求 staffmsg/" + verb);
    }

    /**
     * 记一笔消费：date 为 year/month/day 那天的毫秒，creatorName 为添加人；并为该客户写一条动态（shopnews）
     */
    private static Map<String, Object> consume(Map<String, Object> params, int owner, Map<String, Object> user) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>(params);
        java.util.Calendar day = java.util.Calendar.getInstance();
        if (params.get("year") != null) {
            day.clear();
            day.set(toInt(params.get("year")), toInt(params.get("month")) - 1, toInt(params.get("day")));
        }
        boolean staff = "employee".equals(user.get("kind"));
        Object creator = user.get(staff ? "name" : "nickname");
        Map<String, Object> customer = find("customer", toInt(params.get("customerId")));
        fields.put("date", day.getTimeInMillis());
        fields.put("creator", user.get("id"));
        fields.put("creatorName", creator);
        fields.put("customerMobile", customer == null ? null : customer.get("mobile"));
        fields.put("shopId", user.get("shopId"));
        Map<String, Object> record = add("consumption", fields, owner);
        Map<String, Object> news = new LinkedHashMap<String, Object>();
        news.put("customerId", params.get("customerId"));
        news.put("shopId", user.get("shopId"));
        news.put("content", "消费 ￥" + java.math.BigDecimal.valueOf(toLong(params.get("amount")), 2));
        news.put("creator", creator);
        news.put("creatorType", staff ? 2 : 1);
        add("shopnews", news, owner);
        return record;
    }

    /**
     * 发布（service/add 带 "content"）：内容成为一条商机（内容的字段展开在记录上，整体也在 content 中，
     * 并带 pluginId、contact、title、description 与发布者的手机号），服务记录指向它；应答服务记录（serviceId、opportunityId）
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> publish(Map<String, Object> params, int owner, Map<String, Object> user) {
        Map<String, Object> content = (Map<String, Object>) params.remove("content");
        Map<String, Object> fields = new LinkedHashMap<String, Object>(content);
        for (String key : new String[]{"pluginId", "contact", "title", "description"}) {
            if (params.get(key) != null) {
                fields.put(key, params.get(key));
            }
        }
        fields.put("mobile", user.get("mobile"));
        fields.put("content", content);
        Map<String, Object> opportunity = add("opportunity", fields, owner);
        params.put("opportunityId", opportunity.get("id"));
        Map<String, Object> service = add("service", params, owner);
        opportunity.put("serviceId", service.get("id"));
        return service;
    }

    /**
     * 商机上由服务器写的字段：城市（cityId，取自其区域）、区域与行业的名称（districtName：转店为文字，找店为
     * 各区域名的数组）、图片（photo 为第一张，photoNum 张数）、刷新时间；没有标题时由名称、地址与类别组成
     */
    @SuppressWarnings("unchecked")
    private static void describe(Map<String, Object> opportunity) {
        boolean siting = "FindShop".equals(opportunity.get("pluginId"));
        Map<String, Object> district = find("district", toInt(opportunity.get("districtId")));
        if (district != null) {
            opportunity.put("cityId", district.get("cityId"));
        }
        if (siting && opportunity.get("districtIds") instanceof Collection) {
            List<Object> names = new ArrayList<Object>();
            for (Object id : (Collection<?>) opportunity.get("districtIds")) {
                Map<String, Object> d = find("district", toInt(id));
                if (d != null) {
                    names.add(d.get("name"));
                    opportunity.put("cityId", d.get("cityId"));
                }
            }
            opportunity.put("districtName", names);
        } else if (!siting && district != null) {
            opportunity.put("districtName", district.get("name"));
        }
        Map<String, Object> industry = find("category", toInt(opportunity.get("industryId")));
        if (industry != null) {
            opportunity.put("industryName", industry.get("name"));
        }
        Object photos = opportunity.get("photos");
        if (photos instanceof List && !((List<?>) photos).isEmpty()) {
            opportunity.put("photo", ((List<?>) photos).get(0));
            opportunity.put("photoUrl", ((Map<String, Object>) ((List<?>) photos).get(0)).get("url"));
            opportunity.put("photoNum", ((List<?>) photos).size());
        }
        opportunity.put("updateTime", System.currentTimeMillis());
        Object title = opportunity.get("title");
        if (title == null || "".equals(title)) {
            StringBuilder sb = new StringBuilder();
            Object place = opportunity.get("shopName") instanceof String && !"".equals(opportunity.get("shopName"))
                    ? opportunity.get("shopName") : siting ? null : opportunity.get("address");
            for (Object part : new Object[]{place, opportunity.get("industryName")}) {
                if (part instanceof String && !((String) part).isEmpty()) {
                    sb.append(part).append(' ');
                }
            }
            sb.append(siting ? "找店" : toInt(opportunity.get("type")) == 2 ? "出租" : "转让");
            opportunity.put("title", sb.toString());
        }
    }

    /** 员工的职位名：本商户职位（shopposition）中 positionId 的那个 */
    private static void position(Map<String, Object> employee, int owner) {
        Map<String, Object> position = find("shopposition", toInt(employee.get("positionId")));
        if (position != null && toInt(position.get("ownerId")) == owner) {
            employee.put("positionName", position.get("positionName"));
        }
    }

    /** 服务的顾问：其种类（pluginId，没有时取自其商机）的客服的 serviceName、phone 写在服务记录上 */
    private static void adviser(Map<String, Object> service) {
        if (service.get("pluginId") == null) {
            Map<String, Object> opportunity = find("opportunity", toInt(service.get("opportunityId")));
            service.put("pluginId", opportunity == null ? null : opportunity.get("pluginId"));
        }
        Map<String, Object> contact = findBy("servicecontact", "pluginId", service.get("pluginId"));
        if (contact != null) {
            for (String key : new String[]{"serviceName", "phone", "isPublic", "unsatisfyingTimes"}) {
                service.put(key, contact.get(key));
            }
        }
    }

    /** 客服：按 serviceId 或 opportunityId 时取该服务（商机）的种类（pluginId）的客服，否则按条件 */
    private static Map<String, Object> serviceContact(Map<String, Object> params, int owner) {
        Map<String, Object> conditions = new HashMap<String, Object>(params);
        for (String[] by : new String[][]{{"serviceId", "service"}, {"opportunityId", "opportunity"}}) {
            if (conditions.containsKey(by[0])) {
                Map<String, Object> target = find(by[1], toInt(conditions.remove(by[0])));
                if (target == null) {
                    throw new Failure(CODE_FAIL, "记录不存在");
                }
                conditions.put("pluginId", target.get("pluginId"));
            }
        }
        List<Map<String, Object>> found = select("servicecontact", conditions, owner);
        if (found.isEmpty()) {
            throw new Failure(CODE_FAIL, "记录不存在");
        }
        return found.get(0);
    }

    /**
     * 我的收藏的一栏（tab：1 转让、2 出租、3 找店、4 品牌）：收藏（type 1 商机、8 品牌）按其目标分栏，
     * 每行是目标的字段，加上 opportunityId 或 brandInfoId、收藏的 collectId、remark 与 collectTime
     */
    private static List<Map<String, Object>> collected(int tab, int owner) {
        Map<String, Object> mine = new HashMap<String, Object>();
        mine.put("mine", true);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> collect : select("collect", mine, owner)) {
            boolean brand = toInt(collect.get("type")) == 8;
            Map<String, Object> target = find(brand ? "brand" : "opportunity", toInt(collect.get("targetId")));
            if (target == null) {
                continue;
            }
            int targetTab = brand ? 4 : "FindShop".equals(target.get("pluginId")) ? 3 : toInt(target.get("type")) == 2 ? 2 : 1;
            if (targetTab == tab) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(target);
                row.put(brand ? "brandInfoId" : "opportunityId", target.get("id"));
                row.put("collectId", collect.get("id"));
                row.put("remark", collect.get("remark"));
                row.put("collectTime", collect.get("createTime"));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * 核销（couponcheck/add）：按优惠活动（activityId）或领取的券（takeId → 其 activityId），从消费金额与不参与优惠的
     * 金额（分）按活动的规则算出优惠金额与应付金额：折扣（type 1，discount 如 85 为八五折，优惠上限 discountUpper）、
     * 满减（type 2，满 lowest 减 amount）、优惠券（type 3，面值 amount）；未达最低消费、活动不是本商户的或已下架的失败。
     * 记录存分，应答的四项金额为元。
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> checkCoupon(Map<String, Object> params, int owner) {
        Map<String, Object> take = params.get("takeId") == null ? null : find("coupontake", toInt(params.get("takeId")));
        Map<String, Object> activity = find("preferential", take != null ? toInt(take.get("activityId")) : toInt(params.get("activityId")));
        if (activity == null || toInt(activity.get("ownerId")) != owner) {
            throw new Failure(CODE_FAIL, "优惠活动不存在");
        }
        if (toInt(activity.get("salesin")) != 1) {
            throw new Failure(CODE_FAIL, "优惠活动已下架");
        }
        Map<String, Object> condition = activity.get("condition") instanceof Map
                ? (Map<String, Object>) activity.get("condition") : new HashMap<String, Object>();
        int type = toInt(activity.get("type"));
        long consumption = toLong(params.get("consumptionAmount"));
        long base = consumption - toLong(params.get("notInvolvedAmount"));
        long lowest = toLong(type == 2 ? activity.get("lowest") : condition.get("minConsumption"));
        if (base <= 0 || base < lowest) {
            throw new Failure(CODE_FAIL, "未达到最低消费");
        }
        long discount;
        if (type == 1) {
            discount = base * (100 - toInt(activity.get("discount"))) / 100;
            long upper = toLong(condition.get("discountUpper"));
            discount = upper > 0 ? Math.min(discount, upper) : discount;
        } else {
            discount = Math.min(toLong(activity.get("amount")), base);
        }
        Map<String, Object> fields = new LinkedHashMap<String, Object>(params);
        fields.put("activityId", activity.get("id"));
        fields.put("discountAmount", discount);
        fields.put("needToPayAmount", consumption - discount);
        Map<String, Object> record = add("couponcheck", fields, owner);
        Map<String, Object> answer = new LinkedHashMap<String, Object>(record);
        for (String key : new String[]{"consumptionAmount", "notInvolvedAmount", "discountAmount", "needToPayAmount"}) {
            answer.put(key, java.math.BigDecimal.valueOf(toLong(record.get(key)), 2));
        }
        return answer;
    }

    /** 扫码授权（user/loginByLoginCode）：码须是签发过（logincode）且未用过的；记下授权的账号与时间 */
    private static boolean authorize(Map<String, Object> params, Map<String, Object> user, int owner) {
        Map<String, Object> code = findBy("logincode", "code", params.get("loginCode"));
        if (code == null || Boolean.TRUE.equals(code.get("authorized"))) {
            throw new Failure(CODE_FAIL, "二维码已失效，请刷新网页后重新扫描");
        }
        code.put("authorized", true);
        code.put("accountId", user.get("id"));
        code.put("ownerId", owner);
        code.put("authorizeTime", System.currentTimeMillis());
        return true;
    }

    /**
     * 客户列表的筛选与排序（条件之外）：labels 只取有其中标签的，type 1 对员工只取指派给本人（owner）的（商户的客户都是他的），assigned 2 只取已指派的，
     * send（1 今天、2 三天、3 七天、4 十五天、5 三十天内）只取其间发过短信（sms 记录的 customerIds）的；
     * order 1 按最近消费、2 按消费总额（consumption 记录）由高到低
     */
    private static List<Map<String, Object>> customers(List<Map<String, Object>> matched, Map<String, Object> params,
            int owner, Map<String, Object> user) {
        int[] days = {0, 1, 3, 7, 15, 30};
        int send = toInt(params.get("send"));
        java.util.Set<Integer> sent = new java.util.HashSet<Integer>();
        if (send > 0 && send < days.length) {
            java.util.Calendar since = java.util.Calendar.getInstance();
            since.set(java.util.Calendar.HOUR_OF_DAY, 0);
            since.set(java.util.Calendar.MINUTE, 0);
            since.set(java.util.Calendar.SECOND, 0);
            since.add(java.util.Calendar.DAY_OF_MONTH, 1 - days[send]);
            Map<String, Object> mine = new HashMap<String, Object>();
            mine.put("mine", true);
            for (Map<String, Object> sms : select("sms", mine, owner)) {
                if (toLong(sms.get("createTime")) >= since.getTimeInMillis() && sms.get("customerIds") instanceof Collection) {
                    for (Object id : (Collection<?>) sms.get("customerIds")) {
                        sent.add(toInt(id));
                    }
                }
            }
        }
        final Map<Integer, long[]> spent = new HashMap<Integer, long[]>();
        for (Map<String, Object> c : table("consumption")) {
            long[] s = spent.get(toInt(c.get("customerId")));
            if (s == null) {
                s = new long[2];
                spent.put(toInt(c.get("customerId")), s);
            }
            s[0] = Math.max(s[0], toLong(c.get("createTime")));
            s[1] += toLong(c.get("amount"));
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : matched) {
            if (params.get("labels") instanceof Collection && !((Collection<?>) params.get("labels")).isEmpty()
                    && !(r.get("labels") instanceof Collection)
                    || toInt(params.get("type")) == 1 && isStaff(String.valueOf(user.get("kind")))
                            && toInt(r.get("owner")) != toInt(user.get("id"))
                    || toInt(params.get("assigned")) == 2 && toInt(r.get("owner")) == 0
                    || send > 0 && !sent.contains(toInt(r.get("id")))) {
                continue;
            }
            result.add(r);
        }
        final int by = toInt(params.get("order"));
        if (by == 1 || by == 2) {
            java.util.Collections.sort(result, new java.util.Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    long[] sa = spent.get(toInt(a.get("id")));
                    long[] sb = spent.get(toInt(b.get("id")));
                    long va = sa == null ? 0 : sa[by - 1];
                    long vb = sb == null ? 0 : sb[by - 1];
                    return va < vb ? 1 : va > vb ? -1 : 0;
                }
            });
        }
        return result;
    }

    /** 短信模板列表：categories 不为空时只取这些类别（category）的，orderBy 2 按使用次数（useTime）由多到少 */
    private static List<Map<String, Object>> templates(List<Map<String, Object>> matched, Map<String, Object> params) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        Object categories = params.get("categories");
        for (Map<String, Object> r : matched) {
            if (!(categories instanceof Collection) || ((Collection<?>) categories).isEmpty()
                    || contains((Collection<?>) categories, r.get("category"))) {
                result.add(r);
            }
        }
        if (toInt(params.get("orderBy")) == 2) {
            java.util.Collections.sort(result, new java.util.Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return toInt(b.get("useTime")) - toInt(a.get("useTime"));
                }
            });
        }
        return result;
    }

    /**
     * 应答中的记录：客户的标签为标签记录（id、name、shopId）；优惠活动带由规则组成的标题（如 "8.5折"、"满100减20"、
     * "20元优惠券"）、适用店铺名（shopNames）、使用条件的最低消费、优惠上限与说明，及领取、核销的数量
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> present(String kind, Map<String, Object> record) {
        if ("customer".equals(kind)) {
            record = new LinkedHashMap<String, Object>(record);
            long total = 0;
            for (Map<String, Object> c : table("consumption")) {
                total += toInt(c.get("customerId")) == toInt(record.get("id")) ? toLong(c.get("amount")) : 0;
            }
            record.put("totalConsumption", total);
            record.put("staffName", record.get("ownerName"));
        }
        if ("consumption".equals(kind)) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            copy.put("amount", java.math.BigDecimal.valueOf(toLong(record.get("amount")), 2));
            return copy;
        }
        if ("employee".equals(kind)) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            Map<String, Object> shop = find("shop", toInt(record.get("shopId")));
            copy.put("shopName", shop == null ? null : shop.get("name"));
            int served = 0;
            for (Map<String, Object> c : table("customer")) {
                served += toInt(c.get("owner")) == toInt(record.get("id")) ? 1 : 0;
            }
            copy.put("customerCount", served);
            return copy;
        }
        if ("staffpermit".equals(kind)) {
            Map<String, Object> permit = find("permit", toInt(record.get("permitId")));
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (String key : new String[]{"id", "key", "name", "desc"}) {
                copy.put(key, permit == null ? null : permit.get(key));
            }
            copy.put("type", 0);
            return copy;
        }
        if ("customer".equals(kind) && record.get("labels") instanceof Collection) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            List<Object> labels = new ArrayList<Object>();
            for (Object id : (Collection<?>) record.get("labels")) {
                Map<String, Object> label = find("customerlabel", toInt(id));
                if (label != null) {
                    labels.add(label);
                }
            }
            copy.put("labels", labels);
            return copy;
        }
        if ("preferential".equals(kind)) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            int type = toInt(record.get("type"));
            if (record.get("title") == null) {
                copy.put("title", type == 1 ? yuan(toLong(record.get("discount")), 1) + "折"
                        : type == 2 ? "满" + yuan(toLong(record.get("lowest")), 2) + "减" + yuan(toLong(record.get("amount")), 2)
                        : yuan(toLong(record.get("amount")), 2) + "元优惠券");
            }
            if (record.get("condition") instanceof Map) {
                Map<String, Object> condition = (Map<String, Object>) record.get("condition");
                for (String key : new String[]{"minConsumption", "discountUpper", "instruction", "limitQty"}) {
                    if (condition.get(key) != null) {
                        copy.put(key, condition.get(key));
                    }
                }
            }
            List<Object> shopNames = new ArrayList<Object>();
            if (record.get("shopCommodities") instanceof Map) {
                for (Object shopId : ((Map<String, Object>) record.get("shopCommodities")).keySet()) {
                    Map<String, Object> shop = find("shop", toInt(shopId));
                    if (shop != null) {
                        shopNames.add(shop.get("name"));
                    }
                }
            }
            copy.put("shopNames", shopNames);
            Map<String, Object> byActivity = new HashMap<String, Object>();
            byActivity.put("activityId", record.get("id"));
            copy.put("receiveQty", select("coupontake", byActivity, 0).size());
            copy.put("checkQty", select("couponcheck", byActivity, 0).size());
            copy.put("receive", copy.get("receiveQty"));
            copy.put("check", copy.get("checkQty"));
            return copy;
        }
        return record;
    }

    /** 以分（scale 2）或十分之一（scale 1）计的数写成不带多余零的文字：850 → "8.5"，2000 → "20" */
    private static String yuan(long value, int scale) {
        return java.math.BigDecimal.valueOf(value, scale).stripTrailingZeros().toPlainString();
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
            } else if (v instanceof Collection && !((Collection<?>) v).isEmpty() && record.get(c.getKey()) instanceof Collection) {
                // 两边都是数组（如客户的标签）：至少有一项相同
                boolean found = false;
                for (Object item : (Collection<?>) v) {
                    found |= contains((Collection<?>) record.get(c.getKey()), item);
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

    /** 按文字比较：values 中有 value */
    private static boolean contains(Collection<?> values, Object value) {
        for (Object v : values) {
            if (String.valueOf(v).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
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

    private static long toLong(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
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
