/*
 * Wraps a policy reply with a code, a message and a PolicyInfoObjModel. msg and obj start
 * non-null, as an empty string and a fresh object, and their setters reject null, so setter calls
 * cannot make them null.
 */
package com.elnodor.corn.screen.entity;

import java.util.Objects;

public final class PolicyInfoModel {
    private int code;
    private String msg = "";
    private PolicyInfoObjModel obj = new PolicyInfoObjModel();

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final PolicyInfoObjModel getObj() {
        return obj;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        Objects.requireNonNull(msg, "<set-?>");
        this.msg = msg;
    }

    public final void setObj(PolicyInfoObjModel policyInfoObjModel) {
        Objects.requireNonNull(policyInfoObjModel, "<set-?>");
        this.obj = policyInfoObjModel;
    }

    @Override
    public String toString() {
        // Includes obj through its own toString, which prints only its pageUrl.
        return "PolicyInfoModel(code=" + this.code + ", msg='" + this.msg + "', obj=" + this.obj + ")";
    }
}
