/*
 * Parses small JSON snippets with Gson into the server models and checks how each raw string maps
 * to its enum: unknown or missing values fall back to a default that differs per model (UNKNOWN,
 * info, product), and for orders to null.
 */
package com.callenex.bsw.data.model

import com.callenex.bsw.data.model.order.OrderItem
import com.callenex.bsw.data.model.order.OrderStatus
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class ModelRulesTest {

    private val gson = Gson()

    @Test
    fun statusAndTypesAsReadFromTheServerJson() {
        fun status(json: String) = gson.fromJson(json, ServerResponse::class.java).enumStatus
        assertEquals(ResponseType.OK, status("""{"status":"ok","message":"1.0"}"""))
        assertEquals(ResponseType.ERROR, status("""{"status":"error","message":"Неверный пароль"}"""))
        // Neither an unrecognised status nor a missing one is an error; both map to UNKNOWN.
        assertEquals(ResponseType.UNKNOWN, status("""{"status":"wait"}"""))
        assertEquals(ResponseType.UNKNOWN, status("""{}"""))

        fun news(type: String) = gson.fromJson("""{"type":$type}""", NewsItem::class.java).enumType
        assertEquals(NewsType.info, news("\"info\""))
        assertEquals(NewsType.redirect, news("\"redirect\""))
        assertEquals(NewsType.info, news("\"promo\""))
        // A JSON null type behaves like an unknown string and still gives info.
        assertEquals(NewsType.info, news("null"))

        fun search(type: String) = gson.fromJson("""{"type":$type}""", SearchItem::class.java).enumType
        assertEquals(SearchType.category, search("\"category\""))
        assertEquals(SearchType.product, search("\"product\""))
        // An unlisted search type such as brand falls back to product, not category.
        assertEquals(SearchType.product, search("\"brand\""))

        fun order(type: String) = gson.fromJson("""{"type":$type}""", OrderItem::class.java).enumType
        assertEquals(OrderStatus.active, order("\"active\""))
        assertEquals(OrderStatus.completed, order("\"completed\""))
        // An order of another type shows on neither page
        assertEquals(null, order("\"archived\""))
    }
}
