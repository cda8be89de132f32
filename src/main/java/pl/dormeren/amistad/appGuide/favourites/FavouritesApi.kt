/*
 * Retrofit GET to guide/export with a code query parameter, returning a list of integers.
 */
package pl.dormeren.amistad.appGuide.favourites

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FavouritesApi {
    @GET("guide/export")
    fun getPlanResponse(@Query("code") code: String): Call<List<Int>>
}
