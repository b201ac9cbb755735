/*
 * Request callback under the name its callers use; the same contract as RequestCallback2.
 */
package app.http.callback;

public interface HttpCallback<T> extends RequestCallback2<T> {
}
