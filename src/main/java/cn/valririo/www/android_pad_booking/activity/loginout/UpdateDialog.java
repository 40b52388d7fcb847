/*
 * Update prompt dialog built from an SdkVersion passed through newInstance. onCreateView reads it
 * from the arguments, shows its release notes, hides the cancel button for a forced update and
 * blocks dismissal by back or outside touch. Cancel calls the inherited listener's onConfirm and
 * dismisses; OK dismisses first and then reports onResult with null.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.vo.SdkVersion;

public class UpdateDialog extends BaseDialogFragment {
    @Bind(R.id.update_tv)
    TextView updateTv;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.btn_tv)
    TextView btnTv;
    @Bind(R.id.ok_btn)
    RelativeLayout okBtn;
    private SdkVersion sdkVersion;

    public UpdateDialog() {
    }

    public static UpdateDialog newInstance(SdkVersion sdkVersion) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        // Stored as Serializable under the key onCreateView reads back; the dialog expects this
        // argument to be present.
        args.putSerializable("sdkVersion", sdkVersion);
        dialog.setArguments(args);
        return dialog;
    }

    @OnClick({
            R.id.cancel_btn,
            R.id.ok_btn
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                listener.onConfirm();
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
            case R.id.ok_btn:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onResult(null);
                }
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        sdkVersion = (SdkVersion) bundle.getSerializable("sdkVersion");

        //0为非强制更新，1为强制
        if (sdkVersion.getQuiet() == 1) {
            cancelBtn.setVisibility(View.GONE);
        }

        updateTv.setText(sdkVersion.getNews());

        //点其他区域不消失
        setCancelable(false);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unbinding runs in both onDestroyView and onDestroy; by the second call the bound fields
        // are already null.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
