/*
 * Retrofit description of the account endpoints. Sign-up and sign-in post a string map, ranking
 * reads are GETs, and game results are posted as JSON models. Every call returns the raw body,
 * which UserAccountNetworking parses itself. Authorized calls take the full header value, such as
 * "Bearer abc".
 */
package pl.norririo.framework.questUserAccount.network

import okhttp3.ResponseBody
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.QuizApiModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface UserAccountApi {

    @POST("user/signUp")
    fun signUp(@Body body: Map<String, String>): Call<ResponseBody>

    @POST("user/signIn")
    fun signIn(@Body body: Map<String, String>): Call<ResponseBody>

    @GET("user/ranking/quest")
    fun getUserQuestRanking(@Header("Authorization") authorization: String): Call<ResponseBody>

    @GET("ranking")
    fun getRanking(): Call<ResponseBody>

    @POST("user/quest")
    fun sendQuest(@Header("Authorization") authorization: String, @Body quest: QuestApiModel): Call<ResponseBody>

    @POST("user/quiz")
    fun sendQuiz(@Header("Authorization") authorization: String, @Body quiz: QuizApiModel): Call<ResponseBody>
}
