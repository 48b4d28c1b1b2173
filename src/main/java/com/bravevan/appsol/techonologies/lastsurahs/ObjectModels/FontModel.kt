package com.bravevan.appsol.techonologies.lastsurahs.ObjectModels

/**
 * One font size choice: sample text, size in sp, and whether it is the stored one.
 */
data class FontModel(var name: String, var size: Int, var isSelected: Boolean)
