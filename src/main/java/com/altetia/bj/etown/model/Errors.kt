package com.altetia.bj.etown.model

/**
 * Failures carried on the left of Either and in view states' error fields, matched with `is Errors.X`.
 */
sealed class Errors : Throwable() {

    /** A readable message for the user (code is the backend code where one is known). */
    class SimpleMessageError(val msg: String, val code: Int = 0) : Errors()

    /** Input missing or empty; msg says what is missing, if anything. */
    class EmptyInputError(val msg: String? = null) : Errors()

    object RefreshError : Errors()

    object LoadMoreError : Errors()

    object LoginInvalidError : Errors()

    object NotLoginError : Errors()

    object JsonParseError : Errors()

    object TypeError : Errors()

    object NoCareError : Errors()

    object UserNotExist : Errors()

    object RequestHotWordsError : Errors()
}
