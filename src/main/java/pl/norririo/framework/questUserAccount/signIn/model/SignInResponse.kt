/*
 * Sign-in or sign-up result: Success carries the token, the user and the server's saved games,
 * Failure the server's messages, and ServerError the cause.
 */
package pl.norririo.framework.questUserAccount.signIn.model

import pl.norririo.framework.questUserAccount.signIn.model.api.SignInApiModel

sealed class SignInResponse {
    class Success(val signIn: SignInApiModel) : SignInResponse()

    class Failure(val message: String?, val errors: List<String>) : SignInResponse()

    class ServerError(val throwable: Throwable) : SignInResponse()
}
