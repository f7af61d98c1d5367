/*
 * Receives OkHttp call lifecycle events and turns each one into a line made of a call tag, the
 * milliseconds since the call started, and a short event description. The Factory gives every Call
 * its own CallLogger, so the start time in callStartNanos belongs to exactly one call. callStart
 * must arrive first because it sets that start time. Every other callback, from DNS through
 * connection, request, response and failure events, only passes its tag and description to
 * logEvent.
 */
package app.firewall.api

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

class CallLogger : EventListener() {

    class Factory : EventListener.Factory {
        /**
         * A fresh instance per call keeps concurrent calls on the same client from overwriting
         * each other's callStartNanos.
         */
        override fun create(call: Call) = CallLogger()
    }

    private fun callTag(call: Call) : String {
        // Calls tagged with an Invocation are labelled by a().name plus the tag's hash code, which tells
        // apart concurrent calls of the same kind; otherwise the default request tag is used.
        val requestTag = call.request().tag(Invocation::class.java)
        return if (requestTag != null) {
            "${requestTag.method().name}${requestTag.hashCode()}"
        } else {
            // Kotlin renders a null tag here as the text null.
            call.request().tag().toString()
        }
    }

    /**
     * Stays zero until callStart runs, so an event arriving before it would measure from zero and
     * give a meaningless elapsed time.
     */
    private var callStartNanos: Long = 0

    private fun logEvent(tag: String, message: String) {
        val elapsedNanos = System.nanoTime() - callStartNanos

        // Truncates to whole milliseconds: a start at 2_000_000_000 ns and an event at
        // 2_003_900_000 ns gives 3 ms.
        val elapsedMs = TimeUnit.NANOSECONDS.toMillis(elapsedNanos)

        // The line has the form tag [elapsed ms] description, for example name12345 [3 ms]
        // dnsStart: host.
        val tagMessage = "$tag [$elapsedMs ms] $message"


    }

    override fun callStart(call: Call) {
        // Recorded before logEvent runs, so the callStart line itself reports 0 ms.
        callStartNanos = System.nanoTime()
        this.logEvent(callTag(call), "callStart: ${call.request()}")
    }

    override fun dnsStart(call: Call, domainName: String) {
        this.logEvent(callTag(call), "dnsStart: $domainName")
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        // Only the resolved addresses are included, because dnsStart already reported the domain
        // name.
        this.logEvent(callTag(call), "dnsEnd: $inetAddressList")
    }

    override fun callEnd(call: Call) {
        this.logEvent(callTag(call), "callEnd")
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        this.logEvent(callTag(call), "connectStart: $inetSocketAddress $proxy")
    }

    override fun secureConnectStart(call: Call) {
        this.logEvent(callTag(call), "secureConnectStart")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        this.logEvent(callTag(call), "secureConnectEnd: $handshake")
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        // protocol may be null and then prints as null.
        this.logEvent(callTag(call), "connectEnd: $protocol")
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        this.logEvent(callTag(call), "connectFailed: $protocol $ioe")
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        this.logEvent(callTag(call), "connectionAcquired: $connection")
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        this.logEvent(callTag(call), "connectionReleased")
    }

    override fun requestHeadersStart(call: Call) {
        this.logEvent(callTag(call), "requestHeadersStart")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        this.logEvent(callTag(call), "requestHeadersEnd")
    }

    override fun requestBodyStart(call: Call) {
        this.logEvent(callTag(call), "requestBodyStart")
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        this.logEvent(callTag(call), "requestBodyEnd: byteCount=$byteCount")
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        this.logEvent(callTag(call), "requestFailed: $ioe")
    }

    override fun responseHeadersStart(call: Call) {
        this.logEvent(callTag(call), "responseHeadersStart")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        this.logEvent(callTag(call), "responseHeadersEnd: $response")
    }

    override fun responseBodyStart(call: Call) {
        this.logEvent(callTag(call), "responseBodyStart")
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        this.logEvent(callTag(call), "responseBodyEnd: byteCount=$byteCount")
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        this.logEvent(callTag(call), "responseFailed: $ioe")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        this.logEvent(callTag(call), "callFailed: $ioe")
    }
}
