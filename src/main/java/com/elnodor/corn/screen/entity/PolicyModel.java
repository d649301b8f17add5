/*
 * Public-field reply holder with code, msg and an Obj carrying privContent; the constants name
 * code values 0, 200 and 1.
 */
package com.elnodor.corn.screen.entity;

public class PolicyModel {
    public int code;
    public Obj obj;
    public String msg;
    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;

    public static class Obj {
        public String privContent;
    }
}
