/*
 * Runs the user center screen, a grid of focusable tiles. A tile click opens an activity chosen by
 * the tile's index, with a login check for the middle tiles, and the last tile starts an update
 * check. The update check reads a token from a local asset, takes an MD5 hex of it with a fixed
 * prefix and suffix, and sends a Volley GET with the package name and version code. The reply
 * becomes a toast or an UpdateDialog. Tile focus changes are passed to MainActivity, and a pending
 * update request is cancelled on pause.
 */
package com.melvezo.lottery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melvezo.lottery.R;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.activity.MyColorActivity;
import com.melvezo.lottery.activity.MyFocusActivity;
import com.melvezo.lottery.activity.MyQuizActivity;
import com.melvezo.lottery.bean.TokenBean;
import com.melvezo.lottery.bean.UpdateVersionBean;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.dialog.UpdateDialog;
import com.melvezo.lottery.callback.FocusHost;
import com.melvezo.lottery.util.AssetReader;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.HashUtils;
import com.melvezo.lottery.util.TaskExecutor;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener,View.OnFocusChangeListener,FocusHost {
    private View rootView;
    private GridLayout selectionLayout;

    private TextView versionText;
    /**
     * Indexed by tile position in onClick. Index 0 is also the fallback target for the
     * login-guarded tiles, and the last entry repeats the first class.
     */
    private Class[] activityClasses = {MyAccountActivity.class, MyQuizActivity.class, MyColorActivity.class, MyFocusActivity.class, MyAccountActivity.class};
    /**
     * Holds the latest update request so that onPause and a new check can cancel it.
     */
    private StringRequest volleyRequest;
    private RequestQueue requestQueue;

    private UpdateDialog updateDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the XML root are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_user_center, null);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Volley does not deliver a response for a cancelled request, so a reply arriving after
        // the screen is paused never reaches handleUpdateResponse.
        if (volleyRequest != null && !volleyRequest.isCanceled()) {
            volleyRequest.cancel();
        }
    }

    void initViews() {
        selectionLayout = (GridLayout)rootView.findViewById(R.id.selection_layout);
        versionText = (TextView)rootView.findViewById(R.id.tv_version);
        // Every grid child is cast to RelativeLayout, so a child of another view type would throw
        // ClassCastException.
        for (int i = 0; i < selectionLayout.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) selectionLayout.getChildAt(i);
            layout.setFocusable(true);
            layout.setOnFocusChangeListener(this);
            layout.setOnClickListener(this);
        }
        try {
            // Only versionName is used here. If the package lookup fails, the version text keeps
            // its layout value.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_GIDS);
            versionText.setText("当前版本 " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData() {
        // Moves focus to the first tile. If that tile already has focus, requestFocus would not
        // fire its listener, so the listener is called directly to make MainActivity update again.
        if (rootView != null) {
            selectionLayout = (GridLayout)rootView.findViewById(R.id.selection_layout);
            View view = selectionLayout.getChildAt(0);
            if (view != null) {
                if (view.isFocused()) {
                    View.OnFocusChangeListener listener = view.getOnFocusChangeListener();
                    if (listener != null)
                        listener.onFocusChange(view, true);
                } else {
                    view.requestFocus();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The last-child test comes before the match test. A click on an earlier tile breaks out
        // at its own index, so only the last tile reaches checkForUpdate. For example, with five
        // tiles, a click on tile 4 passes 0 to 3 without a match and then triggers the update
        // check at i = 4.
        for (int i = 0; i < selectionLayout.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout)selectionLayout.getChildAt(i);
            UseInfoBean useInfoBean = (UseInfoBean) CacheManager.getInstance(context).get("islogin");
            if (i == selectionLayout.getChildCount()-1) {
                checkForUpdate();
                break;
            }
            if (layout == v) {
                // Index 0 opens its class without a login check. Index activityClasses.length - 1
                // does too, unless it is the grid's last child, which is caught by the update
                // branch above.
                if (i == 0 || i == activityClasses.length - 1) {
                    startActivity(new Intent(getActivity(), activityClasses[i]));
                }
                // Indices 1 to 3 need a cached "islogin" UseInfoBean. Without one, the user is
                // sent to activityClasses[0] instead of the chosen screen.
                if (i > 0 && i < 4) {
                    if (useInfoBean == null) {
                        startActivity(new Intent(getActivity(), activityClasses[0]));
                    } else {
                        startActivity(new Intent(getActivity(), activityClasses[i]));
                    }
                }
                break;
            }
        }
    }

    /**
     * Casts the host to MainActivity and forwards each tile's focus change, so this fragment only
     * works inside that activity.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ((MainActivity)getActivity()).onTitleFocusChanged(v, hasFocus);
    }

    /**
     * 获取apk包名
     */
    private String getAppPackageName(Activity context) {
        return context.getPackageName();
    }

    /**
     * 获取版本号
     */
    private int getVersionCode(Activity context) {
        // Falls back to 1 when the package lookup fails. The value is sent as versionnumber in the
        // update URL.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    private void checkForUpdate() {
        Toast.makeText(getActivity(), "正在检测新版本...", Toast.LENGTH_SHORT).show();
        // The queue is created once, from the application context, and reused by later checks.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // Cancels any earlier request still pending, so at most one update answer gets handled.
        if (volleyRequest != null && !volleyRequest.isCanceled()) {
            volleyRequest.cancel();
        }
        // Token reading, hashing and request setup are handed to TaskExecutor with priority
        // argument 10.
        TaskExecutor.getInstance().executeWithPriority(new Runnable() {
            @Override
            public void run() {
                String jsonString = AssetReader.read();
                TokenBean tokenBean = new Gson().fromJson(jsonString, TokenBean.class);
                // If the asset JSON parses to null, the check ends with no message after the first
                // toast.
                if (tokenBean != null) {
                    // The key sent to the server is the MD5 hex of the token wrapped in the fixed
                    // prefix and suffix, not the raw token.
                    String plainText = "YOUR_SALT_PREFIX" + tokenBean.data.token + "YOUR_SALT_SUFFIX";
                    String md5token = HashUtils.md5Hex(plainText);
                    if (md5token != null) {
                        String url = buildUpdateUrl(getActivity(), md5token);
                        volleyRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                handleUpdateResponse(response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // First timeout of 5000 ms, with Volley's default retry count and backoff
                        // multiplier.
                        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(volleyRequest);
                    } else {
                        Toast.makeText(getActivity(), "请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 10);
    }

    /**
     * The Java escapes place a backslash before each quote of the data object in the URL text. No
     * URL encoding is applied to the key or the data.
     */
    private String buildUpdateUrl(Activity context, String token) {
        return "https://update.example/index.php/api/Index?key=" + token + "&class=Apk&function=checkApkUpate&data={\\\"packagename\\\":\\\"" + getAppPackageName(context) + "\\\",\\\"versionnumber\\\":\\\"" + getVersionCode(context) + "\\\"}";
    }

    private void handleUpdateResponse(String response) {
        Log.d("update_debug", "decode: " + response);
        UpdateVersionBean updateVersionBean = null;
        try {
            // A JsonParseException leaves the bean null, which shows the same toast as a network
            // failure.
            updateVersionBean = new Gson().fromJson(response, UpdateVersionBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (updateVersionBean == null) {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            return;
        }
        int status = updateVersionBean.getStatus();
        Log.d("update_debug", "decode: " + status);
        // Status -1 means no update is needed and 1 means an update exists. Any other status shows
        // nothing.
        if (status == -1) {
            Toast.makeText(getActivity(), "恭喜！当前已是最新版本", Toast.LENGTH_LONG).show();
        } else if (status == 1) {
            // Skips a second dialog while one is already showing, and shows no dialog over an
            // activity that is finishing.
            if (updateDialog == null || !updateDialog.isShowing()) {
                if (getActivity().isFinishing()) return;
                updateDialog = new UpdateDialog(getActivity(), updateVersionBean);
                updateDialog.setDownloadUrl(updateVersionBean.getData().getApkdownloadurl());
                updateDialog.show();
            }
        }
    }

}
