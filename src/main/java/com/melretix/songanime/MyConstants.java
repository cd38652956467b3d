package com.melretix.songanime;

/**
 * The fields are public, static and mutable, so a test that changes one must put it back.
 */
public class MyConstants {
    // true: each start and each interstitial picks AdMob or Unity at random
    public static boolean isRandomAds = true;

    // AdMob's published test units
    public static String Banner_AdMob = "ca-app-pub-3940256099942544/6300978111";
    public static String Interstitial_AdMob = "ca-app-pub-3940256099942544/1033173712";

    public static String UnityGameID = "0000000";
    public static boolean UnityAdTest = true;
    public static String Banner_ad_unity = "banner";
    public static String Interstitial_ad_unity = "video";
}
