/*
 * The wallet against the backend stand-in: the Me tab's entry opens it with the user's balance
 * (the web recharge page instead for a user off the recharge system);
 * exchanging diamonds for gold moves both balances, and an exchange above the balance shows the
 * shortage dialog, which turns to the recharge page; the diamond page lists the backend's packs
 * with the store's prices, and a chosen pack is ordered on the backend and goes to the store, whose
 * flow ends unpaid: no diamonds, no recharge record.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.adapter.RechargeDiamondListAdapter;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.home.ui.activity.WebViewActivity;
import com.fenvanor.mine.activity.MyWalletActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.billing.BillingFacade;
import app.route.AppRouter;
import billing.callback.BillingListener;
import billing.entity.BillingResult;
import billing.entity.PurchaseRecord;
import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {
    private StartProgram.Program program;
    private JSONObject me;
    /**
     * Set only by openWallet; the recharge-system test never calls it, so there it stays null.
     */
    private MyWalletActivity wallet;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
        me = program.backend.store().userByToken(program.signIn("Ann"));
        // The coin field, set to 60 here, is the balance openWallet waits to see and the one the
        // exchange test draws down.
        me.put("coin", 60);
    }

    /** The Me tab's wallet entry. */
    private void openWallet() throws InterruptedException {
        // With the user left on the recharge system the route lands on MyWalletActivity; any other
        // page makes the cast throw at once.
        AppRouter.openRecharge();
        wallet = (MyWalletActivity) program.follow(null);
        // Waiting for "60" among the shown texts makes sure the backend's balance has arrived
        // before any tap.
        waitFor(() -> StartProgram.Program.texts(wallet).contains("60"));
    }

    @After
    public void stop() {
        // The token store is a singleton, so the sign-in token is cleared here before the program
        // stops, and the next test's start does not inherit it.
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void diamondsAreExchangedForGoldUntilTheyRunShort() throws Exception {
        openWallet();
        // The grid is looked up inside mFlWalletGold because the diamond page uses the same list
        // id.
        wallet.findViewById(R.id.mTvWalletTabGold).performClick();
        RecyclerView grid = wallet.findViewById(R.id.mFlWalletGold).findViewById(R.id.common_recharge_diamond_list_rv);
        BaseQuickAdapter<?, ?> options = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        waitFor(() -> options.getData().size() == 3);

        // Calls the adapter's click listener directly for position 1, as a tap on the second
        // option would; the confirm dialog it raises is accepted next.
        options.getOnItemClickListener().onItemClick(options, grid, 1);
        confirm();
        // Option 1 trades 50 diamonds for 550 gold: 60 − 50 leaves the 10 checked below.
        waitFor(() -> me.getIntValue("gold") == 550);
        assertEquals(10, me.getIntValue("coin"));
        waitFor(() -> StartProgram.Program.texts(wallet).contains("550"));

        // The same option again needs 50 diamonds against the 10 left, so after confirming, the
        // shortage dialog must show instead of a second exchange.
        options.getOnItemClickListener().onItemClick(options, grid, 1);
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && wallet.getString(R.string.base_gold_Lack_of_diamonds).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_common_dialog_message)).getText().toString()));
        // Confirming the shortage dialog switches the wallet to its diamond page; the balance
        // still reads 10, so nothing was taken.
        confirm();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.mLlWalletDiamondPage).getVisibility());
        assertEquals(10, me.getIntValue("coin"));
    }

    @Test
    public void aChosenPackIsOrderedAndStaysUnpaid() throws Exception {
        List<BillingResult> storeAnswers = new ArrayList<>();
        // Only answers that come with an empty purchase list are kept; the test expects exactly
        // one such answer, a cancel.
        BillingListener store = new BillingListener() {
            @Override
            public void onPurchase(BillingResult result, List<PurchaseRecord> list) {
                if (list.isEmpty()) storeAnswers.add(result);
            }
        };
        // Registered before the wallet opens so no answer arrives unheard; the finally below
        // unregisters it even when an assertion fails, since the registration is static on
        // BillingFacade.
        BillingFacade.addListener(store);
        try {
            openWallet();
            RecyclerView grid = wallet.findViewById(R.id.mFlWalletDiamond).findViewById(R.id.common_recharge_diamond_list_rv);
            RechargeDiamondListAdapter packs = (RechargeDiamondListAdapter) grid.getAdapter();
            // Waits for both the three packs and the store's prices in the shown text, so the pay
            // tap below uses a priced pack.
            waitFor(() -> packs.getData().size() == 3
                    && StartProgram.Program.texts(wallet).containsAll(Arrays.asList("$0.99", "$4.99", "$9.99")));
            List<JSONObject> catalogue = program.backend.store().list("catalogue", "products");
            // Selects the first pack; the order check below assumes the packs keep the catalogue's
            // order, so pack 0 is catalogue product 0.
            packs.getOnItemClickListener().onItemClick(packs, grid, 0);
            wallet.findViewById(R.id.mTvWalletPay).performClick();

            // The list is fetched once and the waits check this same object, so the new order must
            // appear in it.
            List<JSONObject> orders = program.backend.store().list(me.getString("id"), "order");
            waitFor(() -> !orders.isEmpty());
            assertEquals(catalogue.get(0).getString("id"), orders.get(0).getString("productId"));
            waitFor(() -> !storeAnswers.isEmpty());
            // The store answers USER_CANCELED with no purchases, which is what leaves the order
            // unpaid.
            assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, storeAnswers.get(0).code);
            // Twenty more passes, about 400 ms of sleeps plus looper runs, give any late reply
            // time to change the order before its status and the balances are checked.
            for (int i = 0; i < 20; i++) idle();
            assertEquals("unpaid", orders.get(0).getString("status"));
            assertEquals(60, me.getIntValue("coin"));
            // No recharge record and an unchanged 60 show the cancelled flow credited nothing.
            assertTrue(program.backend.store().list(me.getString("id"), "recharge").isEmpty());
            assertFalse(me.getBooleanValue("vip"));
        } finally {
            BillingFacade.removeListener(store);
        }
    }

    @Test
    public void withoutTheRechargeSystemTheEntryOpensTheWebRechargePage() {
        // The user object is changed and set back into the session before routing, because the
        // route chooses its page by whether the user is on the recharge system.
        FenvanorUserInfo user = AppRouter.getLoginService().getUserInfo();
        user.rechargeSystem = false;
        account.UserSession.getInstance().setUser(user);
        AppRouter.openRecharge();
        Activity page = program.follow(null);
        assertEquals(WebViewActivity.class, page.getClass());
        // The page is checked only by its class and intent extra, so no web content has to load.
        assertEquals(HttpsConfig.rechargeUrl, page.getIntent().getStringExtra("webview_url"));
    }

    /**
     * Waits for a shown dialog, moves the clock a second on so the click is not taken as a repeat
     * tap, clicks the positive button and runs the looper once.
     */
    private static void confirm() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.my_common_dialog_positive).performClick();
        idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, about six seconds of sleeps, then asserts, so a timeout fails
        // here rather than at a later check.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        // idle runs only what is due now and does not move the paused clock; the sleep gives
        // background work time to post its results.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
