/*
 * Shows a three-page feature intro: each page has an image and a caption, and the last page adds a
 * button that opens LoginActivity. Each page is a FeatureFragment built from a section number of 1
 * to 3, which it reads back from its arguments to choose its content. Back twice within three
 * seconds sends the user to the home screen.
 */
package com.tormeto.apps.copycloud;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.robohorse.pagerbullet.PagerBullet;

import mehdi.sakout.fancybuttons.FancyButton;

public class FeatureActivity extends AppCompatActivity {
    private FeatureActivity.FeaturePagerAdapter pagerAdapter;
    private PagerBullet bulletPager;
    /**
     * True for 3000 ms after the first Back press.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press within the window opens the home screen instead of finishing this
        // activity. A first press shows a toast and opens the window.
        if (backPressedOnce) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        } else {
            Toast.makeText(this, getString(R.string.pressback), Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // The flag clears after 3000 ms. For example, presses at 0 s and 1 s leave the app,
            // while a second press at 5 s only shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);
        pagerAdapter = new FeatureActivity.FeaturePagerAdapter(getSupportFragmentManager());
        // The bullet pager shows page indicators for the adapter's three pages.
        bulletPager = findViewById(R.id.container);
        bulletPager.setAdapter(pagerAdapter);
    }

    public class FeaturePagerAdapter extends FragmentPagerAdapter {
        public FeaturePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 become section numbers 1 to 3.
            return FeatureActivity.FeatureFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Must match the section cases handled in onCreateView.
            return 3;
        }
    }

    public static class FeatureFragment extends Fragment {

        /**
         * The section number goes into the arguments, which the framework restores when it
         * recreates the fragment.
         */
        public static FeatureActivity.FeatureFragment newInstance(int sectionNumber) {
            FeatureActivity.FeatureFragment fragment = new FeatureActivity.FeatureFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_feature, container, false);
            ImageView imageView = rootView.findViewById(R.id.image);
            TextView textView = rootView.findViewById(R.id.section_label);
            FancyButton letsBegin = rootView.findViewById(R.id.letsbegin);
            // The listener is attached on every page, but the button is visible only on section 3.
            letsBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
            // Any number outside 1 to 3 leaves the layout's defaults in place.
            switch (getArguments().getInt("section_number")) {
                case 1:
                    // getDrawable with a Theme argument exists only from API 21. Older versions
                    // use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.copy_and_save, getActivity().getApplicationContext().getTheme()));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.copy_and_save));
                    }
                    textView.setText(getString(R.string.copy_feature));
                    letsBegin.setVisibility(View.GONE);
                    break;
                case 2:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.autosync, getActivity().getApplicationContext().getTheme()));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.autosync));
                    }
                    textView.setText(getString(R.string.sync_feature));
                    letsBegin.setVisibility(View.GONE);
                    break;
                case 3:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.access, getActivity().getApplicationContext().getTheme()));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.access));
                    }
                    textView.setText(getString(R.string.access_feature));
                    // Only the last page shows the button.
                    letsBegin.setVisibility(View.VISIBLE);
                    break;
            }

            return rootView;
        }
    }
}
