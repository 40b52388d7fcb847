/*
 * Builds a network warning dialog and reports the choice through the inherited listener: the close
 * icon reports onCancelled, the cancel button and cancellation report onConfirm, and ok reports
 * onResult(null). Message text and the ok action depend on AppConfig.networkMode.
 */
package cn.valririo.www.android_pad_booking.activity.comm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.valririo.R;

import app.settings.NetworkSettingsNavigator;
import app.startup.AppConfig;

public class NetWarningDialogFragment extends BaseDialogFragment {
    public static NetWarningDialogFragment newInstance() {
        return new NetWarningDialogFragment();
    }

    public NetWarningDialogFragment() {
        super();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back or outside touch is reported like the cancel button, through
        // onConfirm, before the base class runs.
        if (listener != null) {
            listener.onConfirm();
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_net_warning, null, false);
        ImageView closeIb = rootView.findViewById(R.id.close_ib);
        TextView msgTv = rootView.findViewById(R.id.msg_tv);
        Button cancel = rootView.findViewById(R.id.cancel_btn);
        Button ok = rootView.findViewById(R.id.ok_btn);

        // For network modes 2, 3 and 4 the layout's default message and ok label are replaced;
        // other modes keep them.
        if (AppConfig.networkMode == 4 || AppConfig.networkMode == 3 || AppConfig.networkMode == 2) {
            msgTv.setText(R.string.net_error_warning_client);
            ok.setText(R.string.ok);
        }

        closeIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog before notifying the listener.
                dismiss();
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onResult(null);
                }

                // Only modes 0 and 1 also open the system network settings, after the listener has
                // run; e.g. mode 3 just reports onResult(null).
                if (AppConfig.networkMode == 0 || AppConfig.networkMode == 1) {
                    NetworkSettingsNavigator.openNetworkSettings(getActivity());
                }
            }
        });

        dialog.setContentView(rootView);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the window to the warning width from dimens on each resume, with height wrapping
        // the content.
        this.getDialog().getWindow().setLayout(getDimenPixelsDialog(R.dimen.dialog_width_warning), WindowManager.LayoutParams.WRAP_CONTENT); // set dialog width.
    }
}
