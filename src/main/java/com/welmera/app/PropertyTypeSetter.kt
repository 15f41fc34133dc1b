/*
 * A no-argument callback that, on each call, writes its fixed value into the shared propertyType
 * state.
 */
package com.welmera.app

import androidx.compose.runtime.MutableState

class PropertyTypeSetter(
    private val propertyType: MutableState<String>,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        propertyType.value = value
    }
}
