// Stand-in for the VPN core library's profile, under the name the app's code calls it by.
package com.github.shadowsocks.database

class e_2(
    private val id: Long,
    private val city: String?,
    private val country: String?,
    private val host: String,
) {
    fun z(): Long = id
    fun E(): String? = city
    fun i(): String? = country
    fun y(): String = host
}
