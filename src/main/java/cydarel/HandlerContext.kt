/*
 * A coroutine dispatcher that runs blocks by posting them to an Android Handler. Its immediate
 * variant skips posting when the caller is already on the handler's looper. Equality and hash use
 * the handler's identity, so two contexts for the same handler are equal whatever their name or
 * immediacy.
 */
package cydarel

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

internal class HandlerContext(
    private val handler: Handler,
    private val name: String?,
    private val isImmediate: Boolean
) : HandlerDispatcherBase() {

    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // A non-immediate context always posts, and an immediate one posts only when called from
        // another looper.
        return !isImmediate || Looper.myLooper() != handler.looper
    }

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    override fun toString(): String {
        return toStringInternalImpl()?: (name ?: handler.toString()) + (if (isImmediate) ".immediate" else "")
    }

    override fun equals(other: Any?): Boolean = other is HandlerContext && other.handler === handler
    override fun hashCode(): Int = System.identityHashCode(handler)

    override val immediate: HandlerContext
        get() = immediateDispatcher

    @Volatile
    private var _immediate: HandlerContext? = if (isImmediate) this else null

    private val immediateDispatcher: HandlerContext = _immediate ?: HandlerContext(handler, name, true).also { _immediate = it }
}
