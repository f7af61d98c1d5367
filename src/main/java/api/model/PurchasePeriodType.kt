/*
 * Purchase period units; toString gives lowercase names, and parse reverses that
 * case-insensitively.
 */
package api.model

import java.util.Locale

enum class PurchasePeriodType {
    DAY,
    YEAR,
    MONTH;

    override fun
            toString() =
        name.lowercase(Locale.getDefault())

    companion object {
        fun parse(value: String): PurchasePeriodType? {
            // An unknown name makes valueOf throw, so parse returns null; "month" gives MONTH.
            return try {
                valueOf(value.uppercase(Locale.getDefault()))
            } catch (e: IllegalArgumentException) {
                null
            } catch (e: NullPointerException) {
                null
            }
        }
    }
}
