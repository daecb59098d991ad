/*
 * Calls each TextValidator rule through a function reference and records what it passes to its
 * success callback, so a null result means the rule rejected the input. Every rule is also fed
 * null and empty input.
 */
package com.callenex.bsw.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class TextValidatorTest {

    /** What the rule passes on to its ok callback, or null when it calls error. */
    private fun check(rule: (CharSequence?, (CharSequence) -> Unit, () -> Unit) -> Unit, text: String?): String? {
        var result: String? = null
        // The error callback does nothing; a rule that called neither callback would also read as
        // rejected.
        rule(text, { result = it.toString() }, { })
        return result
    }

    @Test
    fun emailNamePasswordAndPhoneRules() {
        val email = TextValidator::emailValidate
        assertEquals("Anna.P@example.com", check(email, "Anna.P@example.com"))
        // A one-letter or seven-letter top-level domain is rejected, as are a missing one and a
        // space.
        listOf(null, "", "anna@example", "anna@example.c", "anna@example.company", "anna example@x.ru").forEach {
            assertEquals(it, null, check(email, it))
        }

        val name = TextValidator::nameValidate
        listOf("Анна", "Иван Петров", "John Smith").forEach { assertEquals(it, check(name, it)) }
        // A two-letter name, a digit or a hyphen is enough to fail, while a space between words
        // passes.
        listOf(null, "", "Ян", "Анна1", "Анна-Мария").forEach { assertEquals(it, null, check(name, it)) }

        val password = TextValidator::passwordValidate
        assertEquals("123456", check(password, "123456"))
        listOf(null, "", "12345").forEach { assertEquals(it, null, check(password, it)) }

        // ( ) + . - are dropped and 9 to 11 digits remain; spaces are kept and so fail
        val phone = TextValidator::phoneValidate
        assertEquals("79161234567", check(phone, "+7(916)123-45-67"))
        assertEquals("123456789", check(phone, "123.456.789"))
        listOf(null, "", "12345678", "123456789012", "7 916 123 45 67", "+7(916)abc-45-67").forEach {
            assertEquals(it, null, check(phone, it))
        }
    }
}
