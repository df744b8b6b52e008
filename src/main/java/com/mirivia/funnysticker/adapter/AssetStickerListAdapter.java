/*
 * Shows every file of one asset folder as a RecyclerView cell, decoding each asset to a Drawable
 * that Glide draws. A tap starts StickerViewActivity with the tapped path, its index, the folder
 * and the whole name list, so the viewer can move between neighbouring files. Creation goes
 * through inflateHolder and binding through bindView.
 */
package com.mirivia.funnysticker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirivia.funnysticker.R;
import com.mirivia.funnysticker.activity.StickerViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetStickerListAdapter extends RecyclerView.Adapter {
    List<String> fileNames;
    String folderPath;
    public Context context;

    /**
     * The files list is kept by reference, so later changes to it show up in getItemCount and in
     * the extras sent on a tap.
     */
    public AssetStickerListAdapter(Context c, ArrayList<String> files, String path) {
        context = c;
        fileNames = files;
        folderPath = path;
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AssetStickerListViewHolder) holder, position);

    }

    public void bindView(AssetStickerListViewHolder holder, final int position) {
        // Final so the click listener can use it; for index 0 in folder "pack" it is "pack/"
        // followed by the first name.
        final String path = folderPath + "/" + fileNames.get(position);
        InputStream in;
        try {
            in = context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
            in = null;
        }
        // The stream is decoded completely before it is closed below; when the open failed, in
        // stays null.
        Drawable d = Drawable.createFromStream(in, null);
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RequestOptions options = new RequestOptions();
        Glide.with(context)
                .load(d)
                .apply(options)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, StickerViewActivity.class);
                i.putExtra("view_image", path);
                // The size and index are read when the tap happens, not when the cell is bound.
                i.putExtra("list_size", fileNames.size());
                i.putExtra("position", position);
                i.putExtra("identifier", folderPath);
                // The cast matches the ArrayList type taken by the constructor.
                i.putStringArrayListExtra("list", (ArrayList<String>) fileNames);
                // Needed because context may not be an Activity, and a start from such a context
                // requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }

    public AssetStickerListViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout must hold an ImageView with the id img_sticker, which the holder looks up.
        View animationView = inflater.inflate(R.layout.raw_animation, parent, false);

        return new AssetStickerListViewHolder(animationView);
    }

    public class AssetStickerListViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public AssetStickerListViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_sticker);
        }
    }
}
