/*
 * Holds one pack's metadata, sticker list and a mutable added flag, and carries them through a
 * Parcel. The parcel fields are read in the same order they are written; the added flag travels as
 * a single byte. Only setIsWhitelisted changes state, and isAdded reports that state.
 */
package com.mirivia.funnysticker.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack from assets/contents.json. Its files lie in the asset folder named by its
 * identifier. The added state is whatever the last whitelist check set.
 */
public class StickerPack implements Parcelable {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    /**
     * The caller's list is stored as passed in the public constructor; its contents are not
     * copied.
     */
    private final List<StickerImage> stickers;
    /**
     * False until a whitelist check sets it, so a pack that has never been checked shows as not
     * added.
     */
    private boolean isWhitelisted;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, List<StickerImage> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.stickers = stickers;
    }

    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        // createTypedArrayList rebuilds each sticker with StickerImage.CREATOR, matching
        // writeTypedList below.
        stickers = in.createTypedArrayList(StickerImage.CREATOR);
        // The flag travels as one byte: 1 for true, 0 for false.
        isWhitelisted = in.readByte() != 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    public List<StickerImage> getStickers() {
        return stickers;
    }

    /**
     * The sum of the sticker files' sizes in bytes; the tray icon is not counted.
     */
    public long getTotalSize() {
        // A long total keeps large packs from overflowing; stickers of 10 and 20 bytes give 30,
        // and an empty pack gives 0.
        long total = 0;
        for (StickerImage sticker : stickers) {
            total += sticker.size;
        }
        return total;
    }

    public boolean isAdded() {
        return isWhitelisted;
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeTypedList(stickers);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }
}
