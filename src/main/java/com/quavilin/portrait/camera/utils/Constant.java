/*
 * Fixed values shared across the app: ad unit ids, the remove-ads SKU, the font asset path and the
 * publisher name used for store searches.
 */
package com.quavilin.portrait.camera.utils;

/**
 * App-wide constants. The ad unit ids are Google's published AdMob test ids.
 */
public class Constant {

    public static final String admob_banner_ad_unit = "ca-app-pub-3940256099942544/6300978111";
    /**
     * The rectangle banner uses the same unit id as the standard banner.
     */
    public static final String ad_mob_rectangle_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static final String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static final String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";

    public static final String remove_ads_sku = "remove_ads";

    /**
     * Asset path, opened with Typeface.createFromAsset.
     */
    public static final String roboto_font_path = "font/roboto_regular.ttf";

    /**
     * Publisher name searched in the store by "more apps" (a placeholder).
     */
    public static final String developer_name = "Sample Developer";
}
