/*
 * Part of the Firebase Authentication stand-in (see FirebaseAuth.kt): the form of its ID tokens.
 * A token is an unsigned JWT, `base64url(header).base64url(claims).`, with the claims
 * `user_id` and `email`. The replacement servers in stubs/ read the account from it.
 */
package com.google.firebase.auth

import java.util.Base64
import org.json.JSONObject

object IdTokens {
    private val header = encode(JSONObject().put("alg", "none").put("typ", "JWT"))

    fun create(uid: String, email: String?): String =
        "$header.${encode(JSONObject().put("user_id", uid).put("sub", uid).put("email", email ?: JSONObject.NULL))}."

    /** The claims of a token, or null when it is not one. */
    fun claims(token: String?): JSONObject? = try {
        JSONObject(String(Base64.getUrlDecoder().decode(token!!.split('.')[1])))
    } catch (e: Exception) {
        null
    }

    private fun encode(json: JSONObject) =
        Base64.getUrlEncoder().withoutPadding().encodeToString(json.toString().toByteArray())
}
