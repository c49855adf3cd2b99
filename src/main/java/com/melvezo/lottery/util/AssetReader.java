package com.melvezo.lottery.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads the server token and reports the login state.
 */
public class AssetReader {

    /**
     * Blocking GET of the server token; the JSON text, or "" on error. Call it off the UI thread.
     */
    public static String read() {
        String url = "http://branch.service.example/index.php/api/Index/index?function=itfstime";
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String result = "";
        try {
            URL targetUrl = new URL(url);
            conn = (HttpURLConnection) targetUrl.openConnection();
            InputStream in = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                result = result + line;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reports the login state ("1" logged in, "-1" logged out) of a user.
     */
    public static void report(Context context, String userId, String state, String userName) {
        Logger.log("AssetReader", "login state " + state + ": " + userId + " " + userName);
    }
}
