/*
 * Callbacks the search presenter uses to report loading, errors and results with their query.
 */
package com.callenex.bsw.view.search

import com.callenex.bsw.data.model.SearchItem

interface SearchView {
    fun showLoading()

    fun hideLoading()

    fun onError(throwable: Throwable?)

    fun onItemsLoaded(searchItems: List<SearchItem>, text: CharSequence)
}
