/*
 * Base dialog fragment that builds a title-less, transparent, top-centered dialog pushed down by
 * the gen_top_height dimension and copying the host window's system UI visibility. It is shown by
 * adding it to a fragment's or activity's FragmentManager, allowing state loss, and it reports a
 * cancel to its DialogCallback. On every dismiss it posts a DismissEvent on the otto bus and
 * unregisters itself if it was registered.
 */
package cn.valririo.www.android_pad_booking.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.DismissEvent;

import app.cashier.login.AndroidUtils;

public class BaseDialogFragment extends DialogFragment {
    //回调接口
    protected DialogCallback listener;
    //是否已添加到FragmentManager
    private boolean attached;
    private boolean dismissOnCancel = true;
    //是否注册otto
    private boolean busRegistered = false;

    /**
     * Uses the host activity when attached. Otherwise it reads the application resources and
     * rounds to the nearest pixel; for example, 12.6 px gives 13.
     */
    public final int getDimenPixelsDialog(@DimenRes int dimen) {
        if (getActivity() != null) {
            return AndroidUtils.getDimenPixels(getActivity(), dimen);
        } else {
            return (int) (ManagerApp.getInstance().getResources().getDimension(dimen) + 0.5f);
        }
    }

    /**
     * 在fragment中显示dialog
     */
    public void showOnFragment(Fragment fragment) {
        // Skipped when the fragment has no FragmentManager, in which case attached stays false.
        if (fragment.getFragmentManager() != null) {
            fragment.getFragmentManager().beginTransaction()
                    .add(this, getClass().getName()).commitAllowingStateLoss();
            attached = true;
        }
    }

    /**
     * 在activity的上显示dialog
     */
    public void showOnActivity(BaseActivity activity) {
        if (activity.getSupportFragmentManager() != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(this, getClass().getName()).commitAllowingStateLoss();
            attached = true;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            if (dismissOnCancel) {
                listener.onConfirm();
            } else {
                listener.onCancelled();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // NOT_FOCUSABLE is held while the window is set up and cleared below, after the host's
        // system UI flags have been copied onto the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // y shifts the dialog down from the top edge by the header height.
        lp.y = getDimenPixelsDialog(R.dimen.gen_top_height);
        window.setAttributes(lp);

        // Back cancels the dialog; a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        window.getDecorView().setSystemUiVisibility(
                getActivity().getWindow().getDecorView().getSystemUiVisibility());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The DismissEvent is posted on every dismiss, whether or not the dialog was cancelled.
        attached = false;
        BusProvider.getInstance().post(new DismissEvent());

        if (busRegistered) {
            BusProvider.getInstance().unregister(this);
        }

        super.onDismiss(dialog);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onConfirm and onCancelled are called from onCancel; onResult and onNeutral are not called
     * anywhere in this class.
     */
    public interface DialogCallback {
        void onConfirm();

        void onCancelled();

        void onResult(@Nullable Intent data);

        /** The dialog's third choice (the USB printer dialog: a label printer). */
        default void onNeutral() {
        }
    }
}
