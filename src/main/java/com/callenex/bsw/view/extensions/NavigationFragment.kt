/*
 * Extension functions that let any NavigationFragment show and hide three overlays: a progress
 * bar, an error frame and a sliding message banner. Each show function first looks for an existing
 * overlay by id. It inflates the overlay's layout into the view with id main_fragment_frame only
 * when none is found, so repeated calls reuse one view. Errors from those inflations are reported
 * to CustomLogger rather than thrown. showErrorMessage maps a Throwable to a string resource and
 * passes it through notifyErrorMessage to the shared private notifyMessage.
 */
package com.callenex.bsw.view.extensions

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.utils.CustomLogger
import com.callenex.navigation.NavigationFragment

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * Searches the whole activity, so it finds a bar that showProgressBar added under any
 * main_fragment_frame; with no bar present the call does nothing.
 */
fun NavigationFragment.hideProgressBar() {
    activity?.findViewById<FrameLayout>(R.id.frame_progress_bar)?.visibility = View.GONE
}


fun NavigationFragment.notifyErrorMessage(msg: CharSequence) {
    // When the fragment is not attached its context is null and no message is shown.
    this.context?.let { notifyMessage(it, this.view, msg, true) }
}


fun NavigationFragment.notifyInfoMessage(msg: CharSequence) {
    this.context?.let { notifyMessage(it, this.view, msg, false) }
}


private fun notifyMessage(context: Context,
                          view: View?,
                          msg: CharSequence,
                          error: Boolean) {
    // The banner is looked up in this fragment's own view, unlike the other overlays, which are
    // looked up in the activity; a frame that is found is reused, with its text, colour and timer
    // replaced.
    var frame = view?.findViewById<FrameLayout>(R.id.frame_notify_message)
    var value = view?.findViewById<TextView>(R.id.frame_notify_message_value)
    if (frame == null) {
        try {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With a non-null root, inflate attaches the layout to it and returns the root, which
            // is why the new frame and text view are then found by id inside the result.
            val output = inflater.inflate(R.layout.fragment_notify_message,
                                          view?.findViewById<View>(R.id.main_fragment_frame) as? ViewGroup)
            frame = output?.findViewById(R.id.frame_notify_message)
            value = output?.findViewById(R.id.frame_notify_message_value)
        } catch (e: Exception) {
            CustomLogger.reportError("NavigationFragment.notifyMessage", e)
        }
    }
    frame?.visibility = FrameLayout.VISIBLE
    val showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom)
    frame?.startAnimation(showAnimation)
    value?.setTextColor(context.resources.getColor(if (error) R.color.colorMainRedText else R.color.colorMainText))
    value?.text = msg
    val hideOnEnd = object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) { }

        override fun onAnimationEnd(p0: Animation?) {
            frame?.visibility = View.GONE
        }

        override fun onAnimationStart(p0: Animation?) { }
    }

    // Errors stay on screen longer than info messages
    val duration = if (error) 10000L else 3000L
    // The interval equals the total, so onTick has no work and only onFinish matters: an error
    // banner slides out after 10000 ms, an info banner after 3000 ms.
    val timer = object : CountDownTimer(duration, duration) {
        override fun onFinish() {
            try {
                val animation = AnimationUtils.loadAnimation(context, R.anim.slide_to_bottom)
                // The listener sets GONE only when the slide-out has ended, so the banner stays
                // visible while the animation runs.
                animation.setAnimationListener(hideOnEnd)
                frame?.startAnimation(animation)
            } catch (e: Throwable) {
                frame?.visibility = FrameLayout.VISIBLE
            }
        }

        override fun onTick(p0: Long) { }
    }
    // The timer of an earlier message on this frame is cancelled, so it cannot hide this one.
    (frame?.tag as? CountDownTimer)?.cancel()
    // Keeping the timer in the tag is what lets the next call on this frame find and cancel it.
    frame?.tag = timer
    timer.start()
    // A tap hides the banner early, and cancelling the timer stops onFinish from starting a second
    // slide-out.
    frame?.setOnClickListener {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_to_bottom)
        animation.setAnimationListener(hideOnEnd)
        frame?.startAnimation(animation)
        timer.cancel()
    }
}


fun NavigationFragment.showErrorMessage(throwable: Throwable?) {
    // Example: an UnknownHostException yields common_text_error_http, an IllegalStateException
    // with message "Out of stock" shows that message, and null or any other type yields
    // common_text_error_main.
    val msg = when (throwable) {
        null -> resources.getString(R.string.common_text_error_main)
        is IllegalStateException -> throwable.message ?: resources.getString(R.string.common_text_error_main)
        is UnknownHostException,
        is SocketTimeoutException,
        is HttpException -> resources.getString(R.string.common_text_error_http)
        else -> resources.getString(R.string.common_text_error_main)
    }
    this.notifyErrorMessage(msg)
}


fun NavigationFragment.showFrameError(text: String? = null) {
    var frame: FrameLayout? = activity?.findViewById(R.id.frame_error_text)
    if (frame == null) {
        try {
            // A missing context throws here, is caught below and logged, and leaves frame null so
            // nothing is shown.
            val inflater = (this.context ?: throw NullPointerException()).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val output = inflater.inflate(R.layout.fragment_internet_access_error,
                                          this.view?.findViewById<View>(R.id.main_fragment_frame) as? ViewGroup)
            frame = output?.findViewById(R.id.frame_error_text)
        } catch (e: Exception) {
            CustomLogger.reportError("NavigationFragment.showFrameError", e)
        }
    }
    // Passing null, the default, clears any earlier text of a reused frame.
    frame?.findViewById<TextView>(R.id.frame_error_text_value)?.text = text
    frame?.visibility = FrameLayout.VISIBLE
}


fun NavigationFragment.showProgressBar() {
    // As in showFrameError, the activity is checked first, so repeated calls make the same bar
    // visible again instead of inflating another; hideProgressBar undoes this.
    var bar: FrameLayout? = activity?.findViewById(R.id.frame_progress_bar)
    if (bar == null) {
        try {
            val inflater = (this.context ?: throw NullPointerException()).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val output = inflater.inflate(R.layout.fragment_progress_bar,
                                          this.view?.findViewById<View>(R.id.main_fragment_frame) as? ViewGroup)
            bar = output?.findViewById(R.id.frame_progress_bar)
        } catch (e: Exception) {
            CustomLogger.reportError("NavigationFragment.showProgressBar", e)
        }
    }
    bar?.visibility = View.VISIBLE
}
