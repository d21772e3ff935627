package com.telnero.molanailyasqadri.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnero.molanailyasqadri.utilities.Constants;

/**
 * Base of the start screen: asks at start for the permissions the app still lacks and calls
 * onPermissionSuccess when the user grants them. Below API 29 downloads go to shared storage,
 * which needs the write permission; from API 29 on nothing is asked.
 */
public abstract class BasePermissionsActivity extends AppCompatActivity {

    /**
     * Continues startup. Subclasses that do not wait for the permission answer call it
     * themselves, so it is called here only after a granted request, never when nothing had to be
     * asked.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionSuccess();
        }
    }
}
