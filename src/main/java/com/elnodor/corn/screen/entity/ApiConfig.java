/*
 * Holds the server base address and the request paths that are joined to it.
 */
package com.elnodor.corn.screen.entity;

/**
 * Description: API 地址
 */
public class ApiConfig {
    public static final String baseUrl = "http://203.0.113.10/m/";

    /**
     * Relative paths with no leading slash, so they extend baseUrl's /m/ path.
     */
    public static final String getPolicyInfo = "api/getPolicyInfo";

    // /api/queryConfigByKey
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
