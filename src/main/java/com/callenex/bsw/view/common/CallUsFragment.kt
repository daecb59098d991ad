/*
 * Shows the footer's call button and hands the shop's phone number to the dialer. The layout is
 * inflated in onCreateView and the listener is attached in onViewCreated, once the button exists;
 * the number is read from the app_main_phone string resource at each tap.
 */
package com.callenex.bsw.view.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.callenex.bsw.R

class CallUsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_footer_call_us, container, false)
    }

    // Набор номера магазина
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ?. call skips the listener when the layout has no call_us_button.
        view.findViewById<Button>(R.id.call_us_button)?.setOnClickListener({
            val phone = resources.getString(R.string.app_main_phone)
            // ACTION_DIAL only fills the number in the dialer, so no call permission is needed.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
        })
    }

}
