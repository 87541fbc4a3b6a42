/*
 * Shared helpers for the Robolectric screen tests. They build activities, drain the main looper so
 * posted work and listener callbacks run, read the row texts of the dashboard's pages and press
 * buttons of the latest dialog. Most helpers call idle() themselves, so a test can assert right
 * after them. store writes under DashboardActivity.userDocument, so a dashboard must be opened
 * first. After each test the ClipboardService that ServiceHost started is destroyed, so none
 * carries over into the next test.
 */
package com.tormeto.apps.copycloud;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.tormeto.apps.copycloud.fragments.ContactsFragment;
import com.tormeto.apps.copycloud.fragments.LinksFragment;
import com.tormeto.apps.copycloud.fragments.TextsFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a signed-in dashboard, its rows, dialogs and the next started screen.
 */
public abstract class Screens {

    @After
    public void stopService() {
        if (ServiceHost.running != null) {
            ServiceHost.running.destroy();
            ServiceHost.running = null;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DashboardActivity dashboard(String email) {
        // Signs in before the activity is built, so a user is already current when it is created;
        // the returned task is ignored.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
        // The dashboard's state is static: a new process starts it on the first page.
        DashboardActivity.currentPage = 0;
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Index i holds the fragment class at pager position i: 0 texts, 1 contacts, 2 links. page()
     * matches by exact class, so a new page needs its class added here at its position.
     */
    private static final Class<?>[] PAGES = {TextsFragment.class, ContactsFragment.class, LinksFragment.class};

    /** Shows the dashboard's page at that position and returns its list. */
    static RecyclerView page(DashboardActivity activity, int position) {
        DashboardActivity.mViewPager.setCurrentItem(position, false);
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == PAGES[position]) {
                return fragment.getView().findViewById(R.id.clips);
            }
        }
        return null;
    }

    static void store(String category, String text, long timelong) {
        DashboardActivity.userDocument.collection(category).document(String.valueOf(timelong))
                .set(new Clipboard(text, timelong));
    }

    static List<String> texts(RecyclerView list) {
        idle();
        List<String> texts = new ArrayList<>();
        // Only children the RecyclerView has currently laid out are read, so rows scrolled out of
        // view are missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.cliptext)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, String text) {
        // A text not on screen gives indexOf -1, and ViewGroup.getChildAt(-1) returns null rather
        // than throwing.
        return list.getChildAt(texts(list).indexOf(text));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * which is a DialogInterface.BUTTON_* constant such as BUTTON_POSITIVE. The latest dialog must
     * be an AlertDialog, or the cast fails.
     */
    static void answer(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }
}
