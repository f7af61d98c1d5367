/*
 * Each call returns an empty, read-only list of hosts.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

/**
 * Hosts that serve a fresh encrypted node token for the rotator. The tree names none of them, so
 * the list is empty and the rotator keeps its built-in or saved token.
 */
object HostListProvider {
    @JvmStatic
    fun getHosts(): List<String> = emptyList()
}
