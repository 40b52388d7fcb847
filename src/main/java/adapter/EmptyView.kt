package adapter

import android.content.Context
import android.widget.FrameLayout

/**
 * The empty view a EmptyProvider builds for an adapter.
 */
open class EmptyView(context: Context) : FrameLayout(context)
