/*
 * One-shot actions for the place detail view; its single case opens the cumulative map with a
 * given policy.
 */
package pl.dormeren.amistad.appGuide.place.detail.viewData

import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy

sealed class PlaceDetailViewEffect {
    class OpenCumulativeMap(val policy: CumulativeMapPolicy) : PlaceDetailViewEffect()
}
