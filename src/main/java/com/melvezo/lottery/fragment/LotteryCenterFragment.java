/*
 * Presents a grid of lottery entries and turns focus and clicks on them into navigation.
 * createView inflates the layout and bindItems makes every grid child focusable, with this
 * fragment as its click and focus listener. Clicking child 0 opens FootBallLotteryActivity, and
 * any other child opens OtherLotteryActivity, with a type extra for children 1 to 3. Focus changes
 * are forwarded to the hosting MainActivity. refreshData sends a delayed message to mHandler,
 * which focuses the first child or re-announces its focus.
 */
package com.melvezo.lottery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.melvezo.lottery.R;
import com.melvezo.lottery.activity.FootBallLotteryActivity;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.OtherLotteryActivity;
import com.melvezo.lottery.bean.LotteryConstant;
import com.melvezo.lottery.callback.FocusHost;
import com.melvezo.lottery.util.Logger;

public class LotteryCenterFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, FocusHost {
    private View rootView;
    private GridLayout gridLayout;

    private Class[] activities = {MainActivity.class,
            MainActivity.class,
            MainActivity.class,
            MainActivity.class,
            MainActivity.class,
            MainActivity.class,};

    // 用户指定请求焦点，通过handler来完成
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // If the first child already has focus, requestFocus would not fire onFocusChange
            // again, so the listener is called by hand to make MainActivity get the notification
            // anyway.
            View v = gridLayout.getChildAt(0);
            if (v != null) {
                // 已有焦点时重新通知焦点监听，否则请求焦点
                if (v.isFocused()) {
                    View.OnFocusChangeListener listener = v.getOnFocusChangeListener();
                    if (listener != null) {
                        listener.onFocusChange(v, true);
                    }
                } else {
                    v.requestFocus();
                }
            }
        }
    };

    private void bindItems() {

        gridLayout = (GridLayout) rootView.findViewById(R.id.selection_layout);
        // Each child is cast to RelativeLayout, so a child of any other type throws
        // ClassCastException.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            RelativeLayout rl_clickView = (RelativeLayout) gridLayout.getChildAt(i);
            rl_clickView.setFocusable(true);
            rl_clickView.setOnFocusChangeListener(this);
            rl_clickView.setOnClickListener(this);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lottery_center, null);
        bindItems();
        return rootView;
    }

    @Override
    public void refreshData() {
        Logger.log("-------->findFirstView");
        // Focus is requested 200 ms later through mHandler rather than directly. Each call queues
        // another message.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onClick(View v) {

        // Finds the clicked view's index by identity. Example: index 2 opens OtherLotteryActivity
        // with TYPE_DALETOU. Index 4 or higher opens it with no type extra at all.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            RelativeLayout rl_clickView = (RelativeLayout) gridLayout.getChildAt(i);
            if (rl_clickView == v) {
                Logger.log("i:" + i);
                if (i == 0) {
                    Intent intent = new Intent(getActivity(), FootBallLotteryActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OtherLotteryActivity.class);
                    if (i == 1) {
                        intent.putExtra("type", LotteryConstant.TYPE_SHUANGSEQIU);
                    } else if (i == 2) {
                        intent.putExtra("type", LotteryConstant.TYPE_DALETOU);
                    } else if (i == 3) {
                        intent.putExtra("type", LotteryConstant.TYPE_PAISAN);
                    }
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The cast requires the host activity to be a MainActivity, or it throws ClassCastException.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ((MainActivity) getActivity()).onTitleFocusChanged(v, hasFocus);
    }
}
