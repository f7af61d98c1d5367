/*
 * Server kinds keyed by numeric code, with each label defaulting to ServerConfig.defaultLabel().
 */
package app.firewall.api

enum class ServerType(val code: Int, val label: String = ServerConfig.defaultLabel()) {

    UNKNOWN(code = -1),
    DEFAULT(code = 100);

    companion object
}
