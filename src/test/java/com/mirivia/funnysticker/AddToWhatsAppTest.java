/*
 * Runs the add flow end to end under Robolectric, with AppHost installing a fake WhatsApp package
 * and answering the add request. One test adds pack "1" from its details screen with plain
 * WhatsApp installed, then checks the buttons there and in a fresh list. Another adds pack "2"
 * from the list with only Business installed. A third has no WhatsApp at all and expects a toast
 * and no started activity.
 */
package com.mirivia.funnysticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.activity.StickerPackActivity;
import com.mirivia.funnysticker.activity.StickerPackDetailsActivity;
import com.mirivia.funnysticker.constant.StickerPackViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives real layout measurements, which the preview count and row views
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddToWhatsAppTest {

    /**
     * Returns the resource the row's add image was created from, so a test can compare it with
     * R.drawable.img_add or img_added.
     */
    private static int addImage(ActivityController<StickerPackActivity> list, int position) {
        RecyclerView packs = list.get().findViewById(R.id.sticker_pack_list);
        StickerPackViewHolder row = (StickerPackViewHolder) packs.findViewHolderForAdapterPosition(position);
        return shadowOf(row.addButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void packAddedFromDetailsShowsAsAddedThereAndInTheList() throws Exception {
        AppHost.install("com.whatsapp");
        // Row 0 is pack "1", named "Funny Shapes" in the bundled contents.json.
        ActivityController<StickerPackDetailsActivity> details = AppHost.openPack(0);
        View addButton = details.get().findViewById(R.id.btn_add_to_whatsaap);
        View addedText = details.get().findViewById(R.id.already_added_text);
        // The details screen sets the button's visibility from work posted off the main thread, so
        // the test waits for it.
        AppHost.idleUntil(() -> addButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, addedText.getVisibility());

        addButton.performClick();
        // Runs the add screen for the intent the click started, then resumes the details screen
        // with its result.
        Intent sent = AppHost.takeNextPack(details);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("1", sent.getStringExtra("sticker_pack_id"));
        assertEquals("Funny Shapes", sent.getStringExtra("sticker_pack_name"));
        assertEquals("com.mirivia.funnysticker.stickercontentprovider", sent.getStringExtra("sticker_pack_authority"));

        AppHost.idleUntil(() -> addedText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, addedText.getVisibility());
        assertEquals(View.GONE, addButton.getVisibility());

        // A new list screen runs onResume, asks the whitelist provider again, and so shows only
        // pack "1" as added.
        ActivityController<StickerPackActivity> list = Robolectric.buildActivity(StickerPackActivity.class).setup();
        assertEquals(R.drawable.img_added, addImage(list, 0));
        assertEquals(R.drawable.img_add, addImage(list, 1));
    }

    @Test
    public void packAddedFromTheListGoesToWhatsAppBusinessWhenOnlyItIsInstalled() {
        AppHost.install("com.whatsapp.w4b");
        // With only com.whatsapp.w4b installed, the add intent must name the Business package.
        ActivityController<StickerPackActivity> list = Robolectric.buildActivity(StickerPackActivity.class).setup();
        RecyclerView packs = list.get().findViewById(R.id.sticker_pack_list);
        ((StickerPackViewHolder) packs.findViewHolderForAdapterPosition(1)).addButton.performClick();

        Intent sent = AppHost.takeNextPack(list);
        assertEquals("com.whatsapp.w4b", sent.getPackage());
        assertEquals("2", sent.getStringExtra("sticker_pack_id"));
        // Lets the rebind posted after the resume run before the rows are read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.img_add, addImage(list, 0));
        assertEquals(R.drawable.img_added, addImage(list, 1));
    }

    @Test
    public void withoutWhatsAppAddingTellsTheUserAndStartsNothing() throws Exception {
        // No package is installed in this test, so both installed checks fail.
        StickerPackDetailsActivity details = AppHost.openPack(0).get();
        details.findViewById(R.id.btn_add_to_whatsaap).performClick();
        // The text of R.string.add_pack_fail_no_whatsapp.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivityForResult());
    }
}
