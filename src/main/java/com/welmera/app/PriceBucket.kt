package com.welmera.app

data class PriceBucket(val label: String, val min: Double, val max: Double)
