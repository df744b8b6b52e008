/*
 * Builds the content URIs under which the provider serves a pack's files.
 */
package com.mirivia.funnysticker.constant;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * The URIs under which StickerContentProvider serves a pack's asset files.
 */
public final class StickerFileUris {

    private StickerFileUris() {
    }

    public static Uri getStickerUri(String identifier, String fileName) {
        // Both methods return the same stickers_asset URI.
        return getStickerAssetUri(identifier, fileName);
    }

    public static Uri getStickerAssetUri(String identifier, String fileName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(StickerContentProvider.AUTHORITY)
                .appendPath(StickerContentProvider.STICKERS_ASSET)
                .appendPath(identifier)
                .appendPath(fileName)
                .build();
    }
}
