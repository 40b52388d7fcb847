/*
 * Runs the runtime permission request for a caller and reports the outcome as an activity result.
 * launch puts the message and permissions into the intent and starts this screen for REQUEST_CODE.
 * The first onResume asks for any missing permission. Each answer is checked again against every
 * permission rather than read from grantResults. If something is still missing, a non-cancelable
 * dialog offers retry or cancel, and the outcomes pass through finishWith as RESULT_GRANTED or
 * RESULT_DENIED.
 */
package cn.valririo.www.android_pad_booking.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Asks the user for the permissions the caller lacks. It answers request 12358 with
 * RESULT_GRANTED (0) once every permission is granted, or RESULT_DENIED (1) when the user gives
 * up, after which the caller exits the app.
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 12358;
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;

    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * The code for this activity's own permission request, separate from REQUEST_CODE, which the
     * caller sees.
     */
    private static final int PERMISSION_REQUEST = 0;

    private String[] permissions;
    private String message;
    /**
     * Set on the first onResume, so that returning from the system permission dialog, which pauses
     * and resumes this activity, does not start a second request.
     */
    private boolean requested;

    public static void launch(Activity activity, String message, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, REQUEST_CODE, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        message = getIntent().getStringExtra(EXTRA_MESSAGE);
        // A missing extra is treated as an empty list, which lacksAny reports as nothing missing,
        // so the screen finishes at once with RESULT_GRANTED.
        if (permissions == null) {
            permissions = new String[0];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!requested) {
            requested = true;
            requestMissing();
        }
    }

    private void requestMissing() {
        if (lacksAny()) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        } else {
            finishWith(RESULT_GRANTED);
        }
    }

    private boolean lacksAny() {
        for (String permission : permissions) {
            // Returns true at the first permission not granted; the order of the array only
            // affects how soon it stops.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // Checks the permissions themselves, so a result with empty grantResults still goes to the
        // dialog when anything is missing.
        if (lacksAny()) {
            showDeniedDialog();
        } else {
            finishWith(RESULT_GRANTED);
        }
    }

    /**
     * Retry asks again; cancel gives up and the caller exits.
     */
    private void showDeniedDialog() {
        // Not cancelable, so outside taps and the back key do nothing and only the two buttons
        // close it.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry goes through requestMissing, so a permission granted meanwhile in
                        // settings finishes with RESULT_GRANTED without another request.
                        requestMissing();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(RESULT_DENIED);
                    }
                })
                .show();
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as a refusal, the same as the cancel button.
        finishWith(RESULT_DENIED);
    }
}
