/*
 * Told by the gold exchange list when the user should go on from it: the shortage dialog's button
 * passes the index of the wallet page to show (0, the diamond recharge list).
 */
package callbacks;

public interface ExchangeCallback {
    void onExchange(int pageIndex);
}
