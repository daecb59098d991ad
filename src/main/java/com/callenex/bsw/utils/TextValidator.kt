/*
 * Checks user-entered text against fixed rules. Each validator calls exactly one of its callbacks:
 * ok with the accepted text, or error with no arguments.
 */
package com.callenex.bsw.utils

import java.util.regex.Pattern
import kotlin.text.Regex

object TextValidator {

    /**
     * These patterns are anchored with ^ and $, so find() must match the whole text.
     */
    private val VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
    /**
     * Accepts three or more Latin or Cyrillic letters, dots, underscores or spaces.
     */
    private val VALID_SIMPLE_NAME_REGEX = Pattern.compile("^[A-Za-zА-Яа-я._ ]{3,}\$", Pattern.CASE_INSENSITIVE)
    private val VALID_PHONE_REGEX = Pattern.compile("^[0-9]{9,11}\$", Pattern.CASE_INSENSITIVE)

    private fun validate(text: CharSequence, pattern: Pattern): Boolean {
        return pattern.matcher(text).find()
    }

    fun descriptionValidate(desc: CharSequence?,
                            ok: (desc: CharSequence) -> Unit,
                            error: ()->Unit){
        // Accepts 4 to 200 characters.
        if (desc != null && desc.length > 3 && desc.length <= 200) {
            ok.invoke(desc)
        } else {
            error.invoke()
        }
    }

    fun emailValidate(email: CharSequence?,
                      ok: (email: CharSequence) -> Unit,
                      error: ()->Unit){
        if (email != null && email.isNotEmpty() && validate(email, VALID_EMAIL_ADDRESS_REGEX)) {
            ok.invoke(email)
        } else {
            error.invoke()
        }
    }

    fun nameValidate(name: CharSequence?,
                     ok: (name: CharSequence) -> Unit,
                     error: ()->Unit){
        if (name != null && name.isNotEmpty() && validate(name, VALID_SIMPLE_NAME_REGEX)) {
            ok.invoke(name)
        } else {
            error.invoke()
        }
    }

    fun passwordValidate(password: CharSequence?,
                         ok: (password: CharSequence) -> Unit,
                         error: ()->Unit){
        if (password != null && password.length >= 6) {
            ok.invoke(password)
        } else {
            error.invoke()
        }
    }

    /**
     * Strips ( ) + . - and then requires 9 to 11 digits, so "+7(912)345-67-89" passes as
     * "79123456789". Spaces are not stripped, and ok receives the stripped text.
     */
    fun phoneValidate(phone: CharSequence?,
                      ok: (phone: CharSequence) -> Unit,
                      error: ()->Unit){
        val exp = Regex("[()+.-]")
        if (phone != null && phone.isNotEmpty()) {
            val p = phone.replace(exp, "")
            if(validate(p, VALID_PHONE_REGEX)){
                ok.invoke(p)
                return
            }
        }
        error.invoke()
    }
}
