/*
 * Declares the server's HTTP endpoints as suspend functions that Retrofit turns into calls,
 * decoding replies into PropertyItem lists, PromotionResponse, AuthResponse, GenericResponse,
 * EnquiryItem or TeamMember. Form-encoded posts send plain fields, multipart posts send
 * RequestBody text parts plus file parts, and user-specific reads pass the user id as a query
 * parameter. Callers reach it through RetrofitClient.apiService.
 */
package com.welmera.app

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface PropertyApiService {

    @GET("/api/properties")
    suspend fun getProperties(): List<PropertyItem>

    @GET("/api/promoted")
    suspend fun promoted(): List<PropertyItem>

    /**
     * Returns a status, an amount, an optional UPI id and the listing id for the requested number
     * of days.
     */
    @FormUrlEncoded
    @POST("/api/promotions")
    suspend fun requestPromotion(
        @Field("user_id")     userId: Int,
        @Field("sequence_id") sequenceId: Int,
        @Field("days")        days: Int,
    ): PromotionResponse

    /**
     * Sends the same user and listing ids as requestPromotion but no day count.
     */
    @FormUrlEncoded
    @POST("/api/promotions/claim-paid")
    suspend fun claimPromotionPaid(
        @Field("user_id")     userId: Int,
        @Field("sequence_id") sequenceId: Int,
    ): GenericResponse

    @GET("/api/me/listings")
    suspend fun myListings(@Query("user_id") userId: Int): List<PropertyItem>

    /**
     * The listing id goes in the path and the user id in the query; deleteListing passes
     * item.sequenceId and the current user's id.
     */
    @DELETE("/api/properties/{id}")
    suspend fun deleteProperty(
        @Path("id") id: Int,
        @Query("user_id") userId: Int,
    ): GenericResponse

    @FormUrlEncoded
    @POST("/api/auth/signup")
    suspend fun signup(
        @Field("name")  name: String,
        @Field("phone") phone: String,
        @Field("email") email: String,
    ): AuthResponse

    /**
     * Only email and phone are sent; refreshSession calls this to reload the stored user and
     * clears the session on a 404.
     */
    @FormUrlEncoded
    @POST("/api/auth/signin-google")
    suspend fun signin(
        @Field("email") email: String,
        @Field("phone") phone: String,
    ): AuthResponse

    @Multipart
    @POST("/api/properties")
    suspend fun createProperty(
        @Part("user_id")      userId:      RequestBody,
        @Part("title")        title:       RequestBody,
        @Part("location")     location:    RequestBody,
        @Part("price")        price:       RequestBody,
        @Part("area")         areaSqft:    RequestBody,
        @Part("description")  description: RequestBody?,
        @Part("listing_type") listingType: RequestBody,
        @Part("property_type") propertyType: RequestBody,
        @Part("bhk")          bhk:         RequestBody?,
        @Part                 media:       List<MultipartBody.Part>,
    ): GenericResponse

    /**
     * Retrofit leaves a null message out of the form.
     */
    @FormUrlEncoded
    @POST("/api/enquiries")
    suspend fun sendEnquiry(
        @Field("listing_id") listingId: Int,
        @Field("name")       name: String,
        @Field("phone")      phone: String,
        @Field("message")    message: String?,
    ): GenericResponse

    @GET("/api/enquiries")
    suspend fun enquiries(@Query("user_id") userId: Int): List<EnquiryItem>

    /**
     * Either file part may be null and is then skipped; the AuthResponse reply can carry a user
     * for the caller.
     */
    @Multipart
    @POST("/api/seller/register")
    suspend fun registerSeller(
        @Part("user_id")        userId: RequestBody,
        @Part("account_type")   accountType: RequestBody,
        @Part("business_name")  businessName: RequestBody?,
        @Part("msme_number")    msmeNumber: RequestBody?,
        @Part("rera_number")    reraNumber: RequestBody?,
        @Part                   idDocument: MultipartBody.Part?,
        @Part                   document: MultipartBody.Part?,
    ): AuthResponse

    // Team management
    @GET("/api/team")
    suspend fun getTeam(@Query("user_id") userId: Int): List<TeamMember>

    @FormUrlEncoded
    @POST("/api/team/add")
    suspend fun addTeamMember(
        @Field("user_id")  userId: Int,
        @Field("name")     name: String,
        @Field("phone")    phone: String,
        @Field("email")    email: String,
    ): GenericResponse

    /**
     * Names the member to drop by employee_id alongside the caller's user id.
     */
    @FormUrlEncoded
    @POST("/api/team/remove")
    suspend fun removeTeamMember(
        @Field("user_id")     userId: Int,
        @Field("employee_id") employeeId: Int,
    ): GenericResponse
}
