/*
 * Holds one sticker's file name and byte size, and carries them through a Parcel so the sticker
 * can travel in intents and bundles.
 */
package com.mirivia.funnysticker.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sticker of a pack: its file name inside the pack's asset folder and that file's size in
 * bytes.
 */
public class StickerImage implements Parcelable {
    public final String imageFileName;
    /**
     * Filled by StickerPackLoader with the length of the asset file.
     */
    public final long size;

    public StickerImage(String imageFileName, long size) {
        this.imageFileName = imageFileName;
        this.size = size;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a change to one must be mirrored
     * in the other.
     */
    private StickerImage(Parcel in) {
        imageFileName = in.readString();
        size = in.readLong();
    }

    public static final Creator<StickerImage> CREATOR = new Creator<StickerImage>() {
        @Override
        public StickerImage createFromParcel(Parcel in) {
            return new StickerImage(in);
        }

        @Override
        public StickerImage[] newArray(int size) {
            return new StickerImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeLong(size);
    }
}
