/*
 * Stand-in for the app's server (the real API cannot be had here): a small working replacement
 * that serves every endpoint of PropertyApiService.kt, in memory, on a loopback port. Each answer
 * is computed from what it was sent; errors are 4xx with {"detail": "..."}. It may load users,
 * listings, enquiries and its settings (UPI id, promotion price per day) from a seed JSON file. It never
 * approves a seller or a payment by itself: approval is an admin's act outside the app.
 *
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test \
 *          -Dexec.mainClass=com.welmera.stub.StubServerKt -Dexec.arguments=stubs/seed.json,8080
 */
package com.welmera.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder

class StubServer(seed: File?) : Dispatcher() {
    private class Fail(val code: Int, message: String) : Exception(message)

    val users = mutableListOf<JsonObject>()
    val listings = mutableListOf<JsonObject>()
    val enquiries = mutableListOf<JsonObject>()
    val team = mutableListOf<JsonObject>()
    private val media = mutableMapOf<String, Pair<String, ByteArray>>()
    private var upiId = "stub@upi"
    private var pricePerDay = 99
    private var nextId = 1000

    init {
        if (seed != null) {
            val data = JsonParser.parseString(seed.readText()).asJsonObject
            data.getAsJsonArray("users")?.forEach { users += it.asJsonObject }
            data.getAsJsonArray("listings")?.forEach { listings += it.asJsonObject }
            data.getAsJsonArray("enquiries")?.forEach { enquiries += it.asJsonObject }
            data.getAsJsonObject("settings")?.let {
                upiId = it["upi_id"].asString
                pricePerDay = it["promotion_price_per_day"].asInt
            }
        }
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse = try {
        val url = request.requestUrl!!
        val (fields, files) = fields(request)
        answer(request.method!!, url, fields, files)
    } catch (e: Fail) {
        json(e.code, JsonObject().apply { addProperty("detail", e.message) })
    }

    private fun answer(method: String, url: HttpUrl, f: Map<String, String>, files: List<Triple<String, String, ByteArray>>): MockResponse {
        val path = url.encodedPath
        val ok = JsonObject().apply { addProperty("status", "success") }
        return when {
            method == "GET" && path == "/api/properties" -> json(200, array(listings))
            method == "GET" && path == "/api/promoted" -> json(200, array(listings.filter { it.str("promo_status") == "active" }))
            method == "POST" && path == "/api/auth/signup" -> {
                val (name, phone, email) = listOf("name", "phone", "email").map { required(f, it) }
                if (users.any { it.str("email").equals(email, true) }) throw Fail(409, "An account with this email already exists")
                val user = obj("id" to nextId++, "name" to name, "phone" to phone, "email" to email,
                    "can_post" to false, "verification_status" to null, "account_type" to "buyer")
                users += user
                json(200, ok.apply { add("user", user) })
            }
            method == "POST" && path == "/api/auth/signin-google" -> {
                val email = required(f, "email")
                val user = users.find { it.str("email").equals(email, true) } ?: throw Fail(404, "No account for $email. Please sign up.")
                if (user.str("phone") != required(f, "phone")) throw Fail(401, "The phone number does not match this account")
                json(200, ok.apply { add("user", user) })
            }
            method == "POST" && path == "/api/seller/register" -> {
                val user = user(f)
                val type = required(f, "account_type")
                if (type !in listOf("owner", "agent", "builder")) throw Fail(400, "Unknown account type $type")
                if (type != "owner") required(f, "business_name")
                if (type == "builder") required(f, "rera_number")
                for (key in listOf("account_type", "business_name", "msme_number", "rera_number")) user.addProperty(key, f[key])
                for ((name, fileName) in files.map { it.first to it.second }) user.addProperty(name, fileName)
                user.addProperty("verification_status", "pending")
                user.addProperty("can_post", false)
                json(200, ok.apply { add("user", user) })
            }
            method == "POST" && path == "/api/properties" -> {
                val user = user(f)
                if (!user["can_post"].asBoolean) throw Fail(403, "Only verified sellers can post listings")
                val price = required(f, "price").toDoubleOrNull() ?: throw Fail(400, "price must be a number")
                val id = nextId++
                val urls = files.filter { it.first == "media" }.mapIndexed { i, (_, fileName, bytes) ->
                    val name = "$id-$i-$fileName"
                    media[name] = (if (fileName.endsWith(".png")) "image/png" else "image/jpeg") to bytes
                    url.resolve("/media/$name").toString()
                }
                listings += obj("sequence_id" to id, "title" to required(f, "title"), "location" to required(f, "location"),
                    "price" to "₹%,d".format(price.toLong()), "price_num" to price, "area" to required(f, "area"),
                    "description" to f["description"], "listing_type" to required(f, "listing_type"),
                    "property_type" to required(f, "property_type"), "bhk" to f["bhk"]?.toIntOrNull(),
                    "seller_type" to user.str("account_type"), "firm_name" to (user.str("business_name") ?: ""),
                    "owner_name" to user.str("name"), "phone" to user.str("phone"), "badge" to "Verified",
                    "badge_style" to "verified", "image" to (urls.firstOrNull() ?: ""), "video_url" to null,
                    "owner_id" to user["id"].asInt, "msme_number" to user.str("msme_number"),
                    "rera_number" to user.str("rera_number"), "promo_status" to null).apply {
                    add("media", JsonArray().apply { urls.forEach { add(it) } })
                }
                json(200, ok)
            }
            method == "DELETE" && path.startsWith("/api/properties/") -> {
                val listing = listing(path.substringAfterLast('/'))
                if (listing.int("owner_id") != user(queryOf(url))["id"].asInt) throw Fail(403, "Only the owner can delete this listing")
                listings.remove(listing)
                json(200, ok)
            }
            method == "GET" && path == "/api/me/listings" -> {
                val id = user(queryOf(url))["id"].asInt
                json(200, array(listings.filter { it.int("owner_id") == id }))
            }
            method == "POST" && path == "/api/enquiries" -> {
                val listing = listing(required(f, "listing_id"))
                enquiries += obj("id" to nextId++, "listing_id" to listing.int("sequence_id"), "listing_title" to listing.str("title"),
                    "name" to required(f, "name"), "phone" to required(f, "phone"), "message" to f["message"])
                json(200, ok)
            }
            method == "GET" && path == "/api/enquiries" -> {
                val mine = listings.filter { it.int("owner_id") == user(queryOf(url))["id"].asInt }.map { it.int("sequence_id") }
                json(200, array(enquiries.filter { it.int("listing_id") in mine }))
            }
            method == "POST" && path == "/api/promotions" -> {
                val listing = ownListing(f)
                val days = required(f, "days").toIntOrNull()?.takeIf { it > 0 } ?: throw Fail(400, "days must be a positive number")
                listing.addProperty("promo_status", "requested")
                json(200, obj("status" to "pending_payment", "amount" to days * pricePerDay, "upi_id" to upiId,
                    "listing_id" to listing.int("sequence_id")))
            }
            method == "POST" && path == "/api/promotions/claim-paid" -> {
                val listing = ownListing(f)
                if (listing.str("promo_status") != "requested") throw Fail(400, "Request a promotion for this listing first")
                listing.addProperty("promo_status", "claimed")
                json(200, ok)
            }
            method == "GET" && path == "/api/team" -> {
                val id = user(queryOf(url))["id"].asInt
                json(200, array(team.filter { it.int("owner_id") == id }))
            }
            method == "POST" && path == "/api/team/add" -> {
                val owner = user(f)
                team += obj("id" to nextId++, "owner_id" to owner["id"].asInt, "name" to required(f, "name"),
                    "phone" to required(f, "phone"), "email" to required(f, "email"))
                json(200, ok)
            }
            method == "POST" && path == "/api/team/remove" -> {
                val owner = user(f)["id"].asInt
                val member = team.find { it.int("owner_id") == owner && it.int("id") == required(f, "employee_id").toIntOrNull() }
                    ?: throw Fail(404, "No such team member")
                team.remove(member)
                json(200, ok)
            }
            method == "GET" && path.startsWith("/media/") -> {
                val (type, bytes) = media[path.removePrefix("/media/")] ?: throw Fail(404, "No such file")
                MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
            }
            else -> throw Fail(404, "Not found")
        }
    }

    private fun required(f: Map<String, String>, key: String): String =
        f[key]?.trim()?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "$key is required")

    private fun user(f: Map<String, String>): JsonObject {
        val id = required(f, "user_id").toIntOrNull()
        return users.find { it.int("id") == id } ?: throw Fail(404, "No such user")
    }

    private fun listing(id: String): JsonObject =
        listings.find { it.int("sequence_id") == id.toIntOrNull() } ?: throw Fail(404, "No such listing")

    private fun ownListing(f: Map<String, String>): JsonObject {
        val listing = listing(required(f, "sequence_id"))
        if (listing.int("owner_id") != user(f)["id"].asInt) throw Fail(403, "Only the owner can promote this listing")
        return listing
    }

    private fun queryOf(url: HttpUrl) = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }

    /** Form or multipart fields, and the multipart files as (part name, file name, bytes). */
    private fun fields(request: RecordedRequest): Pair<Map<String, String>, List<Triple<String, String, ByteArray>>> {
        val type = request.getHeader("Content-Type") ?: ""
        val fields = mutableMapOf<String, String>()
        val files = mutableListOf<Triple<String, String, ByteArray>>()
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (pair in request.body.readUtf8().split('&').filter { it.isNotEmpty() }) {
                fields[URLDecoder.decode(pair.substringBefore('='), "UTF-8")] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            }
        } else if (type.startsWith("multipart/")) {
            MultipartReader(request.body, type.substringAfter("boundary=").trim('"')).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val name = disposition(part.headers, "name") ?: continue
                    val fileName = disposition(part.headers, "filename")
                    if (fileName == null) fields[name] = part.body.readUtf8() else files += Triple(name, fileName, part.body.readByteArray())
                }
            }
        }
        return fields to files
    }

    private fun disposition(headers: Headers, key: String) =
        Regex("""(?:^|;)\s*$key="([^"]*)"""").find(headers["Content-Disposition"] ?: "")?.groupValues?.get(1)

    private fun JsonObject.str(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.int(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asInt

    private fun obj(vararg pairs: Pair<String, Any?>) = gson.toJsonTree(mapOf(*pairs)).asJsonObject

    private fun array(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }

    private fun json(code: Int, body: JsonElement) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private companion object {
        val gson = Gson()
    }
}

/** Starts the stand-in on loopback: args are the seed file and the port (0 or none: any free port). */
fun main(args: Array<String>) {
    val server = MockWebServer()
    server.dispatcher = StubServer(args.getOrNull(0)?.let(::File))
    server.start(InetAddress.getLoopbackAddress(), args.getOrNull(1)?.toInt() ?: 0)
    println("Stand-in API at ${server.url("/")} (run the app with -Dlistings.base_url=${server.url("/")})")
    Thread.currentThread().join()
}
