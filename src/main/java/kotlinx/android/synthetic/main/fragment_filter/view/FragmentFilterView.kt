// What kotlin-android-extensions generates for layout fragment_filter (views found from a View),
// limited to the ids FilterFragment reads; the plugin cannot run in this Maven build.
package kotlinx.android.synthetic.main.fragment_filter.view

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.callenex.bsw.R

/**
 * Each property runs findViewById on every access and is null when the view has no child with that
 * id, so a caller needing a view repeatedly keeps the result.
 */
val View.select_price_filter: TextView?
    get() = findViewById(R.id.select_price_filter)

val View.select_price_filter_value: TextView?
    get() = findViewById(R.id.select_price_filter_value)

val View.select_sale_filter: TextView?
    get() = findViewById(R.id.select_sale_filter)

val View.select_sale_filter_value: TextView?
    get() = findViewById(R.id.select_sale_filter_value)

val View.select_size_filter: TextView?
    get() = findViewById(R.id.select_size_filter)

val View.select_size_filter_value: TextView?
    get() = findViewById(R.id.select_size_filter_value)

/**
 * Typed as Button, so a view with id apply_button that is not a Button fails with a
 * ClassCastException where the property is read.
 */
val View.apply_button: Button?
    get() = findViewById(R.id.apply_button)
