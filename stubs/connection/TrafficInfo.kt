// Stand-in for the VPN core library's traffic rates, in bytes per second.
package connection

class TrafficInfo(val downloadRate: Long, val uploadRate: Long)
