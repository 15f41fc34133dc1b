package com.welmera.app

data class SellerOption(val value: String, val title: String, val subtitle: String)

/** The seller types that a user can apply as. */
val SELLER_OPTIONS = listOf(
    SellerOption("owner", "Owner", "I sell or let my own property"),
    SellerOption("agent", "Agent", "I list properties for owners"),
    SellerOption("builder", "Builder", "I sell projects that I build"),
)
