/*
 * The outcome of one billing call as the app reads it: the store's response code and message,
 * whether it succeeded, and whether it failed only because the user already owns the product.
 */
package billing.entity;

import androidx.annotation.NonNull;

public class BillingResult {

    public final boolean success;
    public final boolean alreadyOwned;
    public final int code;
    public final String message;

    public BillingResult(int code, String message, boolean success, boolean alreadyOwned) {
        this.code = code;
        this.message = message;
        this.success = success;
        this.alreadyOwned = alreadyOwned;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "BillingResult{code=" + code + ", message=" + message + "}";
    }
}
