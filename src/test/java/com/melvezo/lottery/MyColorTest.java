/*
 * Checks the gifted-tickets screen against stub servers. Each test first creates gift orders for a
 * freshly logged-in user the way the ticket shop does: it reads the current issue, then posts a
 * payment request carrying the user id. Only then does it open the activity and read its grid,
 * page label and toasts. Orders made with pay false stay unpaid, and the page counts show they are
 * not listed. The tests cover the paging buttons, switching lottery tabs through the focus titles
 * while offline or before an answer returns, and opening a record into the detail activity, whose
 * QR images are decoded from the drawn screen.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvezo.lottery.activity.ColorDetailActivity;
import com.melvezo.lottery.activity.MyColorActivity;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.stubs.StubServer;
import com.melvezo.lottery.view.FocusTitles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

/** My gifted tickets: the paid gift orders per lottery, nine to a page, and a ticket's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyColorTest {

    /**
     * Rebuilt by each start call; grid, page, click and the item helpers read the latest instance.
     */
    private MyColorActivity tickets;

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void paidOrdersArePagedNineToAPageOnTwoTabs() throws Exception {
        UseInfoBean user = TestSupport.loginNewUser();
        for (int i = 1; i <= 10; i++) {
            // Ten paid one-bet orders on lottery 11 that differ only in the sixth number, 11
            // through 20.
            giftTicket(user, "11", String.format("01^01,02,03,04,05,%02d|07", 10 + i), true);
        }
        giftTicket(user, "11", "01^01,02,03,04,05,06|08", false);
        giftTicket(user, "13", "01^01,02,03,04,05|06,07", true);
        start();
        // Ten paid orders at nine a page give two pages; the unpaid eleventh would put two items
        // on page 2, so the single item there shows it is left out.
        TestSupport.waitFor(() -> page().equals("第1页/共2页") && shownItems() == 9);
        assertEquals(View.INVISIBLE, tickets.findViewById(R.id.act_color_ll_nodata).getVisibility());
        // Each order is one bet with ordMoney 2, shown as 2 yuan for 1 bet.
        assertEquals("￥2元(共1注)", itemText(0, R.id.item_color_tv_number));
        assertEquals("等待开奖", itemText(0, R.id.item_color_tv_state));
        assertTrue(StubServer.cameOverTls("lottery.example/gjdigit/user/buyaward!index.shtml"));

        // On page 1 the previous-page button only toasts and stays put.
        click(R.id.act_color_tv_up);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        click(R.id.act_color_tv_next);
        TestSupport.waitFor(() -> page().equals("第2页/共2页") && shownItems() == 1);
        click(R.id.act_color_tv_next);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        click(R.id.act_color_tv_first);
        TestSupport.waitFor(() -> page().equals("第1页/共2页") && shownItems() == 9);
        // The first and last buttons jump straight to their pages, with the same counts as next
        // and previous.
        click(R.id.act_color_tv_last);
        TestSupport.waitFor(() -> page().equals("第2页/共2页") && shownItems() == 1);
        click(R.id.act_color_tv_up);
        TestSupport.waitFor(() -> page().equals("第1页/共2页") && shownItems() == 9);

        // RIGHT on the focused titles: 大乐透
        TestSupport.waitFor(() -> tickets.findViewById(R.id.act_color_focusTitles_small).isFocused());
        tickets.findViewById(R.id.act_color_focusTitles_small).dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        TestSupport.waitFor(() -> page().equals("第1页/共1页") && shownItems() == 1);
        assertEquals("￥2元(共1注)", itemText(0, R.id.item_color_tv_number));
    }

    @Test
    public void aTabOnItsWayShowsNoOtherTabsRecordsNorTakesItsAnswer() throws Exception {
        UseInfoBean user = TestSupport.loginNewUser();
        for (int i = 1; i <= 10; i++) {
            giftTicket(user, "11", String.format("01^01,02,03,04,05,%02d|07", 10 + i), true);
        }
        giftTicket(user, "13", "01^01,02,03,04,05|06,07", true);
        start();
        TestSupport.waitFor(() -> shownItems() == 9);
        FocusTitles titles = tickets.findViewById(R.id.act_color_focusTitles_small);
        // 大乐透 offline: none of 双色球's records is left to click
        TestSupport.offline(true);
        // With the network off, the second tab's request fails and the grid must be emptied rather
        // than keep the first tab's nine items.
        titles.selectPosition(1);
        TestSupport.idle(300);
        assertEquals(0, shownItems());
        TestSupport.offline(false);
        // Going back to tab 0 and again to tab 1 loads tab 1 afresh now that the network is back.
        titles.selectPosition(0);
        titles.selectPosition(1);
        TestSupport.waitFor(() -> page().equals("第1页/共1页") && shownItems() == 1);
        // 双色球's 下一页, then 大乐透 before that page's answer is in
        titles.selectPosition(0);
        // Tab 0's page-2 request is still pending when tab 1 is chosen; after a second of idling
        // the label must still read tab 1's single page, so the late answer was discarded.
        tickets.findViewById(R.id.act_color_tv_next).performClick();
        titles.selectPosition(1);
        TestSupport.idle(1000);
        assertEquals("第1页/共1页", page());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRecordOpensItsTicketWithProgressBetsPhotoAndZoom() throws Exception {
        UseInfoBean user = TestSupport.loginNewUser();
        start();
        // With no orders yet, the grid is empty and the no-data panel shows.
        TestSupport.waitFor(() -> tickets.findViewById(R.id.act_color_ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, grid().getAdapter().getItemCount());

        String order = giftTicket(user, "11", "01^03,09,14,21,27,33|12", true);
        // Restarted so the order just created is fetched.
        start();
        TestSupport.waitFor(() -> shownItems() == 1);
        grid().getLayoutManager().findViewByPosition(0).performClick();
        // The click starts ColorDetailActivity with the lottery type as category and giftTicket's
        // order number as id.
        Intent open = shadowOf(tickets).getNextStartedActivity();
        assertEquals(ColorDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("category"));
        assertEquals(order, open.getStringExtra("id"));

        // The captured intent is passed straight to a new activity, so the detail gets the same
        // extras.
        ColorDetailActivity detail = Robolectric.buildActivity(ColorDetailActivity.class, open).setup().get();
        // Waiting on the bet count lets the detail's order load finish before its other texts are
        // read.
        TestSupport.waitFor(() -> "共1注".equals(text(detail, R.id.act_color_detail_tv_notenumber)));
        assertEquals("双色球", text(detail, R.id.act_color_detail_tv_title));
        assertEquals("北京市朝阳区建国路88号彩票站", text(detail, R.id.act_color_detail_tv_address));
        LinearLayout lines = detail.findViewById(R.id.act_color_detail_ll_notecontainer);
        // The last child of the bets container shows the bet without its 01^ prefix.
        assertEquals("03,09,14,21,27,33|12", ((TextView) lines.getChildAt(lines.getChildCount() - 1)).getText().toString());
        assertTrue(text(detail, R.id.act_color_detail_tv_starttime).startsWith("开奖时间:"));
        assertEquals("出票\n成功", text(detail, R.id.act_color_detail_tv_chupiao));
        assertEquals("订单已派送", text(detail, R.id.act_color_detail_tv_pssate));
        assertEquals("未开奖", text(detail, R.id.act_color_detail_tv_zhongjiang));
        assertEquals("等待开奖", text(detail, R.id.act_color_detail_tv_kjstate));
        assertTrue(StubServer.cameOverTls("m.lottery.example/app/shop/orderProgress"));
        assertTrue(StubServer.cameOverTls("mw.lottery.example/gjdigit/partner/api/subscribeorder.shtml"));
        // Both QR images must encode the same address; they are read from drawn pixels, which is
        // why this test runs with native graphics.
        assertEquals("http://m.lottery.example/upload/guanjia1.0.1.apk", decodeOnScreen(detail.findViewById(R.id.act_color_detail_iv_android)));
        assertEquals("http://m.lottery.example/upload/guanjia1.0.1.apk", decodeOnScreen(detail.findViewById(R.id.act_color_detail_iv_ios)));
        ImageView photo = detail.findViewById(R.id.act_color_detail_iv_color);
        assertEquals(View.VISIBLE, photo.getVisibility());
        TestSupport.waitFor(() -> photo.getDrawable() != null);

        View frame = detail.findViewById(R.id.act_color_detail_focusImageView);
        // One click zooms the photo to twice its size and hides the focus frame; a second restores
        // scale 1 and shows the frame.
        photo.performClick();
        TestSupport.waitFor(() -> photo.getScaleX() == 2f && frame.getVisibility() == View.INVISIBLE);
        photo.performClick();
        TestSupport.waitFor(() -> photo.getScaleX() == 1f && frame.getVisibility() == View.VISIBLE);
    }

    /** Reads the QR code from the drawn screen, around the view that shows it. */
    private static String decodeOnScreen(View code) throws Exception {
        // The root view is drawn into a bitmap, so the read covers what is really on screen around
        // the image view.
        View screen = code.getRootView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        code.getLocationInWindow(at);
        // A 20-pixel margin on each side keeps the light border a QR reader needs: a
        // 200-pixel-wide view gives a 240 by 240 crop starting 20 pixels above and left of it. The
        // view's width is used for both sides, and getPixels throws if the crop runs past the
        // screen bitmap.
        int margin = 20;
        int size = code.getWidth() + 2 * margin;
        int[] pixels = new int[size * size];
        shot.getPixels(pixels, 0, size, at[0] - margin, at[1] - margin, size, size);
        // decode throws when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)))).getText();
    }

    /**
     * Makes a gift order of one bet through the pay server (as the ticket shop does) for the
     * current issue, and marks it paid as the payment provider would when asked to.
     */
    private static String giftTicket(UseInfoBean user, String type, String bet, boolean pay) throws Exception {
        JsonObject current;
        // The current issue of this lottery type is read first, so the order is made for that
        // issue.
        try (InputStream in = new URL("http://mw.issuefeed.example/gjdigit/lotteryissue!getCurrentLottery.shtml?data={\"lotteryType\":\""
                + type + "\"}").openStream()) {
            current = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
        String issue = current.get("issueNo").getAsString();
        JsonObject send = new JsonObject();
        send.addProperty("userId", user.userId);
        send.addProperty("lotteryId", type);
        send.addProperty("issueNo", issue);
        send.addProperty("content", bet);
        send.addProperty("betNum", 1);
        send.addProperty("ordMoney", 2);
        JsonObject data = new JsonObject();
        data.addProperty("lotterytype", type);
        data.addProperty("userid", user.userId);
        data.addProperty("issue", issue);
        // The end time is ten minutes past now, in epoch seconds.
        data.addProperty("endtime", String.valueOf(Instant.now().getEpochSecond() + 600));
        // cpnumber is the bet with 01^ replaced by 02^, while sendcontent and contentdata carry it
        // unchanged.
        data.addProperty("cpnumber", bet.replace("01^", "02^"));
        data.add("sendcontent", send);
        data.addProperty("contentdata", bet);
        HttpURLConnection post = (HttpURLConnection) new URL("http://branch.tvpay.example/index.php/api/Index").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("key=0123456789abcdef0123456789abcdef&class=Paymoney&function=getpayinfo&data="
                    + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request; a reply without out_trade_no fails here before
        // any payment is marked.
        try (InputStream in = post.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("out_trade_no"));
        }
        if (pay) {
            // Uses the stub's most recent order, so no other order may be created between the post
            // and this call.
            StubServer.markPaid(StubServer.lastOrder());
        }
        // The same latest order number is returned whether or not it was paid.
        return StubServer.lastOrder();
    }

    private void start() {
        tickets = Robolectric.buildActivity(MyColorActivity.class).setup().get();
    }

    private RecyclerView grid() {
        return tickets.findViewById(R.id.act_color_gridview);
    }

    private int shownItems() {
        // Counts the item views attached to the grid, not the adapter's total.
        return grid().getChildCount();
    }

    private String itemText(int position, int id) {
        // findViewByPosition returns null for an item not laid out, so only positions on screen
        // can be read.
        return ((TextView) grid().getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private String page() {
        return text(tickets, R.id.act_color_tv_page);
    }

    private void click(int id) {
        tickets.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
