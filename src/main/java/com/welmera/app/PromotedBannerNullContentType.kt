/*
 * A content-type function that returns null for every item, whatever it is.
 */
package com.welmera.app

object PromotedBannerNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
