// Stand-in for the VPN core library's profile.
package com.github.shadowsocks.database

class Profile(
    val id: Long,
    val city: String?,
    val country: String?,
    val host: String,
)
