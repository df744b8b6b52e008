/*
 * Builds the pack list from assets/contents.json: it parses each pack entry, then reads every
 * listed sticker file to learn its size. All asset reads go through readAssetBytes, which the
 * provider also uses to serve files, so the pack data and the served bytes come from the same
 * asset paths.
 */
package com.mirivia.funnysticker.constant;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the packs that assets/contents.json lists. Each sticker's size is the length of its asset
 * file. The pack list and the content provider both load their packs here.
 */
public final class StickerPackLoader {

    private StickerPackLoader() {
    }

    /**
     * The packs ship inside the app, so a missing file or bad JSON is a build fault and is thrown
     * as an IllegalStateException.
     */
    public static List<StickerPack> loadStickerPacks(Context context) {
        try {
            // The expected shape is an object whose "sticker_packs" array holds packs with
            // identifier, name, publisher, tray_image_file and a "stickers" array of objects with
            // "image_file".
            JSONArray packs = new JSONObject(readAsset(context, "contents.json")).getJSONArray("sticker_packs");
            List<StickerPack> stickerPacks = new ArrayList<>();
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                String identifier = pack.getString("identifier");
                JSONArray files = pack.getJSONArray("stickers");
                List<StickerImage> stickers = new ArrayList<>();
                for (int j = 0; j < files.length(); j++) {
                    String file = files.getJSONObject(j).getString("image_file");
                    // Each sticker file is read in full just to measure it, so a sticker listed in
                    // the JSON but missing from its folder fails the whole load.
                    stickers.add(new StickerImage(file, assetSize(context, identifier + "/" + file)));
                }
                stickerPacks.add(new StickerPack(identifier, pack.getString("name"), pack.getString("publisher"),
                        pack.getString("tray_image_file"), stickers));
            }
            return stickerPacks;
        } catch (IOException | JSONException e) {
            // Checked IOException and JSONException are rewrapped, so callers need no checked
            // handling.
            throw new IllegalStateException("Cannot read the sticker packs in assets/contents.json", e);
        }
    }

    private static String readAsset(Context context, String path) throws IOException {
        // contents.json is decoded as UTF-8.
        return new String(readAssetBytes(context, path), "UTF-8");
    }

    private static long assetSize(Context context, String path) throws IOException {
        return readAssetBytes(context, path).length;
    }

    /**
     * Package-private so that StickerContentProvider can serve the same bytes.
     */
    static byte[] readAssetBytes(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
