package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvezo.lottery.activity.MyQuizActivity;
import com.melvezo.lottery.bean.UseInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

/** My quiz bets: the user's bets from the quiz arena, eight to a page. */
@RunWith(RobolectricTestRunner.class)
public class MyQuizTest {

    private MyQuizActivity quiz;

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void nineBetsMakeTwoPagesWithFirstPreviousNextAndLast() throws Exception {
        UseInfoBean user = TestSupport.loginNewUser();
        // open quiz matches 3017-3022 are one to three days ahead (stubs/data/football.json)
        String[][] bets = {{"3017", "1", "3"}, {"3018", "1", "3"}, {"3019", "2", "3"}, {"3020", "2", "3"},
            {"3021", "3", "3"}, {"3017", "1", "0"}, {"3018", "1", "0"}, {"3019", "2", "0"}, {"3020", "2", "0"}};
        for (String[] bet : bets) {
            String issue = LocalDate.now().plusDays(Integer.parseInt(bet[1])).format(DateTimeFormatter.BASIC_ISO_DATE);
            try (InputStream in = new URL("http://service.example/caibisai/gobuy.shtml?data={\"userId\":\"" + user.userId
                    + "\",\"userKey\":\"" + user.userKey + "\",\"lotteryid\":\"94\",\"ordmoney\":\"100\",\"issueno\":\""
                    + issue + "\",\"matchno\":\"" + bet[0] + "\",\"cg\":\"" + bet[2] + "\"}").openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"1111\""));
            }
        }
        start();
        TestSupport.waitFor(() -> page().equals("第1页/共2页") && shownItems() == 8);
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.act_quiz_ll_nodata).getVisibility());
        View newest = grid().getLayoutManager().findViewByPosition(0);
        assertEquals("主负", TestSupport.text(newest, R.id.item_recently_gridview_tv_zhu));
        assertEquals("投入积分：100", TestSupport.text(newest, R.id.item_recently_gridview_tv_integral));
        assertEquals("待开奖", TestSupport.text(newest, R.id.item_recently_gridview_tv_state));
        // 下一页, then 上一页 before page 2's answer is in: that answer is dropped
        quiz.findViewById(R.id.act_quiz_tv_next).performClick();
        quiz.findViewById(R.id.act_quiz_tv_up).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.idle(300);
        assertEquals(8, shownItems());

        click(R.id.act_quiz_tv_up);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        click(R.id.act_quiz_tv_next);
        TestSupport.waitFor(() -> page().equals("第2页/共2页") && shownItems() == 1);
        assertEquals("主胜", TestSupport.text(grid().getLayoutManager().findViewByPosition(0), R.id.item_recently_gridview_tv_zhu));
        click(R.id.act_quiz_tv_next);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        click(R.id.act_quiz_tv_first);
        TestSupport.waitFor(() -> page().equals("第1页/共2页") && shownItems() == 8);
        click(R.id.act_quiz_tv_last);
        TestSupport.waitFor(() -> page().equals("第2页/共2页") && shownItems() == 1);
        click(R.id.act_quiz_tv_up);
        TestSupport.waitFor(() -> page().equals("第1页/共2页") && shownItems() == 8);
    }

    @Test
    public void aBetPlacedInTheAfternoonShowsItsHourOfTheDay() throws Exception {
        UseInfoBean user = TestSupport.loginNewUser();
        String issue = LocalDate.now().plusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE);
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 15:xx, for the app and the stubs server alike
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try (InputStream in = new URL("http://service.example/caibisai/gobuy.shtml?data={\"userId\":\"" + user.userId
                + "\",\"userKey\":\"" + user.userKey + "\",\"lotteryid\":\"94\",\"ordmoney\":\"100\",\"issueno\":\""
                + issue + "\",\"matchno\":\"3021\",\"cg\":\"3\"}").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"1111\""));
            start();
            TestSupport.waitFor(() -> shownItems() == 1);
            String time = TestSupport.text(grid().getChildAt(0), R.id.item_recently_gridview_tv_time);
            assertTrue(time, time.matches("1[56]:\\d\\d"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void noBetsShowTheNoDataView() {
        TestSupport.loginNewUser();
        start();
        TestSupport.waitFor(() -> page().equals("第1页/共0页") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.act_quiz_ll_nodata).getVisibility());
        assertEquals(0, grid().getAdapter().getItemCount());
        click(R.id.act_quiz_tv_next);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
    }

    private void start() {
        quiz = Robolectric.buildActivity(MyQuizActivity.class).setup().get();
    }

    private RecyclerView grid() {
        return quiz.findViewById(R.id.act_quiz_gridview);
    }

    private int shownItems() {
        return grid().getChildCount();
    }

    private String page() {
        return ((TextView) quiz.findViewById(R.id.act_quiz_tv_page)).getText().toString();
    }

    private void click(int id) {
        quiz.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }
}
