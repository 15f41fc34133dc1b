package com.welmera.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity sets no layout of its own; PrimeEstateRoot supplies the whole Compose UI.
        setContent { PrimeEstateRoot() }
    }
}
