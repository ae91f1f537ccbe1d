/*
 * Pairs an integer material status with its error message; both immutable.
 */
package com.dradenix.mjad.third.checkmaterial.data

data class AdMaterialStatus (val status: Int, val materialErrorMessage: String)
