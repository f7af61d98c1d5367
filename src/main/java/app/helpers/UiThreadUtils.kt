/*
 * Runs a task on an activity's UI thread unless the activity is null or finishing.
 */
package app.helpers

import android.app.Activity

object UiThreadUtils {

    fun runOnUiThreadIfAlive(
        activity: Activity?,
        task: Runnable
    ) {
        activity?.let {
            if (!it.isFinishing) {
                it.runOnUiThread(task)
            }
        }
    }

}
