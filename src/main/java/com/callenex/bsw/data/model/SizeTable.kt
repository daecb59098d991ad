/*
 * A size chart read from JSON as a grid of strings; the empty list stays in place when the key is
 * absent.
 */
package com.callenex.bsw.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SizeTable {

    /**
     * Rows of cells; row 0 is the header.
     */
    @SerializedName("table")
    @Expose
    var table: List<List<String>> = ArrayList()
}
