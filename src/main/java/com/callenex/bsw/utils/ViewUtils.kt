/*
 * Switches an input between an error look and a normal look. setWrongText shows the error label
 * and applies the wrong-input background. The watcher from setTextChangedListener hides that label
 * and restores the plain background once the field holds text.
 */
package com.callenex.bsw.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.callenex.bsw.R

object ViewUtils {

    fun setTextChangedListener(editText: TextView?, wrongTextView: TextView?) {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text cleared to empty leaves any error state in place; only non-empty text
                // resets it.
                if ((s ?: "").isNotEmpty()) {
                    wrongTextView?.visibility = View.GONE
                    editText.setBackgroundResource(R.drawable.bg_simple_input)
                }
            }
        })
    }

    fun setWrongText(editText: TextView?, wrongTextView: TextView?, text: CharSequence?) {
        wrongTextView?.text = text
        wrongTextView?.visibility = View.VISIBLE

        editText?.setBackgroundResource(R.drawable.bg_simple_wrong_input)
    }
}
