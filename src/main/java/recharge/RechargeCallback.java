/*
 * Told how a recharge opened from a page ended: paid, or closed without paying.
 */
package recharge;

public interface RechargeCallback {

    void onSuccess();

    void onCancel();
}
