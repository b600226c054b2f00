package app.prefs

/**
 * User-name checks for display: a name that is a mainland mobile number (11 digits starting with 1)
 * is shown masked as 138****5678.
 */
object PublishViewState {
    private val PHONE = Regex("^1\\d{10}$")

    fun isPhoneNumber(value: String?): Boolean = value != null && PHONE.matches(value)

    /** The name must be masked (it is a phone number), so the user stays anonymous. */
    fun isAnonymous(value: String?): Boolean = isPhoneNumber(value)
}
