/*
 * Shows the global guider list, minus its first entry, as a tappable list with a search box, and
 * reports the picked guider's uid through a listener. Construction inflates the layout, copies the
 * guiders into a mutable filtered list, binds an adapter to that list and wires up the search
 * field. Each search edit rebuilds the list and swaps in a new adapter. The selected uid is shared
 * state: the adapter reads it on every row draw, item taps toggle it, and the public property sets
 * it and redraws.
 */
package app.layer

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.startup.GlobalState2
import cn.valririo.www.android_pad_booking.databinding.LayerGuiderSelectorBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.vo.SdkGuider

class GuiderSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val viewCache = mutableMapOf<Int, View>()

    private lateinit var binding: LayerGuiderSelectorBinding
    private lateinit var allGuiders: List<SdkGuider>
    private lateinit var searchGuiders: ArrayList<SdkGuider>

    private lateinit var adapter: GuiderAdapter

    private var listener: GuiderSelectorView.OnGuiderSelectedListener? = null

    // Backing value; item clicks change it without the setter's refresh
    private var selectedUid: Long = -1L

    init {
        initView()
    }

    /**
     * Reading returns the backing value directly; writing also redraws the rows through the
     * adapter currently attached, which a search may have replaced.
     */
    var selectGuiderUid: Long
        get() = selectedUid
        set(value) {
            selectedUid = value
            adapter.notifyDataSetChanged()
        }

    private fun initView() {
        binding = LayerGuiderSelectorBinding.inflate(LayoutInflater.from(context), this, true)

        loadGuiders()
        setupList()
        setupSearch()
    }

    private fun loadGuiders() {
        // The first entry of the global guider list is left out
        allGuiders = GlobalState2.guiders.subList(1, GlobalState2.guiders.size)
        // A separate mutable list, so search can clear and refill it without touching allGuiders.
        searchGuiders = ArrayList()
        searchGuiders.addAll(allGuiders)
    }

    private fun setupList() {
        adapter = GuiderAdapter(searchGuiders)
        binding.listView.adapter = adapter
        binding.listView.setOnItemClickListener { _, _, i, l ->
            val guider = searchGuiders[i]

            // Tapping the guider that is already selected clears the selection to -1; tapping any
            // other guider takes its uid.
            if (guider.uid == selectedUid) {
                selectedUid = -1
            } else {
                selectedUid = guider.uid
            }

            // Only a positive uid reaches the listener, and that path does no redraw here; a
            // cleared selection calls no listener, so the rows are redrawn to drop the tick.
            if (selectedUid > 0) {
                listener?.onGuiderSelected(selectedUid)
            } else {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupSearch() {
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                searchGuiders.clear()

                if (TextUtils.isEmpty(keyword)) {
                    searchGuiders.addAll(allGuiders)
                } else {
                    // With a keyword, each guider is tested with a case-sensitive substring match
                    // on job number, name and phone; e.g. keyword "12" keeps a guider whose job
                    // number contains "12" even if the name does not.
                    searchGuiders = ArrayList(allGuiders.size)
                    for (i in 0 until allGuiders.size) {
                        val g = allGuiders[i]
                        if (g.jobNumber.contains(keyword) || g.name.contains(keyword) || g.tel.contains(keyword)) {
                            searchGuiders.add(g)
                        }
                    }
                }

                // A fresh adapter is built over the filtered list and kept in the field, so later
                // selection redraws and item taps both use the list on screen.
                adapter = GuiderAdapter(searchGuiders)
                binding.listView.adapter = adapter
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Decided once at construction from the unfiltered count: 21 or more guiders show the
        // search bar, and 20 or fewer hide it.
        if (searchGuiders.size > 20) {
            binding.searchFl.visibility = VISIBLE
        } else {
            binding.searchFl.visibility = GONE
        }
    }

    fun setOnSelectedListener(listener: OnGuiderSelectedListener) {
        this.listener = listener
    }

    inner class GuiderAdapter(private val guiders: List<SdkGuider>) : BaseAdapter() {
        override fun getCount(): Int {
            return guiders.size
        }

        override fun getItem(p0: Int): Any {
            return guiders[p0]
        }

        /**
         * Row ids are just positions, so they shift whenever a search filters the list.
         */
        override fun getItemId(p0: Int): Long {
            return p0.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_guider, null)
            }

            // A recycled row keeps its holder in the tag; text is rebound only when the holder
            // last showed a different position, which skips resetting text on plain redraws.
            var holder: GuiderViewHolder = convertView.tag as? GuiderViewHolder?
                ?: GuiderViewHolder(convertView)
            if (holder.position != position) {
                holder.bind(position)
                convertView.tag = holder
            }

            // Selection styling is applied on every call, even for an unchanged position, because
            // the selection changes without rows moving; the selected row is activated, bold and
            // ticked, while the others are plain, with the tick made invisible so it still takes
            // its space.
            if(guiders[position].uid == selectGuiderUid) {
                convertView.isActivated = true
                holder.nameView.typeface = Typeface.DEFAULT_BOLD
                holder.jobNumberView.typeface = Typeface.DEFAULT_BOLD
                holder.tickView.visibility = VISIBLE
            } else {
                convertView.isActivated = false
                holder.nameView.typeface = Typeface.DEFAULT
                holder.jobNumberView.typeface = Typeface.DEFAULT
                holder.tickView.visibility = INVISIBLE
            }

            return convertView
        }

        inner class GuiderViewHolder(rootView: View) {
            private val rootLayout: LinearLayout
            val jobNumberView: TextView
            val nameView: TextView
            private val currentView: View

            val tickView: View

            /**
             * -1 means not yet bound, so the first getView call for a new holder always binds it.
             */
            var position: Int = -1

            init {
                rootLayout = rootView.findViewById(R.id.root_ll)
                jobNumberView = rootView.findViewById(R.id.job_number_tv)
                nameView = rootView.findViewById(R.id.name_tv)
                currentView = rootView.findViewById(R.id.current_fv)
                tickView = rootView.findViewById(R.id.tick_iv)
            }

            fun bind(position: Int) {
                val guider: SdkGuider = guiders[position]

                jobNumberView.text = guider.jobNumber
                nameView.text = guider.name

                this.position = position
            }
        }
    }

    /**
     * Receives the uid of a guider when a tap selects it.
     */
    interface OnGuiderSelectedListener {
        fun onGuiderSelected(uid: Long)
    }
}
