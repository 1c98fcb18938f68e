/*
 * Builds the home screen's list: each class name in activity_000_classes is looked up in the
 * manifest and shown by its label, and a tap starts the class at the tapped row.
 */
package com.torvilia.onepiecewallpapershd;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The home screen: lists the galleries of activity_000_classes by title and opens the one tapped. */
public class MainActivity extends ListActivity {
    /**
     * Kept so that a tapped row's position indexes the same array the titles were built from.
     */
    private String[] classNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classNames = getResources().getStringArray(R.array.activity_000_classes);
        String[] titles = new String[classNames.length];
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classNames.length; i++) {
            try {
                titles[i] = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0)
                        .loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // A listed class that the manifest lacks stops the home screen from opening at
                // all, instead of showing a row that can't be launched.
                throw new IllegalStateException("Not in the manifest: " + classNames[i], e);
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ActivityLauncher.launch(this, new Intent().setClassName(this, classNames[position]));
    }
}
