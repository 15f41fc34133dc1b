package com.welmera.app

/**
 * Private to this file, so no other file can use it.
 */
private data class SellerOption(val value: String, val title: String, val subtitle: String)
