/*
 * Lets a cashier enter a job number and password, looks that cashier up, and if they hold either
 * of two authorities lists their past handover records; picking a row enables printing, which
 * queues a reprint of that shift's cashier data. The fields are shared state: handovers is the
 * list the adapter reads, and selectedHandover is the row the adapter highlights and print uses.
 * Both are reset on each lookup. Text watchers keep the get button enabled only while both inputs
 * hold non-blank text.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import database.CashierDao;
import app.database.OfflineTicketDao;

import app.startup.AppConfig2;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.android_pad_booking.base.BaseFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.hardware.printer.oject.CashierDataPrintJob;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.SdkHandover;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.vo.SdkCashier;

import log.AppLog;

import cn.valririo.www.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryHandoverFragment extends BaseFragment {

    @Bind(R.id.cashier_et)
    EditText cashierEt;

    @Bind(R.id.password_et)
    EditText passwordEt;

    @Bind(R.id.get_btn)
    Button getBtn;

    @Bind(R.id.handover_list)
    ListView handoverList;

    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    @Bind(R.id.print_btn)
    Button printBtn;

    @Bind(R.id.root_rl)
    LinearLayout rootRl;

    /**
     * Singleton DAO that serves the handover queries for the looked-up cashier.
     */
    private OfflineTicketDao handoverDb = OfflineTicketDao.getInstance();

    /**
     * Null until the first lookup by a cashier with the needed authority; the adapter reads it
     * directly, so the adapter is only created after it is set.
     */
    private List<SdkHandover> handovers;
    /**
     * Row chosen in the list, or null; print refuses to run while it is null.
     */
    private SdkHandover selectedHandover;
    private HandoverAdapter adapter;

    @OnClick({R.id.cancel_btn, R.id.close_ib, R.id.get_btn, R.id.print_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_btn:
                String jobNumber = cashierEt.getText().toString();
                String password = passwordEt.getText().toString();
                // If encryption throws, the error is logged and password keeps the typed text, so
                // both password placeholders in the query then hold the same value.
                try {
                    password = EncryptUtil.encrypt(password);
                } catch (Exception e) {
                    AppLog.error(e);
                }

                // Match either the encrypted or the plain stored password
                ArrayList<SdkCashier> cashiers = CashierDao.getInstance().query("jobNumber=? AND (password=? OR password=?) AND enable=?", new String[]{jobNumber, password, passwordEt.getText().toString(), "1"});
                // Only the first matching cashier is used when the query returns more than one.
                if (cashiers.size() > 0) {
                    SdkCashier cashier = cashiers.get(0);
                    // Holding either of the two authority ids is enough to view history.
                    if (cashier.hasAuth(1369619075620681065L) || cashier.hasAuth(1382324675028873891L)) {
                        AppUtils.hideKeyboard(cashierEt);
                        // Lists only handovers with action "1" whose cashierUid equals this
                        // cashier's uid, passed as a string.
                        handovers = handoverDb.queryHandovers("cashierUid=? AND action=?", new String[]{cashier.getUid() + "", "1"});
                        // Clearing the selection and disabling print before the new adapter goes
                        // in keeps a row chosen for an earlier cashier from being printed.
                        selectedHandover = null;
                        printBtn.setEnabled(false);
                        adapter = new HandoverAdapter();
                        handoverList.setAdapter(adapter);
                        // An empty result still installs the adapter, so the list shows no rows
                        // and the toast explains why.
                        if (handovers.size() == 0) {
                            showToastRes(R.string.cashier_has_not_history_handover);
                        }
                    } else {
                        selectedHandover = null;
                        // Together with the next line this leaves the list with no adapter, so
                        // earlier rows disappear, while the handovers and adapter fields keep
                        // their old values.
                        handoverList.setAdapter(adapter);
                        handoverList.setAdapter(null);
                        showToastRes(R.string.cashier_has_auth_to_check_history);
                    }
                } else {
                    showToastRes(R.string.cashier_login_error);
                    selectedHandover = null;
                    handoverList.setAdapter(adapter);
                    handoverList.setAdapter(null);
                }

                break;
            case R.id.print_btn:
                if (selectedHandover == null) {
                    showToastRes(R.string.not_select_order);
                    break;
                }

                // The handover's start and end times are written onto its cashier data so the
                // printout carries that shift's login and logout times.
                CashierData cashierData = selectedHandover.getCashierData();
                cashierData.setLoginDatetime(selectedHandover.getStartDatetime());
                cashierData.setLogoutDatetime(selectedHandover.getEndDatetime());
                AppLog.info("getStartDatetime = " + selectedHandover.getStartDatetime());
                AppLog.info("getEndDatetime = " + selectedHandover.getEndDatetime());
                CashierDataPrintJob printJob = new CashierDataPrintJob(cashierData);
                // Marked as a reprint and handed to the app-wide printer manager, which takes the
                // job from here.
                printJob.setReprint(true);
                AppConfig2.printerManager.addJob(printJob);
                break;
            case R.id.cancel_btn:
                // Cancel and close both leave the screen the same way, through the activity's back
                // handling.
                getActivity().onBackPressed();
                break;
            case R.id.close_ib:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view to
        // the container.
        rootView = inflater.inflate(R.layout.dialog_history_handover_selector, container, false);
        // Must run before the listeners below, since every bound field is null until this call.
        ButterKnife.bind(this, rootView);

        // position indexes handovers directly; notifyDataSetChanged re-runs getView so the
        // activated highlight moves to the new row.
        handoverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedHandover = handovers.get(position);
                printBtn.setEnabled(true);
                adapter.notifyDataSetChanged();
            }
        });

        cashierEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both inputs are trimmed, so spaces count as empty: job number "  " with password
                // "123" leaves get disabled.
                String jobNumber = s.toString().trim();
                String password = passwordEt.getText().toString().trim();
                if (jobNumber.length() > 0 && password.length() > 0) {
                    getBtn.setEnabled(true);
                } else {
                    getBtn.setEnabled(false);
                }
            }
        });

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the job-number watcher, here driven by password edits and reading
                // the other field.
                String jobNumber = cashierEt.getText().toString().trim();
                String password = s.toString().trim();
                if (jobNumber.length() > 0 && password.length() > 0) {
                    getBtn.setEnabled(true);
                } else {
                    getBtn.setEnabled(false);
                }
            }
        });

        // Posting defers showing the keyboard until the view has been attached and laid out.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(cashierEt);
            }
        });

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Runs before unbind because cashierEt is null afterwards.
        AppUtils.hideKeyboard(cashierEt);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public static final HistoryHandoverFragment newInstance() {
        return new HistoryHandoverFragment();
    }

    /**
     * Reads handovers and selectedHandover straight from the fragment, so callers must notify it
     * after changing the selection.
     */
    class HandoverAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return handovers.size();
        }

        @Override
        public Object getItem(int position) {
            return handovers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the list passes one; only a new view is inflated.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_history_handover, null);
            }

            // The holder is kept as the view's tag; a freshly made holder is tagged only after it
            // has been bound.
            HandoverViewHolder holder = (HandoverViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new HandoverViewHolder(convertView);
            }

            SdkHandover handover = handovers.get(position);
            // Rebinds only when the row shows a different handover by equals, so a recycled view
            // already showing this record keeps its text.
            if (holder.handover == null || !holder.handover.equals(handover)) {
                holder.bind(handover);
                convertView.setTag(holder);
            }

            // Set on every call because a recycled view still carries the previous row's activated
            // state.
            if (handover.equals(selectedHandover)) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }
            return convertView;
        }

        class HandoverViewHolder {
            ImageView clockIv;
            TextView datetimeTv;
            ImageView checkIv;

            SdkHandover handover;

            HandoverViewHolder(View v) {
                clockIv = v.findViewById(R.id.clock_iv);
                datetimeTv = v.findViewById(R.id.datetime_tv);
                checkIv = v.findViewById(R.id.check_iv);
            }

            void bind(SdkHandover handover) {
                // Row text is the start and end times joined by " -- ".
                datetimeTv.setText(handover.getStartDatetime() + " -- " + handover.getEndDatetime());
                this.handover = handover;
            }
        }
    }
}
