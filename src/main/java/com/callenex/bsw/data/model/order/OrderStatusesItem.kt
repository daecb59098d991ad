/*
 * A dated status entry read by Gson; both fields stay null when absent.
 */
package com.callenex.bsw.data.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderStatusesItem {

    @SerializedName("date")
    @Expose
    var date: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
