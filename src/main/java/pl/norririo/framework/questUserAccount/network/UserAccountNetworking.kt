/*
 * Talks to the account server and maps each HTTP call to a sealed response type. Every public
 * method goes through call, which moves to the IO dispatcher and lets an OldApiResponseFactory run
 * the Retrofit call and choose success, failure or error. factory adapts three lambdas into such a
 * factory, and all JSON is parsed with one shared Gson. A new Retrofit API is built for each call,
 * and authorized calls read the token from the injected user account at call time.
 */
package pl.norririo.framework.questUserAccount.network

import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.dormeren.questCommon.quest.QuestDetail
import pl.norririo.dormeren.questCommon.questGame.QuestGame
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.framework.questUserAccount.network.factory.OldApiResponseFactory
import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.framework.questUserAccount.ranking.UserQuestRankingApi
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.framework.questUserAccount.sendGame.SendGameConverter
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.framework.questUserAccount.signIn.model.SignInResponse
import pl.norririo.framework.questUserAccount.signIn.model.api.SignInApiModel
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.userAccountLibrary.UserAccount
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UserAccountNetworking(private val userAccount: UserAccount<*>) {

    private val gson = Gson()
    private val converter = SendGameConverter()

    /**
     * Shared by sign-in and sign-up, since both success bodies are parsed as SignInApiModel.
     */
    private val signInFactory = factory<SignInResponse>(
        { SignInResponse.Success(gson.fromJson(it, SignInApiModel::class.java)) },
        { SignInResponse.Failure(it.message, it.errors.orEmpty()) }, SignInResponse::ServerError
    )
    /**
     * Success ignores the body. This factory is used for both quest and quiz uploads.
     */
    private val sendFactory = factory<SendQuestResponse>(
        { SendQuestResponse.Success }, { SendQuestResponse.Failure(it.message, it.errors.orEmpty()) }, SendQuestResponse::ServerError
    )

    suspend fun signIn(login: String, password: String): SignInResponse =
        call(signInFactory) { api().signIn(mapOf("login" to login, "password" to password)) }

    /**
     * Posts the four fields as one JSON object, and the answer is parsed the same way as a sign-in
     * answer.
     */
    suspend fun signUp(login: String, password: String, confirmPassword: String, email: String): SignInResponse = call(signInFactory) {
        api().signUp(mapOf("login" to login, "password" to password, "confirmPassword" to confirmPassword, "email" to email))
    }

    /**
     * The factory is built for each call. A failure body is discarded and reported as the single
     * Failure object.
     */
    suspend fun getUserRankingForQuests(): UserRankingQuestResponse = call(factory(
        { UserRankingQuestResponse.Success(gson.fromJson(it, UserQuestRankingApi::class.java).mapToUserRanking()) },
        { UserRankingQuestResponse.Failure }, UserRankingQuestResponse::ServerError
    )) { api().getUserQuestRanking(authorization()) }

    /**
     * The success body is read as an object that holds a ranking list. This request sends no
     * token.
     */
    suspend fun getRanking(): RankingResponse = call(factory(
        { RankingResponse.Success(gson.fromJson(it, RankingBody::class.java).ranking) },
        { RankingResponse.Failure(it.message, it.errors.orEmpty()) }, RankingResponse::ServerError
    )) { api().getRanking() }

    suspend fun sendQuest(questDetail: QuestDetail): SendQuestResponse =
        call(sendFactory) { api().sendQuest(authorization(), converter.convertQuest(questDetail)) }

    suspend fun sendQuiz(questGame: QuestGame): SendQuestResponse =
        call(sendFactory) { api().sendQuiz(authorization(), converter.convertQuiz(questGame)) }

    /**
     * Matches a success body shaped like {"ranking": [...]}.
     */
    private class RankingBody(val ranking: List<Ranking>)

    // Built for each call: the server address may change between calls.
    private fun api() = Retrofit.Builder().baseUrl(DormerenDatabaseManager.getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create(gson)).build().create(UserAccountApi::class.java)

    /**
     * Builds a value such as "Bearer abc" from the session token, which is read each time a
     * request is made.
     */
    private fun authorization() = "Bearer ${userAccount.userSession.token}"

    /**
     * The Call is created and its answer parsed inside withContext(IO), so no network work reaches
     * the caller's thread.
     */
    private suspend fun <T> call(factory: OldApiResponseFactory<T>, callCreator: () -> Call<ResponseBody>): T =
        withContext(DispatcherProvider.IO) { factory.executeAndParseCall(callCreator) }

    // An HTTP error (an unknown token gets 401) counts as a server error, like no answer at all.
    private fun <T> factory(success: (String) -> T, failure: (FailureApiModel) -> T, error: (Throwable) -> T) =
        object : OldApiResponseFactory<T>() {
            override fun createSuccessResponse(json: String) = success(json)
            // Gson leaves fields that are missing from the failure JSON as null.
            override fun createFailureResponse(json: String) = failure(gson.fromJson(json, FailureApiModel::class.java))
            // A transport failure is reduced to its throwable.
            override fun createRequestError(failure: RequestFailure) = error(failure.throwable)
            override fun createServerError(errorJson: String) = error(IOException("HTTP error: $errorJson"))
        }
}
