/*
 * Shows the clip text held in ClipboardAdapter.selectedText, with an up arrow that returns to the
 * previous screen.
 */
package com.tormeto.apps.copycloud;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;

/**
 * Shows the clip chosen in the dashboard's bottom sheet.
 */
public class ViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView clipText = findViewById(R.id.clipText);
        // The text is read once at creation, so the static field must hold the chosen text before
        // this activity starts; later changes do not update the view.
        clipText.setText(ClipboardAdapter.selectedText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, returning to the existing dashboard instead of starting a new
            // one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
