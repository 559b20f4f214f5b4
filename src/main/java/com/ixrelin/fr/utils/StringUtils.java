package com.ixrelin.fr.utils;

/**
 * String helpers for blank checks and for turning objects into trimmed strings.
 */
public class StringUtils {

    /**
     * 判断字符串是否为空；null值会判断为空字符串；
     *
     * @param strings
     * @return true：全部不为空；false：有至少一个为空字符串
     */
    public static boolean isNotBlank(String... strings) {
        // A null array or no arguments gives false, and isNotBlank("a", " ") also gives false
        // because " " trims to empty.
        if(strings != null && strings.length > 0) {
            for(String string : strings) {
                if(string == null || string.trim().equals("")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 将对象转换为去除首尾空白的字符串
     *
     * @param obj 对象
     * @return 字符串
     */
    public static String toString(Object obj) {
        String str = "";
        try {
            // A String or null passes the cast; any other type throws ClassCastException and falls
            // back to String.valueOf, so toString(42) gives "42".
            str = (String) obj;
            if (str == null) {
                str = "";
            }
        } catch (ClassCastException cce) {
            try {
                str = String.valueOf(obj);
            } catch (Exception e) {
                str = "";
            }
        }
        return str.trim();
    }
}
