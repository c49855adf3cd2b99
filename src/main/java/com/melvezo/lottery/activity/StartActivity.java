/*
 * Splash screen that shows a bundled start image, tries to replace it with an advert image, and
 * opens MainActivity three seconds after a jump is scheduled. A background task reads a token from
 * an asset, joins it between a fixed prefix and suffix, and hashes the result to MD5 hex. On the
 * UI thread it then sends the advert request, and both success and failure of that request
 * schedule the jump. Without network, onCreate schedules the jump directly; with network but no
 * token, the background task schedules it. onDestroy removes the pending jump.
 */
package com.melvezo.lottery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.StartActivityRequestBean;
import com.melvezo.lottery.bean.TokenBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.AssetReader;
import com.melvezo.lottery.util.DateUtils;
import com.melvezo.lottery.util.HashUtils;
import com.melvezo.lottery.util.TaskExecutor;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    /**
     * Created with the activity on the main thread; the delayed jump is posted to it and removed
     * from it in onDestroy.
     */
    private Handler handler = new Handler();
    private ImageView splashImage;

    /**
     * Opens MainActivity and finishes the splash, so going back does not return to it.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    private void scheduleMainJump() {
        // Waits 3000 ms; a response after 1 s means MainActivity opens after about 4 s. Each call
        // posts jumpRunnable again, and removeCallbacks removes every pending post of it.
        handler.postDelayed(jumpRunnable, 3000);
    }

    /**
     * Posts the advert check with the MD5 key and the given time string. The data field carries a
     * JSON string holding a fixed field and the advert time.
     */
    public void loadAdvert(String time, String signature) {
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(false);
        requestVo.setShouldCache(false);
        Map<String, String> map = new HashMap<>();
        map.put("key", signature);
        map.put("class", "Adv");
        map.put("function", "checkAdv");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SunChan", "partner");
            jsonObject.put("advtime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        requestVo.setConvertBeanName("StartActivityRequestBean");
        requestVo.setMap(map);
        requestVo.setRequestUrl("https://branch.lottery.example/index.php/api/Index");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object object) {
                //解析数据
                if (((StartActivityRequestBean) object).status == 1 && ((StartActivityRequestBean) object).data.advimgdownloadurl != null) {
                    Glide.with(StartActivity.this)
                            .load(((StartActivityRequestBean) object).data.advimgdownloadurl)
                            .placeholder(R.mipmap.start_image)
                            .error(R.mipmap.start_image)
                            .into(splashImage);
                } else {
                    Glide.with(StartActivity.this)
                            .load(R.mipmap.start_image)
                            .placeholder(R.mipmap.start_image)
                            .error(R.mipmap.start_image)
                            .into(splashImage);
                }
                scheduleMainJump();
            }

            @Override
            public void onFailure(Object object) {
                // On failure the start image is shown again and the jump is still scheduled.
                Glide.with(StartActivity.this)
                        .load(R.mipmap.start_image)
                        .into(splashImage);
                scheduleMainJump();
            }

            @Override
            public void onCache(Object object) {

            }
        });
        ApiManager.getInstance(this).requestPost(requestVo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        splashImage = (ImageView) findViewById(R.id.start_image);
        Glide.with(this)
                .load(R.mipmap.start_image)
                .placeholder(R.mipmap.start_image)
                .error(R.mipmap.start_image)
                .into(splashImage);
        // Reads and parses the token asset off the main thread; every view or handler step goes
        // back through runOnUiThread.
        TaskExecutor.getInstance().executeWithPriority(new Runnable() {
            @Override
            public void run() {
                String json = AssetReader.read();
                Gson gson = new Gson();
                final TokenBean bean = gson.fromJson(json, TokenBean.class);
                // Without a token no advert request is made. The jump then comes from the offline
                // check below, or from the else branch when online.
                if (bean != null) {
                    // Fixed prefix, then the token, then a fixed suffix, hashed to an MD5 hex
                    // string.
                    final String digestKey = "SIGN_SALT_PREFIX" + bean.data.token + "SIGN_SALT_SUFFIX";
                    final String signature = HashUtils.md5Hex(digestKey);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null digest skips the advert request, so this path schedules no
                            // jump.
                            if (signature != null) {
                                //可以加载广告
                                loadAdvert(DateUtils.formatDate(new Date()), signature);
                            }
                        }
                    });
                } else if (ApiManager.isNetworkAvailable(StartActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scheduleMainJump();
                        }
                    });
                }
            }
        }, 10);
        // Runs on the UI thread right away, separately from the background task.
        if (!ApiManager.isNetworkAvailable(this)) {
            scheduleMainJump();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending jump so a closed splash cannot open MainActivity later.
        if (handler != null) {
            handler.removeCallbacks(jumpRunnable);
        }
        super.onDestroy();
    }
}
