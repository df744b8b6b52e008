/*
 * Helpers that let tests drive the app as a user would and play WhatsApp's side of the add flow.
 * install registers a package and its whitelist provider; takeNextPack runs the com.whatsapp
 * AddStickerPackActivity on the intent the app started for a result and delivers its result code.
 * idleUntil drains the main looper while background work finishes. openPack taps a list row and
 * builds the details screen from the intent that the tap started.
 */
package com.mirivia.funnysticker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.funnysticker.activity.StickerPackActivity;
import com.mirivia.funnysticker.activity.StickerPackDetailsActivity;
import com.whatsapp.AddStickerPackActivity;
import com.whatsapp.StickerWhitelistProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * Robolectric as the app's host: installs the WhatsApp stand-in of stubs/com/whatsapp and plays
 * its part when the app sends it a pack, and steps through the screens as a user would.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Installs the package, as Android's package manager would list it, and its whitelist provider.
     */
    public static void install(String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // AppInstallChecker counts a package only if it is enabled, so this flag must be set.
        packageInfo.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        // Registers the provider under the authority the app builds from the package name, so
        // whitelist queries reach it.
        Robolectric.setupContentProvider(StickerWhitelistProvider.class, packageName + ".provider.sticker_whitelist_check");
    }

    /**
     * Starts the stand-in's add screen with the intent that the app started for a result, and
     * hands its answer back to the app. Returns the intent the app sent.
     */
    public static Intent takeNextPack(ActivityController<? extends Activity> app) {
        ShadowActivity shadowApp = shadowOf(app.get());
        // Removes the started intent from the shadow's queue, so a second call sees the next one.
        ShadowActivity.IntentForResult sent = shadowApp.getNextStartedActivityForResult();
        // The add screen gets its own copy of the intent.
        ActivityController<AddStickerPackActivity> whatsApp = Robolectric.buildActivity(AddStickerPackActivity.class, new Intent(sent.intent));
        // The app is paused while the other screen runs and resumed after the result, so its
        // onResume re-check runs as it would on a device.
        app.pause();
        whatsApp.setup();
        // Delivers whatever result code the add screen set, with no data intent.
        shadowApp.receiveResult(sent.intent, shadowOf(whatsApp.get()).getResultCode(), null);
        app.resume();
        return sent.intent;
    }

    /**
     * Runs the main looper until the condition holds, for work that a background thread posts.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 times with 10 ms sleeps, about five seconds, and does not fail on
        // timeout; the caller's assertions catch that.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final drain runs anything that the last met condition queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the pack list, taps the pack's row and, once the interstitial has closed, starts the
     * details screen that the tap asked for.
     */
    public static ActivityController<StickerPackDetailsActivity> openPack(int row) throws InterruptedException {
        StickerPackActivity list = Robolectric.buildActivity(StickerPackActivity.class).setup().get();
        RecyclerView packs = list.findViewById(R.id.sticker_pack_list);
        // getChildAt counts laid-out child views, which match adapter positions only while the
        // list is scrolled to the top.
        packs.getChildAt(row).performClick();
        // The tap does not start the details screen at once, so this waits until some activity has
        // been started.
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The tap must have started the details screen for a result, or there is no intent here to
        // build it from.
        return Robolectric.buildActivity(StickerPackDetailsActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // transferTo copies the whole stream; the try block closes the stream the caller
            // passed in.
            stream.transferTo(out);
            return out.toByteArray();
        }
    }
}
