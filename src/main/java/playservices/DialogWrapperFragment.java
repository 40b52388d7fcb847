/*
 * Shows a caller-supplied Dialog through a framework DialogFragment and forwards cancel events to
 * an optional listener. newInstance removes the dialog's own cancel and dismiss listeners, so the
 * fragment's onCancel is the only route back to the caller. The dialog lives only in a field. If
 * the system recreates the fragment, the field is therefore null, and onCreateDialog turns off
 * dialog display and returns a blank AlertDialog instead.
 */
package playservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

public class DialogWrapperFragment extends DialogFragment {

    private DialogInterface.OnCancelListener cancelListener;

    private Dialog dialog;

    @Nullable
    private Dialog fallbackDialog;

    @NonNull
    public static DialogWrapperFragment newInstance(
            @NonNull Dialog dialog, @Nullable DialogInterface.OnCancelListener cancelListener) {
        DialogWrapperFragment fragment = new DialogWrapperFragment();
        Dialog validDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        validDialog.setOnCancelListener(null);
        validDialog.setOnDismissListener(null);
        fragment.dialog = validDialog;
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (dialog == null) {
            // Turning off showsDialog keeps the blank placeholder from appearing; the placeholder
            // is created once and reused.
            setShowsDialog(false);
            if (fallbackDialog == null) {
                fallbackDialog =
                        new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
            }
            return fallbackDialog;
        }
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
