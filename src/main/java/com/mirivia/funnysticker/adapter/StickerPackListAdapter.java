/*
 * Binds one row per StickerPack, showing its name, formatted total size, publisher, a strip of
 * preview images and an add button. Tapping a row shows a progress dialog and passes the
 * StickerPackDetailsActivity intent through an interstitial ad, so navigation waits for the ad's
 * outcome. The preview count and width come from updateSizes. Add taps are reported to the
 * StickerPackAddListener given to the constructor, and setStickerPacks swaps the list.
 */
package com.mirivia.funnysticker.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mirivia.funnysticker.R;
import com.mirivia.funnysticker.activity.StickerPackActivity;
import com.mirivia.funnysticker.activity.StickerPackDetailsActivity;
import com.mirivia.funnysticker.constant.StickerFileUris;
import com.mirivia.funnysticker.constant.StickerPack;
import com.mirivia.funnysticker.constant.StickerPackViewHolder;

import java.util.List;

/**
 * Adapter for a list of available sticker packs.
 */

public class StickerPackListAdapter extends RecyclerView.Adapter {

    /**
     * The tag is the simple name of Activity, so this adapter logs under "Activity".
     */
    private final String tag = Activity.class.getSimpleName();
    private final StickerPackAddListener listener;
    /**
     * itemWidth is the width given to updateSizes, which bindView turns into preview margins;
     * previewCount stays 0, meaning no previews, until updateSizes first sets it.
     */
    private int itemWidth;
    private int previewCount;
    private List<StickerPack> stickerPacks;
    /**
     * Holds the latest ad so that the next tap can destroy it before creating another.
     */
    private InterstitialAd interstitialAd;
    Activity activity;


    public StickerPackListAdapter(List<StickerPack> stickerPacks, StickerPackAddListener listener, StickerPackActivity activity) {
        this.stickerPacks = stickerPacks;
        this.listener = listener;
        this.activity = activity;
        // One dialog is built here and shared by every row's click handler and by the ad
        // callbacks.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ad is loading....");
    }

    private void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists only from API 16, so older devices fall back to the deprecated
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        }
    }

    private void bindAddButton(ImageView imageView, final StickerPack pack) {
        // An added pack shows a static image with no click handling and no ripple, which fully
        // resets a recycled row that was clickable before.
        if (pack.isAdded()) {
            imageView.setImageResource(R.drawable.img_added);
            imageView.setClickable(false);
            imageView.setOnClickListener(null);
            setBackgroundCompat(imageView, null);
        } else {
            imageView.setImageResource(R.drawable.img_add);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAddClicked(pack);
                }
            });
            // The theme's selectableItemBackground is resolved to a resource id so the button gets
            // the platform's touch feedback.
            TypedValue typedValue = new TypedValue();
            imageView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            imageView.setBackgroundResource(typedValue.resourceId);
        }
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * previewsPerRow is the number of previews per row. Rows rebind only when that count changes. A new
     * width alone takes effect at the next bind.
     */
    public void updateSizes(int previewsPerRow, int actualWidth) {
        itemWidth = actualWidth;
        if (previewCount != previewsPerRow) {
            previewCount = previewsPerRow;
            notifyDataSetChanged();
        }
    }

    /**
     * Declared here but created in the constructor, so it is set once the adapter exists.
     */
    ProgressDialog progressDialog;

    /**
     * Builds and loads a new interstitial on every tap, destroying the one before. The intent
     * starts only after the ad is dismissed, or right away if loading fails.
     */
    public void showInterstitialAd(final Intent intent) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // Create the interstitial ad with the placement ID from resources.
        interstitialAd =
                new InterstitialAd(activity, activity.getResources().getString(R.string.interstitialAd_placement_id));

        // Create ad event listener for processing ad events from the SDK.
        InterstitialAdListener adEventListener =
                new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(tag, "Interstitial ad dismissed.");
                        // When an ad has loaded, navigation happens only here, after the user
                        // closes it.
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e(tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                        // A failed load still opens the pack details, and then closes the dialog
                        // that the tap showed.
                        activity.startActivity(intent);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d(tag, "Interstitial ad is loaded and ready to be displayed!");
                        // The dialog is closed before show so that it does not stay over the ad.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d(tag, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(tag, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        Log.e(tag, "Interstitial ad displayed.");
                    }
                };

        // Set the ad listener.
        interstitialAd.setAdListener(adEventListener);


        // Request the ad.
        interstitialAd.loadAd();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((StickerPackViewHolder) holder, position);
    }

    public void bindView(StickerPackViewHolder holder, int position) {
        final StickerPack pack = stickerPacks.get(position);
        Context context = holder.titleView.getContext();
        holder.titleView.setText(pack.name);
        // formatShortFileSize turns the byte total into short text such as "1.2 MB", formatted for
        // the context's locale.
        holder.sizeView.setText(Formatter.formatShortFileSize(context, pack.getTotalSize()));
        holder.publisherView.setText(pack.publisher);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog appears before the ad request so the wait is visible; only the ad
                // callbacks dismiss it.
                progressDialog.show();
                Intent intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
                intent.putExtra("show_up_button", true);
                // The pack travels as an intent extra, so StickerPack must be Parcelable or
                // Serializable.
                intent.putExtra("sticker_pack", pack);

                showInterstitialAd(intent);
            }
        });

        // Old previews are removed first because a recycled row may still hold another pack's
        // images.
        holder.previewRow.removeAllViews();
        // With previewCount 3, a pack of 5 shows 3 previews and a pack of 2 shows 2.
        int max = Math.min(previewCount, pack.getStickers().size());
        for (int i = 0; i < max; i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.sticker_pack_list_item_image, holder.previewRow, false);
            Glide.with(context)
                    .load(StickerFileUris.getStickerUri(pack.identifier, pack.getStickers().get(i).imageFileName))
                    .into(imageView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // With itemWidth 100 and side margins of 4, availableWidthForMargin is 92 and the
            // right margin grows from 4 to 96.
            int availableWidthForMargin = itemWidth - layoutParams.leftMargin - layoutParams.rightMargin;
            // The last preview keeps its layout margins, and nothing changes when the margins
            // already use up itemWidth.
            if (i != max - 1 && availableWidthForMargin > 0) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin + availableWidthForMargin, layoutParams.bottomMargin);

                imageView.setLayoutParams(layoutParams);
            }
            holder.previewRow.addView(imageView);
        }
        bindAddButton(holder.addButton, pack);
    }

    public void setStickerPacks(List<StickerPack> stickerPacks) {
        // Only the reference is replaced and no notify call is made, so the caller must refresh
        // the adapter for the rows to change.
        this.stickerPacks = stickerPacks;
    }

    public StickerPackViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.sticker_packs_list_item, parent, false);

        return new StickerPackViewHolder(itemView);
    }

    /**
     * The owner implements this to add a pack; only packs that are not yet added get a click
     * handler.
     */
    public interface StickerPackAddListener {
        void onAddClicked(StickerPack stickerPack);
    }

}
