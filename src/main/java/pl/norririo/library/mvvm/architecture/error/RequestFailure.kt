package pl.norririo.library.mvvm.architecture.error

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Any error met while building or running a request. */
class RequestFailure(val throwable: Throwable) {
    /** The server could not be reached at all. */
    val noInternetConnection: Boolean
        get() = throwable is UnknownHostException || throwable is ConnectException || throwable is SocketTimeoutException
}
