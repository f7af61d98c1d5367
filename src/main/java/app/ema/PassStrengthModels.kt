/*
 * Scores a password against four rules and returns every flag along with the score, so the view
 * can mark each rule separately. Length gates the rest: a short password scores 0 whatever else it
 * has.
 */
package app.ema

/**
 * Password strength rules of the register screen: at least 8 characters, a symbol other than a
 * letter or digit, upper and lower case, a digit. Strength 0 (weak), 1 (fair: length and two more
 * rules), 2 (strong: all four); a password is valid from strength 1.
 */
class PassStrengthModels {

    class PassCheckResult {
        var strength = 0
        var isEmpty = true
        var hasLength = false
        var hasComplex = false
        var hasMultiCase = false
        var hasNumbers = false
        val isValid: Boolean
            get() = strength > 0
    }

    fun check(password: String): PassCheckResult {
        val result = PassCheckResult()
        result.isEmpty = password.isEmpty()
        result.hasLength = password.length >= 8
        // Any character that is not a letter or digit counts, spaces included.
        result.hasComplex = password.any { !it.isLetterOrDigit() }
        result.hasMultiCase = password.any { it.isUpperCase() } && password.any { it.isLowerCase() }
        result.hasNumbers = password.any { it.isDigit() }
        // Counts only the three character rules; length is handled apart. Example: "abcdefg1"
        // gives rules 1 and strength 0, "Abcdefg1" gives 2 and strength 1, "Abcdef1!" gives 3 and
        // strength 2.
        val rules = listOf(result.hasComplex, result.hasMultiCase, result.hasNumbers).count { it }
        result.strength = when {
            !result.hasLength -> 0
            rules == 3 -> 2
            rules >= 2 -> 1
            else -> 0
        }
        return result
    }
}
