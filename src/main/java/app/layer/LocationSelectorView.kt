/*
 * Two linked lists let the user pick a province and then one of its cities, and return the choice
 * as a single text. Provinces load from ProvinceLoader at construction. The chosen province and
 * city are stored as indices into the province list and into a shared city list that is refilled
 * whenever the province changes. setupAdapters builds both adapters and click handlers from those
 * indices, and selectLocation moves the indices and calls it again.
 */
package app.layer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.cashier.login.DensityUtil
import cn.valririo.www.android_pad_booking.databinding.LayerLocationSelectorBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.mo.City
import cn.valririo.www.mo.Province
import cn.valririo.www.util.ProvinceLoader
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.view.CommonAdapter.CommonAdapter
import cn.valririo.www.view.CommonAdapter.ViewHolder

class LocationSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val viewCache = mutableMapOf<Int, View>()

    private lateinit var binding: LayerLocationSelectorBinding

    /**
     * These are indices, not ids; both start at 0, meaning the first province and its first city.
     */
    private var selectedProvince = 0
    private var selectedCity = 0

    /**
     * Declared above the init block, so Kotlin fills this and cities before initView runs and
     * reads them.
     */
    private var provinces: ArrayList<Province> = ProvinceLoader.load(context)
    private val cities = ArrayList<City>()

    init {
        initView()
    }

    private fun setupAdapters() {
        val provinceAdapter = object : CommonAdapter<Province>(context, provinces, R.layout.adapter_location_select) {
            override fun convert(helper: ViewHolder, item: Province, position: Int) {
                helper.setText(R.id.name_tv, item.areaName)
                helper.setActivated(R.id.root_ll, selectedProvince == position)
            }
        }
        val cityAdapter = object : CommonAdapter<City>(context, cities, R.layout.adapter_location_select) {
            override fun convert(helper: ViewHolder, item: City, position: Int) {
                helper.setText(R.id.name_tv, item.areaName)
                helper.setActivated(R.id.root_ll, selectedCity == position)
            }
        }

        with(binding.level1Ls) {
            adapter = provinceAdapter
            // A province tap resets the city to 0, refills the shared city list, then simulates a
            // click on row 0 so the city handler marks that row and redraws.
            setOnItemClickListener { adapterView, view, i, l ->
                selectedProvince = i
                provinceAdapter.notifyDataSetChanged()

                cities.clear()
                cities.addAll(provinces[selectedProvince].cities)

                selectedCity = 0
                binding.level2Ls.adapter = cityAdapter
                binding.level2Ls.performItemClick(null, selectedCity, 0)
            }
        }

        cities.clear()
        cities.addAll(provinces[selectedProvince].cities)
        with(binding.level2Ls) {
            adapter = cityAdapter
            setOnItemClickListener { adapterView, view, i, l ->
                selectedCity = i
                cityAdapter.notifyDataSetChanged()
            }
        }

        // After 150 ms, both lists scroll so the selected rows sit 50 dp below the top.
        ThreadUtil.runDelayed({
            binding.level1Ls.smoothScrollToPositionFromTop(selectedProvince, DensityUtil.dpToPx(50f))
            binding.level2Ls.smoothScrollToPositionFromTop(selectedCity, DensityUtil.dpToPx(50f))
        }, 150)
    }

    private fun initView() {
        binding = LayerLocationSelectorBinding.inflate(LayoutInflater.from(context), this, true)

        setupAdapters()
    }

    /**
     * Area names are matched by substring, and the loop does not stop on a hit, so the last
     * matching province or city wins. With no province match, the city is searched in the cities
     * already shown.
     */
    fun selectLocation(province: String?, city: String?) {
        if (!TextUtils.isEmpty(province) && provinces.isNotEmpty()) {
            for (i in 0 until provinces.size) {
                val p = provinces[i]
                if (p.areaName.contains(province!!)) {
                    selectedProvince = i
                    selectedCity = 0
                    cities.clear()
                    cities.addAll(provinces[selectedProvince].cities)
                }
            }
        }

        if (!TextUtils.isEmpty(city) && cities.isNotEmpty()) {
            for (i in 0 until cities.size) {
                val c = cities[i]
                if (c.areaName.contains(city!!)) {
                    selectedCity = i
                }
            }
        }

        setupAdapters()
    }

    /**
     * Province name, a space, then city name, read at the current indices.
     */
    val location: String
        get() = provinces[selectedProvince].areaName + " " + cities[selectedCity].areaName
}
