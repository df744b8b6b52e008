/*
 * Looks up once the views of a pack row that the list adapter binds and the list screen measures.
 */
package com.mirivia.funnysticker.constant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.R;

/**
 * One row of the pack list. The whole row is the container that opens the pack.
 */
public class StickerPackViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView titleView;
    public final TextView publisherView;
    public final TextView sizeView;
    /**
     * StickerPackActivity measures this strip's width to decide how many previews fit.
     */
    public final LinearLayout previewRow;
    /**
     * The tests read its drawable to tell img_add from img_added.
     */
    public final ImageView addButton;

    public StickerPackViewHolder(View itemView) {
        super(itemView);
        container = itemView;
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
        sizeView = itemView.findViewById(R.id.sticker_pack_size);
        previewRow = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
        addButton = itemView.findViewById(R.id.add_button_on_list);
    }
}
