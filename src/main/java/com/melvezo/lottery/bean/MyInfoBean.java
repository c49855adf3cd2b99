/*
 * Public-field holder of an int status, a message and an untyped data list; status reads 0 when
 * unset.
 */
package com.melvezo.lottery.bean;

import java.util.ArrayList;

public class MyInfoBean {

    public int status;
    public String msg;
    public ArrayList<Object> data;


    @Override
    public String toString() {
        return "MyInfoBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
