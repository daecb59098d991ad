/*
 * Shows the user's orders on two pager pages with two clickable labels above them. Each time the
 * screen resumes, it shows a progress bar, registers itself with the account presenter and asks it
 * to load orders. The presenter answers through the OrdersView callbacks. loadLocalOrderItems
 * rebuilds the pager and the label listeners, then hides the progress bar. onError hides the bar
 * and shows the error. Cancelling goes from cancelOrder to the presenter, and canceledOrder then
 * patches the cached list and rebuilds the pager without a new request.
 */
package com.callenex.bsw.view.personal.orders

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.order.OrderItem
import com.callenex.bsw.data.model.order.OrderStatus
import com.callenex.bsw.data.model.order.OrderStatusesItem
import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.notifyInfoMessage
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.personal.OrdersView
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder

import javax.inject.Inject

class OrdersFragment : NavigationFragmentWrapper(), OrdersView {

    /**
     * The last list given to loadLocalOrderItems. It stays null until the first load, so a cancel
     * reported before then only shows the message.
     */
    private var loadedOrders: List<OrderItem>? = null

    @Inject lateinit var apiInterface: NetworkAccountApiInterface
    @Inject lateinit var accountPresenter: IAccountPresenter

    /**
     * A new adapter replaces this one on every load.
     */
    private var pagerAdapter: OrdersPagerAdapter? = null

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    /**
     * The back action calls onBackPressed on the host activity.
     */
    override fun buildNavigation(): NavigationBuilder<*> =
            AutoLayoutNavigationBuilder.navigation(R.layout.fragment_orders)
                    .includeToolbar()
                    .currentBottomBarItem(NavigationBottomItemType.ACCOUNT)
                    .includeBottomNavigation()
                    .toolbarTitleRes(R.string.nav_item_account_orders)
                    .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener {
                        (context as Activity).onBackPressed()
                    })

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to this screen reloads the orders. The view is
        // registered with the presenter before the load starts so that the answer reaches this
        // instance.
        showProgressBar()
        accountPresenter.onViewOrderCreated(this)
        accountPresenter.loadRemoteOrders(0)
    }

    override fun onDestroy() {
        super.onDestroy()

        accountPresenter.onDestroy()
    }

    /**
     * Order rows reach this through the fragment passed to the page adapters. The progress bar is
     * hidden again by the rebuild in canceledOrder or by onError.
     */
    fun cancelOrder(orderId: Int) {
        showProgressBar()

        accountPresenter.cancelOrder(orderId)
    }

    /**
     * Highlights the label of the selected page: position 0 highlights activeOrders and dims
     * oldOrders, position 1 does the reverse, and any other position changes nothing.
     */
    private fun changePage(position: Int, activeOrders: TextView?, oldOrders: TextView?, control: View?) {
        when (position) {
            0 -> {
                activeOrders?.setBackgroundColor(resources.getColor(R.color.colorGrayLine))
                activeOrders?.setTextColor(resources.getColor(R.color.colorEmptyBarBackground))

                oldOrders?.setBackgroundColor(Color.TRANSPARENT)
                oldOrders?.setTextColor(resources.getColor(R.color.colorGrayLine))
            }
            1 -> {
                oldOrders?.setBackgroundColor(resources.getColor(R.color.colorGrayLine))
                oldOrders?.setTextColor(resources.getColor(R.color.colorEmptyBarBackground))

                activeOrders?.setBackgroundColor(Color.TRANSPARENT)
                activeOrders?.setTextColor(resources.getColor(R.color.colorGrayLine))
            }
        }
    }

    override fun onError(throwable: Throwable?) {
        hideProgressBar()

        showErrorMessage(throwable)
    }

    override fun loadRemoteOrderItems(orders: List<OrderItem>) {
    }

    override fun loadOrderStatusesItems(statuses: List<OrderStatusesItem>) {
    }

    override fun loadLocalOrderItems(orders: List<OrderItem>) {
        loadedOrders = orders

        val orderSlider: ViewPager? = view?.findViewById(R.id.orders_slider)

        // This fragment is passed as parent so that each page's rows can call cancelOrder.
        pagerAdapter = OrdersPagerAdapter(fragmentManager, orders, this)

        orderSlider?.adapter = pagerAdapter

        val activeOrders = view?.findViewById<TextView>(R.id.active_orders)
        val oldOrders = view?.findViewById<TextView>(R.id.old_orders)
        val control = view?.findViewById<View>(R.id.orders_control)

        activeOrders?.setOnClickListener {
            changePage(0, activeOrders, oldOrders, control)
            orderSlider?.setCurrentItem(0, true)
        }
        oldOrders?.setOnClickListener {
            changePage(1, activeOrders, oldOrders, control)
            orderSlider?.setCurrentItem(1, true)
        }

        // Removes the listeners from earlier loads, so repeated rebuilds, such as after a cancel,
        // don't stack callbacks that hold old label references.
        orderSlider?.clearOnPageChangeListeners()
        orderSlider?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                changePage(position, activeOrders, oldOrders, control)
            }
        })

        hideProgressBar()
    }

    /**
     * Patches the cancelled order in place instead of reloading. Its type becomes the completed
     * status string and its status becomes a fixed text, and then the pager is rebuilt from the
     * same list.
     */
    override fun canceledOrder(orderId: Int, msg: String) {
        notifyInfoMessage(msg)

        loadedOrders?.onEach {
            // orderId is nullable, so an item with a null id never matches.
            if (it.orderId?.equals(orderId) == true) {
                it.type = OrderStatus.completed.toString()
                it.status = "Отменен"
            }
        }

        loadedOrders?.run { loadLocalOrderItems(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inject()

        // Must come after inject(), because apiInterface is lateinit and reading it before
        // injection throws.
        accountPresenter.setApiInterface(apiInterface)
    }
}
