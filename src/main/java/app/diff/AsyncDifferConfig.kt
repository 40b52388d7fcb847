/*
 * Holds what an async list differ needs: an item-diff callback, an optional main-thread executor
 * and a background executor. When no background executor is set, build() falls back to a
 * two-thread pool that is created on first need and then reused by every builder.
 */
package app.diff

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T>(@field:RestrictTo(RestrictTo.Scope.LIBRARY) val mainThreadExecutor: Executor?,
                           private val backgroundThreadExecutor: Executor,
                           val diffCallback: DiffUtil.ItemCallback<T>
) {

    class Builder<T>(private val mDiffCallback: DiffUtil.ItemCallback<T>){
        private var mainThreadExecutor: Executor?=null

        private var backgroundExecutor: Executor?=null

        companion object{
            private val lock = Any()
            private var sharedExecutor: Executor? = null
        }

        fun build(): AsyncDifferConfig<T>{
            if(backgroundExecutor==null){
                // The lock and pool live in the companion object, so concurrent first builds still
                // create only one shared pool.
                synchronized(lock){
                    if(sharedExecutor==null){
                        sharedExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundExecutor = sharedExecutor

            }
            return AsyncDifferConfig(mainThreadExecutor, backgroundExecutor!!, mDiffCallback)
        }
    }
}
