/*
 * Lets the user change the chosen clip's text and save it over the same Firestore document, and
 * shows a banner ad and interstitial ads. A save needs non-empty text that differs from the text
 * loaded in onCreate, and then a confirmation. The confirmed write stores the new text with the
 * current time, and an interstitial is offered at most once per minute.
 */
package com.tormeto.apps.copycloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Edits the clip in ClipboardAdapter.selectedText and writes it back through
 * ClipboardAdapter.selectedDocument.
 */
public class EditActivity extends AppCompatActivity {
    EditText clipText;
    /**
     * Volatile because the Timer thread reopens this gate while the UI thread reads it.
     */
    volatile Boolean canShowAd = true;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * An ad is shown only if the gate is open and the ad exists, is loaded and is not invalidated.
     * Showing one closes the gate for 60 000 ms.
     */
    public void showInterstitialAd() {
        if (canShowAd) {
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    if (interstitialAd.isAdInvalidated()) {
                        return;
                    }
                    interstitialAd.show();
                    canShowAd = false;
                    Timer timer = new Timer();
                    // The task runs on the Timer's thread after 60 000 ms. It reopens the gate,
                    // calls loadAd(), then ends the Timer's thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            canShowAd = true;
                            interstitialAd.loadAd();
                            timer.cancel();
                        }
                    }, 60 * 1000);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen, then starts DashboardActivity with a plain intent.
        super.onBackPressed();
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        clipText = findViewById(R.id.clipText);
        // Clears the colour filter on the edit field's background.
        clipText.getBackground().clearColorFilter();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        clipText.setText(ClipboardAdapter.selectedText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Three outcomes: empty text shows a toast and writes nothing, unchanged text shows
            // the nothing-edited toast, and changed text asks for confirmation.
            if (TextUtils.isEmpty(clipText.getText())) {
                Toast.makeText(EditActivity.this, getString(R.string.notextfound), Toast.LENGTH_SHORT).show();
                return true;
            } else if (!clipText.getText().toString().equals(ClipboardAdapter.selectedText)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.save));
                builder.setIcon(R.drawable.ic_save_gray);
                builder.setMessage(getString(R.string.doyouupdate));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Date date = new Date();
                        // The new Clipboard holds the edited text and the current time in
                        // milliseconds. set() replaces the whole document.
                        Clipboard clipboard = new Clipboard(clipText.getText().toString(), date.getTime());
                        ClipboardAdapter.selectedDocument.set(clipboard).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(EditActivity.this, getString(R.string.updated), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Offered as soon as the write is started, not after it succeeds.
                        showInterstitialAd();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.show();
            } else {
                Toast.makeText(EditActivity.this, getString(R.string.nothingeditedsince), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // The home arrow acts as Back, then falls through to the checks below and the call to
        // super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.action_settings) {
            intent = new Intent(this, SettingsActivity.class);
            // Opens settings with no fragment extras.
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_logout) {
            // Signs out and opens the login screen.
            FirebaseAuth.getInstance().signOut();
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
