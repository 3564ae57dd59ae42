/*
 * Holds one filter preset: its category, names per language, an ordered list of operations, a
 * thumbnail and a premium flag. The mix strength is read from the first operation, and deepCopy
 * gives each copy its own operations so their mix values can be edited separately.
 */
package com.mirivo.skyoverlay.editor.model.filter

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log

data class Filter(
    val type: Category,
    val name: LocalizedName,
    val nickname: String,
    val operation: List<Operation>,
    var thumbnail: String,
    val premium: Boolean
) {

    /**
     * Always 0 and not a constructor parameter, so it is left out of equals, hashCode and copy,
     * but toString still prints it.
     */
    val mainAdjustLevel: Float = 0f

    init {
        Log.e("Filter: ", "list => ${listOf(operation)}")
    }

    /**
     * Original filters return 1 without touching the list; any other category reads the first
     * operation and throws NoSuchElementException if the list is empty.
     */
    val firstOperationMix: Float
        get() = if (type.isOriginal) {
            1f
        } else {
            operation.iterator().next().mix
        }

    data class LocalizedName(
        val ko: String?,
        val en: String?,
        val ja: String?,
        val th: String?,
        val vi: String?,
        val ch: String?,
        val tw: String?
    ) {
        override fun toString(): String {
            return "LocalizedName{ch='$ch', en='$en', ja='$ja', ko='$ko', th='$th', tw='$tw', vi='$vi'}"
        }
    }

    enum class Category {
        Original,
        Sky,
        Tint;

        val isOriginal: Boolean
            get() = this == Original
    }

    /**
     * copy() alone would share Operation objects, whose mix is mutable, so each one is copied too;
     * the inputs lists inside them are still shared.
     */
    fun deepCopy(): Filter {
        return copy(operation = operation.map {
            Log.e("deepCopy: ", "mixType => ${it.mixType}")
            it.copy()
        })
    }

    override fun toString(): String {
        return "Filter{mainAdjustLevel=$mainAdjustLevel, name=$name, nickname='$nickname', operation=$operation, thumbnail='$thumbnail', type=$type}"
    }
}
