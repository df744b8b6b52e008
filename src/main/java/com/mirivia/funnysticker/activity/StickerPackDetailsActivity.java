/*
 * Shows one sticker pack as a grid and lets the user add it, or shows that it is already added.
 * onCreate reads the pack from the intent, fills the header, wires the list and button, and starts
 * two ad loads. A global-layout listener sizes the grid columns from the list's width, and a
 * scroll listener toggles the header shadow. Every onResume starts a background check whose result
 * picks between the add button and the already-added text, and onPause cancels it. onDestroy
 * releases both ad objects.
 */
package com.mirivia.funnysticker.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.mirivia.funnysticker.R;
import com.mirivia.funnysticker.adapter.StickerImageAdapter;
import com.mirivia.funnysticker.constant.AppInstallChecker;
import com.mirivia.funnysticker.constant.StickerFileUris;
import com.mirivia.funnysticker.constant.StickerPack;

import java.lang.ref.WeakReference;

public class StickerPackDetailsActivity extends BaseActivity {

    ImageView backButton;
    AdView bannerAd;
    NativeBannerAd nativeBannerAd;
    private RecyclerView stickerList;
    private GridLayoutManager layoutManager;
    /**
     * Starts at 0 while the layout manager starts with one span, so the first layout pass with a
     * nonzero result is always applied.
     */
    private int columnCount;
    private Button addToWhatsAppButton;
    private View alreadyAddedText;
    private StickerPack stickerPack;
    /**
     * Replaced on each onResume and cancelled in onPause, so at most one check updates this screen
     * after it comes back.
     */
    private WhitelistCheckTask loadTask;
    private View headerShadow;
    private StickerImageAdapter adapter;
    private RelativeLayout nativeBannerContainer;

    /**
     * Runs on every layout pass; the column count is the list width divided by the image size,
     * rounded down, so a 1080 px wide list with 270 px images gives 4 columns.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            setColumnCount(stickerList.getWidth() / stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        }
    };

    /**
     * Both callbacks recheck the offset, so the shadow tracks drags, flings and the list settling
     * after a fling.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateShadowVisibility(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateShadowVisibility(recyclerView);
        }

        // The shadow is only shown while the list is scrolled away from the top.
        private void updateShadowVisibility(RecyclerView recyclerView) {
            boolean hasContentUnderToolbar = recyclerView.computeVerticalScrollOffset() > 0;
            if (headerShadow != null) {
                headerShadow.setVisibility(hasContentUnderToolbar ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    /**
     * Keeps exactly one of the add button and the already-added text visible; the other is GONE so
     * it takes no space.
     */
    private void showAlreadyAdded(Boolean isAdded) {
        if (isAdded) {
            addToWhatsAppButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            addToWhatsAppButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
        }
    }

    /**
     * Skips equal counts so the layout pass that runs on every frame change does not rebind the
     * adapter each time; a real change sets the span count and then rebinds all items.
     */
    private void setColumnCount(int columnCount) {
        if (this.columnCount != columnCount) {
            this.layoutManager.setSpanCount(columnCount);
            this.columnCount = columnCount;
            if (adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests a native banner and renders it into the ad layout only after it loads; errors,
     * clicks and impressions are ignored.
     */
    private void loadNativeBannerAd() {

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.native_banner_placement_id));
        final NativeAdLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);

        NativeAdListener nativeListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Drops callbacks for any ad object other than the one this request created.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Uses nativeBannerContainer, which onCreate assigns only after starting this
                // load.
                nativeBannerContainer.setVisibility(View.VISIBLE);
                NativeAdViewAttributes attributes = new NativeAdViewAttributes().setBackgroundColor(Color.GRAY).setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY).setButtonColor(Color.WHITE).setButtonTextColor(Color.BLACK);

                View adView = NativeBannerAdView.render(getApplicationContext(), nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeBannerAd.setAdListener(nativeListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Creates a 50 dp banner, attaches it to its container before loading, and shows the container
     * only on success; a failure shows the SDK's error message in a toast.
     */
    private void loadBannerAd() {

        bannerAd = new AdView(this, getResources().getString(R.string.banner_placement_id), AdSize.BANNER_HEIGHT_50);

        RelativeLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(bannerAd);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(
                        getApplicationContext(),
                        "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        bannerAd.setAdListener(adListener);

        // Request an ad
        bannerAd.loadAd();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details);
        // The up-button extra defaults to false and also picks the action bar title below.
        boolean shouldShowUpButton = getIntent().getBooleanExtra("show_up_button", false);

        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        TextView packNameTextView = findViewById(R.id.pack_name);
        TextView packPublisherTextView = findViewById(R.id.author);
        ImageView packTrayIndicator = findViewById(R.id.tray_image);
        TextView packSizeTextView = findViewById(R.id.pack_size);

        // Both ad loads start before the remaining views are looked up, so their callbacks depend
        // on fields that are assigned further down.
        loadNativeBannerAd();
        loadBannerAd();

        backButton = findViewById(R.id.img_back);
        nativeBannerContainer = findViewById(R.id.native_banner);
        headerShadow = findViewById(R.id.header_shadow);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Log.e("LLL_STICKERS: ", "" + stickerPack);

        addToWhatsAppButton = findViewById(R.id.btn_add_to_whatsaap);
        alreadyAddedText = findViewById(R.id.already_added_text);

        layoutManager = new GridLayoutManager(this, 1);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(layoutManager);
        // The grid starts with one column until the first layout pass lets layoutListener compute
        // the real count.
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        stickerList.addOnScrollListener(scrollListener);
        // The adapter gets the same image size that layoutListener divides by, so the columns and
        // the cell size stay consistent.
        if (adapter == null) {
            adapter = new StickerImageAdapter(
                    getLayoutInflater(),
                    R.drawable.sticker_error,
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                    stickerPack,
                    this
            );
            stickerList.setAdapter(adapter);
        }
        packNameTextView.setText(stickerPack.name);
        packPublisherTextView.setText(stickerPack.publisher);
        packTrayIndicator.setImageURI(StickerFileUris.getStickerAssetUri(this.stickerPack.identifier, this.stickerPack.trayImageFile));
        // The pack's total size in bytes is turned into a short readable unit by the platform
        // formatter.
        packSizeTextView.setText(Formatter.formatShortFileSize(this, stickerPack.getTotalSize()));

        Log.e("LLL_STICKERSTOTALSIZE: ", "" + Formatter.formatShortFileSize(this, stickerPack.getTotalSize()));

        addToWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the pack's identifier and name to addStickerPackToWhatsApp, which the base
                // class provides.
                StickerPackDetailsActivity.this.addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
            }
        });
        // The action bar can be null when the theme has none, so the up button and the title are
        // only set when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(shouldShowUpButton);
            getSupportActionBar().setTitle(shouldShowUpButton ? R.string.title_activity_sticker_pack_details_multiple_pack : R.string.title_activity_sticker_pack_details_single_pack);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled AsyncTask does not run onPostExecute, so a check that finishes after the
        // pause does not touch the views.
        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An AsyncTask runs only once, so each resume builds a new one; the status is rechecked
        // each time the user returns.
        loadTask = new WhitelistCheckTask(this);
        loadTask.execute(new StickerPack[]{stickerPack});
    }

    /**
     * Releases both ads with the screen.
     */
    @Override
    protected void onDestroy() {
        nativeBannerAd.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Uses raw AsyncTask types, so the pack array and the Boolean result are cast in
     * doInBackground and onPostExecute.
     */
    static class WhitelistCheckTask extends AsyncTask {
        /**
         * A weak reference, so a running check does not keep a finished activity in memory.
         */
        private final WeakReference<StickerPackDetailsActivity> stickerPackDetailsActivityWeakReference;

        WhitelistCheckTask(StickerPackDetailsActivity stickerPackDetailsActivity) {
            this.stickerPackDetailsActivityWeakReference = new WeakReference<>(stickerPackDetailsActivity);
        }

        /**
         * Checks only the first pack passed in and returns false once the activity has been
         * collected.
         */
        protected final Boolean isWhitelisted(StickerPack... stickerPacks) {
            StickerPack stickerPack = stickerPacks[0];
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReference.get();
            if (stickerPackDetailsActivity == null) {
                return false;
            }
            return AppInstallChecker.isWhitelisted(stickerPackDetailsActivity, stickerPack.identifier);
        }

        /**
         * Runs on the main thread after doInBackground and does nothing if the activity is gone.
         */
        protected void applyResult(Boolean isWhitelisted) {
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReference.get();
            if (stickerPackDetailsActivity != null) {
                stickerPackDetailsActivity.showAlreadyAdded(isWhitelisted);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return isWhitelisted((StickerPack[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((Boolean) result);
        }
    }
}
