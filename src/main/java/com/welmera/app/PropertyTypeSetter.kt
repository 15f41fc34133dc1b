package com.welmera.app

import androidx.compose.runtime.MutableState

private class PropertyTypeSetter(
    private val propertyType: MutableState<String>,
    private val value: String,
) : () -> Unit {
    /**
     * Each call writes the same captured value into propertyType.
     */
    override fun invoke() {
        propertyType.value = value
    }
}
