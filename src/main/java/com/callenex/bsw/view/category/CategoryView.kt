/*
 * Callback contract a presenter uses to deliver loaded category items to a screen.
 */
package com.callenex.bsw.view.category

import com.callenex.bsw.data.model.category.CategoryItem
import com.callenex.bsw.view.base.BaseView

interface CategoryView : BaseView {

    fun onItemsLoaded(categoryItems: List<CategoryItem>, anim: Boolean)
}
