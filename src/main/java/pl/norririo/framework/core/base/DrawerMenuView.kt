/*
 * Lets a view be told to open its drawer menu.
 */
package pl.norririo.framework.core.base

interface DrawerMenuView {
    fun openMenu()
}
