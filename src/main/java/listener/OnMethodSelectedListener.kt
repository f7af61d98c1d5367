/*
 * Single-method callback, so a Kotlin lambda can stand for it.
 */
package listener

/** Told which two-factor method (2 app, 3 e-mail, 10 backup code) the user picked in the sheet. */
fun interface OnMethodSelectedListener {
    fun onMethodSelected(methodType: Int)
}
