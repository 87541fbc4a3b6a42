/*
 * Runs the dashboard through its screens with the ServiceHost shadow: tab lists and paging,
 * tapping a row of each category, the bottom sheet actions, selection-mode deletion and logging
 * out. Started intents are read back through next(). option() clicks a bottom sheet entry by
 * position: 0 view, 1 edit, 2 delete, 3 copy, 4 share.
 */
package com.tormeto.apps.copycloud;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.hanks.library.AnimateCheckBox;
import com.tormeto.apps.copycloud.service.ClipboardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class DashboardActivityTest extends Screens {

    private static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the current primary clip, and throws if nothing has been copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void option(int position) {
        ListView options = DashboardActivity.bottomSheet.findViewById(R.id.lv);
        options.performItemClick(null, position, position);
        // Idles after the click so any work the option posts has run before the caller asserts.
        idle();
    }

    @Test
    public void tabsListTheirClipsNewestFirstAndLive() {
        DashboardActivity activity = dashboard("lists@example.com");
        // The first dashboard opened shows this prompt; reopening it later in the test must not
        // show the prompt again.
        assertEquals("Please copy any text!", ShadowToast.getTextOfLatestToast());
        store("Texts", "older", 1000L);
        store("Texts", "newer", 2000L);
        store("Links", "https://example.com", 3000L);
        RecyclerView texts = page(activity, 0);
        // Stored at 2000 and 1000, the rows read newest first, and the row's time label is filled.
        assertEquals(Arrays.asList("newer", "older"), texts(texts));
        assertTrue(((TextView) texts.getChildAt(0).findViewById(R.id.time)).getText().length() > 0);
        store("Texts", "newest", 4000L);
        // A clip stored after the list is shown appears at the top without reopening the tab.
        assertEquals(Arrays.asList("newest", "newer", "older"), texts(texts));

        // Selecting a tab moves the pager, and moving the pager selects the tab and updates
        // currentPage; both directions are checked.
        DashboardActivity.tabLayout.getTabAt(2).select();
        idle();
        assertEquals(2, DashboardActivity.mViewPager.getCurrentItem());
        assertEquals(Collections.singletonList("https://example.com"), texts(page(activity, 2)));
        DashboardActivity.mViewPager.setCurrentItem(1);
        idle();
        assertEquals(1, DashboardActivity.tabLayout.getSelectedTabPosition());
        assertEquals(1, DashboardActivity.currentPage);

        int toasts = ShadowToast.shownToastCount();
        open(DashboardActivity.class, null);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Two back presses in a row leave for the home screen.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(next(activity).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void tappingAClipVisitsCallsOrCopiesIt() {
        DashboardActivity activity = dashboard("taps@example.com");
        store("Links", "www.example.com", 1000L);
        store("Contacts", "+1 555-0100", 1000L);
        store("Texts", "hello", 1000L);

        row(page(activity, 2), "www.example.com").findViewById(R.id.content_frame).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent visit = next(activity);
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("http://www.example.com", visit.getDataString());

        View contact = row(page(activity, 1), "+1 555-0100").findViewById(R.id.content_frame);
        int[] buttons = {R.id.call_button, R.id.message_buton, R.id.save_button};
        // Each button needs the dialog opened again. The call, message and save intents are then
        // read back newest first, so save comes out before the sms and dial intents.
        for (int button : buttons) {
            contact.performClick();
            Dialog dialog = dialog();
            assertEquals("+1 555-0100", ((TextView) dialog.findViewById(R.id.phone_text)).getText().toString());
            dialog.findViewById(button).performClick();
        }
        Intent save = next(activity);
        assertEquals(Intent.ACTION_INSERT, save.getAction());
        assertEquals("+1 555-0100", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("sms", next(activity).getData().getScheme());
        Intent call = next(activity);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI keeps the number exactly as stored, spaces and dash included.
        assertEquals("tel:+1 555-0100", call.getDataString());

        RecyclerView texts = page(activity, 0);
        row(texts, "hello").findViewById(R.id.content_frame).performClick();
        // Tapping plain text copies it to the system clipboard, and the Texts tab still holds a
        // single row afterwards.
        assertEquals("hello", clipboardText());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("hello"), texts(texts));
    }

    @Test
    public void bottomSheetOptionsViewEditDeleteCopyAndShare() {
        DashboardActivity activity = dashboard("sheet@example.com");
        store("Texts", "keep me", 1000L);
        store("Texts", "drop me", 2000L);
        RecyclerView texts = page(activity, 0);

        // The info icon, not the row body, opens the bottom sheet for that clip.
        row(texts, "keep me").findViewById(R.id.info).performClick();
        assertTrue(DashboardActivity.bottomSheet.isShowing());
        option(0);
        // The view screen reads the clip chosen here, so it shows "keep me".
        ViewActivity view = open(ViewActivity.class, next(activity));
        assertEquals("keep me", ((TextView) view.findViewById(R.id.clipText)).getText().toString());
        option(1);
        assertEquals(EditActivity.class.getName(), next(activity).getComponent().getClassName());
        option(3);
        assertEquals("keep me", clipboardText());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        option(4);
        // Share goes through a chooser, so the send intent sits inside the chooser's EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("keep me", share.getStringExtra(Intent.EXTRA_TEXT));

        row(texts, "drop me").findViewById(R.id.info).performClick();
        // Delete asks first, and after the positive answer only the older clip is left.
        option(2);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("keep me"), texts(texts));
    }

    @Test
    public void selectionModeDeletesTheCheckedClips() {
        DashboardActivity activity = dashboard("select@example.com");
        store("Texts", "one", 1000L);
        store("Texts", "two", 2000L);
        store("Texts", "three", 3000L);
        RecyclerView texts = page(activity, 0);

        // A long press enters selection mode, which hides the tabs and puts a delete action in the
        // toolbar.
        row(texts, "one").findViewById(R.id.content_frame).performLongClick();
        idle();
        assertEquals(View.GONE, DashboardActivity.tabLayout.getVisibility());
        assertTrue(DashboardActivity.toolbar.getMenu().findItem(R.id.delete) != null);
        // Deleting with nothing checked is refused with a toast.
        shadowOf(activity).clickMenuItem(R.id.delete);
        assertEquals(activity.getString(R.string.nothingselected), ShadowToast.getTextOfLatestToast());

        row(texts, "one").findViewById(R.id.content_frame).performClick();
        row(texts, "two").findViewById(R.id.content_frame).performClick();
        // The toolbar title shows the number of checked rows.
        assertEquals("2", DashboardActivity.toolbar.getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.delete);
        // The confirmation text is built from the plural prompt, the count and the plural noun,
        // with single spaces between them.
        assertEquals(activity.getString(R.string.doyoudelete_plural) + " 2 " + activity.getString(R.string.context_plural),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("three"), texts(texts));
        // A finished deletion leaves selection mode and brings the tabs back.
        assertFalse(DashboardActivity.selectionMode);
        assertEquals(View.VISIBLE, DashboardActivity.tabLayout.getVisibility());

        row(texts, "three").findViewById(R.id.content_frame).performLongClick();
        idle();
        row(texts, "three").findViewById(R.id.content_frame).performClick();
        // Back while a row is checked must clear the whole selection: the flag, the count, the
        // check box and the title.
        activity.onBackPressed();
        idle();
        assertFalse(DashboardActivity.selectionMode);
        assertEquals(0, DashboardActivity.selectedCount);
        assertFalse(((AnimateCheckBox) row(texts, "three").findViewById(R.id.checkmark)).isChecked());
        assertEquals(activity.getString(R.string.dashboard), DashboardActivity.toolbar.getTitle().toString());
    }

    @Test
    public void logOutSignsOutStopsTheServiceAndOpensSignIn() {
        DashboardActivity activity = dashboard("out@example.com");
        // The dashboard's start has left a running service in ServiceHost. Logout must clear it
        // and record ClipboardService as stopped.
        assertTrue(ServiceHost.running != null);
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(ServiceHost.running);
        assertEquals(ClipboardService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
