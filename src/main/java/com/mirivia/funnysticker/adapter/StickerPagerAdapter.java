/*
 * Supplies ViewPager pages for a list of StickerImage entries, each read from the assets under one
 * folder by its imageFileName. Each page is inflated and its asset decoded to a Drawable, with the
 * stream closed right after. Glide then draws the Drawable into a zoomable PhotoView, and the page
 * view also serves as the pager's key object.
 */
package com.mirivia.funnysticker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirivia.funnysticker.R;
import com.mirivia.funnysticker.constant.StickerImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class StickerPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    List<StickerImage> stickers;
    String folderPath;

    public StickerPagerAdapter(Context c, List<StickerImage> stickerItems, String path) {
        context = c;
        stickers = stickerItems;
        folderPath = path;
        // Fetched once and reused for every page that is inflated.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the inflated view itself as the key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = inflater.inflate(R.layout.pager_item, container, false);
        PhotoView photoView = viewLayout.findViewById(R.id.img_view);
        // Only the StickerImage's file name is used; the folder comes from the constructor, giving
        // for example "pack/01.webp".
        final String path = folderPath+"/"+stickers.get(position).imageFileName;
        Log.e("LLL_FILEPATH: ", path);
        InputStream in;
        try {
            in=context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
            in = null;
        }
        // If opening failed, in is null and is passed on unchanged; otherwise the stream is fully
        // decoded here, before the close below.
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
                .into(photoView);

        container.addView(viewLayout);
        return viewLayout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of pager_item to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
}
