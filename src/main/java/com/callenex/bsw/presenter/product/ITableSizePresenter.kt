/*
 * Contract for a presenter that loads a size table by id into a TableSizeView and reports errors.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.product.size.TableSizeView

interface ITableSizePresenter {
    fun setApiInterface(apiInterface: NetworkApiInterface)
    fun onViewCreated(view: TableSizeView)
    fun onDestroy()

    fun loadTableSize(id: Int)

    fun onError(throwable: Throwable?)

}
