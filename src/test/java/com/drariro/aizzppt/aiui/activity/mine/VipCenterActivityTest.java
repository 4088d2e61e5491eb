/*
 * Drives the VIP purchase flow against a StubServer under Robolectric. From the mine tab it opens
 * the VIP center, picks a product row, ticks the agreement, chooses a channel and confirms. It
 * then finds the order the server created by comparing order numbers taken before and after the
 * payment. A payment never completes by itself here, so tests call markPaid on the returned order
 * before checking VIP state, the status text, bills and subscription records. The coupon offer,
 * the rights picture, a failed WeChat answer and bill row reuse are checked on their own.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.mine.BillAdapter;
import com.drariro.aizzppt.aiui.dialog.mine.EquityDialog;
import com.drariro.aizzppt.aiui.dialog.mine.UseCouponDialog;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.network.bean.mine.Bills;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.binding.MineBinding;
import app.binding.VipCenterBinding;
import stubserver.StubServer;

/** The VIP center sells the stand-in's products; paying ends unpaid; the server's paid mark makes the user VIP; bills and subscriptions follow the order. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {

    /** The one order that the server has made since it held these. */
    static String newOrder(StubServer server, List<String> before) {
        // removeAll drops every number that was already in before, so only orders made since the
        // snapshot are left. Exactly one must remain: if a second order appeared in the same
        // window, the test fails instead of returning either of them.
        List<String> now = server.orderNumbers();
        now.removeAll(before);
        assertEquals(1, now.size());
        return now.get(0);
    }

    /** From the mine tab: picks a product and pays with Alipay until Alipay's answer is told; returns the order number, from the server. */
    static String payWithAlipay(StubServer server, MineBinding mine, int product, String told) {
        mine.layoutVipCenter.performClick();
        VipCenterActivity vip = AppTestSupport.startNext(VipCenterActivity.class);
        VipCenterBinding b = vip.getBinding();
        // The flow relies on exactly three product rows. Row 0 is the lifetime product (vip.life)
        // and row 2 is the subscription, so the wait is for the full list and not just an attached
        // adapter.
        AppTestSupport.waitUntil(() -> b.productList.getAdapter() != null && b.productList.getAdapter().getItemCount() == 3, 20000);
        SetActivityTest.clickRow(b.productList, product);
        // The snapshot is taken before pay is clicked, so the diff in newOrder can only see the
        // order this click creates.
        List<String> before = server.orderNumbers();
        // The toast count is saved so the wait below needs a new toast. An older toast with the
        // same text from an earlier payment in the same test cannot satisfy it.
        int toasts = ShadowToast.shownToastCount();
        b.payBtn.performClick();
        // The agreement box in the pay dialog is ticked first. The confirm button (right) is
        // clicked only after it, and after the channel choice when there is one.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement).performClick();
        if (product != 2) {    // the subscription (vip.month) goes to Alipay without a channel choice
            ShadowDialog.getLatestDialog().findViewById(R.id.m_alipay_ll).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        // The order exists on the server before Alipay's answer comes back, so once this toast
        // appears newOrder can find it.
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts && told.equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The VIP center is closed before returning, so each call starts again from the mine tab
        // and the caller can pay more than once.
        vip.finish();
        return newOrder(server, before);
    }

    /** Alipay is left unpaid: the user leaves the payment. */
    static String payUnpaid(StubServer server, MineBinding mine, int product) {
        // Waits for the toast the app shows when Alipay reports that the user cancelled. The order
        // stays on the server, unpaid.
        return payWithAlipay(server, mine, product, "支付取消");
    }

    @Test
    public void payingStaysUnpaidUntilTheServerMarksTheOrderPaid() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login("13800138010");
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        String order = payUnpaid(server, mine, 1);
        // Lets pending work settle first, so the not-VIP check below is not passing only because a
        // refresh has not run yet.
        AppTestSupport.settle(500);
        assertFalse(VipManager.getInstance().isVip());
        assertEquals("开通会员尊享高级特权", mine.tvVipStatus.getText().toString());

        // markPaid returns true for the order just made. The app only learns about it after the
        // refresh click below.
        assertTrue(server.markPaid(order));
        mine.tvRefreshVip.performClick();
        AppTestSupport.waitUntil(() -> VipManager.getInstance().isVip(), 20000);
        LoginActivityTest.afterRefresh();
        assertTrue(mine.tvVipStatus.getText().toString().startsWith("会员到期时间"));
        // Service row 4 is opened only after the status shows an expiry date. startNext then
        // requires that ReportActivity was launched.
        SetActivityTest.clickRow(mine.rvService, 4);
        AppTestSupport.startNext(ReportActivity.class);
    }

    @Test
    public void aPaidAlipayAnswerIsCheckedWithTheServerWhichGrantsTheProductsDays() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login("13800138015");
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        // Alipay takes the money and tells the server, as Alipay's own server would.
        PayTask.setTestPayer(info -> server.markPaid(info.replaceAll("^out_trade_no=([^&]+).*", "$1")));
        // Declared outside the try so the order can be used after the finally has restored the
        // normal payer.
        String order;
        try {
            // Product 2 is paid directly. The test payer takes the order number from Alipay's
            // order string: the pattern keeps what follows "out_trade_no=" up to the next '&'. For
            // example, "out_trade_no=A7&total=29" becomes "A7", which is then marked paid on the
            // server.
            order = payWithAlipay(server, mine, 2, "支付成功");
        } finally {
            // The payer is reset even when the payment flow throws, so later tests get the normal
            // PayTask behaviour.
            PayTask.setTestPayer(null);
        }
        assertTrue(VipManager.getInstance().isVip());
        assertEquals(29.0, server.orderInfo(order).get("fee").getAsDouble(), 0);
        // getVipTime is parsed as epoch seconds, and left is the seconds remaining.
        long left = Long.parseLong(VipManager.getInstance().getVipTime()) - System.currentTimeMillis() / 1000;
        // The product grants about 30 days. For example, 2,591,990 seconds / 86400 = 29.9999,
        // which rounds to 30, so a few seconds of test time do not change the day count.
        assertEquals(30, Math.round(left / 86400.0));
    }

    @Test
    public void billsListThePaidOrders() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login("13800138011");
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        // Two orders are made but only the first is marked paid. The list must then show exactly
        // that one, which proves unpaid orders are left out.
        String order = payUnpaid(server, mine, 0);
        server.markPaid(order);
        payUnpaid(server, mine, 1);
        // Shortcut row 3 opens the bills screen.
        SetActivityTest.clickRow(mine.rvShortcut, 3);
        ListView list = AppTestSupport.startNext(BillsActivity.class).getBinding().billList;
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 1, 20000);
        Bills.HistoryBean bill = (Bills.HistoryBean) list.getAdapter().getItem(0);
        assertEquals(order, bill.getTradeno());
        assertEquals("vip.life", bill.getDescription());
        View row = list.getAdapter().getView(0, null, list);
        // The bill time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(((TextView) row.findViewById(R.id.m_time_tv)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("开发票", ((TextView) row.findViewById(R.id.m_type_tv)).getText().toString());
    }

    @Test
    public void aSubscriptionCanBeTurnedOff() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login("13800138012");
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        // Pays for the subscription (row 2) and marks it paid, so there is one active subscription
        // record to turn off.
        server.markPaid(payUnpaid(server, mine, 2));
        // Service row 2 opens the settings screen, whose subscription item leads to the record
        // list.
        SetActivityTest.clickRow(mine.rvService, 2);
        AppTestSupport.startNext(SetActivity.class).getBinding().subscribeRecordItem.performClick();
        SubscribeRecordActivity records = AppTestSupport.startNext(SubscribeRecordActivity.class);
        ListView list = records.getBinding().recordList;
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 1, 20000);
        // Builds a fresh row view for position 0 and clicks it, which opens the quit screen for
        // that record.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        QuitSubscribeActivity quit = AppTestSupport.startNext(QuitSubscribeActivity.class);
        assertEquals("自动续费状态：已开启", quit.getBinding().statusText.getText().toString());
        quit.getBinding().actionBtn.performClick();
        // Confirms the cancellation in the dialog. The quit screen finishes once the server has
        // answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        AppTestSupport.waitUntil(quit::isFinishing, 20000);
        assertEquals("订阅已取消", ShadowToast.getTextOfLatestToast());

        // A new record screen is built directly so its records are fetched again. The first
        // record's status must then be "0" after the cancel.
        SubscribeRecordActivity again = Robolectric.buildActivity(SubscribeRecordActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> again.records != null, 20000);
        assertEquals("0", again.records.get(0).status);
    }

    /** From the mine tab, logged in: the VIP center once the stand-in's products are listed. */
    static VipCenterActivity open(String phone) {
        AppTestSupport.login(phone);
        LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding().layoutVipCenter.performClick();
        VipCenterActivity vip = AppTestSupport.startNext(VipCenterActivity.class);
        // Same three-product wait as in payWithAlipay, so callers can click any of rows 0 to 2.
        AppTestSupport.waitUntil(() -> vip.getBinding().productList.getAdapter() != null
            && vip.getBinding().productList.getAdapter().getItemCount() == 3, 20000);
        return vip;
    }

    @Test
    public void theFirstBackOffersTheCouponWhichPaysTheFirstProductDiscounted() {
        StubServer server = AppTestSupport.server();
        VipCenterActivity vip = open("13800138013");
        VipCenterBinding b = vip.getBinding();
        // Gives the screen time to finish loading before back is pressed. The test expects the
        // first back press to show the coupon dialog instead of closing the screen.
        AppTestSupport.settle(500);
        b.titleBar.backButton.performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon instanceof UseCouponDialog);
        AppTestSupport.settle(100);
        // Once the coupon is shown, the coupon strip becomes visible and the pay button carries
        // the discounted price.
        assertEquals(View.VISIBLE, b.couponLayout.getVisibility());
        assertEquals("确认协议并支付 ￥388", b.payBtn.getText().toString());
        // Wide enough for its texts: the agreement line is neither cut nor wrapped.
        TextView agreement = coupon.findViewById(R.id.m_xie_yi_tv);
        // The dialog width must be at least the measured pixel width of the agreement text, and
        // the text must fit on one line.
        assertTrue(agreement.getWidth() >= agreement.getPaint().measureText(agreement.getText().toString()));
        assertEquals(1, agreement.getLineCount());

        List<String> before = server.orderNumbers();
        // Pays from the coupon dialog. No channel row is clicked before confirming, and the order
        // must be for vip.life at 388.
        coupon.findViewById(R.id.m_pay_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        AppTestSupport.waitUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), 20000);
        JsonObject order = server.orderInfo(newOrder(server, before));
        assertEquals("vip.life", order.get("productname").getAsString());
        assertEquals(388.0, order.get("fee").getAsDouble(), 0);
        AppTestSupport.settle(300);
        assertFalse(VipManager.getInstance().isVip());

        // Moves the main looper forward by ten minutes and one second. By then the coupon strip
        // must be hidden, so the offer has ended within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertEquals(View.GONE, b.couponLayout.getVisibility());
    }

    @Test
    public void theRightsComparisonShowsTheServersPicture() {
        AppTestSupport.server();
        VipCenterActivity vip = open("13800138016");
        // This toggle opens the rights dialog. Its picture is loaded from the server, so the test
        // waits for a drawable instead of checking at once.
        vip.getBinding().agreementToggle.performClick();
        Dialog rights = ShadowDialog.getLatestDialog();
        assertTrue(rights instanceof EquityDialog);
        ImageView picture = rights.findViewById(R.id.show_equity_pic);
        AppTestSupport.waitUntil(() -> picture.getDrawable() != null, 20000);
    }

    @Test
    public void anUnpaidWeChatAnswerLeavesTheUserWithoutVip() {
        StubServer server = AppTestSupport.server();
        VipCenterActivity vip = open("13800138014");
        SetActivityTest.clickRow(vip.getBinding().productList, 1);
        List<String> before = server.orderNumbers();
        vip.getBinding().payBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_wechat_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        // Waits both for the new order and for the latest dialog to close, so the WeChat request
        // has been made before the order is read.
        AppTestSupport.waitUntil(() -> server.orderNumbers().size() > before.size() && !ShadowDialog.getLatestDialog().isShowing(), 20000);
        List<String> now = server.orderNumbers();
        now.removeAll(before);
        // Choosing the WeChat row must make a wxpay order on the server.
        assertEquals("wxpay", server.orderInfo(now.get(0)).get("channel").getAsString());

        // WeChat answers through the OpenSDK's channel: the payment was not made.
        PayResp resp = new PayResp();
        // ERR_COMM marks the answer as a failed payment.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        // The prepay id is built from the order number, tying the answer to the order just made.
        resp.prepayId = "prepay_" + now.get(0);
        Bundle answer = new Bundle();
        // The response fields are written into the bundle that the OpenSDK's message channel
        // delivers.
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = vip.getPackageName();
        // Targets the app's WXPayEntryActivity, the screen that receives WeChat pay answers.
        args.targetClassName = vip.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = answer;
        // send launches the entry activity, which startNext then picks up and runs.
        MMessageActV2.send(vip, args);
        AppTestSupport.startNext(WXPayEntryActivity.class);
        assertEquals(vip.getString(R.string.支付失败), ShadowToast.getTextOfLatestToast());
        // Gives any follow-up order check time to run before asserting the user is still not VIP.
        AppTestSupport.settle(2500);
        assertFalse(VipManager.getInstance().isVip());
        // A failed answer must leave the server's order waiting for payment, not closed or paid.
        assertEquals("WAIT_BUYER_PAY", server.orderInfo(now.get(0)).get("orderStatus").getAsString());
    }

    @Test
    public void aBillRowReusedFromAnInvoiceShowsAsAFreshOne() {
        AppTestSupport.server();
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        SetActivityTest.clickRow(mine.rvShortcut, 3);
        ListView list = AppTestSupport.startNext(BillsActivity.class).getBinding().billList;
        BillAdapter adapter = (BillAdapter) list.getAdapter();
        // Replaces the list with two rows of different types and states, so one row's view can be
        // reused for the other.
        adapter.setItems(GsonUtils.jsonToList("[{\"type\":\"13\",\"fee\":\"388\",\"state\":\"0\"},"
                + "{\"type\":\"18\",\"fee\":\"9.9\",\"state\":\"0\"}]", Bills.HistoryBean.class));
        // Row 1 is drawn into the view made for row 0, as a ListView does when it recycles rows.
        View reused = adapter.getView(1, adapter.getView(0, null, list), list);
        TextView type = reused.findViewById(R.id.m_type_tv);
        // A view made for row 1 from scratch, used as the reference.
        TextView fresh = adapter.getView(1, null, list).findViewById(R.id.m_type_tv);
        assertEquals("真人配音", type.getText().toString());
        // The text colour, background and hidden problem line must match the fresh view, so
        // nothing from row 0's styling is left on the reused view.
        assertEquals(fresh.getCurrentTextColor(), type.getCurrentTextColor());
        assertEquals(fresh.getBackground(), type.getBackground());
        assertEquals(View.GONE, reused.findViewById(R.id.m_problem_tv).getVisibility());
    }
}
