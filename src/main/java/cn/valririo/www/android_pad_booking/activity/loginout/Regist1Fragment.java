/*
 * Collects a registration (account, password entered twice, phone, industry), checks it, and sends
 * a signed registration request whose reply arrives over the event bus. onCreateView binds the
 * views, registers on the bus and attaches watchers that show or hide each clear icon. The
 * confirm-button path validates the input, copies the values into fields and calls submitRegist,
 * which registers a request tag and shows loading. onHttpRespond acts only on that tag: it hides
 * loading and, on success, passes the stored values to the RegistListener before closing. The
 * industry is chosen from a popup that writes into industryTv, and the confirm check requires that
 * view to be non-empty.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.android_pad_booking.base.BaseFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.LoadingPopupWindow;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.ClientModeUtil;
import cn.valririo.www.util.EncryptUtil;
import cn.valririo.www.view.CommonAdapter.CommonAdapter;
import cn.valririo.www.view.CommonAdapter.ViewHolder;
import cn.valririo.www.vo.SdkVersion;

import com.andreabaccega.widget.FormEditText;

import api.ApiRequest;

import api.ApiConfig;

import log.AppLog;

import app.settings.AppSettings;

import app.cashier.login.AndroidUtils;

import app.startup.AppConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.squareup.otto.Subscribe;

public class Regist1Fragment extends BaseFragment {


    @Bind(R.id.account_et)
    FormEditText accountEt;
    @Bind(R.id.password_et)
    FormEditText passwordEt;
    @Bind(R.id.confirm_password_et)
    FormEditText confirmPasswordEt;
    @Bind(R.id.tel_et)
    FormEditText telEt;
    @Bind(R.id.confirm_btn)
    Button confirmBtn;
    @Bind(R.id.service_tv)
    TextView serviceTv;
    @Bind(R.id.privacy_tv)
    TextView privacyTv;
    @Bind(R.id.agree_ll)
    LinearLayout agreeLl;
    @Bind(R.id.industry_tv)
    TextView industryTv;
    @Bind(R.id.account_clear_iv)
    ImageView account_clear_iv;
    @Bind(R.id.password_clear_iv)
    ImageView password_clear_iv;
    @Bind(R.id.confirm_password_clear_iv)
    ImageView confirm_password_clear_iv;
    @Bind(R.id.tel_clear_iv)
    ImageView tel_clear_iv;


    /**
     * Optional; it is notified only on success and only if it was set before the reply arrives.
     */
    private RegistListener registListener;

    /**
     * This popup is replaced on every showIndustryPopup call. onIndustrySelected dismisses
     * whichever one was created last.
     */
    private PopupWindow industryPopup;
    /**
     * The popup rows display this list, but the text written on selection comes from industryNames
     * at the same position.
     */
    private List<String> industryList;

    /**
     * These four fields are filled only when confirm passes validation. onHttpRespond later reads
     * them to report the success.
     */
    private String industry;
    private String account;
    private String password;
    private String tel;

    /**
     * Indexed by the list position picked in the popup, so its order and length have to match the
     * industry_versions resource array used for the rows.
     */
    private final String[] industryNames = new String[]{
            "零售行业",
            "餐饮行业",
            "服装鞋帽",
            "生活服务",
            "母婴行业",
            "宠物行业",
            "烘焙行业",
            "生鲜称重",
            "美业休闲",

    };

    /**
     * Starts at 0, so the first row is drawn as activated even before the user has picked
     * anything.
     */
    private int selectedIndustryIndex = 0;

    public Regist1Fragment() {
        super();
        pendingRequest = 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ButterKnife bind below fails if the layout lacks any bound ID. The clear-icon
        // watchers rely on those fields being set.
        rootView = inflater.inflate(R.layout.dialog_regist_1, container, false);
        ButterKnife.bind(this, rootView);
        // The bus registration is what lets onHttpRespond receive ApiRespondData events.
        registerBus();

        Linkify.addLinks(serviceTv, Linkify.WEB_URLS);
        Linkify.addLinks(privacyTv, Linkify.WEB_URLS);

        // Used as the adapter data in showIndustryPopup.
        industryList = Arrays.asList(AndroidUtils.getStringArray(R.array.industry_versions));

        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. Setting the text to "" from
                // onClick fires this watcher again, which hides the icon.
                if (s.length() > 0) {
                    account_clear_iv.setVisibility(View.VISIBLE);
                } else {
                    account_clear_iv.setVisibility(View.GONE);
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
                if (s.length() > 0) {
                    password_clear_iv.setVisibility(View.VISIBLE);
                } else {
                    password_clear_iv.setVisibility(View.GONE);
                }
            }
        });

        confirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    confirm_password_clear_iv.setVisibility(View.VISIBLE);
                } else {
                    confirm_password_clear_iv.setVisibility(View.GONE);
                }
            }
        });

        telEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    tel_clear_iv.setVisibility(View.VISIBLE);
                } else {
                    tel_clear_iv.setVisibility(View.GONE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before unbind because unbind sets accountEt to null.
        AppUtils.hideKeyboard(accountEt);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        String tag = apiRespondData.getTag();
        if (handlerTags.contains(tag)) {
            hideLoading();
            if (apiRespondData.isSuccess()) {
                // The stored account, password, tel and industry values come from the most recent
                // confirm that passed validation.
                AppSettings.setHasRegistered(true);

                if (registListener != null) {
                    registListener.onRegistSuccess(account, password, tel, industry);
                }

                // If the fragment is not resumed, the back action is recorded in
                // backPressedPending instead of running now.
                if (resumed) {
                    getActivity().onBackPressed();
                } else {
                    backPressedPending = true;
                }
            } else {
                // On failure the fragment stays open, so the user can correct the input and
                // confirm again.
                showToastText(apiRespondData.getAllErrorMessage());
            }
        }
    }

    @OnClick({R.id.account_clear_iv, R.id.password_clear_iv, R.id.confirm_password_clear_iv, R.id.tel_clear_iv, R.id.close_ib, R.id.confirm_btn, R.id.service_tv, R.id.privacy_tv, R.id.industry_ll})
    public void onClick(View view) {
        // This fast-click guard runs in addition to the debouncing listener that bind attaches.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.account_clear_iv:
                accountEt.setText("");
                break;
            case R.id.password_clear_iv:
                passwordEt.setText("");
                break;
            case R.id.confirm_password_clear_iv:
                confirmPasswordEt.setText("");
                break;
            case R.id.tel_clear_iv:
                telEt.setText("");
                break;
            case R.id.close_ib:
                getActivity().onBackPressed();
                break;
            case R.id.service_tv:
                String serviceUrl;
                // The query form needs both companyName and telephone. If either one is empty, the
                // fixed page is opened instead.
                if (!TextUtils.isEmpty(AppConfig.companyName) && !TextUtils.isEmpty(AppConfig.telephone)) {
                    serviceUrl = "http://www.vendor.example/oem/agreement/yhfwxy.html?appName=" + AppUtils.getAppName() + "&companyName=" + AppConfig.companyName + "&telephone=" + AppConfig.telephone;
                } else {
                    serviceUrl = "http://www.vendor.example/landing/agree/documentation/yhfwxy.html";
                }

                // ActivityNotFoundException is caught so that a device with no activity able to
                // view the link shows a toast instead of crashing.
                try {
                    Intent orderIntent = new Intent(Intent.ACTION_VIEW);
                    orderIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    orderIntent.setData(Uri.parse(serviceUrl));
                    startActivity(orderIntent);
                } catch (ActivityNotFoundException ae) {
                    ae.printStackTrace();
                    showToastRes(R.string.device_cannot_find_browser);
                }
                break;
            case R.id.privacy_tv:
                String privacyUrl;
                // The privacy link is chosen by the same rule as the service link, with its own
                // page.
                if (!TextUtils.isEmpty(AppConfig.companyName) && !TextUtils.isEmpty(AppConfig.telephone)) {
                    privacyUrl = "http://www.vendor.example/oem/agreement/ysqzc.html?appName=" + AppUtils.getAppName() + "&companyName=" + AppConfig.companyName + "&telephone=" + AppConfig.telephone;
                } else {
                    privacyUrl = "http://www.vendor.example/landing/agree/documentation/ysq.html";
                }

                try {
                    Intent orderIntent = new Intent(Intent.ACTION_VIEW);
                    orderIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    orderIntent.setData(Uri.parse(privacyUrl));
                    startActivity(orderIntent);
                } catch (ActivityNotFoundException ae) {
                    ae.printStackTrace();
                    showToastRes(R.string.device_cannot_find_browser);
                }
                break;
            case R.id.confirm_btn:
                // every field is validated so that each one can show its own error
                boolean isValid = accountEt.testValidity() & passwordEt.testValidity() & confirmPasswordEt.testValidity() & telEt.testValidity();

                // This check runs after testValidity has marked each field, and a mismatch returns
                // whether or not isValid is true.
                String confirmPassword = confirmPasswordEt.getText().toString();
                if (!passwordEt.getText().toString().equals(confirmPassword)) {
                    showToastRes(R.string.second_password_not_the_same);
                    return;
                }

                // industryTv is empty until onIndustrySelected writes a name into it. As a worked
                // case: all fields valid and matching passwords but no industry chosen gives the
                // select_industry_first toast and no request.
                if (industryTv.length() == 0) {
                    showToastRes(R.string.select_industry_first);
                    return;
                }


                // The values are copied into fields only here, so a failed validation leaves the
                // previous values in place.
                if (isValid) {
                    account = accountEt.getText().toString();
                    password = passwordEt.getText().toString();
                    tel = telEt.getText().toString();
                    industry = industryTv.getText().toString();
                    submitRegist(account, password, industry, tel);
                }
                break;
            case R.id.industry_ll:
                // The popup is anchored below passwordEt, not below the industry row that was
                // tapped.
                showIndustryPopup(passwordEt);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.i("accountEt open");

        // post runs showAccountKeyboard on a later pass of the main thread's message queue instead
        // of inside onResume itself.
        accountEt.post(new Runnable() {
            @Override
            public void run() {
                showAccountKeyboard();
            }
        });

    }

    private void showAccountKeyboard() {
        AppLog.i("accountEt open 222");
        AppUtils.showKeyboard(accountEt);
    }

    /**
     * Writes industryNames[position] into industryTv and closes the popup. A position past the end
     * of industryNames would throw here.
     */
    private void onIndustrySelected(AdapterView parent, View view, int position, long id) {
        if (selectedIndustryIndex != position) {
            selectedIndustryIndex = position;
        }

        industryTv.setText(industryNames[selectedIndustryIndex]);
        industryPopup.dismiss();
    }

    private void submitRegist(String account, String password, String industry, String tel) {
        String url = ApiConfig.baseUrl;
        // Initial capacity 4 is only a sizing hint; the map holds more entries than that.
        Map<String, Object> body = new HashMap<>(4);

        // sn is added only in client mode, and clientDeviceSn only when client devices are
        // enabled, so the keys that get signed vary with these settings.
        if (ClientModeUtil.isClientMode()) {
            body.put("sn", ManagerApp.getInstance().getDeviceSn());
        }

        body.put("account", account);
        body.put("tel", tel);
        // company is filled with the account text, while email and address are fixed strings.
        body.put("company", account);
        body.put("email", "regist@vendor.example");
        body.put("industry", industry);
        body.put("address", "示例省示例市示例区示例路");
        body.put("source", "android_pos_" + AppConfig.sourceName);

        // The same tag is passed with the request and added to handlerTags, which is how
        // onHttpRespond recognises the reply.
        String tag = logTag + "registUser";
        // The encrypted password is put into the body before signing, so it is covered by the
        // signature.
        String encryptPassword = EncryptUtil.encrypt(password);
        body.put("encryptPassword", encryptPassword);

        // When client devices are enabled, the endpoint is switched to the byClientDeviceSn URL.
        if (AppConfig.isClientDeviceEnabled()) {
            body.put("clientDeviceSn", ManagerApp.instance.getDeviceSn());
            url = ApiConfig.buildUrl("vendor-api/api/user/add/byClientDeviceSn");
        }

        // the request body is signed with the plain password as key
        String sign = EncryptUtil.sign(JsonUtil.getGson().toJson(body), password);
        // The response is parsed as SdkVersion, and the sign string travels with the request.
        ApiRequest apiRequest = new ApiRequest(url, body, SdkVersion.class, tag, sign);
        ManagerApp.getRequestQueue().add(apiRequest);
        // The tag is registered and loading is shown after the request is enqueued. Both have to
        // be in place before onHttpRespond can match the reply and hide loading.
        addHandlerTag(tag);
        showLoading();
    }

    private void showIndustryPopup(View anchor) {
        View industryView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_industry_select, null);

        ListView industryLv = industryView.findViewById(R.id.industry_lv);

        // The adapter is rebuilt on each opening, so the activated row always reflects the current
        // selectedIndustryIndex.
        CommonAdapter<String> adapter = new CommonAdapter<String>(getActivity(), industryList, R.layout.adapter_pop_industry_select) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.industry_tv, item);
                holder.setActivated(R.id.industry_ll, selectedIndustryIndex == position);
            }
        };

        industryLv.setOnItemClickListener((parent, view, position, id) -> onIndustrySelected(parent, view, position, id));
        industryLv.setAdapter(adapter);

        // The popup width comes from the dialog_width_mini dimension, and its height wraps the
        // list.
        industryPopup = new LoadingPopupWindow(industryView, dimenToPixels(R.dimen.dialog_width_mini), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background plus setOutsideTouchable let a touch outside the popup dismiss
        // it without making a choice.
        industryPopup.setBackgroundDrawable(new ColorDrawable(AndroidUtils.getColor(android.R.color.transparent)));
        industryPopup.setOutsideTouchable(true);
        industryPopup.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Implemented by whoever hosts this fragment. It receives the four values sent in a
     * registration that succeeded.
     */
    public interface RegistListener {
        void onRegistSuccess(String account, String password, String tel, String industry);
    }

    public static Regist1Fragment newInstance() {
        Regist1Fragment fragment = new Regist1Fragment();
        return fragment;
    }

    /**
     * This must be set before the reply arrives; onHttpRespond skips the callback when the
     * listener is null.
     */
    public void setRegistListener(RegistListener registListener) {
        this.registListener = registListener;
    }
}
