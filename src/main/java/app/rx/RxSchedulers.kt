/*
 * Gives the app one place to get its schedulers. Every alias returns one of three kinds: io,
 * computation or the Android main thread. The getters and functions look the scheduler up on each
 * access instead of caching it. IoToMain implements three transformer interfaces, so one instance
 * can go to compose on a Single, a Completable or an Observable.
 */
package app.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The app's schedulers: work runs on io (or computation), results come back on the main thread.
 */
object RxSchedulers {

    @JvmStatic
    val ioScheduler: Scheduler get() = Schedulers.io()

    @JvmStatic
    val computationScheduler: Scheduler get() = Schedulers.computation()

    /**
     * io(), ioThread(), backgroundScheduler() and requestScheduler() all return the same io
     * scheduler, as do ioScheduler and computation's io counterpart only differ by name.
     */
    @JvmStatic
    fun io(): Scheduler = Schedulers.io()

    @JvmStatic
    fun ioThread(): Scheduler = Schedulers.io()

    @JvmStatic
    fun backgroundScheduler(): Scheduler = Schedulers.io()

    @JvmStatic
    fun computation(): Scheduler = Schedulers.computation()

    /**
     * main() and mainThread() both return the Android main thread scheduler.
     */
    @JvmStatic
    fun main(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    /** Subscribes on io and observes on the main thread, for a Single, Completable or Observable. */
    @JvmStatic
    fun <T : Any> applySchedulers(): IoToMain<T> = IoToMain()

    /**
     * The same IoToMain as applySchedulers, typed only as a SingleTransformer.
     */
    @JvmStatic
    fun <T : Any> applySingleSchedulers(): SingleTransformer<T, T> = IoToMain()

    /**
     * The type argument Any is arbitrary: the Completable apply never uses T.
     */
    @JvmStatic
    fun applyCompletableSchedulers(): CompletableTransformer = IoToMain<Any>()

    /** The scheduler a network request is subscribed on. */
    @JvmStatic
    fun requestScheduler(): Scheduler = Schedulers.io()

    /**
     * In all three applies, subscribeOn runs the upstream work on io and observeOn delivers every
     * emission and terminal event on the main thread.
     */
    class IoToMain<T : Any> : SingleTransformer<T, T>, CompletableTransformer, ObservableTransformer<T, T> {
        override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        override fun apply(upstream: Completable): CompletableSource =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
