/*
 * Drives the add and edit screens through the dashboard's menu and bottom sheet, then checks where
 * saved clips appear. Each save is confirmed with the dialog's positive button, after which the
 * toast and the target tab's rows are checked. The category test also compares the two
 * phone-number checks sample by sample.
 */
package com.tormeto.apps.copycloud;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddEditActivityTest extends Screens {

    /**
     * Replaces the contents of the clip text field, which uses the same id on the add and edit
     * layouts.
     */
    private static void type(android.app.Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.clipText)).setText(text);
    }

    @Test
    public void addedClipsLandInTheirOwnTabs() {
        DashboardActivity dashboard = dashboard("add@example.com");
        shadowOf(dashboard).clickMenuItem(R.id.action_add);
        AddActivity add = open(AddActivity.class, next(dashboard));
        // Saving with an empty field is rejected with the no-text toast.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals(add.getString(R.string.notextfound), ShadowToast.getTextOfLatestToast());

        String[] clips = {"a plain note", "https://example.org", "+44 20 7946 0958"};
        // The same AddActivity saves all three clips: a plain text, a link and a phone number,
        // each expected on its own page.
        for (String clip : clips) {
            type(add, clip);
            shadowOf(add).clickMenuItem(R.id.action_save);
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals(add.getString(R.string.created), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(add.isFinishing());
        // Pages 0, 1 and 2 hold Texts, Contacts and Links, so each holds exactly the one clip of
        // its kind.
        assertEquals(Collections.singletonList("a plain note"), texts(page(dashboard, 0)));
        assertEquals(Collections.singletonList("+44 20 7946 0958"), texts(page(dashboard, 1)));
        assertEquals(Collections.singletonList("https://example.org"), texts(page(dashboard, 2)));

        AddActivity discarded = open(AddActivity.class, null);
        type(discarded, "never saved");
        shadowOf(discarded).clickMenuItem(android.R.id.home);
        // Declining the dialog closes the screen without storing the typed text, so Texts still
        // holds only its first clip.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(discarded.isFinishing());
        assertEquals(Collections.singletonList("a plain note"), texts(page(dashboard, 0)));
        AddActivity empty = open(AddActivity.class, null);
        // With nothing typed, going up finishes the screen with no dialog answered.
        shadowOf(empty).clickMenuItem(android.R.id.home);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void editOverwritesTheClip() {
        DashboardActivity dashboard = dashboard("edit@example.com");
        store("Texts", "draft", 1000L);
        RecyclerView texts = page(dashboard, 0);
        // The info icon opens the bottom sheet, and its entry at position 1 is the edit action.
        row(texts, "draft").findViewById(R.id.info).performClick();
        ((ListView) DashboardActivity.bottomSheet.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        EditActivity edit = open(EditActivity.class, next(dashboard));
        // The edit screen opens filled with the current text of the row chosen in the sheet.
        assertEquals("draft", ((EditText) edit.findViewById(R.id.clipText)).getText().toString());
        assertNull("the edit layout, not the add one", ((EditText) edit.findViewById(R.id.clipText)).getHint());

        // Unchanged text and empty text are each turned away with their own toast before new text
        // is confirmed.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals(edit.getString(R.string.nothingeditedsince), ShadowToast.getTextOfLatestToast());
        type(edit, "");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals(edit.getString(R.string.notextfound), ShadowToast.getTextOfLatestToast());
        type(edit, "final");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(edit.getString(R.string.updated), ShadowToast.getTextOfLatestToast());
        assertFalse("the interstitial was shown", edit.canShowAd);
        // The update rewrites the same document, so the tab holds "final" in place of "draft"
        // rather than both.
        assertEquals(Collections.singletonList("final"), texts(texts));

        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertEquals(DashboardActivity.class.getName(), next(edit).getComponent().getClassName());
    }

    @Test
    public void categoryRules() {
        // Both phone checks must accept every sample in the first list and reject every one in the
        // second, so a change to one must be mirrored in the other.
        String[] phones = {"+1 555-0100", "(123) 456-7890", "0123", "07.12.34.56"};
        String[] notPhones = {"555", "12a45", "hello", "+1 555 0100 0100 0100 0", "(1234) 567"};
        for (String phone : phones) {
            assertTrue(phone, AddActivity.isPhoneNumber(phone));
            assertTrue(phone, ClipboardAdapter.ClipViewHolder.isPhoneNumber(phone));
        }
        for (String text : notPhones) {
            assertFalse(text, AddActivity.isPhoneNumber(text));
            assertFalse(text, ClipboardAdapter.ClipViewHolder.isPhoneNumber(text));
        }

        DashboardActivity dashboard = dashboard("rules@example.com");
        String[] clips = {"http://a.example", "www.b.example", "ftp://c.example"};
        int[] pages = {2, 2, 0};
        for (int i = 0; i < clips.length; i++) {
            AddActivity add = open(AddActivity.class, null);
            type(add, clips[i]);
            shadowOf(add).clickMenuItem(R.id.action_save);
            answer(DialogInterface.BUTTON_POSITIVE);
            assertTrue(clips[i], texts(page(dashboard, pages[i])).contains(clips[i]));
        }
    }
}
