/*
 * Shows the detail screen for one product. It reads the product, color, gender, offer and category
 * values from the host activity's intent, asks the injected presenter for the remote product and
 * its promotional actions, and fills the view when the presenter calls back. onItemLoaded builds
 * everything: the image pager with dots, the rating, prices, label, description, the color and
 * size pickers, reviews and recommended products. A null item triggers one more remote load, and
 * onError may fall back to a locally stored copy. The adapters report color and size picks through
 * setProductColor and setProductOffer, and the shared selectedProductOffer decides whether "add to
 * cart" opens the size menu or adds the item.
 */
package com.callenex.bsw.view.product

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.data.model.product.ProductAction
import com.callenex.bsw.data.model.product.ProductColor
import com.callenex.bsw.data.model.product.ProductImage
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.data.model.product.ProductType
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.product.IProductPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.utils.TextUtils
import com.callenex.bsw.view.common.AdmissionAlertDialog
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.constants.Constants
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.news.NewsDetailsActivity
import com.callenex.bsw.view.product.color.ColorsAdapter
import com.callenex.bsw.view.product.insta.InstagramLoaderActivity
import com.callenex.bsw.view.product.recommended.RecommendedFragment
import com.callenex.bsw.view.product.review.ReviewsActivity
import com.callenex.bsw.view.product.size.SizesAdapter
import com.callenex.bsw.view.product.size.TableSizeActivity
import com.callenex.bsw.view.product.slider.ScreenSlidePagerAdapter
import com.callenex.bsw.view.product.zoom.ZoomImageActivity
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder

import javax.inject.Inject

class ProductFragment : NavigationFragmentWrapper(), ProductView {

    /**
     * Filled by inject() from onViewCreated. Because it is lateinit, any access before that runs
     * throws.
     */
    @Inject
    lateinit var productPresenter: IProductPresenter

    /**
     * Handed to the presenter in onViewCreated before any load is started.
     */
    @Inject
    lateinit var apiInterface: NetworkApiInterface

    /**
     * The top promotional bar, looked up in onViewCreated. Only onActionsLoaded makes it visible,
     * and only for a non-empty list.
     */
    private var actionsLayout: LinearLayout? = null

    /**
     * One instance of each adapter is reused every time a slide menu opens. hideSlideMenu clears
     * colorsAdapter when the close animation ends, whichever menu was open.
     */
    private val colorsAdapter: ColorsAdapter = ColorsAdapter()
    private val sizesAdapter: SizesAdapter = SizesAdapter()

    /**
     * Starts as the color whose colorId matches the loaded product and is then overwritten by the
     * adapter through setProductColor. The color menu's click listener reads it to decide whether
     * to open another color.
     */
    private var selectedProductColor: ProductColor? = null
    /**
     * Null means no size has been chosen, so add to cart opens the size menu instead of adding. It
     * is set automatically when the product has exactly one offer, otherwise through
     * setProductOffer.
     */
    private var selectedProductOffer: ProductOffer? = null

    /**
     * Lets onItemLoaded retry the remote load only once when it receives a null item.
     */
    private var tryRemoteLoaded: Boolean = false
    /**
     * Taken from the intent. When true, onError never falls back to the local copy and reports
     * every failure.
     */
    private var needRemoteRequest: Boolean = false

    /**
     * Nullable because it is read with the safe-call chain. It is compared with the sale category
     * to pick the bottom bar item and is forwarded when another color is opened.
     */
    private var temporaryCategoryId: Int? = null

    /**
     * Read from the intent in buildNavigation and used by every load request. Each is 0 when the
     * extras bundle is missing.
     */
    private var productId: Int = 0
    private var sex: Int = 0
    private var colorId: Int = 0
    private var offerId: Int = 0
    private var productName: String = ""
    private var categoryName: String = ""
    private var expanded: Boolean = false

    /**
     * The page currently shown in the pager. It indexes imagesList for the zoom screen and for the
     * add-to-cart animation.
     */
    private var currentImagePosition: Int = 0
    /**
     * After onItemLoaded this holds at least one entry, because an empty image list is replaced by
     * the preview image.
     */
    private var imagesList: List<ProductImage> = ArrayList(0)

    private var topActions: List<ProductAction> = ArrayList(0)
    /**
     * Always kept within topActions' bounds by setLeftIndex and setRightIndex, which wrap around
     * at both ends.
     */
    private var currentTopActionsIndex: Int = 0

    /**
     * Counts loads made beyond the first: the retry in onItemLoaded and the local fallback in
     * onError. onError falls back only while this is still 0.
     */
    private var countOfRequest: Int = 0

    /**
     * Rebuilds all dots from scratch on each call instead of recoloring them. For example, size 3
     * with current 1 gives three bullets, and only the middle one uses the current-dot color.
     */
    private fun addBottomDots(layout_dots: LinearLayout?, size: Int, current: Int) {
        val dots: Array<TextView?> = arrayOfNulls(size)
        layout_dots?.removeAllViews()

        for (i in dots.indices) {
            dots[i] = TextView(context)
            dots[i]?.let {
                it.text = Html.fromHtml("<b>&#8226;</b>")
                it.textSize = 35f
                // A negative top padding of 10 dp pulls the 35-sp bullet glyph upward; at density
                // 2.0 that is -20 px. The context!! throws if the fragment is detached.
                it.setPadding(0, (-10 * context!!.resources.displayMetrics.density).toInt(), 0, 0)
                it.setTextColor(
                    resources.getColor(
                        if (i == current) R.color.colorCurrentDot else R.color.colorBaseDots
                    )
                )
                layout_dots?.addView(it)
            }
        }

    }

    /**
     * Always draws five stars and tints the first `rating` of them. A rating of 3 gives three
     * rating-colored stars and two default ones; 5 or more colors all five, and 0 or less colors
     * none.
     */
    private fun createProductRating(starsLayout: LinearLayout?, rating: Int) {
        val starCount: Int = 5
        starsLayout?.removeAllViews()

        for (i in 0 until starCount) {
            val starImage = ImageView(context)
            // Each star is a 20 dp square with 3 dp of right padding as the gap between stars.
            val starSize: Int = (20 * context!!.resources.displayMetrics.density).toInt()
            starImage.layoutParams = ViewGroup.LayoutParams(starSize, starSize)
            starImage.setPadding(
                0,
                0,
                (3 * context!!.resources.displayMetrics.density).toInt(),
                0
            )
            starImage.setImageResource(R.drawable.star)
            val color: Int = if (i < rating) R.color.colorStarRating else R.color.colorStarDefault
            starImage.setColorFilter(resources.getColor(color))
            starsLayout?.addView(starImage)
        }
    }

    /**
     * Slides the menu down by the full screen height while fading out the backdrop, both over 300
     * ms. The views become invisible, and the bottom navigation returns, only when each animation
     * ends.
     */
    private fun hideSlideMenu(bgView: View?, menuView: View?, displayMetrics: DisplayMetrics) {
        val alphaAnimation: AlphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = 300
        bgView?.startAnimation(alphaAnimation)

        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                bgView?.visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        val animation: TranslateAnimation = TranslateAnimation(
            0f,
            0f,
            0f,
            displayMetrics.heightPixels.toFloat()
        )
        animation.duration = 300
        menuView?.startAnimation(animation)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                menuView?.visibility = View.INVISIBLE
                bottomNavigation?.visibility = View.VISIBLE
                // This also runs when the sizes menu closes, because both menus close through this
                // method.
                colorsAdapter.clear()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    /**
     * Applies the action at currentTopActionsIndex. Its colors are hex strings without '#', so
     * "FF0000" becomes "#FF0000". Color.parseColor throws IllegalArgumentException on a malformed
     * value. Callers only reach this after onActionsLoaded has stored a non-empty list.
     */
    private fun setAction(title: TextView?) {
        val fade_in: AlphaAnimation = AlphaAnimation(0.0f, 1.0f)
        fade_in.duration = 500
        val fade_out: AlphaAnimation = AlphaAnimation(1.0f, 0.0f)
        fade_out.duration = 300

        val item: ProductAction = topActions[currentTopActionsIndex]
        actionsLayout?.setBackgroundColor(Color.parseColor("#" + item.colorBtn))

        title?.startAnimation(fade_out)
        title?.text = item.title
        title?.startAnimation(fade_in)
        title?.setTextColor(Color.parseColor("#" + item.colorText))

        actionsLayout?.findViewById<ImageButton>(R.id.left_action_button)?.setColorFilter(
            Color.parseColor("#" + item.colorText)
        )
        actionsLayout?.findViewById<ImageButton>(R.id.right_action_button)?.setColorFilter(
            Color.parseColor("#" + item.colorText)
        )
    }

    /**
     * Moves back with wraparound: with three actions, index 0 goes to 2.
     */
    private fun setLeftIndex() {
        currentTopActionsIndex =
            if (currentTopActionsIndex == 0) topActions.size - 1 else currentTopActionsIndex - 1
    }

    /**
     * Opens the admission dialog for the given offer. A null offer does nothing.
     */
    private fun setNotifyButton(selectedProductOffer: ProductOffer?) {
        selectedProductOffer?.let {
            AdmissionAlertDialog().createDialog(context, it)
        }
    }

    /**
     * Moves forward with wraparound: with three actions, index 2 goes back to 0.
     */
    private fun setRightIndex() {
        currentTopActionsIndex =
            if (currentTopActionsIndex == topActions.size - 1) 0 else currentTopActionsIndex + 1
    }

    /**
     * Wires the reviews button to ReviewsActivity with the product and color ids.
     */
    private fun setupReviewsView(productItem: ProductItem) {
        val button = view?.findViewById<Button>(R.id.get_reviews_button)

        val totalReviews: Int = productItem.totalReviews ?: 0

        // The label is replaced only when there is at least one review; otherwise the layout's own
        // text stays. The word form is chosen for exactly 1, for 2 to 4 and for every other count,
        // so 3 gives "3 отзыва" and 7 gives "7 отзывов".
        if (totalReviews > 0) {
            val reviewsText = when (totalReviews) {
                1 -> "отзыв"
                2, 3, 4 -> "отзыва"
                else -> "отзывов"
            }

            button?.text = "$totalReviews $reviewsText"
        }

        // The click listener is set whatever the count, so the button opens the reviews screen
        // even with no reviews.
        button?.setOnClickListener {
            val intent = Intent(context, ReviewsActivity::class.java)
            intent.putExtra("EXTRA_PRODUCT_ITEM_ID", productItem.productId)
            intent.putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", productItem.colorId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context!!.startActivity(intent)
        }
    }

    /**
     * Binds the shared slide-menu recycler to the colors adapter and fills it with the product's
     * colors, or an empty list when the product is null. The sheet then slides up from half the
     * screen height over 500 ms while the backdrop fades in, and the size-table link is hidden.
     */
    private fun showColorSlideMenu(
        colorImageView: ImageView?,
        slideMenuRecyclerView: RecyclerView?,
        productItem: ProductItem?,
        displayMetrics: DisplayMetrics
    ) {
        colorsAdapter.setRecyclerView(slideMenuRecyclerView)
        colorsAdapter.setProductView(this)
        slideMenuRecyclerView?.adapter = colorsAdapter
        colorsAdapter.setDataSource(productItem?.colors ?: ArrayList(0))

        val selectorView = activity?.findViewById<View?>(R.id.product_color_selector_view)
        val selectorBg = activity?.findViewById<View?>(R.id.product_color_selector_bg)

        val animation: TranslateAnimation = TranslateAnimation(
            0f,
            0f,
            displayMetrics.heightPixels.toFloat() / 2,
            0f
        )
        animation.duration = 500
        selectorView?.startAnimation(animation)
        selectorView?.visibility = View.VISIBLE

        val fadeInAnimation: AlphaAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnimation.duration = 500
        selectorBg?.startAnimation(fadeInAnimation)
        selectorBg?.visibility = View.VISIBLE

        val emptyView = selectorView?.findViewById<View?>(R.id.product_color_selector_empty)
        // Tapping the empty area above the list closes the menu.
        emptyView?.setOnClickListener {
            hideSlideMenu(selectorBg, selectorView, displayMetrics)
        }

        val textView = selectorView?.findViewById<View?>(R.id.slide_menu_text_table_size)
        textView?.visibility = View.INVISIBLE

        // selectedProductColor is read here, so the adapter's call to setProductColor has to
        // happen before this listener runs. Picking no color, or the color already shown, only
        // closes the menu. Any other color opens a new ProductActivity for that color.
        colorsAdapter.setOnClickListener {
            hideSlideMenu(selectorBg, selectorView, displayMetrics)
            if (selectedProductColor == null || selectedProductColor?.colorId == productItem?.colorId) {
                return@setOnClickListener
            }

            val intent = Intent(context, ProductActivity::class.java)
            intent.putExtra("EXTRA_PRODUCT_ITEM_ID", productItem?.productId)
            intent.putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", selectedProductColor?.colorId)
            intent.putExtra("EXTRA_PRODUCT_ITEM_NAME", productItem?.name)
            intent.putExtra("EXTRA_CATEGORY_ITEM_ID", temporaryCategoryId)
            // An inStock of false or null both force a remote request on the new screen, which
            // also disables the local fallback in its onError.
            intent.putExtra(
                "EXTRA_PRODUCT_ITEM_REMOTE_REQUEST",
                selectedProductColor!!.inStock != true
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context!!.startActivity(intent)
        }
    }

    /**
     * Uses the same sheet and recycler as the color menu but swaps in the sizes adapter and shows
     * the size-table link.
     */
    private fun showSizesSlideMenu(
        slideMenuRecyclerView: RecyclerView?,
        productItem: ProductItem?,
        displayMetrics: DisplayMetrics
    ) {
        sizesAdapter.setRecyclerView(slideMenuRecyclerView)
        sizesAdapter.setProductView(this)
        slideMenuRecyclerView?.adapter = sizesAdapter
        sizesAdapter.setDataSource(productItem?.offers ?: ArrayList(0))

        val selectorView = activity?.findViewById<View?>(R.id.product_color_selector_view)
        val selectorBg = activity?.findViewById<View?>(R.id.product_color_selector_bg)

        val animation: TranslateAnimation = TranslateAnimation(
            0f,
            0f,
            displayMetrics.heightPixels.toFloat() / 2,
            0f
        )
        animation.duration = 500
        selectorView?.startAnimation(animation)
        selectorView?.visibility = View.VISIBLE

        val fadeInAnimation: AlphaAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnimation.duration = 500
        selectorBg?.startAnimation(fadeInAnimation)
        selectorBg?.visibility = View.VISIBLE

        val emptyView = selectorView?.findViewById<View?>(R.id.product_color_selector_empty)
        emptyView?.setOnClickListener {
            hideSlideMenu(selectorBg, selectorView, displayMetrics)
        }

        val textView = selectorView?.findViewById<View?>(R.id.slide_menu_text_table_size)
        textView?.visibility = View.VISIBLE

        // The size table opens only for a sizeTableId above 0; a null or 0 id makes the tap do
        // nothing.
        textView?.setOnClickListener {
            val tableId = productItem?.sizeTableId ?: 0
            if (tableId > 0) {
                val tableIntent = Intent(context, TableSizeActivity::class.java)
                tableIntent.putExtra("EXTRA_TABLE_SIZE_ID", productItem?.sizeTableId ?: 0)
                tableIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(tableIntent)
            }
        }

        // After a pick, the size label reads "<label>: <size> " with a trailing space, or just the
        // label when no offer is selected. It returns early if the fragment's view is gone.
        sizesAdapter.setOnClickListener {
            hideSlideMenu(selectorBg, selectorView, displayMetrics)

            val selectedSizeView = getView()?.findViewById<TextView>(R.id.product_size_value)
            if (selectedSizeView == null) {
                return@setOnClickListener
            }
            selectedSizeView.text = if (selectedProductOffer != null) {
                "${resources.getString(R.string.common_text_size)}: ${selectedProductOffer?.size} "
            } else {
                resources.getString(R.string.common_text_size)
            }
        }
    }

    /**
     * Adds a temporary ImageView to the main frame showing the current page's small image. Over
     * 500 ms it moves and shrinks the image to nothing, then removes it when the animation set
     * ends. Any exception is logged, not rethrown, including the one thrown below when the context
     * is null.
     */
    private fun startAddingAnimation() {
        try {
            val layout: FrameLayout? = view?.findViewById<FrameLayout>(R.id.main_fragment_frame)
            val contentScrollView: NestedScrollView? =
                view?.findViewById<NestedScrollView>(R.id.content_scroll_view)

            val addingImageView: ImageView = ImageView(context)
            layout?.addView(addingImageView)

            // Glide loads asynchronously, so the animation starts whether or not the image has
            // arrived.
            context?.let {
                GlideApp.with(it).load(imagesList[currentImagePosition].smallImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(addingImageView)
            }

            context?.let {
                val displayMetrics = it.resources.displayMetrics
                val scrollY = (contentScrollView?.scrollY ?: 0).toFloat()
                val animationDurationMS: Long = 500

                val animationSet = AnimationSet(false)
                animationSet.duration = animationDurationMS
                animationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        layout?.removeView(addingImageView)
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })

                // The start is shifted up by the scroll offset, and the image moves down by one
                // screen height. With scrollY 400 on a 2000 px screen, it travels from -400 to
                // 2000.
                val translateAnimation = TranslateAnimation(
                    0f,
                    0f,
                    (-scrollY),
                    displayMetrics.heightPixels.toFloat()
                )

                // Scales to zero around a pivot at 80% of the view's width and at its bottom edge.
                val scaleAnimation = ScaleAnimation(
                    1f, 0f,
                    1f, 0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.8f,
                    ScaleAnimation.RELATIVE_TO_SELF, 1f
                )

                animationSet.addAnimation(translateAnimation)
                animationSet.addAnimation(scaleAnimation)

                addingImageView.startAnimation(animationSet)
            } ?: throw NullPointerException()
        } catch (ex: Exception) {
            CustomLogger.reportError("ProductFragment.zoomImage:setOnClickListener", ex)
        }
    }

    /**
     * Copies the intent extras into fields before the navigation is built. A missing extras bundle
     * gives 0, "" or false. The toolbar title starts as the name from the intent, and onItemLoaded
     * later replaces it with the loaded name.
     */
    override fun buildNavigation(): NavigationBuilder<*> {
        activity!!.let {
            // Bundle.getInt returns 0 for a missing key, so the `?: 0` only matters when the whole
            // extras bundle is null.
            productId = it.intent.extras?.getInt("EXTRA_PRODUCT_ITEM_ID") ?: 0
            colorId = it.intent.extras?.getInt("EXTRA_PRODUCT_ITEM_COLOR_ID") ?: 0
            sex = it.intent.extras?.getInt("EXTRA_PRODUCT_ITEM_GENDER") ?: 0
            offerId = it.intent.extras?.getInt("EXTRA_PRODUCT_ITEM_OFFER_ID") ?: 0
            productName = it.intent.extras?.getString("EXTRA_PRODUCT_ITEM_NAME") ?: ""
            needRemoteRequest =
                it.intent.extras?.getBoolean("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST") ?: false
            categoryName = it.intent.extras?.getString("EXTRA_CATEGORY_NAME") ?: ""
        }


        var navigationBottomItemType = NavigationBottomItemType.CATEGORY
        // This is non-null whenever extras exist, because getInt returns 0 for a missing key.
        temporaryCategoryId = activity?.intent?.extras?.getInt("EXTRA_CATEGORY_ITEM_ID")

        // Only the sale category id selects the SALE bottom item; every other value keeps
        // CATEGORY.
        if (temporaryCategoryId == Constants.SALE_CATEGORY_ID) {
            navigationBottomItemType = NavigationBottomItemType.SALE
        }

        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_product).includeToolbar()
            .currentBottomBarItem(navigationBottomItemType).includeBottomNavigation()
            .toolbarTitle(productName)
            .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener {
                (context as Activity).onBackPressed()
            })
    }

    /**
     * An empty list does nothing and leaves the bar in its layout state. Otherwise the arrows step
     * through the actions with wraparound and restyle the bar, and tapping the title opens the
     * current action.
     */
    override fun onActionsLoaded(actions: List<ProductAction>) {
        if (actions.isNotEmpty()) {
            topActions = actions
            actionsLayout?.visibility = View.VISIBLE
            val action_title: TextView? = actionsLayout?.findViewById(R.id.action_title)

            val left_button: ImageButton? = actionsLayout?.findViewById(R.id.left_action_button)
            left_button?.setOnClickListener {
                setLeftIndex()
                setAction(action_title)
            }

            val right_button: ImageButton? = actionsLayout?.findViewById(R.id.right_action_button)
            right_button?.setOnClickListener {
                setRightIndex()
                setAction(action_title)
            }

            // Shows the action at the current index, which is 0 on the first call.
            setAction(action_title)
            action_title?.setOnClickListener {
                // The current action is copied field by field into a new NewsItem. The extra flag
                // tells NewsDetailsActivity that the item came from the top actions.
                var item: ProductAction = topActions[currentTopActionsIndex]

                val newsItem: NewsItem = NewsItem()
                newsItem.id = item.id
                newsItem.categoryId = item.categoryId
                newsItem.categoryName = item.categoryName
                newsItem.productId = item.productId
                newsItem.productName = item.productName
                newsItem.imageUrl = item.imageUrl
                newsItem.title = item.title
                newsItem.description = item.description
                newsItem.type = item.type
                newsItem.buttonText = item.buttonText

                val intent = Intent(context, NewsDetailsActivity::class.java)
                intent.putExtra("EXTRA_NEWS_ITEM", newsItem)
                intent.putExtra("EXTRA_TOP_ACTIONS", true)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards the destroy call so the presenter can drop its work tied to this view.
        productPresenter.onDestroy()
    }

    /**
     * A failed load falls back to the local copy, keyed as productId, colorId and gender joined by
     * underscores (product 12, color 3, gender 1 gives "12_3_1"). This happens only when the screen was not
     * opened with a forced remote request, and only before any other attempt was counted. Later
     * failures return early without showing a message. When a remote request was forced, every
     * error is shown and nothing falls back.
     */
    override fun onError(throwable: Throwable?) {
        if (!needRemoteRequest) {
            if (countOfRequest != 0) {
                return
            }

            productPresenter.loadLocalProduct("${productId}_${colorId}_${sex}")
            countOfRequest += 1
        }

        showErrorMessage(throwable)
    }

    /**
     * A non-null item fills the whole screen. A null item triggers one remote retry, guarded by
     * tryRemoteLoaded, and that retry is counted so that later errors skip the local fallback.
     */
    override fun onItemLoaded(productItem: ProductItem?) {
        if (productItem != null) {
            setToolbarTitle(productItem.name)

            // The metrics come from the activity window; the cast throws if the fragment is not
            // attached to an Activity.
            val displayMetrics: DisplayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

            // A product without images gets one entry built from its preview image, so the pager,
            // the dots and the zoom screen all have one page to show.
            if (productItem.images.isEmpty()) {
                val productImage: ProductImage = ProductImage()
                productImage.sortOrder = 0
                productImage.bigImage = productItem.previewImage
                productImage.smallImage = productItem.previewImage
                imagesList = ArrayList()
                (imagesList as ArrayList<ProductImage>).add(productImage)
            } else {
                imagesList = productItem.images
            }


            val productSlider: ViewPager? = view?.findViewById<ViewPager>(R.id.product_slider)
            val adapter: ScreenSlidePagerAdapter =
                ScreenSlidePagerAdapter(fragmentManager, imagesList)
            productSlider?.adapter = adapter

            // The pager height is the screen width divided by the ratio and truncated. For a 1080
            // px wide screen and ratio r, the height is 1080 / r px.
            productSlider?.layoutParams?.let { params ->
                params.height = (displayMetrics.widthPixels / Constants.PRODUCT_IMAGE_RATIO).toInt()
            }


            val dotsCount: Int = imagesList.size
            val layout_dots = view?.findViewById<LinearLayout>(R.id.layout_dots)
            addBottomDots(layout_dots, dotsCount, 0)

            productSlider?.let { slider ->
                slider.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Keeps currentImagePosition in step with the pager and moves the highlighted
                    // dot.
                    override fun onPageSelected(position: Int) {
                        currentImagePosition = position
                        addBottomDots(layout_dots, dotsCount, position)
                    }

                })
            }

            val zoomPhoto: View? = view?.findViewById<View>(R.id.zoom_photo)

            // Opens the big image of the current page. Failures such as a stale index are logged
            // instead of crashing.
            zoomPhoto?.setOnClickListener {
                try {
                    if (imagesList.isNotEmpty()) {
                        val zoomIntent: Intent = Intent(context, ZoomImageActivity::class.java)

                        zoomIntent.putExtra("EXTRA_IMAGE_URL", imagesList[currentImagePosition].bigImage)
                        zoomIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                        startActivity(zoomIntent)
                    }
                } catch (ex: Exception) {
                    CustomLogger.reportError("ProductFragment.zoomImage:setOnClickListener", ex)
                }
            }

            val starsLinearLayout: LinearLayout? =
                view?.findViewById<LinearLayout>(R.id.layout_stars)
            val ratingValue: Int = productItem.rating ?: 0
            createProductRating(starsLinearLayout, ratingValue)

            val oldPriceText: TextView? = view?.findViewById<TextView>(R.id.product_old_price)
            // Sale items show the old price struck through, with a "руб." suffix. Every other type
            // hides it.
            if (productItem.enumType == ProductType.sale) {
                oldPriceText?.text = "${TextUtils.formatPrice(productItem.oldPrice)} " + "руб."
                oldPriceText?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            } else {
                oldPriceText?.visibility = View.GONE
            }

            val priceText: TextView? = view?.findViewById<TextView>(R.id.product_price)
            priceText?.text = "${TextUtils.formatPrice(productItem.price)} " + "руб."

            // The current price is red for sale items and uses the main text color otherwise.
            if (productItem.enumType == ProductType.sale) {
                priceText?.setTextColor(view?.context?.resources!!.getColor(R.color.colorMainRedText))
            } else {
                priceText?.setTextColor(view?.context?.resources!!.getColor(R.color.colorMainText))
            }

            val textLabel: TextView? = view?.findViewById<TextView>(R.id.product_tag)
            // Every type except none shows the label. Its rounded background is tinted with
            // colorBgLabel; a missing color becomes black "000000". SRC_ATOP keeps the drawable's
            // shape and replaces its color.
            if (productItem.enumType != ProductType.none) {
                val dr: Drawable? = view?.context?.resources?.getDrawable(R.drawable.bg_corners_btn)
                dr?.setColorFilter(
                    Color.parseColor("#${productItem.colorBgLabel ?: "000000"}"),
                    PorterDuff.Mode.SRC_ATOP
                )

                textLabel?.text = productItem.textLabel
                textLabel?.background = dr
                textLabel?.setTextColor(Color.parseColor("#${productItem.colorTextLabel ?: "000000"}"))
                textLabel?.isClickable = false
            } else {
                textLabel?.visibility = View.GONE
            }

            val titleText: TextView? = view?.findViewById<TextView>(R.id.product_title)
            titleText?.text = productItem.name

            var descriptionText: String = productItem.description ?: ""
            // The description block is hidden only when there is no description text and no
            // attributes. Otherwise "&nbsp;" entities become spaces, and a line break plus a space
            // is appended.
            if (descriptionText.isEmpty() && productItem.attributes.isEmpty()) {
                view?.findViewById<LinearLayout>(R.id.product_description_layout_wrapper)?.visibility =
                    View.GONE
            } else {
                val descriptionTextView: TextView? =
                    view?.findViewById<TextView>(R.id.product_description)
                descriptionTextView?.text =
                    descriptionText.replace("&nbsp;", " ") + "\r\n "

                val layout_description: LinearLayout? =
                    view?.findViewById<LinearLayout>(R.id.product_description_attributes)
                if (productItem.attributes.isNotEmpty()) {
                    var i = 0
                    // Each attribute becomes a bold "name:" followed by its value. Only the last
                    // one gets 5 dp of bottom padding; with 3 attributes, only index 2 is padded.
                    productItem.attributes.forEach { attribute ->
                        val attributeText = TextView(context)
                        attributeText.textSize = 13f
                        attributeText.setTextColor(resources.getColor(R.color.colorSubText))
                        attributeText.text =
                            Html.fromHtml("<b>${attribute.name}:</b> ${attribute.value}")

                        if (i == productItem.attributes.size - 1) {
                            attributeText.setPadding(
                                0,
                                0,
                                0,
                                (5 * displayMetrics.density).toInt()
                            )
                        }

                        layout_description?.addView(attributeText)
                        i++
                    }
                }
            }

            // This recycler belongs to the activity layout and is shared by both slide menus. Its
            // vertical layout manager is set once here.
            val slideMenuRecyclerView =
                activity?.findViewById<RecyclerView>(R.id.slide_menu_recycler_view)

            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            slideMenuRecyclerView?.layoutManager = linearLayoutManager

            val addToCartButton = view?.findViewById<Button?>(R.id.add_to_cart_button)
            // With no offer selected, the button opens the size menu. Otherwise it plays the
            // fly-to-cart animation, adds the item through cartPresenter, refreshes the cart count
            // and logs the event.
            addToCartButton?.setOnClickListener {
                if (selectedProductOffer == null) {
                    showSizesSlideMenu(slideMenuRecyclerView, productItem, displayMetrics)
                } else {
                    startAddingAnimation()
                    cartPresenter.addItem(productItem, selectedProductOffer!!, this)

                    updateCartCount(cartPresenter.getCartItemsCount())

                    CustomLogger.addProductToCart(context, productItem, selectedProductOffer!!, this)
                }
            }

            // The initial color is the entry matching the product's own colorId, or null when none
            // matches.
            selectedProductColor = productItem.colors.firstOrNull { item ->
                item.colorId == productItem.colorId
            }

            val image = selectedProductColor?.image
            // The color row appears only when the current color has an image. The menu opens only
            // when there is more than one color; with a single color, the more-arrow is hidden and
            // the row gets no listener.
            if (image != null) {
                val colorImage = view?.findViewById<ImageView?>(R.id.product_color_image)
                colorImage?.visibility = View.VISIBLE
                val colorMoreImage = view?.findViewById<ImageView?>(R.id.product_color_more)
                colorMoreImage?.visibility = View.VISIBLE

                colorImage?.let { imageView ->
                    GlideApp.with(activity!!).load(image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
                }

                if (productItem.colors.size > 1) {
                    val colorSelectLayout =
                        view?.findViewById<LinearLayout?>(R.id.product_color_select)
                    colorSelectLayout?.setOnClickListener {
                        showColorSlideMenu(colorImage, slideMenuRecyclerView, productItem, displayMetrics)
                    }
                } else {
                    colorMoreImage?.visibility = View.GONE
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.product_color_select)?.visibility = View.GONE
            }

            val sizeText: TextView? = view?.findViewById<TextView>(R.id.product_size_value)
            val sizeMoreImage: View? = view?.findViewById<View>(R.id.product_size_more)
            val sizeSelectLayout: LinearLayout? = view?.findViewById(R.id.product_size_select)
            // With no offers, the row shows the one-size text. With one offer, that offer is
            // auto-selected; a quantity of 0 or null hides the size, shows the notify button and
            // dims the add button. With two or more offers, the offer starts unset and the row
            // opens the size menu.
            when (productItem.offers.size) {
                0 -> {
                    sizeMoreImage?.visibility = View.GONE
                    sizeText?.text = resources.getString(R.string.common_text_oneSize)
                }

                1 -> {
                    sizeMoreImage?.visibility = View.GONE
                    selectedProductOffer = productItem.offers[0]

                    if ((selectedProductOffer?.quantity ?: 0) == 0) {
                        sizeText?.visibility = View.GONE
                        val notifyButton = view?.findViewById<Button>(R.id.notify_product)
                        notifyButton?.visibility = View.VISIBLE
                        notifyButton?.setOnClickListener {
                            setNotifyButton(selectedProductOffer)
                        }

                        addToCartButton?.alpha = 0.5f
                        addToCartButton?.isClickable = false
                    } else {
                        sizeText?.text = selectedProductOffer?.size
                    }
                }

                else -> {
                    sizeSelectLayout?.setOnClickListener {
                        showSizesSlideMenu(slideMenuRecyclerView, productItem, displayMetrics)
                    }
                }
            }

            setupReviewsView(productItem)

            view?.findViewById<Button>(R.id.insta_loader_button)?.setOnClickListener {
                val intent = Intent(context, InstagramLoaderActivity::class.java)
                intent.putExtra("EXTRA_PRODUCT_ITEM_ID", productItem.productId)
                intent.putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", productItem.colorId)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context!!.startActivity(intent)
            }

            // Replacing by container in the child manager swaps out the recommended list when
            // onItemLoaded runs again, rather than stacking another one.
            val productCategoryRecommendedFragment =
                RecommendedFragment(true, 0, productItem.productId ?: 0, productItem.colorId ?: 0)
            val recommendedTransaction = childFragmentManager.beginTransaction()
            recommendedTransaction.replace(
                R.id.category_recommended_products,
                productCategoryRecommendedFragment,
                "RecommendedFragment"
            )
            recommendedTransaction.commit()

            // The progress bar shown in onViewCreated is hidden only on this success path.
            this.hideProgressBar()

            CustomLogger.viewProduct(productItem, categoryName, this)
        } else {
            if (!tryRemoteLoaded) {
                tryRemoteLoaded = true

                countOfRequest += 1
                this.productPresenter.loadRemoteProduct(productId, colorId, sex, offerId)
            }
        }

    }

    override fun onResume() {
        // Registers the view with the presenter again on every resume, after the first
        // registration in onViewCreated.
        super.onResume()

        this.productPresenter.onViewCreated(this)
    }

    /**
     * The order matters here. Injection must come before any presenter access, the API interface
     * must be set before the loads, and the view must be registered before the loads so their
     * callbacks reach this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inject()

        actionsLayout = view.findViewById<LinearLayout>(R.id.top_actions_layout)

        this.productPresenter.setApiInterface(this.apiInterface)
        this.productPresenter.onViewCreated(this)
        this.showProgressBar()
        // The ids used here were set by buildNavigation from the intent.
        this.productPresenter.loadRemoteProduct(productId, colorId, sex, offerId)
        this.productPresenter.loadActions(productId)
    }

    /**
     * Accepts images from the presenter and does nothing with them.
     */
    override fun setInstaImages(images: List<String>) {

    }

    /**
     * Called by the colors adapter on a pick; the color menu's click listener then reads the
     * value.
     */
    override fun setProductColor(productColor: ProductColor) {
        this.selectedProductColor = productColor
    }

    /**
     * Called by the sizes adapter. Null clears the choice, and add to cart then opens the size
     * menu again.
     */
    override fun setProductOffer(productOffer: ProductOffer?) {
        this.selectedProductOffer = productOffer
    }

    /**
     * Info messages from the presenter are ignored on this screen.
     */
    override fun showInfoMessage(text: CharSequence) {
    }
}
