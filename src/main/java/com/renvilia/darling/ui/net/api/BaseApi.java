/*
 * Holds the server root address, the video server host and port, and the full endpoint URLs built
 * from the root. Each URL is concatenated once when the class loads. Because these are plain
 * mutable statics, changing ROOT_URL alone leaves SERVER_URL and every endpoint on the old root
 * until init() runs.
 */
package com.renvilia.darling.ui.net.api;

public class BaseApi {

    public static String ROOT_URL = "http://app-server.example:8080";

    public static String SERVER_URL = ROOT_URL+"/darling-api";

    public static int VIDEO_PORT = 9902;

    public static final String VIDEO_SERVER = "203.0.113.10";



    public static String URL_GET_ACCOUNT = SERVER_URL + "/api/aboutUs/getAccount";

    public static String URL_ABOUT_US = SERVER_URL + "/api/aboutUs/aboutUs";

    public static String URL_CONTRACT_US = SERVER_URL + "/api/aboutUs/contactUs";

    public static String URL_LOW_STATMENT = SERVER_URL + "/api/aboutUs/legalNotices";

    public static String URL_ABOUT_SCHOOL = SERVER_URL + "/api/school/getSchoolInfo";

    public static String URL_JOIN_US = SERVER_URL + "/api/static/joinUs";


    // Rebuilds all URLs after ROOT_URL has been changed
    public static void init() {
        // Rebuilt first because every endpoint assignment below reads the new SERVER_URL.
        SERVER_URL = ROOT_URL+"/darling-api";

        URL_GET_ACCOUNT = SERVER_URL + "/api/aboutUs/getAccount";

        URL_ABOUT_US = SERVER_URL + "/api/aboutUs/aboutUs";

        URL_CONTRACT_US = SERVER_URL + "/api/aboutUs/contactUs";

        URL_LOW_STATMENT = SERVER_URL + "/api/aboutUs/legalNotices";

        URL_ABOUT_SCHOOL =  SERVER_URL + "/api/school/getSchoolInfo";

        URL_JOIN_US = SERVER_URL+"/api/static/joinUs";
    }

}
