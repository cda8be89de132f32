package pl.norririo.dormeren.guideCommon.cumulativeMap

import java.io.Serializable

/**
 * Bundles one camera framing policy with the load policies it applies to; the second constructor
 * wraps a single load policy in a list.
 */
class CumulativeMapPolicy(
    val animatePolicy: CumulativeMapAnimatePolicy,
    val loadPolicies: List<CumulativeMapLoadPolicy>
) : Serializable {
    constructor(animatePolicy: CumulativeMapAnimatePolicy, loadPolicy: CumulativeMapLoadPolicy) :
        this(animatePolicy, listOf(loadPolicy))
}
