/*
 * Runs the signed-in user's clip dashboard. It shows a three-tab pager of text, contact and link
 * fragments, a bottom sheet of actions on one clip, and a multi-select mode that deletes chosen
 * clips from Firestore. Static fields hold state that the fragments and their adapters can also
 * reach, such as selectionMode, selectedCount, selectedClipIds and currentPage. The bottom-sheet
 * actions act on the clip that ClipboardAdapter keeps in its static selectedText and
 * selectedDocument. Leaving selection mode runs the same reset of toolbar, tabs, paging and
 * selection from Back, from the home arrow and after a confirmed delete.
 */
package com.tormeto.apps.copycloud;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;
import com.tormeto.apps.copycloud.adapter.IconListAdapter;
import com.tormeto.apps.copycloud.fragments.ContactsFragment;
import com.tormeto.apps.copycloud.fragments.CustomViewPager;
import com.tormeto.apps.copycloud.fragments.LinksFragment;
import com.tormeto.apps.copycloud.fragments.TextsFragment;
import com.tormeto.apps.copycloud.service.ClipboardService;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DashboardActivity extends AppCompatActivity {

    /*Main Variables*/
    public static DocumentReference userDocument;
    /**
     * Set in onCreate. userDocument, declared just above, is built from it and is the parent of
     * every clip collection deleted here.
     */
    public static FirebaseFirestore firestore;
    /**
     * Paging is switched back on with setPagingEnabled(true) each time selection mode ends in this
     * class.
     */
    public static CustomViewPager mViewPager;
    ListView optionsList;
    /**
     * This class only ever sets it back to false. Each reset also clears selectedCount,
     * selectedClipIds and the current tab's adapter selection.
     */
    public static Boolean selectionMode = false;
    /**
     * Read by the toolbar delete action: zero shows a nothing-selected toast, and any other value
     * goes into the confirmation message.
     */
    public static int selectedCount = 0;
    /**
     * Document ids inside the ClipboardAdapter.selectedCategory collection that the toolbar delete
     * removes on confirmation.
     */
    public static ArrayList<String> selectedClipIds = new ArrayList<>();
    /**
     * Order must match the labels built in onCreate and the click positions 0 to 4: view, edit,
     * delete, copy, share.
     */
    Integer[] optionIcons = new Integer[]{R.drawable.ic_view,R.drawable.ic_edit,R.drawable.ic_delete,R.drawable.ic_copy,R.drawable.ic_share};
    /*Ad Variables*/
    private InterstitialAd interstitialAd;
    /**
     * Volatile because the Timer thread sets it back to true while the UI thread reads it.
     */
    volatile Boolean interstitialReady = true;
    /**
     * Kept up to date by onPageSelected. It picks which fragment's adapter is cleared: 0 texts, 1
     * contacts, 2 links. It stays 0 until a page change is reported.
     */
    public static int currentPage;
    private DashboardActivity.SectionsPagerAdapter sectionsAdapter;
    private View bottomSheetView;
    public static BottomSheetDialog bottomSheet;
    public static TabLayout tabLayout;
    public static Toolbar toolbar;
    /**
     * Private preferences named after the package. Only the "firstrun" flag is read and written
     * here.
     */
    SharedPreferences prefs = null;
    /**
     * True for 3000 ms after the first Back press outside selection mode.
     */
    boolean backPressedOnce = false;

    /**
     * An ad is shown only if the gate is open, the ad exists, is loaded and is not invalidated. An
     * invalidated ad returns without closing the gate. Once an ad is shown, the gate stays closed
     * for 60 000 ms, so at most one interstitial appears per minute.
     */
    public void showInterstitialAd() {
        if (interstitialReady) {
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    if (interstitialAd.isAdInvalidated()) {
                        return;
                    }
                    interstitialAd.show();
                    interstitialReady = false;
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            interstitialReady = true;
                            interstitialAd.loadAd();
                            // The task is one-shot, so cancelling the Timer ends its background
                            // thread.
                            timer.cancel();
                        }
                    }, 60 * 1000);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, Back only leaves selection mode and does not navigate.
        if (selectionMode) {
            selectionMode = false;
            tabLayout.setVisibility(View.VISIBLE);
            mViewPager.setPagingEnabled(true);
            // The menu is cleared first so that inflating the dashboard menu does not append its
            // items to the selection-mode items.
            toolbar.getMenu().clear();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.inflateMenu(R.menu.menu_dashboard);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            // Restores the scroll flags so the toolbar hides on scroll, comes back at once on
            // scroll up, and snaps.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            // Only the visible tab's adapter is cleared. A currentPage outside 0 to 2 clears none.
            switch (currentPage) {
                case 0:
                    TextsFragment.adapter.clearSelection();
                    break;
                case 1:
                    ContactsFragment.adapter.clearSelection();
                    break;
                case 2:
                    LinksFragment.adapter.clearSelection();
                    break;
            }

            selectedCount = 0;
            selectedClipIds.clear();
            toolbar.setTitle(getString(R.string.dashboard));
        } else {
            // A second press within the window opens the home screen instead of calling
            // super.onBackPressed(), so this activity is not finished.
            if (backPressedOnce) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            } else {
                Toast.makeText(this, getString(R.string.pressback), Toast.LENGTH_SHORT).show();
                backPressedOnce = true;
                // The Handler posts on the main thread. For example, presses at 0 s and 2 s leave
                // the app, while a second press at 4 s only shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 3000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Created and loaded at start so that showInterstitialAd can find it loaded after the
        // first bottom-sheet action.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
        // The library's onCreate records the launch before the config is set.
        // showRateDialogIfNeeded then shows the dialog only when the library's conditions are met.
        RateThisApp.onCreate(this);
        RateThisApp.Config ratingConfig = new RateThisApp.Config();
        ratingConfig.setTitle(R.string.rate_this_app);
        ratingConfig.setMessage(R.string.message);
        ratingConfig.setYesButtonText(R.string.rate);
        ratingConfig.setNoButtonText(R.string.no_thanks);
        ratingConfig.setCancelButtonText(R.string.later);
        RateThisApp.init(ratingConfig);
        RateThisApp.showRateDialogIfNeeded(this);
        prefs = getSharedPreferences(
                getPackageName(), MODE_PRIVATE);
        /*Set Toolbar*/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /*Get Firestore Database Reference*/
        FirebaseFirestore.setLoggingEnabled(true);
        firestore = FirebaseFirestore.getInstance();

        // Clips live in a collection named by the user's email, in a document named by the user
        // id. A signed-in user must exist when this activity is created.
        userDocument = firestore.collection(FirebaseAuth.getInstance().getCurrentUser().getEmail())
                .document(FirebaseAuth.getInstance().getUid());
        /*Set Adapater*/
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(sectionsAdapter);
        tabLayout = findViewById(R.id.tabs);
        // This listener and the next keep the tabs and the pager in step in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Only onPageSelected does work: it records the page so the selection reset knows which
        // adapter to clear.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });


        ButterKnife.bind(this);
        bottomSheet = new BottomSheetDialog(this);
        // Inflated with no parent because it becomes the bottom sheet's content once the list is
        // set up.
        bottomSheetView = getLayoutInflater().inflate(R.layout.content_bottom_sheet, null);
        optionsList = bottomSheetView.findViewById(R.id.lv);
        // Label order must match optionIcons and the positions handled in the click switch.
        String optionData[] = {getString(R.string.view), getString(R.string.edit), getString(R.string.delete), getString(R.string.copy), getString(R.string.share)};
        IconListAdapter adapter = new IconListAdapter(this, optionData, optionIcons);
        optionsList.setAdapter(adapter);
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent;
                // Each action uses the clip that ClipboardAdapter last stored. Every case except
                // delete finishes its work before dismissing the sheet.
                switch (position) {
                    case 0:
                        intent = new Intent(DashboardActivity.this, ViewActivity.class);
                        startActivity(intent);
                        bottomSheet.dismiss();
                        break;
                    case 1:
                        intent = new Intent(DashboardActivity.this, EditActivity.class);
                        startActivity(intent);
                        bottomSheet.dismiss();
                        break;
                    case 2:
                        // Delete asks for confirmation first. The sheet is dismissed at once while
                        // the dialog stays open.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
                        builder.setTitle(getString(R.string.delete));
                        builder.setIcon(R.drawable.ic_delete_gray);
                        builder.setMessage(getString(R.string.doyoudelete_singular));
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the clip held in ClipboardAdapter.selectedDocument. The toast
                                // appears only on success; nothing is shown on failure.
                                ClipboardAdapter.selectedDocument.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Toast.makeText(DashboardActivity.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                        bottomSheet.dismiss();
                        break;
                    case 3:
                        // The service is stopped before setPrimaryClip and started again
                        // afterwards, so it is not running when this clip is written.
                        stopService(new Intent(getApplicationContext(), ClipboardService.class));
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // "context" is only the clip's label. The copied content is selectedText.
                        ClipData clip = ClipData.newPlainText("context", ClipboardAdapter.selectedText);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(DashboardActivity.this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
                        startService(new Intent(getApplicationContext(), ClipboardService.class));
                        bottomSheet.dismiss();
                        break;
                    case 4:
                        // Sends selectedText as plain text through the system chooser.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, ClipboardAdapter.selectedText);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.sharewith)));
                        bottomSheet.dismiss();
                        break;
                }
                // Runs after every position, including delete before the user has confirmed it.
                showInterstitialAd();

            }
        });
        bottomSheet.setContentView(bottomSheetView);
        Intent copyServiceIntent = new Intent(this, ClipboardService.class);
        startService(copyServiceIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Separate if blocks: only settings and logout return early. The home, add and delete
        // branches fall through to super.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            intent = new Intent(this, SettingsActivity.class);
            // Opens SettingsActivity straight on GeneralPreferenceFragment, with the headers list
            // hidden.
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.GeneralPreferenceFragment.class.getName());
            intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_logout) {
            // Signs out, then stops ClipboardService before showing the login screen.
            FirebaseAuth.getInstance().signOut();
            stopService(new Intent(this, ClipboardService.class));
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return true;
        }
        // Same reset as Back in selection mode.
        if (item.getItemId() == android.R.id.home) {
            selectionMode = false;
            tabLayout.setVisibility(View.VISIBLE);
            mViewPager.setPagingEnabled(true);
            toolbar.getMenu().clear();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.inflateMenu(R.menu.menu_dashboard);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            switch (currentPage) {
                case 0:
                    TextsFragment.adapter.clearSelection();
                    break;
                case 1:
                    ContactsFragment.adapter.clearSelection();
                    break;
                case 2:
                    LinksFragment.adapter.clearSelection();
                    break;
            }
            selectedCount = 0;
            selectedClipIds.clear();
            toolbar.setTitle(getString(R.string.dashboard));
        }
        if (item.getItemId() == R.id.action_add) {
            intent = new Intent(this, AddActivity.class);
            startActivity(intent);
        }

        if (item.getItemId() == R.id.delete) {
            if (selectedCount == 0) {
                Toast.makeText(this, getString(R.string.nothingselected), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_delete_gray);
                builder.setTitle(getString(R.string.delete));
                // For example, selectedCount 3 gives doyoudelete_plural + " 3 " + context_plural,
                // and 1 gives the context_singular word.
                builder.setMessage(selectedCount == 1 ? getString(R.string.doyoudelete_plural) + " " + selectedCount + " " + getString(R.string.context_singular) : getString(R.string.doyoudelete_plural) + " " + selectedCount + " " + getString(R.string.context_plural));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // Each delete is started without waiting for it, so the toast below
                        // appears right away, whatever the results.
                        for (String selectedClipId : selectedClipIds) {
                            userDocument.collection(ClipboardAdapter.selectedCategory).document(selectedClipId).delete();
                        }
                        Toast.makeText(DashboardActivity.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                        // After starting the deletes, it leaves selection mode in the same steps
                        // as the home arrow.
                        selectionMode = false;
                        tabLayout.setVisibility(View.VISIBLE);
                        mViewPager.setPagingEnabled(true);
                        toolbar.getMenu().clear();
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        toolbar.inflateMenu(R.menu.menu_dashboard);
                        ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                        switch (currentPage) {
                            case 0:
                                TextsFragment.adapter.clearSelection();
                                break;
                            case 1:
                                ContactsFragment.adapter.clearSelection();
                                break;
                            case 2:
                                LinksFragment.adapter.clearSelection();
                                break;
                        }
                        selectedCount = 0;
                        selectedClipIds.clear();
                        toolbar.setTitle(getString(R.string.dashboard));

                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to true, so the hint shows on the first resume only. commit() writes
        // synchronously, so later resumes read false.
        if (prefs.getBoolean("firstrun", true)) {
            Toast.makeText(this, "Please copy any text!", Toast.LENGTH_LONG).show();
            prefs.edit().putBoolean("firstrun", false).commit();
        }
    }

    /**
     * Supplies the three dashboard tabs in the order texts, contacts, links, which matches the
     * currentPage values.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
            // so page views are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // FragmentPagerAdapter reuses a fragment already added for a position, so
                    // getItem creates one only when none exists.
                    return new TextsFragment();
                case 1:
                    return new ContactsFragment();
                case 2:
                    return new LinksFragment();
                // Never reached while getCount returns 3.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem(int) above.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "";
                case 1:
                    return "";
                case 2:
                    return "";
                case 3:
                    return "";

            }
            return null;
        }
    }


}
