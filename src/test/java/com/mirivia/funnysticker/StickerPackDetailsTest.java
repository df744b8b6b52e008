/*
 * Opens the detail screen for a pack and checks its header, its sticker grid and its ads. Pack 0
 * is Funny Shapes and pack 1 is Cool Shapes. Two tests open a pack through AppHost.openPack, and
 * one builds the intent by hand without the show_up_button extra. Ads follow the device's
 * connectivity, which the third test switches off before it opens a second screen.
 */
package com.mirivia.funnysticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.activity.StickerPackDetailsActivity;
import com.mirivia.funnysticker.constant.StickerPackLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackDetailsTest {

    private static String text(StickerPackDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w480dp")
    public void detailsShowThePackAndAGridWhoseColumnsFollowTheWidth() throws Exception {
        StickerPackDetailsActivity activity = AppHost.openPack(0).get();

        assertEquals("Funny Shapes", text(activity, R.id.pack_name));
        assertEquals("Mirivia", text(activity, R.id.author));
        // The size text is Formatter's short form of a byte count, so changing the pack's asset
        // files changes this string.
        assertEquals("4.5 kB", text(activity, R.id.pack_size));
        assertNotNull(((ImageView) activity.findViewById(R.id.tray_image)).getDrawable());
        assertEquals("Sticker pack", activity.getSupportActionBar().getTitle().toString());

        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        // Columns are the grid's pixel width divided by one cell's pixel size, rounded down by
        // integer division: a 960 px grid with 192 px cells gives 5.
        int cell = activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        assertEquals(grid.getWidth() / cell, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Pack 0 has three stickers, and all three cells are laid out at this width.
        assertEquals(3, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(2).findViewById(R.id.sticker_preview)).getDrawable());
    }

    @Test
    public void withoutTheUpButtonTheTitleIsTheSinglePackOne() {
        // No show_up_button extra is put, so the title is the single-pack one instead of "Sticker
        // pack".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPackDetailsActivity.class)
                .putExtra("sticker_pack", StickerPackLoader.loadStickerPacks(RuntimeEnvironment.getApplication()).get(1));
        StickerPackDetailsActivity activity = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup().get();
        assertEquals("Funny Sticker", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Cool Shapes", text(activity, R.id.pack_name));
    }

    @Test
    public void loadedAdsShowAndAFailedBannerShowsItsError() throws Exception {
        StickerPackDetailsActivity online = AppHost.openPack(0).get();
        // Ad loads answer through a later main-looper message, so the looper must run before the
        // banners are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, online.findViewById(R.id.native_banner).getVisibility());
        assertEquals(1, ((ViewGroup) online.findViewById(R.id.native_banner_ad_container)).getChildCount());
        assertEquals(View.VISIBLE, online.findViewById(R.id.banner_container).getVisibility());

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network every ad load fails, so the screen must hide both banners and
        // toast the error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A new activity is opened after the switch so that its loads see the offline state; the
        // first activity's ads have already answered.
        StickerPackDetailsActivity offline = AppHost.openPack(1).get();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertEquals(View.GONE, offline.findViewById(R.id.native_banner).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.banner_container).getVisibility());
    }
}
