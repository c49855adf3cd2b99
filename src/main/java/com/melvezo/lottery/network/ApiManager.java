/*
 * Sends HTTP requests through one shared Volley queue and turns each JSON reply into a bean chosen
 * by name, reporting through the request's ResponseStatusListener. A caller gets the singleton
 * with getInstance and hands a RequestVo to one of three senders: a GET whose parameters are
 * packed into a data query value, a form POST, or a GET to the bare url with a longer timeout.
 * Each sender shows a toast and returns when offline; otherwise it opens a loading dialog on the
 * request's activity and queues the request, and the first two also hand any cached reply to
 * onCache before sending. On a reply the raw text may be cached and is parsed for onSuccess, and
 * on an error the cached text, if any, goes to onSuccess, otherwise onFailure is called.
 */
package com.melvezo.lottery.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.dialog.LoadingDialog;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.Logger;

import java.util.Map;
import java.util.Set;

/**
 * 链接服务器,获取数据
 */

public class ApiManager {

    /**
     * Created once by getInstance and never replaced, so the Context given on the first call is
     * the one kept for the app's lifetime.
     */
    private static ApiManager instance;
    /**
     * Used for connectivity checks, toasts and CacheManager, while dialogs use the request's own
     * activity instead.
     */
    private Context context;
    /**
     * Static but set in the constructor, so it exists only after the first getInstance call.
     */
    private static RequestQueue requestQueue;//创建请求对列
    private String tag = "ApiManager";


    /**
     * Volley.newRequestQueue builds and starts the queue, so requests added later run without
     * further setup.
     */
    private ApiManager(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(this.context);
    }

    /**
     * Double-checked locking: only the first call constructs the instance, and the context passed
     * on any later call is ignored.
     */
    public static ApiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the service exists, an active network is reported, and that network
     * is both connected and in the CONNECTED state; it does not test whether the server answers.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置请求方式get
     */
    public void requestGet(final RequestVo requestVo) {
        // Offline requests end here with only a toast, so the listener receives no callback at all
        // and no dialog is created.
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is created even when loading should not show, so every later path can call
        // dismiss on it without a null check.
        final LoadingDialog loadingDialog = LoadingDialog.create(requestVo.getMactivity());
        if (!requestVo.isShowLoading()) {
            loadingDialog.dismiss();
        } else {
            loadingDialog.show();
        }
        //如果缓存中有数据 先取出显示
        String responseJson = CacheManager.getInstance(context).get(requestVo.getRequestUrl() + requestVo.getMap().toString());
        // Cached data goes to onCache before the network call, so one request can produce onCache
        // and then onSuccess. The dialog is closed here, but the request below still runs. The key
        // is url plus map.toString(), and it must stay identical to the key used when storing.
        // Cached text Gson cannot parse is skipped.
        if (!TextUtils.isEmpty(responseJson)) {
            // If the named class is missing, clazz stays null and the exception is only printed.
            Class<?> clazz = null;
            try {
                clazz = Class.forName("com.melvezo.lottery.bean." + requestVo.getConvertBeanName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                Object object = new Gson().fromJson(responseJson, clazz);
                requestVo.getResponseStatusListener().onCache(object);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            loadingDialog.dismiss();
        }


        String url = requestVo.getRequestUrl();
        Map<String, String> params = requestVo.getMap();

        // Parameters are packed into a single JSON-like "data" query value. Example: url "u" with
        // map {a=1, b=2} gives u?data={"a":"1","b":"2"}. In a value a double quote is escaped
        // for JSON and then every character but letters, digits and _-!.~'()* is percent-encoded.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url).append("?data=");
        stringBuffer.append("{");
        // Pairs appear in the map's iteration order, the same order map.toString uses for the
        // cache key. With an empty map the loop adds nothing, and the value ends after the opening
        // brace.
        Set<String> parameterNames = params.keySet();
        int index = 0;
        for (String parameterName : parameterNames) {
            // A null value becomes the text null through String.valueOf, and keys are inserted
            // without escaping or encoding.
            String value = Uri.encode(String.valueOf(params.get(parameterName)).replace("\"", "\\\""));
            // The index marks the last pair, which is closed with a brace instead of a comma; for
            // two keys, index 0 adds a comma and index 1 adds the brace.
            if (index < parameterNames.size() - 1) {
                stringBuffer.append("\"" + parameterName + "\":\"" + value + "\",");
            } else {
                stringBuffer.append("\"" + parameterName + "\":\"" + value+"\"" + "}");

            }
            ++index;
        }

        Log.i("MyAccountActivity", stringBuffer.toString());
        // trim removes whitespace only at the two ends of the whole url, not inside parameter
        // values.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                stringBuffer.toString().trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.log(tag, "response:" + response);
                        // The try also covers the listener call, so an exception thrown inside
                        // onSuccess is printed and the dialog is still dismissed.
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                // The raw text is stored before parsing, so a body Gson cannot
                                // parse is still cached. The next call's cache read skips it.
                                if (requestVo.isShouldCache()) {
                                    CacheManager.getInstance(context).put(requestVo.getRequestUrl() + requestVo.getMap().toString(), response);
                                }
                                Class<?> clazz = null;
                                try {
                                    clazz = Class.forName("com.melvezo.lottery.bean." + requestVo.getConvertBeanName());
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Gson returns null for a body that is only the JSON literal null,
                                // and that null reaches onSuccess.
                                Object object = new Gson().fromJson(response, clazz);
                                requestVo.getResponseStatusListener().onSuccess(object);
                            } else {
                                // An empty body counts as success with a null object and is not
                                // cached.
                                requestVo.getResponseStatusListener().onSuccess(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log(tag, "onErrorResponse:" + error.getMessage());
                        // Cached text found here is reported through onSuccess, not onCache, so a
                        // listener cannot tell it from a fresh reply; if onCache already ran
                        // before the request, the same data arrives a second time.
                        loadingDialog.dismiss();
                        //如果缓存中有数据 先取出显示
                        String responseJson = CacheManager.getInstance(context).get(requestVo.getRequestUrl() + requestVo.getMap().toString());
                        if (!TextUtils.isEmpty(responseJson)) {
                            try {
                                Class<?> clazz = null;
                                try {
                                    clazz = Class.forName("com.melvezo.lottery.bean." + requestVo.getConvertBeanName());
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Object object = new Gson().fromJson(responseJson, clazz);
                                requestVo.getResponseStatusListener().onSuccess(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The VolleyError is not passed on, and onFailure receives null.
                            requestVo.getResponseStatusListener().onFailure(null);
                        }
                    }
                });
        // The method returns once the request is queued; the response and error listeners run
        // later on Volley's delivery thread, which is the main thread by default.
        requestQueue.add(stringRequest);
    }

    /**
     * 设置请求方式post_form
     */
    public void requestPost(final RequestVo requestVo) {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        final LoadingDialog loadingDialog = LoadingDialog.create(requestVo.getMactivity());
        if (!requestVo.isShowLoading()) {
            loadingDialog.dismiss();
        } else {
            loadingDialog.show();
        }

        //如果缓存中有数据 先取出显示
        String responseJson = CacheManager.getInstance(context).get(requestVo.getRequestUrl() + requestVo.getMap().toString());
        if (!TextUtils.isEmpty(responseJson)) {
            Class<?> clazz = null;
            try {
                clazz = Class.forName("com.melvezo.lottery.bean." + requestVo.getConvertBeanName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                Object object = new Gson().fromJson(responseJson, clazz);
                requestVo.getResponseStatusListener().onCache(object);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            loadingDialog.dismiss();
        }

        // The url is sent unchanged, and the parameters go in the form body through getParams
        // below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                requestVo.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(tag, "response:" + response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                if (requestVo.isShouldCache()) {
                                    CacheManager.getInstance(context).put(requestVo.getRequestUrl() + requestVo.getMap().toString(), response);
                                }
                                Class<?> clazz = null;
                                try {
                                    clazz = Class.forName("com.melvezo.lottery.bean." + requestVo.getConvertBeanName());
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Object object = new Gson().fromJson(response, clazz);
                                requestVo.getResponseStatusListener().onSuccess(object);
                            } else {
                                requestVo.getResponseStatusListener().onSuccess(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log(tag, "onErrorResponse:" + error.getMessage());
                        loadingDialog.dismiss();
                        //如果缓存中有数据 先取出显示
                        String responseJson = CacheManager.getInstance(context).get(requestVo.getRequestUrl() + requestVo.getMap().toString());
                        if (!TextUtils.isEmpty(responseJson)) {
                            try {
                                Class<?> clazz = null;
                                try {
                                    clazz = Class.forName("com.melvezo.lottery.bean." + requestVo.getConvertBeanName());
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Object object = new Gson().fromJson(responseJson, clazz);
                                requestVo.getResponseStatusListener().onSuccess(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            requestVo.getResponseStatusListener().onFailure(null);
                        }
                    }
                }) {

            // Volley calls this while building the request body and form-encodes the returned
            // pairs.
            @Override
            protected Map<String, String> getParams() {
                return requestVo.getMap();
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 请求数据(GET,带超时重试策略)
     */
    public void requestWithRetry(final RequestVo requestVo) {
        // Unlike the other two senders, this one reads no cache before sending, so onCache is
        // never called for these requests.
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadingDialog loadingDialog = LoadingDialog.create(requestVo.getMactivity());
        if (!requestVo.isShowLoading()) {
            loadingDialog.dismiss();
        } else {
            loadingDialog.show();
        }
        // The map is not appended, so any parameters must already be in the url.
        String url = requestVo.getRequestUrl();
        Log.i("MyAccountActivity", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("devlog", "onResponse: " + response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                if (requestVo.isShouldCache()) {
                                    // The cache key is the url alone, without the map text the
                                    // other senders append, so their cache entries and these never
                                    // match.
                                    CacheManager.getInstance(context).put(requestVo.getRequestUrl(), response);
                                }
                                Class<?> clazz = null;
                                try {
                                    clazz = Class.forName("com.melvezo.lottery.bean." + requestVo.getConvertBeanName());
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Object object = new Gson().fromJson(response, clazz);
                                requestVo.getResponseStatusListener().onSuccess(object);
                            } else {
                                requestVo.getResponseStatusListener().onSuccess(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log(tag, "onErrorResponse:" + error.getMessage());
                        loadingDialog.dismiss();
                        //如果缓存中有数据 先取出显示
                        String responseJson = CacheManager.getInstance(context).get(requestVo.getRequestUrl());
                        if (!TextUtils.isEmpty(responseJson)) {
                            try {
                                Class<?> clazz = null;
                                try {
                                    clazz = Class.forName("com.melvezo.lottery.bean." + requestVo.getConvertBeanName());
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Object object = new Gson().fromJson(responseJson, clazz);
                                requestVo.getResponseStatusListener().onSuccess(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            requestVo.getResponseStatusListener().onFailure(null);
                        }
                    }
                });
        // Each attempt waits 5000 ms instead of Volley's default 2500 ms; with the default retry
        // count of 1 and backoff multiplier of 1, the retry waits 5000 + 5000 × 1 = 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * All three callbacks take Object, so a listener casts the result to the bean class named by
     * convertBeanName. onCache may come before onSuccess for one request, and the senders above
     * call onFailure only with null.
     */
    public interface ResponseStatusListener<T> {
        void onSuccess(Object object);

        void onFailure(Object object);

        void onCache(Object object);
    }
}
