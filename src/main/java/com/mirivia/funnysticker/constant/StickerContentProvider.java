/*
 * Serves the bundled packs over content URIs. A UriMatcher sends each path to its handler: query
 * answers the pack list, a single pack, or a pack's sticker file names, as MatrixCursors built
 * from a pack list that is loaded on first use; openAssetFile serves the image files; getType
 * names each URI's type. Every write operation throws, so only reads succeed.
 */
package com.mirivia.funnysticker.constant;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Serves the packs of assets/contents.json: to WhatsApp, which reads a pack's metadata and
 * sticker list before it takes the pack, and to the app's own image views, which load the
 * sticker and tray files through the URIs of StickerFileUris.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * Sent to WhatsApp with each add request and each whitelist query, so WhatsApp calls back to
     * this provider under this authority.
     */
    public static final String AUTHORITY = "com.mirivia.funnysticker.stickercontentprovider";

    static final String METADATA = "metadata";
    static final String STICKERS = "stickers";
    /**
     * Path for the image files, followed by the pack identifier and the file name.
     */
    static final String STICKERS_ASSET = "stickers_asset";

    private static final int METADATA_CODE = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;

    /**
     * Built once for the class; a URI matching none of the patterns yields NO_MATCH, which every
     * method below rejects.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, METADATA, METADATA_CODE);
        // Each "*" matches exactly one path segment, so metadata/1 matches here but metadata/1/x
        // does not.
        MATCHER.addURI(AUTHORITY, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", STICKERS_CODE);
        // Matches stickers_asset/1/01.webp, where 1 is the pack identifier and 01.webp is the file
        // name.
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    /**
     * Null until the first query or getType-free read needs it; after that it stays cached for the
     * provider's lifetime.
     */
    private List<StickerPack> stickerPacks;

    @Override
    public boolean onCreate() {
        // Nothing is loaded here; the packs are read lazily on the first query.
        return true;
    }

    private List<StickerPack> getStickerPacks() {
        if (stickerPacks == null) {
            stickerPacks = StickerPackLoader.loadStickerPacks(getContext());
        }
        return stickerPacks;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return packCursor(null);
            case METADATA_CODE_FOR_SINGLE_PACK:
                // An identifier with no matching pack gives an empty cursor, not an error.
                return packCursor(uri.getLastPathSegment());
            case STICKERS_CODE:
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name"});
                for (StickerPack pack : getStickerPacks()) {
                    // The same rule holds for stickers: an unknown identifier returns an empty
                    // cursor with only the column name.
                    if (pack.identifier.equals(uri.getLastPathSegment())) {
                        for (StickerImage sticker : pack.getStickers()) {
                            cursor.addRow(new Object[]{sticker.imageFileName});
                        }
                    }
                }
                return cursor;
            default:
                // A stickers_asset URI also ends up here, because files are served only through
                // openAssetFile.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * One row for each pack, or only for the pack with the given identifier when it is not null.
     */
    private Cursor packCursor(String identifier) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon"});
        for (StickerPack pack : getStickerPacks()) {
            if (identifier == null || pack.identifier.equals(identifier)) {
                // The icon column holds the tray image's file name, which the reader resolves
                // through the asset URI.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile});
            }
        }
        return cursor;
    }

    /**
     * Opens stickers_asset/identifier/file from the app's assets. An asset that the build has
     * compressed has no file descriptor of its own, so each open copies the file into the cache
     * and hands out a descriptor of the copy, whose name is deleted at once.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        // For stickers_asset/1/01.webp the segments are [stickers_asset, 1, 01.webp], so the asset
        // path read is "1/01.webp".
        List<String> segments = uri.getPathSegments();
        try {
            byte[] bytes = StickerPackLoader.readAssetBytes(getContext(), segments.get(1) + "/" + segments.get(2));
            // createTempFile picks a fresh name for each open, so concurrent opens do not
            // overwrite one another.
            File copy = File.createTempFile("sticker", null, getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                out.write(bytes);
            }
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
            // The open descriptor keeps the data readable after the name is removed, and the cache
            // keeps no copies.
            copy.delete();
            // With UNKNOWN_LENGTH the reader reads to the end of the descriptor.
            return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException e) {
            // The method may throw only FileNotFoundException, so a missing asset or a failed copy
            // is reported that way.
            throw new FileNotFoundException("No asset for " + uri);
        }
    }

    /**
     * Image views open the files as "image/*", so the files' types must be told.
     */
    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // "01.png" is typed image/png; any other name, including one ending in ".webp", is
                // typed image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The sticker packs are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The sticker packs are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The sticker packs are read-only");
    }
}
