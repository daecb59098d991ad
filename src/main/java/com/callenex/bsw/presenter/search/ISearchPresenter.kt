package com.callenex.bsw.presenter.search

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.search.SearchView

/**
 * Interface describes operations performed in business logic component
 */
interface ISearchPresenter {
    /**
     * Perform products search
     * @param filter search term
     */
    fun searchProducts(filter: CharSequence)

    /**
     * Stop network operations, clear resources
     */
    fun onDestroy()

    /**
     * Handle error
     * @param throwable error
     */
    fun onError(throwable: Throwable?)

    /**
     * Set view
     * @param view to render data
     */
    fun onViewCreated(view: SearchView)

    /**
     * Set network interface
     * @param apiInterface network
     */
    fun setApiInterface(apiInterface: NetworkApiInterface)
}
