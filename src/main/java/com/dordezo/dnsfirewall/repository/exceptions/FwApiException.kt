/*
 * An API failure that carries a numeric code and optional error items; debugMessage becomes the
 * exception message.
 */
package com.dordezo.dnsfirewall.repository.exceptions

import api.model.ApiErrorItem

class FwApiException(val code: Int, debugMessage: String?, val errors: ArrayList<ApiErrorItem>?) : Exception(debugMessage) {

    override fun toString(): String {
        // Each item prints as "code message", joined by commas.
        return "message=$message code=$code errors=${errors?.joinToString(",") { "${it.code} ${it.message}" }}"
    }
}
