package com.welmera.app

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    private const val BASE_URL = "https://listings.example/"

    // The Magic Gear: It uses Gson to automatically translate JSON text into Kotlin Objects!
    val apiService: PropertyApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PropertyApiService::class.java)
    }
}
