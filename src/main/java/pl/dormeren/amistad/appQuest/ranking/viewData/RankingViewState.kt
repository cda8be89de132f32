/*
 * Holds the state of the full ranking screen. ranking is null until the first successful load.
 */
package pl.dormeren.amistad.appQuest.ranking.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure

data class RankingViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val error: RequestFailure? = null,
    val ranking: List<UserRanking>? = null
)
