/*
 * Wraps a failure and reports whether it was a lost connection: an unknown host, a refused
 * connection or a timeout.
 */
package pl.norririo.library.mvvm.architecture.error

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class RequestFailure(val throwable: Throwable) {
    val noInternetConnection: Boolean
        get() = throwable is UnknownHostException || throwable is ConnectException || throwable is SocketTimeoutException
}
