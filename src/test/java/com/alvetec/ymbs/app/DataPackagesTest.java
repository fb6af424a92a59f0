/*
 * Tests the data package pages in the me tab and the fund pages beside them, with packages and
 * funds given to the user on the server through givePackage and giveFund. openPackages opens the
 * package page from a fresh launch; tabList and row then reach the usable list (tab 0) and the
 * used list (tab 1). The tests check the server's remaining count and call records after a
 * three-use package is used, and that package and fund pages keep separate titles and record
 * numbers. They also cover the use page's input checks and server refusals, a lost connection that
 * ends the loading dialog as a timeout, and paging of ten rows plus one on load more.
 */
package com.alvetec.ymbs.app;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J26: data packages (SHOWFLOWTUN): usable and used lists, details, using a package for a phone number. */
public class DataPackagesTest extends FundTestCase {

    @Test
    public void usingAllOfAPackageTopsUpThePhoneAndMovesItToTheUsedList() {
        State.User user = signIn();
        // The package row reads 100M(3/3): three uses, all of them left.
        State.Pack pack = givePackage(user, "CM-PACK-3x100");
        ActivityController<SimpleBackActivity> packs = openPackages();
        // The list is loaded before the recreate, so the row read after it comes from the
        // recreated page.
        row(tabList(packs.get(), 0), 0);
        // as on a rotation of the screen
        packs.recreate();
        View usable = row(tabList(packs.get(), 0), 0);
        assertEquals(string(R.string.show_flow_tun_country) + "100M(3/3)", text(usable, R.id.product_value_tv));

        click(usable.findViewById(R.id.use_tv));
        SimpleBackActivity use = openedPage().get();
        typePhone(use, user.mobile);
        // The count starts at 1, and two adds make 3, every use of the package; the server then
        // records three calls and remainTime drops to 0.
        click(use, R.id.add_iv);
        click(use, R.id.add_iv);
        click(use, R.id.commit_btn);
        confirmPassword("123456");
        waitFor(use::isFinishing);
        assertEquals(string(R.string.use_flow_tun_success), toast());
        synchronized (server().state) {
            assertEquals(0, pack.remainTime);
            assertEquals(3, pack.calls.size());
            assertEquals(user.mobile, pack.calls.get(0).phone);
        }

        packs.pause().resume();
        // After the resume, the used tab (index 1) is the one showing.
        assertEquals(1, ((ViewPager) packs.get().findViewById(R.id.viewpager)).getCurrentItem());
        View used = row(tabList(packs.get(), 1), 0);
        assertEquals(string(R.string.show_flow_tun_country) + "100M(0/3)", text(used, R.id.product_value_tv));
        click(used.findViewById(R.id.ll_flow_tun_ds));
        SimpleBackActivity details = openedPage().get();
        // Row 2 exists only if all three calls are listed in the details.
        View record = row((RecyclerView) details.findViewById(R.id.recyclerView), 2);
        assertEquals(user.mobile, text(record, R.id.phone_tv));
        assertEquals("成功", text(record, R.id.call_status_tv));
        assertEquals(View.GONE, details.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void packagePagesAndFundPagesKeepTheirOwnTitlesAndRecordsWhicheverCameFirst() throws Exception {
        State.User user = signIn();
        State.Fund fund = giveFund(user, "CM-FUND-500", 2);
        State.Pack pack = givePackage(user, "CM-PACK-3x100");
        synchronized (server().state) {
            // One fund use and one package use are made on the server first, so each details page
            // has a record whose number can be told apart.
            server().state.useFund(user, fund.products.get(0).sequenceNBR, user.mobile, 1);
            server().state.usePackage(user, new JSONObject().put("orderSn", pack.orderSn).put("useCount", "1")
                    .put("phone", user.mobile).put("password", "123456"));
        }
        MainActivity main = startOnTab(3).get();
        click(main, R.id.ll_flow_tun);
        SimpleBackActivity packs = openedPage().get();
        click(row(tabList(packs, 0), 0).findViewById(R.id.use_tv));
        assertEquals(string(R.string.simple_use_flow_tun_title), title(openedPage().get()));
        click(row(tabList(packs, 0), 0).findViewById(R.id.ll_flow_tun_ds));
        assertEquals(string(R.string.simple_use_flow_details_title), title(openedPage().get()));

        SimpleBackActivity funds = openFunds(main).get();
        click(row(tabList(funds, 0), 0).findViewById(R.id.ll_financial_flow_ds));
        SimpleBackActivity fundDetails = openedPage().get();
        assertEquals(string(R.string.simple_financial_flow_details_title), title(fundDetails));
        // Fund records show the record's spNo after the spNo label, while package records show the
        // call's sequenceNBR after the same label.
        assertEquals(string(R.string.foud_flow_use_record_spNo) + fund.records.get(0).spNo,
                text(row((RecyclerView) fundDetails.findViewById(R.id.recyclerView), 0), R.id.ordersn_tv));
        click(row(tabList(funds, 0), 0).findViewById(R.id.use_tv));
        click(row((RecyclerView) openedPage().get().findViewById(R.id.recyclerView), 0));
        assertEquals(string(R.string.simple_use_financial_flow_title), title(openedPage().get()));

        // Returning to package details after visiting the fund pages must still show the package
        // call's number.
        click(row(tabList(packs, 0), 0).findViewById(R.id.ll_flow_tun_ds));
        SimpleBackActivity details = openedPage().get();
        assertEquals(string(R.string.foud_flow_use_record_spNo) + pack.calls.get(0).sequenceNBR,
                text(row((RecyclerView) details.findViewById(R.id.recyclerView), 0), R.id.ordersn_tv));
    }

    @Test
    public void theUsePageChecksPhoneCountPasswordAndShowsTheServersRefusal() {
        State.User user = signIn();
        State.Pack pack = givePackage(user, "CM-PACK-3x100");
        ActivityController<SimpleBackActivity> packs = openPackages();
        click(row(tabList(packs.get(), 0), 0).findViewById(R.id.use_tv));
        SimpleBackActivity use = openedPage().get();

        click(use, R.id.commit_btn);
        assertEquals(string(R.string.login_no_userPhone), toast());
        // 1390000 has only seven digits, so it gets the too-short message.
        typePhone(use, "1390000");
        click(use, R.id.commit_btn);
        assertEquals(string(R.string.login_user_phone_short), toast());
        // a Unicom number for a China Mobile package
        typePhone(use, "13012345678");
        // The carrier mismatch is reported as soon as the number is typed, and again on submit.
        assertEquals(string(R.string.operator_code_difference), toast());
        click(use, R.id.commit_btn);
        assertEquals(string(R.string.operator_code_difference), toast());

        click(use, R.id.reduce_iv);
        // The count is already at 1, its floor, so reducing is refused; the three adds that follow
        // stop at 3, the package's total.
        assertEquals(string(R.string.flow_tun_use_bottom), toast());
        for (int i = 0; i < 3; i++) click(use, R.id.add_iv);
        assertEquals(string(R.string.flow_tun_use_top), toast());
        assertEquals("3", text(use, R.id.count_tv));

        typePhone(use, user.mobile);
        click(use, R.id.commit_btn);
        // The wrong password is refused with login_password_illegal; the next confirmPassword is
        // made without pressing commit again.
        confirmPassword("654321");
        assertEquals(string(R.string.login_password_illegal), toast());
        // meanwhile two of its three uses are spent elsewhere: the server refuses, the page stays
        synchronized (server().state) {
            pack.remainTime = 1;
        }
        confirmPassword("123456");
        // The server's refusal, 流量包可用次数不足 (not enough package uses), is shown as it stands.
        waitFor(() -> "流量包可用次数不足".equals(toast()));
        assertFalse(use.isFinishing());
        synchronized (server().state) {
            // Neither refused attempt recorded a call.
            assertEquals(0, pack.calls.size());
        }
    }

    @Test
    public void anEditedNumberIsLookedUpAgainAndALostConnectionEndsTheLoading() throws Exception {
        State.User user = signIn();
        State.Pack pack = givePackage(user, "CM-PACK-3x100");
        ActivityController<SimpleBackActivity> packs = openPackages();
        click(row(tabList(packs.get(), 0), 0).findViewById(R.id.use_tv));
        SimpleBackActivity use = openedPage().get();
        typePhone(use, user.mobile);
        // edited into a number whose carrier the lookup can't tell: not submitted on the last number's check
        typePhone(use, "1601234567");
        typePhone(use, "16012345678");
        toast();
        click(use, R.id.commit_btn);
        assertEquals(string(R.string.operator_code_difference), toast());

        // the connection lost as the pay token is asked for: the loading ends as a timeout, the page stays
        typePhone(use, user.mobile);
        // Binding port 0 picks a free local port, and the socket closes when the block ends,
        // leaving LX_API_HOST on a port where nothing listens.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            AppContext.LX_API_HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        click(use, R.id.commit_btn);
        confirmPassword("123456");
        Dialog loading = shownDialog();
        // The loading dialog first shows the timeout text and then closes.
        waitFor(() -> string(R.string.submit_loading_timeout).equals(text(loading.findViewById(R.id.tipTextView))));
        waitFor(() -> !loading.isShowing());
        assertFalse(use.isFinishing());
        synchronized (server().state) {
            assertEquals(0, pack.calls.size());
        }
    }

    @Test
    public void aReloadAfterLoadingMoreStartsOverAndTheListPagesToTheLastRow() {
        State.User user = signIn();
        // Eleven packages, one more than the first page of ten.
        for (int i = 0; i < 11; i++) givePackage(user, "CM-PACK-3x100");
        ActivityController<SimpleBackActivity> packs = openPackages();
        View usable = tab(packs.get(), 0);
        RecyclerView list = (RecyclerView) usable.findViewById(R.id.recyclerView);
        row(list, 0);
        assertEquals(10, list.getAdapter().getItemCount());
        loadMore(usable);
        assertEquals(11, list.getAdapter().getItemCount());

        // a use sends the list back to its first page
        list.scrollToPosition(0);
        click(row(list, 0).findViewById(R.id.use_tv));
        SimpleBackActivity use = openedPage().get();
        typePhone(use, user.mobile);
        click(use, R.id.commit_btn);
        confirmPassword("123456");
        waitFor(use::isFinishing);
        packs.pause().resume();
        waitFor(() -> false, 2000);
        // Using one of its three uses leaves that package usable, so all 11 remain and the
        // reloaded list again shows only the first ten.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, usable.findViewById(R.id.empty_layout).getVisibility());

        // Two more loads still give 11 rows: paging restarts after the reload, and a load past the
        // end adds nothing.
        loadMore(usable);
        loadMore(usable);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(View.GONE, usable.findViewById(R.id.empty_layout).getVisibility());
    }

    /** What scrolling to the end of the list does. */
    private static void loadMore(View usable) {
        // beginLoadingMore starts the same load that scrolling to the end would; the waits let it
        // run and then end the loading state.
        BGARefreshLayout list = (BGARefreshLayout) usable.findViewById(R.id.rl_recyclerview_refresh);
        list.beginLoadingMore();
        waitFor(() -> false, 2000);
        waitFor(() -> !list.isLoadingMore());
    }

    /** The app from its start: the "me" tab, its data package entry. */
    private static ActivityController<SimpleBackActivity> openPackages() {
        // The me tab is index 3; its ll_flow_tun entry opens the package page, whose controller
        // openedPage returns.
        click(startOnTab(3).get(), R.id.ll_flow_tun);
        return openedPage();
    }

    private static String title(SimpleBackActivity page) {
        // Page titles are read from the support action bar.
        return page.getSupportActionBar().getTitle().toString();
    }
}
