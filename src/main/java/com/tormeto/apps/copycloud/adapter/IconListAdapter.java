/*
 * Shows a list whose rows pair a label with an icon, read from two parallel arrays by position.
 * The row count comes from the labels array, so icons must be at least as long as labels.
 */
package com.tormeto.apps.copycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeto.apps.copycloud.R;

/**
 * Custom list adapter with icons
 */
public class IconListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final String[] labels;
    private final Integer[] icons;

    public IconListAdapter(Activity activity, String[] labels, Integer[] icons) {
        super(activity, R.layout.list, labels);
        this.activity = activity;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call; the recycled view passed in is not reused.
        View rowView = inflater.inflate(R.layout.list, null, true);

        ImageView icon = rowView.findViewById(R.id.icon);
        TextView label = rowView.findViewById(R.id.textView1);

        icon.setImageResource(icons[position]);
        label.setText(labels[position]);

        return rowView;
    }
}
