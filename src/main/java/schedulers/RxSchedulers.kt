package schedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/** The schedulers the account screens' presenters run their calls on and deliver results to. */
object RxSchedulers {

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    fun ioThread(): Scheduler = Schedulers.io()

    fun io(): Scheduler = Schedulers.io()

    fun computation(): Scheduler = Schedulers.computation()

    val ioScheduler: Scheduler get() = Schedulers.io()

    val computationScheduler: Scheduler get() = Schedulers.computation()

    fun requestScheduler(): Scheduler = Schedulers.io()

    fun backgroundScheduler(): Scheduler = Schedulers.io()

    /** Runs a request off the main thread and hands its result to the main thread. */
    fun <T : Any> applySingleSchedulers(): SingleTransformer<T, T> =
        SingleTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    fun applyCompletableSchedulers(): CompletableTransformer =
        CompletableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}
