/*
 * Extends the status envelope with a token and a UserInfo, both null when the JSON lacks them.
 */
package com.callenex.bsw.data.model.account

import com.callenex.bsw.data.model.ServerResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AServerResponse : ServerResponse() {

    @SerializedName("token")
    @Expose
    var token: String? = null

    @SerializedName("userInfo")
    @Expose
    var userInfo: UserInfo? = null
}
