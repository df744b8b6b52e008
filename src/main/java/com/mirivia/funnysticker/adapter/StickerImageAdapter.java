/*
 * Shows the stickers of one StickerPack as fixed-size square cells, loading each image from the
 * content URI built from the pack identifier and the sticker's file name. Tapping a cell opens
 * AnimationViewActivity at that sticker. The sticker list travels through the static
 * AnimationViewActivity.stickerItems field rather than the intent, so that field is set before
 * startActivity.
 */
package com.mirivia.funnysticker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.R;
import com.mirivia.funnysticker.activity.AnimationViewActivity;
import com.mirivia.funnysticker.activity.StickerPackDetailsActivity;
import com.mirivia.funnysticker.constant.StickerFileUris;
import com.mirivia.funnysticker.constant.StickerImageViewHolder;
import com.mirivia.funnysticker.constant.StickerPack;

public class StickerImageAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private final int placeholderRes;
    Activity activity;
    private final int imageSize;
    private StickerPack stickerPack;
    private int padding;
    /**
     * A positive limit caps the item count; 0, which the constructor sets, means no cap.
     */
    private int limit;

    public StickerImageAdapter(LayoutInflater inflater, int placeholderRes, int imageSize, int padding, StickerPack stickerPack, StickerPackDetailsActivity activity) {
        this.imageSize = imageSize;
        this.padding = padding;

        this.limit = 0;
        this.inflater = inflater;
        this.placeholderRes = placeholderRes;
        this.stickerPack = stickerPack;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        int numOfStickers = this.stickerPack.getStickers().size();
        if (this.limit > 0) {
            // For example, 30 stickers with a limit of 12 show 12 cells.
            return Math.min(numOfStickers, this.limit);
        }
        return numOfStickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((StickerImageViewHolder) holder, position);
    }

    public void bindView(StickerImageViewHolder holder, final int position) {
        // The placeholder is set first so a recycled holder is reset before the new URI is
        // applied.
        holder.imageView.setImageResource(placeholderRes);
        // uriString is captured by the click listener and sent as the view_image extra.
        String uriString = String.valueOf(StickerFileUris.getStickerUri(this.stickerPack.identifier, this.stickerPack.getStickers().get(position).imageFileName));
        Log.e("uri", (StickerFileUris.getStickerUri(this.stickerPack.identifier, this.stickerPack.getStickers().get(position).imageFileName)).toString());
        Log.e("uriiii", uriString);
        holder.imageView.setImageURI(StickerFileUris.getStickerUri(this.stickerPack.identifier, this.stickerPack.getStickers().get(position).imageFileName));

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, AnimationViewActivity.class);
                i.putExtra("view_image", uriString);
                i.putExtra("identifier", stickerPack.identifier);
                i.putExtra("list_size", stickerPack.getStickers().size());
                i.putExtra("position", position);
                // The whole pack's sticker list is shared through this static field, replacing
                // whatever an earlier tap stored there.
                AnimationViewActivity.stickerItems = stickerPack.getStickers();
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        });

    }

    public StickerImageViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View layout = this.inflater.inflate(R.layout.sticker_image, parent, false);

        StickerImageViewHolder holder = new StickerImageViewHolder(layout);
        // Each ImageView is forced to an imageSize by imageSize square with equal padding on every
        // side, so the cell size comes from the constructor arguments rather than from the layout
        // file.
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = this.imageSize;
        layoutParams.height = this.imageSize;
        holder.imageView.setLayoutParams(layoutParams);
        holder.imageView.setPadding(this.padding, this.padding, this.padding, this.padding);
        return holder;
    }
}
