/*
 * Lets the user type a domain name and passes that text to the presenter, either from the
 * keyboard's Done action or from the add button. The hint text is chosen from
 * presenter.getListId(): 1 and 2 each have their own string, and any other value throws
 * IllegalArgumentException while the view is being built. After setup the field takes focus and
 * the keyboard is toggled so typing can start at once.
 */
package com.dordezo.dnsfirewall.ui.screens.customlist.add

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment
import app.databinding.AddDomainFragmentBaseBinding
import app.domain.AddDomainComponent
import app.domain.AddDomainView
import app.helpers.DisplayUtils
import app.ema.applyInsetsPadding

class AddDomainFragment : BaseMvpFragment<AddDomainComponent, AddDomainView, AddDomainFragmentBaseBinding>(), AddDomainComponent {
    override lateinit var presenter: AddDomainView

    override fun getLayoutId() = R.layout.fragment_add_domain

    override fun getFirebaseAnalyticsName() = "Add_domain"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.titleFL.applyInsetsPadding(topInset = true)

        dataBinding.domainEdit.setOnEditorActionListener { view, actionId, event ->
            handleEditorAction(view, actionId, event)
        }

        dataBinding.addButton.setOnClickListener {
            handleSubmitClick(it)
        }

        when (presenter.getListId()) {
            1 -> dataBinding.hintText.setText(R.string.ADD_DOMAIN_DESCRIPTION_WHITE_LIST)
            2 -> dataBinding.hintText.setText(R.string.ADD_DOMAIN_DESCRIPTION_BLACK_LIST)
            else -> throw IllegalArgumentException("Unknown list type")
        }

        dataBinding.domainEdit.requestFocus()
        DisplayUtils.toggleKeyboard(baseActivity)
    }

    private fun handleEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitDomain()
        }
        // Returning false leaves the action unconsumed, so the text view still runs its own
        // handling of Done after the domain has been submitted.
        return false
    }

    private fun handleSubmitClick(view: View) {
        submitDomain()
    }

    fun submitDomain() {
        // The text is passed exactly as typed; nothing in this class trims or checks it before
        // setDomainName.
        val text = dataBinding.domainEdit.text.toString()
        presenter.setDomainName(text)
    }
}
