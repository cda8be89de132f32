package pl.norririo.framework.core.base

/** Implemented by a host activity that has a side drawer. */
interface DrawerMenuView {
    fun openMenu()
}
