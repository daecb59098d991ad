/*
 * Simple XML mapping of one Recommendation element, annotated on both getter and setter because
 * each Kotlin property has both. ItemId fills offerId, GroupId fills productId and PictureUrl
 * fills previewImage.
 */
package com.callenex.bsw.data.model.xml

import java.io.Serializable

import org.simpleframework.xml.Element

@Element(name = "Recommendation")
class Recommendation: Serializable {
    /**
     * Each element keeps the default required = true, so a response missing any of the six
     * elements fails to parse.
     */
    @get:Element(name = "Name")
    @set:Element(name ="Name")
    var name: String? = null
    @get:Element(name = "ItemId")
    @set:Element(name ="ItemId")
    var offerId: Int? = null
    @get:Element(name = "OldPrice")
    @set:Element(name ="OldPrice")
    var oldPrice: Int? = null
    @get:Element(name = "PictureUrl")
    @set:Element(name ="PictureUrl")
    var previewImage: String? = null
    @get:Element(name = "Price")
    @set:Element(name ="Price")
    var price: Int? = null
    @get:Element(name = "GroupId")
    @set:Element(name ="GroupId")
    var productId: Int? = null
}
