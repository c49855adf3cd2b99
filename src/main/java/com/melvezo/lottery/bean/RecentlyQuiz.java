/*
 * Holds one past match prediction row as eleven strings: league, start time, the two teams with
 * their logo URLs, score, prediction, credits, a state and a winner. The no-argument constructor
 * leaves every field null; the full constructor fills all eleven.
 */
package com.melvezo.lottery.bean;

public class RecentlyQuiz {
    private    String league;//联赛
    private    String time;//开赛时间
    private    String leftTeam;// 主队
    private    String leftUrl;// 主队logo
    private    String rightUrl;//客队logo
    private    String rightTeam;// 客队
    private    String point;// 比分
    /**
     * predictive, credits, lottryState and whoWin are free-form text. Nothing here limits their
     * values or checks them against point.
     */
    private    String predictive;
    private    String credits;
    private    String lottryState;
    private    String whoWin;
    /**
     * Every field stays null after this constructor, so anything read before the matching setter
     * runs returns null.
     */
    public RecentlyQuiz() {

    }

    /**
     * The parameter order differs from the field order: leftTeam and rightTeam come third and
     * fourth, and the two URLs come last, after whoWin. All parameters are Strings, so passing
     * leftUrl where rightTeam belongs still compiles and silently stores the URL as a team name.
     */
    public RecentlyQuiz(String league, String time, String leftTeam, String rightTeam, String point, String predictive, String credits, String lottryState,String whoWin, String leftUrl, String rightUrl) {
        this.league = league;
        this.time = time;
        this.leftTeam = leftTeam;
        this.rightTeam = rightTeam;
        this.point = point;
        this.predictive = predictive;
        this.credits = credits;
        this.lottryState = lottryState;
        this.whoWin = whoWin;
        this.leftUrl= leftUrl;
        this.rightUrl=rightUrl;
    }

    public String getCredits() {
        return credits;
    }

    public String getLeague() {
        return league;
    }

    public String getLeftTeam() {
        return leftTeam;
    }

    public String getLottryState() {
        return lottryState;
    }

    public String getPoint() {
        return point;
    }

    public String getPredictive() {
        return predictive;
    }

    public String getRightTeam() {
        return rightTeam;
    }

    public String getTime() {
        return time;
    }

    public String getWhoWin() {
        return whoWin;
    }

    public String getLeftUrl() {
        return leftUrl;
    }
    public String getRightUrl() {
        return rightUrl;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setLeftTeam(String leftTeam) {
        this.leftTeam = leftTeam;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    public void setLottryState(String lottryState) {
        this.lottryState = lottryState;
    }

    public    void setPoint(String point) {
        this.point = point;
    }

    public void setPredictive(String predictive) {
        this.predictive = predictive;
    }

    public void setRightTeam(String rightTeam) {
        this.rightTeam = rightTeam;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWhoWin(String whoWin) {
        this.whoWin = whoWin;
    }
}
