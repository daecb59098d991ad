/*
 * Inflates a search field that acts as a button: a tap on search_input starts SearchActivity, and
 * nothing typed here is kept or passed along. The listener is attached in onViewCreated, after
 * onCreateView has inflated fragment_input_search.
 */
package com.callenex.bsw.view.common.search

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.view.search.SearchActivity

/**
 * Search box of the home and catalogue screens. It only opens SearchActivity, where the typing
 * and the search happen.
 */
class SearchInputFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_input_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.search_input)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The intent carries no extras, so nothing from this screen reaches
                // SearchActivity.
                startActivity(Intent(context, SearchActivity::class.java))
            }
        })
    }
}
