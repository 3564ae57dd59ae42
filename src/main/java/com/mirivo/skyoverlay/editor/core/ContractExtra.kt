/*
 * Carries text, an email address and a subject as an IntentCallee value.
 */
package com.mirivo.skyoverlay.editor.core

data class ContractExtra(val text: String,
                         val email: String,
                         val subject: String) : IntentCallee
