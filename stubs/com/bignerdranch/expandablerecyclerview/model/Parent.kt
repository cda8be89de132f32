// Stand-in for expandablerecyclerview 3.0.0-RC1 (the served build is on the old support library): a parent row.
package com.bignerdranch.expandablerecyclerview.model

interface Parent<C> {
    fun getChildList(): List<C>
    fun isInitiallyExpanded(): Boolean
}
