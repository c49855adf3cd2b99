/*
 * Shows a betting dialog for one match outcome, where the user picks a 100, 200 or 500 point stake
 * and submits it. setMatch must be called before the user can confirm. It stores the match,
 * disables the stakes the user's points cannot cover, and fills in the teams, the odds and which
 * side the bet is on. Option clicks go through selectOption, which toggles a check icon and keeps
 * selectedOption in step with it. The confirm button runs submitBet, which sends a GET request
 * through ApiManager. On response code "1111" it deducts the stake from the user's score and
 * caches the updated user. A shared focus icon slides to whichever option or button holds focus.
 */
package com.melvezo.lottery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.bean.LotteryResult;
import com.melvezo.lottery.bean.MachList;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.ViewAnimationUtils;

import java.util.HashMap;
import java.util.Map;

public class GuessDialog extends Dialog {
    /**
     * 0 means no stake is chosen. 1, 2 and 3 match the first, second and third options.
     */
    private int selectedOption;
    private ImageView firstCheckIcon;
    private ImageView secondCheckIcon;
    private ImageView thirdCheckIcon;
    private TextView matchText;
    private TextView oddsText;
    private TextView resultText;
    private TextView pointsText;
    private TextView officialText;
    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;
    private TextView confirmButton;
    private TextView cancelButton;
    private Context context;
    private MachList.DataBean match;
    /**
     * Points at this dialog and is used by the cancel listener. It is assigned after bindViews,
     * which is fine because it is only read when cancel is clicked.
     */
    private GuessDialog selfRef;
    /**
     * Stake of the request in flight. It is recorded before sending so onSuccess can deduct it,
     * and zeroed after the deduction.
     */
    private int spentPoints;
    private UseInfoBean userInfo;
    /**
     * A value of -1 makes submitBet send cg=3. Any other value sends cg=0.
     */
    private int cgFlag;
    /**
     * Extra padding passed to ViewAnimationUtils.moveToView when the focus icon is moved.
     */
    private int focusPadding = DisplayConfig.getInstance().getSmallTextSize();
    /**
     * Sets selectedOption from the clicked view, then hands it to selectOption. selectOption may
     * set it back to 0 when that option was already checked.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_first:
                    GuessDialog.this.selectedOption = 1;
                    break;
                case R.id.tv_second:
                    GuessDialog.this.selectedOption = 2;
                    break;
                case R.id.tv_third:
                    GuessDialog.this.selectedOption = 3;
                    break;
            }
            GuessDialog.this.selectOption(selectedOption);
        }
    };

    /**
     * userInfo may be null for a logged-out user. submitBet then redirects to MyAccountActivity
     * instead of sending a request.
     */
    public GuessDialog(Context context, int theme, UseInfoBean userInfo, int cgFlag) {
        super(context, theme);
        selectedOption = 0;
        this.context = context;
        this.cgFlag = cgFlag;
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.guess_dialog_layout, null);
        bindViews(rootView);
        setContentView(rootView);
        selfRef = this;
        this.userInfo = userInfo;
    }

    private void submitBet() {
        int cg = 0;
        // This check comes before the login check, so a logged-out user with no stake chosen sees
        // only this toast.
        if (selectedOption == 0) {
            Toast.makeText(context, "您还未选择投注积分", Toast.LENGTH_SHORT).show();
            return;
        }
        // Options 1, 2 and 3 stake 100, 200 and 500 points
        int spendScore = 0;
        if (selectedOption == 1)
            spendScore = 100;
        else if (selectedOption == 2)
            spendScore = 200;
        else if (selectedOption == 3)
            spendScore = 500;
        // With no user, the account screen opens, no request is made and the dialog stays open.
        if (this.userInfo == null) {
            Toast.makeText(context, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, MyAccountActivity.class));
        } else {
            RequestVo request = new RequestVo();
            // The context is cast to Activity, so the dialog must be built with an Activity
            // context.
            request.setMactivity((Activity) context);
            request.setIsShowLoading(true);
            request.setShouldCache(false);
            // onSuccess casts its result to LotteryResult, matching the bean name given here.
            request.setConvertBeanName("LotteryResult");
            Map<String, String> map = new HashMap<>();
            map.put("userId", userInfo.userId);
            map.put("userKey", userInfo.userKey);
            map.put("lotteryid", "94");
            // The stake is sent as a decimal string, for example "200" for option 2.
            map.put("ordmoney", "" + spendScore);
            // match comes from setMatch, which must have run before confirm is clicked.
            map.put("issueno", match.getIssueno());
            map.put("matchno", match.getMatchno());
            if (cgFlag == -1)
                cg = 3;
            map.put("cg", cg + "");
            request.setMap(map);
            request.setRequestUrl("https://service.example/caibisai/gobuy.shtml");
            // Stored before the request is sent, so the asynchronous success callback knows how
            // much to deduct.
            spentPoints = spendScore;
            request.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
                @Override
                public void onSuccess(Object object) {
                    // A null result leaves the dialog open with no message.
                    LotteryResult result = (LotteryResult) object;
                    if (result != null) {
                        String code = result.getCode();
                        String msg = result.getMsg();
                        if ("1111".equals(code)) {
                            Toast.makeText(GuessDialog.this.context, msg, Toast.LENGTH_SHORT).show();
                            // Example: userScore "650" with a 200 stake gives 450, stored back as
                            // "450". It is then cached under "islogin" so the new balance
                            // persists. userScore must hold an integer string here.
                            int newPoints = Integer.valueOf(GuessDialog.this.userInfo.userScore) - GuessDialog.this.spentPoints;
                            GuessDialog.this.spentPoints = 0;
                            GuessDialog.this.userInfo.userScore = (newPoints + "");
                            CacheManager.getInstance(GuessDialog.this.context).put("islogin", GuessDialog.this.userInfo);
                        } else if ("1".equals(code)) {
                            Toast.makeText(GuessDialog.this.context, "登录回话过期，请重新登录", Toast.LENGTH_SHORT).show();
                            GuessDialog.this.context.startActivity(new Intent(GuessDialog.this.context, MyAccountActivity.class));
                        } else
                            Toast.makeText(GuessDialog.this.context, msg, Toast.LENGTH_SHORT).show();
                        // Any non-null result closes the dialog, whatever its code.
                        GuessDialog.this.dismiss();
                    }
                }

                @Override
                public void onFailure(Object object) {
                    // On failure only a toast is shown. The dialog stays open with the selection
                    // intact, so the user can confirm again.
                    Toast.makeText(GuessDialog.this.context, "网络异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCache(Object object) {
                }
            });
            // The request is asynchronous, so submitBet returns before any of the callbacks above
            // run.
            ApiManager.getInstance(context).requestGet(request);
        }
    }

    private void bindViews(View rootView) {
        // The focus icon is kept local and captured by the five focus listeners below.
        final ImageView focusIcon = (ImageView) rootView.findViewById(R.id.iv_focus);
        matchText = (TextView) rootView.findViewById(R.id.tv_match);
        oddsText = (TextView) rootView.findViewById(R.id.tv_odds);
        resultText = (TextView) rootView.findViewById(R.id.tv_result);
        pointsText = (TextView) rootView.findViewById(R.id.tv_point_usable);
        officialText = (TextView) rootView.findViewById(R.id.tv_official);
        firstOption = (TextView) rootView.findViewById(R.id.tv_first);
        secondOption = (TextView) rootView.findViewById(R.id.tv_second);
        thirdOption = (TextView) rootView.findViewById(R.id.tv_third);
        firstOption.setOnClickListener(optionClickListener);
        secondOption.setOnClickListener(optionClickListener);
        thirdOption.setOnClickListener(optionClickListener);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_do);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        firstCheckIcon = (ImageView) rootView.findViewById(R.id.iv_1);
        secondCheckIcon = (ImageView) rootView.findViewById(R.id.iv_2);
        thirdCheckIcon = (ImageView) rootView.findViewById(R.id.iv_3);
        // Each of the five controls gets the same handling. On focus the icon is shown and moved
        // to that control, passing 1, 200 and focusPadding to moveToView. On losing focus the icon
        // is hidden until the next control shows it again.
        firstOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIcon.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(focusIcon, v, 1, 200, focusPadding);
                } else {
                    focusIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        secondOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIcon.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(focusIcon, v, 1, 200, focusPadding);
                } else {
                    focusIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        thirdOption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIcon.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(focusIcon, v, 1, 200, focusPadding);
                } else {
                    focusIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        confirmButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIcon.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(focusIcon, v, 1, 200, focusPadding);
                } else {
                    focusIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIcon.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.moveToView(focusIcon, v, 1, 200, focusPadding);
                } else {
                    focusIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GuessDialog.this.submitBet();
            }
        });
        // Dismisses only while the dialog is showing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GuessDialog.this.selfRef != null && GuessDialog.this.selfRef.isShowing()) {
                    GuessDialog.this.selfRef.dismiss();
                }
            }
        });
    }

    // Toggles the chosen option and clears the other two
    private void selectOption(int option) {
        // The check icon's visibility is the toggle state. Clicking a checked option hides its
        // icon and resets selectedOption to 0, so clicking option 2 twice leaves nothing selected.
        // Any value other than 1 to 3 changes nothing.
        if (option == 1) {
            if (firstCheckIcon.getVisibility() == View.VISIBLE) {
                firstCheckIcon.setVisibility(View.INVISIBLE);
                selectedOption = 0;
            } else {
                firstCheckIcon.setVisibility(View.VISIBLE);
                selectedOption = 1;
            }
            secondCheckIcon.setVisibility(View.INVISIBLE);
            thirdCheckIcon.setVisibility(View.INVISIBLE);
        } else if (option == 2) {
            if (secondCheckIcon.getVisibility() == View.VISIBLE) {
                secondCheckIcon.setVisibility(View.INVISIBLE);
                selectedOption = 0;
            } else {
                secondCheckIcon.setVisibility(View.VISIBLE);
                selectedOption = 2;
            }
            firstCheckIcon.setVisibility(View.INVISIBLE);
            thirdCheckIcon.setVisibility(View.INVISIBLE);
        } else if (option == 3) {
            if (thirdCheckIcon.getVisibility() == View.VISIBLE) {
                thirdCheckIcon.setVisibility(View.INVISIBLE);
                selectedOption = 0;
            } else {
                thirdCheckIcon.setVisibility(View.VISIBLE);
                selectedOption = 3;
            }
            firstCheckIcon.setVisibility(View.INVISIBLE);
            secondCheckIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Thresholds match the stake sizes. With 150 points only the 100 option stays usable, and with
     * 500 or more nothing is disabled. Clearing focusability keeps D-pad focus off the disabled
     * options. This method only disables options, so a later call with more points re-enables
     * none.
     */
    public void restrictOptions(int points) {
        if (points < 100) {
            firstOption.setEnabled(false);
            firstOption.setFocusable(false);
            secondOption.setEnabled(false);
            secondOption.setFocusable(false);
            thirdOption.setEnabled(false);
            thirdOption.setFocusable(false);
        } else if (points < 200) {
            secondOption.setEnabled(false);
            secondOption.setFocusable(false);
            thirdOption.setEnabled(false);
            thirdOption.setFocusable(false);
        } else if (points < 500) {
            thirdOption.setEnabled(false);
            thirdOption.setFocusable(false);
        }
    }

    public void setMatch(MachList.DataBean match, int result) {
        this.match = match;
        // When userInfo is null, the options and the points text are left untouched. An empty
        // score is treated as 0, which disables all three stakes.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.userScore)) {
                restrictOptions(Integer.valueOf(userInfo.userScore));
                pointsText.setText(userInfo.userScore);
            } else {
                restrictOptions(0);
                pointsText.setText("0");
            }
        }
        // Shows the home team, then the handicap in full-width parentheses, then "VS" and the away
        // team.
        matchText.setText(match.getHometeamname() + "（" + match.getWlhandicap() + "）VS" + match.getAwayteamname());
        // result 1 shows the home-win label with the home odds. Any other value shows the
        // home-loss label with the away odds.
        if (result == 1) {
            resultText.setText("主胜");
            oddsText.setText(match.getHometeamsp());
            officialText.setText("该场比赛 主胜 官方赔率");
        } else {
            resultText.setText("主负");
            oddsText.setText(match.getAwayteamsp());
            officialText.setText("该场比赛 主负 官方赔率");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
