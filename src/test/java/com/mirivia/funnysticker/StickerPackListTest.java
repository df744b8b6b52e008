/*
 * Drives the pack list screen: what each row shows, how many previews fit a narrow row, and how a
 * tap leads to the details screen. A tap shows an ad-loading dialog, waits for the interstitial
 * and then opens the details of that pack. The interstitial answers on the main looper, so each
 * tap test idles it before reading the started activity. The offline test shows that the details
 * still open when the ad fails.
 */
package com.mirivia.funnysticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.format.Formatter;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.activity.StickerPackActivity;
import com.mirivia.funnysticker.activity.StickerPackDetailsActivity;
import com.mirivia.funnysticker.constant.StickerPack;
import com.mirivia.funnysticker.constant.StickerPackViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackListTest {

    /**
     * findViewHolderForAdapterPosition gives null for a position with no laid-out row, so callers
     * only ask for rows on screen.
     */
    private static StickerPackViewHolder row(StickerPackActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        return (StickerPackViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Identifies the add button's image by the drawable resource it was created from, through
     * Robolectric's shadow.
     */
    private static int addImage(StickerPackViewHolder row) {
        return shadowOf(row.addButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsEveryPackWithItsSizePreviewsAndAddButton() throws Exception {
        StickerPackActivity activity = Robolectric.buildActivity(StickerPackActivity.class).setup().get();
        StickerPackViewHolder first = row(activity, 0);
        ImageView firstPreview = (ImageView) first.previewRow.getChildAt(0);
        // Previews load asynchronously, so the test idles until the first one has an image before
        // checking the row.
        AppHost.idleUntil(() -> firstPreview.getDrawable() != null);

        // The expected size is the byte sum of pack 1's three sticker assets, formatted as the row
        // formats it, so the expectation stays right if the files change.
        long firstPackSize = 0;
        for (String file : new String[]{"01.webp", "02.webp", "03.webp"}) {
            firstPackSize += AppHost.readAll(activity.getAssets().open("1/" + file)).length;
        }
        assertNotNull(firstPreview.getDrawable());
        assertEquals("Funny Shapes", first.titleView.getText().toString());
        assertEquals("Mirivia", first.publisherView.getText().toString());
        assertEquals(Formatter.formatShortFileSize(activity, firstPackSize), first.sizeView.getText().toString());
        assertEquals(3, first.previewRow.getChildCount());
        // In a fresh test the first pack is not added, so its button shows img_add.
        assertEquals(R.drawable.img_add, addImage(first));
        assertEquals("Cool Shapes", row(activity, 1).titleView.getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.sticker_pack_list)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w200dp")
    public void narrowRowShowsOnlyThePreviewsThatFit() throws Exception {
        StickerPackActivity activity = Robolectric.buildActivity(StickerPackActivity.class).setup().get();
        StickerPackViewHolder first = row(activity, 0);
        int previewSize = activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // The number that fits is the row width over one preview's size, rounded down and never
        // below one: a 300 px row with 128 px previews gives 2, and a 100 px row gives 1.
        int fit = Math.max(first.previewRow.getWidth() / previewSize, 1);
        assertTrue(fit < 3);
        assertEquals(fit, first.previewRow.getChildCount());
    }

    @Test
    public void rowTapShowsAdLoadingThenOpensDetailsAfterTheInterstitial() throws Exception {
        StickerPackActivity activity = Robolectric.buildActivity(StickerPackActivity.class).setup().get();
        // The tap starts the interstitial load and shows a progress dialog, and it starts no
        // activity yet.
        row(activity, 1).container.performClick();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ad is loading....", shadowOf(dialog).getMessage().toString());
        // peek leaves the queue as it is, so the get after idling still finds the details intent.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Idling delivers the load, display and dismissal callbacks in turn; when it ends, details
        // have been started and the dialog is gone.
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The intent carries the tapped pack as a parcelable and asks for the up button.
        assertEquals("2", details.<StickerPack>getParcelableExtra("sticker_pack").identifier);
        assertTrue(details.getBooleanExtra("show_up_button", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rowTapWithoutNetworkOpensDetailsWhenTheInterstitialFails() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Without a network the interstitial reports an error instead of loading, and details must
        // still open with the dialog closed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StickerPackActivity activity = Robolectric.buildActivity(StickerPackActivity.class).setup().get();
        row(activity, 0).container.performClick();

        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", details.<StickerPack>getParcelableExtra("sticker_pack").identifier);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
