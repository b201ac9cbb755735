/*
 * The VIP page against the backend stand-in: the Me tab's VIP entry opens it with the user's card
 * and the backend's benefit lines; for a user off the recharge system the pay button opens the web
 * payment sheet with the backend's VIP products, and paying for one makes an order on the
 * backend, which stays unpaid, and the user is not made VIP. The group VIP entry opens the group
 * VIP page with the backend's group products, ordered the same way; for a user on the recharge
 * system the VIP entry shows the VIP sheet over the page on top, with the backend's VIP products at
 * the store's prices, and paying for one makes an order that the store leaves unpaid: no VIP.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.mine.vip.BuyVipCommonDialogFragment;
import com.fenvanor.mine.vip.GroupVipActivity;
import com.fenvanor.mine.vip.NewUserVipActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.route.AppRouter;
import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipTest {
    private StartProgram.Program program;
    private JSONObject me;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
        me = program.backend.store().userByToken(program.signIn("Ann"));
    }

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void theVipEntryShowsTheBackendsProductsAndAWebOrderStaysUnpaid() throws Exception {
        FenvanorUserInfo user = AppRouter.getLoginService().getUserInfo();
        user.rechargeSystem = false;
        account.UserSession.getInstance().setUser(user);
        AppRouter.showMineVipDialog();
        NewUserVipActivity page = (NewUserVipActivity) program.follow(null);
        waitFor(() -> StartProgram.Program.texts(page).contains("Free first messages"));
        assertTrue(StartProgram.Program.texts(page).contains("Ann"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.mSbPay).performClick();
        idle();
        BuyVipCommonDialogFragment sheet = (BuyVipCommonDialogFragment) page.getSupportFragmentManager().findFragmentByTag("BuyGroupVipDialogFragment");
        RecyclerView grid = sheet.requireView().findViewById(R.id.mRecyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.requireView().findViewById(R.id.mSbPay).performClick();

        List<JSONObject> orders = program.backend.store().list(me.getString("id"), "order");
        waitFor(() -> !orders.isEmpty());
        assertEquals("unpaid", orders.get(0).getString("status"));
        assertFalse(me.getBooleanValue("vip"));
    }

    @Test
    public void theGroupVipEntryListsTheGroupProductsAndAWebOrderStaysUnpaid() throws Exception {
        FenvanorUserInfo user = AppRouter.getLoginService().getUserInfo();
        user.rechargeSystem = false;
        account.UserSession.getInstance().setUser(user);
        AppRouter.openGroupVip();
        GroupVipActivity page = (GroupVipActivity) program.follow(null);
        RecyclerView grid = page.findViewById(R.id.mRecyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.mSbPay).performClick();

        List<JSONObject> orders = program.backend.store().list(me.getString("id"), "order");
        waitFor(() -> !orders.isEmpty());
        JSONObject product = program.backend.store().list("catalogue", "products").stream()
                .filter(p -> p.getString("id").equals(orders.get(0).getString("productId"))).findFirst().get();
        assertEquals(5, product.getIntValue("type"));
        assertEquals("unpaid", orders.get(0).getString("status"));
    }

    @Test
    public void onTheRechargeSystemTheVipSheetHasTheStoresPricesAndAStoreOrderStaysUnpaid() throws Exception {
        androidx.fragment.app.FragmentActivity top = (androidx.fragment.app.FragmentActivity) program.launch();
        AppRouter.showVipDialog();
        idle();
        assertTrue(top.getSupportFragmentManager().findFragmentByTag("VipDialogF") instanceof BuyVipCommonDialogFragment);
        BuyVipCommonDialogFragment sheet = (BuyVipCommonDialogFragment) top.getSupportFragmentManager().findFragmentByTag("VipDialogF");
        RecyclerView grid = sheet.requireView().findViewById(R.id.mRecyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("$9.99", ((com.fenvanor.mine.adapter.VipInfoAdapter) grid.getAdapter()).getData().get(0).getGooglePrice());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.requireView().findViewById(R.id.mSbPay).performClick();

        List<JSONObject> orders = program.backend.store().list(me.getString("id"), "order");
        waitFor(() -> !orders.isEmpty());
        for (int i = 0; i < 20; i++) idle();
        assertEquals("unpaid", orders.get(0).getString("status"));
        assertFalse(me.getBooleanValue("vip"));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
