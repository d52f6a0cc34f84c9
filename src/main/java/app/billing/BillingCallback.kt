/*
 * Resumes a suspended coroutine with the outcome of a Play Billing query or a Retrofit call,
 * depending on which callback fires and on kind. Billing callbacks never resume with a failure,
 * while Retrofit callbacks do on transport errors and, for some kinds, on bad responses.
 */
package app.billing

import androidx.fragment.app.q2_2
import api.ApiService
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.n1_2
import com.android.billingclient.api.o0_2
import com.android.billingclient.api.r0
import coroutines.ResumableContinuation
import errors.NullBodyException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

/** Bridges Play Billing and Retrofit callbacks to a suspended coroutine; [kind] selects the behaviour. */
class BillingCallback(
    private val continuation: ResumableContinuation<Any?>,
    private val kind: Int
) : o0_2, r0, Callback<Any?> {

    override fun a(billingResult: BillingResult, purchasesList: List<*>) {
        when (kind) {
            1 -> {
                // Code 0 resumes with the purchases. Any other code is logged and resumes with an
                // empty list, so callers see a failure as no purchases.
                if (billingResult.responseCode == 0) {
                    continuation.resumeWith(Result.success(purchasesList))
                } else {
                    q2_2.n("Query one-time purchases failed: ", billingResult.debugMessage, "BillingManager")
                    continuation.resumeWith(Result.success(emptyList<Any?>()))
                }
            }
            else -> {
                if (billingResult.responseCode == 0) {
                    continuation.resumeWith(Result.success(purchasesList))
                } else {
                    q2_2.n("Query purchases failed: ", billingResult.debugMessage, "BillingManager")
                    continuation.resumeWith(Result.success(emptyList<Any?>()))
                }
            }
        }
    }

    override fun b(billingResult: BillingResult, detailsResult: n1_2) {
        if (billingResult.responseCode == 0) {
            // Code 0 resumes with detailsResult.b cast to a list. Other codes resume with an empty
            // list and are not logged.
            continuation.resumeWith(Result.success(detailsResult.b as List<*>))
        } else {
            continuation.resumeWith(Result.success(emptyList<Any?>()))
        }
    }

    /**
     * Transport failures resume with the throwable for every kind.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            // Kind 3 requires a non-null body, so a successful response with no body, such as a
            // 204, resumes with NullBodyException.
            3 -> {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        // Retrofit tags each request with an Invocation, which supplies the method
                        // name for the message.
                        val invocation = call.request().tag(Invocation::class.java)!!
                        val method = invocation.method()
                        continuation.resumeWith(
                            Result.failure(
                                NullBodyException(
                                    "Response from " + ApiService::class.java.name + "." + method.name +
                                        " was null but response body type was declared as non-null"
                                )
                            )
                        )
                    } else {
                        continuation.resumeWith(Result.success(body))
                    }
                } else {
                    // Unsuccessful responses resume with a failure built from the response.
                    continuation.resumeWith(Result.failure(androidx.camera.core.impl.utils.e_2(response)))
                }
            }
            // Kind 4 accepts a null body and resumes with it as is.
            4 -> {
                if (response.isSuccessful) {
                    continuation.resumeWith(Result.success(response.body()))
                } else {
                    continuation.resumeWith(Result.failure(androidx.camera.core.impl.utils.e_2(response)))
                }
            }
            else -> {
                // Other kinds resume with the whole Response, successful or not, leaving status
                // checks to the caller.
                continuation.resumeWith(Result.success(response))
            }
        }
    }

}
