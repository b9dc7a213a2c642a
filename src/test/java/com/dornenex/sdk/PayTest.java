/*
 * Drives the SDK's payment flow against the local server: paying before login, a refused order and
 * an accepted one, the centre's paged payment records with failed requests that are retried, and
 * buying platform coin. Each test logs in through SdkTestBase, acts on views found by resource
 * name, and reads listener calls from heard and order rows from the record page's adapter.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornenex.sdk.beans.PayRecordBean;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.pager.pay.LFPayActivity;
import com.dornenex.sdk.pager.weal.LFWealActivity;
import com.dornenex.sdk.pager.weal.fragment.pay.PayRecordFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    /**
     * Starts a payment with the fixed arguments "1", "c1" and "ext" and returns the LFPayActivity
     * the SDK asked to start, already built and settled.
     */
    private LFPayActivity pay(String orderid, String money) throws InterruptedException {
        LFLib.startPay(game, orderid, "1", money, "c1", "ext", new Heard("pay"));
        return started(LFPayActivity.class);
    }

    @Test
    public void unpaidOrderFailsPaidOneSucceedsAndBothAreRecorded() throws Exception {
        init();
        LFLib.startPay(game, "A1", "1", "6", "c1", "ext", new Heard("pay"));
        // Paying before login is refused through the listener; heard still holds the "init;"
        // written by init().
        assertEquals("init;pay error:您暂未登录,请先登录;", heard.toString());
        login();
        // Clears heard so the following asserts see only payment events.
        heard.setLength(0);
        LFPayActivity unpaid = pay("A1", "6");
        assertEquals("￥6", text(unpaid, "tvMoney"));
        click(unpaid, "btnPay");
        assertEquals("pay error:订单未支付;", heard.toString());
        assertTrue(unpaid.isFinishing());
        // The server keys paid by order id, so marking B2 before it exists makes its first
        // pay/order answer a success.
        server.markPaid("B2");
        click(pay("B2", "30"), "btnPay");
        assertTrue(heard.toString().endsWith("pay;"));
        LFWealActivity centre = openCentre();
        clickRow(centre, "listMenu", 1);
        // The server stores A1 even though it was refused, and order/records puts each newer order
        // first, so B2 is row 0 and A1 is row 1.
        PayRecordBean.Order paid = ((PayRecordFragment) CentreTest.page(centre)).adapter.orders.get(0);
        PayRecordBean.Order open = ((PayRecordFragment) CentreTest.page(centre)).adapter.orders.get(1);
        assertEquals("30 已支付", paid.getMoney() + " " + paid.getStatus());
        assertEquals("6 未支付", open.getMoney() + " " + open.getStatus());
    }

    @Test
    public void payRecordsAskAgainForAFailedPage() throws Exception {
        login();
        // Eleven orders make two record pages, since the server pages by ten.
        for (int i = 0; i < 11; i++) {
            click(pay("O" + i, "1"), "btnPay");
        }
        LFWealActivity centre = openCentre();
        // A wrong login key fails the server's signature check, so the first record request gets
        // an error.
        SdkGlobals.loginKey = "bad";
        clickRow(centre, "listMenu", 1);
        PayRecordFragment records = (PayRecordFragment) CentreTest.page(centre);
        SdkGlobals.loginKey = "login-key";
        // After the failed first page, load more must fetch page 1 again; the 10 rows show that
        // the page was not skipped.
        records.loadMoreView.performClick();
        settle();
        assertEquals(10, records.adapter.getCount());
        SdkGlobals.loginKey = "bad";
        // Page 2 fails the same way, so the next click must ask for page 2 again, which brings the
        // count to 11.
        records.loadMoreView.performClick();
        settle();
        SdkGlobals.loginKey = "login-key";
        records.loadMoreView.performClick();
        settle();
        assertEquals(11, records.adapter.getCount());
    }

    @Test
    public void buyCoinNeedsAnAmountAndShowsTheUnpaidOrder() throws Exception {
        login();
        LFWealActivity centre = openCentre();
        clickRow(centre, "listMenu", 5);
        click(centre, "btnPay");
        // With no amount typed, the test expects a toast and no order.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(centre, "etMoney", "30");
        click(centre, "btnPay");
        // pay/coin stores the order with payment 平台币, money 30 and status 未支付, which tvResult
        // shows.
        assertEquals("平台币 30元 未支付", text(centre, "tvResult"));
    }
}
