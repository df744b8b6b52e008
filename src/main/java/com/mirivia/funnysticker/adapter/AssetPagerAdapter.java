/*
 * Supplies ViewPager pages that each show one image from the app's assets, found by joining a
 * folder path and a file name. For each page the asset is opened, decoded to a Drawable and
 * closed, then handed to Glide to draw into a zoomable PhotoView. The inflated page view also
 * serves as the pager's key object.
 */
package com.mirivia.funnysticker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirivia.funnysticker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class AssetPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    List<String> fileNames;
    String folderPath;

    /**
     * The inflater is fetched once here and reused for every page.
     */
    public AssetPagerAdapter(Context c, List<String> fileNames, String path) {
        context = c;
        this.fileNames = fileNames;
        folderPath = path;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fileNames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = inflater.inflate(R.layout.pager_item, container, false);
        PhotoView photoView = viewLayout.findViewById(R.id.img_view);
        // With folderPath "stickers" and the name "a.webp", this opens "stickers/a.webp" inside
        // the assets.
        final String path = folderPath+"/"+fileNames.get(position);
        InputStream in;
        try {
            in=context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
            in = null;
        }
        // Decoding finishes here, before the stream is closed below; if opening failed, in is
        // still null and is passed to createFromStream as it is.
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
