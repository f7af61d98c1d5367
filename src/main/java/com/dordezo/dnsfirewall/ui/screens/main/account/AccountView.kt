/*
 * Two refresh calls: one for the account details, one for the purchase list.
 */
package account

import app.mvp.BaseView

/**
 * The account tab as its presenter sees it.
 */
interface AccountView : BaseView {
    fun updateAccount()
    fun updatePurchases()
}
