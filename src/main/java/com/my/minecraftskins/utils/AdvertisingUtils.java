/*
 * Opens links with ACTION_VIEW: openMarketURL tries the store URI and falls back to a web address
 * when no activity can handle it.
 */
package com.my.minecraftskins.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdvertisingUtils {

    public static void openMarketURL(Context context, String marketURL, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL)));
        } catch (ActivityNotFoundException e) {
            openWebsite(context, url);
        }
    }

    /**
     * There is no fallback here, so if nothing handles url, the ActivityNotFoundException reaches
     * the caller.
     */
    public static void openWebsite(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
