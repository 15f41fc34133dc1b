package com.welmera.app

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Retrofit rejects a base URL whose path does not end in a slash. The JVM system property
     * listings.base_url points the app at another server (the stand-in of stubs/ on this machine).
     */
    private val BASE_URL = System.getProperty("listings.base_url") ?: "https://listings.example/"

    // The Magic Gear: It uses Gson to automatically translate JSON text into Kotlin Objects!
    val apiService: PropertyApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PropertyApiService::class.java)
    }
}
