/*
 * Runs the home screen, where a FocusTitles bar of six titles sits above a ViewPager. Choosing a
 * title or a page keeps the other in step, while two FocusImageView highlights follow focus. The
 * titleHasFocus flag, updated by the title focus listener, decides whether titles are scaled and
 * where the title highlight lands. On first launch a background task fetches a server token, signs
 * it with MD5 and reads the device MAC through a shell command, then posts an activation request
 * on the UI thread; a successful reply stores a flag so later launches skip this step. Key
 * handling returns focus to the titles, refreshes the current fragment, and exits on a second back
 * press within two seconds.
 */
package com.melvezo.lottery.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.ActivityPagerAdapter;
import com.melvezo.lottery.adapter.RecommendAdapter;
import com.melvezo.lottery.bean.ActivateBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.TokenBean;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.callback.FocusHost;
import com.melvezo.lottery.fragment.DirectBroadcastingFragment;
import com.melvezo.lottery.fragment.ExpertRecemmendFragment;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.AssetReader;
import com.melvezo.lottery.util.AnimUtils;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.HashUtils;
import com.melvezo.lottery.util.Logger;
import com.melvezo.lottery.util.TaskExecutor;
import com.melvezo.lottery.view.FocusImageView;
import com.melvezo.lottery.view.FocusTitles;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    public ViewPager viewPager;
    private Handler handler;
    public FocusTitles titles;
    public FocusImageView focusImage;
    FocusImageView titleImage;
    int normalColor, selectedColor;
    /**
     * Last ViewPager scroll state reported to the page listener; it starts at SCROLL_STATE_IDLE,
     * which is 0.
     */
    public int scrollState = 0;
    private RelativeLayout mainLayout;
    /**
     * True while the title bar holds focus; it starts true because initTabs requests focus on the
     * titles shortly after creation.
     */
    private boolean titleHasFocus = true;

    FocusTitles.TitleSelectedListener titleSelectedListener = new FocusTitles.TitleSelectedListener() {

        @Override
        public void onTitleSelected(TextView lastTitle, final int lastPosition, TextView currentTitle, final int position) {
            Logger.log("position:" + position + " latstPosition" + lastPosition);
            // When the selection moved, the old title scales back from 1.5 to 1 and the new one
            // scales up to 1.5; while the titles hold focus, the new title is scaled once more
            // with no old title.
            if (lastPosition != position)
                scaleTitle(titles.getChildAt(lastPosition), titles.getChildAt(position));
            if (titleHasFocus)
                scaleTitle(null, titles.getChildAt(position));
            // Keeps the pager in step with the title; the page listener then calls selectPosition
            // with the same index.
            viewPager.setCurrentItem(position);
            // The highlight follows the selection only while the title bar itself is focused.
            if (titles.isFocused()) {
                moveFocusImage(titles.getCurrentSelected(), titleImage);
            }
        }
    };

    /**
     * Animates scaleX and scaleY over 200 ms, and does nothing when newTitle is null. The new
     * title animates from its current scale to 1.5, while the old title always starts at 1.5 and
     * ends at 1.
     */
    private void scaleTitle(View oldTitle, View newTitle) {
        if (newTitle != null) {
            PropertyValuesHolder xs = PropertyValuesHolder.ofFloat("scaleX", 1.5f);
            PropertyValuesHolder ys = PropertyValuesHolder.ofFloat("scaleY", 1.5f);
            ObjectAnimator.ofPropertyValuesHolder(newTitle, xs, ys).setDuration(200).start();
            if (oldTitle != null) {
                xs = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1f);
                ys = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1f);
                ObjectAnimator.ofPropertyValuesHolder(oldTitle, xs, ys).setDuration(200).start();
            }
        }
    }

    // Runs a shell command and returns the first output line containing the keyword (null if none)
    private String execAndFindLine(String cmd, String keyword){
        // A failed exec or read ends in the catch block and yields an empty string, while reaching
        // the end of output with no match yields null, because the loop leaves line holding the
        // last readLine result.
        Process process = null;
        String line = "";
        try {
            process = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            // Reads line by line and stops at the first line containing the keyword, so later
            // matching lines are never read.
            while ((line = input.readLine()) != null
                    && !line.contains(keyword)) {
                continue;
            }
        } catch (Exception e) {
            line = "";
            e.printStackTrace();
        } finally {
            // Destroying the process also closes its streams, the reader's included.
            if (process != null) {
                // Runs on both the success and exception paths, so the child process is not left
                // running.
                process.destroy();
            }
        }
        return line;
    }

    /**
     * Reports only when a UseInfoBean is cached under "islogin"; otherwise nothing is sent.
     */
    private void reportLoginInfo(){
        UseInfoBean userInfoBean = (UseInfoBean) CacheManager.getInstance(MainActivity.this).get("islogin");
        if(userInfoBean != null){
            AssetReader.report(MainActivity.this, userInfoBean.userId, "1", userInfoBean.userName);
        }
    }

    private void initTabs() {
        // The Handler is created on the UI thread here, so the delayed refresh in onPageSelected
        // runs on that thread.
        handler = new Handler();
        titles = (FocusTitles) findViewById(R.id.focusTitles);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        focusImage = (FocusImageView) findViewById(R.id.focusImageView);
        titleImage = (FocusImageView) findViewById(R.id.titleImageView);

        // Gives the content highlight a padding equal to the configured large text size.
        focusImage.focusPadding = DisplayConfig.getInstance().getLargeTextSize();
        normalColor = this.getResources().getColor(R.color.titleTextNormal);
        selectedColor = this.getResources().getColor(R.color.titleTextSelected);

        int marginLeft = this.getResources().getDimensionPixelSize(R.dimen.title_marginLeft);
        int titleSize = this.getResources().getDimensionPixelSize(R.dimen.title_size);

        ActivityPagerAdapter pagerAdapter = new ActivityPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // When the pager starts settling, the current title reverts to the normal color
                // and the content highlight is hidden; onPageSelected then colors the newly
                // selected title.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {

                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    ((TextView) titles.getCurrentSelected()).setTextColor(normalColor);
                    focusImage.hide();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The refresh is scheduled only when the titles lack focus. It runs 200 ms later
                // against whatever page is current at that moment, not the position passed in.
                if (!titles.isFocused())
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Fragment f = FragmentFactory.getInstance().getFragment(viewPager.getCurrentItem());
                            if (f instanceof FocusHost)
                                ((FocusHost) f).refreshData();
                        }
                    }, 200);
                // Mirrors the pager change in the title bar, which in turn calls
                // titleSelectedListener.
                titles.selectPosition(viewPager.getCurrentItem());
                ((TextView) titles.getCurrentSelected()).setTextColor(selectedColor);
            }
        });

        // The six titles line up by index with the pages of ActivityPagerAdapter, and are sized
        // and spaced from the title dimensions.
        titles.setTitles(new String[]{"首页精选", "直播中心", "开奖大厅", "专家推荐", "娱乐互动", "用户中心"}, titleSize, marginLeft, normalColor, selectedColor);
        titles.setSelectedListener(titleSelectedListener);
        titles.setOnFocusChangeListener(titleFocusListener);
        // The 300 ms delay gives the title views time to be laid out before focus is requested and
        // the selected title is colored.
        titles.postDelayed(new Runnable() {

            @Override
            public void run() {
                titles.requestFocus();
                ((TextView) titles.getCurrentSelected()).setTextColor(selectedColor);
            }
        }, 300);

    }

    /**
     * Time of the previous back press in ms; starting at 0 makes the first press always show the
     * prompt.
     */
    private long lastBackPressTime;

    private void exitOnDoubleBack() {
        // Example: a press at time t shows the toast and records t. Another press at t+1500 ms
        // finishes the activity and clears the cached fragments, while one at t+2500 ms only shows
        // the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再次点击退出示例应用！", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
            FragmentFactory.getInstance().clearFragments();
        }
    }

    public void selectTitle(int position) {
        titles.selectPosition(position);
        // The title highlight moves only if the bar actually took focus.
        if (titles.requestFocus())
            moveFocusImage(titles.getCurrentSelected(), titleImage);
    }

    View.OnFocusChangeListener titleFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Logger.log("hasFocus:" + hasFocus + "v:" + v);
            if (hasFocus) {
                MainActivity.this.titleHasFocus = true;
                // Clearing focusedView makes the next moveFocusImage place the title highlight
                // directly instead of sliding it from an old spot.
                titleImage.focusedView = null;
                focusImage.hide();
                titles.getCurrentSelected();
                ((TextView) titles.getCurrentSelected()).setTextColor(selectedColor);

            } else {
                // Losing focus hides the title highlight and clears titleHasFocus. That stops the
                // extra scaling in the selection listener and adds the px35 offset in
                // moveFocusImage.
                titleImage.hide();
                MainActivity.this.titleHasFocus = false;
            }
        }
    };

    // Slides the focus image horizontally so it is centred under the given view
    public void moveFocusImage(View v, FocusImageView focusImage) {
        Logger.log("moveTitle----->");
        int[] location = {0, 0};
        v.getLocationOnScreen(location);
        // updateTargetPosition runs first, and the targetX it leaves behind is subtracted from the
        // new centre. Example: with v at screen x 300 and 200 wide, a 100-wide image and a
        // previous targetX of 0, the new targetX is 300 + 100 - 50 - 0 = 350.
        focusImage.updateTargetPosition(focusImage);
        focusImage.targetX = location[0] + v.getWidth() / 2 - focusImage.getWidth() / 2 - focusImage.targetX;
        if (!titleHasFocus)
            focusImage.targetX += MainActivity.this.getResources().getDimension(R.dimen.px35);
        // With no previously focused view the start equals the target, so the translate call jumps
        // there without a visible slide.
        if (focusImage.focusedView == null)
            focusImage.lastX = focusImage.targetX;
        AnimUtils.translate(focusImage.lastX, 0, focusImage.targetX, 0, focusImage);
        // The target is kept as the start point of the next animation.
        focusImage.lastX = focusImage.targetX;
        focusImage.focusedView = v;
    }

    /**
     * Called for focus changes in content views: gaining focus places the content highlight on v,
     * and losing it hides the highlight.
     */
    public void onTitleFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            Logger.log("view position:" + v.getWidth() + " focusImageView:" + focusImage.getWidth());
            focusImage.setPos(v);
        } else {
            focusImage.hide();
        }
    }

    /**
     * Builds a POST request. Its parameters carry the token as "key", fixed class and function
     * names, and a JSON "data" string holding the MAC as "platform". No loading dialog is shown
     * and the reply is not cached.
     */
    public void activateDevice(String mac, String token) {
        RequestVo vo = new RequestVo();
        vo.setMactivity(this);
        vo.setIsShowLoading(false);
        vo.setShouldCache(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", token);
        params.put("class", "Active");
        params.put("function", "addfrom");
        JSONObject bodyData = new JSONObject();
        // A JSONException is only logged, so the request is still sent with whatever fields were
        // added.
        try {
            bodyData.put("platform", mac);
            bodyData.put("chaname", "partner");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", bodyData.toString());
        // The response is converted to an ActivateBean by name, and onSuccess then casts it to
        // that type.
        vo.setConvertBeanName("ActivateBean");
        vo.setMap(params);
        vo.setRequestUrl("http://branch.service.example/index.php/api/Index");
        vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object data) {
                // Only status 1 stores "isFirstCome". After any other reply or a failure,
                // isFirstLaunch stays true and activation is tried again on the next launch.
                if (((ActivateBean) data).status == 1) {
                    CacheManager.getInstance(MainActivity.this).put("isFirstCome", "No");
                }
            }

            @Override
            public void onFailure(Object data) {

            }

            @Override
            public void onCache(Object data) {

            }
        });
        ApiManager.getInstance(this).requestPost(vo);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    // Reads the MAC address from the HWaddr line of "busybox ifconfig"
    public String getMacAddress() {
        String cmd = "busybox ifconfig";
        String fstr = "HWaddr";
        String name_mac = execAndFindLine(cmd, fstr);
        // null means no output line contained HWaddr.
        if (null == name_mac)
            return "网络出错，请检查网络";
        // Takes the text after HWaddr up to, but not including, the last character, then
        // lowercases and trims it. Example: for "eth0 HWaddr AA:BB " the start is 11 and the end
        // 17, giving " AA:BB", which becomes "aa:bb". An empty result from a failed command is
        // returned as is.
        if (name_mac.length() > 0 && name_mac.contains(fstr)) {
            int fIdx = name_mac.indexOf(fstr);
            int iCount = name_mac.length() - 1;
            int start = fIdx + fstr.length();
            String mac = name_mac.substring(start, iCount);
            // A cut of one character or less keeps the whole matched line instead.
            if (mac.length() > 1) {
                name_mac = mac.toLowerCase();
            }
        }
        return name_mac.trim();
    }

    public String fetchServerTime() {
        return AssetReader.read();
    }

    /**
     * First launch means no "isFirstCome" value is cached yet; activateDevice stores one after a
     * successful reply.
     */
    public boolean isFirstLaunch() {
        return CacheManager.getInstance(this).get("isFirstCome") == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
        // The background bitmap decoded here is recycled in onDestroy.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapUtils.decodeResource(this, R.mipmap.main_bg));
        mainLayout.setBackground(drawable);
        initTabs();
        // On first launch, sign the server token and register the device
        if (isFirstLaunch()) {
            // The network and shell work run on the TaskExecutor with priority 10, off the UI
            // thread.
            TaskExecutor.getInstance().executeWithPriority(new Runnable() {
                @Override
                public void run() {
                    String response = fetchServerTime();
                    Gson gson = new Gson();
                    // If the response does not parse to a TokenBean, nothing further happens on
                    // this launch.
                    TokenBean tokenBean = gson.fromJson(response, TokenBean.class);
                    if (tokenBean != null) {
                        String serverTime = tokenBean.data.token;
                        // The MD5 is taken over the server token wrapped by a fixed prefix and
                        // suffix.
                        final String token = HashUtils.md5Hex("YOUR_SALT_PREFIX" + serverTime + "YOUR_SALT_SUFFIX");
                        // The shell command and its blocking read stay on this worker thread.
                        final String mac = getMacAddress();
                        // activateDevice starts from the UI thread once both the token and the MAC
                        // are ready.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (token != null) {
                                    activateDevice(mac, token);
                                }
                            }
                        });
                    }
                }
            }, 10);
        }

        // Runs on every creation, whatever the first-launch check found.
        reportLoginInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cleared when exiting by double back, so the shared fragment cache does not outlive
        // this activity.
        FragmentFactory.getInstance().clearFragments();
        if (mainLayout != null && mainLayout.getBackground() != null) {

            // The bitmap is detached from the layout before it is recycled, so the view never
            // holds a recycled bitmap.
            Bitmap bitmap = ((BitmapDrawable) mainLayout.getBackground()).getBitmap();
            mainLayout.setBackground(null);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        System.gc();
        // Stops the executor that the activation task started in onCreate also uses.
        TaskExecutor.getInstance().shutdownAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Return focus to the title bar from views that flagged it
                if (RecommendAdapter.buyFocused) {
                    titles.requestFocus();
                    RecommendAdapter.buyFocused = false;
                    return true;
                } else if (DirectBroadcastingFragment.upKeyPressed) {
                    titles.requestFocus();
                    DirectBroadcastingFragment.upKeyPressed = false;
                    return true;
                } else if (ExpertRecemmendFragment.buyEnabled) {
                    titles.requestFocus();
                    ExpertRecemmendFragment.buyEnabled = false;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from the title bar refreshes the current page's fragment when it is a
                // FocusHost and consumes the key, so the default focus movement does not run.
                if (titles.isFocused()) {
                    Fragment f = FragmentFactory.getInstance().getFragment(viewPager.getCurrentItem());
                    if (f instanceof FocusHost)
                        ((FocusHost) f).refreshData();
                    return true;
                }
                break;
            // Back is always consumed; exitOnDoubleBack alone decides whether to finish.
            case KeyEvent.KEYCODE_BACK:
                exitOnDoubleBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
