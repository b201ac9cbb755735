/*
 * Request callback under the name its callers use; the same contract as RequestCallback2.
 */
package callback;

import app.http.callback.RequestCallback2;

public interface HttpAbsCallback<T> extends RequestCallback2<T> {
}
