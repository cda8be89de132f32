package pl.dormeren.amistad.appGuide.favourites

import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FavouritesNetworking {

    /**
     * Built once per instance. The base URL is read from DormerenDatabaseManager when this object
     * is constructed, not on each call.
     */
    private val favouritesApi: FavouritesApi =
        Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(DormerenDatabaseManager.getBaseUrl())
            .build()
            .create(FavouritesApi::class.java)


    /**
     * Returns a Call that has not been run, so the caller must execute or enqueue it.
     */
    fun loadPlan(code: String): Call<List<Int>> {
        return favouritesApi.getPlanResponse(code)
    }
}
