/*
 * Drives PermissionsActivity as a caller would. A plain activity launches it for a result, and the
 * launched screen asks for the camera permission. The test then answers with a refusal and taps
 * the dialog's negative button. Finally it checks that the screen finishes with the denied result
 * code.
 */
package cn.valririo.www.android_pad_booking.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionsActivityTest {

    /** A user who refuses and then gives up gets result 1, on which the start exits. */
    @Test
    public void refusedPermissionAnswersExit() {
        // A bare AppCompatActivity acts as the caller, so the launch can be read back from its
        // shadow as a start-for-result intent.
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionsActivity.launch(caller, "grant please", Manifest.permission.CAMERA);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;

        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        // -1 equals PackageManager.PERMISSION_DENIED, so this plays a user tapping deny on the
        // system prompt.
        activity.onRequestPermissionsResult(0, asked, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the button click posted to the main thread before the finishing state and
        // result code are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(PermissionsActivity.RESULT_DENIED, shadowOf(activity).getResultCode());
    }
}
