/*
 * Reads and installs RxJava's global error handler; setErrorHandler wraps the Kotlin function in
 * RxJava's Consumer and replaces any handler set before it.
 */
package errors

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins

/**
 * The process-wide handler for errors no subscriber can take (RxJava's undeliverable errors):
 * JalnoNixActivity sets one when the host has none.
 */
object ErrorHandlerRegistry {

    fun getErrorHandler(): Consumer<in Throwable>? = RxJavaPlugins.getErrorHandler()

    fun setErrorHandler(handler: (Throwable) -> Unit) {
        RxJavaPlugins.setErrorHandler { handler(it) }
    }
}
