/*
 * Wraps a reply of status and statusMsg strings with a list of DataBean player entries. Each entry
 * holds a name, an oid, a shirt number, a team, two position strings and a type. All values are
 * plain strings with no validation, so sorting by shirtNumber compares text: "10" comes before
 * "9".
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class SportsmanBean {

    private String status;
    private String statusMsg;
    /**
     * data is null until set. getData returns the same list that setData stored, so changes
     * through either reference are shared.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * Static, so an entry can be created without an enclosing SportsmanBean. Unlike
     * PlayList.DataBean, it does not implement Serializable.
     */
    public static class DataBean {

        /**
         * currPos and teamPos are stored separately. Nothing here derives one from the other or
         * keeps them consistent.
         */
        private String currPos;
        private String playerName;
        private String playerOid;
        private String shirtNumber;
        private String team;
        private String teamPos;
        private String type;

        public String getCurrPos() {
            return currPos;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getPlayerOid() {
            return playerOid;
        }

        public String getShirtNumber() {
            return shirtNumber;
        }

        public String getTeam() {
            return team;
        }

        public String getTeamPos() {
            return teamPos;
        }

        public String getType() {
            return type;
        }

        public void setCurrPos(String currPos) {
            this.currPos = currPos;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public void setPlayerOid(String playerOid) {
            this.playerOid = playerOid;
        }

        public void setShirtNumber(String shirtNumber) {
            this.shirtNumber = shirtNumber;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public void setTeamPos(String teamPos) {
            this.teamPos = teamPos;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


}
