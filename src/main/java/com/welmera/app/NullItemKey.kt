package com.welmera.app

/** Default item key: always null, so the lazy list falls back to index-based keys. */
private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
