/*
 * Lets the user type a clip and save it under DashboardActivity.userDocument, with a banner ad on
 * screen and a full-screen ad on one save path. onCreate wires the layout, both ads and the
 * toolbar; everything else is driven from onOptionsItemSelected. Both the save item and the up
 * arrow ask for confirmation, sort the text into Links, Contacts or Texts, and write a Clipboard
 * stamped with the current time. showInterstitialAd uses the interstitialReady flag, shared with a
 * background timer, so at most one interstitial is shown per minute.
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
import com.google.firebase.auth.FirebaseAuth;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddActivity extends AppCompatActivity {
/**
 * Text being edited. Both save dialogs read it at the moment Yes is pressed, not when the dialog
 * opens.
 */
EditText clipText;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Set to false by showInterstitialAd on the main thread and back to true on the Timer thread,
     * so volatile makes the timer's write visible to the next check.
     */
    volatile Boolean interstitialReady =true;
    /**
     * Needs a first character that is a digit or plus, or one to three digits in parentheses, then
     * 3 to 15 digits, dashes, dots or spaces. For example, +1 555-1234 passes (plus, then ten
     * allowed characters), and (44) 20 7946 passes. The text 12 fails because only one character
     * follows the first, and an empty string fails.
     */
    public static boolean isPhoneNumber(String number) {
        Pattern mPattern = Pattern.compile("^([0-9\\+]|\\(\\d{1,3}\\))[0-9\\-\\. ]{3,15}$");
        Matcher matcher = mPattern.matcher(number);
        return matcher.matches();
    }
    public void showInterstitialAd() {

        // The flag is cleared only after show() runs. The early return below leaves it set.
        if (interstitialReady && interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {

                return;
            }

            interstitialAd.show();


            interstitialReady = false;
            // Allow the next interstitial only after a minute, and reload it then
            Timer timer = new Timer();
            // Runs once on the Timer's own thread after the delay. Cancelling the Timer inside run
            // lets that thread end instead of waiting for more tasks.
            TimerTask reloadTask = new TimerTask() {
                @Override
                public void run() {
                    interstitialReady = true;

                    interstitialAd.loadAd();
                    timer.cancel();

                }
            };
            timer.schedule(reloadTask, 60000);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_add);

        interstitialAd = new InterstitialAd(this, "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

        // Loading starts here so an ad can be ready by the first confirmed save.
        // showInterstitialAd does nothing until isAdLoaded is true.
        interstitialAd.loadAd();
        bannerAd = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is added to its container before loadAd() is called on it.
        adContainer.addView(bannerAd);
        bannerAd.loadAd();




        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
         clipText =findViewById(R.id.clipText);
        clipText.getBackground().clearColorFilter();
        // Called after setSupportActionBar, so the action bar it returns is the toolbar just
        // installed. The up arrow it enables is what sends android.R.id.home to
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
// For the save item, empty text gives a toast. Text equal to ClipboardAdapter.selectedText opens
// no dialog and saves nothing. Any other text asks for confirmation. The item is consumed with
// true in every case.
if(id==R.id.action_save){
    if (TextUtils.isEmpty(clipText.getText())) {

Toast.makeText(this, getString(R.string.notextfound), Toast.LENGTH_SHORT).show();
    } else  {

        if (!clipText.getText().toString().equals(ClipboardAdapter.selectedText)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.save));
            builder.setIcon(R.drawable.ic_save_gray);
            builder.setMessage(getString(R.string.doyoucreate));

            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The interstitial is offered only on this path; the up-arrow save below never
                    // calls it.
                    showInterstitialAd();
                    Date date = new Date();
                    Clipboard clip = new Clipboard(clipText.getText().toString(), date.getTime());
                    String type;
                    if (clipText.getText().toString().startsWith("https://") || clipText.getText().toString().startsWith("http://") || clipText.getText().toString().startsWith("www.")) {

                        type = "Links";
                    } else if (isPhoneNumber(clipText.getText().toString())) {
                        type = "Contacts";
                    } else {
                        type = "Texts";
                    }

                    // The document key is the save time in milliseconds, so two saves of the same
                    // type within one second keep their own documents.
                    DashboardActivity.userDocument.collection(type).document(String.valueOf(System.currentTimeMillis()))
                            .set(clip);
                    // The toast shows right after set is called, without waiting for the write to
                    // finish.
                    Toast.makeText(AddActivity.this, getString(R.string.created), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //cancelled


                }
            });

            builder.show();
        }
    }
    return true;
}
        if (id == R.id.action_settings) {

            Intent myIntent = new Intent(AddActivity.this, SettingsActivity.class);
            AddActivity.this.startActivity(myIntent);
            return true;
        }
        if (id == R.id.action_logout) {

            // Signs out before LoginActivity starts, so that screen opens with no current user.
            FirebaseAuth.getInstance().signOut();
            Intent myIntent = new Intent(AddActivity.this, LoginActivity.class);
            AddActivity.this.startActivity(myIntent);
            return true;
        }


        // With empty text the up arrow just goes back. Otherwise the user chooses between
        // discarding and saving. Saving here works like the save item, minus the selectedText
        // check and the interstitial.
        if (item.getItemId() == android.R.id.home) {


                    if (TextUtils.isEmpty(clipText.getText())) {
                        onBackPressed();

                    } else   {

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.save));
                        builder.setIcon(R.drawable.ic_save);
                        builder.setMessage(getString(R.string.doyousave));

                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Date date = new Date();
                                Clipboard clip = new Clipboard(clipText.getText().toString(), date.getTime());

                                String type;
                                if (clipText.getText().toString().startsWith("https://") || clipText.getText().toString().startsWith("http://") || clipText.getText().toString().startsWith("www.")) {

                                    type = "Links";
                                } else if (isPhoneNumber(clipText.getText().toString())) {
                                    type = "Contacts";
                                } else {
                                    type = "Texts";
                                }

                                DashboardActivity.userDocument.collection(type).document(String.valueOf(System.currentTimeMillis()))
                                        .set(clip);
                                Toast.makeText(AddActivity.this, getString(R.string.created), Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }
                        });
                        // Discard leaves the screen without writing anything.
                        builder.setNegativeButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                onBackPressed();

                            }
                        });

                        builder.show();


                }
                return true;
            }

        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
