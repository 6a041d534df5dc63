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
import java.util.Collections;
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
 * "mine":true 只取本账号（员工则为其商户）保存的记录（没有会话的访客没有）。
 * update、delete 按 "id" 时带 "mine":true 则只改本账号的记录（否则失败）；update 不改值为 null 的参数，对象值（如商机的 "content"）逐字段并入；应答里从不带 "password"。
 * 登录：verb 含 "login" 且带 "password" 时校验账号密码（"account" 可对 account、mobile、phone 字段），
 * kind 为 staff/employee 时查员工记录，否则查账号记录；成功应答 {"sessionId":...,记录字段}（员工另带 permits 与所在店铺的 shopName），密码错误则失败。
 * verb 含 "logout" 结束会话；register 新建账号（带 "verifyCode" 时须是最近发给该手机号 "mobile" 的验证码；没有 cityId 时
 * 取配置 defaultCity 的城市）；
 * resetPassword {"mobile","verifyCode","password"}（找回密码）按最近发给该手机号的验证码把该手机号账号的密码改为 "password"。
 * account/get、account/update 读写本会话的账号。
 * 扫码授权：logincode/add（网页登录页申请，不需会话）签发一个码 "ppw_"+32 位（记录的 code）；user/loginByLoginCode
 * {"loginCode"} 须是签发过且未用过的码，记下授权（authorized、accountId、authorizeTime），应答 true，否则失败。
 * 除 register、resetPassword、login、verifycode/send、logincode/add、home、hot 与种子数据的种类（city、category、district、
 * industry、position、config）、资讯频道（newschannel，启动页在登录前读取）与访客也看的公开列表、详情（品牌 brand、招商轮播
 * brandad、资讯 news、案例 example、服务频道 channel、头条 headline、商机 opportunity）外，每个请求须带有效的 sessionId，
 * 带 "mine":true 的（本账号的记录）也须带，否则应答 code = CODE_SESSION_EXPIRED（10001）。
 * 支付（kind = pay）：add 建立的支付记录总是 "paid":false；任何请求都不能把 "paid" 改为 true，
 * 只有测试自己调用 {@link #setPaid(int)} 可以。
 * 验证码：verifycode/send {"mobile","type"} 生成验证码并保存，应答 {"success":true,"mvcode":验证码,"saltCode":""}
 * （没有短信，应用在调试模式下直接填入 mvcode）；登录请求带 "verifyCode" 而非 "password" 时按最近发给该手机号的
 * 验证码校验，该手机号还没有账号时建立一个。
 * 上传（不同于上面的形式，照 com.xw.base 的 Uploader）：POST /file/upload，multipart 正文（图片在 "image" 部分），
 * 保存后应答 {"fileId":id,"url":"http://主机/file/id","msg":"ok"}（不包在 code/content 里）；GET /file/id 取回。
 * 热门信息：hot/get {"keyword","cityId"} 应答 {"transferList","rentList","brandList","newsList"}（含关键字的
 * 转店、出租（类型 2 的转店）商机，品牌，资讯，各最多 5 条）。
 * 首页：home/get {"cityId"} 应答该城市最新的转店、找店商机（transferInfoDatas、sitingInfoDatas 及其总数）、品牌、
 * 招聘、专家、资讯、顾客视频、头条（merchantsInfoDatas、recruitmentInfoDatas、expertList、businessNews、
 * customerVideoDatas、headlinesDatas，各最多 5 条），以及本账号转店、找店、招聘、预约服务的状态（xw:transfer、
 * xw:siting、xw:recruitment、xw:reservation：最新一条该服务的 service 记录的 status、id 与记录数 count）。
 * 服务频道：channel/get {"pluginId","cityId"} 应答该城市最新的找店、转店商机（sitingInfoList、transferInfoList 及
 * 其总数）、专家、资讯、案例（expertList、newsList、queryExampleList），本账号的转店、找店商机（myTransferList、mySitingList，同 opportunity/list 带 "mine":true 的行，见 myListing）。
 * 邀请：invitation/get {"targetOppId","selectedOppId","contactsMobile"} 应答两个商机（targetOppInfoBean、
 * selectedOppInfoBean）与本账号的找店、转店商机（mySitingList、myTransferList）、联系人的转店商机。
 * 商品（commodity）的 get、list 与官网的商品带由规格算出的价格、图片地址、适用店铺与分类名（见 commodity）；
 * 官网的优惠同优惠的应答（见 present），另带使用说明 useLimit。员工的应答带 accountId（其账号即员工记录，同 id）。
 * 店铺官网：website/get {"shopId"} 应答 {"shopBean":店铺,"discounts":店铺商户的优惠,"goods":该店出售中的商品,"comments":该店的评价,
 * "totalComment"}（各最多 5 条）。
 * 配置（config 种类，不需会话）：config/get {"name":"upgrade"} 应答种子中的升级记录
 * {versionCode, versionName, url, force, description}；{"name":"basicData"} 应答基础数据的版本与数据包的地址
 * {version, district:{url}, industry:{url}, position:{url}}（相对于本服务器）。
 * 基础数据包（不同于上面的形式）：GET /basicdata/district|industry|position 应答 zip，内有一项 名称.json，为该类记录的
 * JSON 数组（district 为 city 与 district 记录，industry 为 category，position 为 position）。
 * 直接发布（opportunity/add，发布页上的手机号不是本账号的）：该手机号已有同类（pluginId、type）商机时失败，
 * code = CODE_PUBLISHED（-31195），message 带 {"oppId":已有的商机}。
 * 发布：service/add 带 "content"（发布的内容）时，内容成为一条 opportunity 记录（字段展开在记录上，整体也在
 * content 中，另带 pluginId、contact、title、description 与发布者的 mobile），服务记录带其 opportunityId；应答服务记录
 * （serviceId、opportunityId）。商机（add、update 与种子）由服务器写上 cityId（取自其区域）、districtName、industryName、
 * photo（第一张图）、photoNum、updateTime，没有 status 时为 1（正常，替身不审核），没有 title 时由店名（或地址）、行业与类别（转让、出租、找店）组成；
 * 种子的商机、品牌、头条没有 createTime 时为读入之时，案例没有成交时间 endTime 时亦然。
 * 招聘（recruitment）：add、update 时写上其店铺的 shopName、address、districtId、cityId 与位置，没有 positionName 时为
 * 其职位分类（position）的名称。
 * 服务：add 时写上其种类（pluginId，没有时取自其商机）的顾问 serviceName、phone（servicecontact 记录）与开始时间 startAt，
 * update 为 status 2（结束）时写上结束时间 endAt。加盟意向（league）的应答把发来的 industryIds 也写作 industryId。
 * servicecontact/get 带 serviceId 或 opportunityId 时应答该服务（商机）种类的客服。
 * 收藏：collect/list 带 "tab"（1 转让、2 出租、3 找店、4 品牌）时应答本人收藏中目标属于该栏的，每行是目标
 * （type 1 为商机、8 为品牌，targetId）的字段，加 opportunityId 或 brandInfoId、collectId、remark、collectTime。
 * 客户：get、list 应答的 labels 为标签记录（customerlabel）；list 的 "keywords" 即 keyword，另按 type、assigned、
 * send、consumption、order 筛选与排序（见 customers）。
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
 * 贷款：loan/get 没有记录时应答空记录 {}（还没有申请）；loan/add 应答 result（1 已申请，本账号已有申请时 2 且不保存）与
 * action（1 申请完成）。
 * 优惠：preferential 的应答带由规则组成的 title、shopNames、使用条件的 minConsumption、discountUpper、instruction、
 * workTime、weekRange（周一至周日的真假值），适用店铺 shops（shopId、name、商品数 products），状态 status（0 待上线、
 * 1 优惠中、2 已下线；update 把 salesin 设为 1（上线）时未到上架时间的从此刻上架），下架时间 updateTime，及领取（coupontake）、核销（couponcheck）的数量；商品列表带 preferentialId
 * 时只取该活动在该店（shopId）选定的商品（没有选定时为该店全部商品）；couponcheck/add 按活动的规则算出优惠与应付金额（见 checkCoupon）。
 * 简历与投递：resume 的应答中头像（文件 id）为图片 {fileId, url}；delivery/add 同一简历再投同一职位失败（code -29849）；
 * delivery 带 "mine":true 的 list、get 取投递到本账号职位的（收到的简历），带 "stage"（0 及以上）时只取该阶段的；delivery 的应答带 status（即 stage）、deliveryTime、
 * 投递人、简历的姓名等与期望职位的名称，及 resumeInfo（简历）、recruitmentInfoVO（职位）。
 * recruitment 的应答带 payStatus（其招聘服务的合同已付为 1）、其店铺 shopBean（shop 记录）与该店其他未结束的职位 positions；
 * resume、delivery 的应答带该简历的（其他）投递 otherResumes（见 otherDeliveries）。
 * 专家：带 "expertId" 的查询（专家经手的商机 opportunity、专家的案例 expertcase）只取带该 expertId 的记录。
 * 短信模板：smstemplate/add 的记录为收藏的短信（smsType 1，useTime 0），系统模板（smsType 2）来自种子；list 按
 * categories 筛选，orderBy 2 按使用次数排序；use 记下使用。
 * 服务首页：servicehome/get {"serviceId"} 或 {"opportunityId"}（本账号该商机最新的服务）应答服务与其商机、顾问、城市热线、
 * 服务记录、动态与计数、推荐与资源（见 serviceHome），另带开通前的查询 booleanBean（已有签约而未付的合同）。服务 add 时写一条
 * 服务记录（servicehistory：顾问开始服务）；发布时平台把同城另一类的别人的商机写成给新商机的推荐（recommendation）。
 * 商机的资源：resource/list {"opportunityId","exact"}（见 resources）。recommendation/get 带 sourceId（服务）时应答推荐的便签（见 recommendationNote）。商机的应答带 current：其服务的状态。
 * 签约目标 targetId（服务或商机）：servicequote/get、servicecontact/get 按其种类；contract/add 按报价写上金额 amount（元；没有周期 cycle 的商机的合同按买这条商机的价格 quote）
 * 与 serviceId。servicerating/add 把星数写在服务的 opinion 上、说明 reason 写在其 opinionReason 上（首页的评价内容）；servicepause/add 的 verifyCode 须是最近发给本人的验证码。
 * 动态：invitation、dynamicmessage、resourcemessage、dynamicrequirement 的 add 写 merchantdynamic（见 dynamic）；
 * merchantdynamic/list 带 contactMobile 时为两人的往来；dynamicdetail/get {"opportunityId"} 应答商机与本账号的找店、转店商机；
 * usermember/get {"mobile"} 应答该手机号的用户（见 userMember）；dynamicremark/get 没有备注时应答空记录；
 * 授权（accredit）的行带被授权手机号的账号昵称 nickName；给品牌的留言（brandmessage）的行带品牌的 brandInfoId、brandName、logo；
 * invitation、dynamicmessage 的 list 每行带对方商机与联系人（我的邀约、我的留言）。
 * 短信：sms/add（type 0 由服务器发送）按内容（去掉首尾空格）的字数计条数（同发送页：没有字为 0 条，字数加 10 不到 70 为 1 条，
 * 否则 (字数 + 9) / 70 + 1 条），乘以顾客数，从账号的 smsBalance 中扣除；没有字（没有可发的短信）或余额不够时失败。
 * 员工的 account/get 带其商户的短信余额 smsBalance。
 * 钱包：account/get 的 rechargeValue、giveValue、balance 由本账号的收支明细（wallettransaction）算出（见 wallet）；
 * 订单（order）与收支明细只由平台写，来自种子（收支明细另有 setPaid 记下的钱包充值）。
 * 合同与支付：contract 的应答带支付页读的 amount（没有或为 0 时即 price）与 serviceInfoBean（title 为 serviceName，没有时按种类；pluginId），
 * 支付详情读的 contractInfoBean（合同，tradeId 为支付单号）与已付时的 payDetailsBean（同 pay/get 的 mPayDetailsBean）；
 * pay/add 在其合同上记下 purchaseNo（支付单号）、payMode 与 time；pay/get 对未付的支付失败（"订单尚未支付"），
 * 已付的应答 mPayDetailsBean（tradeNumber、payType、amount、payTime）、订单号 tradeNo 与流水号 flowNo（都是支付单号），及其合同的服务的客服 mCustomerServiceBean。setPaid 使支付生效：短信包（contractType 为 sms）
 * 的条数（smspackage 的 quantity）加到买给的店铺（shopId，其 remainingSms）或账号（smsBalance）上；钱包充值（contractType 为
 * recharge）记一笔收入（wallettransaction：付的金额与其充值档 recharge 的赠送 gift）；服务的合同（serviceId）开通其服务（status 1，到期 endAt 为付款时加合同的天数 cycle）；
 * 商机的合同（serviceId 0，targetId 为商机）为付款人记一条买过的商机（buy：type 按商机的种类，buyTime 为付款时，days 为 cycle）。
 * 买一条商机的价格：quote/get {"opportunityId"} 应答该商机种类（同 buy 的 type）的 quote 记录（price、originalPrice，分）。
 * 种子数据：启动时读入 stubs/server/seed.json（{"kind":[记录...]}），含演示账号 13800000000 / 123456、
 * 其员工 13900000000 / 123456，城市的电话，配置（upgrade、brandHotline、preSalePhone、customerCenter），
 * 各服务的报价（servicequote："天数":价格（分））与客服（servicecontact），买一条商机的价格（quote），员工可得的权限（permit，type 0 功能、1 服务），
 * 城市（4 位 id、domain）、其下的区与区下的商圈（district 带 parentId），及只由平台写的：资讯与其频道、专家、案例、
 * 顾客视频（即顾客的案例：其 id 是该案例的 id）、其他商户的转店、出租、找店商机与品牌、可买的短信包（smspackage）、钱包的充值档（recharge：price 元、赠送 gift 旺豆）、系统短信模板、贷款申请地的省市
 * （region：type 1 省、2 市，code、parentCode），顾客对店铺的评价（rating）、店铺动态（shopnews）、顾客的预约订单（order）、招商首页的轮播（brandad：photo、url）、
 * 首页的头条（headline：content、uri、type 1 自定义、2 资讯、3 招商，sourceId 为其资讯或品牌），
 * 本账号买过的商机（buy：type 1 转让、2 出租、3 找店，appealStatus 1 可申诉、2 已过申诉时间、3 申诉中、4 申诉成功）。
 * 每条记录除 "id" 外还带 "{kind}Id"（同值，如 customer 的 customerId），供按此名读 id 的应用数据。
 */
public class StubServer {

    public static final int CODE_SESSION_EXPIRED = 10001;
    public static final int CODE_FAIL = 1;
    /** 同一份简历已投递过该职位 */
    public static final int CODE_DELIVERED = -29849;
    /** 直接发布商机时该手机号已有同类商机 */
    public static final int CODE_PUBLISHED = -31195;

    private static final String[] OPEN_KINDS = {"city", "category", "district", "industry", "position", "config", "home", "hot", "newschannel",
            "brand", "brandad", "news", "example", "channel", "headline", "opportunity"};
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
        record.put("payTime", System.currentTimeMillis());
        Map<String, Object> contract = find("contract", toInt(record.get("contractId")));
        if (contract != null && "sms".equals(contract.get("contractType"))) {
            Map<String, Object> goods = find("smspackage", toInt(contract.get("packageId")));
            Map<String, Object> shop = find("shop", toInt(contract.get("shopId")));
            Map<String, Object> target = shop != null ? shop : find("account", toInt(contract.get("ownerId")));
            String field = shop != null ? "remainingSms" : "smsBalance";
            target.put(field, toInt(target.get(field)) + (goods == null ? 0 : toInt(goods.get("quantity"))));
        } else if (contract != null && "recharge".equals(contract.get("contractType"))) {
            // 钱包充值：一笔收入（分）：付的金额（合同的 price，元）与其充值档（recharge）赠送的旺豆，type 为支付方式
            Map<String, Object> tier = find("recharge", toInt(contract.get("rechargeId")));
            Map<String, Object> income = new LinkedHashMap<String, Object>();
            income.put("type", record.get("payMode"));
            income.put("dc", 0);
            income.put("title", contract.get("serviceName"));
            income.put("subject", "钱包充值");
            income.put("rechargeAmount", toLong(contract.get("price")) * 100);
            income.put("giftAmount", tier == null ? 0 : toLong(tier.get("gift")) * 100);
            income.put("payAmount", 0);
            income.put("tradeFlowNo", String.valueOf(payId));
            add("wallettransaction", income, toInt(contract.get("ownerId")));
        }
        // 服务的合同：付款后其服务开通（status 1 服务中），到期（endAt）为付款时加合同的天数（cycle）
        Map<String, Object> service = contract == null ? null : find("service", toInt(contract.get("serviceId")));
        if (service != null) {
            service.put("status", 1);
            service.put("endAt", toLong(record.get("payTime")) + toLong(contract.get("cycle")) * 24L * 60 * 60 * 1000);
        }
        // 商机的合同（serviceId 0）：付款即买下该商机，为付款人记一条买过的商机（buy），天数为合同的 cycle
        Map<String, Object> listing = contract == null || service != null ? null : find("opportunity", toInt(contract.get("targetId")));
        if (listing != null) {
            Map<String, Object> bought = new LinkedHashMap<String, Object>();
            bought.put("type", buyType(listing));
            bought.put("opportunityId", listing.get("id"));
            for (String key : new String[]{"title", "contact", "rent", "rentMeasure", "area", "districtId", "districtIds", "industryId",
                    "minRent", "maxRent", "minArea", "maxArea"}) {
                if (listing.containsKey(key)) {
                    bought.put(key, listing.get(key));
                }
            }
            bought.put("firstPhotoURL", listing.get("photoUrl") == null ? "" : listing.get("photoUrl"));
            bought.put("photoSum", toInt(listing.get("photoNum")));
            bought.put("buyTime", record.get("payTime"));
            bought.put("days", toInt(contract.get("cycle")));
            bought.put("appealStatus", 1);
            add("buy", bought, toInt(contract.get("ownerId")));
        }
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
                // 平台发布的商机、品牌与头条：发布时间即读入时；案例：成交时间即读入时
                String time = "example".equals(e.getKey()) ? "endTime"
                        : java.util.Arrays.asList("opportunity", "brand", "headline").contains(e.getKey()) ? "createTime" : null;
                if (time != null && !copy.containsKey(time)) {
                    copy.put(time, System.currentTimeMillis());
                }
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
        if (exchange.getRequestURI().getPath().startsWith("/basicdata/")) {
            serveBasicData(exchange);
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

    /** 基础数据包（GET /basicdata/district|industry|position）：zip，内有一项 名称.json，为该类的记录（区域为城市与区、商圈） */
    private static void serveBasicData(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/basicdata/".length());
        String[] kinds = "district".equals(name) ? new String[]{"city", "district"}
                : "industry".equals(name) ? new String[]{"category"} : "position".equals(name) ? new String[]{"position"} : new String[0];
        if (kinds.length == 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (StubServer.class) {
            for (String kind : kinds) {
                rows.addAll(table(kind));
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped);
        zip.putNextEntry(new java.util.zip.ZipEntry(name + ".json"));
        zip.write(JSON.writeValueAsBytes(rows));
        zip.close();
        reply(exchange, "application/zip", zipped.toByteArray());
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
            if (toInt(account.get("cityId")) == 0 && findBy("config", "name", "defaultCity") != null) {
                account.put("cityId", toInt(findBy("config", "name", "defaultCity").get("value")));
            }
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
        if (user == null && (!open || Boolean.TRUE.equals(params.get("mine")))) {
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
        if ("account".equals(kind) && "get".equals(verb)) {
            Map<String, Object> answer = withoutPassword(user, sessionId);
            if (isStaff(String.valueOf(user.get("kind")))) {
                // 员工发的短信用其商户的余额
                Map<String, Object> merchant = find("account", owner);
                answer.put("smsBalance", merchant == null ? 0 : merchant.get("smsBalance"));
                return answer;
            }
            return wallet(answer, owner);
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
        if ("recommendation".equals(kind) && "get".equals(verb) && toInt(params.get("sourceId")) > 0) {
            return recommendationNote(params);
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
        if ("servicequote".equals(kind) && params.containsKey("targetId")) {
            // 签约目标（服务或商机）的种类的报价
            Map<String, Object> target = target(toInt(params.remove("targetId")));
            params.put("pluginId", target == null ? null : target.get("pluginId"));
        }
        if ("quote".equals(kind) && "get".equals(verb)) {
            // 买一条商机（其联系方式）的价格：按商机的种类（见 buyType）
            Map<String, Object> opportunity = find("opportunity", toInt(params.get("opportunityId")));
            // 本账号发布的或买过的（号码不再隐藏，见 contactKeptBack）不再卖
            if (opportunity != null && !contactKeptBack(opportunity, owner).containsKey("hideReason")) {
                throw new Failure(CODE_FAIL, owner == toInt(opportunity.get("ownerId")) ? "这是您发布的信息，无需购买" : "您已购买过本条信息，无需再买");
            }
            Map<String, Object> quote = opportunity == null ? null : findBy("quote", "type", buyType(opportunity));
            if (quote == null) {
                throw new Failure(CODE_FAIL, "记录不存在");
            }
            return quote;
        }
        if ("servicehome".equals(kind)) {
            return serviceHome(params, owner);
        }
        if ("contract".equals(kind) && "get".equals(verb) && find("service", toInt(params.get("id"))) != null) {
            // 按服务 id 问的合同（修改前读其状态）：该服务最新的合同；试用的服务还没有合同，为未签约（status 0）
            params.put("serviceId", params.remove("id"));
            if (select(kind, params, owner).isEmpty()) {
                Map<String, Object> trial = new LinkedHashMap<String, Object>();
                trial.put("serviceId", params.get("serviceId"));
                trial.put("status", 0);
                return trial;
            }
        }
        if ("resource".equals(kind) && "list".equals(verb)) {
            Map<String, Object> opportunity = find("opportunity", toInt(params.get("opportunityId")));
            return page(opportunity == null ? new ArrayList<Map<String, Object>>()
                    : resources(opportunity, Boolean.TRUE.equals(params.get("exact"))), params);
        }
        if ("collect".equals(kind) && "list".equals(verb) && params.containsKey("tab")) {
            return page(collected(toInt(params.get("tab")), owner), params);
        }
        if ("brandmessage".equals(kind) && "add".equals(verb)) {
            return brandMessage(params, owner, user);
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
        if ("sms".equals(kind) && "add".equals(verb) && toInt(params.get("type")) == 0) {
            chargeSms(params, owner);
        }
        if ("pay".equals(kind) && "add".equals(verb)) {
            Map<String, Object> pay = add(kind, params, owner);
            Map<String, Object> contract = find("contract", toInt(params.get("contractId")));
            if (contract != null) {
                contract.put("purchaseNo", String.valueOf(pay.get("id")));
                contract.put("payMode", params.get("payMode"));
                contract.put("time", pay.get("createTime"));
            }
            return pay;
        }
        if ("pay".equals(kind) && "get".equals(verb)) {
            return payResult(find(kind, toInt(params.get("id"))));
        }
        if ("loan".equals(kind) && "add".equals(verb)) {
            return applyLoan(params, owner);
        }
        if ("delivery".equals(kind) && "add".equals(verb)) {
            Map<String, Object> same = new HashMap<String, Object>();
            same.put("resumeId", params.get("resumeId"));
            same.put("recruitmentId", params.get("recruitmentId"));
            if (!select("delivery", same, owner).isEmpty()) {
                throw new Failure(CODE_DELIVERED, "已投递过该职位");
            }
        }
        boolean received = "delivery".equals(kind) && Boolean.TRUE.equals(params.get("mine"))
                && ("list".equals(verb) || "get".equals(verb));
        if (received) {
            // 收到的简历：投递到本账号的职位的（而非本账号投出的）
            params.remove("mine");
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
        if ("servicepause".equals(kind) && "add".equals(verb)) {
            // 申请暂停：验证码须是最近发给本人手机的
            takeCode(user.get("mobile"), params.remove("verifyCode"));
        }
        if ("add".equals(verb) && ("invitation".equals(kind) || "dynamicmessage".equals(kind) || "resourcemessage".equals(kind)
                || "dynamicrequirement".equals(kind))) {
            Map<String, Object> record = add(kind, params, owner);
            dynamic(kind, record, user, owner);
            return record;
        }
        if ("merchantdynamic".equals(kind) && "list".equals(verb) && params.get("contactMobile") != null) {
            // 往来从最新的分页：第 1 页为最新的一页，下一页为更早的；每页内早的在前
            Map<String, Object> answer = page(between(params.get("creatorMobile") != null && !"".equals(params.get("creatorMobile"))
                    ? params.get("creatorMobile") : user.get("mobile"), params.get("contactMobile")), params);
            Collections.reverse((List<?>) answer.get("list"));
            return answer;
        }
        if ("dynamicdetail".equals(kind)) {
            return dynamicDetail(params, owner);
        }
        if ("usermember".equals(kind)) {
            return userMember(params.get("mobile"));
        }
        if ("preferential".equals(kind) && "update".equals(verb) && toInt(params.get("salesin")) == 1) {
            // 上线：未到上架时间的活动从此刻起上架
            Map<String, Object> activity = find(kind, toInt(params.get("id")));
            if (activity != null && toLong(activity.get("onsaleTime")) > System.currentTimeMillis()) {
                params.put("onsaleTime", System.currentTimeMillis());
            }
        }
        if ("opportunity".equals(kind) && "add".equals(verb)) {
            // 直接发布（手机号不是本账号的）：该手机号已有同类（pluginId、type）的商机时失败，消息带其 oppId
            for (Map<String, Object> r : table("opportunity")) {
                if (params.get("mobile") != null && String.valueOf(params.get("mobile")).equals(String.valueOf(r.get("mobile")))
                        && String.valueOf(params.get("pluginId")).equals(String.valueOf(r.get("pluginId")))
                        && toInt(params.get("type")) == toInt(r.get("type"))) {
                    throw new Failure(CODE_PUBLISHED, "该手机号已发布过{\"oppId\":" + r.get("id") + "}");
                }
            }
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
            if ("order".equals(kind) && toInt(values.get("status")) == 2) {
                // 结束订单（已消费）：消费时间
                values.put("consumeTime", System.currentTimeMillis());
            }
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
            if ("recruitment".equals(kind) && toInt(params.get("shopId")) == 0) {
                // 修改职位：表单在修改时发 shopId 0（未重选店铺），职位留在原店铺
                params.remove("shopId");
            }
            merge(record, params);
            if ("service".equals(kind) && toInt(params.get("status")) == 2) {
                // 结束服务：结束时间
                record.put("endAt", System.currentTimeMillis());
            }
            if ("opportunity".equals(kind)) {
                describe(record);
            } else if ("recruitment".equals(kind)) {
                recruitment(record);
            } else if ("brand".equals(kind)) {
                brandFields(record);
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
        if ("commodity".equals(kind) && params.get("preferentialId") != null) {
            Map<String, Object> activity = find("preferential", toInt(params.remove("preferentialId")));
            Object chosen = activity != null && activity.get("shopCommodities") instanceof Map
                    ? ((Map<?, ?>) activity.get("shopCommodities")).get(String.valueOf(params.get("shopId"))) : null;
            if (chosen instanceof Collection && !((Collection<?>) chosen).isEmpty()) {
                params.put("ids", chosen);
            }
        }
        if ("customer".equals(kind) && params.containsKey("keywords")) {
            params.put("keyword", params.remove("keywords"));
        }
        Map<String, Object> ranges = new HashMap<String, Object>();
        if ("brand".equals(kind)) {
            for (String key : new String[]{"industryId", "minArea", "maxArea", "minInvestment", "maxInvestment", "orderBy"}) {
                ranges.put(key, params.remove(key));
            }
        }
        boolean myListings = "opportunity".equals(kind) && Boolean.TRUE.equals(params.get("mine"));
        List<Map<String, Object>> matched = select(kind, params, owner);
        for (java.util.Iterator<Map<String, Object>> it = matched.iterator(); received && it.hasNext(); ) {
            Map<String, Object> recruitment = find("recruitment", toInt(it.next().get("recruitmentId")));
            if (recruitment == null || toInt(recruitment.get("ownerId")) != owner) {
                it.remove();
            }
        }
        // 专家经手的商机、专家的案例只取带该 expertId 的；投递按阶段（stage，0 待处理也是条件）
        String strict = params.get("expertId") != null ? "expertId" : "delivery".equals(kind) && toInt(params.get("stage")) >= 0
                && params.get("stage") != null ? "stage" : null;
        for (java.util.Iterator<Map<String, Object>> it = matched.iterator(); strict != null && it.hasNext(); ) {
            if (!String.valueOf(params.get(strict)).equals(String.valueOf(it.next().get(strict)))) {
                it.remove();
            }
        }
        // 订单按 timeRange（TimeRange：1 今天、2 近一周、3 近一月）只取其间下的（createTime），消费记录（账目）按 dateType
        // 取其间的（date，消费日）；账目的 sourceType（1 充值、2 消费、3 退款）：消费记录都是消费
        boolean books = "consumption".equals(kind);
        if (books && params.get("sourceType") != null && toInt(params.get("sourceType")) != 2) {
            matched.clear();
        }
        int timeRange = "order".equals(kind) ? toInt(params.get("timeRange")) : books ? toInt(params.get("dateType")) : 0;
        if (timeRange > 0) {
            java.util.Calendar since = java.util.Calendar.getInstance();
            if (timeRange == 1) {
                since = new java.util.GregorianCalendar(since.get(java.util.Calendar.YEAR), since.get(java.util.Calendar.MONTH),
                        since.get(java.util.Calendar.DAY_OF_MONTH));
            } else {
                since.add(timeRange == 2 ? java.util.Calendar.WEEK_OF_YEAR : java.util.Calendar.MONTH, -1);
            }
            for (java.util.Iterator<Map<String, Object>> it = matched.iterator(); it.hasNext(); ) {
                if (toLong(it.next().get(books ? "date" : "createTime")) < since.getTimeInMillis()) {
                    it.remove();
                }
            }
        }
        if ("brand".equals(kind)) {
            matched = brands(matched, ranges);
        }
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
            if (matched.isEmpty() && ("loan".equals(kind) || "dynamicremark".equals(kind))) {
                // 还没有申请（备注）：成功，记录为空（贷款页据此打开申请表）
                return new LinkedHashMap<String, Object>();
            }
            if (matched.isEmpty()) {
                throw new Failure(CODE_FAIL, "记录不存在");
            }
            if ("opportunity".equals(kind) && !Boolean.TRUE.equals(params.get("mine"))) {
                return contactKeptBack(matched.get(0), owner);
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
                shown.add(myListings ? myListing(r) : present(kind, r));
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
     * 邀请时的商机：目标与选中的商机（targetOppId、selectedOppId；只有 targetOppId 与 pluginId 时为从对方商机的详情邀约，
     * 选中的是对方的该商机，目标是本账号最新的 pluginId 类商机，没有时失败），本账号的找店、转店商机，
     * 联系人（contactsMobile）发布的转店商机
     */
    private static Map<String, Object> invitation(Map<String, Object> params, int owner) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>(params);
        Map<String, Object> target = find("opportunity", toInt(params.get("targetOppId")));
        Map<String, Object> selected = find("opportunity", toInt(params.get("selectedOppId")));
        if (selected == null && target != null && params.get("pluginId") != null) {
            // 从对方商机的详情邀约：选中的是该商机，目标是本账号最新的该类（pluginId）商机
            Map<String, Object> mine = new HashMap<String, Object>();
            mine.put("pluginId", params.get("pluginId"));
            mine.put("mine", true);
            List<Map<String, Object>> found = select("opportunity", mine, owner);
            if (found.isEmpty()) {
                throw new Failure(CODE_FAIL, "FindShop".equals(params.get("pluginId")) ? "您还没有发布找店信息" : "您还没有发布转店信息");
            }
            selected = target;
            target = found.get(0);
        }
        answer.put("targetOppInfoBean", target);
        answer.put("selectedOppInfoBean", selected);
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

    /** 热门信息：含关键字的转店、出租商机、品牌与资讯，各取最新的几条 */
    private static Map<String, Object> hot(Map<String, Object> params, int owner) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        collect(answer, "transferList", "opportunity", "TransferShop", params, owner);
        // 出租：类型 2 的转店
        Map<String, Object> rent = new HashMap<String, Object>(params);
        rent.put("type", 2);
        collect(answer, "rentList", "opportunity", "TransferShop", rent, owner);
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
        // 招聘：招聘中（status 1）的，同招聘列表
        Map<String, Object> recruiting = new HashMap<String, Object>(params);
        recruiting.put("status", 1);
        collect(answer, "recruitmentInfoDatas", "recruitment", null, recruiting, owner);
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
    @SuppressWarnings("unchecked")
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
        for (String key : new String[]{"myTransferList", "mySitingList"}) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Object row : (List<?>) answer.get(key)) {
                rows.add(myListing((Map<String, Object>) row));
            }
            answer.put(key, rows);
        }
        return answer;
    }

    /**
     * 我的转店、找店的一行：oppStatus 为商机的状态，status 为跟进状态（替身不跟进，0），opinion 为其服务的评价（-1 未评价），
     * creatorType 有服务时为 2（同转店行的签约状态），没有为 0
     */
    private static Map<String, Object> myListing(Map<String, Object> record) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(present("opportunity", record));
        row.put("oppStatus", row.remove("status"));
        Map<String, Object> service = find("service", toInt(record.get("serviceId")));
        row.put("opinion", service == null || service.get("opinion") == null ? -1 : service.get("opinion"));
        row.put("creatorType", service == null ? 0 : 2);
        return row;
    }

    /** 店铺官网：店铺及其商户的优惠、该店出售中的商品、该店的评价（各最多 5 条）与评价总数 */
    @SuppressWarnings("unchecked")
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
        List<Object> discounts = new ArrayList<Object>();
        for (Map<String, Object> discount : (List<Map<String, Object>>) answer.get("discounts")) {
            // 官网的优惠行：另带使用说明 useLimit（活动的 instruction，没有为 ""）
            Map<String, Object> shown = present("preferential", discount);
            shown.put("useLimit", shown.get("instruction") != null ? shown.get("instruction") : "");
            discounts.add(shown);
        }
        answer.put("discounts", discounts);
        // 商品：该店（shopIds 含它）出售中（salesin 1）的
        Map<String, Object> onSale = new HashMap<String, Object>(byOwner);
        onSale.put("shopIds", java.util.Collections.singletonList(shop.get("id")));
        onSale.put("salesin", 1);
        collect(answer, "goods", "commodity", null, onSale, 0);
        List<Object> goods = new ArrayList<Object>();
        for (Map<String, Object> commodity : (List<Map<String, Object>>) answer.get("goods")) {
            goods.add(commodity(commodity));
        }
        answer.put("goods", goods);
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
            Map<String, Object> shop = find("shop", toInt(account.get("shopId")));
            answer.put("shopName", shop == null ? null : shop.get("name"));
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
        } else if ("servicerating".equals(kind) && find("service", toInt(record.get("serviceId"))) != null) {
            // 服务的评价星数（opinion 1-5）：评分 score 0 最好（5 星）
            find("service", toInt(record.get("serviceId"))).put("opinion", 5 - Math.min(4, toInt(record.get("score"))));
            find("service", toInt(record.get("serviceId"))).put("opinionReason", record.get("reason"));
        } else if ("contract".equals(kind)) {
            // 合同的金额（元）：其种类的报价中该周期（天数）的价格（分）；没有周期的商机的合同（买这条商机）为其价格（quote 的 price，分）
            Map<String, Object> listing = record.get("cycle") == null ? find("opportunity", toInt(record.get("targetId"))) : null;
            Map<String, Object> quote = listing != null ? findBy("quote", "type", buyType(listing))
                    : findBy("servicequote", "pluginId", record.get("pluginId"));
            long cents = quote == null ? 0 : toLong(quote.get(listing != null ? "price" : String.valueOf(record.get("cycle"))));
            record.put("amount", java.math.BigDecimal.valueOf(cents, 2));
            record.put("serviceId", find("service", toInt(record.get("targetId"))) == null ? 0 : record.get("targetId"));
        } else if ("service".equals(kind)) {
            adviser(record);
            record.put("startAt", record.get("createTime"));
            // 服务记录的第一条：顾问开始服务
            Map<String, Object> history = new LinkedHashMap<String, Object>();
            history.put("serviceId", record.get("id"));
            history.put("nickname", record.get("serviceName"));
            history.put("content", Boolean.TRUE.equals(record.get("trial")) ? "已为您开通试用服务" : "已为您开通服务");
            add("servicehistory", history, owner);
        } else if ("recruitment".equals(kind)) {
            recruitment(record);
        } else if ("brand".equals(kind)) {
            brandFields(record);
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
        recommend(opportunity, owner);
        return service;
    }

    /**
     * 推荐的便签（recommendation/get {"opportunityId":推荐的资源,"sourceId":服务}，从服务首页的推荐打开资源时）：
     * 该服务的商机得到的这条资源的推荐，带服务的顾问（salesNickname、mobile）与推荐的时间 createTime
     */
    private static Map<String, Object> recommendationNote(Map<String, Object> params) {
        Map<String, Object> service = find("service", toInt(params.get("sourceId")));
        for (Map<String, Object> r : table("recommendation")) {
            if (service != null && toInt(r.get("opportunityId")) == toInt(service.get("opportunityId"))
                    && toInt(r.get("resourceId")) == toInt(params.get("opportunityId"))) {
                Map<String, Object> note = new LinkedHashMap<String, Object>(r);
                note.put("serviceId", service.get("id"));
                note.put("salesNickname", service.get("serviceName"));
                note.put("mobile", service.get("phone"));
                return note;
            }
        }
        throw new Failure(CODE_FAIL, "记录不存在");
    }

    /**
     * 平台的推荐：同城另一类的别人的商机各成为一条推荐给新商机（recommendation：opportunityId、resourceId，
     * 其标题、面积、租金、联系人与图片，middlemanType 0 平台推荐，status 0 等待跟进），并记入其服务的动态（resourcehistory）
     */
    @SuppressWarnings("unchecked")
    private static void recommend(Map<String, Object> opportunity, int owner) {
        for (Map<String, Object> other : resources(opportunity, false)) {
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("opportunityId", opportunity.get("id"));
            fields.put("resourceId", other.get("id"));
            for (String key : new String[]{"title", "area", "minArea", "maxArea", "rent", "minRent", "maxRent", "rentMeasure"}) {
                fields.put(key, other.get(key));
            }
            fields.put("resourceName", other.get("contact"));
            fields.put("resourceMobile", other.get("mobile"));
            fields.put("photo", other.get("photoUrl"));
            fields.put("middlemanType", 0);
            fields.put("middlemanName", "平台推荐");
            fields.put("status", 0);
            fields.put("recommendTime", System.currentTimeMillis());
            add("recommendation", fields, owner);
            // 服务动态（resourcehistory，服务记录页）：平台为其服务推荐的资源
            Map<String, Object> history = new LinkedHashMap<String, Object>();
            history.put("serviceId", opportunity.get("serviceId"));
            history.put("opportunityId", other.get("id"));
            history.put("nickname", "平台推荐");
            history.put("content", "为您推荐了 " + other.get("title"));
            add("resourcehistory", history, owner);
        }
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
        if (opportunity.get("status") == null) {
            // 替身不审核：发布的商机即为正常（status 1），各列表也都列出它
            opportunity.put("status", 1);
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

    /**
     * 动态（merchantdynamic）：两人（creatorMobile 商机主人或回复人、contactMobile 对方）间的往来，发送人 contacts 与
     * contactsMobile（即 mobile），type 1 邀约、2 联系（查看电话）、3 留言、4 发送需求（带商机的 title、photo）。
     * 别人对某商机的邀约（invitation 的 targetOppId）、查看电话（resourcemessage type 1）、留言（dynamicmessage 的
     * opportunityId 或 resourcemessage type 3；type 2 邀约看店为邀约）另带 opportunityId 与 dynamicType（1 邀约、2 联系、
     * 3 留言），归该商机的主人；在往来中回复（dynamicmessage 只带 contactMobile）与发送需求（dynamicrequirement）归发送人
     */
    private static void dynamic(String kind, Map<String, Object> record, Map<String, Object> user, int owner) {
        int[] byMessageType = {0, 2, 1, 3};
        boolean toOpportunity = !"dynamicrequirement".equals(kind) && !isCondition(record.get("contactMobile"))
                || "invitation".equals(kind);
        Map<String, Object> opportunity = find("opportunity", toInt(record.get(
                "invitation".equals(kind) ? "targetOppId" : "resourcemessage".equals(kind) ? "resourceId" : "opportunityId")));
        int type = "invitation".equals(kind) ? 1 : "dynamicrequirement".equals(kind) ? 4 : "dynamicmessage".equals(kind) ? 3
                : byMessageType[Math.max(0, Math.min(3, toInt(record.get("type"))))];
        if (type == 0 || (toOpportunity || type == 4) && opportunity == null) {
            return;
        }
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("type", type);
        fields.put("contacts", user.get("nickname") != null ? user.get("nickname") : user.get("mobile"));
        fields.put("mobile", user.get("mobile"));
        fields.put("contactsMobile", user.get("mobile"));
        fields.put("content", record.get("invitation".equals(kind) ? "remark" : "content"));
        fields.put("isMember", false);
        if (toOpportunity) {
            fields.put("opportunityId", opportunity.get("id"));
            fields.put("dynamicType", type);
            fields.put("creatorMobile", opportunity.get("mobile"));
            fields.put("contactMobile", user.get("mobile"));
            Map<String, Object> selected = find("opportunity", toInt(record.get("selectedOppId")));
            fields.put("sourceOppPlugin", selected == null ? null : selected.get("pluginId"));
            fields.put("targetOppPlugin", opportunity.get("pluginId"));
            add("merchantdynamic", fields, toInt(opportunity.get("ownerId")));
        } else {
            fields.put("creatorMobile", user.get("mobile"));
            fields.put("contactMobile", record.get("contactMobile"));
            if (opportunity != null) {
                fields.put("title", opportunity.get("title"));
                fields.put("summary", opportunity.get("description"));
                fields.put("photo", opportunity.get("photoUrl"));
                fields.put("sourceOppPlugin", opportunity.get("pluginId"));
            }
            add("merchantdynamic", fields, owner);
        }
    }

    /** 两人的往来（merchantdynamic/list 带 contactMobile）：creatorMobile（没有时为本人）与 contactMobile 之间的动态，不论方向，新的在前 */
    private static List<Map<String, Object>> between(Object creatorMobile, Object contactMobile) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : table("merchantdynamic")) {
            String a = String.valueOf(r.get("creatorMobile"));
            String b = String.valueOf(r.get("contactMobile"));
            if (a.equals(String.valueOf(creatorMobile)) && b.equals(String.valueOf(contactMobile))
                    || a.equals(String.valueOf(contactMobile)) && b.equals(String.valueOf(creatorMobile))) {
                rows.add(0, r);
            }
        }
        return rows;
    }

    /** 动态的联系人（usermember/get {"mobile"}）：该手机号的账号，不是账号时为以它发布商机的联系人；isMember 恒为 0 */
    private static Map<String, Object> userMember(Object mobile) {
        Map<String, Object> account = findLogin("account", mobile);
        Map<String, Object> opportunity = findBy("opportunity", "mobile", mobile);
        if (account == null && opportunity == null) {
            throw new Failure(CODE_FAIL, "记录不存在");
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("userId", account == null ? 0 : account.get("id"));
        answer.put("userName", account != null && account.get("nickname") != null ? account.get("nickname") : opportunity.get("contact"));
        answer.put("mobile", mobile);
        answer.put("isMember", 0);
        return answer;
    }

    /** 动态详情（dynamicdetail/get {"opportunityId"}）：商机（mOpportunityInfoBean）与本账号的找店、转店商机 */
    private static Map<String, Object> dynamicDetail(Map<String, Object> params, int owner) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("mOpportunityInfoBean", find("opportunity", toInt(params.get("opportunityId"))));
        String[][] parts = {{"mySitingList", "FindShop"}, {"myTransferList", "TransferShop"}};
        for (String[] part : parts) {
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("pluginId", part[1]);
            conditions.put("mine", true);
            answer.put(part[0], select("opportunity", conditions, owner));
        }
        return answer;
    }

    /**
     * 服务首页（servicehome/get {"serviceId"} 或本账号 {"opportunityId"} 的最新服务，商机还没有服务时只有商机）：服务的 serviceId、opportunityId，
     * serviceInfoBean（服务记录）、opportunityInfoBean（其商机）、顾问（serviceName、phone、isPublic）与城市热线 cityTelephone，
     * 服务记录 historyList（servicehistory，serviceHistoryNum 条），商机的动态（merchantdynamic 的 dynamicType 1 邀约、2 联系、
     * 3 留言：invitationList、contactList、messageList，计数在 serviceStaticsBean，看店 lookStoreCount 为邀约看店即邀约的数目），
     * 平台推荐给它的商机 exclusiveList（recommendation 记录），同城另一类的最新商机 latestList 与同类的参考商机 referenceList
     */
    private static Map<String, Object> serviceHome(Map<String, Object> params, int owner) {
        Map<String, Object> service = find("service", toInt(params.get("serviceId")));
        if (service == null) {
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("opportunityId", params.get("opportunityId"));
            conditions.put("mine", true);
            List<Map<String, Object>> found = select("service", conditions, owner);
            service = found.isEmpty() ? null : found.get(0);
        }
        Map<String, Object> opportunity = find("opportunity", toInt(service != null ? service.get("opportunityId") : params.get("opportunityId")));
        if (service == null && (opportunity == null || toInt(opportunity.get("ownerId")) != owner)) {
            throw new Failure(CODE_FAIL, "记录不存在");
        }
        if (service == null) {
            // 还没有服务的商机（发布时联系电话不是本人的）：只有商机，服务 id 为 0
            service = new LinkedHashMap<String, Object>();
            service.put("opportunityId", opportunity.get("id"));
        }
        Map<String, Object> home = new LinkedHashMap<String, Object>();
        home.put("serviceId", service.get("id"));
        home.put("opportunityId", service.get("opportunityId"));
        // 开通前的查询（booleanBean）：该服务（targetId）或商机已有签约而未付的合同（businessId，待支付）
        List<Map<String, Object>> contracts = new ArrayList<Map<String, Object>>();
        Map<String, Object> mine = new HashMap<String, Object>();
        mine.put("mine", true);
        for (Map<String, Object> contract : select("contract", mine, owner)) {
            if ((toInt(contract.get("targetId")) == toInt(service.get("id"))
                    || toInt(contract.get("opportunityId")) == toInt(service.get("opportunityId")))
                    && !contract(contract).containsKey("payDetailsBean")) {
                contracts.add(contract);
            }
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>(service);
        info.put("businessId", contracts.isEmpty() ? 0 : contracts.get(0).get("id"));
        home.put("serviceInfoBean", info);
        home.put("booleanBean", !contracts.isEmpty());
        home.put("opportunityInfoBean", opportunity);
        for (String key : new String[]{"serviceName", "phone", "isPublic", "unsatisfyingTimes"}) {
            home.put(key, service.get(key));
        }
        Map<String, Object> city = find("city", opportunity == null ? 0 : toInt(opportunity.get("cityId")));
        home.put("cityTelephone", city == null ? null : city.get("phone"));
        Map<String, Object> byService = new HashMap<String, Object>();
        byService.put("serviceId", service.get("id"));
        home.put("historyList", new ArrayList<Object>());
        home.put("serviceHistoryNum", service.get("id") == null ? 0
                : collect(home, "historyList", "servicehistory", null, byService, owner));
        int[] counts = new int[4];
        String[] lists = {null, "invitationList", "contactList", "messageList"};
        for (int type = 1; type <= 3; type++) {
            Map<String, Object> byType = new HashMap<String, Object>();
            byType.put("opportunityId", service.get("opportunityId"));
            byType.put("dynamicType", type);
            counts[type] = collect(home, lists[type], "merchantdynamic", null, byType, owner);
        }
        Map<String, Object> statics = new LinkedHashMap<String, Object>();
        statics.put("shareForwardCount", counts[1]);
        statics.put("contactCount", counts[2]);
        statics.put("lookStoreCount", counts[1]);
        statics.put("messageCount", counts[3]);
        home.put("serviceStaticsBean", statics);
        Map<String, Object> recommended = new HashMap<String, Object>();
        recommended.put("opportunityId", service.get("opportunityId"));
        collect(home, "exclusiveList", "recommendation", null, recommended, owner);
        if (opportunity != null) {
            List<Map<String, Object>> latest = resources(opportunity, false);
            List<Map<String, Object>> exact = resources(opportunity, true);
            home.put("latestList", latest.subList(0, Math.min(5, latest.size())));
            home.put("referenceList", exact.subList(0, Math.min(5, exact.size())));
        }
        return home;
    }

    /**
     * 商机的资源（resource/list {"opportunityId","exact"}）：同城另一类（转店对找店）的别人的商机，新的在前；
     * exact 时只取行业相同的（系统精确匹配）
     */
    private static List<Map<String, Object>> resources(Map<String, Object> opportunity, boolean exact) {
        String pluginId = "FindShop".equals(opportunity.get("pluginId")) ? "TransferShop" : "FindShop";
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = table("opportunity").size() - 1; i >= 0; i--) {
            Map<String, Object> r = table("opportunity").get(i);
            if (pluginId.equals(r.get("pluginId")) && toInt(r.get("ownerId")) != toInt(opportunity.get("ownerId"))
                    && toInt(r.get("cityId")) == toInt(opportunity.get("cityId"))
                    && (!exact || toInt(r.get("industryId")) == toInt(opportunity.get("industryId")))) {
                rows.add(r);
            }
        }
        return rows;
    }

    /**
     * 招聘职位上由服务器写的字段：其店铺的名称、地址、区域、城市与位置（shopName、address、districtId、cityId、
     * latitude、longitude）；没有职位名称时为其职位分类（position 记录）的名称
     */
    private static void recruitment(Map<String, Object> recruitment) {
        Map<String, Object> shop = find("shop", toInt(recruitment.get("shopId")));
        if (shop != null) {
            recruitment.put("shopName", shop.get("name"));
            for (String key : new String[]{"address", "districtId", "cityId", "latitude", "longitude"}) {
                if (shop.get(key) != null) {
                    recruitment.put(key, shop.get(key));
                }
            }
        }
        Object name = recruitment.get("positionName");
        Map<String, Object> position = find("position", toInt(recruitment.get("positionId")));
        if ((name == null || "".equals(name)) && position != null) {
            recruitment.put("positionName", position.get("name"));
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

    /** 签约的目标：id 为服务或商机（targetId） */
    private static Map<String, Object> target(int id) {
        Map<String, Object> service = find("service", id);
        return service != null ? service : find("opportunity", id);
    }

    /** 客服：按 serviceId、opportunityId 或 targetId（服务或商机）时取其种类（pluginId）的客服，否则按条件 */
    private static Map<String, Object> serviceContact(Map<String, Object> params, int owner) {
        Map<String, Object> conditions = new HashMap<String, Object>(params);
        for (String[] by : new String[][]{{"serviceId", "service"}, {"opportunityId", "opportunity"}, {"targetId", null}}) {
            if (conditions.containsKey(by[0])) {
                int id = toInt(conditions.remove(by[0]));
                Map<String, Object> target = by[1] == null ? target(id) : find(by[1], id);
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

    /**
     * 钱包（account/get 的 rechargeValue、giveValue、balance，旺豆）：由本账号的收支明细（wallettransaction，金额为分）
     * 算出：收入（dc 0）加其 rechargeAmount 与 giftAmount，支出减其 payAmount（从充值的旺豆中减）
     */
    private static Map<String, Object> wallet(Map<String, Object> account, int owner) {
        long recharge = 0;
        long gift = 0;
        Map<String, Object> mine = new HashMap<String, Object>();
        mine.put("mine", true);
        for (Map<String, Object> t : select("wallettransaction", mine, owner)) {
            if (toInt(t.get("dc")) == 0) {
                recharge += toLong(t.get("rechargeAmount"));
                gift += toLong(t.get("giftAmount"));
            } else {
                recharge -= toLong(t.get("payAmount"));
            }
        }
        account.put("rechargeValue", recharge / 100);
        account.put("giveValue", gift / 100);
        account.put("balance", java.math.BigDecimal.valueOf(recharge + gift, 2).stripTrailingZeros().toPlainString());
        return account;
    }

    /** 服务器发送的短信：每位顾客的条数（同发送页的计法，没有字为 0 条：不发送而失败）乘以顾客数，从账号的余额中扣除 */
    private static void chargeSms(Map<String, Object> params, int owner) {
        int length = String.valueOf(params.get("content")).trim().length();
        if (length == 0) {
            throw new Failure(CODE_FAIL, "短信内容为空");
        }
        int each = length + 10 < 70 ? 1 : (length + 9) / 70 + 1;
        int count = each * (params.get("customerIds") instanceof Collection ? ((Collection<?>) params.get("customerIds")).size() : 0);
        Map<String, Object> account = find("account", owner);
        if (account == null || toInt(account.get("smsBalance")) < count) {
            throw new Failure(CODE_FAIL, "短信余额不足");
        }
        account.put("smsBalance", toInt(account.get("smsBalance")) - count);
    }

    /** 支付结果：未付的失败；已付的带支付明细（mPayDetailsBean）、订单号与流水号 */
    private static Map<String, Object> payResult(Map<String, Object> pay) {
        if (pay == null) {
            throw new Failure(CODE_FAIL, "记录不存在");
        }
        if (!Boolean.TRUE.equals(pay.get("paid"))) {
            throw new Failure(CODE_FAIL, "订单尚未支付");
        }
        Map<String, Object> contract = find("contract", toInt(pay.get("contractId")));
        Map<String, Object> details = new LinkedHashMap<String, Object>();
        details.put("tradeNumber", String.valueOf(pay.get("id")));
        details.put("payType", pay.get("payMode"));
        details.put("amount", pay.get("price") != null || contract == null ? pay.get("price") : contract(contract).get("amount"));
        details.put("payTime", pay.get("payTime"));
        Map<String, Object> answer = new LinkedHashMap<String, Object>(pay);
        answer.put("mPayDetailsBean", details);
        // 订单号 tradeNo 与流水号 flowNo：都是支付单号（同 tradeNumber）
        answer.put("tradeNo", details.get("tradeNumber"));
        answer.put("flowNo", details.get("tradeNumber"));
        // 其合同的服务的客服
        answer.put("mCustomerServiceBean", contract == null ? null : findBy("servicecontact", "pluginId", contract.get("pluginId")));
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
     * consumption 3 已预约、4 已到店、2 已取消只取有本商户该状态（1 预约中、2 已消费、3 已取消）预约订单（order 的 customer.mobile）的，1 未预约只取没有的；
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
        int reserved = toInt(params.get("consumption"));
        int status = reserved == 3 ? 1 : reserved == 4 ? 2 : reserved == 2 ? 3 : 0;
        java.util.Set<String> booked = new java.util.HashSet<String>();
        for (Map<String, Object> o : table("order")) {
            if (toInt(o.get("ownerId")) == owner && (status == 0 || toInt(o.get("status")) == status) && o.get("customer") instanceof Map) {
                booked.add(String.valueOf(((Map<?, ?>) o.get("customer")).get("mobile")));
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
                    || send > 0 && !sent.contains(toInt(r.get("id")))
                    || reserved > 0 && booked.contains(String.valueOf(r.get("mobile"))) == (reserved == 1)) {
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

    /**
     * 品牌列表的筛选与排序（条件之外）：industryId 为品牌的行业或其上级行业；面积（minArea、maxArea）、投资额
     * （minInvestment、maxInvestment，元）的范围与品牌的范围有交集（上限 0 为不限）；orderBy 1 投资额由低到高、
     * 2 由高到低、3 门店数（storeAmount）由多到少
     */
    private static List<Map<String, Object>> brands(List<Map<String, Object>> matched, Map<String, Object> q) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        int industry = toInt(q.get("industryId"));
        for (Map<String, Object> r : matched) {
            Map<String, Object> category = find("category", toInt(r.get("industryId")));
            if (industry > 0 && toInt(r.get("industryId")) != industry
                    && (category == null || toInt(category.get("parentId")) != industry)
                    || !overlaps(r, "Area", q) || !overlaps(r, "Investment", q)) {
                continue;
            }
            result.add(r);
        }
        final int by = toInt(q.get("orderBy"));
        if (by >= 1 && by <= 3) {
            java.util.Collections.sort(result, new java.util.Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    String key = by == 3 ? "storeAmount" : "minInvestment";
                    long d = toLong(a.get(key)) - toLong(b.get(key));
                    return by == 1 ? Long.signum(d) : -Long.signum(d);
                }
            });
        }
        return result;
    }

    /** 品牌的 min{name}–max{name} 与所问的范围有交集（所问的下限、上限为 0 或没有时不限） */
    private static boolean overlaps(Map<String, Object> brand, String name, Map<String, Object> q) {
        long from = toLong(q.get("min" + name));
        long to = toLong(q.get("max" + name));
        long max = toLong(brand.get("max" + name));
        return (from <= 0 || max <= 0 || max >= from) && (to <= 0 || toLong(brand.get("min" + name)) <= to);
    }

    /**
     * 品牌上由服务器写的字段：行业 industryId（发来的是 industry）、logo 与营业执照的图片（photo、license，取自
     * 上传的文件 brandLogo、licenseFileId）、公司名 company（companyName）、选址要求 sitingRequirements（siteRequirements），
     * 及我的发布一行的 title（品牌名）、owner 与 time（刷新或发布的时间）；没有 status 时为 1（正常）
     */
    private static void brandFields(Map<String, Object> brand) {
        if (brand.get("industry") != null) {
            brand.put("industryId", brand.get("industry"));
        }
        String[][] photos = {{"brandLogo", "photo"}, {"licenseFileId", "license"}};
        for (String[] photo : photos) {
            Map<String, Object> file = find("file", toInt(brand.get(photo[0])));
            if (file != null) {
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                // 图片（PhotoInfo）的文件 id 的键为 "id"
                info.put("id", String.valueOf(file.get("id")));
                info.put("url", file.get("url"));
                brand.put(photo[1], info);
            }
        }
        if (brand.get("companyName") != null) {
            brand.put("company", brand.get("companyName"));
        }
        if (brand.get("siteRequirements") != null) {
            brand.put("sitingRequirements", brand.get("siteRequirements"));
        }
        // 我的发布的一行：标题、发布人与时间
        brand.put("title", brand.get("brandName"));
        brand.put("owner", brand.get("ownerId"));
        brand.put("time", brand.get("refreshTime") != null ? brand.get("refreshTime") : brand.get("createTime"));
        if (brand.get("status") == null) {
            // 替身不审核：发布的品牌即为正常（status 1），同商机
            brand.put("status", 1);
        }
    }

    /**
     * 给品牌留言（brandmessage/add {brandId,name,mobile,content}）：留言记录带上品牌（brandInfoId、brandName、logo），
     * 并成为品牌方看到的该品牌的一条用户动态（branddynamic：brandId、brandInfoId、sourceId 与 leagueId 为留言人最新的加盟意向（没有时为留言）、
 * userId、nickName、content）
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> brandMessage(Map<String, Object> params, int owner, Map<String, Object> user) {
        Map<String, Object> brand = find("brand", toInt(params.get("brandId")));
        if (brand == null) {
            throw new Failure(CODE_FAIL, "品牌不存在");
        }
        Map<String, Object> fields = new LinkedHashMap<String, Object>(params);
        fields.put("brandInfoId", brand.get("id"));
        fields.put("brandName", brand.get("brandName"));
        fields.put("logo", brand.get("photo") instanceof Map ? ((Map<String, Object>) brand.get("photo")).get("url") : null);
        Map<String, Object> message = add("brandmessage", fields, owner);
        Map<String, Object> dynamic = new LinkedHashMap<String, Object>();
        dynamic.put("brandId", brand.get("id"));
        dynamic.put("brandInfoId", brand.get("id"));
        // 动态的来源是留言人的加盟意向（品牌方在动态详情里读意向 league/get 与 leagueId 的动态）；没有意向时为留言
        Object source = message.get("id");
        for (Map<String, Object> league : table("league")) {
            source = toInt(league.get("ownerId")) == owner ? league.get("id") : source;
        }
        dynamic.put("sourceId", source);
        dynamic.put("leagueId", source);
        dynamic.put("userId", user.get("id"));
        dynamic.put("nickName", params.get("name") != null && !"".equals(params.get("name")) ? params.get("name") : user.get("nickname"));
        dynamic.put("content", params.get("content"));
        add("branddynamic", dynamic, toInt(brand.get("ownerId")));
        return message;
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
        if ("resume".equals(kind)) {
            Map<String, Object> copy = resume(record);
            copy.put("otherResumes", otherDeliveries(record.get("id"), null));
            // 工作经历（职位 id）：ResumeInfoBean 读 workHistoryIds
            copy.put("workHistoryIds", copy.remove("workHistory"));
            return copy;
        }
        if ("contract".equals(kind)) {
            return contract(record);
        }
        if ("recruitment".equals(kind)) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            copy.put("payStatus", paidFor("Recruitment", toInt(record.get("id"))) ? 1 : 0);
            // 已结束（status 2）：应用的职位页、职位管理读的是 end（1 已结束）
            copy.put("end", toInt(record.get("status")) == 2 ? 1 : 0);
            copy.put("shopBean", find("shop", toInt(record.get("shopId"))));
            // 该店其他未结束（status 不为 2）的职位：PositionInfoItemBean 的字段，quantity 为招聘人数
            List<Map<String, Object>> positions = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : table("recruitment")) {
                if (toInt(r.get("shopId")) == toInt(record.get("shopId")) && toInt(r.get("id")) != toInt(record.get("id"))
                        && toInt(r.get("status")) != 2) {
                    Map<String, Object> position = new LinkedHashMap<String, Object>();
                    for (String key : new String[]{"id", "positionName", "wages", "workExperience", "gender", "age"}) {
                        position.put(key, r.get(key));
                    }
                    position.put("quantity", r.get("recrNum"));
                    positions.add(position);
                }
            }
            copy.put("positions", positions);
            return copy;
        }
        if ("delivery".equals(kind)) {
            Map<String, Object> copy = delivery(record);
            copy.put("otherResumes", otherDeliveries(record.get("resumeId"), record.get("id")));
            return copy;
        }
        if ("league".equals(kind) && record.get("industryId") == null && record.get("industryIds") != null) {
            // 加盟意向发来的行业是 industryIds，读的是 industryId
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            copy.put("industryId", record.get("industryIds"));
            return copy;
        }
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
        if ("brandmessage".equals(kind)) {
            // 我给品牌的留言的一行：品牌（brandInfoId）与其名称、标志
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            Map<String, Object> brand = find("brand", toInt(record.get("brandId")));
            copy.put("brandInfoId", record.get("brandId"));
            copy.put("brandName", brand == null ? null : brand.get("brandName"));
            copy.put("logo", brand == null ? null : brand.get("logo"));
            return copy;
        }
        if ("accredit".equals(kind)) {
            // 授权的一行：被授权人（手机号 mobile）的昵称
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            Map<String, Object> account = findLogin("account", record.get("mobile"));
            copy.put("nickName", account == null ? null : account.get("nickname"));
            return copy;
        }
        if ("invitation".equals(kind) || "dynamicmessage".equals(kind)) {
            // 我的邀约、我的留言的一行：对方的商机（oppId）与联系人，邀约时选中的我的商机（inviteOppId），内容与时间
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            boolean invitation = "invitation".equals(kind);
            Map<String, Object> target = find("opportunity", toInt(record.get(invitation ? "targetOppId" : "opportunityId")));
            copy.put("oppId", target == null ? 0 : target.get("id"));
            copy.put("inviteOppId", invitation ? record.get("selectedOppId") : 0);
            copy.put("contactName", target == null ? null : target.get("contact"));
            copy.put("contactMobile", target == null ? record.get("contactMobile") : target.get("mobile"));
            copy.put("content", invitation ? record.get("remark") : target == null ? null : target.get("title"));
            copy.put("message", invitation ? null : record.get("content"));
            copy.put("time", record.get("createTime"));
            return copy;
        }
        if ("opportunity".equals(kind) && find("service", toInt(record.get("serviceId"))) != null) {
            // 服务的当前进程（current）：其服务的状态（0 试用中，1 已开通，2 已关闭）
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            copy.put("current", toInt(find("service", toInt(record.get("serviceId"))).get("status")));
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
                for (String key : new String[]{"minConsumption", "discountUpper", "instruction", "limitQty", "workTime"}) {
                    if (condition.get(key) != null) {
                        copy.put(key, condition.get(key));
                    }
                }
                if (condition.get("weekRange") instanceof String) {
                    // 每天一位（从周一起）的文字转为周一至周日的 7 个真假值
                    boolean[] days = new boolean[7];
                    for (int i = 0; i < days.length && i < ((String) condition.get("weekRange")).length(); i++) {
                        days[i] = ((String) condition.get("weekRange")).charAt(i) == '1';
                    }
                    copy.put("weekRange", days);
                }
            }
            List<Object> shopNames = new ArrayList<Object>();
            List<Object> shops = new ArrayList<Object>();
            if (record.get("shopCommodities") instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) record.get("shopCommodities")).entrySet()) {
                    Map<String, Object> shop = find("shop", toInt(e.getKey()));
                    if (shop != null) {
                        shopNames.add(shop.get("name"));
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("shopId", shop.get("id"));
                        item.put("name", shop.get("name"));
                        item.put("products", e.getValue() instanceof Collection ? ((Collection<?>) e.getValue()).size() : 0);
                        shops.add(item);
                    }
                }
            }
            copy.put("shopNames", shopNames);
            copy.put("shops", shops);
            // 状态：下架（salesin 2）或过了下架时间为 2，未到上架时间为 0（待上线），否则 1（优惠中）
            long now = System.currentTimeMillis();
            copy.put("status", toInt(record.get("salesin")) == 2 || toLong(record.get("offlineTime")) > 0
                    && toLong(record.get("offlineTime")) < now ? 2 : toLong(record.get("onsaleTime")) > now ? 0 : 1);
            copy.put("updateTime", record.get("offlineTime"));
            Map<String, Object> byActivity = new HashMap<String, Object>();
            byActivity.put("activityId", record.get("id"));
            copy.put("receiveQty", select("coupontake", byActivity, 0).size());
            copy.put("checkQty", select("couponcheck", byActivity, 0).size());
            copy.put("receive", copy.get("receiveQty"));
            copy.put("check", copy.get("checkQty"));
            return copy;
        }
        if ("commodity".equals(kind)) {
            return commodity(record);
        }
        if ("employee".equals(kind) && record.get("accountId") == null) {
            // 员工的账号即其员工记录（员工登录查的就是它）
            Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
            copy.put("accountId", record.get("id"));
            return copy;
        }
        return record;
    }

    /** 贷款申请：本账号已有申请时 result 2（不再保存），否则保存并应答该记录与 result 1、action 1（申请完成） */
    private static Map<String, Object> applyLoan(Map<String, Object> params, int owner) {
        Map<String, Object> mine = new HashMap<String, Object>();
        mine.put("mine", true);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (!select("loan", mine, owner).isEmpty()) {
            answer.put("result", 2);
            answer.put("action", 0);
            return answer;
        }
        answer.putAll(add("loan", params, owner));
        answer.put("result", 1);
        answer.put("action", 1);
        return answer;
    }

    /** 服务的名称（合同的服务信息） */
    private static final String[][] SERVICE_NAMES = {{"TransferShop", "转店服务"}, {"FindShop", "找店服务"},
            {"Recruitment", "招聘服务"}, {"Reservation", "预约服务"}, {"Brand", "招商服务"}};

    /**
     * 应答中的合同：支付页读的金额 amount（元）为签约时按报价写上的金额，没有或为 0 时即其价格 price（元）；
     * 服务信息 serviceInfoBean 为服务的名称（serviceName，没有时按种类）与种类
     */
    private static Map<String, Object> contract(Map<String, Object> record) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
        Object amount = record.get("amount");
        copy.put("amount", amount == null || new java.math.BigDecimal(String.valueOf(amount)).signum() == 0
                ? record.get("price") : amount);
        Map<String, Object> service = new LinkedHashMap<String, Object>();
        service.put("pluginId", record.get("pluginId"));
        service.put("title", record.get("serviceName"));
        for (String[] name : SERVICE_NAMES) {
            if (name[0].equals(record.get("pluginId")) && record.get("serviceName") == null) {
                service.put("title", name[1]);
            }
        }
        copy.put("serviceInfoBean", service);
        // 支付详情读的合同 contractInfoBean（交易号 tradeId 为其支付单号）与已付的支付明细 payDetailsBean（同 mPayDetailsBean）
        Map<String, Object> info = new LinkedHashMap<String, Object>(copy);
        info.put("tradeId", record.get("purchaseNo"));
        copy.put("contractInfoBean", info);
        for (Map<String, Object> pay : table("pay")) {
            if (Boolean.TRUE.equals(pay.get("paid")) && toInt(pay.get("contractId")) == toInt(record.get("id"))) {
                Map<String, Object> details = new LinkedHashMap<String, Object>();
                details.put("tradeNumber", String.valueOf(pay.get("id")));
                details.put("payType", pay.get("payMode"));
                details.put("amount", pay.get("price") != null ? pay.get("price") : copy.get("amount"));
                details.put("payTime", pay.get("payTime"));
                copy.put("payDetailsBean", details);
            }
        }
        return copy;
    }

    /** 是否已为该服务（pluginId）的目标（targetId）付过款：其合同有已付的支付 */
    private static boolean paidFor(String pluginId, int targetId) {
        for (Map<String, Object> pay : table("pay")) {
            Map<String, Object> contract = find("contract", toInt(pay.get("contractId")));
            if (Boolean.TRUE.equals(pay.get("paid")) && contract != null && pluginId.equals(contract.get("pluginId"))
                    && toInt(contract.get("targetId")) == targetId) {
                return true;
            }
        }
        return false;
    }

    /** 应答中的简历：头像（上传的文件 id）为图片 {id, url}，没有时不带 */
    private static Map<String, Object> resume(Map<String, Object> record) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
        Map<String, Object> file = find("file", toInt(record.get("avatar")));
        copy.remove("avatar");
        if (file != null) {
            Map<String, Object> photo = new LinkedHashMap<String, Object>();
            photo.put("id", String.valueOf(file.get("id")));
            photo.put("url", file.get("url"));
            copy.put("avatar", photo);
        }
        return copy;
    }

    /**
     * 应答中的投递：阶段（stage）即 status，投递时间、投递人（deliveryManId 与 deliverManInfo），简历的姓名、性别、学历、
     * 年龄（由出生年份）、头像地址与期望职位的名称（以 "、" 相连），职位的店铺；resumeInfo 为简历（workHistory 为文字），
     * recruitmentInfoVO 为职位
     */
    private static Map<String, Object> delivery(Map<String, Object> record) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
        copy.put("status", record.get("stage"));
        copy.put("deliveryTime", record.get("createTime"));
        copy.put("deliveryManId", record.get("ownerId"));
        Map<String, Object> deliverer = find("account", toInt(record.get("ownerId")));
        copy.put("deliverManInfo", deliverer == null ? null : withoutPassword(deliverer, null));
        Map<String, Object> resume = find("resume", toInt(record.get("resumeId")));
        if (resume != null) {
            Map<String, Object> info = resume(resume);
            int year = toInt(resume.get("birthdayYear"));
            info.put("age", year > 0 ? java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year : 0);
            Map<String, String> names = new HashMap<String, String>();
            for (String key : new String[]{"positions", "workHistory"}) {
                StringBuilder joined = new StringBuilder();
                for (Object id : resume.get(key) instanceof Collection ? (Collection<?>) resume.get(key) : new ArrayList<Object>()) {
                    Map<String, Object> position = find("position", toInt(id));
                    joined.append(joined.length() > 0 ? "、" : "").append(position == null ? "" : position.get("name"));
                }
                names.put(key, joined.toString());
            }
            info.put("workHistory", names.get("workHistory"));
            for (String key : new String[]{"realName", "gender", "education", "mobile", "age"}) {
                copy.put(key, info.get(key));
            }
            copy.put("avatar", info.get("avatar") instanceof Map ? ((Map<?, ?>) info.get("avatar")).get("url") : null);
            copy.put("positions", names.get("positions"));
            copy.put("resumeInfo", info);
        }
        Map<String, Object> recruitment = find("recruitment", toInt(record.get("recruitmentId")));
        if (recruitment != null) {
            copy.put("shopId", recruitment.get("shopId"));
            copy.put("shopName", recruitment.get("shopName"));
            copy.put("recruitmentInfoVO", present("recruitment", recruitment));
        }
        return copy;
    }

    /** 商机详情：不是本账号的、本账号（访客没有）也没买过（buy 的 opportunityId）的，手机号只露前 3 位与后 4 位，并带隐藏原因 hideReason */
    private static Map<String, Object> contactKeptBack(Map<String, Object> record, int owner) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>(present("opportunity", record));
        Map<String, Object> bought = new HashMap<String, Object>();
        bought.put("opportunityId", record.get("id"));
        bought.put("mine", true);
        String mobile = String.valueOf(record.get("mobile"));
        if ((owner == 0 || owner != toInt(record.get("ownerId"))) && select("buy", bought, owner).isEmpty() && mobile.length() > 7) {
            answer.put("mobile", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            answer.put("hideReason", "为保护发布人隐私，号码已隐藏");
        }
        return answer;
    }

    /** 商机的种类（buy、quote 的 type）：1 转让、2 出租（类型 2 的转店）、3 找店 */
    private static int buyType(Map<String, Object> opportunity) {
        return "FindShop".equals(opportunity.get("pluginId")) ? 3 : toInt(opportunity.get("type")) == 2 ? 2 : 1;
    }

    /**
     * 简历（resumeId）的其他投递（除 except 外），ListOtherByResumeItemBean 的行：投递（见 delivery），positions 为所投职位的名称，
     * 另带投递人的昵称 deliveryManName 与职位的要求 workExperience、genderRec、ageRec
     */
    private static List<Map<String, Object>> otherDeliveries(Object resumeId, Object except) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : table("delivery")) {
            if (toInt(d.get("resumeId")) == toInt(resumeId) && toInt(d.get("id")) != toInt(except)) {
                Map<String, Object> row = delivery(d);
                Map<String, Object> deliverer = find("account", toInt(d.get("ownerId")));
                row.put("deliveryManName", deliverer == null ? null : deliverer.get("nickname"));
                Map<String, Object> recruitment = find("recruitment", toInt(d.get("recruitmentId")));
                if (recruitment != null) {
                    row.put("positions", recruitment.get("positionName"));
                    row.put("workExperience", recruitment.get("workExperience"));
                    row.put("genderRec", recruitment.get("gender"));
                    row.put("ageRec", recruitment.get("age"));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * 商品的应答：由规格算出价格（price、orgPrice 为第一个规格的现价、原价，minPrice/maxPrice、minOrgPrice/maxOrgPrice
     * 为各规格的，specificationNum 为规格数），图片地址 photoUrl（photoId 的文件），适用店铺 shops（shopIds 的
     * shopId、name），分类名 categoryName
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> commodity(Map<String, Object> record) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
        if (record.get("specifications") instanceof List && !((List<?>) record.get("specifications")).isEmpty()) {
            List<Map<String, Object>> specs = (List<Map<String, Object>>) record.get("specifications");
            int minPrice = Integer.MAX_VALUE, maxPrice = 0, minOrgPrice = Integer.MAX_VALUE, maxOrgPrice = 0;
            for (Map<String, Object> spec : specs) {
                int orgPrice = toInt(spec.get("orgPrice"));
                int price = toInt(spec.get("specialPrice")) > 0 ? toInt(spec.get("specialPrice")) : orgPrice;
                minPrice = Math.min(minPrice, price);
                maxPrice = Math.max(maxPrice, price);
                minOrgPrice = Math.min(minOrgPrice, orgPrice);
                maxOrgPrice = Math.max(maxOrgPrice, orgPrice);
            }
            Map<String, Object> first = specs.get(0);
            copy.put("orgPrice", toInt(first.get("orgPrice")));
            copy.put("price", toInt(first.get("specialPrice")) > 0 ? toInt(first.get("specialPrice")) : toInt(first.get("orgPrice")));
            copy.put("minPrice", minPrice);
            copy.put("maxPrice", maxPrice);
            copy.put("minOrgPrice", minOrgPrice);
            copy.put("maxOrgPrice", maxOrgPrice);
            copy.put("specificationNum", specs.size());
        }
        if (toInt(record.get("photoId")) > 0 && sServer != null) {
            copy.put("photoUrl", "http://127.0.0.1:" + sServer.getAddress().getPort() + "/file/" + toInt(record.get("photoId")));
        }
        if (record.get("shopIds") instanceof Collection) {
            List<Object> shops = new ArrayList<Object>();
            for (Object id : (Collection<?>) record.get("shopIds")) {
                Map<String, Object> shop = find("shop", toInt(id));
                if (shop != null) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("shopId", shop.get("id"));
                    item.put("name", shop.get("name"));
                    shops.add(item);
                }
            }
            copy.put("shops", shops);
        }
        Map<String, Object> category = find("commoditycategory", toInt(record.get("categoryId")));
        if (category != null) {
            copy.put("categoryName", category.get("name"));
        }
        return copy;
    }

    /** 以分（scale 2）或十分之一（scale 1）计的数写成不带多余零的文字：850 → "8.5"，2000 → "20" */
    private static String yuan(long value, int scale) {
        return java.math.BigDecimal.valueOf(value, scale).stripTrailingZeros().toPlainString();
    }

    private static List<Map<String, Object>> select(String kind, Map<String, Object> params, int owner) {
        Map<String, Object> conditions = new HashMap<String, Object>(params);
        conditions.remove("pageIndex");
        conditions.remove("pageSize");
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        if (Boolean.TRUE.equals(conditions.remove("mine"))) {
            if (owner == 0) {
                // 访客（没有会话，如公开的服务频道）没有自己的记录
                return result;
            }
            conditions.put("ownerId", owner);
        }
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
