/*
 * Contract for transforming an input Bitmap into a caller-supplied output Bitmap, with a reset
 * hook.
 */
package app.imaging

import android.graphics.Bitmap

interface BitmapProcessor {
    fun reset()
    fun process(input: Bitmap, output: Bitmap)
}
