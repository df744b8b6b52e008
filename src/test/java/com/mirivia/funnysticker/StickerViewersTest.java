/*
 * Follows a sticker from the details grid into the paged viewer and then into the share viewer,
 * checking the page counter and what each share sends. Each step taps a grid cell and builds the
 * next activity from the intent the previous one started, since Robolectric records started
 * intents without launching them. Shares are checked by reading the stream URI back through the
 * content resolver and comparing its bytes with the asset.
 */
package com.mirivia.funnysticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mirivia.funnysticker.activity.AnimationViewActivity;
import com.mirivia.funnysticker.activity.StickerPackDetailsActivity;
import com.mirivia.funnysticker.activity.StickerViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewersTest {

    private static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_count)).getText().toString();
    }

    /**
     * gridPosition indexes attached children, so it must be a cell on screen; imageId picks which
     * view in that cell takes the tap.
     */
    private static <T extends Activity> T tap(Activity from, int gridPosition, int imageId, Class<T> next) {
        RecyclerView grid = from.findViewById(R.id.sticker_list);
        grid.getChildAt(gridPosition).findViewById(imageId).performClick();
        // The recorded intent is passed to a new activity controller, so the next screen gets the
        // extras the tap put in, such as the position.
        return Robolectric.buildActivity(next, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps the WhatsApp or Facebook button and returns the share intent inside the chooser.
     */
    private static Intent share(StickerViewActivity viewer, int buttonId) {
        viewer.findViewById(buttonId).performClick();
        // The button starts a chooser that wraps the share intent, not the target app itself.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertSharesAsset(Intent send, String asset) throws Exception {
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name, not the sticker provider's authority, and its
        // bytes must still equal the asset.
        assertEquals("com.mirivia.funnysticker", stream.getAuthority());
        byte[] shared = AppHost.readAll(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream));
        assertArrayEquals(AppHost.readAll(RuntimeEnvironment.getApplication().getAssets().open(asset)), shared);
    }

    @Test
    public void stickerTappedInDetailsOpensTheViewerAtItAndPagingMovesTheCounter() throws Exception {
        StickerPackDetailsActivity details = AppHost.openPack(0).get();
        AnimationViewActivity viewer = tap(details, 1, R.id.sticker_preview, AnimationViewActivity.class);

        ViewPager pager = viewer.findViewById(R.id.idViewpager);
        // Tapping cell 1 opens the viewer at page index 1, which the counter shows one-based as
        // 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", count(viewer));
        assertEquals(3, ((RecyclerView) viewer.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        // The counter follows page changes: index 2 of 3 shows 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", count(viewer));
    }

    /**
     * FileProvider keeps its roots in a static cache, which outlives a Robolectric test while each
     * test gets new storage folders, so this is the one test that shares.
     */
    @Test
    public void shareViewerSendsTheShownStickerToAnyAppThenWhatsAppAndFacebook() throws Exception {
        AnimationViewActivity viewer = tap(AppHost.openPack(0).get(), 0, R.id.sticker_preview, AnimationViewActivity.class);
        StickerViewActivity shareViewer = tap(viewer, 2, R.id.img_sticker, StickerViewActivity.class);

        ViewPager pager = shareViewer.findViewById(R.id.idViewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", count(shareViewer));
        Intent toAnyApp = share(shareViewer, R.id.img_whatsapp);
        // Before com.whatsapp is installed, the WhatsApp button's share names no package, so any
        // app can take it.
        assertNull(toAnyApp.getPackage());
        assertSharesAsset(toAnyApp, "1/03.webp");

        // Installing com.whatsapp partway through changes the next share's target, which shows the
        // target is chosen at tap time.
        AppHost.install("com.whatsapp");
        // Paging back to index 1 makes the next share send 02.webp, the sticker now shown.
        pager.setCurrentItem(1);
        assertEquals("2/3", count(shareViewer));
        Intent toWhatsApp = share(shareViewer, R.id.img_whatsapp);
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertSharesAsset(toWhatsApp, "1/02.webp");

        Intent toFacebook = share(shareViewer, R.id.img_facebook);
        // The Facebook button names com.facebook.katana even though that package is never
        // installed in this test.
        assertEquals("com.facebook.katana", toFacebook.getPackage());
        assertSharesAsset(toFacebook, "1/02.webp");
    }
}
