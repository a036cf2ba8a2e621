/*
 * A top-level menu entry with its sub-entries; isExpanded is mutable and starts false.
 */
package com.belvara.medcare.models.internal

data class MainNavigationMenu(
    val id: Int,
    val menuName: String,
    var isExpanded : Boolean = false,
    val childItems : List<SubNavigationMenu>
)
