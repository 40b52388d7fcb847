/*
 * Shows industry tiles; picking one stores its code in settings and in the runtime config. In
 * normal mode it then opens cashier login and closes itself. In experience mode the tiles stay
 * hidden until an attention dialog returns a result, which also starts a server request for demo
 * accounts; a tile pick then offers that industry's demo accounts and returns the chosen one as
 * the activity result. Responses arrive through the Otto bus handler, which acts only on tags this
 * screen has registered. Back is refused in normal mode so an industry must be chosen.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.startup.AppConfig;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.android_pad_booking.base.BaseActivity;
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.DemoAccount;
import cn.valririo.www.util.AppUtils;

import api.ApiConfig;
import api.ApiRequest;

import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.otto.Subscribe;

/**
 * 行业选择界面（可进入体验）
 */
public class IndustrySelectorActivity extends BaseActivity {

    /**
     * Suffix of the request tag; it is prefixed with logTag when sent and matched with contains
     * when the response arrives.
     */
    private String tryAccountTag = "product-getTryAccount";

    @Bind(R.id.retail_version_ll)
    LinearLayout retailVersionLl;

    @Bind(R.id.food_version_ll)
    LinearLayout foodVersionLl;

    @Bind(R.id.clothing_version_ll)
    LinearLayout clothingVersionLl;

    @Bind(R.id.service_version_ll)
    LinearLayout serviceVersionLl;

    @Bind(R.id.maternal_supply_version_ll)
    LinearLayout maternalSupplyVersionLl;

    @Bind(R.id.version_tv)
    TextView versionTv;

    @Bind(R.id.title_tv)
    TextView titleTv;

    @Bind(R.id.industry_ll)
    LinearLayout industryLl;

    /**
     * Taken from the "ExperienceMode" intent extra in onCreate; it decides both the tile action
     * and the back behaviour.
     */
    public boolean experienceMode = false;

    /**
     * Null until the demo-account request succeeds; tile taps in experience mode show a failure
     * toast while it is null.
     */
    private DemoAccount[] demoAccounts;

    @OnClick({R.id.retail_version_ll, R.id.food_version_ll, R.id.clothing_version_ll, R.id.service_version_ll, R.id.maternal_supply_version_ll, R.id.pet_version_ll, R.id.bake_version_ll, R.id.fresh_version_ll, R.id.leisure_version_ll})
    public void onClick(View view) {
        // Each tile maps to a fixed code from 0 to 8 and an industry name that must equal
        // DemoAccount.getIndustry exactly for filtering.
        switch (view.getId()) {
            case R.id.retail_version_ll:
                selectIndustry(0, "Retail");
                break;
            case R.id.food_version_ll:
                selectIndustry(1, "Catering");
                break;
            case R.id.clothing_version_ll:
                selectIndustry(2, "Apparel");
                break;
            case R.id.service_version_ll:
                selectIndustry(3, "LifeService");
                break;
            case R.id.maternal_supply_version_ll:
                selectIndustry(4, "MotherAndBaby");
                break;
            case R.id.pet_version_ll:
                selectIndustry(5, "Pet");
                break;
            case R.id.bake_version_ll:
                selectIndustry(6, "Baking");
                break;
            case R.id.fresh_version_ll:
                selectIndustry(7, "Fresh");
                break;
            case R.id.leisure_version_ll:
                selectIndustry(8, "Leisure");
                break;
            default:
                break;
        }
    }

    private void selectIndustry(int industrialCode, final String industry) {
        // The code is written to settings and read back, so the runtime config holds the persisted
        // value.
        AppSettings.setIndustryCode(industrialCode);
        AppConfig.industryCode = AppSettings.getIndustryCode();
        // Derived from the stored digit type plus 2: a stored type of 1 gives 3.
        AppConfig.scaleDigit = AppSettings.getScaleDigitType() + 2;
        AppConfig.scaleContinueMode = false;
        AppSettings.setScaleContinueMode(false);

        if (!experienceMode) {
            // Finishing right after starting login means back from login does not return here.
            startActivity(new Intent(this, CashierLoginActivity.class));
            this.finish();
        } else {
            if (demoAccounts == null) {
                showToastRes(R.string.fail_to_get_demo_account);
                return;
            }

            // Keeps only demo accounts for the picked industry: tapping the pet tile keeps
            // accounts whose industry is "Pet".
            final ArrayList<DemoAccount> accounts = new ArrayList<>();
            for (DemoAccount account : demoAccounts) {
                if (industry.equals(account.getIndustry())) {
                    accounts.add(account);
                }
            }

            if (accounts.size() == 0) {
                showToastRes(R.string.no_fit_demo_account);
                return;
            }

            BaseDialogFragment dialog = DemoAccountSelectorFragment.Companion.newInstance(accounts);
            dialog.showOnActivity(this);
            dialog.setListener(new BaseDialogFragment.DialogCallback() {
                @Override
                public void onResult(Intent data) {
                    // The position indexes the filtered accounts list given to the dialog, not the
                    // full demoAccounts array.
                    int position = data.getIntExtra("position", -1);
                    DemoAccount account = accounts.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("demoAccount", account);
                    // The chosen account is saved in settings and also returned to the caller
                    // under "demoAccount".
                    AppSettings.setDemoAccount(account.getAccount());
                    setResult(RESULT_OK, intent);
                    IndustrySelectorActivity.this.finish();
                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancelled() {

                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_version_selector);

        ButterKnife.bind(this);
        // Registration lets onHttpRespond receive request results from the bus.
        registerBus();
        versionTv.setText(getString(R.string.cashier_login_version) + ": " + AppUtils.getVersionName());
        experienceMode = getIntent().getBooleanExtra("ExperienceMode", false);
        // INVISIBLE hides the views but keeps their layout space, so nothing shifts when they are
        // shown after the attention dialog.
        if (experienceMode) {
            versionTv.setVisibility(View.INVISIBLE);
            titleTv.setVisibility(View.INVISIBLE);
            industryLl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean onFirstFocus() {
        // The attention dialog appears on first focus, and only in experience mode.
        if (experienceMode) {
            BaseDialogFragment fragment = AttentionDialogFragment.newInstance();
            fragment.showOnActivity(this);

            fragment.setListener(new BaseDialogFragment.DialogCallback() {
                @Override
                public void onResult(Intent data) {
                    // The request starts and the tiles appear together; tapping a tile before the
                    // response arrives finds demoAccounts still null.
                    loadDemoAccounts();

                    versionTv.setVisibility(View.VISIBLE);
                    titleTv.setVisibility(View.VISIBLE);
                    industryLl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onConfirm() {
                    // Closing the attention dialog this way leaves experience mode entirely.
                    activeActivity.finish();
                }

                @Override
                public void onCancelled() {

                }
            });
        }

        return super.onFirstFocus();
    }

    private void loadDemoAccounts() {
        showDefaultLoading();
        // Copies the shared common parameters so this request does not change the map other
        // requests use.
        HashMap p = new HashMap<>(ApiConfig.commonParams);
        String tag = logTag + tryAccountTag;
        ApiRequest apiRequest = new ApiRequest<>(ApiConfig.buildUrl("shop-api2/posClient/queryDemoAccount"), p, DemoAccount[].class, tag);
        ManagerApp.getRequestQueue().add(apiRequest);
        // Registers the tag with the base activity, the same set onHttpRespond checks before
        // acting on a response.
        addCancelTag(tag);
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        String apiTag = apiRespondData.getTag();

        // Responses whose tag this screen did not register are ignored.
        if (!cancelTags.contains(apiTag)) {
            return;
        }

        // Matched with contains because the sent tag is logTag followed by the suffix.
        if (apiTag.contains(tryAccountTag)) {
            dismissLoading();
            // On failure the loading indicator is still dismissed, but demoAccounts stays as it
            // was.
            if (!apiRespondData.isSuccess()) {
                return;
            }

            demoAccounts = (DemoAccount[]) apiRespondData.getResult();
        }
    }

    @Override
    public void onBackPressed() {
        // In normal mode back only shows a toast, so the screen can be left only by picking an
        // industry.
        if (!experienceMode) {
            showToastRes(R.string.select_industry_first);
        } else {
            finish();
        }
    }
}
