/*
 * Shows a centered, non-cancellable dialog holding a circular progress indicator while an update
 * runs. onCreateDialog builds the window and inflates the progress layout, keeping its
 * RoundProgress in a field. onResume sizes the window to wrap that layout, and callers then push
 * values through updateProgress.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.RoundProgress;

/**
 * 正在更新进度 Fragment
 */

public class UpdateDialogFragment extends BaseDialogFragment {
    /**
     * 圆形进度条
     */
    private RoundProgress roundProgress;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // A zero vertical offset keeps the dialog exactly at the center set by the gravity above.
        windowParams.y = 0;
        window.setAttributes(windowParams);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_update_progress, null, false);
        roundProgress = view.findViewById(R.id.rb_progress);

        dialog.setContentView(view);

        //禁止返回键关闭
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, after the content is set, so the window shrinks to the progress
        // layout instead of the dialog's default size.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public static UpdateDialogFragment newInstance() {
        return new UpdateDialogFragment();
    }


    /**
     * 更新进度
     *
     * @param progress 当前进度
     */
    public void updateProgress(int progress) {
        // Valid only after onCreateDialog has run, since that is where roundProgress is assigned.
        roundProgress.setProgress(progress);
    }
}
