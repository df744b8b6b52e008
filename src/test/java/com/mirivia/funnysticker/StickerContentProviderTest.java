/*
 * Reads the app's sticker content provider through the ContentResolver, as a host app would. It
 * covers the pack list, one pack's metadata, a pack's sticker list, file types and bytes, and what
 * happens for unknown packs, files and paths.
 */
package com.mirivia.funnysticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.mirivia.funnysticker.constant.StickerFileUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Cursor query(String path) {
        return resolver.query(Uri.parse("content://com.mirivia.funnysticker.stickercontentprovider/" + path), null, null, null, null);
    }

    @Test
    public void servesThePacksMetadataStickerListsAndFiles() throws Exception {
        try (Cursor packs = query("metadata")) {
            // Two packs are served, and the later queries show their identifiers are 1 and 2.
            assertEquals(2, packs.getCount());
        }
        try (Cursor pack = query("metadata/2")) {
            assertEquals(1, pack.getCount());
            pack.moveToFirst();
            assertEquals("2", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Cool Shapes", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("Mirivia", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_publisher")));
            assertEquals("tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = query("stickers/1")) {
            // Pack 1 has three stickers, and moveToLast shows the rows end with 03.webp.
            assertEquals(3, stickers.getCount());
            stickers.moveToLast();
            assertEquals("03.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        // getType and the bytes are checked on the same URI: the provider must answer image/webp
        // and stream asset 1/02.webp unchanged.
        Uri sticker = StickerFileUris.getStickerUri("1", "02.webp");
        assertEquals("image/webp", resolver.getType(sticker));
        assertArrayEquals(AppHost.readAll(RuntimeEnvironment.getApplication().getAssets().open("1/02.webp")),
                AppHost.readAll(resolver.openInputStream(sticker)));
        // The tray icon is reached through the asset URI too, by the file name that metadata gives
        // in sticker_pack_icon.
        assertTrue(AppHost.readAll(resolver.openInputStream(StickerFileUris.getStickerAssetUri("2", "tray.png"))).length > 0);
    }

    @Test
    public void unknownPacksFilesAndPathsAreRefused() {
        // An unknown pack gives an empty cursor, not null and not an exception.
        try (Cursor none = query("metadata/3")) {
            assertEquals(0, none.getCount());
        }
        // A missing sticker file reaches the caller as FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(StickerFileUris.getStickerAssetUri("1", "04.webp")));
        // A path the provider doesn't match throws IllegalArgumentException instead of returning
        // null.
        assertThrows(IllegalArgumentException.class, () -> query("packs"));
    }
}
