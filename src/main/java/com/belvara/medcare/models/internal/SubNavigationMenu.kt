/*
 * A sub-menu entry whose icon, expanded and active flags are mutable integers.
 */
package com.belvara.medcare.models.internal

data class SubNavigationMenu
(
    val id: Int,
    val name: String,
    var iconResId: Int = 0,
    val parentId : Int = 1,
    var isExpanded : Int = 0,
    var isActive : Int = 1
)
