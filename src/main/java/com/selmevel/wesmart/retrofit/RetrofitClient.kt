/*
 * Keeps one shared RetrofitApi, built lazily with an OkHttp client that logs request and response
 * lines and adds a bearer Authorization header from TOKEN. response stores the access token from a
 * JSON reply into TOKEN and returns the token's decoded middle segment. The interceptor reads
 * TOKEN on every request, so later calls carry a new token without rebuilding the client.
 */
package com.selmevel.wesmart.retrofit

import android.util.Base64

import com.selmevel.wesmart.interfaces.IConstant
import com.selmevel.wesmart.utils.Utilities

import java.io.UnsupportedEncodingException

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Written by response and read by the interceptor on each request; while it is empty the
     * header is just "Bearer ".
     */
    var TOKEN = ""

    private val httpClient = OkHttpClient.Builder()
    private val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
    /**
     * Reads TOKEN when each request is sent rather than when the client is built, and header()
     * replaces any Authorization value already present.
     */
    private val interceptor = Interceptor { chain ->
        val request = chain.request()
        val requestBuilder = request.newBuilder()
                .header("Authorization", "Bearer $TOKEN")
        chain.proceed(requestBuilder.build())
    }
    private val retrofitBuilder = Retrofit.Builder()
            .baseUrl(System.getProperty("wesmart.base_url", IConstant.BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
    private var retrofit = retrofitBuilder.build()

    var retrofitApi: RetrofitApi? = null
        private set
        get() {
            // Checking for the logging interceptor stops both interceptors from being added twice
            // to the shared builder if the API is created again.
            if (!Utilities.has(field)) {
                if (!this.httpClient.interceptors().contains(logging)) {
                    this.httpClient.addInterceptor(logging)
                    this.httpClient.addInterceptor(interceptor)
                    this.retrofitBuilder.client(this.httpClient.build())
                    this.retrofit = this.retrofitBuilder.build()
                }
                field = retrofit.create(RetrofitApi::class.java)
            }
            return field
        }

    fun response(response: JSONObject): String {
        try {
            // getString throws before the assignment when the key is missing, so TOKEN keeps its
            // old value and the method returns an empty string.
            TOKEN = response.getString(IConstant.ACCESS_TOKEN)
            val parts = TOKEN.split(".").toTypedArray()
            // For a token a.b.c the split gives [a, b, c], and only the middle segment b is
            // decoded.
            return getJson(parts[1])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun getJson(strEncoded: String): String {
        try {
            val decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE)
            return String(decodedBytes, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }
}
