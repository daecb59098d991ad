/*
 * Inflates a list of info links and gives each link view a click handler that opens a screen. One
 * link opens FindOrdersActivity directly; the others call startItemActivity, which hands a web
 * address and a localized title to WebActivity. The layout is inflated in onCreateView, and the
 * handlers are attached in onViewCreated once the view exists.
 */
package com.callenex.bsw.view.personal.common

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callenex.bsw.R
import com.callenex.bsw.view.personal.find.FindOrdersActivity
import com.callenex.bsw.view.web.WebActivity

class InfoLinksFragment : Fragment() {

    /**
     * Builds an explicit intent for cls and carries the address and title under the keys
     * "EXTRA_WEB_URL" and "EXTRA_WEB_TITLE", so the target activity must read those same keys.
     */
    private fun startItemActivity(url: String, title: String, cls: Class<*>) {
        val activityIntent = Intent(context, cls)
        activityIntent.putExtra("EXTRA_WEB_URL", url)
        activityIntent.putExtra("EXTRA_WEB_TITLE", title)
        // Assigning flags overwrites any earlier flags, leaving only FLAG_ACTIVITY_NEW_TASK.
        activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activityIntent)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_info_links, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup is typed nullable and uses a safe call, so a layout without this id leaves
        // the link unwired instead of throwing.
        view.findViewById<View?>(R.id.info_link_find_order)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Unlike the other links, this one sends no address or title extras and sets no
                // new-task flag.
                val intent = Intent(context, FindOrdersActivity::class.java)
                startActivity(intent)
            }
        })

        view.findViewById<View?>(R.id.info_link_delivery)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The title is read when the link is clicked, so it follows the current locale,
                // and it is passed on as the screen's title extra.
                val title = resources.getString(R.string.common_text_infoLink_delivery)
                val url = "http://api.shop.example/services/delivery/?hideTopBar=1"
                startItemActivity(url, title, WebActivity::class.java)
            }
        })

        view.findViewById<View?>(R.id.info_link_refund)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val title = resources.getString(R.string.common_text_infoLink_refund)
                val url = "http://api.shop.example/services/return/?hideTopBar=1"
                startItemActivity(url, title, WebActivity::class.java)
            }
        })

        view.findViewById<View?>(R.id.info_link_oferta)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val title = resources.getString(R.string.common_text_infoLink_oferta)
                val url = "http://api.shop.example/oferta/?hideTopBar=1"
                startItemActivity(url, title, WebActivity::class.java)
            }
        })

        view.findViewById<View?>(R.id.info_link_shops)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val title = resources.getString(R.string.common_text_infoLink_shops)
                val url = "http://api.shop.example/our-shops/?hideTopBar=1"
                startItemActivity(url, title, WebActivity::class.java)
            }
        })

        view.findViewById<View?>(R.id.info_link_gift_card)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val title = resources.getString(R.string.common_text_infoLink_giftCard)
                val url = "http://api.shop.example/gift-sert/?hideTopBar=1"
                startItemActivity(url, title, WebActivity::class.java)
            }
        })

        view.findViewById<View?>(R.id.info_link_privacy)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val title = resources.getString(R.string.common_text_infoLink_privacy)
                val url = "http://api.shop.example/privacy/?hideTopBar=1"
                startItemActivity(url, title, WebActivity::class.java)
            }
        })
    }
}
