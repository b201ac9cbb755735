/*
 * Request callback for callers that take the answer in onSucceed; a success hands on to it, the
 * rest is RequestCallback2's.
 */
package app.http.callback;

public interface OnHttpListener<T> extends RequestCallback2<T> {
    void onSucceed(T data);

    @Override
    default void onSuccess(T data) {
        onSucceed(data);
    }
}
