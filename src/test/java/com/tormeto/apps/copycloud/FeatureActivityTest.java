/*
 * Walks the three-page introduction, checking each page's text, image, bullet and start button,
 * and the rule of pressing back twice to leave. Pages are found by the section_number argument
 * their fragments carry, which counts from 1 while pager positions count from 0.
 */
package com.tormeto.apps.copycloud;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.robohorse.pagerbullet.PagerBullet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeatureActivityTest extends Screens {

    private static View page(FeatureActivity activity, int section) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment whose section matches, or null if none does.
            if (fragment.getArguments().getInt("section_number") == section) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void threePagesWithBulletsLeadToSignIn() {
        FeatureActivity activity = open(FeatureActivity.class, null);
        PagerBullet bullets = activity.findViewById(R.id.container);
        // PagerBullet holds the pager as its first child and the row of dots as its second.
        ViewPager pager = (ViewPager) bullets.getChildAt(0);
        ViewGroup dots = (ViewGroup) bullets.getChildAt(1);
        int[] texts = {R.string.copy_feature, R.string.sync_feature, R.string.access_feature};
        for (int position = 0; position < 3; position++) {
            pager.setCurrentItem(position, false);
            idle();
            View page = page(activity, position + 1);
            assertEquals(activity.getString(texts[position]), ((TextView) page.findViewById(R.id.section_label)).getText().toString());
            assertTrue(((android.widget.ImageView) page.findViewById(R.id.image)).getDrawable() != null);
            // Only the last page shows the start button.
            assertEquals(position == 2 ? View.VISIBLE : View.GONE, page.findViewById(R.id.letsbegin).getVisibility());
            for (int dot = 0; dot < 3; dot++) {
                // Exactly one dot, the one at the current position, is selected.
                assertEquals(dot == position, dots.getChildAt(dot).isSelected());
            }
        }
        page(activity, 3).findViewById(R.id.letsbegin).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinThreeSecondsGoesHome() {
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pressback), ShadowToast.getTextOfLatestToast());
        // Four seconds pass, beyond the three-second window, so the next press starts a new window
        // and shows the toast again instead of leaving.
        idleFor(Duration.ofSeconds(4));
        activity.onBackPressed();
        assertNull(next(activity));
        // A third press inside the fresh window leaves for home, and two toasts in all confirm the
        // second press was treated as a first press.
        activity.onBackPressed();
        Intent home = next(activity);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static void idleFor(Duration duration) {
        // Advances the main looper's clock, running anything posted within that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(duration);
    }
}
