/*
 * Shows a list of strings with one row highlighted and reports the clicked position to an
 * OnSelectedListener. setData must run before the list is used, because it sets the lateinit lists
 * and builds the adapter and the search watcher. selectedPosition is shared between the click
 * handler, which writes it, and SearchAdapter.getView, which reads it to bold and tick the
 * matching row.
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
import cn.valririo.www.android_pad_booking.databinding.LayerSimpleSelectorBinding
import cn.valririo.www.android_pad_booking.valririo.R

class SimpleSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnSelectedListener {
        fun onItemSelected(position: Int)
    }

    private lateinit var binding: LayerSimpleSelectorBinding
    private lateinit var values: List<String>
    private lateinit var searchValues: ArrayList<String>
    private lateinit var adapter: SearchAdapter
    /**
     * A value of -1 highlights nothing, since no row has that position.
     */
    private var selectedPosition = -1
    private var onSelectedListener: OnSelectedListener? = null

    init {
        initBinding()
    }

    /**
     * Copies values into searchValues so that filtering never touches the caller's list. The
     * selection starts at defaultPosition.
     */
    fun setData(values: List<String>, defaultPosition: Int) {
        this.values = values
        selectedPosition = defaultPosition
        searchValues = ArrayList(values)
        setupAdapter()
        setupSearch()
    }

    fun setOnSelectedListener(listener: OnSelectedListener) {
        onSelectedListener = listener
    }

    private fun initBinding() {
        binding = LayerSimpleSelectorBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setupAdapter() {
        adapter = SearchAdapter(searchValues)
        binding.listView.adapter = adapter
        // The position is the row's index in whichever adapter is set at click time.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            selectedPosition = position
            onSelectedListener?.onItemSelected(position)
            // Redraws the rows so the highlight moves to the new selection.
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupSearch() {
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            // Rebuilds the list on every edit. An empty key restores every value. Otherwise,
            // matching uses String.contains, which is case-sensitive. For example, with
            // ["All","Ann","Bob"] and key "A", the result is ["Ann"].
            override fun afterTextChanged(editable: Editable?) {
                val key = editable.toString()
                searchValues.clear()
                if (TextUtils.isEmpty(key)) {
                    searchValues.addAll(values)
                } else {
                    searchValues = ArrayList(values.size)
                    // filtering starts at the second entry
                    var i = 1
                    val n = values.size
                    while (i < n) {
                        val v = values[i]
                        if (v.contains(key)) {
                            searchValues.add(v)
                        }
                        ++i
                    }
                }
                // A fresh adapter is made because searchValues may now be a new list object.
                adapter = SearchAdapter(searchValues)
                binding.listView.adapter = adapter
            }
        }
        binding.searchEdit.addTextChangedListener(watcher)
        val searchFl = binding.searchFl
        searchValues.size
        // the search box stays hidden whatever the list size
        searchFl.visibility = View.GONE
    }

    /**
     * Its values are the list passed in, not the outer view's full list.
     */
    inner class SearchAdapter(private val values: List<String>) : BaseAdapter() {
        override fun getCount(): Int = values.size

        override fun getItem(position: Int): Any = values[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled row when the list supplies one; otherwise it inflates
            // adapter_guider.
            val view = convertView ?: View.inflate(context, R.layout.adapter_guider, null)

            // The holder is cached in the row's tag, and the text is rebound only when the row now
            // shows a different position.
            val vh: ItemHolder = view.tag as? ItemHolder ?: ItemHolder(view)
            if (vh.position != position) {
                vh.bindPosition(position)
                view.tag = vh
            }

            // Both branches set every property, because a recycled row still carries the state of
            // the row it last showed.
            if (position == selectedPosition) {
                view.isActivated = true
                vh.nameView.typeface = Typeface.DEFAULT_BOLD
                vh.jobNumberView.typeface = Typeface.DEFAULT_BOLD
                vh.tickView.visibility = View.VISIBLE
            } else {
                view.isActivated = false
                vh.nameView.typeface = Typeface.DEFAULT
                vh.jobNumberView.typeface = Typeface.DEFAULT
                vh.tickView.visibility = View.INVISIBLE
            }

            return view
        }

        inner class ItemHolder(rootView: View) {

            private val rootLayout: LinearLayout = rootView.findViewById(R.id.root_ll)

            val jobNumberView: TextView = rootView.findViewById(R.id.job_number_tv)

            val nameView: TextView = rootView.findViewById(R.id.name_tv)

            private val currentView: View = rootView.findViewById(R.id.current_fv)

            val tickView: View = rootView.findViewById(R.id.tick_iv)

            /**
             * Starting at -1 makes the first getView call always bind text.
             */
            var position = -1
                private set

            /**
             * Reads from the adapter's list, so the text matches the filtered rows.
             */
            fun bindPosition(position: Int) {
                val value = values[position]
                nameView.text = value
                this.position = position
            }
        }
    }
}
