/*
 * Runs a match-prediction screen for a D-pad remote with three areas: a row of seven dates, a list
 * of top predictors, and a list of matches, each with a left and a right bet button. onCreate
 * reads the login record, builds the grids in initViews and starts both requests. Focusing a date
 * reloads matchList for that day through loadMatchList. Inside the match list, focusArea (0 dates,
 * 1 left button, 2 right button) and selectedIndex are shared by onKeyDown, the item listeners and
 * onClick, and a floating focusImage is animated onto the active button. Clicking a button opens a
 * GuessDialog for the selected match when a login record exists, unless the match has a non-zero
 * cg and a total score.
 */
package com.melvezo.lottery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.GuessContentAdapter;
import com.melvezo.lottery.adapter.GuessMasterAdapter;
import com.melvezo.lottery.adapter.TitleGuessAdapter;
import com.melvezo.lottery.bean.GuessMaster;
import com.melvezo.lottery.bean.MachList;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.dialog.GuessDialog;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DateUtils;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.Logger;
import com.melvezo.lottery.util.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page:竞赛竞猜主页
 */
public class GuessArenaActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private ApiManager requestManager;

    /**
     * Length in ms of each focus animation. It is also the delay of the handler messages that move
     * the focus image while the grid scrolls.
     */
    private int animDuration = 200;  //动画时长

    //大神区
    private VerticalGridView masterGrid;
    private List<GuessMaster.DataBean> masterList;
    private GuessMasterAdapter masterAdapter;

    //已选中标题view
    private TextView selectedTitle = null;

    //内容区
    private VerticalGridView contentGrid;
    private List<MachList.DataBean> matchList;
    private GuessContentAdapter contentAdapter;

    private View leftButton;
    private View rightButton;
    private ImageView focusImage;
    private ImageView dateFocusImage;
    /**
     * Style code handed to ViewAnimationUtils for every focus move.
     */
    private int animStyle = 1;  //动画类型

    /**
     * Recomputed on each content-item focus change from the grid position plus dimension offsets.
     * It is the origin for the estimated focus point.
     */
    private float focusX = 0;  //焦点动画所需起始x值
    private float focusY = 0;  //焦点动画所需起始y值

    //日期区
    private HorizontalGridView dateGrid;
    private TitleGuessAdapter dateAdapter;
    private List<String> dateList;

    private String logTag = "devuser";

    //按钮所在item view
    private View currentItemView;

    /**
     * Index into matchList of the focused match. onClick and showBetDialog read this, not the
     * clicked view's row.
     */
    private int selectedIndex = 0;   //选中的item index
    private int focusArea = 0;   //0,日期区;1,左按钮;2,右按钮
    /**
     * Offset passed to every move of focusImage. It is read once from DisplayConfig when the
     * activity is constructed.
     */
    private int screenOffset = DisplayConfig.getInstance().getSmallTextSize();

    private GuessDialog betDialog;
    /**
     * A null value means no login record. It is read again in onResume.
     */
    private UseInfoBean userInfo;

    private LinearLayout noDataLayout;  //无数据页面

    /**
     * Message 0 moves focusImage to the left button and any other message moves it to the right
     * button. Both use the focusPoint computed just before the message was sent, animDuration ms
     * earlier.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ViewAnimationUtils.animateToPoint(focusImage, leftButton, animStyle, animDuration, screenOffset, focusPoint);
            } else {
                ViewAnimationUtils.animateToPoint(focusImage, rightButton, animStyle, animDuration, screenOffset, focusPoint);
            }

        }
    };

    private boolean firstItem = false;  //是否到达第一个item
    /**
     * Number of matches. It is set only in the scrolling branch of animateVerticalFocus, and
     * animateHorizontalFocus reads the value last stored there.
     */
    private int itemCount;
    private PointF focusPoint;

    //获取竞赛列表
    private void loadMatchList(int index) {
        // The request is cached. startTime comes from getDateByOffset(index), where index 3 is
        // today.
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(true);
        requestVo.setShouldCache(true);
        Map<String, String> params = new HashMap<>();
        params.put("startTime", DateUtils.formatDate(getDateByOffset(index)));
        requestVo.setConvertBeanName("MachList");
        requestVo.setMap(params);
        requestVo.setRequestUrl("http://hd.matchdata.example/caibisai/matchList.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object result) {
                MachList machList = (MachList) result;
                // Only code "0" counts as success. Any other code leaves the previous list on
                // screen.
                if (machList.getCode().equals("0")) {
                    matchList.clear();
                    matchList.addAll(machList.getData());
                    // An empty day shows the no-data view, returns focus to the date row and sets
                    // noData, which makes onKeyDown consume DOWN.
                    if (matchList.isEmpty()) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        dateGrid.requestFocus();
                        noData = true;
                    } else {
                        noDataLayout.setVisibility(View.INVISIBLE);
                        noData = false;
                    }
                    contentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object error) {
                // Failure shows the same no-data state as an empty day but keeps the old contents
                // of matchList.
                Toast.makeText(GuessArenaActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                noDataLayout.setVisibility(View.VISIBLE);
                dateGrid.requestFocus();
                noData = true;
            }

            @Override
            public void onCache(Object result) {}
        });
        requestManager.requestGet(requestVo);
    }

    private boolean noData = false;

    /**
     * For area 1, places focusImage on the left button of the focused row. Area 2 goes to
     * animateHorizontalFocus. When the grid is idle, the image moves straight to the button. While
     * it scrolls, the target y is computed from the row index instead: rows 0 to 2 sit at focusY
     * plus 0, 1 or 2 item heights, the last two rows are measured up from the grid's bottom, and
     * other rows are taken as the third row. Example: focusY 100, item height 120, position 1 and
     * large text size 20 give y = 100 + 120 - 20 = 200.
     */
    private void animateVerticalFocus(int position, View view) {
        if (focusArea == 1) {
            //当contetnGrid滑动结束时,焦点转为静止
            if (contentGrid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                ViewAnimationUtils.moveToView(focusImage, leftButton, animStyle, animDuration, screenOffset);
            } else {
                itemCount = contentAdapter.getItemCount();
                focusPoint = new PointF();
                // The order of tests matters for short lists. With 3 items, position 2 matches the
                // position == 2 branch before itemCount - 1.
                if (position == 0) {
                    focusPoint.y = focusY - DisplayConfig.getInstance().getLargeTextSize();
                } else if (position == 1) {
                    focusPoint.y = focusY + view.getHeight() - DisplayConfig.getInstance().getLargeTextSize();
                } else if (position == 2) {
                    focusPoint.y = focusY + 2 * view.getHeight() - DisplayConfig.getInstance().getLargeTextSize();
                } else if (position == itemCount - 3) {
                    focusPoint.y = focusY + 2 * view.getHeight() - DisplayConfig.getInstance().getLargeTextSize();
                } else if (position == itemCount - 2) {
                    focusPoint.y = focusY + contentGrid.getHeight() - 2 * view.getHeight() - DisplayConfig.getInstance().getLargeTextSize();
                } else if (position == itemCount - 1) {
                    focusPoint.y = focusY + contentGrid.getHeight() - view.getHeight() - DisplayConfig.getInstance().getLargeTextSize();
                } else {
                    focusPoint.y = focusY + 2 * view.getHeight() - DisplayConfig.getInstance().getLargeTextSize();
                }
                focusPoint.x = focusX - DisplayConfig.getInstance().getLargeTextSize();
                // The actual move happens in the handler after animDuration ms, using the
                // focusPoint just set.
                handler.sendEmptyMessageDelayed(0, animDuration);
            }
        } else if (focusArea == 2) {
            animateHorizontalFocus(position, rightButton, view.getHeight());
        }
    }

    /**
     * Uses the same row-index estimate as animateVerticalFocus, but for the given button, with the
     * row height passed in. x is moved right by the px900 dimension minus the button's width.
     */
    private void animateHorizontalFocus(int position, View button, int height) {
        if (contentGrid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            ViewAnimationUtils.moveToView(focusImage, button, animStyle, animDuration, screenOffset);
        } else {
            focusPoint = new PointF();
            if (position == 0) {
                focusPoint.y = focusY - DisplayConfig.getInstance().getLargeTextSize();
            } else if (position == 1) {
                focusPoint.y = focusY + height - DisplayConfig.getInstance().getLargeTextSize();
            } else if (position == 2) {
                focusPoint.y = focusY + 2 * height - DisplayConfig.getInstance().getLargeTextSize();
            } else if (position == itemCount - 3) {
                focusPoint.y = focusY + 2 * height - DisplayConfig.getInstance().getLargeTextSize();
            } else if (position == itemCount - 2) {
                focusPoint.y = focusY + contentGrid.getHeight() - 2 * height - DisplayConfig.getInstance().getLargeTextSize();
            } else if (position == itemCount - 1) {
                focusPoint.y = focusY + contentGrid.getHeight() - height - DisplayConfig.getInstance().getLargeTextSize();
            } else {
                focusPoint.y = focusY + 2 * height - DisplayConfig.getInstance().getLargeTextSize();
            }
            focusPoint.x = focusX - DisplayConfig.getInstance().getLargeTextSize() + getDimen(R.dimen.px900) - button.getWidth();
            // Message 1 makes the handler animate toward the right button.
            handler.sendEmptyMessageDelayed(1, animDuration);
        }
    }

    //展示竞猜弹窗
    private void showBetDialog(Integer tag) {
        // The tag is -1 for the left button and 0 for the right, as set in the item focus
        // listener. focusArea (1 or 2) is passed along with the selected match.
        betDialog = new GuessDialog(this, R.style.lotto_pay_dialog, userInfo, tag);
        betDialog.setMatch(matchList.get(selectedIndex), focusArea);
        betDialog.show();
    }

    //根据日期区位置获取对应日期
    private Date getDateByOffset(int index) {
        Date result = null;
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        switch (index) {
            case 0:
                result = new Date(currentTimeMillis - 259200000L);
                break;
            case 1:
                result = new Date(currentTimeMillis - 172800000L);
                break;
            case 2:
                result = new Date(currentTimeMillis - 86400000L);
                break;
            case 3:
                result = new Date();
                break;
            case 4:
                result = new Date(currentTimeMillis + 86400000L);
                break;
            case 5:
                result = new Date(currentTimeMillis + 172800000L);
                break;
            case 6:
                result = new Date(currentTimeMillis + 259200000L);
                break;
        }
        return result;
    }

    /**
     * Decodes with the ALPHA_8 config, which stores one alpha byte per pixel, and with the
     * purgeable and input-shareable flags set.
     */
    private Bitmap loadBitmap(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapUtils.decodeResource(this, resId, options);
    }

    private int getDimen(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * Both requests start at once and fill separate lists. The match list starts at index 3,
     * today, the same date initViews focuses.
     */
    private void loadData() {
        //大神区
        loadMasters();

        //内容区
        loadMatchList(3);
    }

    //获取大神区
    private void loadMasters() {
        // Cached request whose response is converted to GuessMaster.
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(true);
        requestVo.setShouldCache(true);
        Map<String, String> params = new HashMap<>();
        params.put("days", "10");
        params.put("nums", "10");
        params.put("channelNo", "cyf_2016");
        requestVo.setConvertBeanName("GuessMaster");
        requestVo.setMap(params);
        requestVo.setRequestUrl("http://hd.matchdata.example/caibisai/countScoreOrder.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object result) {
                GuessMaster guessMaster = (GuessMaster) result;
                if (guessMaster.getCode().equals("0")) {
                    // Appends without clearing. loadMasters runs once per onCreate, so the list is
                    // filled once.
                    masterList.addAll(guessMaster.getData());
                    masterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object error) {
                Log.d(logTag, "getResponseFail: ");
            }

            @Override
            public void onCache(Object result) {
                Log.d(logTag, "getCacheResult: ");
            }
        });
        requestManager.requestGet(requestVo);
    }

    private void initViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        rootLayout = (RelativeLayout) findViewById(R.id.iv_bg);
        // The bitmap from loadBitmap stays owned by this drawable until onDestroy recycles it.
        rootLayout.setBackground(new BitmapDrawable(loadBitmap(R.mipmap.live_detail_bg)));
        focusImage = (ImageView) findViewById(R.id.iv_focus);
        dateFocusImage = (ImageView) findViewById(R.id.iv_focus2);

        //日期区
        dateGrid = (HorizontalGridView) findViewById(R.id.hlg_gridview);
        dateList = new ArrayList<>();
        initDateList();
        dateGrid.setNumRows(1);
        dateAdapter = new TitleGuessAdapter(this, dateList);
        dateGrid.setAdapter(dateAdapter);
        // Child 3 is today's entry. Focusing it fires the date focus listener below, which moves
        // the highlight and loads that day's matches.
        dateGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                View focusView = dateGrid.getChildAt(3);
                //稍作延迟,防止dateView未加载
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }
        }, 10);
        // When a date gains focus, its title turns white, dateFocusImage moves onto it and that
        // day's matches load. When a date loses focus, its title is stored in selectedTitle and
        // greyed the next time a date gains focus. So the last date left stays white while focus
        // is in the match list.
        dateAdapter.setOnItemFocusChangeListener(new BaseRecyclerAdapter.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChange(View view, boolean hasFocus, int index) {
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                if (hasFocus) {
                    if (selectedTitle != null) {
                        selectedTitle.setTextColor(getResources().getColor(R.color.gray));
                    }
                    textView.setTextColor(getResources().getColor(R.color.white));
                    dateFocusImage.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(dateFocusImage, view, animStyle, animDuration, DisplayConfig.getInstance().getLargeTextSize() - 10);
                    loadMatchList(index);
                } else {
                    selectedTitle = textView;
                    dateFocusImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        //大神区
        masterGrid = (VerticalGridView) findViewById(R.id.verical_gridview);
        masterGrid.setNumColumns(1);
        masterList = new ArrayList<>();
        masterAdapter = new GuessMasterAdapter(this, masterList);
        masterGrid.setAdapter(masterAdapter);

        //竞赛内容主区域
        contentGrid = (VerticalGridView) findViewById(R.id.vgv_content);
        contentGrid.setNumColumns(1);
        matchList = new ArrayList<>();
        contentAdapter = new GuessContentAdapter(this, matchList);
        contentGrid.setAdapter(contentAdapter);
        // Pressing OK on a row forwards the click to the button that focusArea selects, so it
        // reaches onClick with that button's tag.
        contentAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int index) {

                if (focusArea == 1) {
                    if (leftButton != null) {
                        leftButton.performClick();
                    }
                } else if (focusArea == 2) {
                    if (rightButton != null) {
                        rightButton.performClick();
                    }
                }
            }
        });
        contentAdapter.setOnItemFocusChangeListener(new BaseRecyclerAdapter.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChange(View view, boolean hasFocus, final int position) {
                focusX = contentGrid.getX() + getDimen(R.dimen.px39);
                focusY = contentGrid.getY() + getDimen(R.dimen.px18);
                // firstItem lets UP leave the match list for the date row only from the top row.
                if (position == 0) {
                    firstItem = true;
                } else {
                    firstItem = false;
                }
                if (hasFocus) {
                    selectedIndex = position; //改变竞猜项
                    // Entering the list from the date row starts on the left button. A side
                    // already chosen (1 or 2) is kept when moving between rows.
                    if (focusArea == 0) {
                        focusArea = 1;
                    }
                    currentItemView = view;
                    // Button references, tags and click listeners are rebound to the newly focused
                    // row on each focus gain.
                    leftButton = view.findViewById(R.id.btn_left);
                    leftButton.setTag(-1);
                    rightButton = view.findViewById(R.id.btn_right);
                    rightButton.setTag(0);
                    leftButton.setOnClickListener(GuessArenaActivity.this);
                    rightButton.setOnClickListener(GuessArenaActivity.this);
                    animateVerticalFocus(position, view);
                    focusImage.setVisibility(View.VISIBLE);
                } else {
                    focusImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initDateList() {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        dateList.add(DateUtils.formatMonthDay(new Date(currentTimeMillis - 259200000L)));
        dateList.add(DateUtils.formatMonthDay(new Date(currentTimeMillis - 172800000L)));
        dateList.add(DateUtils.formatMonthDay(new Date(currentTimeMillis - 86400000L)));
        dateList.add(DateUtils.formatMonthDay(new Date(currentTimeMillis)));
        dateList.add(DateUtils.formatMonthDay(new Date(currentTimeMillis + 86400000L)));
        dateList.add(DateUtils.formatMonthDay(new Date(currentTimeMillis + 172800000L)));
        dateList.add(DateUtils.formatMonthDay(new Date(currentTimeMillis + 259200000L)));
    }

    @Override
    public void onClick(View view) {

        // Uses the match at selectedIndex, which the focus listener keeps in step with the focused
        // row.
        int cg = matchList.get(selectedIndex).getCg();
        String totalScore = matchList.get(selectedIndex).getTotalScore();

        Integer tag = (Integer) view.getTag();
        Logger.log("cg:" + cg);
        // A bet is allowed when cg is 0 or there is no total score. Otherwise the match is
        // reported as ended. Without a login record, the account screen opens instead of the
        // dialog.
        if (cg == 0 || TextUtils.isEmpty(totalScore)) {
            if (userInfo != null) {
                showBetDialog(tag);
            } else {
                Toast.makeText(this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MyAccountActivity.class));
            }
        } else {
            Toast.makeText(this, "比赛已结束", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_arena);
        requestManager = ApiManager.getInstance(this);
        // Login record stored under "islogin". onResume reads it again, so a login made in
        // MyAccountActivity applies on return.
        userInfo = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Same release as in the date screen. Detaching before recycle keeps the view from drawing
        // a recycled bitmap.
        if (rootLayout != null) {
            if (rootLayout.getBackground() != null) {
                Bitmap bitmap = ((BitmapDrawable) rootLayout.getBackground()).getBitmap();
                rootLayout.setBackground(null);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        System.gc();
    }

    /**
     * Any case that ends in break returns true, so the key is consumed. Cases that call super
     * leave the key to the default focus search. Inside the list, LEFT and RIGHT only switch
     * focusArea and slide focusImage between the two buttons of the same row, without moving view
     * focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // On the first match, UP sets focusArea back to 0 and hands focus to the date row,
                // so a later LEFT or RIGHT goes to the date grid.
                if (firstItem) {
                    focusArea = 0;
                    dateGrid.requestFocus();
                    focusImage.setVisibility(View.INVISIBLE);
                    dateFocusImage.setVisibility(View.VISIBLE);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (focusArea == 0) return super.onKeyDown(keyCode, event);
                if (focusArea == 2) {
                    focusArea = 1;
                    if (rightButton != null && leftButton != null) {
                        ViewAnimationUtils.moveToView(focusImage, leftButton, 1, animDuration, screenOffset);
                    }
                    break;
                }
                if (focusArea == 1) {
                    break;
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (focusArea == 0) return super.onKeyDown(keyCode, event);
                if (focusArea == 1) {
                    focusArea = 2;
                    if (rightButton != null && leftButton != null) {
                        ViewAnimationUtils.moveToView(focusImage, rightButton, 1, animDuration, screenOffset);
                    }
                    break;
                }
                if (focusArea == 2) {
                    break;
                }
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN is consumed while the current day has no matches, which keeps focus in the
                // date row.
                if (noData) break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfo = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
    }
}
