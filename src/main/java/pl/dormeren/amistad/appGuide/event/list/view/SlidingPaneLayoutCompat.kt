package pl.dormeren.amistad.appGuide.event.list.view

import androidx.slidingpanelayout.widget.SlidingPaneLayout

// The calendar panel calls open()/close() of slidingpanelayout 1.1+; the served 1.0.0 names them openPane()/closePane().
internal fun SlidingPaneLayout.open() = openPane()

internal fun SlidingPaneLayout.close() = closePane()
