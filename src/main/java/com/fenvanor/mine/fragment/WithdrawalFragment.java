/*
 * The earnings records page's withdrawal tab: the user's withdrawals, newest first.
 */
package com.fenvanor.mine.fragment;

public class WithdrawalFragment extends IncomeFragment {

    public static WithdrawalFragment newInstance() {
        return new WithdrawalFragment();
    }

    @Override
    protected String recordType() {
        return "withdraw";
    }
}
