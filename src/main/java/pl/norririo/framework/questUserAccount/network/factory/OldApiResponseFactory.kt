package pl.norririo.framework.questUserAccount.network.factory

import com.squareup.moshi.Moshi
import java.io.IOException
import okhttp3.ResponseBody
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import retrofit2.Call

/**
 * Executes a call against the old API and maps its result.
 * If the http code represents an error, the error body is mapped as a server error.
 * If the http code indicates success, the server status inside the body is checked.
 * If the body says that it is OK, the body is mapped as success, otherwise as failure.
 * Any error thrown on the way is mapped as a request error.
 */
abstract class OldApiResponseFactory<T> {

    /**
     * The call is created only now, so any failure while building it is also caught below and
     * reported as a request error.
     */
    fun executeAndParseCall(callCreator: () -> Call<ResponseBody>): T {
        return try {
            with(callCreator().execute()) {
                if (isSuccessful) {
                    // The body can be read only once, so it is kept as a string and reused for
                    // both the status check and the mapping. A missing body or status throws and
                    // becomes a request error.
                    val json = body()!!.string()
                    Moshi.Builder().build().adapter(ServerStatus::class.java).fromJson(json)!!.run {
                        if (isOK()) createSuccessResponse(json) else createFailureResponse(json)
                    }
                } else {
                    createServerError(errorBody()?.string() ?: "")
                }
            }
        } catch (e: Throwable) {
            // This also catches anything thrown by the create methods, such as their IOException.
            createRequestError(RequestFailure(e))
        }
    }

    @Throws(IOException::class)
    abstract fun createSuccessResponse(json: String): T
    @Throws(IOException::class)
    abstract fun createFailureResponse(json: String): T
    abstract fun createRequestError(failure: RequestFailure): T
    abstract fun createServerError(errorJson: String): T
}
