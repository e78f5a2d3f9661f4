/*
 * Holds ad dimensions and ad slot names as public static fields that are not final, so any code
 * can reassign them at runtime; slot names come in numbered pairs per group.
 */
package com.lannorix.fm.ads;

public final class AdConfig {
    public static int adWidthLarge = 720;
    public static int adHeightSmall = 200;
    public static int adWidthMedium = 320;
    public static int adHeightMedium = 240;
    public static int adHeightTiny = 150;
    public static int adHeightMini = 80;


    public static String feedAdSlot1= "feedsad-1";
    public static String feedAdSlot2= "feedsad-2";
    public static String tanAdSlot1= "tanad-1";
    public static String tanAdSlot2= "tanad-2";
    public static String zhanAdSlot1= "zhanad-1";
    public static String zhanAdSlot2= "zhanad-2";
    public static String otherAdSlot1= "otherad-1";
    public static String otherAdSlot2= "otherad-2";
}
