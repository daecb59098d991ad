/*
 * Simple XML root whose Recommendation elements are direct children, because inline = true.
 * Setting strict = false skips unknown elements, and required = false lets a response with no
 * entries parse.
 */
package com.callenex.bsw.data.model.xml

import java.io.Serializable

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "ArrayOfRecommendation", strict = false)
class ArrayOfRecommendation: Serializable {
    @get:ElementList(entry = "Recommendation", inline = true, required = false, empty = true)
    @set:ElementList(entry = "Recommendation", inline = true, required = false, empty = true)
    var products: List<Recommendation>? = null
}
