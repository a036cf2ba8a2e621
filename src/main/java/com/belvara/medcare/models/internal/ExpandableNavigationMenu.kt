/*
 * Lets one list hold top-level menu entries and their sub-entries as two wrapped cases.
 */
package com.belvara.medcare.models.internal

sealed class ExpandableNavigationMenu {
    data class Parent(
        val parentItem: MainNavigationMenu
    ) : ExpandableNavigationMenu()

    data class Child(
        val childItem: SubNavigationMenu
    ) : ExpandableNavigationMenu()
}
