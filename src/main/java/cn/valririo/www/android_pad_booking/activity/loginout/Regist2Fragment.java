/*
 * Second registration step that collects a store name, an email, a province/city/county area and a
 * street address, then sends them with the account details passed in from the first step. The area
 * popup fills three linked lists whose adapters share the cities and counties lists with the
 * selection handlers, and the chosen area text is kept in cityTv. OK validates the fields and
 * calls submitUserInfo, which queues an encrypted request tagged with logTag plus updateUser.
 * onHttpRespond, on the event bus, matches that tag, hides the loading state and on success
 * notifies the listener and leaves. Skip and back notify the listener without submitting.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import cn.valririo.www.mo.Area;
import cn.valririo.www.mo.City;
import cn.valririo.www.mo.County;
import cn.valririo.www.mo.Province;
import cn.valririo.www.util.EncryptUtil;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.ProvinceLoader;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.view.CommonAdapter.CommonAdapter;
import cn.valririo.www.view.CommonAdapter.ViewHolder;
import cn.valririo.www.vo.SdkVersion;

import com.andreabaccega.widget.FormEditText;

import api.ApiConfig;
import api.ApiRequest;

import app.cashier.login.AndroidUtils;
import app.startup.AppConfig;

import log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.squareup.otto.Subscribe;

/**
 * 完善门店信息Fragment
 */

public class Regist2Fragment extends BaseFragment {
    @Bind(R.id.store_name_et)
    FormEditText storeNameEt;
    @Bind(R.id.email_et)
    FormEditText emailEt;
    @Bind(R.id.city_tv)
    TextView cityTv;
    @Bind(R.id.city_ll)
    LinearLayout cityLl;
    @Bind(R.id.address_et)
    FormEditText addressEt;
    @Bind(R.id.store_clear_iv)
    ImageView store_clear_iv;
    @Bind(R.id.email_clear_iv)
    ImageView email_clear_iv;

    /**
     * Created anew on each showAreaPopup call; onCountySelected dismisses it after a county is
     * picked.
     */
    private PopupWindow areaPopup;
    /**
     * Loaded on the first popup and reused for later openings.
     */
    private ArrayList<Province> provinces;
    /**
     * cities and counties are the same list objects the city and county adapters hold, so the
     * handlers refill them with clear and addAll rather than reassigning them.
     */
    private ArrayList<City> cities = new ArrayList<City>();
    private ArrayList<County> counties = new ArrayList<County>();
    private CommonAdapter<? extends Area> provinceAdapter;
    private CommonAdapter<? extends Area> cityAdapter;
    private CommonAdapter<? extends Area> countyAdapter;
    /**
     * Selected row in each column. The values are kept across popup openings so the last choice is
     * restored, and the adapters' convert reads them to set the activated state.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int countyIndex = 0;

    /**
     * Copied from the arguments in onCreateView. account and password go back to the listener, and
     * password is also passed to EncryptUtil with the request JSON.
     */
    private String account;
    private String password;
    private String tel;
    private String industry;

    private OnRegisterDoneListener listener;

    public Regist2Fragment() {
        tag = 1;
    }

    /**
     * Resets cityIndex when another province is picked so a city position from the previous
     * province is not reused: with city 3 chosen in province 0, picking province 2 starts at city
     * 0. The simulated click on cityIndex then runs onCitySelected, which fills the county column,
     * so the second and third columns follow without extra taps.
     */
    private void onProvinceSelected(ListView listView, AdapterView<?> parent, View view, int position, long id) {
        if (position != provinceIndex) {
            cityIndex = 0;
        }
        provinceIndex = position;
        provinceAdapter.notifyDataSetChanged();

        cities.clear();
        cities.addAll(provinces.get(position).getCities());
        listView.setAdapter(cityAdapter);
        listView.performItemClick(null, cityIndex, 0);
    }

    /**
     * Fills the county column but selects no county; the label is only written and the popup only
     * closed when the user taps a county.
     */
    private void onCitySelected(ListView listView, AdapterView<?> parent, View view, int position, long id) {
        cityIndex = position;
        cityAdapter.notifyDataSetChanged();
        counties.clear();
        counties.addAll(cities.get(position).getCounties());
        listView.setAdapter(countyAdapter);
    }

    /**
     * Builds the label from the province, city and county names read through the three stored
     * indexes. A province name containing 市 or equal to 其他 is left out, so province P, city C and
     * county D give PCD, but CD when P contains 市. The capacity of 12 only sizes the buffer, and
     * longer names still fit.
     */
    private void onCountySelected(AdapterView<?> parent, View view, int position, long id) {
        countyIndex = position;

        StringBuilder stringBuilder = new StringBuilder(12);
        Province province = provinces.get(provinceIndex);
        String provinceName = province.getAreaName();
        if (!provinceName.contains("市") && !provinceName.equals("其他")) {
            stringBuilder.append(provinceName);
        }
        String cityName = cities.get(cityIndex).getAreaName();
        stringBuilder.append(cityName);
        String countyName = counties.get(countyIndex).getAreaName();
        stringBuilder.append(countyName);

        cityTv.setText(stringBuilder.toString());
        areaPopup.dismiss();
    }

    /**
     * These keys must match the ones read back in onCreateView, which expects the arguments to be
     * set.
     */
    public static Regist2Fragment newInstance(String account, String password, String tel, String industry) {
        Regist2Fragment registFragment = new Regist2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("password", password);
        bundle.putString("tel", tel);
        bundle.putString("industry", industry);
        registFragment.setArguments(bundle);
        return registFragment;
    }

    /**
     * Called by skip, back and a successful submit; nothing happens when no listener was set.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onRegisterDone(account, password);
        }
    }

    private void showAreaPopup(View parentView) {
        if (provinces == null) {
            provinces = ProvinceLoader.load(getContext());
        }

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_area_select, null);

        ListView level1Ls = layout.findViewById(R.id.level_1_ls);
        ListView level2Ls = layout.findViewById(R.id.level_2_ls);
        ListView level3Ls = layout.findViewById(R.id.level_3_ls);

        provinceAdapter = new CommonAdapter<Province>(getActivity(), provinces, R.layout.adapter_pop_area_select) {
            @Override
            public void convert(ViewHolder holder, Province province, int position) {
                holder.setText(R.id.area_tv, province.getAreaName());
                holder.setActivated(R.id.area_ll, provinceIndex == position);
            }
        };
        level1Ls.setAdapter(provinceAdapter);
        level1Ls.setOnItemClickListener((parent, view, position, id) -> onProvinceSelected(level2Ls, parent, view, position, id));

        cityAdapter = new CommonAdapter<City>(getActivity(), cities, R.layout.adapter_pop_area_select) {
            @Override
            public void convert(ViewHolder holder, City city, int position) {
                holder.setText(R.id.area_tv, city.getAreaName());
                holder.setActivated(R.id.area_ll, cityIndex == position);
            }
        };
        // cityAdapter is attached to the second column only by onProvinceSelected, and
        // countyAdapter to the third only by onCitySelected.
        level2Ls.setOnItemClickListener((parent, view, position, id) -> onCitySelected(level3Ls, parent, view, position, id));

        countyAdapter = new CommonAdapter<County>(getActivity(), counties, R.layout.adapter_pop_area_select) {
            @Override
            public void convert(ViewHolder holder, County county, int position) {
                holder.setText(R.id.area_tv, county.getAreaName());
                holder.setActivated(R.id.area_ll, countyIndex == position);
            }
        };
        level3Ls.setOnItemClickListener((parent, view, position, id) -> onCountySelected(parent, view, position, id));

        // The transparent background is set so that, with setOutsideTouchable, a touch outside the
        // popup can dismiss it.
        areaPopup = new LoadingPopupWindow(layout, dimenToPixels(R.dimen.dialog_width_warning), ViewGroup.LayoutParams.WRAP_CONTENT);
        areaPopup.setBackgroundDrawable(new ColorDrawable(AndroidUtils.getColor(android.R.color.transparent)));
        areaPopup.setOutsideTouchable(true);
        areaPopup.showAsDropDown(parentView, 0, 0);
        // Clicking the stored province after the popup is shown cascades through
        // onProvinceSelected and onCitySelected. This restores the city and county columns for the
        // previous choice, or for the first province and city on first use.
        level1Ls.performItemClick(null, provinceIndex, 0);
    }

    //选完地点，填完详细地址后
    private void submitUserInfo(String company, String email, String address) {
        // paramMap goes out alongside payload, which is the same map as JSON, encrypted by
        // EncryptUtil with the password. source combines a fixed prefix with the build flavor, and
        // the reply is parsed as SdkVersion.
        String url = ApiConfig.buildUrl("auth/user/update/info/");

        Map<String, String> paramMap = new HashMap<>(4);
        paramMap.put("account", account);
        paramMap.put("tel", tel);
        paramMap.put("company", company);
        paramMap.put("email", email);
        paramMap.put("industry", industry);
        paramMap.put("address", address);
        paramMap.put("source", "android_pos_" + AppConfig.flavor);//来源标识

        String json = JsonUtil.gson().toJson(paramMap);
        String payload = EncryptUtil.encrypt(json, password);

        ApiRequest request = new ApiRequest<SdkVersion>(
                url,
                paramMap,
                SdkVersion.class,
                logTag + "updateUser",
                payload
        );

        // The tag is registered in handlerTags so onHttpRespond accepts the reply; the loading
        // state stays up until that reply arrives.
        ManagerApp.getRequestQueue().add(request);
        addHandlerTag(logTag + "updateUser");

        showLoading();
    }

    @Override
    public boolean handleBackPressed() {
        notifyListener();
        getActivity().onBackPressed();
        return true;
    }

    @OnClick({
            R.id.skip_btn,//跳过
            R.id.ok_btn,//完成
            R.id.city_ll,//弹选择地区
            R.id.store_clear_iv,//清空输入框
            R.id.email_clear_iv//清空输入框
    })
    public void onClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.skip_btn:
                notifyListener();
                getActivity().onBackPressed();
                break;
            case R.id.ok_btn:
                // The non-short-circuit & runs every validator so each invalid field shows its own
                // error. If name and email pass but no area was chosen, a toast appears and the
                // address is not checked. If name or email failed, the address is still validated
                // but nothing is submitted.
                boolean ok = true;
                ok = ok & storeNameEt.testValidity();//检测店名
                ok = ok & emailEt.testValidity();//检测邮箱

                if (ok && cityTv.length() == 0) {
                    showToastRes(R.string.select_area_first);
                    break;//终止views继续验证
                } else {
                    ok = ok & addressEt.testValidity();//检测详细地址
                }

                if (ok) {
                    // The address sent is the area label followed directly by the typed street
                    // address.
                    submitUserInfo(
                            storeNameEt.getText().toString(),
                            emailEt.getText().toString(),
                            cityTv.getText().toString() + addressEt.getText().toString());
                }
                break;
            case R.id.city_ll:
                // The popup drops below cityTv, and the keyboard is hidden while the area is
                // chosen.
                showAreaPopup(cityTv);
                AppUtils.hideKeyboard(storeNameEt);
                break;
            case R.id.store_clear_iv:
                storeNameEt.setText("");
                break;
            case R.id.email_clear_iv:
                emailEt.setText("");
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_register_2_new, container, false);
        ButterKnife.bind(this, rootView);

        // The bus is joined when the view is made, so the reply to a later submitUserInfo reaches
        // onHttpRespond.
        registerBus();

        Bundle bundle = getArguments();
        account = bundle.getString("account");
        password = bundle.getString("password");
        tel = bundle.getString("tel");
        industry = bundle.getString("industry");

        // Each watcher shows its clear icon only while its field has text.
        storeNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {//输入不为空
                    // 显示取消按钮
                    store_clear_iv.setVisibility(View.VISIBLE);
                } else {//输入为空
                    // 隐藏取消按钮
                    store_clear_iv.setVisibility(View.GONE);
                }
            }
        });

        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {//输入不为空
                    // 显示取消按钮
                    email_clear_iv.setVisibility(View.VISIBLE);
                } else {//输入为空
                    // 隐藏取消按钮
                    email_clear_iv.setVisibility(View.GONE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before unbind because unbind sets storeNameEt to null.
        AppUtils.hideKeyboard(storeNameEt);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        // Every ApiRespondData posted on the bus arrives here, but only tags this fragment added
        // are handled. On success, back navigation runs at once if the fragment is resumed;
        // otherwise backPressedPending is set instead. On failure all error messages are shown in
        // a toast.
        String respondTag = apiRespondData.getTag();

        AppLog.i("onHttpRespond respondTag = " + respondTag);

        if (handlerTags.contains(respondTag)) {
            hideLoading();
            if (apiRespondData.isSuccess()) {
                notifyListener();
                if (resumed) {
                    getActivity().onBackPressed();
                } else {
                    backPressedPending = true;
                }
            } else {
                showToastText(apiRespondData.getAllErrorMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the store name field with the keyboard each time the fragment resumes.
        AppUtils.showKeyboard(storeNameEt);
    }


    public void setListener(OnRegisterDoneListener listener) {
        this.listener = listener;
    }

    public interface OnRegisterDoneListener {
        void onRegisterDone(String account, String password);
    }
}
