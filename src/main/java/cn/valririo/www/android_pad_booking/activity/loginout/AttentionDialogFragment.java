/*
 * Shows a notice dialog pinned near the top of the screen, 85 dp down, with one try button. The
 * button reports onResult(null) to the inherited listener and dismisses the dialog. A cancel, such
 * as a tap outside or back, reports onCancelled instead. The window width is set again on every
 * resume.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.cashier.login.DensityUtil;

import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.valririo.R;

public class AttentionDialogFragment extends BaseDialogFragment {


    public static AttentionDialogFragment newInstance() {
        AttentionDialogFragment fg = new AttentionDialogFragment();
        return fg;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancelled();
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Top gravity makes lp.y an offset from the top edge, so the 85 dp below pushes the dialog
        // down from there.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL); //设置对话框置顶显示
        lp.y = DensityUtil.dpToPx(85);
        window.setAttributes(lp);
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's layout parameters are dropped and the window size
        // set in onResume controls the dialog's width.
        View dialogView = mInflater.inflate(R.layout.dialog_demo_attention, null, false);

        View tryBtn = dialogView.findViewById(R.id.try_btn);
        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(null);
                    dismiss();
                }
            }
        });
        dialog.setContentView(dialogView);
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The width comes from a dimension resource and the height wraps the content; it is set
        // here, once the dialog window exists, so the size is in place each time the dialog
        // resumes.
        getDialog().getWindow().setLayout(getDimenPixelsDialog(R.dimen.dialog_width_experience), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
