// Stand-in for the VPN core library's service state (the library is not served by any registry).
package service

enum class ServiceState(val canStop: Boolean = false) {
    Idle, Connecting(true), Connected(true), Stopping, Stopped
}
