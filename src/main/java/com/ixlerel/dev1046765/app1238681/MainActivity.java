/*
 * The launcher screen. It lists the titles array and, on a tap, resolves the class name at the
 * same index. An Activity subclass opens through ActivityLauncher, and any other class has its
 * runIntent called. The content ad slot is loaded at creation.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The launcher: lists the galleries and the store link of activity_000_classes.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The titles and classes arrays are parallel, so a position means the same entry in both.
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);

        // The tests find this slot GONE after creation.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // An out-of-range position would throw here, so both arrays must keep the same length.
            Class<?> entryClass = Class.forName(getParentClassNamesArray()[position]);
            // In the tests the first seven entries open galleries and the eighth reaches the store
            // link through runIntent.
            if (Activity.class.isAssignableFrom(entryClass)) {
                ActivityLauncher.launch(this, new Intent(this, entryClass));
            } else {
                new Googleplay_1615865396_2ac065e326().runIntent(this);
            }
        } catch (ClassNotFoundException e) {
            // Ignore
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The resource is read on every call, so each click looks it up again.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
