/*
 * Presenter contract: attach a view and API, load categories locally or remotely, and release work
 * in onDestroy.
 */
package com.callenex.bsw.presenter.category

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.category.CategoryView

interface ICategoryPresenter {

    fun loadLocalCategories()

    fun loadRemoteCategories()

    fun loadRemoteIndexCategories()

    fun onDestroy()

    fun onViewCreated(view: CategoryView)

    fun setApiInterface(apiInterface: NetworkApiInterface)
}
