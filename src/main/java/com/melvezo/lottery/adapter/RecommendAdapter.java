/*
 * Shows a list of expert-recommendation rows, each with two matches, and runs the pay flow that
 * unlocks a row's recommendations. Binding fills in team, odds, score and logo views, then sizes
 * the option buttons and sets the buy state and focus wiring; only row 0 is wired for clicks and
 * keys. A get-recommendation click loads a token off the main thread, builds a hashed key,
 * requests an order with a QR code, shows it in a dialog and polls the payment status every
 * pollDelay ms through a Handler and a Volley queue. On a paid status, polling stops and the
 * chosen recommendation is marked bought in row 0 and saved to SharedPreferences under the match
 * id. The order numbers, pendingIndex, retryCount and clickedHolder are shared by these steps, and
 * closing the dialog cancels both poll tasks.
 */
package com.melvezo.lottery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.bean.ExpertsRecommend;
import com.melvezo.lottery.bean.PayQRBean;
import com.melvezo.lottery.bean.Recemmend;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.TokenBean;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.dialog.RecommendDialog;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.AssetReader;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DateUtils;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.HashUtils;
import com.melvezo.lottery.util.TaskExecutor;
import com.melvezo.lottery.util.ViewAnimationUtils;
import com.melvezo.lottery.view.FocusImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click and focus listener for the interactive views of row 0; the views reach their
 * row through their tag, which bind sets to the RecommendViewHolder.
 */
public class RecommendAdapter extends BaseRecyclerAdapter implements View.OnClickListener,View.OnFocusChangeListener{

    /**
     * Static, so it is shared by every adapter instance; onFocusChange sets it while bt_1 to bt_3,
     * bt_getRemmecend1 or bt_buy_1 have focus and clears it when they lose it.
     */
    public static boolean buyFocused = false;

    private Context context;
    /**
     * Each entry holds a list of at least two match beans; entry 0 is the only row that can be
     * clicked, and every purchase update is written to it.
     */
    List<Recemmend> recommendList;

    /**
     * Set from outside the adapter; a D-pad up press on row 0's first-half controls moves focus
     * here when it is non-null.
     */
    public View topFocusView;
    /**
     * Pixel sizes read once in the constructor; itemWidth is used as the row height in
     * createItemView.
     */
    int normalButtonWidth, longButtonWidth, longButtonPadding, itemWidth;

    /**
     * Holds the adapter itself so bind can register it as the focus listener from inside the inner
     * holder class.
     */
    View.OnFocusChangeListener focusListener = this;
    private RecommendDialog payDialog;
    private PayQRBean qrBean;
    /**
     * handlePayStatus passes this to onRecommendBought; with the initial 0, a paid status updates
     * nothing.
     */
    private int pendingIndex = 0; // 1 表示第一条推荐, 2 表示第二条推荐
    /**
     * A non-null order number means its poll task may still be scheduled; both numbers are cleared
     * once a paid status arrives.
     */
    private String orderNumberOne = null;
    private String orderNumberTwo = null;
    private String payAmount = "0.01";
    private String activityTime = "1495254000";
    /**
     * onRecommendBought refreshes this holder at position 0, so it must still show row 0 when the
     * payment is confirmed.
     */
    private RecommendViewHolder clickedHolder;//当前点击的那条item
    /**
     * Decides which order-number slot a new order fills. Starting at 2: the 1st order sets One
     * (count 1), the 2nd sets Two (count 0), the 3rd resets the count to 2, sets One and clears
     * Two, the 4th sets Two (count 1).
     */
    private int retryCount = 2;

    private FocusImageView focusImageView;
    /**
     * The no-argument constructor binds to the looper of the thread that builds the adapter, so
     * the poll tasks run there.
     */
    private Handler handler = new Handler();
    /**
     * Used for the first poll after the dialog opens and for each re-poll after an unpaid status
     * or a network error.
     */
    private long pollDelay = 1500; // 每 1.5s 查询一次支付状态
    /**
     * Created lazily by the first poll task that runs, using the application context so the queue
     * does not hold the activity.
     */
    private RequestQueue requestQueue; // Volley 队列
    private String logTag = "devuser";

    // 轮询任务 for orderNumberOne
    private Runnable pollTaskOne = new Runnable() {
        @Override
        public void run() {
            // Lazy creation means no queue exists until a payment dialog has actually started
            // polling.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            // The chain stops here once the dialog is closed or the order number is cleared,
            // because no further run is posted. payDialog is never null at this point, since
            // showPayDialog creates it before posting.
            if (orderNumberOne != null && payDialog.isShowing()) {
                String url = "https://api.lottery-service.example/index.php/api/Index/getpaystatus?ordernumber="
                        + orderNumberOne;
                // A successful response goes to handlePayStatus, which either finishes the payment
                // or posts this task again.
                StringRequest req = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                Log.d(RecommendAdapter.this.logTag, "onResponse: " + s);

                                handlePayStatus(s);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // continue polling after error
                                if (orderNumberOne != null) {
                                    // A network error skips parsing and simply schedules the next
                                    // poll after the same delay.
                                    handler.postDelayed(pollTaskOne, pollDelay);
                                }
                            }
                        });
                requestQueue.add(req);
            }
        }
    };

    // 轮询任务 for orderNumberTwo
    private Runnable pollTaskTwo = new Runnable() {
        @Override
        public void run() {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            // Same gate as the first task, keyed on the second order number.
            if (orderNumberTwo != null && payDialog.isShowing()) {
                String url = "https://api.lottery-service.example/index.php/api/Index/getpaystatus?ordernumber="
                        + orderNumberTwo;
                StringRequest req = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // Unlike the first task, this one does not log the raw response.
                                handlePayStatus(s);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // continue polling after error
                                if (orderNumberTwo != null) {
                                    // Keeps the second chain alive after a network error while its
                                    // order number is still set.
                                    handler.postDelayed(pollTaskTwo, pollDelay);
                                }
                            }
                        });
                requestQueue.add(req);
            }
        }
    };

    /**
     * The context must be a MainActivity; the cast below fails for any other context. The focus
     * highlight image is taken from that activity and moved by onFocusChange.
     */
    public RecommendAdapter(List<Recemmend> recommendList, Context context) {
        this.recommendList = recommendList;
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.px286);
        normalButtonWidth = context.getResources().getDimensionPixelOffset(R.dimen.px174);
        longButtonWidth = context.getResources().getDimensionPixelOffset(R.dimen.px205);
        longButtonPadding = context.getResources().getDimensionPixelOffset(R.dimen.px40);
        this.context = context;
        MainActivity activity = (MainActivity) this.context;
        focusImageView = activity.focusImage;

    }

    // 构建支付 URL（左右一样，只替换 data 中的字段）
    private String buildPayUrl(ExpertsRecommend.DataBean.ExpertMatchVoBean bean, UseInfoBean userInfo, String key) {
        // The data parameter is built as a JSON-like object whose quotes are written as
        // backslash-quote. Only Chinese characters in the team names are encoded, by
        // encodeChineseChars, and the two names are joined by "%20VS%20". The other values are
        // inserted as they are, and lotterytype is always 1.
        String base = "https://api.lottery-service.example/index.php/api/Index";
        String dataJson =
                "{\\\"amount\\\":\\\"" + bean.getMoney() + "\\\"," +
                        "\\\"competitiontime\\\":\\\"" + DateUtils.toTimestampString(bean.getPlayTime()) + "\\\"," +
                        "\\\"reccontent\\\":\\\"" + bean.getResult() + "\\\"," +
                        "\\\"contentname\\\":\\\"" + encodeChineseChars(bean.getHomeTeam()) + "%20VS%20" + encodeChineseChars(bean.getAwayTeam()) + "\\\"," +
                        "\\\"lotteryid\\\":\\\"" + bean.getId() + "\\\"," +
                        "\\\"userid\\\":\\\"" + userInfo.userId + "\\\"," +
                        "\\\"lotterytype\\\":\\\"1\\\"}";
        String url = base + "?" +
                "key=" + key +
                "&class=Paymoney" +
                "&function=expertsrec" +
                "&data=" + dataJson;
        return url;
    }

    // 标记对应推荐为已获取并保存到本地
    private void onRecommendBought(int which) {
        // A which of 1 marks the first match of row 0 and 2 marks the second; any other value
        // changes nothing. commit writes the flag synchronously, so it is stored before the method
        // returns.
        if (which == 1) {
            recommendList.get(0).getRecemmed1 = true;
            updateBuyState(clickedHolder, 0);
            context.getSharedPreferences("recommend", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(((ExpertsRecommend.DataBean.ExpertMatchVoBean) recommendList.get(0).getList().get(0)).getId(), true)
                    .commit();
        } else if (which == 2) {
            recommendList.get(0).getRecemmed2 = true;
            updateBuyState(clickedHolder, 0);
            context.getSharedPreferences("recommend", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(((ExpertsRecommend.DataBean.ExpertMatchVoBean) recommendList.get(0).getList().get(1)).getId(), true)
                    .commit();
        }
    }

    // 异步获取 token 并计算 key，然后在主线程调用 requestPayData
    private void fetchTokenAndPay(final int whichIndex, final UseInfoBean userInfo) {
        // Runs on the TaskExecutor because reading and parsing the token asset is blocking work.
        // If Gson yields null (for example, on empty input), nothing else happens and no dialog
        // appears.
        TaskExecutor.getInstance().executeWithPriority(new Runnable() {
            @Override
            public void run() {
                String raw = AssetReader.read();
                TokenBean tb = new Gson().fromJson(raw, TokenBean.class);
                if (tb != null) {
                    // The key is the MD5 hex of the token wrapped between two fixed strings; it is
                    // computed here so the UI thread only receives the finished value.
                    final String key = HashUtils.md5Hex("<SALT_PREFIX>" + tb.data.token + "<SALT_SUFFIX>");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (key != null) {
                                requestPayData(whichIndex, userInfo, key);
                            }
                        }
                    });
                }
            }
        }, 10);
    }

    /**
     * 创建订单并获取支付二维码（左右两侧共用，通过 index 区分）
     */
    private void requestPayData(final int whichIndex, final UseInfoBean userInfo, final String keyHex) {
        // whichIndex 0 or 1 selects the first or second match of row 0, matching the
        // bt_getRemmecend1 and bt_getRemmecend2 clicks.
        final ExpertsRecommend.DataBean.ExpertMatchVoBean bean =
                (ExpertsRecommend.DataBean.ExpertMatchVoBean) recommendList.get(0).getList().get(whichIndex);
        Log.d(logTag, "getPayData: "+bean.toString());

            RequestVo requestVo = new RequestVo();

        requestVo.setMactivity((Activity) context);
        // Caching is off so each click creates a fresh order, which is also why onCache is left
        // empty.
        requestVo.setShouldCache(false);
        requestVo.setIsShowLoading(true);
        requestVo.setRequestUrl(buildPayUrl(bean, userInfo, keyHex));
        // onSuccess casts the converted result to PayQRBean, so this name must match that class.
        requestVo.setConvertBeanName("PayQRBean");

        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {

            @Override
            public void onSuccess(Object obj) {
                qrBean = (PayQRBean) obj;
                if (qrBean.getData() != null) {

                    // Alternates the new order number between the two slots, using the trace on
                    // the retryCount field; on the third order of a cycle, the second slot is
                    // cleared.
                    if(retryCount>0){
                        retryCount--;

                        if(orderNumberOne==null){
                            orderNumberOne = qrBean.getData().getAlipay_trade_precreate_response().getOut_trade_no();
                        }else{
                            orderNumberTwo = qrBean.getData().getAlipay_trade_precreate_response().getOut_trade_no();
                        }


                    }else{
                        retryCount = 2;
                        orderNumberOne = qrBean.getData().getAlipay_trade_precreate_response().getOut_trade_no();
                        orderNumberTwo = null;
                    }

                    // Opens the dialog and starts polling for whichever order numbers are set at
                    // this point.
                    showPayDialog(qrBean, bean);
                } else {
                    // A response without data is reported with the server's message, and no order
                    // number is stored.
                    Toast.makeText(context, qrBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object o) {
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCache(Object o) {

            }
        });

        // The request goes out through ApiManager's retrying call; its result arrives in the
        // listener above.
        ApiManager.getInstance(context).requestWithRetry(requestVo);

    }

    // 显示支付弹窗并启动轮询
    private void showPayDialog(PayQRBean qrBeanLocal, ExpertsRecommend.DataBean.ExpertMatchVoBean bean) {
        // One dialog is created lazily and reused for every payment.
        if (payDialog == null) {
            payDialog = RecommendDialog.create(context);
        }
        // The dismiss listener is set again on each call. Dismissing removes both poll tasks but
        // leaves the order numbers as they are.
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(pollTaskOne);
                handler.removeCallbacks(pollTaskTwo);
            }
        });

        // Repeats the null-data check so the method also handles a bean passed without data.
        if (qrBeanLocal.getData() == null) {
            Toast.makeText(context, qrBeanLocal.getMsg(), Toast.LENGTH_SHORT).show();
        } else {

            payDialog.showQrCode(qrBeanLocal.getData().getAlipay_trade_precreate_response().getQr_code());


            // The info view comes from a static accessor on RecommendDialog and may be null, so
            // the price line is set only when it exists.
            TextView tv = RecommendDialog.getInfoView();
            if (tv != null) {
                tv.setText("获取本场比赛专家推荐需要支付：" + bean.getMoney() + "元");
            }
            payDialog.show();

            // 启动轮询：根据不同的 orderNumber 启动不同的 runnable
            if (orderNumberOne != null) {
                handler.postDelayed(pollTaskOne, pollDelay);
            }
            if (orderNumberTwo != null) {
                handler.postDelayed(pollTaskTwo, pollDelay);
            }
        }
    }

    // 处理支付状态返回（左右共用）
    private void handlePayStatus(String response) {
        try {
            // optInt returns 0 when status is missing, so that response counts as unpaid and
            // polling continues.
            JSONObject obj = new JSONObject(response);
            int status = obj.optInt("status");
            if (status == 1) {
                // 支付成功：移除轮询任务并清空订单号
                handler.removeCallbacks(pollTaskOne);
                handler.removeCallbacks(pollTaskTwo);
                orderNumberOne = null;
                orderNumberTwo = null;
                Toast.makeText(context,"支付成功",Toast.LENGTH_SHORT).show();
                // dismiss also fires the dismiss listener, which removes the callbacks a second
                // time without harm.
                payDialog.dismiss();
                onRecommendBought(pendingIndex);
            } else {
                // 未成功，继续轮询
                if (orderNumberOne != null) {
                    handler.postDelayed(pollTaskOne, pollDelay);
                }
                if (orderNumberTwo != null) {
                    handler.postDelayed(pollTaskTwo, pollDelay);
                }
            }
        } catch (JSONException e) {
            // A non-JSON response shows a failure toast and posts no further poll, so that chain
            // stops.
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 将汉字替换为 "%23u" 加十六进制编码，其余字符原样保留
    private String encodeChineseChars(String str) {
        // Each char from U+4E00 to U+9FA5 becomes "%23u" plus lowercase hex, so '中' (U+4E2D) gives
        // "%23u4e2d", while "A" and spaces are kept. An empty string gives "", and a null name
        // throws.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ('\u4e00' <= c && c <= '\u9fa5') {
                sb.append("%23u").append(Integer.toHexString(c));
            } else {
            sb.append(c);
        }
    }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty RecyclerView rather than failing.
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every entry's list must hold at least two beans; get(1) throws otherwise.
        Recemmend recemmend = recommendList.get(position);
        ExpertsRecommend.DataBean.ExpertMatchVoBean bean1 = recemmend.getList().get(0);
        ExpertsRecommend.DataBean.ExpertMatchVoBean bean2 = recemmend.getList().get(1);

        RecommendViewHolder myHolder = (RecommendViewHolder) holder;

        // Button layout, buy state and focus wiring are set before the texts are filled in.
        myHolder.bind(position);
        // The root id is the position, because getItemId returns the position.
        myHolder.rootView.setId((int) getItemId(position));

        myHolder.teamName1.setText(bean1.getHomeTeam());
        myHolder.teamName2.setText(bean1.getAwayTeam());
        myHolder.teamName3.setText(bean2.getHomeTeam());
        myHolder.teamName4.setText(bean2.getAwayTeam());
//        创建时间
        String createTime = bean1.getCreateTime();
        // Takes characters 5 to 9, so a "yyyy-MM-dd HH:mm" string shows "MM-dd"; a string shorter
        // than 10 characters throws.
        myHolder.timeText.setText(createTime.substring(5,10));
        myHolder.timeMonth1.setText(bean1.getPlayTime());
        myHolder.timeMonth2.setText(bean2.getPlayTime());

        myHolder.leagueName1.setText(bean1.getLeagueName());
        myHolder.leagueName2.setText(bean2.getLeagueName());
        //判断比赛类型
        String game_Type1 = bean1.getGameType();
        // Type "1" shows the plain win/draw/lose odds and hides the handicap label with a handicap
        // of "0"; type "2" shows the handicap and its odds. Any other type leaves whatever a
        // recycled holder showed before.
        if("1".equals(game_Type1)){
            myHolder.rqText1.setVisibility(View.INVISIBLE);
            myHolder.rqNoText1.setText("0");
            myHolder.winOdds1.setText("胜 "+bean1.getSpf_3_sp());
            myHolder.drawOdds1.setText("平 "+bean1.getSpf_1_sp());
            myHolder.loseOdds1.setText("负 "+bean1.getSpf_0_sp());
        }else if("2".equals(game_Type1)){
            myHolder.rqText1.setVisibility(View.VISIBLE);
            myHolder.rqNoText1.setText(bean1.getHandicap());
            myHolder.winOdds1.setText("胜 "+bean1.getRqSpf_3_sp());
            myHolder.drawOdds1.setText("平 "+bean1.getRqSpf_1_sp());
            myHolder.loseOdds1.setText("负 "+bean1.getRqSpf_0_sp());
        }


        String game_Type2 = bean2.getGameType();
        if("1".equals(game_Type2)){
            myHolder.rqText2.setVisibility(View.INVISIBLE);
            myHolder.rqNoText2.setText("0");
            myHolder.winOdds2.setText("胜 "+bean2.getSpf_3_sp());
            myHolder.drawOdds2.setText("平 "+bean2.getSpf_1_sp());
            myHolder.loseOdds2.setText("负 "+bean2.getSpf_0_sp());
        }else if("2".equals(game_Type2)){
            myHolder.rqText2.setVisibility(View.VISIBLE);
            myHolder.rqNoText2.setText(bean2.getHandicap());
            myHolder.winOdds2.setText("胜 "+bean2.getRqSpf_3_sp());
            myHolder.drawOdds2.setText("平 "+bean2.getRqSpf_1_sp());
            myHolder.loseOdds2.setText("负 "+bean2.getRqSpf_0_sp());
        }
        //比赛队伍分数
        Object score1 = bean1.getTotalScore();
        Object score2 = bean2.getTotalScore();
        if(score1!=null){
            myHolder.totalScore1.setText((CharSequence)score1);
        }
        if(score2!=null){
            myHolder.totalScore2.setText((CharSequence)score2);
        }
        // Logos are loaded only for non-empty URLs, so a recycled holder keeps its old image when
        // a URL is missing.
        if(!TextUtils.isEmpty((CharSequence) bean1.getHLogo())){
            Glide.with(context).load(bean1.getHLogo()).into(myHolder.homeLogo1);
        }
        if(!TextUtils.isEmpty((CharSequence) bean1.getALogo())){
            Glide.with(context).load(bean1.getALogo()).into(myHolder.awayLogo1);

        }
        if(!TextUtils.isEmpty((CharSequence) bean2.getHLogo())){
            Glide.with(context).load(bean2.getHLogo()).into(myHolder.homeLogo2);
        }
        if(!TextUtils.isEmpty((CharSequence) bean2.getALogo())){
            Glide.with(context).load(bean2.getALogo()).into(myHolder.awayLogo2);
        }


    }

    /**
     * Indexed by buyState from 0 to 2; only state 0 has a label, and the result states rely on the
     * background alone.
     */
    static final String[] BUTTON_TEXTS = {"购买", "", ""};
    /**
     * 不同购买状态下的背景
     */
    static final int[] BUTTON_BACKGROUNDS = {/*0*/R.mipmap.buy_btn_bg, /*1*/ R.mipmap.ic_btn_bg_red, /*2*/ R.mipmap.ic_btn_bg_gay};

    /**
     * 各个按钮ID
     */
    static final int[] BUTTON_IDS = {R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6};

    /**
     * 根据推荐状态更新选项按钮的布局
     */
    void updateButtonLayout(RecommendViewHolder holder, int position) {
        // 更新短/长按钮布局
        Recemmend recemmend = recommendList.get(position);
        // recemmend1 and recemmend2 are indexes from 0 to 5 into the six option buttons. checked1
        // is matched against buttons 0 to 2 and checked2 against buttons 3 to 5 after subtracting
        // 3, with -1 meaning no choice. For example, checked2 = 1 highlights the fifth button.
        ExpertsRecommend.DataBean.ExpertMatchVoBean bean1 = recemmend.getList().get(0);
        ExpertsRecommend.DataBean.ExpertMatchVoBean bean2 = recemmend.getList().get(1);
        for (int i = 0; i < holder.optionButtons.length; i++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.optionButtons[i].getLayoutParams();
            if (i == recemmend.recemmend1 || i == recemmend.recemmend2) {
                params.width = longButtonWidth;
                // Only row 0 shows the checked backgrounds; other rows always use the plain
                // selectors.
                if (position > 0) {
                    holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn__long_selector);
                } else {
                    if (i < 3) {
                        if (i == recemmend.checked1) {
                            holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn__long_checked_selector);
                        } else {
                            holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn__long_selector);
                        }
                    } else {
                        if ((i - 3) == recemmend.checked2) {
                            holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn__long_checked_selector);
                        } else {
                            holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn__long_selector);
                        }
                    }
                }
                // The left padding is set on long buttons and cleared on normal ones, so a
                // recycled holder never keeps the wrong padding.
                holder.optionButtons[i].setPadding(longButtonPadding, 0, 0, 0);
                holder.optionButtons[i].requestLayout();
            } else {
                params.width = normalButtonWidth;
                // Only the normal branch resets leftMargin; long buttons keep whatever margin the
                // layout gave them.
                params.leftMargin = 0;
                //非推荐选项设置为默认背景
                if (position > 0) {
                    holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn_selector);
                } else {
                    if (i < 3) {
                        if (i == recemmend.checked1) {
                            holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn__checked_selector);
                        } else {
                            holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn_selector);
                        }
                    } else {
                        if ((i - 3) == recemmend.checked2) {
                            holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn__checked_selector);
                        } else {
                            holder.optionButtons[i].setBackgroundResource(R.drawable.recemmend_btn_selector);
                        }
                    }
                }
                holder.optionButtons[i].setPadding(0, 0, 0, 0);
                holder.optionButtons[i].requestLayout();
            }
        }
    }

    /**
     * 根据购买状态更新按钮的显示
     */
    void updateBuyState(RecommendViewHolder holder, int position) {
        // buyState indexes BUTTON_BACKGROUNDS and BUTTON_TEXTS, so it must be 0, 1 or 2.
        Recemmend recemmend = recommendList.get(position);
        ExpertsRecommend.DataBean.ExpertMatchVoBean bean1 = recemmend.getList().get(0);
        ExpertsRecommend.DataBean.ExpertMatchVoBean bean2 = recemmend.getList().get(1);
        holder.buyStateView.setBackgroundResource(BUTTON_BACKGROUNDS[recemmend.buyState]);
        holder.buyStateView.setText(BUTTON_TEXTS[recemmend.buyState]);
        // In state 0, each half shows either its get-recommendation button or its result area,
        // depending on its bought flag.
        if (recemmend.buyState == 0) {
            holder.buyStateView.setVisibility(View.GONE);
            if(!recemmend.getRecemmed1){
                holder.recommendButtonOne.setVisibility(View.VISIBLE);
                holder.layoutParentOne.setVisibility(View.GONE);
            }else{
                // Focus moves to the half's first option before the focused button is hidden, so
                // D-pad focus does not drop out of the row.
                if (holder.recommendButtonOne.isFocused()) {
                    holder.optionButtons[0].requestFocus();
                }
                holder.layoutParentOne.setVisibility(View.VISIBLE);
                holder.buyButtonOne.setVisibility(View.INVISIBLE);
                holder.recommendButtonOne.setVisibility(View.GONE);
            }
            if(!recemmend.getRecemmed2){
                holder.recommendButtonTwo.setVisibility(View.VISIBLE);
                holder.layoutParentTwo.setVisibility(View.GONE);
            }else{
                if (holder.recommendButtonTwo.isFocused()) {
                    holder.optionButtons[3].requestFocus();
                }
                holder.recommendButtonTwo.setVisibility(View.GONE);
                holder.layoutParentTwo.setVisibility(View.VISIBLE);
                holder.buyButtonTwo.setVisibility(View.INVISIBLE);
            }
        } else if (recemmend.buyState == 2) {
            holder.buyStateView.setVisibility(View.GONE);
            if(!recemmend.getRecemmed1){
                holder.recommendButtonOne.setVisibility(View.VISIBLE);
                holder.layoutParentOne.setVisibility(View.GONE);
            }else{
                if (holder.recommendButtonOne.isFocused()) {
                    holder.optionButtons[0].requestFocus();
                }
                holder.layoutParentOne.setVisibility(View.VISIBLE);
                holder.buyButtonOne.setVisibility(View.INVISIBLE);
                holder.buyButtonOne.setText("购买");
                holder.buyButtonOne.setVisibility(View.INVISIBLE);
                holder.recommendButtonOne.setVisibility(View.GONE);
            }
            if (holder.recommendButtonTwo.isFocused()) {
                holder.optionButtons[3].requestFocus();
            }
            holder.recommendButtonTwo.setVisibility(View.GONE);
        } else if (recemmend.buyState == 1) {
            holder.buyStateView.setVisibility(View.GONE);
            holder.buyButtonOne.setVisibility(View.VISIBLE);
            holder.buyButtonTwo.setVisibility(View.VISIBLE);
            if("1".equals(bean1.getResultStatus())){
                holder.buyButtonOne.setText("");
                holder.buyButtonOne.setBackgroundResource(BUTTON_BACKGROUNDS[1]);
            }else if("2".equals(bean1.getResultStatus())){
                holder.buyButtonOne.setText("");
                holder.buyButtonOne.setBackgroundResource(BUTTON_BACKGROUNDS[2]);
            }
            if("1".equals(bean2.getResultStatus())){
                holder.buyButtonTwo.setText("");
                holder.buyButtonTwo.setBackgroundResource(BUTTON_BACKGROUNDS[1]);
            }else if("2".equals(bean2.getResultStatus())){
                holder.buyButtonTwo.setText("");
                holder.buyButtonTwo.setBackgroundResource(BUTTON_BACKGROUNDS[2]);
            }
            holder.layoutParentTwo.setVisibility(View.VISIBLE);
            holder.layoutParentOne.setVisibility(View.VISIBLE);
            holder.recommendButtonOne.setVisibility(View.GONE);
            holder.recommendButtonTwo.setVisibility(View.GONE);
        }


    }

    @Override
    public long getItemId(int position) {
        // Stable per position only; the id moves when rows are inserted or removed.
        return position;
    }

    public BaseViewHolder createItemView(final ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the row's size comes only from the params
        // set below.
        View convertView = View.inflate(parent.getContext(), R.layout.recemment_list_item, null);

        // The height is itemWidth (the px286 dimension), and the width fills the parent.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));

        // Every row starts focusable; bind makes row 0's root non-focusable in states 0 and 2 so
        // its buttons take focus.
        convertView.setFocusable(true);
        return new RecommendViewHolder(convertView);
    }

    @Override
    public void onClick(View v) {
        // Only views whose tag was set to a holder in bind react. The buy buttons carry no tag
        // until then and return here.
        clickedHolder = (RecommendViewHolder) v.getTag();
        if (clickedHolder == null) {
            return;
        }
        // Each option click toggles its half's choice in row 0: for example, checked1 = 1 and a
        // bt_2 click gives -1, and a bt_3 click then gives 2. The click then redraws the
        // backgrounds.
        switch (v.getId()){
            case R.id.bt_1:
                if (recommendList.get(0).checked1 == 0) {
                    recommendList.get(0).checked1 = -1;
                } else {
                    recommendList.get(0).checked1 = 0;
                }
                updateButtonLayout(clickedHolder, 0);
                break;
            case R.id.bt_2:
                if (recommendList.get(0).checked1 == 1) {
                    recommendList.get(0).checked1 = -1;
                } else {
                    recommendList.get(0).checked1 = 1;
                }
                updateButtonLayout(clickedHolder, 0);
                break;
            case R.id.bt_3:
                if (recommendList.get(0).checked1 == 2) {
                    recommendList.get(0).checked1 = -1;
                } else {
                    recommendList.get(0).checked1 = 2;
                }
                updateButtonLayout(clickedHolder, 0);
                break;
            // The buy buttons only show a notice; no purchase starts from them.
            case R.id.bt_buy_1:
                Toast.makeText(this.context,"抱歉！暂不支持购买",Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_getRemmecend1:
                // pendingIndex is set before the login check, so it stays set even when the user
                // is sent to log in.
                pendingIndex = 1;
                // Login info comes from the cached "islogin" entry; without it, the account screen
                // opens and no payment starts.
                UseInfoBean infoBean =  (UseInfoBean) CacheManager.getInstance(context).get("islogin");
                if(infoBean==null){
                    Toast.makeText(this.context,"请先登录",Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context,MyAccountActivity.class));
                    break;
                }
                // Index 0 is the first match of row 0, matching pendingIndex 1.
                fetchTokenAndPay(0,infoBean);
                break;
            case R.id.bt_4:
                if (recommendList.get(0).checked2 == 0) {
                    recommendList.get(0).checked2 = -1;
                } else {
                    recommendList.get(0).checked2 = 0;
                }
                updateButtonLayout(clickedHolder, 0);
                break;
            case R.id.bt_5:
                if (recommendList.get(0).checked2 == 1) {
                    recommendList.get(0).checked2 = -1;
                } else {
                    recommendList.get(0).checked2 = 1;
                }
                updateButtonLayout(clickedHolder, 0);
                break;
            case R.id.bt_6:
                if (recommendList.get(0).checked2 == 2) {
                    recommendList.get(0).checked2 = -1;
                } else {
                    recommendList.get(0).checked2 = 2;
                }
                updateButtonLayout(clickedHolder, 0);
                break;
            case R.id.bt_buy_2:
                Toast.makeText(this.context,"抱歉！暂不支持购买",Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_getRemmecend2:
                pendingIndex = 2;
                UseInfoBean userInfo =  (UseInfoBean) CacheManager.getInstance(context).get("islogin");
                if(userInfo==null){
                    Toast.makeText(this.context,"请先登录",Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context,MyAccountActivity.class));
                    break;
                }
                // Index 1 is the second match of row 0, matching pendingIndex 2.
                fetchTokenAndPay(1,userInfo);
                break;
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // The event is passed on to the holder's own handler with the row's root view, then the
        // highlight image is handled for the buy buttons.
        final RecommendAdapter.RecommendViewHolder holder = (RecommendAdapter.RecommendViewHolder) view.getTag();
        if (holder != null) {

            holder.onFocusChange(holder.rootView, hasFocus);
            Log.d(logTag, "onFocusChange: "+holder.getAdapterPosition());

            if (view.getId() == R.id.bt_buy_1) {
                if (hasFocus) {
                    buyFocused = true;
                    // Moves the shared highlight image onto the focused buy button and shows it;
                    // losing focus hides it again.
                    ViewAnimationUtils.moveToView(focusImageView, holder.buyButtonOne, 1, 200, DisplayConfig.getInstance().getLargeTextSize());
                    focusImageView.setVisibility(View.VISIBLE);
                } else {
                    buyFocused = false;
                    focusImageView.setVisibility(View.INVISIBLE);
                }
            } else if (view.getId() == R.id.bt_buy_2) {
                // The second buy button moves the highlight but never changes buyFocused.
                if (hasFocus) {
                    ViewAnimationUtils.moveToView(focusImageView, holder.buyButtonTwo, 1, 200, DisplayConfig.getInstance().getLargeTextSize());
                    focusImageView.setVisibility(View.VISIBLE);
                } else {
                    focusImageView.setVisibility(View.INVISIBLE);
                }
            }

            // The first-half options and the first get button copy their focus state into
            // buyFocused.
            switch (view.getId()) {
                case R.id.bt_1:
                case R.id.bt_2:
                case R.id.bt_3:
                case R.id.bt_getRemmecend1:
                    buyFocused = hasFocus;
                    break;
            }

        }

    }

    /**
     * 每个 item 的 ViewHolder
     */
    public class RecommendViewHolder extends BaseViewHolder implements View.OnKeyListener {
        public View rootView;
        public TextView buyButtonOne;
        public TextView buyButtonTwo;
        public TextView recommendButtonOne;
        public TextView recommendButtonTwo;
        public TextView buyStateView;

        public RelativeLayout layoutParentOne;
        public RelativeLayout layoutParentTwo;
        /**
         * Filled in BUTTON_IDS order, bt_1 to bt_6; the same views are also held as the win, draw
         * and lose odds fields.
         */
        public TextView[] optionButtons;

        TextView timeText;
        TextView teamName1;
        TextView teamName2;
        TextView teamName3;
        TextView teamName4;
        TextView leagueName1;
        TextView timeMonth1;
        TextView leagueName2;
        TextView timeMonth2;

        TextView rqText1;
        TextView rqText2;
        TextView rqNoText1;
        TextView rqNoText2;
        TextView winOdds1;
        TextView drawOdds1;
        TextView loseOdds1;
        TextView winOdds2;
        TextView drawOdds2;
        TextView loseOdds2;
        public ImageView homeLogo1;
        public ImageView awayLogo1;
        public ImageView homeLogo2;
        public ImageView awayLogo2;
        TextView totalScore1;
        TextView totalScore2;


        public RecommendViewHolder(View itemView) {
            super(itemView);
            // The root's tag lets onFocusChange and onClick find this holder from the view.
            itemView.setTag(this);
            this.rootView = itemView;

            optionButtons = new TextView[BUTTON_IDS.length];

            buyButtonTwo = (TextView) this.rootView.findViewById(R.id.bt_buy_2);
            // The holder itself is the first click and focus listener here; bind replaces it with
            // the adapter where row 0 needs it.
            buyButtonTwo.setOnClickListener(this);
            buyButtonTwo.setOnFocusChangeListener(this);

            buyButtonOne = (TextView) this.rootView.findViewById(R.id.bt_buy_1);
            buyButtonOne.setOnClickListener(this);
            buyButtonOne.setOnFocusChangeListener(this);

            layoutParentOne = (RelativeLayout) this.rootView.findViewById(R.id.bt_parent1);
            layoutParentTwo = (RelativeLayout) this.rootView.findViewById(R.id.bt_parent2);
            recommendButtonOne = (TextView) this.rootView.findViewById(R.id.bt_getRemmecend1);
            recommendButtonTwo = (TextView) this.rootView.findViewById(R.id.bt_getRemmecend2);
            buyStateView = (TextView) this.rootView.findViewById(R.id.bt_buyState);
            buyStateView.setVisibility(View.GONE);

            for (int i = 0; i < BUTTON_IDS.length; i++) {
                optionButtons[i] = (TextView) this.rootView.findViewById(BUTTON_IDS[i]);
                // Tag 0 is a placeholder; bind sets the holder as the tag on the buttons it makes
                // clickable.
                optionButtons[i].setTag(0);
            }

            timeText = (TextView) itemView.findViewById(R.id.time);

            teamName1 = (TextView) itemView.findViewById(R.id.team_name1);
            teamName2 = (TextView) itemView.findViewById(R.id.team_name2);
            teamName3 = (TextView) itemView.findViewById(R.id.team_name3);
            teamName4 = (TextView) itemView.findViewById(R.id.team_name4);

            leagueName1 = (TextView) itemView.findViewById(R.id.gameName1);
            timeMonth1 = (TextView) itemView.findViewById(R.id.timeMonth);

            leagueName2 = (TextView) itemView.findViewById(R.id.gameName3);
            timeMonth2 = (TextView) itemView.findViewById(R.id.timeMonth2);

            rqText1 = (TextView) itemView.findViewById(R.id.tv_rq1);
            rqText2 = (TextView) itemView.findViewById(R.id.tv_rq2);

            rqNoText1 = (TextView) itemView.findViewById(R.id.tv_rqno1);
            rqNoText2 = (TextView) itemView.findViewById(R.id.tv_rqno2);

            // These are the same views as optionButtons[0] to [5], so setting the odds text also
            // sets the option button labels.
            winOdds1 = (TextView) itemView.findViewById(R.id.bt_1);
            drawOdds1 = (TextView) itemView.findViewById(R.id.bt_2);
            loseOdds1 = (TextView) itemView.findViewById(R.id.bt_3);

            winOdds2 = (TextView) itemView.findViewById(R.id.bt_4);
            drawOdds2 = (TextView) itemView.findViewById(R.id.bt_5);
            loseOdds2 = (TextView) itemView.findViewById(R.id.bt_6);

            homeLogo1 = (ImageView) itemView.findViewById(R.id.icon1);
            awayLogo1 = (ImageView) itemView.findViewById(R.id.icon2);
            homeLogo2 = (ImageView) itemView.findViewById(R.id.icon3);
            awayLogo2 = (ImageView) itemView.findViewById(R.id.icon4);
            totalScore1 = (TextView) itemView.findViewById(R.id.tv_total_score1);
            totalScore2 = (TextView) itemView.findViewById(R.id.tv_total_score2);

        }

        /**
         * Layout and buy state come first so the focus wiring below acts on views whose visibility
         * is already final.
         */
        public void bind(int position) {
            updateButtonLayout(this, position);
            updateBuyState(this, position);

            if (position == 0) {

                //根据购买状态配置按钮
                Recemmend recemmend = recommendList.get(position);
                ExpertsRecommend.DataBean.ExpertMatchVoBean bean1 = recemmend.getList().get(0);
                ExpertsRecommend.DataBean.ExpertMatchVoBean bean2 = recemmend.getList().get(1);

                switch (recemmend.buyState) {
                    // State 0 makes all six options and both get and buy buttons focusable and
                    // clickable. Only the first three options, the first get button and the first
                    // buy button handle D-pad up.
                    case 0: {
                        rootView.setFocusable(false);
                        for (int i = 0; i < 6; i++) {
                            optionButtons[i].setFocusable(true);
                            optionButtons[i].setOnFocusChangeListener(focusListener);
                            optionButtons[i].setOnClickListener(RecommendAdapter.this);
                            optionButtons[i].setTag(this);
                            if (i <= 2) {
                                optionButtons[i].setOnKeyListener(this);
                            }
                        }


                        recommendButtonOne.setOnKeyListener(this);
                        buyButtonOne.setOnKeyListener(this);

                        recommendButtonOne.setFocusable(true);
                        recommendButtonTwo.setFocusable(true);
                        buyButtonTwo.setFocusable(true);
                        buyButtonOne.setFocusable(true);

                        recommendButtonOne.setOnFocusChangeListener(focusListener);
                        recommendButtonTwo.setOnFocusChangeListener(focusListener);
                        buyButtonTwo.setOnFocusChangeListener(focusListener);
                        buyButtonOne.setOnFocusChangeListener(focusListener);
                        recommendButtonOne.setOnClickListener(RecommendAdapter.this);
                        recommendButtonTwo.setOnClickListener(RecommendAdapter.this);
                        buyButtonTwo.setOnClickListener(RecommendAdapter.this);
                        buyButtonOne.setOnClickListener(RecommendAdapter.this);

                        recommendButtonOne.setTag(this);
                        recommendButtonTwo.setTag(this);
                        buyButtonTwo.setTag(this);
                        buyButtonOne.setTag(this);
                        buyButtonOne.setText("购买");
                        // The buy buttons are INVISIBLE rather than GONE, so they keep their space
                        // in the layout.
                        buyButtonOne.setVisibility(View.INVISIBLE);
                        buyButtonTwo.setText("购买");
                        buyButtonTwo.setVisibility(View.INVISIBLE);
                        break;
                    }
                    // State 1 lets only the row root take focus, and colors both result buttons by
                    // their result status.
                    case 1: {
                        rootView.setFocusable(true);
                        rootView.setOnFocusChangeListener(this);
                        recommendButtonOne.setFocusable(false);
                        recommendButtonTwo.setFocusable(false);
                        buyStateView.setFocusable(false);
                        buyButtonTwo.setFocusable(false);
                        buyButtonOne.setFocusable(false);
                        for (int j = 0; j < BUTTON_IDS.length; j++) {
                            optionButtons[j].setFocusable(false);
                        }
                        if("1".equals(bean1.getResultStatus())){
                            buyButtonOne.setText("");
                            buyButtonOne.setBackgroundResource(BUTTON_BACKGROUNDS[1]);
                        }else if("2".equals(bean1.getResultStatus())){
                            buyButtonOne.setText("");
                            buyButtonOne.setBackgroundResource(BUTTON_BACKGROUNDS[2]);
                        }
                        if("1".equals(bean2.getResultStatus())){
                            buyButtonTwo.setText("");
                            buyButtonTwo.setBackgroundResource(BUTTON_BACKGROUNDS[1]);
                        }else if("2".equals(bean2.getResultStatus())){
                            buyButtonTwo.setText("");
                            buyButtonTwo.setBackgroundResource(BUTTON_BACKGROUNDS[2]);
                        }
                        break;
                    }
                    // State 2 wires only the first half; options 3 to 5 and the second get and buy
                    // buttons cannot take focus.
                    case 2: {
                        rootView.setFocusable(false);
                        for (int j = 0; j < BUTTON_IDS.length; j++) {
                            if (j <= 2) {
                                optionButtons[j].setFocusable(true);
                                optionButtons[j].setOnFocusChangeListener(focusListener);
                                optionButtons[j].setOnClickListener(RecommendAdapter.this);
                                optionButtons[j].setTag(this);
                                optionButtons[j].setOnKeyListener(this);
                            } else {
                                optionButtons[j].setFocusable(false);
                            }
                        }


                        recommendButtonOne.setOnKeyListener(this);
                        buyButtonOne.setOnKeyListener(this);

                        recommendButtonOne.setFocusable(true);
                        recommendButtonTwo.setFocusable(false);
                        recommendButtonTwo.setVisibility(View.INVISIBLE);
                        buyButtonTwo.setFocusable(false);
                        buyButtonTwo.setVisibility(View.INVISIBLE);
                        buyButtonOne.setFocusable(true);

                        recommendButtonOne.setOnFocusChangeListener(focusListener);
                        buyButtonOne.setOnFocusChangeListener(focusListener);

                        recommendButtonOne.setOnClickListener(RecommendAdapter.this);
                        buyButtonOne.setOnClickListener(RecommendAdapter.this);

                        recommendButtonOne.setTag(this);
                        buyButtonOne.setTag(this);
                        // The second half shows its result area, colored by the second match's
                        // result status.
                        layoutParentTwo.setVisibility(View.VISIBLE);
                        buyButtonTwo.setVisibility(View.VISIBLE);

                        if("1".equals(bean2.getResultStatus())){
                            buyButtonTwo.setText("");
                            buyButtonTwo.setBackgroundResource(BUTTON_BACKGROUNDS[1]);
                        }else if("2".equals(bean2.getResultStatus())){
                            buyButtonTwo.setText("");
                            buyButtonTwo.setBackgroundResource(BUTTON_BACKGROUNDS[2]);
                        }
                        break;
                    }
                }
            } else {
                // Rows after 0 take focus only as a whole, and none of their buttons can be
                // focused.
                rootView.setFocusable(true);
                rootView.setOnFocusChangeListener(this);
                recommendButtonOne.setFocusable(false);
                recommendButtonTwo.setFocusable(false);
                buyStateView.setFocusable(false);
                buyButtonTwo.setFocusable(false);
                buyButtonOne.setFocusable(false);
                for (int j = 0; j < BUTTON_IDS.length; j++) {
                    optionButtons[j].setFocusable(false);
                }
            }

        }


        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Keys on views not tagged with a holder are left to default handling.
            RecommendViewHolder tag = (RecommendViewHolder) view.getTag();
            if (tag == null) {
                return false;
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // D-pad up on key down jumps to topFocusView and consumes the event;
                            // every other key, and any key up, falls through to normal navigation.
                            if (topFocusView != null) {
                                topFocusView.requestFocus();
                                return true;
                            }
                            return false;
                        default:
                            return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }
}
