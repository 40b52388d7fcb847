/*
 * Connects a BaseQuickAdapter to a diff configuration: list changes reach the adapter through a
 * BRVAH update callback, and main-thread work goes to an executor.
 */
package app.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncListDiffer<T : Any>(private val adapter: BaseQuickAdapter<T, *>, private val config: AsyncDifferConfig<T>) {
    private val listUpdateCallback: ListUpdateCallback = BrvahListUpdateCallback(adapter)
    private val mainExecutor:Executor = MainThreadExecutor()
    private var workerExecutor:Executor
    private val listeners:MutableList<Any> = CopyOnWriteArrayList()


    init {
        // Uses the config's main-thread executor when one is given, otherwise the one that posts
        // to the main looper.
        this.workerExecutor = config.mainThreadExecutor ?: mainExecutor
    }

    private class MainThreadExecutor(): Executor {
        private val handler:Handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
