@file:JvmName("ViewEx")

package com.mirivo.skyoverlay.editor.receiver

import android.view.View

// 뷰의 활성 상태를 설정하고, 비활성 상태이면 반투명하게 표시한다.
fun View.setEnabled(enable: Boolean) {
    // A disabled view is drawn at 30% opacity, and an enabled one at full opacity.
    alpha = if (enable) {
        1f
    } else {
        0.3f
    }
    isEnabled = enable
}
