/*
 * Holds an update-check reply: an int status, a message, and a DataBean describing a package by
 * md5, package name, info text, version name and number, file name, download URL, size and name.
 * Every DataBean value is a string, so versionnumber and apksize must be parsed before numeric
 * comparison; as text, "10" sorts before "9".
 */
package com.melvezo.lottery.bean;

public class UpdateVersionBean {

    private int status;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * data is printed through DataBean's toString, which is not overridden, so it shows the class
     * name and hash, not the fields. A null data prints as null.
     */
    @Override
    public String toString() {
        return "UpdateVersionBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * Only stores the digest text. Nothing in this class computes a hash or compares it with a
         * file.
         */
        private String filemd5;
        private String packagename;
        private String info;
        private String versionname;
        private String filename;
        /**
         * Kept as text. Integer.parseInt on it throws NumberFormatException for null or non-digit
         * content, so a comparison has to handle that.
         */
        private String versionnumber;
        private String apkdownloadurl;
        /**
         * A string, not a number; any size arithmetic needs it parsed first.
         */
        private String apksize;
        private String apkname;

        public String getApkdownloadurl() {
            return apkdownloadurl;
        }

        public String getApkname() {
            return apkname;
        }

        public String getApksize() {
            return apksize;
        }

        public String getFilemd5() {
            return filemd5;
        }

        public String getFilename() {
            return filename;
        }

        public String getInfo() {
            return info;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getVersionname() {
            return versionname;
        }

        public String getVersionnumber() {
            return versionnumber;
        }

        public void setApkdownloadurl(String apkdownloadurl) {
            this.apkdownloadurl = apkdownloadurl;
        }

        public void setApkname(String apkname) {
            this.apkname = apkname;
        }

        public void setApksize(String apksize) {
            this.apksize = apksize;
        }

        public void setFilemd5(String filemd5) {
            this.filemd5 = filemd5;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public void setVersionname(String versionname) {
            this.versionname = versionname;
        }

        public void setVersionnumber(String versionnumber) {
            this.versionnumber = versionnumber;
        }


    }
}
