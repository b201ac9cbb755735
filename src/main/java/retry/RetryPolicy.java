/*
 * How a socket client retries its connection: the base delay between attempts and how many extra
 * attempts one connect pass makes. Both come from settings (fenvanor.ws.retryDelay in ms, 3000
 * when unset; fenvanor.ws.maxRetry, 3 when unset); the builder records the address they apply to.
 */
package retry;

public class RetryPolicy {
    public static final String RETRY_DELAY_KEY = "fenvanor.ws.retryDelay";
    public static final String MAX_RETRY_KEY = "fenvanor.ws.maxRetry";

    private final String url;
    private final int retryDelay;
    private final int maxRetryCount;

    private RetryPolicy(Builder builder) {
        this.url = builder.url;
        this.retryDelay = Math.max(0, Integer.getInteger(RETRY_DELAY_KEY, 3000));
        this.maxRetryCount = Math.max(0, Integer.getInteger(MAX_RETRY_KEY, 3));
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public static class Builder {
        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RetryPolicy build() {
            return new RetryPolicy(this);
        }
    }
}
