/*
 * Common envelope of the server's answers, open so that AServerResponse can add fields.
 */
package com.callenex.bsw.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ServerResponse {

    /**
     * "ok" or "error", case ignored; anything else, or a missing status, reads as UNKNOWN.
     */
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * Matches names with case ignored, so "OK" and "ok" both give OK. A null status equals no name
     * and gives UNKNOWN.
     */
    val enumStatus: ResponseType
        get() = ResponseType.values().firstOrNull { it.name.equals(status, true) } ?: ResponseType.UNKNOWN
}
