/*
 * Shows a row of social network buttons taken from a layout. Each button first tries to open the
 * network's app link through an ACTION_VIEW intent. If starting it throws, the same click opens
 * the network's web link in WebActivity under a fixed title instead. Both links come from string
 * resources.
 */
package com.callenex.bsw.view.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.callenex.bsw.R
import com.callenex.bsw.view.web.WebActivity

class SocFragment : Fragment() {

    /**
     * When nothing can handle the URI, startActivity throws ActivityNotFoundException; it is not
     * caught here, and the caller's catch uses it to start the web fallback.
     */
    private fun startApp(urlApp: Int) {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(resources.getString(urlApp))
        })
    }

    /**
     * The URL and title are passed to WebActivity as string extras under the keys EXTRA_WEB_URL
     * and EXTRA_WEB_TITLE.
     */
    private fun startWebActivity(urlRes: Int, title: String) {
        val url = resources.getString(urlRes)

        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("EXTRA_WEB_URL", url)
        intent.putExtra("EXTRA_WEB_TITLE", title)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_footer_soc_buttons, container, false)
    }

    // Переход на соответствующую социальную сеть
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A button missing from the layout gets no listener because of the ?. call. The catch
        // handles any Exception, so any failure to start the app link also leads to the web page.
        view.findViewById<ImageView>(R.id.soc_vk_button)?.setOnClickListener({
            try {
                startApp(R.string.info_vk_linkApp)
            } catch (ex: Exception) {
                startWebActivity(R.string.info_vk_link, "Demo Shop")
            }
        })
        view.findViewById<ImageView>(R.id.soc_facebook_button)?.setOnClickListener({
            try {
                startApp(R.string.info_fb_linkApp)
            } catch (ex: Exception) {
                startWebActivity(R.string.info_fb_link, "Demo Shop")
            }
        })
        view.findViewById<ImageView>(R.id.soc_instagram_button)?.setOnClickListener({
            try {
                startApp(R.string.info_insta_linkApp)
            } catch (ex: Exception) {
                startWebActivity(R.string.info_insta_link, "Demo Shop")
            }
        })
    }

}
