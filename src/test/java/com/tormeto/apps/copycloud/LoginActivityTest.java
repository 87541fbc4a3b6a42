/*
 * Checks the sign-in screen end to end. A click with only the e-mail filled shows the fill-fields
 * toast, signs nobody in and starts no screen. Adding a password then signs in as that e-mail and
 * starts DashboardActivity. That dashboard, opened from the recorded intent, lists the clip stored
 * under the user's own collection on its first page.
 */
package com.tormeto.apps.copycloud;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Screens {

    @Test
    public void signInOpensTheDashboardOnThatUsersClips() {
        // FirebaseAuth.getInstance() returns one shared instance, so signing out first clears any
        // user an earlier test in the same process left signed in.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.email)).setText("ann@example.com");
        login.findViewById(R.id.sign_in).performClick();
        idle();
        assertEquals(login.getString(R.string.fillfields), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(next(login));

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.sign_in).performClick();
        idle();
        Intent opened = next(login);
        assertEquals(DashboardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // The clip is written after the dashboard's intent is recorded but before the dashboard is
        // built. The path is collection of the e-mail, document of the uid, then Texts. The test
        // expects page 0 to pick the clip up from that path through the dashboard's own listing.
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("ann@example.com").document(FirebaseAuth.getInstance().getUid())
                .collection("Texts").document("1").set(new Clipboard("ann's clip", 1000L));
        DashboardActivity dashboard = open(DashboardActivity.class, opened);
        assertEquals(Collections.singletonList("ann's clip"), texts(page(dashboard, 0)));
    }
}
