/*
 * Adds a pack to WhatsApp for any screen that subclasses it.
 */
package com.mirivia.funnysticker.activity;

import android.content.Intent;
import android.widget.Toast;

import com.mirivia.funnysticker.R;
import com.mirivia.funnysticker.constant.AppInstallChecker;
import com.mirivia.funnysticker.constant.StickerContentProvider;

/**
 * A screen that can send a pack to WhatsApp, and whose up button acts as back.
 */
public abstract class BaseActivity extends BackHandlingActivity {

    /**
     * The request code sent with the add intent; it tags the result that WhatsApp returns.
     */
    private static final int ADD_PACK = 200;

    /**
     * Asks WhatsApp, else WhatsApp Business, to take the pack; WhatsApp reads it through the
     * sticker content provider. With neither installed the user is told so and nothing starts.
     */
    protected void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        // WhatsApp reads the id and authority extras to call back into this app's provider for the
        // pack's metadata and files.
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPackName);
        // WhatsApp is preferred when both apps are installed; Business is used only when plain
        // WhatsApp is absent or disabled.
        if (AppInstallChecker.isWhatsAppInstalled(getPackageManager())) {
            intent.setPackage(AppInstallChecker.WHATSAPP_PACKAGE);
        } else if (AppInstallChecker.isWhatsAppBusinessInstalled(getPackageManager())) {
            intent.setPackage(AppInstallChecker.WHATSAPP_BUSINESS_PACKAGE);
        } else {
            Toast.makeText(this, R.string.add_pack_fail_no_whatsapp, Toast.LENGTH_LONG).show();
            // Returning here ensures no activity is started for a package that is not there.
            return;
        }
        startActivityForResult(intent, ADD_PACK);
    }
}
