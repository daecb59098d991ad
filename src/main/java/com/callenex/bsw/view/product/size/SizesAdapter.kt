/*
 * Shows a product's offers as a list of tappable size rows. A tap stores the row's position as the
 * selection. It passes that offer to the product view, or null when the offer has no stock, and
 * then redraws every row so only the selected one is highlighted. Each holder colours its row by
 * stock. For out-of-stock offers it shows an alert button that opens a dialog, and it shows the
 * count only for one to three items. Taps resolve to a position only after setRecyclerView has
 * been given a list, and the row count comes from setDataSource.
 */
package com.callenex.bsw.view.product.size

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.view.common.AdmissionAlertDialog
import com.callenex.bsw.view.product.ProductView

class SizesAdapter : RecyclerView.Adapter<SizesAdapter.SizeViewHolder>() {

    private var dataSource: List<ProductOffer>? = null
    private var productView: ProductView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * -1 means nothing is selected: it never equals a bound position, so no row gets the highlight
     * colour.
     */
    private var selectedPosition = -1
    private var sizeClickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.product_size_view_item, parent, false)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is read when the click happens, because one holder is reused for
                // different rows. A row with no position (being laid out or removed, or no
                // recycler view set) ignores the tap.
                val position = recyclerView?.getChildLayoutPosition(itemView) ?: RecyclerView.NO_POSITION
                if (position == RecyclerView.NO_POSITION) return
                selectedPosition = position
                // An offer with a null or non-positive quantity still becomes the selected row,
                // but it clears the product's offer and skips the size listener.
                if ((dataSource!![selectedPosition].quantity ?: 0) <= 0) {
                    productView?.setProductOffer(null)
                } else {
                    productView?.setProductOffer(dataSource!![selectedPosition])
                    sizeClickListener?.onClick(itemView)
                }
                // A full rebind is used so the old row loses the highlight and the new one gains
                // it.
                notifyDataSetChanged()
            }
        })
        return SizeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // With no data source set, the list has zero rows, so onBindViewHolder is never reached.
        return dataSource?.size ?: 0
    }

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        holder.bind(dataSource!![position], selectedPosition == position)
    }


    class SizeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Each lookup runs once per holder, on its first bind, and the result is reused when the
         * holder is recycled for another offer.
         */
        private val offerName by lazy { itemView.findViewById<TextView>(R.id.offer_name)}
        private val quantityName by lazy { itemView.findViewById<TextView>(R.id.offer_quantity)}
        private val alertButton: View? by lazy { itemView.findViewById<Button>(R.id.custom_gray_btn)}
        private var productOffer: ProductOffer? = null

        fun bind(productOffer: ProductOffer, isSelected: Boolean){
            this.productOffer = productOffer
            offerName?.text = productOffer.size
            val quantity = productOffer.quantity ?: 0
            // A null quantity counts as zero, so that offer gets the out-of-stock styling.
            if(quantity <= 0){
                offerName?.setTextColor(itemView.resources.getColor(R.color.colorSubText))
                alertButton?.visibility = View.VISIBLE
                // The listener captures the offer bound here; a later bind replaces it. In the
                // in-stock branch the button is hidden, so any old listener cannot be tapped.
                alertButton?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        val dialog = AdmissionAlertDialog()
                        dialog.createDialog(itemView.context, productOffer)
                    }
                })
            }else{
                offerName?.setTextColor(itemView.resources.getColor(R.color.colorMainText))
                alertButton?.visibility = View.GONE
            }
            // For example, quantity 2 shows "2" plus the unit suffix, while 0 or 4 hide the label.
            // INVISIBLE keeps its space, so the row layout does not shift.
            if(1 <= quantity && 3 >= quantity){
                quantityName?.visibility = View.VISIBLE
                quantityName?.text = quantity.toString() + " шт"
            }else{
                quantityName?.visibility = View.INVISIBLE
            }
            val selectedColor = if (isSelected) R.color.colorBottomBarBackground else R.color.colorEmptyBarBackground
            itemView.setBackgroundColor(itemView.context.resources.getColor(selectedColor))
        }

    }

    /**
     * Only the field is reset; the rows keep their highlight until the next rebind.
     */
    fun clear(){
        selectedPosition = -1
    }

    fun setDataSource(dataSource: List<ProductOffer>){
        this.dataSource = dataSource
        notifyDataSetChanged()
    }

    fun setProductView(productView: ProductView){
        this.productView = productView
    }

    fun setOnClickListener(sizeClickListener: View.OnClickListener){
        this.sizeClickListener = sizeClickListener
    }

    /**
     * With null, every tap resolves to NO_POSITION and is ignored.
     */
    fun setRecyclerView(recyclerView: RecyclerView?){
        this.recyclerView = recyclerView
    }
}
