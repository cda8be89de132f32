/*
 * One-time effects the event detail screen acts on, such as opening the cumulative map.
 */
package pl.dormeren.amistad.appGuide.event.detail.viewData

import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy

sealed class EventDetailViewEffect {
    class OpenCumulativeMap(val policy: CumulativeMapPolicy) : EventDetailViewEffect()
}
