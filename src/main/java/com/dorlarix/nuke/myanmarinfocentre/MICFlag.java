/*
 * Holds app-wide values as public static fields: numeric flags, shared-preference key names and
 * numeric ids for the four news lists.
 */
package com.dorlarix.nuke.myanmarinfocentre;

public class MICFlag {

    public  static int townshipFlag = 1;
    public static int cityFlag = 2;
    public static int departmentFlag = 3;
    public static int topicFlag = 4;

    public static String FireBaseToken = "FCM_Token";
    public static String userIdentity = "IMEI|Phone";

    public static String SHARED_PREF_CITY_KEY = "city";
    public static String SHARED_PREF_TOWNSHIP_KEY = "township";
    /**
     * SplashScreen treats a missing value under this key as a first-time user.
     */
    public static String Shared_Device_Id = "device_id";
    public static String Shared_FCM_Token = "fcm_token";


    public static int ELECTRICITY_LIST_FLAG = 11;
    public static int TRANSPORTATION_LIST_FLAG = 22;
    public static int AGRICULTURE_LIST_FLAG = 33;
    public static int OTHERS_LIST_FLAG = 44;

}
