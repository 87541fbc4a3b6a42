// Stand-in for the RateThisApp library (com.kobakei.ratethisapp): counts launches and asks for a rating.
package com.kobakei.ratethisapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class RateThisApp {
    private static final String PREFS = "rate_dialog";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_OPTED_OUT = "opted_out";
    /**
     * Only the launch count decides here, against this fixed 5; RateThisApp also counts days since
     * install, with both thresholds passed to its Config constructor.
     */
    private static final int LAUNCHES_BEFORE_ASKING = 5;

    private static Config texts;

    /** The dialog's texts as string resource ids. */
    public static class Config {
        private int title;
        private int message;
        private int rate;
        private int noThanks;
        private int later;

        public Config setTitle(int titleRes) {
            title = titleRes;
            return this;
        }

        public Config setMessage(int messageRes) {
            message = messageRes;
            return this;
        }

        public Config setYesButtonText(int rateRes) {
            rate = rateRes;
            return this;
        }

        public Config setNoButtonText(int noThanksRes) {
            noThanks = noThanksRes;
            return this;
        }

        public Config setCancelButtonText(int laterRes) {
            later = laterRes;
            return this;
        }
    }

    /** Counts one launch. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }

    /** Keeps the texts for the dialog. */
    public static void init(Config dialogTexts) {
        texts = dialogTexts;
    }

    /** Shows the dialog if enough launches are counted and the user has not opted out. */
    public static boolean showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = prefs(context);
        if (texts == null || prefs.getBoolean(KEY_OPTED_OUT, false)
                || prefs.getInt(KEY_LAUNCHES, 0) < LAUNCHES_BEFORE_ASKING) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(texts.title)
                .setMessage(texts.message)
                .setPositiveButton(texts.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        optOut(prefs);
                        openStore(context);
                    }
                })
                .setNegativeButton(texts.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        optOut(prefs);
                    }
                })
                .setNeutralButton(texts.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt(KEY_LAUNCHES, 0).apply();
                    }
                })
                .show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void optOut(SharedPreferences prefs) {
        prefs.edit().putBoolean(KEY_OPTED_OUT, true).apply();
    }

    private static void openStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: nothing to open.
        }
    }
}
