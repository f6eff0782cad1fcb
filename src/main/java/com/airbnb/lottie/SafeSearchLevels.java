package com.airbnb.lottie;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

/**
 * The app's own helper for the SafeSearch setting of the search by image (kept in this package by
 * the obfuscator, not a Lottie class). A SafeSearch is held as an int: 1 off, 2 moderate, 3 strict.
 */
public class SafeSearchLevels {

    /** The label of a SafeSearch value. */
    public static int label(int safeSearch) {
        return safeSearch == 3 ? R.string.safe_search_strict : safeSearch == 2 ? R.string.safe_search_moderate : R.string.safe_search_off;
    }

    /** Every SafeSearch value, in the order the settings dialog lists them. */
    public static int[] values() {
        return new int[]{1, 2, 3};
    }

    /** The position of a SafeSearch value in that list. */
    public static int position(int safeSearch) {
        return safeSearch - 1;
    }

    /** The search URL's safe parameter of a SafeSearch value; moderate is the engine's default. */
    public static String urlParameter(int safeSearch) {
        return safeSearch == 3 ? "&safe=active" : safeSearch == 1 ? "&safe=off" : "";
    }
}
