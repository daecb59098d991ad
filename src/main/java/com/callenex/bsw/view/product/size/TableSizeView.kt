package com.callenex.bsw.view.product.size

import com.callenex.bsw.data.model.SizeTable

/**
 * The presenter reports a loaded size table or a failure through these callbacks.
 */
interface TableSizeView {

    fun onItemsLoaded(sizeTable: SizeTable)

    fun onError(throwable: Throwable?)
}
