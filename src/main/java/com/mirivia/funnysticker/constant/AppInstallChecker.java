/*
 * Finds out whether WhatsApp or WhatsApp Business is installed and enabled, and asks each
 * installed one, through its whitelist content provider, whether it already holds a given pack.
 * The package checks go through the PackageManager; the pack check builds a query URI that names
 * this app's provider authority and the pack identifier.
 */
package com.mirivia.funnysticker.constant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Which WhatsApp apps are installed, and whether one of them has taken a pack.
 */
public final class AppInstallChecker {

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String WHATSAPP_BUSINESS_PACKAGE = "com.whatsapp.w4b";

    private AppInstallChecker() {
    }

    public static boolean isWhatsAppInstalled(PackageManager packageManager) {
        return isInstalled(packageManager, WHATSAPP_PACKAGE);
    }

    public static boolean isWhatsAppBusinessInstalled(PackageManager packageManager) {
        return isInstalled(packageManager, WHATSAPP_BUSINESS_PACKAGE);
    }

    private static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            // A package that is installed but disabled counts as not installed.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when an installed WhatsApp, or WhatsApp Business, answers that it has the pack. The
     * add button sends a pack to only one of them, so one is enough.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        for (String packageName : new String[]{WHATSAPP_PACKAGE, WHATSAPP_BUSINESS_PACKAGE}) {
            // The installed check comes first, so no query is sent to the provider of an absent
            // app.
            if (isInstalled(context.getPackageManager(), packageName) && isWhitelistedIn(context, packageName, identifier)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWhitelistedIn(Context context, String packageName, String identifier) {
        Uri uri = new Uri.Builder().scheme("content")
                .authority(packageName + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        // ContentResolver.query returns null when no provider answers the authority;
        // try-with-resources skips closing a null resource.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // An empty cursor counts as not added. A cursor without a "result" column throws
            // IllegalArgumentException from getColumnIndexOrThrow.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
