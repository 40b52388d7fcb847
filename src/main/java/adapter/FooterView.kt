package adapter

import android.content.Context
import android.widget.FrameLayout

/**
 * The footer view a FooterProvider builds for an adapter.
 */
open class FooterView(context: Context) : FrameLayout(context)
