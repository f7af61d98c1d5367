/*
 * Reads the list mode from the constructor Bundle, then normalizes a typed domain and sends it
 * with that list id to the firewall API. The screen is popped back when the request succeeds.
 */
package app.domain

import android.os.Bundle
import app.firewall.api.FirewallApiClient
import app.mvp.BasePresenter
import app.rx.RxSchedulers
import java.util.Locale

class AddDomainPresenter(
    bundle: Bundle?,
    private val apiManager: FirewallApiClient,
) : BasePresenter<AddDomainComponent>(), AddDomainView {
    private var listMode = 1

    override fun getListId(): Int = listMode

    init {
        // A null bundle throws; a bundle without the key gives list mode 0, the default of
        // Bundle.getInt.
        if (bundle == null) {
            throw IllegalArgumentException("List type null")
        }
        listMode = bundle.getInt("BUNDLE_LIST_MODE")
    }

    override fun setDomainName(domain: String) {
        // Example: " Example.COM " becomes "example.com", while blank input returns without any
        // request.
        val name = domain.trim().lowercase(Locale.getDefault())

        if (name.isEmpty()) {
            return
        }

        view?.showProgressDialog()

        disposables?.add(
            apiManager.getDomainsByCategoryAsync(
                getListId(),
                name.lowercase(Locale.getDefault())
            )
                .subscribeOn(RxSchedulers.ioScheduler)
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    view?.hideProgressDialog()
                    view?.baseRouter?.popBackStack(1)
                }) {
                    view?.hideProgressDialog()
                    handleError(it)
                })
    }

    companion object
}
