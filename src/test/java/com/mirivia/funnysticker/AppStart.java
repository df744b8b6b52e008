/*
 * Launches the pack list screen through the package manager's launcher intent, lets queued
 * main-thread work finish, then prints one line per visible row: title, publisher, size text,
 * preview count and whether the add button shows the added image.
 */
package com.mirivia.funnysticker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.activity.StickerPackActivity;
import com.mirivia.funnysticker.constant.StickerPackViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command, not a test: launches the app under Robolectric, with the WhatsApp
 * stand-in installed, as Android's launcher would, and prints what the pack list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.install("com.whatsapp");
        Context context = RuntimeEnvironment.getApplication();
        // Asking the package manager for the launch intent starts the activity the manifest marks
        // as the launcher, as the launcher would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        StickerPackActivity activity = Robolectric.buildActivity(StickerPackActivity.class, launch).setup().visible().get();
        // Runs whatever setup posted to the main looper before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        System.out.println("Sticker packs (" + list.getAdapter().getItemCount() + "):");
        // Only attached children are printed, so a pack scrolled off screen counts in the header
        // but gets no line.
        for (int i = 0; i < list.getChildCount(); i++) {
            StickerPackViewHolder row = (StickerPackViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // The shadow gives the drawable resource the button's image was created from, which is
            // then compared with img_added.
            int addImage = shadowOf(row.addButton.getDrawable()).getCreatedFromResId();
            System.out.println("  " + text(row.titleView) + " | " + text(row.publisherView) + " | " + text(row.sizeView)
                    + " | " + row.previewRow.getChildCount() + " previews | "
                    + (addImage == R.drawable.img_added ? "added" : "add button"));
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
