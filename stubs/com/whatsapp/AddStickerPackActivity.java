// Stand-in for WhatsApp, a host app these machines lack: the screen that takes the
// ENABLE_STICKER_PACK intent.
package com.whatsapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pack through the authority it was given: its metadata, then the tray icon and each
 * sticker file. It takes the pack, and answers RESULT_OK, when all are there and the pack has
 * stickers; else it answers RESULT_CANCELED.
 */
public class AddStickerPackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String authority = getIntent().getStringExtra("sticker_pack_authority");
        String identifier = getIntent().getStringExtra("sticker_pack_id");
        boolean readable;
        try {
            readable = readPack(authority, identifier);
        } catch (IOException | RuntimeException e) {
            readable = false;
        }
        // The pack is taken without asking, whereas WhatsApp first asks the user to confirm adding
        // it.
        if (readable) {
            StickerWhitelistProvider.takenPacks(this).edit()
                    .putBoolean(StickerWhitelistProvider.key(authority, identifier), true).apply();
        }
        setResult(readable ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private boolean readPack(String authority, String identifier) throws IOException {
        ContentResolver resolver = getContentResolver();
        Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
        List<String> files = new ArrayList<>();
        try (Cursor pack = resolver.query(base.buildUpon().appendPath("metadata").appendPath(identifier).build(), null, null, null, null)) {
            if (pack == null || !pack.moveToFirst()) {
                return false;
            }
            files.add(pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(base.buildUpon().appendPath("stickers").appendPath(identifier).build(), null, null, null, null)) {
            if (stickers == null || !stickers.moveToFirst()) {
                return false;
            }
            do {
                files.add(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            } while (stickers.moveToNext());
        }
        for (String file : files) {
            Uri fileUri = base.buildUpon().appendPath("stickers_asset").appendPath(identifier).appendPath(file).build();
            try (InputStream in = resolver.openInputStream(fileUri)) {
                if (in == null || in.read() == -1) {
                    return false;
                }
            }
        }
        return true;
    }
}
