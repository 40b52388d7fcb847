/*
 * Builds a warning dialog with title, message, optional checkbox and ok, cancel and close
 * controls, and reports the outcome to the inherited listener: ok sends onResult with an Intent
 * carrying the checkbox state as hasChecked, cancel sends onConfirm, and the close icon sends
 * onCancelled. The factory methods store title and message as arguments; setters such as setOkText
 * and setCancelHidden change fields that onCreateDialog reads once, so they must be called before
 * the dialog is shown. Keys map to the buttons according to AppConfig.keyboardType, and a button
 * click is dropped when AppUtils.isFastClick reports a rapid repeat.
 */
package cn.valririo.www.android_pad_booking.activity.comm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.AppUtils;

import app.startup.AppConfig;
import log.AppLog;

/**
 * 弹窗
 */
public class WarningDialogFragment extends BaseDialogFragment {
    /**
     * Resolves both string resources through the application right away, so the text is fixed when
     * the fragment is created.
     */
    public static WarningDialogFragment newInstanceFromResources(@StringRes int titleResId, @StringRes int msgResId) {
        String title = ManagerApp.getInstance().getString(titleResId);
        String msg = ManagerApp.getInstance().getString(msgResId);
        WarningDialogFragment frag = newInstance(title, msg);
        return frag;
    }

    public static WarningDialogFragment newInstance(String title, String msg) {
        WarningDialogFragment frag = new WarningDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        frag.setArguments(args);
        return frag;
    }


    /**
     * Uses the hint string as the title.
     */
    public static WarningDialogFragment newHintInstance(String msg) {
        return newInstance(ManagerApp.getInstance().getString(R.string.hint), msg);
    }


    private String okText;
    private String cancelText;
    /**
     * Non-empty text shows the checkbox row with the box pre-checked; null or empty hides the row.
     */
    private String checkboxText;
    /**
     * 取消按钮是否隐藏
     **/
    private boolean cancelHidden = false;

    /**
     * 是否使用 dialog_warning_info 布局
     */
    private boolean infoLayout;

    /**
     * 按键是否有效
     */
    private boolean keysEnabled = true;


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancellation by back or outside touch sends no listener callback here.
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView;
        // infoLayout picks dialog_warning_info instead of dialog_warning_with_icon; both must
        // contain every id looked up below.
        if (infoLayout) {
            rootView = inflater.inflate(R.layout.dialog_warning_info, null, false);
        } else {
            rootView = inflater.inflate(R.layout.dialog_warning_with_icon, null, false);
        }
        final TextView titleTv = rootView.findViewById(R.id.title_tv);
        ImageView closeIb = rootView.findViewById(R.id.close_ib);
        TextView msgTv = rootView.findViewById(R.id.msg_tv);
        Button cancel = rootView.findViewById(R.id.cancel_btn);
        Button ok = rootView.findViewById(R.id.ok_btn);
        LinearLayout checkboxLl = rootView.findViewById(R.id.checkbox_ll);
        final CheckBox checkbox = rootView.findViewById(com.airbnb.lottie.R.id.checkbox);
        final TextView checkboxTv = rootView.findViewById(R.id.checkbox_tv);

        if (title != null && title.length() > 0) {
            titleTv.setText(title);
        }


        if (msg != null && msg.length() > 0) {
            String lMsg = msg.toLowerCase();
            // Markup is detected case-insensitively by three markers; e.g. "Line1<BR>Line2"
            // lowercases to contain <br> and is rendered as HTML, while text with only other tags
            // is shown literally.
            if (lMsg.contains("</font>") || lMsg.contains("<br>") || lMsg.contains("&nbsp;")) {
                msgTv.setText(Html.fromHtml(msg));
            } else {
                msgTv.setText(msg);
            }
        }

        if (okText != null && okText.length() > 0) {
            ok.setText(okText);
        }

        if (cancelText != null && cancelText.length() > 0) {
            cancel.setText(cancelText);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click within the fast-click window is ignored, so the listener is not
                // notified twice.
                if (AppUtils.isFastClick()) {
                    return;
                }

                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                dismissAllowingStateLoss();
                if (listener != null) {
                    Intent intent = new Intent();
                    // The checkbox state is sent even when its row is hidden, in which case this
                    // code never set it.
                    intent.putExtra("hasChecked", checkbox.isChecked());
                    listener.onResult(intent);
                }
            }
        });

        closeIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });

        // Tapping anywhere on the row toggles the box.
        checkboxLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox.performClick();
            }
        });


        if (checkboxText != null && checkboxText.length() > 0) {
            checkboxTv.setText(checkboxText);
            checkboxLl.setVisibility(View.VISIBLE);
            checkbox.setChecked(true);
        } else {
            checkboxLl.setVisibility(View.GONE);
        }

        // A bold, activated label marks the checked state.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkboxTv.setTypeface(Typeface.DEFAULT_BOLD);
                    checkboxTv.setActivated(true);
                } else {
                    checkboxTv.setTypeface(Typeface.DEFAULT);
                    checkboxTv.setActivated(false);
                }
            }
        });
        if (cancelHidden) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }

        dialog.setContentView(rootView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                AppLog.logValues("dispatchKeyEvent warning dialog onkey=", event);
                // With keysEnabled false every key, back included, is consumed and nothing
                // happens.
                if (!keysEnabled) {
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // keyboardType 1 maps F2 to cancel and SPACE to ok and consumes every other
                    // key-down too, so back cannot cancel the dialog in that mode.
                    if (AppConfig.keyboardType == 1) {
                        if (keyCode == KeyEvent.KEYCODE_F2) {
                            cancel.performClick();
                        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                            ok.performClick();
                        }
                        return true;
                    } else {
                        // Otherwise ENTER clicks ok and ESCAPE clicks cancel; other keys such as
                        // back return false and get default handling.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            ok.performClick();
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                            cancel.performClick();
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
        // The width comes from icon_warning_dialog_width for both layouts.
        this.getDialog().getWindow().setLayout(getDimenPixelsDialog(R.dimen.icon_warning_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT); // set dialog width.
    }

    /**
     * Null or empty keeps the layout's label.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }


    /**
     * 遗留标记
     */
    @Deprecated
    public void setLegacyFlag(boolean simple) {

    }

    /**
     * A hidden cancel button can still be clicked by ESCAPE or F2 through performClick.
     */
    public void setCancelHidden(boolean cancelHidden) {
        this.cancelHidden = cancelHidden;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }
}
