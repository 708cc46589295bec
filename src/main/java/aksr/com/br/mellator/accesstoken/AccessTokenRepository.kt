/*
 * Exchanges a server auth code for an OAuth access token through Google's authorization-code flow,
 * then saves the token and its expiry time in PreferencesStore. The client id and secret are
 * worked out once, when the object is built, by passing StringTable entries to PatentDecryptor.
 * exchangeAuthCode blocks on network I/O and returns true only if the request, parsing and both
 * writes finish; any exception gives false.
 */
package aksr.com.br.mellator.accesstoken

import android.content.Context
import android.util.Log
import aksr.com.br.mellator.StringTable
import aksr.com.br.mellator.patent.PatentDecryptor
import aksr.com.br.mellator.prefs.PreferencesStore
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse
import com.google.api.client.json.jackson2.JacksonFactory
import org.json.JSONObject
import org.json.JSONTokener
import java.util.Collections
import java.util.Date

class AccessTokenRepository(private val context: Context) {
    private val logTag = "logTag-AccessTokenRepository"
    private val redirectUri = "https://app-redirect.example"
    /**
     * Seconds added to the current time to form the stored expiry value.
     */
    private val tokenLifetimeSeconds = 3500L

    private val config = StringTable.entries
    /**
     * Each credential is built from four StringTable entries; a missing key becomes the text
     * "null" through toString.
     */
    private val clientId = PatentDecryptor(context).decrypt(2, arrayListOf(
        config["all2"].toString(), config["all6"].toString(), config["all10"].toString(), config["all14"].toString()))
    private val clientSecret = PatentDecryptor(context).decrypt(3, arrayListOf(
        config["all3"].toString(), config["all7"].toString(), config["all11"].toString(), config["all15"].toString()))

    /**
     * Null until exchangeAuthCode runs; each call replaces it with a new store.
     */
    private var tokenStore: PreferencesStore? = null
    private lateinit var tokenResponse: GoogleTokenResponse
    private var tokenSaved = false

    fun exchangeAuthCode(serverAuthCode: String): Boolean {
        tokenStore = PreferencesStore(context)
        val transport = AndroidHttp.newCompatibleTransport()
        val jsonFactory = JacksonFactory.getDefaultInstance()
        val scopes = Collections.singleton("https://www.googleapis.com/auth/blogger")

        // Access type "online" asks Google for no refresh token, so only the access token is
        // stored.
        val flow = GoogleAuthorizationCodeFlow.Builder(
            transport, jsonFactory, clientId, clientSecret, scopes,
        ).setAccessType("online").setApprovalPrompt("auto").build()

        try {
            tokenResponse = flow.newTokenRequest(serverAuthCode).setRedirectUri(redirectUri).execute()
            // Reads access_token from the response's JSON text; if that key is missing, the
            // JSONException is caught below and the method returns false.
            val accessToken = (JSONTokener(tokenResponse.toPrettyString()).nextValue() as JSONObject).getString("access_token")
            tokenStore?.putString("accessToken", accessToken)
            // Expiry in epoch seconds, for example 1,700,000,000 now plus 3500 gives
            // 1,700,003,500, stored as an Int.
            val timeStamp = (Date().time / 1000).toString().toInt(10) + tokenLifetimeSeconds.toInt()
            tokenStore?.putInt("expiresIn", timeStamp)
            tokenSaved = true

            Log.d(logTag, "AccessToken created")
            Log.d(logTag, "AccessToken timeStamp $timeStamp")
        } catch (e: Exception) {
            tokenSaved = false
            Log.d(logTag, "Exception $e")
        }
        return tokenSaved
    }
}
