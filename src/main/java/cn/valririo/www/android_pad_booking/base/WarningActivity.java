/*
 * Shows a warning screen whose message, button layout and button texts come from the launching
 * intent's extras. It finishes with result 0 on cancel or the back key, and with -1 on OK.
 * show_type 1 hides the cancel button, show_type 2 sets both button texts, and any other value
 * keeps both buttons with their layout texts.
 */
package cn.valririo.www.android_pad_booking.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.android_pad_booking.valririo.R;

import log.AppLog;

public class WarningActivity extends BaseSupportActivity implements View.OnClickListener {
    private String message;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.msg_tv)
    TextView msgTv;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    @Bind(R.id.ok_btn)
    Button okBtn;
    private int showType;
    private String cancelText;
    private String okText;

    @OnClick({R.id.cancel_btn, R.id.ok_btn})
    @Override
    public void onClick(View v) {
        // -1 and 0 are the values of RESULT_OK and RESULT_CANCELED, so the caller can read which
        // button was pressed.
        switch (v.getId()) {
            case R.id.cancel_btn:
                setResult(0);
                finish();
                break;
            case R.id.ok_btn:
                setResult(-1);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        ButterKnife.bind(this);

        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // next line throws. Absent keys fall back to an empty message and show_type 0.
        Bundle bundle = this.getIntent().getExtras();
        message = bundle.getString("msg", "");
        showType = bundle.getInt("show_type", 0);
        // Custom button texts are read only for type 2; for other types both fields stay null and
        // are never used.
        if (showType == 2) {
            cancelText = bundle.getString("cancel_text", "");
            okText = bundle.getString("ok_text", "");
        }
        titleTv.getPaint().setFakeBoldText(true);
        // Type 1 leaves only the OK button; type 2 replaces both labels.
        if (showType == 1) {
            cancelBtn.setVisibility(View.GONE);
        } else if (showType == 2) {
            okBtn.setText(okText);
            cancelBtn.setText(cancelText);
        }
        msgTv.setText(message);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gives the same cancel result as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLog.i("DDDDDD BBBB");
            setResult(0);
            finish();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
