package com.telnero.molanailyasqadri.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnero.molanailyasqadri.utilities.Constants;

/**
 * Base of the start screen: asks at start for the permissions the app still lacks. Below API 29
 * the legacy download folders are on shared storage, which needs the write permission; from API 29
 * on nothing is asked.
 */
public abstract class BasePermissionsActivity extends AppCompatActivity {

    /**
     * Continues startup. The start screen calls it itself from onCreate and does not wait for the
     * permission answer.
     */
    abstract void onPermissionSuccess();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_PERMISSION_CODE);
        }
    }
}
