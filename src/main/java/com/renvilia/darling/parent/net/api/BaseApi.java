/*
 * Holds the server addresses that requests are built from, and the static page links that are
 * derived from them.
 */
package com.renvilia.darling.parent.net.api;

public class BaseApi {

    public static final String VIDEO_SERVER = "203.0.113.10";
    public static String ROOT_URL = "http://api.example:8080";
    public static String SERVER_URL = ROOT_URL + "/washai-api";
    public static int VIDEO_PORT = 9902;

    //联系我们
    public static String URL_CONTRACT_US = SERVER_URL + "/staticPage/goLook.do?id=3";
    //关于我们
    public static String URL_ABOUT_US = SERVER_URL + "/staticPage/goLook.do?id=4";
    //麦币
    public static String URL_MICOIN = SERVER_URL + "/staticPage/goLook.do?id=1";
    //声明
    public static String URL_LOW_STATMENT = SERVER_URL + "/staticPage/goLook.do?id=2";



    /**
     * The fields derived from ROOT_URL are computed once, when the class loads. After ROOT_URL
     * changes, call this so SERVER_URL and the four page links follow the new root. VIDEO_SERVER
     * and VIDEO_PORT are left unchanged.
     */
    public static void init() {
        SERVER_URL = ROOT_URL + "/washai-api";
        URL_CONTRACT_US = SERVER_URL + "/staticPage/goLook.do?id=3";
        URL_ABOUT_US = SERVER_URL + "/staticPage/goLook.do?id=4";
        URL_MICOIN = SERVER_URL + "/staticPage/goLook.do?id=1";
        URL_LOW_STATMENT = SERVER_URL + "/staticPage/goLook.do?id=2";
    }
}
