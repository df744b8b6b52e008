// Stand-in for WhatsApp, a host app these machines lack: its sticker whitelist check, which
// answers from the packs that AddStickerPackActivity has taken.
package com.whatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Answers is_whitelisted?authority=..&identifier=.. with one row whose "result" is 1 when the pack
 * has been taken, else 0.
 */
public class StickerWhitelistProvider extends ContentProvider {

    static SharedPreferences takenPacks(Context context) {
        return context.getSharedPreferences("whatsapp_stand_in_packs", Context.MODE_PRIVATE);
    }

    static String key(String authority, String identifier) {
        return authority + "/" + identifier;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean taken = takenPacks(getContext()).getBoolean(
                key(uri.getQueryParameter("authority"), uri.getQueryParameter("identifier")), false);
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{taken ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
