package adapter

import android.content.Context
import android.widget.FrameLayout

/**
 * The header view a HeaderProvider builds for an adapter.
 */
open class HeaderView(context: Context) : FrameLayout(context)
