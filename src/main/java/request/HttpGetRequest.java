/*
 * A request for one of the backend's paths by its name alone (HttpClient.with(owner).path(path)).
 */
package request;

import androidx.lifecycle.LifecycleOwner;

public class HttpGetRequest extends HttpRequestCall {
    public HttpGetRequest(LifecycleOwner owner) {
        super(owner);
    }
}
