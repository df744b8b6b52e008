/*
 * Shows one pack's stickers in two linked views, using the static stickerItems list that another
 * screen fills before starting this one. The intent supplies the pack identifier, the starting
 * page and the total shown in the counter. The pager opens at the tapped sticker, and its page
 * listener keeps the "n/total" text in step as the user swipes. The same list is reduced to file
 * names for a four-column grid.
 */
package com.mirivia.funnysticker.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mirivia.funnysticker.R;
import com.mirivia.funnysticker.adapter.AssetStickerAdapter;
import com.mirivia.funnysticker.adapter.StickerPagerAdapter;
import com.mirivia.funnysticker.constant.StickerImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A zoomable pager over one pack's stickers, opened at the tapped one with an "n/total" counter,
 * and the pack's stickers in a grid whose tap opens the share viewer.
 */
public class AnimationViewActivity extends BackHandlingActivity {

    /**
     * Set by StickerImageAdapter before it starts this screen.
     */
    public static List<StickerImage> stickerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation_view);
        // The identifier goes to both adapters, which need it to locate the pack's files.
        String identifier = getIntent().getStringExtra("identifier");
        // The total comes from the intent rather than from stickerItems.size(), so it is only
        // right if the caller passes the list's size.
        int totalCount = getIntent().getIntExtra("list_size", 0);

        TextView countText = findViewById(R.id.txt_count);
        ViewPager viewPager = findViewById(R.id.idViewpager);
        viewPager.setAdapter(new StickerPagerAdapter(this, stickerItems, identifier));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 2 of a ten-sticker pack shows "3/10".
                countText.setText((position + 1) + "/" + totalCount);
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // The listener may not fire for the starting page, for example when it is page 0 and
        // already current, so the counter is also set directly here.
        countText.setText((viewPager.getCurrentItem() + 1) + "/" + totalCount);

        ArrayList<String> fileNames = new ArrayList<>();
        // stickerItems must be set before this screen starts, or this loop throws a
        // NullPointerException.
        for (StickerImage sticker : stickerItems) {
            fileNames.add(sticker.imageFileName);
        }
        RecyclerView stickerGrid = findViewById(R.id.sticker_list);
        // Four stickers per grid row.
        stickerGrid.setLayoutManager(new GridLayoutManager(this, 4));
        stickerGrid.setAdapter(new AssetStickerAdapter(this, fileNames, identifier));
    }
}
