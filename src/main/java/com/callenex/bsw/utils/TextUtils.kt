/*
 * Formats a nullable price with one space before the last three digits, so 12345 gives "12 345",
 * 1005 gives "1 005" and null gives "0".
 */
package com.callenex.bsw.utils

object TextUtils {
    fun formatPrice(price: Int?) : String{
        if(price == null) return "0"
        if(price < 1000) return price.toString()
        val thousand = price/1000
        val remainder = price%1000
        val remainderText = when {
            remainder == 0 -> "000"
            remainder < 10 -> "00$remainder"
            remainder >= 100 -> remainder.toString()
            else -> "0$remainder"
        }
        return "$thousand $remainderText"
    }
}
