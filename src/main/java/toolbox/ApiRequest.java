/*
 * Volley string request that also records which endpoint type it targets, readable through
 * getEndpointType. The method, URL and both listeners go unchanged to StringRequest, which
 * delivers the reply body as a String.
 */
package toolbox;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;

/** A string request to one of the KS endpoints; the reply body comes back as text. */
public class ApiRequest extends StringRequest {

    private final KSRequest.VPNURequestEndpointType endpointType;

    public ApiRequest(KSRequest.VPNURequestEndpointType endpointType, int method, String url,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.endpointType = endpointType;
    }

    public KSRequest.VPNURequestEndpointType getEndpointType() {
        return endpointType;
    }
}
