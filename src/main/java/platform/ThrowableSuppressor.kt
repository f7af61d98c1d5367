/*
 * Records one throwable as suppressed inside another through a Throwable method found by
 * reflection, and supplies a no-op exception reporter. Subclasses may override either.
 */
package platform

import reporting.ExceptionReporter
import reporting.NoopExceptionReporter
import java.lang.reflect.Method

open class ThrowableSuppressor {

  // Throwable methods resolved once via reflection; null when not present
  object SuppressionMethods {
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
      it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
    }
    val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
      it.name == "getSuppressed"
    }
  }

  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    // Attaches exception to cause's suppressed list; when the lookup found nothing, the call is
    // skipped.
    SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  open fun createReporter(): ExceptionReporter = NoopExceptionReporter()
}
