/*
 * Shows the stickers of one asset folder in a swipeable pager and shares the visible sticker.
 * setupViewPager reads the folder name, file list, count and start page from the intent and binds
 * the views that the ad and share code use, so onCreate calls it first. Each share button copies
 * the current sticker asset into a single temp file on external storage, wraps it in a
 * FileProvider URI and sends it through a chooser. Two ads load alongside, and onDestroy releases
 * them.
 */
package com.mirivia.funnysticker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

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
import com.mirivia.funnysticker.adapter.AssetPagerAdapter;
import com.mirivia.funnysticker.constant.AppInstallChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class StickerViewActivity extends AppCompatActivity {

    /**
     * Package names tried in this order when sharing; if neither app is installed the send intent
     * has no target package.
     */
    static String whatsAppPackage = "com.whatsapp";
    static String businessPackage = "com.whatsapp.w4b";

    /**
     * Static, so each new instance overwrites the values from its own intent and every instance
     * reads the latest ones.
     */
    public static String viewImage, packIdentifier;
    public static int totalCount;
    public static int startPosition;

    ViewPager viewPager;
    ImageView whatsAppButton, facebookButton;
    TextView countText;

    AdView bannerAd;
    NativeBannerAd nativeBannerAd;

    /**
     * Set by writeTempFile and read by the share handlers' error path to delete a partly written
     * copy.
     */
    private File tempFile;
    private RelativeLayout nativeBannerContainer;

    /**
     * Replaced by the intent's list in setupViewPager; the pager adapter and both share handlers
     * index this same list.
     */
    ArrayList<String> sticker_files = new ArrayList<>();

    /**
     * Copies the stream to "temp" plus the extension inside an app-named folder on external
     * storage, replacing any earlier file. Each extension therefore has a single shared copy.
     * Returns null on any exception. Both streams are closed either way.
     */
    private File writeTempFile(String extension, InputStream inputStream) {
        OutputStream output = null;
        try {
            // The folder is the external storage root plus the app's name, created with any
            // missing parents.
            File directory = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name));
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The extension is kept so the shared file's type follows the sticker, e.g. ".webp"
            // gives "temp.webp".
            tempFile = new File(directory, "temp" + extension);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            output = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((length = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.close();
            inputStream.close();
            return tempFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a native banner, renders it with gray and white colors into the ad layout once
     * loaded, and ignores errors and clicks.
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
                // nativeBannerContainer is bound in setupViewPager, which onCreate runs before
                // this load starts.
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
     * Creates a 50 dp banner, attaches it before loading, reveals its container on success and
     * shows a toast with the error message on failure.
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

    /**
     * Both handlers follow the same steps, copy, wrap the URI, build ACTION_SEND and open a
     * chooser, and differ only in the target package.
     */
    private void setupShareButtons() {
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pager's current index selects the file because the pager adapter is built
                // from this same list in the same order.
                String selectedSticker = sticker_files.get(viewPager.getCurrentItem());

                try {
                    InputStream selectedStickerStream = getAssets().open(packIdentifier + "/" + selectedSticker);
                    // The extension is everything from the last dot, so "sticker_3.webp" yields
                    // ".webp".
                    File selectedStickerFile = writeTempFile(selectedSticker.substring(selectedSticker.lastIndexOf(".")), selectedStickerStream);
                    // The authority passed is the app's package name, so the manifest's
                    // FileProvider must declare that authority and a path covering the temp
                    // folder.
                    Uri stickerUri = FileProvider.getUriForFile(StickerViewActivity.this, StickerViewActivity.this.getPackageName(), selectedStickerFile);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // The first package found installed is preferred; with neither, the chooser
                    // lists every app that accepts images.
                    if (AppInstallChecker.isWhatsAppInstalled(getPackageManager())) {
                        sendIntent.setPackage(whatsAppPackage);
                    } else if (AppInstallChecker.isWhatsAppBusinessInstalled(getPackageManager())) {
                        sendIntent.setPackage(businessPackage);
                    }
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.setType("image/*");
                    // The text extra is the app name followed by a store page link built from this
                    // app's package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.putExtra(Intent.EXTRA_STREAM, stickerUri);
                    startActivity(Intent.createChooser(sendIntent, "Share Image Using"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String selectedSticker = sticker_files.get(viewPager.getCurrentItem());

                try {
                    InputStream selectedStickerStream = getAssets().open(packIdentifier + "/" + selectedSticker);
                    File selectedStickerFile = writeTempFile(selectedSticker.substring(selectedSticker.lastIndexOf(".")), selectedStickerStream);
                    Uri stickerUri = FileProvider.getUriForFile(StickerViewActivity.this, StickerViewActivity.this.getPackageName(), selectedStickerFile);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // Targets the Facebook app directly.
                    sendIntent.setPackage("com.facebook.katana");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.putExtra(Intent.EXTRA_STREAM, stickerUri);
                    startActivity(Intent.createChooser(sendIntent, "Share Image Using"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
            }
        });
    }

    /**
     * Reads the intent extras, binds the views and sets the count label; the pager only gets an
     * adapter when the count is positive.
     */
    private void setupViewPager() {
        Intent intent = getIntent();
        viewImage = intent.getStringExtra("view_image");
        packIdentifier = intent.getStringExtra("identifier");
        // Missing extras give 0, so the pager opens on the first page.
        totalCount = intent.getIntExtra("list_size", 0);
        startPosition = intent.getIntExtra("position", 0);
        sticker_files = intent.getStringArrayListExtra("list");
        viewPager = findViewById(R.id.idViewpager);
        whatsAppButton = findViewById(R.id.img_whatsapp);
        facebookButton = findViewById(R.id.img_facebook);
        countText = findViewById(R.id.txt_count);
        nativeBannerContainer = findViewById(R.id.native_banner);

        // Shows the 1-based page over the total; before any adapter is set the current item is 0,
        // so a count of 10 shows "1/10".
        countText.setText((viewPager.getCurrentItem() + 1) + "/" + totalCount);

        // Registered before setCurrentItem, so moving to a nonzero start position, such as 3 of
        // 10, updates the label to "4/10".
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                countText.setText((viewPager.getCurrentItem() + 1) + "/" + totalCount);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With no count the pager stays empty and the label reads "1/0".
        if (totalCount > 0) {
            AssetPagerAdapter pagerAdapter = new AssetPagerAdapter(getApplicationContext(), sticker_files, packIdentifier);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPosition);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // setupViewPager must run before the ad loads and the share setup, because it binds the
        // container and button fields they use.
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_view);

        setupViewPager();
        loadNativeBannerAd();
        loadBannerAd();
        setupShareButtons();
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
}
