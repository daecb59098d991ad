/*
 * Runs the shopping cart screen: a swipe-to-delete list of cart items with a price total, a
 * rotating banner of promotional actions and an order button. The presenter delivers data through
 * callbacks; onCartLoaded and onCartRemoved store the cart and hand it to changeCart, which
 * refreshes the total, the adapter and the button state. Pressing the order button makes
 * processOrder merge the items by offer and ask the presenter to check stock. The check ends in
 * onCheckedSuccess, which opens web checkout, or in onCheckedError or onError, which re-enable the
 * button. onViewCreated must run inject before the presenter receives networkApi, and each
 * onResume re-attaches the view and reloads the cart.
 */
package com.callenex.bsw.view.cart

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.data.model.cart.Cart
import com.callenex.bsw.data.model.cart.ProductCartItem
import com.callenex.bsw.data.model.product.ProductAction
import com.callenex.bsw.data.model.purchase.PurchaseItem
import com.callenex.bsw.data.model.purchase.PurchaseServerResponse
import com.callenex.bsw.network.NetworkPurchaseApiInterface
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.utils.TextUtils
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.notifyErrorMessage
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showFrameError
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.news.NewsDetailsActivity
import com.callenex.bsw.view.web.WebActivity
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder

import java.net.URLEncoder

import javax.inject.Inject

class CartFragment : NavigationFragmentWrapper(), CartView {

    /**
     * Index into topActions of the banner entry now shown; it stays in range only while topActions
     * is non-empty, which onActionsLoaded ensures before any button can move it.
     */
    private var currentTopActionsIndex = 0
    private var topActions: List<ProductAction> = ArrayList(0)

    /**
     * Last cart received from the presenter; processOrder and onError read it, and it stays null
     * until the first load.
     */
    private var cart: Cart? = null

    private var actionsLayout: LinearLayout? = null
    private var doOrderButton : Button? = null

    @Inject
    lateinit var accountPresenter: IAccountPresenter

    @Inject
    lateinit var networkApi: NetworkPurchaseApiInterface

    private val cartAdapter = CartAdapter()

    override fun showInfoMessage(text: CharSequence) {
    }

    override fun onError(throwable: Throwable?) {
        hideProgressBar()
        // A failed stock check gives the order button back, unless the cart is empty.
        turnOrderButton(cart?.items?.isEmpty() == true)
        showErrorMessage(throwable)
    }

    override fun onResume() {
        super.onResume()
        cartPresenter.onViewCreated(this)
        cartPresenter.loadCartItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        cartPresenter.onDestroy()
    }

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    /**
     * Besides blocking clicks, this dims the button to half opacity, so the disabled state is
     * visible.
     */
    private fun turnOrderButton(disable: Boolean) {
        doOrderButton?.isClickable = !disable
        doOrderButton?.alpha = if (disable) 0.5f else 1f
    }

    /**
     * position is the index of a removed row, or -1 for a full reload; the total label is reset
     * first so an empty cart shows zero.
     */
    private fun changeCart(cart: Cart, position: Int) {
        view?.findViewById<TextView>(R.id.text_cart_total)?.text = "0 руб."
        if (cart.items.isEmpty()) {
            showFrameError(resources.getString(R.string.text_info_emptyCart))
            turnOrderButton(true)
            cartAdapter.setDataSource(cart.items)
        } else {
            var sum = 0
            // Items without a price count as zero, so prices 100, null and 250 give a total of
            // 350.
            cart.items.forEach { sum += (it.price ?: 0) }
            view?.findViewById<TextView>(R.id.text_cart_total)?.text = "${TextUtils.formatPrice(sum)} руб."
            if (position >= 0) {
                // The adapter is given the new list together with the removed index, so it can
                // update that row instead of rebinding everything.
                cartAdapter.removeItem(cart.items, position)
            } else {
                cartAdapter.setDataSource(cart.items)
            }
            turnOrderButton(false)
        }
        // Runs in both branches, so the cart badge count also drops to zero when the cart becomes
        // empty.
        updateCartCount(cart.items.size)
    }

    override fun onCartLoaded(cart: Cart) {
        this.cart = cart
        changeCart(cart, -1)
        hideProgressBar()
    }

    override fun onCartRemoved(cart: Cart, position: Int) {
        this.cart = cart
        changeCart(cart, position)
        hideProgressBar()
    }

    /**
     * Does nothing when the cart is null or empty, so a tap on an empty cart sends no request.
     */
    private fun processOrder() {
        if (cart != null && !cart?.items.isNullOrEmpty()) {
            val items: List<ProductCartItem>? = cart?.items
            // Each cart row becomes one purchase item with quantity 1 and that row's price; a
            // missing offerId becomes 0.
            val purchaseItems: MutableList<PurchaseItem>? = if (cart == null || items == null) null else MutableList<PurchaseItem>(items.size) { i ->
                PurchaseItem(offerId = items.get(i).offerId ?: 0, quantity = 1, price = items.get(i).price)
            }
            // identical offers are merged into one item with a summed quantity
            val uniquePurchaseItems: HashMap<Int?, PurchaseItem> = HashMap()
            purchaseItems?.forEach {
                if (uniquePurchaseItems.containsKey(it.offerId)) {
                    // Only the first occurrence of an offer stays in the map; later duplicates
                    // just add to its quantity, so offers 5, 5, 7 become offer 5 with quantity 2
                    // and offer 7 with quantity 1, each keeping the first row's price.
                    uniquePurchaseItems.get(it.offerId)?.quantity = (uniquePurchaseItems.get(it.offerId)?.quantity ?: 0) + 1
                } else {
                    uniquePurchaseItems.put(it.offerId ?: 0, it)
                }
            }
            // The button stays disabled while the check runs; each result callback turns it back
            // on.
            turnOrderButton(true)
            showProgressBar()
            cartPresenter.checkStock(uniquePurchaseItems.values.toList())
        }
    }

    /**
     * Stock problems take precedence over price problems: if both lists are present, only the
     * out-of-stock items are passed back to the presenter.
     */
    override fun onCheckedError(response: PurchaseServerResponse) {
        hideProgressBar()
        turnOrderButton(false)
        if (!response.quantity.isNullOrEmpty()) {
            notifyErrorMessage("Некоторых товаров нет в наличии.")
            cartPresenter.setNotStockItems(response.quantity!!)
        } else if (!response.prices.isNullOrEmpty()) {
            notifyErrorMessage("Некоторые цены были изменены.")
            cartPresenter.setWrongPriceItems(response.prices!!)
        } else {
            notifyErrorMessage("Ошибка. Обратитесь в службу поддержки.")
        }
    }

    /**
     * The checkout page gets the user token, the form-encoded JSON of checked items, the device id
     * and the push id as query parameters.
     */
    override fun onCheckedSuccess(itemsAsJson: String) {
        val intent = Intent(context, WebActivity::class.java)
        val url = "https://store.example/index.php?route=api/v4/${String.format("purchase&token=%s&products=%s&deviceId=%s&type=android&onsplayer_id=%s&hideTopBar=1", accountPresenter.getCurrentToken(), URLEncoder.encode(itemsAsJson, "UTF-8"), AppDelegate.deviceId(), AppDelegate.oneSignalId())}"
        intent.putExtra("EXTRA_WEB_URL", url)
        intent.putExtra("EXTRA_WEB_TITLE", "Оформление заказа")
        intent.putExtra("EXTRA_WEB_CART_CATEGORY", true)
        // Needed because the activity is started from a fragment context that may not be an
        // Activity task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun initSwipe(recyclerView: RecyclerView): ItemTouchHelper {

        // Drag flags are 0 and the only swipe direction is LEFT, so rows can be swiped left to
        // delete but never reordered.
        val helper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            var initiated: Boolean = false

            // Deferred to the first draw so the drawables are loaded from the fragment's context
            // only once, guarded by initiated.
            private fun init() {
                background = context?.resources?.getDrawable(R.color.colorMainRedText)
                xMark = ContextCompat.getDrawable(context!!, R.drawable.ic_delete_forever_black_24dp)
                // mask the drawable to a color
                xMark?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                xMarkMargin = 20
                initiated = true
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            var background: Drawable? = null
            var xMark: Drawable? = null
            var xMarkMargin: Int = 0

            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            // Removing and then reloading means the displayed list is rebuilt from the presenter's
            // cart rather than from the adapter's own state.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                cartPresenter.removeItem(cartAdapter.getItem(position), position)
                cartPresenter.loadCartItems()
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                val itemView = viewHolder.itemView

                // this method also gets called for viewholders that are already swiped away
                if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
                    // not interested in those
                    return
                }

                if (!initiated) {
                    init()
                }

                // draw red background
                background?.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
                background?.draw(c)

                // draw x mark
                val itemHeight = itemView.bottom - itemView.top
                val intrinsicWidth = xMark?.intrinsicWidth ?: 0
                // The icon is drawn as a square with its intrinsic width used for both sides.
                val intrinsicHeight = intrinsicWidth

                // With right 1080, margin 20 and width 72, the icon spans 988 to 1060; a row 200
                // tall with top 0 places it from 64 to 136, centred vertically.
                val xMarkLeft = itemView.right - xMarkMargin - intrinsicWidth
                val xMarkRight = itemView.right - xMarkMargin
                val xMarkTop = itemView.top + (itemHeight - intrinsicHeight) / 2
                val xMarkBottom = xMarkTop + intrinsicHeight
                xMark?.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom)

                xMark?.draw(c)

                // Called last so the row itself is drawn and translated on top of the background
                // and icon.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        })

        helper.attachToRecyclerView(recyclerView)

        return helper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress bar stays up until the first cart result hides it.
        showProgressBar()

        // Must come before the next steps, since networkApi is lateinit and is read right after.
        inject()

        actionsLayout = view.findViewById(R.id.top_actions_layout)

        cartPresenter.setApiInterface(networkApi)

        cartPresenter.loadActions()

        val metrics = DisplayMetrics()
        // Assumes the fragment is attached to an Activity; the cast throws otherwise.
        val wm = (context as Activity).windowManager
        wm.defaultDisplay.getMetrics(metrics)

        cartAdapter.setMetrics(metrics)

        val recyclerView = view.findViewById<RecyclerView>(R.id.cart_recycler_view)

        cartAdapter.setRecyclerView(recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = cartAdapter

        val touchHelper = initSwipe(recyclerView)

        // The adapter receives the helper that was just attached to the same list.
        cartAdapter.setTouchHelper(touchHelper)

        doOrderButton = view.findViewById(R.id.do_order_button)
        doOrderButton?.setOnClickListener {
            processOrder()
            CustomLogger.screenAction("Checkout screen","Checkout","Click","Process order",this)
        }

        CustomLogger.screenAction("Cart screen","Cart","View","Корзина",this)

    }

    private fun setAction(title: TextView?) {
        val animIn = AlphaAnimation(0.0f, 1.0f)
        animIn.duration = 500
        val animOut = AlphaAnimation(1.0f, 0.0f)
        animOut.duration = 300

        // Colors come as hex without the leading hash, so one is prefixed; a malformed value makes
        // Color.parseColor throw.
        val action = topActions[currentTopActionsIndex]
        actionsLayout?.setBackgroundColor(Color.parseColor("#" + action.colorBtn))
        title?.startAnimation(animOut)
        title?.text = action.title
        title?.startAnimation(animIn)
        title?.setTextColor(Color.parseColor("#" + action.colorText))
        actionsLayout?.findViewById<ImageButton>(R.id.left_action_button)?.setColorFilter(Color.parseColor("#" + action.colorText))
        actionsLayout?.findViewById<ImageButton>(R.id.right_action_button)?.setColorFilter(Color.parseColor("#" + action.colorText))
    }

    /**
     * Wraps to the end: with 3 actions, index 0 becomes 3 and then 2.
     */
    private fun setLeftIndex() {
        if (currentTopActionsIndex == 0) currentTopActionsIndex = topActions.size
        currentTopActionsIndex--
    }

    /**
     * Wraps to the start: with 3 actions, index 2 becomes 0, otherwise it moves up by one.
     */
    private fun setRightIndex() {
        if (currentTopActionsIndex == topActions.size - 1) currentTopActionsIndex = 0
        else currentTopActionsIndex++
    }

    /**
     * An empty list leaves the banner's visibility and listeners untouched.
     */
    override fun onActionsLoaded(actions: List<ProductAction>) {
        if (actions.isNotEmpty()) {
            topActions = actions

            actionsLayout?.visibility = View.VISIBLE

            val title = actionsLayout?.findViewById<TextView>(R.id.action_title)
            actionsLayout?.findViewById<ImageButton>(R.id.left_action_button)?.setOnClickListener {
                setLeftIndex()
                setAction(title)
            }
            actionsLayout?.findViewById<ImageButton>(R.id.right_action_button)?.setOnClickListener {
                setRightIndex()
                setAction(title)
            }
            setAction(title)

            // Copies the current action into a news item so the details screen can show it, with a
            // flag marking that it came from the top actions.
            title?.setOnClickListener {
                val item = NewsItem()
                val action = topActions[currentTopActionsIndex]
                item.id = action.id
                item.categoryId = action.categoryId
                item.categoryName = action.categoryName
                item.productId = action.productId
                item.productName = action.productName
                item.imageUrl = action.imageUrl
                item.title = action.title
                item.description = action.description
                item.type = action.type
                item.buttonText = action.buttonText
                val intent = Intent(context, NewsDetailsActivity::class.java)
                intent.putExtra("EXTRA_NEWS_ITEM", item)
                intent.putExtra("EXTRA_TOP_ACTIONS", true)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Uses the cart layout with a toolbar and a bottom navigation bar in which the cart item is
     * selected.
     */
    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_cart)
                .includeToolbar()
                .currentBottomBarItem(NavigationBottomItemType.CART)
                .includeBottomNavigation()
                .toolbarTitleRes(R.string.nav_item_cart)
    }

}
