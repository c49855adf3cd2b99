/*
 * Mutable container for one lottery's name, number, pool, video and a list of string maps, read
 * and written only through getters and setters.
 */
package com.melvezo.lottery.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LotteryBean {
    /**
     * The default name is preset, so a fresh bean already carries it; the other String fields
     * start null.
     */
    private String lotteryName = "大乐透";
    private String lotteryNumber = null;
    private String lotteryBounsPool = null;
    /**
     * Starts as an empty list, and getMapList returns this same list object, so callers adding
     * maps change the bean directly; setMapList swaps in whatever list is passed, null included.
     */
    private List<Map<String,String>> mapList = new ArrayList<>();
    private String lotteryVideo = null;

    public String getLotteryBounsPool() {
        return lotteryBounsPool;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public String getLotteryVideo() {
        return lotteryVideo;
    }

    public List<Map<String, String>> getMapList() {
        return mapList;
    }

    public void setLotteryBounsPool(String lotteryBounsPool) {
        this.lotteryBounsPool = lotteryBounsPool;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public void setLotteryVideo(String lotteryVideo) {
        this.lotteryVideo = lotteryVideo;
    }

    public void setMapList(List<Map<String, String>> mapList) {
        this.mapList = mapList;
    }

}
