/*
 * Gson fills these fields by name; any field absent from the JSON stays null.
 */
package com.quick.proxy.android.faststable.vpn

/**
 * A node of the nodes JSON, as Gson reads it.
 */
class NodesBean(
    val country: String? = null,
    val city: String? = null,
    val address: String? = null,
    val remark: String? = null,
) {
    var identify: Int? = null
}
