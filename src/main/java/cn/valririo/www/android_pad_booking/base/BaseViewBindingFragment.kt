/*
 * Base fragment for screens built from a generated ViewBinding: onCreateView has the subclass
 * inflate its binding, keeps it in binding, and stores and returns its root as the inherited
 * rootView.
 */
package cn.valririo.www.android_pad_booking.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingFragment<T : ViewBinding> : BaseSupportFragment() {
    protected lateinit var binding: T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflateBinding(inflater, container)
        rootView = binding.root
        return rootView
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T
}
