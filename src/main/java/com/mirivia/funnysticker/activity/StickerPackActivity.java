/*
 * Lists every pack loaded from the assets, one row each, and sends a pack to WhatsApp when its add
 * button is tapped. The number of preview images per row is worked out from the measured width of
 * the first visible row, on every layout pass. Each resume asks WhatsApp again which packs it
 * holds, marks each pack, and rebinds every row so the add button shows the current state.
 */
package com.mirivia.funnysticker.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.R;
import com.mirivia.funnysticker.adapter.StickerPackListAdapter;
import com.mirivia.funnysticker.constant.AppInstallChecker;
import com.mirivia.funnysticker.constant.StickerPack;
import com.mirivia.funnysticker.constant.StickerPackLoader;
import com.mirivia.funnysticker.constant.StickerPackViewHolder;

import java.util.List;

/**
 * The launcher: every pack of assets/contents.json, with as many previews as fit a row and an add
 * button, or an "added" mark for the packs that WhatsApp has.
 */
public class StickerPackActivity extends BaseActivity implements StickerPackListAdapter.StickerPackAddListener {

    private RecyclerView packList;
    private LinearLayoutManager layoutManager;
    private StickerPackListAdapter adapter;
    /**
     * Loaded once in onCreate; onResume changes the added flag on these same objects.
     */
    private List<StickerPack> stickerPacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        // Throws IllegalStateException if the bundled packs cannot be read.
        stickerPacks = StickerPackLoader.loadStickerPacks(this);
        adapter = new StickerPackListAdapter(stickerPacks, this, this);
        layoutManager = new LinearLayoutManager(this);
        packList = findViewById(R.id.sticker_pack_list);
        packList.setLayoutManager(layoutManager);
        packList.setAdapter(adapter);
        // Row widths are known only after layout, so the count is recalculated on each global
        // layout pass instead of once in onCreate.
        packList.getViewTreeObserver().addOnGlobalLayoutListener(this::recalculatePreviewCount);
    }

    /**
     * Fits as many previews as the first row's preview strip holds, at least one, and spreads the
     * space left over between them.
     */
    private void recalculatePreviewCount() {
        // Before any row is laid out there is no holder, and the method simply waits for a later
        // layout pass.
        StickerPackViewHolder holder = (StickerPackViewHolder) packList.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition());
        if (holder == null) {
            return;
        }
        int rowWidth = holder.previewRow.getMeasuredWidth();
        int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // With a 1000 px row and 220 px previews this gives 4; a 150 px row gives 0, which is
        // raised to 1.
        int previewCount = Math.max(rowWidth / previewSize, 1);
        // Four 220 px previews in 1000 px leave 120 px over three gaps, so each gap is 40 px; a
        // single preview gets no gap, which also avoids dividing by zero.
        int gap = previewCount > 1 ? (rowWidth - previewCount * previewSize) / (previewCount - 1) : 0;
        adapter.updateSizes(previewCount, gap);
    }

    /**
     * A pack may have been added while this screen was away, so every resume asks WhatsApp again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        for (StickerPack pack : stickerPacks) {
            // One whitelist query per pack, run on the main thread.
            pack.setIsWhitelisted(AppInstallChecker.isWhitelisted(this, pack.identifier));
        }
        adapter.setStickerPacks(stickerPacks);
        // Rebinds every row, so each add button shows the state set by the loop above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddClicked(StickerPack stickerPack) {
        addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
    }
}
