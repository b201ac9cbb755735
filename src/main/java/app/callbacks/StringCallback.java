package app.callbacks;

/**
 * 字符串结果回调接口。
 *
 */
public interface StringCallback {
    /**
     * Called with the resulting string.
     *
     * @param result The string result.
     */
    void onResult(String result);
}
