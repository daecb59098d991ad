/*
 * Callbacks through which the news presenter delivers version, error and news results.
 */
package com.callenex.bsw.view.news

import com.callenex.bsw.data.model.NewsItem

interface NewsView {
    fun setAppVersion(version: String)

    fun onError(throwable: Throwable?)

    fun onNewsItemLoaded(newsItems: List<NewsItem>)
}
