/*
 * Builds the about screen in code: a single centered text view with the app name, followed by a
 * version line when the package manager reports one.
 */
package com.zensario.transit;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        // 24 dp turned into pixels with the screen density, so the margin looks the same on every
        // screen.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        about.setPadding(padding, padding, padding, padding);
        about.setGravity(Gravity.CENTER);
        about.setTextSize(18);
        String version = getVersionName();
        // An empty version name (a read failure or none set) shows the app name alone rather than
        // a bare "Version " line.
        about.setText(version.isEmpty() ? getString(R.string.app_name)
                : getString(R.string.app_name) + "\nVersion " + version);
        setContentView(about);
        setTitle(R.string.about);
    }

    /**
     * The installed version name, or "" when the package cannot be read.
     */
    private String getVersionName() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return version != null ? version : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
