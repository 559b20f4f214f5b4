/*
 * Shared settings: the API base URL, read from the api.url system property with a fallback, and
 * the endpoint URLs built from it.
 */
package com.ixrelin.fr.utils;

/**
 * @Description: 项目常量类
 */

public class Contants {
    public static String URL = System.getProperty("api.url", "http://api.example");

    /**
     * Built once when the class loads, so assigning URL later does not change these strings.
     */
    public static String urlTypes = URL + "/ashx/common.ashx?action=getchannellistbypid";
    public static String urlMote = URL + "/ashx/common.ashx?action=getmote";
    public static String urlfit = URL + "/ashx/common.ashx?action=getyifulistbytypeid";
    public static String urlClothes = URL + "/ashx/common.ashx?action=getyifulistbytypeid";
    public static String SD_CACHE_DIR = "";
    public static String DB_NAME = "";

    public static final String ARGUMENTS_NAME = "arguments";

}
