/*
 * Lets a user on a D-pad (TV-style) screen pick red and blue balls for one of two lottery games,
 * collect up to five bets per game, and pay for them through a QR-code order whose status is then
 * polled. Focusing a title sets selectedTab, reconfigures both ball grids in refreshBets and
 * fetches the current issue. Clicking btn_clear stores the picked balls as a bet. Clicking
 * btn_lotte runs requestToken, which signs and posts the order in submitOrder; showPayDialog then
 * shows the QR code and starts the pollers, which run until handlePayStatus sees a paid status or
 * the dialog is dismissed. The focus listeners set flags that onKeyDown reads to redirect D-pad
 * moves between the bet list, the ball grids, the titles and the buttons.
 */
package com.melvezo.lottery.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.LottoAdapter;
import com.melvezo.lottery.adapter.TitleAdapter;
import com.melvezo.lottery.bean.CurrentNo;
import com.melvezo.lottery.bean.NewLotteryBean;
import com.melvezo.lottery.bean.PayQRBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.TokenBean;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.dialog.RecommendDialog;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.AssetReader;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DateUtils;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.HashUtils;
import com.melvezo.lottery.util.TaskExecutor;
import com.melvezo.lottery.util.ViewAnimationUtils;
import com.melvezo.lottery.view.DoubleBallView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click and focus listener for the three buttons and for every ball cell.
 * Both callbacks switch on view id first and fall back to a ball cell's tag when no button id
 * matches.
 */
public class SongCaiActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Read from the cache key "islogin" in onCreate and again in onResume; btn_lotte sends the
     * user to the account screen while it is null.
     */
    private UseInfoBean userInfo;
    private String issueNo;
    /**
     * Set only by a successful requestCurrentIssue; btn_lotte refuses to order while it is still
     * null, because submitOrder reads its end time.
     */
    private CurrentNo currentNo;
    private PayQRBean payQR;

    private RequestQueue requestQueue;
    private VerticalGridView lotteryList;
    private HorizontalGridView titleGrid;
    private LottoAdapter lottoAdapter;
    private TitleAdapter titleAdapter;
    private List<String> titles = new ArrayList<>();
    private ImageView titleCursor;
    private TextView selectedTitle = null;

    /**
     * Each bet holds the sorted red numbers followed by the sorted blue numbers: 6 + 1 entries for
     * tab 0 and 5 + 2 for tab 1. The string builders below index into it by these positions.
     */
    private List<List<Integer>> doubleBallBets = new ArrayList<>();
    private List<List<Integer>> bigLottoBets = new ArrayList<>();

    /**
     * Set by refreshBets for the current tab; both stay zero until the first title gains focus.
     */
    private int redRequired = 0;
    private int blueRequired = 0;

    private LinearLayout.LayoutParams titleCursorParams;
    /**
     * Set by the bet-list focus listener and read by onKeyDown to send DPAD_DOWN from the last bet
     * to btn_lotte.
     */
    private boolean lastItemFocused = false;
    /**
     * Holds the focused title's position, 0 or 1, and picks which bet list, ball rules and lottery
     * code every other method uses.
     */
    public int selectedTab = 0;
    /**
     * Stays true until refreshBets first rebuilds the ball grids. While it is true refreshBets
     * leaves the adapter on the list it was created with.
     */
    private boolean isFirstLoad = true;
    /**
     * Records selectedTab when a title loses focus, so refreshBets rebuilds the grids only when
     * the newly focused tab differs.
     */
    private int lastType = 1;
    private String logTag = "lotterytag";

    private String apiKey = "API_KEY_PLACEHOLDER";
    /**
     * Sent as lotteryType by requestCurrentIssue and as lotterytype in the order data. Title focus
     * switches it to "11" for tab 0 and "13" for tab 1.
     */
    private String lotteryCode = "11";
    private String buyUrl = "http://mw.issuefeed.example/gjdigit/digitHTbuy.shtml";
    private String orderUrl = "http://hd.orderhost.example/order/buy.shtml";
    private String currentIssueUrl = "http://mw.issuefeed.example/gjdigit/lotteryissue!getCurrentLottery.shtml";
    private String secretSalt = "SALT_PLACEHOLDER";
    /**
     * Created on first use and reused for later orders.
     */
    private RecommendDialog payDialog;
    private boolean firstItemFocused = false;
    /**
     * Counts down as orders are created so that at most two trade numbers are polled at once; see
     * the trace in submitOrder.
     */
    private int retryCount = 2;
    /**
     * Trade numbers of created orders, polled by checkOrderRunnable and checkOrderRunnable2.
     * Setting one to null makes its poller stop rescheduling.
     */
    private String orderNumber = null;
    private String orderNumber2 = null;
    private TextView moneyText;
    private DoubleBallView redBallView;
    private DoubleBallView blueBallView;
    private TextView redNumText;
    private TextView blueNumText;
    private ImageView focusImage;
    private ImageView buttonFocusImage;
    private View randomButton;
    private TextView issueText;
    private TextView endTimeText;
    private RelativeLayout bgLayout;
    private List<Integer> redBalls;
    private List<Integer> blueBalls;
    /**
     * Created during field initialisation on the thread that builds the activity, so posted
     * pollers run on the main thread and may touch views and the dialog.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds both before the first status check and between repeated checks.
     */
    private long retryDelay = 1500;

    /**
     * Polls the pay status of orderNumber: it creates the Volley queue if needed and issues a GET
     * with the trade number as a query parameter. A reply goes to handlePayStatus, which decides
     * whether to poll again. A network error reposts this runnable while orderNumber is still set.
     */
    private Runnable checkOrderRunnable = new Runnable() {
        @Override
        public void run() {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            if (orderNumber != null) {
                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        "https://branch.tvpay.example/index.php/api/Index/getpaystatus?ordernumber=" + orderNumber
                        , new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handlePayStatus(response, checkOrderRunnable);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (orderNumber != null) {
                            handler.postDelayed(checkOrderRunnable, retryDelay);
                        }
                    }
                });
                // The activity tag lets the dismiss listener and onDestroy cancel any status
                // request still in flight.
                stringRequest.setTag(SongCaiActivity.this);
                requestQueue.add(stringRequest);
            }
        }
    };
    /**
     * Does the same as checkOrderRunnable for orderNumber2, so two outstanding orders are polled
     * independently.
     */
    private Runnable checkOrderRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            if (orderNumber2 != null) {
                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        "https://branch.tvpay.example/index.php/api/Index/getpaystatus?ordernumber=" + orderNumber2
                        , new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handlePayStatus(response, checkOrderRunnable2);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (orderNumber2 != null) {
                            handler.postDelayed(checkOrderRunnable2, retryDelay);
                        }
                    }
                });
                stringRequest.setTag(SongCaiActivity.this);
                requestQueue.add(stringRequest);
            }
        }
    };
    /**
     * Set by onFocusChange when the bet list is empty and consumed once by onKeyDown: UP from
     * btn_lotte goes to the blue grid, and RIGHT from a blue cell in the right-hand column goes to
     * btn_lotte.
     */
    private boolean canFocusLotte = false;
    private boolean canFocusBall = false;

    /**
     * Decodes a resource through BitmapUtils, asking the decoder for ALPHA_8 (one byte per pixel)
     * with purgeable, shareable input. The result becomes the screen background and is recycled in
     * onDestroy.
     */
    private Bitmap loadBitmap(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapUtils.decodeResource(this, id, options);
    }

    /**
     * Slides the title cursor by animating an integer from start to end over 200 ms. Each frame
     * writes the value into the shared titleCursorParams and reapplies them, which re-lays out the
     * cursor at the new left margin.
     */
    private void animateMargin(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setTarget(titleCursorParams.leftMargin);
        animator.setDuration(200).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                titleCursorParams.leftMargin = (Integer) animation.getAnimatedValue();
                titleCursor.setLayoutParams(titleCursorParams);
            }
        });
    }

    /**
     * Shows the QR code for a created order and starts polling. It returns early, with no dialog
     * and no polling, when the response carries no data. The dismiss listener is set on every
     * call; dismissing the dialog, whether by payment, back key or user, stops both pollers and
     * cancels tagged requests.
     */
    private void showPayDialog(PayQRBean payQR) {
        Log.d(logTag, "showPayDialog: ");
        if (payQR.getData() == null) {
            return;
        }
        if (payDialog == null) {
            payDialog = RecommendDialog.create(this);
        }
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(checkOrderRunnable);
                handler.removeCallbacks(checkOrderRunnable2);
                if (requestQueue != null) {
                    requestQueue.cancelAll(SongCaiActivity.this);
                }
            }
        });
        // The QR code text comes from the pre-create response nested inside the order data.
        payDialog.showQrCode(payQR.getData().getAlipay_trade_precreate_response().getQr_code());
        TextView infoView = RecommendDialog.getInfoView();
        String amount = "";
        // The amount line prices every bet at 2 per bet for the current tab, e.g. 3 bets give a
        // bet count of 3 and a total of 6.
        if (selectedTab == 0) {
            int size = doubleBallBets.size();
            amount = "共" + size + "注" + size * 2 + "元";
        } else {
            int size = bigLottoBets.size();
            amount = "共" + size + "注" + size * 2 + "元";
        }
        if (infoView != null) {
            infoView.setText("购彩需要支付：" + amount);
        }
        payDialog.show();
        // Each trade number that is set gets its own poller, first run after retryDelay.
        if (orderNumber != null) {
            handler.postDelayed(checkOrderRunnable, retryDelay);
        }
        if (orderNumber2 != null) {
            handler.postDelayed(checkOrderRunnable2, retryDelay);
        }
    }

    /**
     * Fetches the open issue for the given code with a cached GET through ApiManager, converted
     * into CurrentNo. On success it stores the issue and fills the issue and end-time labels; on
     * failure it only shows a toast, leaving currentNo as it was. It runs from onCreate and on
     * every title focus.
     */
    private void requestCurrentIssue(final String lotteryCode) {
        RequestVo vo = new RequestVo();
        vo.setMactivity(this);
        vo.setIsShowLoading(false);
        vo.setShouldCache(true);
        vo.setConvertBeanName("CurrentNo");

        Map<String, String> map = new HashMap<>();
        map.put("lotteryType", lotteryCode);
        vo.setMap(map);
        vo.setRequestUrl(currentIssueUrl);
        vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object data) {
                currentNo = (CurrentNo) data;
                issueNo = currentNo.getIssueNo();
                issueText.setText("第（" + issueNo + "）期");
                endTimeText.setText("截止时间：" + currentNo.getEndTime());
            }

            @Override
            public void onFailure(Object data) {
                Toast.makeText(SongCaiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCache(Object bean) {

            }
        });
        ApiManager.getInstance(this).requestGet(vo);
    }

    private void refreshBets(int type) {
        // After the first load, points the list adapter at the tab's own bet list and recomputes
        // the total. On the first call the adapter already shows doubleBallBets from initViews.
        if (!isFirstLoad) {
            if (type == 0) {
                lottoAdapter.setGroups(doubleBallBets);
                int size = doubleBallBets.size();
                moneyText.setText("共" + size + "注" + size * 2 + "元");
            } else {
                lottoAdapter.setGroups(bigLottoBets);
                int size = bigLottoBets.size();
                moneyText.setText("共" + size + "注" + size * 2 + "元");
            }
        }
        // Tab 0 asks for 6 of 33 red and 1 of 16 blue, passing 4 rows by 9 columns for red and 4
        // by 4 for blue. Tab 1 asks for 5 of 35 red and 2 of 12 blue, with 4 by 9 and 3 by 4. The
        // required counts also drive the click guard and the btn_clear check.
        switch (type) {
            case 0:
                redNumText.setText("红球：选择6个");
                blueNumText.setText("蓝球：选择1个");
                redRequired = 6;
                blueRequired = 1;
                redBallView.setRow(4);
                redBallView.setColumn(9);
                redBallView.setSelectedCount(6);
                blueBallView.setRow(4);
                blueBallView.setSelectedCount(1);
                blueBallView.setColumn(4);
                // The grids are cleared and resized only on the first load or on a tab change, so
                // refocusing the same title keeps the current picks. Listeners and tags are
                // attached after setNum, so every child present after the count change gets them.
                if (isFirstLoad || lastType != type) {
                    blueBallView.clearSelection();
                    redBallView.clearSelection();
                    redBallView.setNum(33);
                    isFirstLoad = false;
                    blueBallView.setNum(16);
                    for (int i = 0; i < redBallView.getChildCount(); i++) {
                        View child = redBallView.getChildAt(i);
                        child.setOnFocusChangeListener(SongCaiActivity.this);
                        child.setOnClickListener(SongCaiActivity.this);
                        // Red cells are tagged with the red grid itself, which lets onClick tell
                        // them apart by identity; onFocusChange skips them because the tag is not
                        // a CharSequence.
                        child.setTag(redBallView);
                    }
                    for (int i = 0; i < blueBallView.getChildCount(); i++) {
                        View child = blueBallView.getChildAt(i);
                        child.setOnFocusChangeListener(SongCaiActivity.this);
                        child.setOnClickListener(SongCaiActivity.this);
                        // Blue cells carry their index as a String; onFocusChange parses it to
                        // find cells in the right-hand column.
                        child.setTag(i + "");
                    }
                }
                break;
            case 1:
                redNumText.setText("红球：选择5个");
                blueNumText.setText("蓝球：选择2个");
                redRequired = 5;
                blueRequired = 2;
                redBallView.setRow(4);
                redBallView.setColumn(9);
                redBallView.setSelectedCount(5);
                blueBallView.setRow(3);
                blueBallView.setColumn(4);
                blueBallView.setSelectedCount(2);
                if (isFirstLoad || lastType != type) {
                    blueBallView.clearSelection();
                    redBallView.clearSelection();
                    redBallView.setNum(35);
                    isFirstLoad = false;
                    blueBallView.setNum(12);
                    for (int i = 0; i < redBallView.getChildCount(); i++) {
                        View child = redBallView.getChildAt(i);
                        child.setOnFocusChangeListener(SongCaiActivity.this);
                        child.setOnClickListener(SongCaiActivity.this);
                        child.setTag(redBallView);
                    }
                    for (int i = 0; i < blueBallView.getChildCount(); i++) {
                        View child = blueBallView.getChildAt(i);
                        child.setOnFocusChangeListener(SongCaiActivity.this);
                        child.setOnClickListener(SongCaiActivity.this);
                        child.setTag(i + "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles one status reply: optInt gives 0 for a missing status, so only a status of 1 counts
     * as paid. When paid it stops both pollers, clears both trade numbers so no error path
     * reposts, and dismisses the dialog, whose listener also cancels pending requests. A reply
     * that is not JSON shows a failure toast and is not reposted, so that poller stops.
     */
    private void handlePayStatus(String response, Runnable poller) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("status") == 1) {
                handler.removeCallbacks(checkOrderRunnable);
                handler.removeCallbacks(checkOrderRunnable2);
                Toast.makeText(SongCaiActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                orderNumber = null;
                orderNumber2 = null;
                // payDialog is non-null here because pollers are only posted from showPayDialog
                // after the dialog exists.
                payDialog.dismiss();
            } else {
                // Only the poller whose order answered polls again; the other one has its own reply.
                handler.postDelayed(poller, retryDelay);
            }
        } catch (JSONException e) {
            Toast.makeText(SongCaiActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    private int getDimenPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * Posts the signed order to the pay API with the sign as key and fixed class and function
     * names. The response is converted into PayQRBean; when it has data, the trade number is
     * recorded and the QR dialog shown, otherwise the server message is toasted.
     */
    private void submitOrder(String sign) {
        RequestVo vo = new RequestVo();
        vo.setMactivity(this);
        vo.setShouldCache(false);
        vo.setIsShowLoading(true);
        vo.setRequestUrl("https://branch.tvpay.example/index.php/api/Index");
        vo.setConvertBeanName("PayQRBean");
        Map<String, String> map = new HashMap<>();
        map.put("key", sign);
        map.put("class", "Paymoney");
        map.put("function", "getpayinfo");

        // The Java literal backslash-backslash-backslash-quote yields a backslash followed by a
        // quote, so the data arrives as escaped JSON, e.g. {\"lotterytype\":\"11\",...}.
        // sendcontent is inserted as the raw Gson output of buildOrderJson without surrounding
        // quotes. endtime is the issue end time passed through DateUtils.parseSeconds.
        String str = "{\\\"lotterytype\\\":\\\"" + lotteryCode + "\\\",\\\"userid\\\":\\\"" + userInfo.userId
                + "\\\",\\\"issue\\\":\\\"" + issueNo + "\\\",\\\"endtime\\\":\\\"" + DateUtils.parseSeconds(currentNo.getEndTime())
                + "\\\",\\\"cpnumber\\\":\\\"" + buildCpNumber() + "\\\",\\\"sendcontent\\\":" + buildOrderJson() + ",\\\"contentdata\\\":\\\"" + buildContentData() + "\\\"}";
        map.put("data", str);
        vo.setMap(map);
        vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object data) {
                payQR = (PayQRBean) data;
                if (payQR.getData() != null) {
                    // Trace from retryCount 2 while no order is paid: first order 2→1 and fills
                    // orderNumber; second 1→0 and fills orderNumber2; third finds 0, resets to 2,
                    // replaces orderNumber and clears orderNumber2. After a paid order both
                    // numbers are null, so the next one fills orderNumber first.
                    if (retryCount > 0) {
                        retryCount--;
                        if (orderNumber == null) {
                            orderNumber = payQR.getData().getAlipay_trade_precreate_response().getOut_trade_no();
                        } else {
                            orderNumber2 = payQR.getData().getAlipay_trade_precreate_response().getOut_trade_no();
                        }
                    } else {
                        retryCount = 2;
                        orderNumber = payQR.getData().getAlipay_trade_precreate_response().getOut_trade_no();
                        orderNumber2 = null;
                    }
                    showPayDialog(payQR);
                } else {
                    Toast.makeText(SongCaiActivity.this, payQR.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object data) {
                Toast.makeText(SongCaiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCache(Object bean) {

            }
        });
        ApiManager.getInstance(this).requestPost(vo);

    }

    /**
     * Builds one entry per bet of the current tab, joined by "#". For example, reds
     * 3,7,12,18,25,33 with blue 9 become "01^03,07,12,18,25,33|09"; a tab 1 bet 2,11,19,27,35 with
     * blues 4,12 becomes "01^02,11,19,27,35|04,12". The final cut drops the trailing "#", so it
     * needs at least one bet, which btn_lotte checks first.
     */
    private String buildContentData() {
        String sb = "";
        if (selectedTab == 0) {
            for (int i = 0; i < doubleBallBets.size(); i++) {
                List<Integer> group = doubleBallBets.get(i);
                String text = "01^";
                for (int j = 0; j < 6; j++) {
                    Integer ball = group.get(j);
                    // Numbers below 10 get a leading zero so every ball is two digits.
                    String s = ball < 10 ? "0" + ball : "" + ball;
                    if (j == 5) {
                        text = text + s;
                    } else {
                        text = text + s + ",";
                    }
                }
                String blueBall = group.get(6) < 10 ? "0" + group.get(6) : "" + group.get(6);
                text = text + "|" + blueBall;
                sb = sb + text + "#";
            }
        } else {
            for (int i = 0; i < bigLottoBets.size(); i++) {
                List<Integer> group = bigLottoBets.get(i);
                String text = "01^";
                for (int j = 0; j < 5; j++) {
                    Integer ball = group.get(j);
                    String s = ball < 10 ? "0" + ball : "" + ball;
                    if (j == 4) {
                        text = text + s;
                    } else {
                        text = text + s + ",";
                    }
                }
                String blueBall = group.get(5) < 10 ? "0" + group.get(5) : "" + group.get(5);
                String blueBall2 = group.get(6) < 10 ? "0" + group.get(6) : "" + group.get(6);
                text = text + "|" + blueBall + "," + blueBall2;
                sb = sb + text + "#";
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Uses the same layout as buildContentData but with a "02^" prefix and "%23", the
     * percent-encoded "#", between bets. That is why the final cut removes three characters rather
     * than one.
     */
    private String buildCpNumber() {

        String sb = "";
        if (selectedTab == 0) {
            for (int i = 0; i < doubleBallBets.size(); i++) {
                List<Integer> group = doubleBallBets.get(i);
                String text = "02^";
                for (int j = 0; j < 6; j++) {
                    Integer ball = group.get(j);
                    String s = ball < 10 ? "0" + ball : "" + ball;
                    if (j == 5) {
                        text = text + s;
                    } else {
                        text = text + s + ",";
                    }
                }
                String blueBall = group.get(6) < 10 ? "0" + group.get(6) : "" + group.get(6);
                text = text + "|" + blueBall;
                sb = sb + text + "%23";
            }
        } else {
            for (int i = 0; i < bigLottoBets.size(); i++) {
                List<Integer> group = bigLottoBets.get(i);
                String text = "02^";
                for (int j = 0; j < 5; j++) {
                    Integer ball = group.get(j);
                    String s = ball < 10 ? "0" + ball : "" + ball;
                    if (j == 4) {
                        text = text + s;
                    } else {
                        text = text + s + ",";
                    }
                }
                String blueBall = group.get(5) < 10 ? "0" + group.get(5) : "" + group.get(5);
                String blueBall2 = group.get(6) < 10 ? "0" + group.get(6) : "" + group.get(6);
                text = text + "|" + blueBall + "," + blueBall2;
                sb = sb + text + "%23";
            }
        }
        return sb.substring(0, sb.length() - 3);
    }

    /**
     * Serialises the order with Gson as one item for the current issue with multiplier 1, plus the
     * user id, bet count, total at 2 per bet and the content string from buildContentData. The
     * remaining constructor arguments are fixed values passed as they stand.
     */
    private String buildOrderJson() {
        Gson gson = new Gson();
        NewLotteryBean.OrderItemsBean orderItemsBean = new NewLotteryBean.OrderItemsBean();
        orderItemsBean.setIssueNo(issueNo);
        orderItemsBean.setMuls(1);
        List<NewLotteryBean.OrderItemsBean> itemsList = new ArrayList<>();
        itemsList.add(orderItemsBean);
        // This local shadows the field of the same name and is chosen only from selectedTab: "11"
        // for tab 0, "13" for tab 1.
        String lotteryCode;
        int betNum;
        int money;
        if (selectedTab == 0) {
            lotteryCode = "11";
            betNum = doubleBallBets.size();
            money = doubleBallBets.size() * 2;
        } else {
            lotteryCode = "13";
            betNum = bigLottoBets.size();
            money = bigLottoBets.size() * 2;
        }
        NewLotteryBean lotteryBean = new NewLotteryBean(userInfo.userId, lotteryCode, issueNo, buildContentData(), betNum, money, 1, "01", "0", itemsList, "cyf_2016", "cyf_2016");
        String json = gson.toJson(lotteryBean);
        return json;
    }

    private void initViews() {
        bgLayout = (RelativeLayout) findViewById(R.id.iv_bg);
        // The background bitmap is kept only by this drawable; onDestroy detaches and recycles it.
        bgLayout.setBackground(new BitmapDrawable(loadBitmap(R.mipmap.live_detail_bg)));
        issueText = (TextView) findViewById(R.id.tv_issue);
        endTimeText = (TextView) findViewById(R.id.tv_endtime);
        redNumText = (TextView) findViewById(R.id.tv_red_num);
        blueNumText = (TextView) findViewById(R.id.tv_blue_num);
        moneyText = (TextView) findViewById(R.id.tv_money);

        lotteryList = (VerticalGridView) findViewById(R.id.vgv_lottery_list);
        lotteryList.setNumColumns(1);
        // The adapter starts on the doubleBallBets instance; refreshBets and addBet later swap it
        // between the two lists.
        lottoAdapter = new LottoAdapter(this, doubleBallBets);
        // Highlights the focused bet's delete icon and records whether it is the last or the first
        // row. onKeyDown uses those flags to jump DOWN to btn_lotte or UP to the titles. Losing
        // focus clears both flags.
        lottoAdapter.setOnItemFocusChangeListener(new BaseRecyclerAdapter.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChange(View v, boolean focused, int position) {
                View deleteView = v.findViewById(R.id.iv_delete);
                if (focused) {
                    deleteView.setSelected(true);
                    if (selectedTab == 0) {
                        if (!doubleBallBets.isEmpty() && position == doubleBallBets.size() - 1) {
                            lastItemFocused = true;
                        } else {
                            lastItemFocused = false;
                        }
                    } else {
                        if (!bigLottoBets.isEmpty() && position == bigLottoBets.size() - 1) {
                            lastItemFocused = true;
                        } else {
                            lastItemFocused = false;
                        }
                    }
                    if (position == 0) {
                        firstItemFocused = true;
                    } else {
                        firstItemFocused = false;
                    }
                } else {
                    lastItemFocused = false;
                    firstItemFocused = false;
                    deleteView.setSelected(false);
                }
            }
        });
        // Clicking a bet removes it from the current tab's list and updates the total. When the
        // list becomes empty, focus moves to the random button because the list no longer holds a
        // focusable row.
        lottoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (selectedTab == 0) {
                    if (!doubleBallBets.isEmpty()) {
                        doubleBallBets.remove(position);
                        lottoAdapter.notifyItemRemoved(position);
                        if (doubleBallBets.isEmpty()) {
                            randomButton.requestFocus();
                        }
                        int size = doubleBallBets.size();
                        moneyText.setText("共" + size + "注" + size * 2 + "元");
                    }
                } else {
                    if (!bigLottoBets.isEmpty()) {
                        bigLottoBets.remove(position);
                        lottoAdapter.notifyItemRemoved(position);
                        if (bigLottoBets.isEmpty()) {
                            randomButton.requestFocus();
                        }
                        int size = bigLottoBets.size();
                        moneyText.setText("共" + size + "注" + size * 2 + "元");
                    }
                }
            }
        });
        lotteryList.setAdapter(lottoAdapter);

        randomButton = findViewById(R.id.random);
        randomButton.setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_lotte).setOnClickListener(this);

        findViewById(R.id.btn_lotte).setOnFocusChangeListener(this);
        randomButton.setOnFocusChangeListener(this);
        findViewById(R.id.btn_clear).setOnFocusChangeListener(this);
        focusImage = (ImageView) findViewById(R.id.iv_focus);
        buttonFocusImage = (ImageView) findViewById(R.id.iv_focus2);
        titleCursor = (ImageView) findViewById(R.id.iv_title_cursor);
        titleGrid = (HorizontalGridView) findViewById(R.id.hlg_gridview);

        initBallViews();

        // The cursor's own layout params object is captured once; animateMargin mutates it on
        // every frame.
        titleCursorParams = (LinearLayout.LayoutParams) titleCursor.getLayoutParams();
        titles.add("双色球");
        titles.add("大乐透");
        titleGrid.setNumRows(1);
        titleGrid.setHorizontalMargin(getDimenPixelSize(R.dimen.px71));
        titleAdapter = new TitleAdapter(this, titles);
        titleGrid.setAdapter(titleAdapter);
        // A gaining title turns white, restores the previously left title to gray, slides the
        // cursor to the px744 or px925 offset, then sets the tab, reconfigures the grids, switches
        // the lottery code and refetches the issue. A losing title stores lastType and remembers
        // itself for the later gray recolor.
        titleAdapter.setOnItemFocusChangeListener(new BaseRecyclerAdapter.OnItemFocusChangeListener() {

            @Override
            public void onItemFocusChange(View v, boolean focused, int position) {
                TextView title = (TextView) v.findViewById(R.id.tv_title);
                int leftMargin = titleCursorParams.leftMargin;
                if (focused) {
                    if (selectedTitle != null) {
                        selectedTitle.setTextColor(getResources().getColor(R.color.gray));
                    }
                    title.setTextColor(getResources().getColor(R.color.white));
                    titleCursor.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        animateMargin(leftMargin, getDimenPixelSize(R.dimen.px744));
                    } else {
                        animateMargin(leftMargin, getDimenPixelSize(R.dimen.px925));
                    }
                    SongCaiActivity.this.selectedTab = position;
                    // refreshBets must run after selectedTab is set and before lastType changes,
                    // since it compares the new position with the tab recorded when a title last
                    // lost focus.
                    refreshBets(position);
                    if (position == 0) {
                        lotteryCode = "11";
                    } else {
                        lotteryCode = "13";
                    }
                    requestCurrentIssue(lotteryCode);
                } else {
                    lastType = selectedTab;
                    selectedTitle = title;
                    titleCursor.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initBallViews() {
        redBallView = (DoubleBallView) findViewById(R.id.red_ball_view);
        blueBallView = (DoubleBallView) findViewById(R.id.blue_ball_view);
    }

    /**
     * Reads a token document with AssetReader on a background executor at maximum thread priority,
     * parses it with Gson and hashes it with fixed text around the token. submitOrder is then
     * posted to the UI thread because it touches views and the request manager. If parsing yields
     * null, nothing is submitted and no message is shown.
     */
    private void requestToken() {
        Log.d(logTag, ": ");

        TaskExecutor.getInstance().executeWithPriority(new Runnable() {
            @Override
            public void run() {
                String value = AssetReader.read();
                Gson gson = new Gson();
                final TokenBean tokenBean = gson.fromJson(value, TokenBean.class);
                if (tokenBean != null) {
                    Log.d(logTag, "run: " + tokenBean.toString());
                    // the order request is signed with a hash of the fetched token
                    final String md5Hex = HashUtils.md5Hex("SIGN_PREFIX_PLACEHOLDER" + tokenBean.data.token + "SIGN_SUFFIX_PLACEHOLDER");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (md5Hex != null) {
                                submitOrder(md5Hex);
                            }
                        }
                    });
                }
            }
        }, Thread.MAX_PRIORITY);
    }

    /**
     * Sorts the picked reds and blues in place and stores reds followed by blues, matching the
     * positions the string builders read. The bet is appended to the current tab's list, and the
     * adapter and total are refreshed.
     */
    private void addBet() {
        Collections.sort(redBalls);
        Collections.sort(blueBalls);
        List<Integer> list = new ArrayList<>();
        list.addAll(redBalls);
        list.addAll(blueBalls);
        if (selectedTab == 0) {
            doubleBallBets.add(list);
            lottoAdapter.setGroups(doubleBallBets);
            int size = doubleBallBets.size();
            moneyText.setText("共" + size + "注" + size * 2 + "元");
        } else {
            bigLottoBets.add(list);
            lottoAdapter.setGroups(bigLottoBets);
            int size = bigLottoBets.size();
            moneyText.setText("共" + size + "注" + size * 2 + "元");
        }
    }

    /**
     * Dismissing a showing pay dialog first runs its listener, which stops polling, before the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (payDialog != null) {
            if (payDialog.isShowing()) {
                payDialog.dismiss();
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Lets each grid pick its own random selection; the picks become a bet only after
            // btn_clear is clicked.
            case R.id.random:
                redBallView.selectRandom();
                blueBallView.selectRandom();
                break;
            // Despite its id, this button adds the current picks as a bet. It requires the full
            // red and blue counts and caps each tab at 5 bets; break inside the cap checks leaves
            // the switch without adding. After a successful add both grids are cleared for the
            // next bet.
            case R.id.btn_clear:
                redBalls = redBallView.collectSelected();
                blueBalls = blueBallView.collectSelected();
                if (redBalls.size() < redRequired) {
                    Toast.makeText(SongCaiActivity.this, "您红色球还没有选够" + redRequired + "个", Toast.LENGTH_SHORT).show();
                } else if (blueBalls.size() < blueRequired) {
                    Toast.makeText(SongCaiActivity.this, "您蓝色球还没有选够" + blueRequired + "个", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedTab == 0) {
                        if (doubleBallBets.size() >= 5) {
                            Toast.makeText(this, "您最多只能投5注", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else {
                        if (bigLottoBets.size() >= 5) {
                            Toast.makeText(this, "您最多只能投5注", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    addBet();
                    redBallView.clearSelection();
                    blueBallView.clearSelection();
                }
                break;
            // The checks run in order: a non-empty bet list, a loaded issue, and a logged-in user,
            // otherwise the account screen opens. Only then does requestToken start the signed
            // order.
            case R.id.btn_lotte:
                if (selectedTab == 0) {
                    if (doubleBallBets.isEmpty()) {
                        Toast.makeText(this, "您的投注列表为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    if (bigLottoBets.isEmpty()) {
                        Toast.makeText(this, "您的投注列表为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (currentNo == null) {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (userInfo == null) {
                    Toast.makeText(this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, MyAccountActivity.class));
                    break;
                }
                requestToken();
                break;
            // Any other view is a ball cell: red when its tag is the red grid itself, blue
            // otherwise. A click deselects a selected cell; selecting is refused with a toast once
            // the grid already holds the required count.
            default:
                if (v.getTag() == redBallView) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        if (redBallView.collectSelected().size() >= redRequired) {
                            Toast.makeText(SongCaiActivity.this, "您红色球已经选够" + redRequired + "个啦", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!v.isSelected()) {
                                v.setSelected(true);
                            }
                        }
                    }
                } else {
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        if (blueBallView.collectSelected().size() >= blueRequired) {
                            Toast.makeText(SongCaiActivity.this, "您蓝色球已经选够" + blueRequired + "个啦", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!v.isSelected()) {
                                v.setSelected(true);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * initViews must run before requestCurrentIssue because the success callback writes to the
     * issue and end-time labels. The first fetch uses the field's starting code "11", matching tab
     * 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_cai);
        initViews();
        userInfo = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
        requestCurrentIssue(lotteryCode);
    }

    /**
     * Stops both pollers, cancels tagged requests, and detaches the background before recycling
     * its bitmap so the view never draws a recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(checkOrderRunnable);
        handler.removeCallbacks(checkOrderRunnable2);
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
        if (bgLayout != null) {
            if (bgLayout.getBackground() != null) {
                Bitmap bitmap = ((BitmapDrawable) bgLayout.getBackground()).getBitmap();
                bgLayout.setBackground(null);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        System.gc();
    }

    /**
     * Moves a shared highlight image over whichever view gains focus and hides it on blur. Buttons
     * use buttonFocusImage and ball cells use focusImage.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_clear:
            case R.id.random:
                if (hasFocus) {
                    buttonFocusImage.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(buttonFocusImage, v, 1, 200, DisplayConfig.getInstance().getSmallTextSize());
                } else {
                    buttonFocusImage.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_lotte:
                // With an empty bet list there is no row between the blue grid and btn_lotte, so
                // this flag lets onKeyDown send UP straight to the blue grid.
                if (hasFocus) {
                    if (selectedTab == 0) {
                        if (doubleBallBets.isEmpty()) {
                            canFocusLotte = true;
                        } else {
                            canFocusLotte = false;
                        }
                    } else {
                        if (bigLottoBets.isEmpty()) {
                            canFocusLotte = true;
                        } else {
                            canFocusLotte = false;
                        }
                    }
                    buttonFocusImage.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(buttonFocusImage, v, 1, 200, DisplayConfig.getInstance().getSmallTextSize());
                } else {
                    buttonFocusImage.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (hasFocus) {
                    // Only blue cells carry a String tag. With four columns, (i + 1) % 4 == 0
                    // marks the right-hand column, e.g. indices 3, 7, 11 and 15. There, with an
                    // empty list, RIGHT is redirected to btn_lotte.
                    if (v.getTag() instanceof CharSequence) {
                        int i = Integer.valueOf((String) v.getTag());
                        int mod = (i + 1) % 4;
                        if (mod == 0) {
                            if (selectedTab == 0) {
                                if (doubleBallBets.isEmpty()) {
                                    canFocusBall = true;
                                } else {
                                    canFocusBall = false;
                                }
                            } else {
                                if (bigLottoBets.isEmpty()) {
                                    canFocusBall = true;
                                } else {
                                    canFocusBall = false;
                                }
                            }
                        } else {
                            canFocusBall = false;
                        }
                    }
                    focusImage.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(focusImage, v, 1, 200, 11);
                } else {
                    focusImage.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Checks run in order and the first match consumes the key by returning true. Each one-shot
     * flag is cleared after use, and any unmatched key goes to the default handling. UP with
     * canFocusLotte takes priority over UP from the first bet row.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                lastItemFocused) {
            findViewById(R.id.btn_lotte).requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && canFocusLotte) {
            blueBallView.requestFocus();
            canFocusLotte = false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && canFocusBall) {
            findViewById(R.id.btn_lotte).requestFocus();
            canFocusBall = false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && firstItemFocused) {
            titleGrid.requestFocus();
            firstItemFocused = false;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    /**
     * Re-reading the login on every resume lets a return from the account screen enable ordering
     * without restarting the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userInfo = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
    }
}
