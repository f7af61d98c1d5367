package schedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The schedulers the account screens' presenters run their calls on and deliver results to. */
object RxSchedulers {

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    fun ioThread(): Scheduler = Schedulers.io()
}
