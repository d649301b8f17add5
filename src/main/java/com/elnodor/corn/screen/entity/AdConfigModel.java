/*
 * Plain holder for an ad configuration response: a result code, a message, a string-to-string map,
 * and the vacation and closeAd integers, each with a getter and a setter.
 */
package com.elnodor.corn.screen.entity;

import java.util.Map;

public class AdConfigModel {
    /**
     * Named values for code. This class does not compare against them itself.
     */
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    private int code;

    /**
     * Free-form key/value entries. The code here reads no keys from it.
     */
    private Map<String, String> obj;

    private int vacation;

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    /**
     * Backing field for getCloseAd and setCloseAd, which are declared above it.
     */
    private int closeAd;

    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
