/*
 * Keeps one grid cell's sticker preview image, looked up once when the cell is created.
 */
package com.mirivia.funnysticker.constant;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.R;

/**
 * One cell of the pack details' sticker grid.
 */
public class StickerImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public StickerImageViewHolder(View itemView) {
        super(itemView);
        // The cell layout needs a view with id sticker_preview, or imageView stays null.
        imageView = itemView.findViewById(R.id.sticker_preview);
    }
}
