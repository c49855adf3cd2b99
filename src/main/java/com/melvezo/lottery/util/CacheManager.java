/*
 * Keeps one map per process. It is loaded from a single file the first time getInstance runs and
 * written back whole on every put or remove, while get only reads memory. Every touch of the map
 * goes through the synchronized methods of that one instance, and remove goes through put, so
 * writes from different threads reach the file one after another.
 */
package com.melvezo.lottery.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 本地缓存：key 对应一个可序列化的值（字符串或对象），保存在应用目录的一个文件中，重启后仍在。
 * 存入 null 即删除该 key。
 */
public class CacheManager {
    private static CacheManager instance;
    private final File file;
    private HashMap<String, Serializable> values = new HashMap<String, Serializable>();

    @SuppressWarnings("unchecked")
    private CacheManager(Context context) {
        // Built from the application context's files dir, so the path does not depend on which
        // Activity first asked for the instance.
        file = new File(context.getApplicationContext().getFilesDir(), "cache_manager");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values = (HashMap<String, Serializable>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * This is an unchecked cast. A caller that asks for the wrong type gets a ClassCastException
     * at its own assignment, and a missing key gives null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        return (T) values.get(key);
    }

    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        // Rewrites the whole map on each call, so the cost grows with everything stored. A write
        // error is only printed, and the in-memory change stays.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        put(key, null);
    }
}
