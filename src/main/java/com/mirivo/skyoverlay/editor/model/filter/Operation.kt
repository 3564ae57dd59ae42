/*
 * Describes one step of a filter: its kind, name, optional blend mode, integer id, optional
 * integer inputs and a blend strength.
 */
package com.mirivo.skyoverlay.editor.model.filter

/**
 * mix is the only mutable field, which is why Filter.deepCopy copies each Operation.
 */
data class Operation(
    val type: Type,
    val name: String,
    val mixType: MixType?,
    val id: Int,
    val inputs: List<Int>?,
    var mix: Float
) {
    override fun toString(): String {
        return "Operation{id=$id, inputs=$inputs, mix=$mix, mixType=$mixType, name='$name', type=$type}"
    }

    enum class MixType {
        Normal,
        Sky,
        Image
    }

    /**
     * The is* properties compare against a single constant.
     */
    enum class Type {
        MixBlend,
        Blend,
        Filter,
        Sky,
        Image;

        val isMixBlend: Boolean
            get() = this == MixBlend
        val isSky: Boolean
            get() = this == Sky
        val isImage: Boolean
            get() = this == Image
        val isFilter: Boolean
            get() = this == Filter
    }
}
