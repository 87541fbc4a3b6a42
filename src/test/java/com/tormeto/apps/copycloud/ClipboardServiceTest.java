/*
 * Checks the service end to end: text put on the system clipboard should appear in the dashboard
 * tab for its category. Nothing should be stored while the auto-save preference is off or after
 * the service is stopped. Both tests run with the ServiceHost shadow.
 */
package com.tormeto.apps.copycloud;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class ClipboardServiceTest extends Screens {

    /**
     * Sets a plain-text primary clip, which fires the primary-clip listeners registered on the
     * clipboard, including the service's.
     */
    private static void copy(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("device", text));
    }

    @Test
    public void copiedTextsAreKeptInTheirTabs() {
        DashboardActivity dashboard = dashboard("service@example.com");
        copy(dashboard, "copied words");
        copy(dashboard, "https://copied.example");
        copy(dashboard, "+1 555-0199");
        assertEquals(Collections.singletonList("copied words"), texts(page(dashboard, 0)));
        assertEquals(Collections.singletonList("+1 555-0199"), texts(page(dashboard, 1)));
        assertEquals(Collections.singletonList("https://copied.example"), texts(page(dashboard, 2)));
    }

    @Test
    public void nothingIsKeptWithTheSettingOffOrTheServiceStopped() {
        DashboardActivity dashboard = dashboard("settings@example.com");
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = open(SettingsActivity.class, next(dashboard));
        PreferenceFragment general = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        assertTrue(general instanceof SettingsActivity.GeneralPreferenceFragment);
        ListView preferences = general.getView().findViewById(android.R.id.list);
        // Clicking the first preference row flips the auto-save switch; it starts on, so this
        // click turns it off.
        preferences.performItemClick(preferences.getChildAt(0), 0, 0);
        copy(dashboard, "while off");
        assertTrue(texts(page(dashboard, 0)).isEmpty());

        // A second click turns the switch back on, so the service being stopped is the only reason
        // left for the next copy not to be stored.
        preferences.performItemClick(preferences.getChildAt(0), 0, 0);
        dashboard.stopService(new android.content.Intent(dashboard, com.tormeto.apps.copycloud.service.ClipboardService.class));
        copy(dashboard, "while stopped");
        assertTrue(texts(page(dashboard, 0)).isEmpty());
    }
}
