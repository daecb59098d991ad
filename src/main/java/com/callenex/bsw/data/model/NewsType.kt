/*
 * The two kinds of news entry that NewsItem.enumType can yield, with info as its fallback.
 */
package com.callenex.bsw.data.model

/**
 * Lowercase names must equal NewsItem.type exactly for enumType.
 */
enum class NewsType {
    info,
    redirect
}
