/*
 * Shows the detail screen for one lottery order. onCreate binds the views, sets a decoded
 * background and two QR code images, and installs a zoom toggle on the ticket image. It then
 * starts loadOrderProgress. That request's success sets shopAddress, status and imageUrl and calls
 * loadSubscribeDetail. Its success sets details and lotteryTime and calls showDetail. The two
 * requests therefore run strictly in sequence, and showDetail reads fields that both of them set.
 * onDestroy recycles the background bitmap.
 */
package com.melvezo.lottery.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.bumptech.glide.Glide;
import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.ColorDetailOneBean;
import com.melvezo.lottery.bean.ColorDetailTwoBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.ViewAnimationUtils;
import com.melvezo.lottery.view.FocusImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorDetailActivity extends BaseActivity {
    private String category;
    private String orderId;
    private TextView titleText;
    private TextView addressText;
    private TextView startTimeText;
    private TextView noteCountText;
    private TextView orderText;
    private TextView sendStateText;
    private TextView ticketText;
    private TextView ticketTwoText;
    private TextView lotteryStateText;
    private TextView winTitleText;
    private TextView winNumberText;
    private TextView levelText;
    private TextView autoText;
    private LinearLayout noteContainer;
    private LinearLayout codeContainer;
    private RelativeLayout rootLayout;
    /**
     * Bet lines from the second response's detail string, split on '#'. This is null until that
     * response arrives, and showDetail adds one row per element.
     */
    private String[] details;
    private String lotteryTime;
    private String detail;
    private String shopAddress;
    /**
     * First digit of the last progress entry's operation type. It stays 0 until the first response
     * arrives, and showDetail picks its step texts from it.
     */
    private int status = 0;
    private ImageView colorImage;
    private FocusImageView focusImage;
    private View colorDivider;
    /**
     * Image address taken from the progress entries' descriptions. A later entry that has an
     * address overwrites an earlier one.
     */
    private String imageUrl;
    /**
     * Current zoom of the ticket image, either 1 or 2. It is shared by the click handler and its
     * animation listener.
     */
    private float scale = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_detail);

        rootLayout = (RelativeLayout) findViewById(R.id.act_color_detail_rl_root);
        titleText = (TextView) findViewById(R.id.act_color_detail_tv_title);
        addressText = (TextView) findViewById(R.id.act_color_detail_tv_address);
        startTimeText = (TextView) findViewById(R.id.act_color_detail_tv_starttime);
        noteCountText = (TextView) findViewById(R.id.act_color_detail_tv_notenumber);
        orderText = (TextView) findViewById(R.id.act_color_detail_tv_xiadan);
        sendStateText = (TextView) findViewById(R.id.act_color_detail_tv_pssate);
        ticketText = (TextView) findViewById(R.id.act_color_detail_tv_chupiao);
        ticketTwoText = (TextView) findViewById(R.id.act_color_detail_tv_chupiaotwo);
        lotteryStateText = (TextView) findViewById(R.id.act_color_detail_tv_kjstate);
        noteContainer = (LinearLayout) findViewById(R.id.act_color_detail_ll_notecontainer);
        winTitleText = (TextView) findViewById(R.id.act_color_detail_tv_zhongjiang);
        winNumberText = (TextView) findViewById(R.id.act_color_detail_tv_winnumber);
        codeContainer = (LinearLayout) findViewById(R.id.act_color_detail_ll_codecontainer);
        levelText = (TextView) findViewById(R.id.act_color_detail_tv_level);
        autoText = (TextView) findViewById(R.id.act_color_detail_tv_auto);
        colorImage = (ImageView) findViewById(R.id.act_color_detail_iv_color);
        colorDivider = findViewById(R.id.act_color_detail_v_chupiao);
        focusImage = (FocusImageView) findViewById(R.id.act_color_detail_focusImageView);
        focusImage.focusPadding = 30;

        // The background bitmap decoded here is the one onDestroy recycles, so the background must
        // stay a BitmapDrawable for the cast there to hold.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapUtils.decodeResource(this, R.mipmap.live_detail_bg));
        rootLayout.setBackground(bitmapDrawable);

        // Only "11" and "13" change the title; any other value, or a missing extra, leaves the
        // layout's text. The same category is later sent as lotteryType.
        category = getIntent().getStringExtra("category");
        if ("11".equals(category)) {
            titleText.setText("双色球");
        } else if ("13".equals(category)) {
            titleText.setText("大乐透");
        }
        // The same id is sent as orderNo in the progress request and as projectId in the
        // subscription request.
        orderId = getIntent().getStringExtra("id");
        // Both images get a QR bitmap of the same address, with its size given by the px186
        // dimension in pixels.
        Bitmap qrCode = ViewAnimationUtils.createQrCode("http://m.lottery.example/upload/guanjia1.0.1.apk", (int) getResources().getDimension(R.dimen.px186));
        findViewById(R.id.act_color_detail_iv_android).setBackground(new BitmapDrawable(qrCode));
        findViewById(R.id.act_color_detail_iv_ios).setBackground(new BitmapDrawable(ViewAnimationUtils.createQrCode("http://m.lottery.example/upload/guanjia1.0.1.apk", (int) getResources().getDimension(R.dimen.px186))));

        // Tapping the ticket image toggles a 2x zoom
        colorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator objectAnimatorX;
                ObjectAnimator objectAnimatorY;
                // scale is flipped before the animation starts, so the end listener sees the new
                // value. For example, the first tap sets 2 and animates from 1 to 2, and the next
                // tap sets 1 and animates from 2 to 1.
                if (scale == 1) {
                    scale = 2;
                    objectAnimatorX = ObjectAnimator.ofFloat(colorImage, "scaleX", 1f, 2f);
                    objectAnimatorY = ObjectAnimator.ofFloat(colorImage, "scaleY", 1f, 2f);
                } else {
                    scale = 1;
                    objectAnimatorX = ObjectAnimator.ofFloat(colorImage, "scaleX", 2f, 1f);
                    objectAnimatorY = ObjectAnimator.ofFloat(colorImage, "scaleY", 2f, 1f);
                }

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At 2x the image is lifted by px190, the focus view is scaled to match
                        // and hidden, and the image is raised above its siblings. At 1x the image
                        // is shifted down by px40, and the focus view is shown again, rescaled and
                        // repositioned on the image.
                        if (scale == 2) {
                            colorImage.setTranslationY(-getResources().getDimension(R.dimen.px190));
                            focusImage.setScaleX(scale);
                            focusImage.setScaleY(scale);
                            focusImage.setVisibility(View.INVISIBLE);
                            colorImage.bringToFront();
                        } else {
                            colorImage.setTranslationY(getResources().getDimension(R.dimen.px40));
                            focusImage.setVisibility(View.VISIBLE);
                            focusImage.setScaleX(scale);
                            focusImage.setScaleY(scale);
                            focusImage.setPos(colorImage);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                animatorSet.setDuration(300);
                animatorSet.start();
            }
        });

        // Starts the chained loading; showDetail runs only after both requests succeed.
        loadOrderProgress();
    }

    /**
     * Fills the screen from the subscription response plus the fields that the progress response
     * set. Each call appends another set of bet rows to noteContainer, which is never cleared
     * here.
     */
    private void showDetail(ColorDetailTwoBean colorDetailTwoBean) {
        addressText.setText(shopAddress);
        if (details != null) {
            // For example, a detail of "a#b#c" adds three rows, and the count text shows 3.
            noteCountText.setText("共" + details.length + "注");
            for (int i = 0; i < details.length; i++) {
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px20));

                textView.setText(details[i]);
                noteContainer.addView(textView);
            }
        }

        // An empty bonus leaves codeContainer as the layout set it. A bonus with no digit hides
        // it, except the exact value "元". Any other bonus shows the amount followed by "元".
        if (!TextUtils.isEmpty(colorDetailTwoBean.bonus)) {
            if (!colorDetailTwoBean.bonus.equals("元") && !hasDigit(colorDetailTwoBean.bonus)) {
                codeContainer.setVisibility(View.INVISIBLE);
            } else {
                levelText.setText("中奖金额:" + colorDetailTwoBean.bonus + "元");
                codeContainer.setVisibility(View.VISIBLE);
            }
        }

        if (lotteryTime != null) {

            startTimeText.setText("开奖时间:" + lotteryTime);
        }

        // Status 0 gives the in-delivery texts. Status 4, and any value from 5 up, gives the
        // delivered and issued texts. Values 1 to 3 leave the layout's texts.
        if (status == 0) {
            orderText.setText("下单\n成功");
            sendStateText.setText("订单派送中");
            ticketText.setText("尚未\n出票");
            ticketTwoText.setText("尚未\n开奖");
        } else if (status == 4) {
            orderText.setText("下单\n成功");
            sendStateText.setText("订单已派送");
            ticketText.setText("出票\n成功");
            ticketTwoText.setText("尚未\n开奖");
        } else if (status >= 5) {
            orderText.setText("下单\n成功");
            sendStateText.setText("订单已派送");
            ticketText.setText("出票\n成功");
            ticketTwoText.setText("尚未\n开奖");
        }

        // A non-empty openNumber marks the draw as done and replaces the fourth step text set just
        // above. Otherwise levelText is hidden, even if the bonus branch filled it.
        if (!TextUtils.isEmpty(colorDetailTwoBean.openNumber)) {
            winTitleText.setVisibility(View.VISIBLE);
            levelText.setVisibility(View.VISIBLE);
            winNumberText.setText(colorDetailTwoBean.openNumber);
            lotteryStateText.setText("已经开奖");
            ticketTwoText.setText("已经\n开奖");
            winTitleText.setText("中奖号码");
        } else {
            winTitleText.setText("未开奖");
            lotteryStateText.setText("等待开奖");
            levelText.setVisibility(View.INVISIBLE);
        }

        // Only a value containing "http" is loaded, with line breaks removed first because it was
        // cut from a description. Without such a value, the image and its divider are hidden.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("http")) {
                imageUrl = imageUrl.replaceAll("\n", "");

                colorImage.setVisibility(View.VISIBLE);
                colorDivider.setVisibility(View.VISIBLE);

                Glide.with(this).load(imageUrl).into(colorImage);
                focusImage.setPos(colorImage);
            } else {
                colorImage.setVisibility(View.INVISIBLE);
                colorDivider.setVisibility(View.INVISIBLE);
            }
        } else {
            colorImage.setVisibility(View.INVISIBLE);
            colorDivider.setVisibility(View.INVISIBLE);
        }

        autoText.setText("自动派送");
    }

    /**
     * True when the string holds at least one digit, e.g. "12元" is true and "元" is false. Because
     * '.' does not match a line break, a digit that comes after a line break is not found.
     */
    private boolean hasDigit(String content) {
        boolean flag = false;
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Posts the cached login's id and key together with orderId. The "islogin" entry must be
     * cached, since its fields are read without a check. Empty cache and failure callbacks end the
     * chain, so the second request is not made.
     */
    private void loadOrderProgress() {
        UseInfoBean spBean = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(true);
        requestVo.setShouldCache(false);

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userId", spBean.userId);
        maps.put("userKey", spBean.userKey);
        maps.put("orderNo", orderId);

        requestVo.setConvertBeanName("ColorDetailOneBean");
        requestVo.setMap(maps);
        requestVo.setRequestUrl("https://m.lottery.example/app/shop/orderProgress");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object response) {
                if (null != response) {
                    ColorDetailOneBean colorDetailOneBean = (ColorDetailOneBean) response;

                    if (colorDetailOneBean != null && colorDetailOneBean.data != null && colorDetailOneBean.data.size() > 0) {
                        shopAddress = colorDetailOneBean.data.get(colorDetailOneBean.data.size() - 1).shopaddress;
                        // Only the first character of operationtype counts, e.g. "45" gives 4. A
                        // non-digit first character makes parseInt throw.
                        status = Integer.parseInt(colorDetailOneBean.data.get(colorDetailOneBean.data.size() - 1).operationtype.substring(0, 1));
                        for (int i = 0; i < colorDetailOneBean.data.size(); i++) {
                            int operationType = Integer.parseInt(colorDetailOneBean.data.get(i).operationtype.substring(0, 1));

                            if (operationType == 4) {
                            }

                            // The ticket image URL follows the last '|' of the description
                            String desc = colorDetailOneBean.data.get(i).description;
                            // Entries whose description lacks "http" keep the previous value, so
                            // the last entry that has one wins; a description without '|' is used
                            // whole.
                            if (!TextUtils.isEmpty(desc) && desc.contains("http")) {
                                if (desc.contains("|")) {
                                    imageUrl = desc.substring(desc.lastIndexOf("|") + 1);
                                } else {
                                    imageUrl = desc;
                                }
                            }
                        }
                    }

                    // Called after any non-null response, even with empty data. In that case
                    // status stays 0 and shopAddress stays null.
                    loadSubscribeDetail();
                }
            }

            @Override
            public void onCache(Object response) {

            }

            @Override
            public void onFailure(Object error) {

            }
        });

        ApiManager.getInstance(this).requestPost(requestVo);
    }

    /**
     * Sends a GET for the subscription detail of category and orderId with the same login values.
     * On success it stores the bet lines and draw time, then calls showDetail.
     */
    private void loadSubscribeDetail() {
        UseInfoBean spBean = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(true);
        requestVo.setShouldCache(false);

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userId", spBean.userId);
        maps.put("userKey", spBean.userKey);
        maps.put("lotteryType", category);
        maps.put("projectId", orderId);

        requestVo.setConvertBeanName("ColorDetailTwoBean");
        requestVo.setMap(maps);
        requestVo.setRequestUrl(" https://mw.lottery.example/gjdigit/partner/api/subscribeorder.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object response) {
                if (null != response) {
                    ColorDetailTwoBean colorDetailTwoBean = (ColorDetailTwoBean) response;

                    detail = colorDetailTwoBean.detail;
                    // detail must be non-null here. A detail with no '#' gives a single bet line.
                    details = detail.split("#");
                    lotteryTime = colorDetailTwoBean.lotteryTime;

                    showDetail(colorDetailTwoBean);
                }
            }

            @Override
            public void onCache(Object response) {

            }

            @Override
            public void onFailure(Object error) {

            }
        });

        ApiManager.getInstance(this).requestGet(requestVo);
    }

    /**
     * The background is detached before its bitmap is recycled, so the view no longer holds the
     * recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rootLayout != null) {
            if (rootLayout.getBackground() != null) {
                Bitmap bitmap = ((BitmapDrawable) rootLayout.getBackground()).getBitmap();
                rootLayout.setBackground(null);
                if (bitmap != null)
                    bitmap.recycle();

            }
        }

        System.gc();
    }

}
