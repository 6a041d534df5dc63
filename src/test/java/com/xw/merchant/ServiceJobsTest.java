package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xw.merchant.view.main.MerchantMainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * The platform's services for a merchant (issue 23): the transfer and siting service homes, their
 * recommendations, history, membership, closing, rating and pausing, booking, dynamics and invitations,
 * authorization, the brand manager and my services, each run from the start as a user does.
 */
public class ServiceJobsTest extends JobTest {

    /** 发布转店的标题：地址（上海徐汇区衡山路 + 门牌）、行业与类别，由服务器组成 */
    private static final String TRANSFER = "上海徐汇区衡山路人民路 8 号 中餐 转让";
    private static final String SITING = "中餐 找店";

    // ------------------------------ 服务首页 ------------------------------ //

    @Test
    public void transferHomeOpensAfterItsPublishAndFromTheChannel() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        publishTransfer(app, null);
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText(TRANSFER);
        // the listing, its trial, the adviser of transfers and the siting demand matched to it
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(TRANSFER, "转让", "中餐",
                "成为转店会员", "开通会员", "转店顾问", "400-000-0011", "求租黄浦区 50 平米餐饮铺")));
        Map<String, Object> listing = only("opportunity", "title", TRANSFER);
        Map<String, Object> service = only("service", "opportunityId", listing.get("id"));
        assertEquals(Boolean.TRUE, service.get("trial"));
        assertEquals("TransferShop", service.get("pluginId"));

        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText(TRANSFER);
        // a trial offers the membership, not the members' service record
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("75平  •  中餐  •  转让", "会员")));
        assertFalse(app.visibleTexts().contains("服务记录"));
        app.clickText("详细信息");
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText(TRANSFER);
        assertTrue(app.visibleTexts().contains("成为转店会员"));
    }

    @Test
    public void sitingHomeOpensAfterItsPublishAndFromTheChannel() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        app.runUntilText("选址顾问");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("找中餐", "40-80平米",
                "成为找店会员", "选址顾问", "400-000-0012", "老街面馆 中餐 转让")));
        Map<String, Object> demand = only("opportunity", "contact", "钱女士");
        assertEquals(SITING, demand.get("title"));
        assertEquals("FindShop", only("service", "opportunityId", demand.get("id")).get("pluginId"));

        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        app.runUntilText(SITING);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("中餐  •  40-80平米", "会员")));
        app.clickText("详细信息");
        app.waitFor("SitingHomeFragment");
        app.runUntilText("选址顾问");
        assertTrue(app.visibleTexts().contains("成为找店会员"));
    }

    @Test
    public void recommendationsForYouListTheDemandsMatchedToTheListing() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        publishTransfer(app, null);
        app.waitFor("TransferShopHomeFragment");
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText(TRANSFER);
        app.clickText("推荐");
        app.waitFor("RecommendManageFragment");
        app.runUntilText("平台推荐");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("为你推荐", "专属推荐", "求租黄浦区 50 平米餐饮铺", "平台推荐", "未处理")));
        Map<String, Object> listing = only("opportunity", "title", TRANSFER);
        Map<String, Object> recommendation = only("recommendation", "opportunityId", listing.get("id"));
        assertEquals(243, recommendation.get("resourceId"));
        // the other city's transfer (北京) and the other transfers are no match for it
        assertEquals(1, StubServer.records("recommendation").size());
    }

    @Test
    public void serviceHistoryShowsTheAdviserOfItsOwnService() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        app.runUntilText("选址顾问");
        app.clickText("更多服务记录");
        app.waitFor("ServiceHistoryFragment");
        app.runUntilText("共1条服务记录");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("共1条服务记录", "已为您开通试用服务", "选址顾问", "400-000-0012")));
        assertFalse(texts.toString(), texts.contains("预约顾问"));
        Map<String, Object> service = only("service", "pluginId", "FindShop");
        assertEquals(service.get("id"), only("servicehistory", "serviceId", service.get("id")).get("serviceId"));
    }

    @Test
    public void membershipOpensOnlyAsFarAsAnUnpaidContract() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        publishTransfer(app, null);
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText("开通会员");
        app.click("rtv_open_membership");
        app.waitFor("SignQuoteFragment");
        app.runUntilText("3个月");
        // the transfer service's own prices
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("1个月", "99", "3个月", "268")));
        app.clickText("3个月");
        app.click("tv_submit");
        app.waitFor("PaySelectOpenServiceFragment");
        app.runUntilText("确认支付￥268");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("90天,268元"));

        Map<String, Object> service = only("service", "pluginId", "TransferShop");
        Map<String, Object> contract = only("contract", "targetId", service.get("id"));
        assertEquals(90, contract.get("cycle"));
        assertEquals("268.00", String.valueOf(contract.get("amount")));
        assertTrue(StubServer.records("pay").isEmpty());
        // asking to open it does not open it: the trial stays a trial until a payment
        assertNull(service.get("status"));
        app.back();
        app.clickText("确定");
        app.waitFor("SignQuoteFragment");
        app.back();
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText("成为转店会员");
        assertTrue(app.visibleTexts().contains("开通会员"));
    }

    // ------------------------------ helpers ------------------------------ //

    /**
     * 从频道的“开通”发布转店：行业（中餐）、地址（上海 徐汇区 衡山路 人民路 8 号）、面积 75、经营范围（餐饮）、
     * 转让费 12 万、联系人；phone 不为 null 时填作联系电话（与账号的不同时不试用服务）
     */
    private static void publishTransfer(AppDriver app, String phone) {
        app.clickText("开通");
        app.waitFor("InformationTransferPublishFragment");
        app.click("tv_industry");
        app.run(100);
        app.clickText("餐饮");
        app.clickText("中餐");
        app.click("tv_addres");
        app.waitFor("AddressMapFragment");
        app.click("tv_city");
        app.waitFor("CitySelectFragment");
        app.type("et_search", "sh");
        app.clickText("上海");
        app.waitFor("AddressMapFragment");
        app.click("tv_area");
        app.run(100);
        app.clickText("确定");
        app.type("et_address", "人民路 8 号");
        app.clickText("确定");
        app.waitFor("InformationTransferPublishFragment");
        edit(app, "mLLETArea").setText("75");
        app.click("tv_fit_rent_business");
        app.run(100);
        app.clickText("餐饮");
        app.clickText("确定");
        edit(app, "ed_transfer_fee").setText("12");
        edit(app, "ed_contact").setText("张先生");
        if (phone != null) {
            edit(app, "mLLEdPhone").setText(phone);
        }
        app.click("tv_commit");
    }

    /** 从频道的“开通”发布找店：面积 40-80、黄浦区、中餐、联系人钱女士、详细描述 */
    private static void publishSiting(AppDriver app) {
        app.clickText("开通");
        app.waitFor("InformationSitingPublishFragment");
        edit(app, "mETMinArea").setText("40");
        edit(app, "mETMaxArea").setText("80");
        app.click("tv_district");
        app.run(100);
        app.clickText("黄浦区");
        app.clickText("确定");
        app.click("tv_industry");
        app.run(100);
        app.clickText("餐饮");
        app.clickText("中餐");
        edit(app, "xw_input").setText("钱女士");
        app.click("mLLTVDesc");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "临街，带排烟");
        app.clickText("确定");
        app.waitFor("InformationSitingPublishFragment");
        app.click("tv_commit");
    }

    /** The one record of the kind whose field has the value. */
    private static Map<String, Object> only(String kind, String field, Object value) {
        Map<String, Object> found = null;
        for (Map<String, Object> record : StubServer.records(kind)) {
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) {
                assertNull("two " + kind + " with " + field + " " + value, found);
                found = record;
            }
        }
        assertNotNull("no " + kind + " with " + field + " " + value + ": " + StubServer.records(kind), found);
        return found;
    }

    /** The text field inside a labelled field view (LeftLabelEditText...). */
    private static EditText edit(AppDriver app, String idName) {
        return firstEdit(app.find(idName));
    }

    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
