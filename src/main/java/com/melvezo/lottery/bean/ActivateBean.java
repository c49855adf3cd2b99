/*
 * Carries a status number, a message and a list of unknown element type in public fields, with no
 * methods and no checks.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class ActivateBean {

    public int status;
    public String msg;
    public List<?> data;

}
