/*
 * Carries the settings for one network request: URL, a params map, a second map, a raw body
 * string, a bean name to convert into, a loading flag and a cache flag, plus an Activity, a
 * Handler and an ApiManager.ResponseStatusListener. isShowLoading starts true and shouldCache
 * starts false; every other field starts null. Setters store the given references and getters
 * return them without copying.
 */
package com.melvezo.lottery.bean;

import android.app.Activity;
import android.os.Handler;

import com.melvezo.lottery.network.ApiManager;

import java.util.Map;

public class RequestVo {
    private String requestUrl;
    private boolean isShowLoading=true;
    private String convertBeanName;
    private Map<String,String> params;
    /**
     * Public, and also reachable through getResponseStatusListener() and its setter. Both
     * routes touch the same field.
     */
    public ApiManager.ResponseStatusListener responseStatusListener;
    /**
     * Holds a strong reference to the Activity, so keeping this object reachable also keeps that
     * Activity reachable.
     */
    private Activity mactivity;
    /**
     * map and params are two independent Map fields. Setting one neither fills nor clears the
     * other.
     */
    private Map<String,String> map;
    private String requestBody;
    private Handler handler;
    private boolean shouldCache=false;

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public String getConvertBeanName() {
        return convertBeanName;
    }

    public ApiManager.ResponseStatusListener getResponseStatusListener() {
        return responseStatusListener;
    }

    public Handler getHandler() {
        return handler;
    }

    public Activity getMactivity() {
        return mactivity;
    }

    public Map<String, String> getMap() {
        return map;
    }


    public Map<String, String> getParams() {
        return params;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }


    public void setConvertBeanName(String convertBeanName) {
        this.convertBeanName = convertBeanName;
    }

    public void setResponseStatusListener(ApiManager.ResponseStatusListener responseStatusListener) {
        this.responseStatusListener = responseStatusListener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The getter is isShowLoading, so bean introspection sees it as property showLoading. This
     * setter's name maps to a separate property, isShowLoading, so tools that pair accessors by
     * name do not treat the two as one property.
     */
    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    /**
     * Defaults to false, so the flag stays off unless this is called with true.
     */
    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setMactivity(Activity mactivity) {
        this.mactivity = mactivity;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
