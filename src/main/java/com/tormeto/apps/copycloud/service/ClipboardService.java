/*
 * Registers with the system clipboard when created and unregisters when destroyed. Each change is
 * sorted into Links, Contacts or Texts and written to the matching collection under
 * DashboardActivity.userDocument. The preference is read on every change, so flipping the switch
 * takes effect at once without restarting the service.
 */
package com.tormeto.apps.copycloud.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.tormeto.apps.copycloud.AddActivity;
import com.tormeto.apps.copycloud.Clipboard;
import com.tormeto.apps.copycloud.DashboardActivity;
import com.tormeto.apps.copycloud.R;

import java.util.Date;

/**
 * Listens to the system clipboard while started and stores each copied text under its category,
 * as AddActivity does, while the settings switch is on.
 */
public class ClipboardService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    private ClipboardManager clipboard;

    @Override
    public void onCreate() {
        super.onCreate();
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        boolean autoSave = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_key_autosave), true);
        ClipData clipData = clipboard.getPrimaryClip();
        if (!autoSave || clipData == null || clipData.getItemCount() == 0) {
            return;
        }
        // Only the first item is kept; coerceToText also turns non-text items, such as URIs, into
        // text.
        CharSequence copied = clipData.getItemAt(0).coerceToText(this);
        if (copied.length() == 0) {
            return;
        }
        String text = copied.toString();
        String type;
        if (text.startsWith("https://") || text.startsWith("http://") || text.startsWith("www.")) {
            type = "Links";
        } else if (AddActivity.isPhoneNumber(text)) {
            type = "Contacts";
        } else {
            type = "Texts";
        }
        // The document ID is the current time in milliseconds, so two clips stored in the same
        // millisecond share an ID and the later write replaces the earlier one.
        DashboardActivity.userDocument.collection(type).document(String.valueOf(System.currentTimeMillis()))
                .set(new Clipboard(text, new Date().getTime()));
    }

    @Override
    public void onDestroy() {
        clipboard.removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
