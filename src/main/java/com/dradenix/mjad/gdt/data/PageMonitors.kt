/*
 * Serializable holder for three nullable page action, close and load URLs, with a fixed
 * serialVersionUID.
 */
package com.dradenix.mjad.gdt.data

import java.io.Serializable

class PageMonitors : Serializable{
    var pageActionUrl: String? = null
    var pageCloseUrl: String? = null
    var pageLoadUrl: String? = null
    companion object {
        const val serialVersionUID: Long = 1
    }
}
