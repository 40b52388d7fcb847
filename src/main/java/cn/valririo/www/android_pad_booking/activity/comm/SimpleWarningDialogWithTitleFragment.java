/*
 * Shows a titled message dialog with either one ok button or an ok/cancel pair and maps buttons
 * and keys onto the inherited listener: both ok buttons report onResult(null), while cancel and
 * cancellation report onConfirm. Title and message come from arguments set by newInstance; okText,
 * cancelText, singleButtonMode and cancelable are read once in onCreateDialog, so they only take
 * effect if set before the dialog is created. onResume then sizes and offsets the window.
 */
package cn.valririo.www.android_pad_booking.activity.comm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.valririo.R;

import app.cashier.login.AndroidUtils;

/**
 * 简单提示框
 */
public class SimpleWarningDialogWithTitleFragment extends BaseDialogFragment {
    /**
     * A null or empty title or message leaves the layout's default text in place.
     */
    public static SimpleWarningDialogWithTitleFragment newInstance(String title, String msg) {
        SimpleWarningDialogWithTitleFragment frag = new SimpleWarningDialogWithTitleFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        frag.setArguments(args);
        return frag;
    }

    /**
     * false shows the ok/cancel pair; true shows only the single ok button.
     */
    private boolean singleButtonMode = false;
    /**
     * When false, the dialog cannot be cancelled and the back key is swallowed by the key
     * listener.
     */
    private boolean cancelable = true;
    private String okText;
    private String cancelText;


    public SimpleWarningDialogWithTitleFragment() {
        super();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or outside-touch cancellation is reported through onConfirm, the same callback as
        // the cancel button.
        if (listener != null) {
            listener.onConfirm();
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_warning_simple_with_title, null, false);
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        TextView msgTv = rootView.findViewById(R.id.msg_tv);
        Button cancel = rootView.findViewById(R.id.cancel_btn);
        Button ok = rootView.findViewById(R.id.ok_btn);
        Button singleOk = rootView.findViewById(R.id.single_ok_btn);
        LinearLayout doubleButtonLl = rootView.findViewById(R.id.double_btn_ll);
        LinearLayout singleButtonLl = rootView.findViewById(R.id.single_btn_ll);

        if (title != null && title.length() > 0) {
            titleTv.setText(title);
        }

        if (msg != null && msg.length() > 0) {
            msgTv.setText(msg);
        }

        // Custom labels apply only to the two-button row; the single ok button keeps its layout
        // text.
        if (okText != null && okText.length() > 0) {
            ok.setText(okText);
        }

        if (cancelText != null && cancelText.length() > 0) {
            cancel.setText(cancelText);
        }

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
            }
        });

        singleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        });

        // Only one row is visible: e.g. singleButtonMode true hides double_btn_ll and shows
        // single_btn_ll.
        if (!singleButtonMode) {
            singleButtonLl.setVisibility(View.GONE);
            doubleButtonLl.setVisibility(View.VISIBLE);
        } else {
            doubleButtonLl.setVisibility(View.GONE);
            singleButtonLl.setVisibility(View.VISIBLE);
        }

        dialog.setContentView(rootView);
        dialog.setCancelable(cancelable);
        // ENTER and ESCAPE click the two-button row even when it is hidden, so in single-button
        // mode ENTER still reports onResult(null) like the single ok.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-down is handled, so each press acts once; key-up returns false.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        ok.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        cancel.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // When cancelable is true, BACK falls through to return false and the
                        // dialog's default cancel path runs, ending in onCancel.
                        if (!cancelable) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });


        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Offsets the window 108 pixels on the y axis and sets its width from simple_dialog_width;
        // setLayout repeats the same width with wrap-content height.
        params.y = 108;
        params.width = AndroidUtils.getDimenPixels(getActivity(), R.dimen.simple_dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setLayout(AndroidUtils.getDimenPixels(getActivity(), R.dimen.simple_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT); // set dialog width.
    }
}
