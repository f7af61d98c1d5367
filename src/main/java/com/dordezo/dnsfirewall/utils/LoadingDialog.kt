/*
 * Shows only the inflated loading layout; fragmentTag yields a tag that names the host activity's
 * class, or the plain prefix while the dialog is detached.
 */
package com.dordezo.dnsfirewall.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dordezo.dnsfirewall.R

class LoadingDialog : DialogFragment() {

    val fragmentTag get() = activity?.let { "loading_dialog ${it.javaClass.simpleName}" } ?: "loading_dialog"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }
}
