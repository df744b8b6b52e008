/*
 * Fills a RecyclerView with images read from one asset folder, one cell per file name. Each bind
 * opens and decodes the asset and hands the Drawable to Glide. It also wires a tap that opens
 * StickerViewActivity with the path, position, folder and full name list, so the viewer can page
 * through the same files.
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

/**
 * Holders are built by inflateHolder and bound by bindView; the RecyclerView overrides only cast
 * and delegate to them.
 */
public class AssetStickerAdapter extends RecyclerView.Adapter {
    List<String> fileNames;
    String folderPath;
    public Context context;

    public AssetStickerAdapter(Context c, ArrayList<String> files, String path) {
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
        bindView((AssetStickerViewHolder) holder, position);

    }

    public void bindView(AssetStickerViewHolder holder, final int position) {
        // The path is final so the click listener can capture it; at position 2 it is folderPath,
        // then "/", then the third name.
        final String path = folderPath + "/" + fileNames.get(position);
        InputStream in;
        try {
            in = context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
            in = null;
        }
        // The asset is fully decoded here so the stream can be closed right after; a failed open
        // leaves in null.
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
                // list_size and position let the viewer start at the tapped file, for example
                // position 4 of 20.
                i.putExtra("list_size", fileNames.size());
                i.putExtra("position", position);
                i.putExtra("identifier", folderPath);
                // The cast holds for the ArrayList that the constructor stores in fileNames.
                i.putStringArrayListExtra("list", (ArrayList<String>) fileNames);
                // NEW_TASK is set because context need not be an Activity, and starting an
                // activity from any other kind of context requires this flag.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }

    public AssetStickerViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every cell uses raw_animation, which must contain an ImageView with the id img_sticker.
        View animationView = inflater.inflate(R.layout.raw_animation, parent, false);

        return new AssetStickerViewHolder(animationView);
    }

    public class AssetStickerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public AssetStickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_sticker);

        }
    }
}
