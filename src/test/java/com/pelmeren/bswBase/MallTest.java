/*
 * Exercises the mall tab and the goods search screen against the test server, driving them only
 * through views, finger drags and the Robolectric main looper. openMall launches the home
 * activity, switches to the mall tab and waits until every grid and the banner hold server data.
 * Paging checks share one routine that counts pull callbacks against adapter change notifications,
 * so each drag is settled before the next. Failed replies are injected by calling the page's own
 * HTTP callback, taken from a private field by reflection.
 */
package com.pelmeren.bswBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvatro.xingyun.R;
import com.pelmeren.bswBase.bean.MallIndexGoodsBean;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.ui.activity.MainActivity;
import com.pelmeren.bswBase.ui.activity.SearchGoodsActivity;
import com.pelmeren.bswBase.ui.activity.WebActivity;
import com.pelmeren.bswBase.ui.fragment.ShangchengFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The mall tab and goods search. Server data: goods g1..g25, 10 a page; hot g1..g4, like g5..g8.
 */
public class MallTest extends AppTestSupport {

    /**
     * Set by openMall; the pause, resume and started-activity checks act on this activity.
     */
    private MainActivity main;

    @Test
    public void mallTabFillsItsGridsAndTurningBannerAndOpensDetailsAndSearch() {
        View mall = openMall().getView();
        GridView[] grids = {mall.findViewById(R.id.gv_hot), mall.findViewById(R.id.gv_like), mall.findViewById(R.id.gv_goods)};
        // The first cell of the hot, like and goods grids, which the server fills from g1, g5 and
        // g1.
        assertEquals("g1g5g1", id(grids[0], 0) + id(grids[1], 0) + id(grids[2], 0));
        assertEquals("充电宝 10000毫安", cell(grids[1], 0, R.id.tv_name));

        MZBannerView banner = mall.findViewById(R.id.banner);
        assertEquals(3, banner.getChildCount());
        // The banner holds three pages, so with page 2 shown a resumed banner must show page 0
        // next.
        int shown = bannerPageAfter3s(banner);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertEquals("stops on pause", shown, bannerPageAfter3s(banner));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals("turns while resumed", (shown + 1) % 3, bannerPageAfter3s(banner));

        for (GridView grid : grids) {
            // Position 2 is the third cell; its goods id must end the detail url.
            grid.performItemClick(null, 2, 2);
            assertDetailOpened(shadowOf(main).getNextStartedActivity(), id(grid, 2));
        }
        mall.findViewById(R.id.base_right_icon1).performClick();
        launchStarted(main, SearchGoodsActivity.class);
    }

    @Test
    public void goodsPagesAppendUntilTheTotalAPullReplacesAndFailedPullsEnd() throws Exception {
        ShangchengFragment mall = openMall();
        assertPaging(mall, mall.getView().findViewById(R.id.gv_goods), mall.getView().findViewById(R.id.refreshLayout), "requestCallback");
        assertEquals("g10", id(mall.getView().findViewById(R.id.gv_goods), 9));
    }

    @Test
    public void searchSendsTheKeywordShowsOnlyMatchingGoodsAndOpensTheirDetails() {
        openMall().getView().findViewById(R.id.base_right_icon1).performClick();
        SearchGoodsActivity search = launchStarted(main, SearchGoodsActivity.class);
        GridView grid = search.findViewById(R.id.gridView);

        // A search request raises a loading dialog, so an unchanged latest dialog proves that an
        // empty keyword sent nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        click(search, R.id.iv_search);
        assertEquals("请输入搜索内容", lastToast());
        assertSame("nothing is sent", before, ShadowDialog.getLatestDialog());

        ((EditText) search.findViewById(R.id.edt_key)).setText("保温");
        click(search, R.id.iv_search);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        // Only two goods match this keyword, and they come back in server order.
        waitFor("the results", () -> grid.getCount() == 2);
        assertFalse("the loading indicator goes", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("g1g11", id(grid, 0) + id(grid, 1));

        grid.performItemClick(null, 1, 1);
        assertDetailOpened(shadowOf(search).getNextStartedActivity(), "g11");
        click(search, R.id.iv_back);
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchPagesLikeTheMall() throws Exception {
        SearchGoodsActivity search = launch(SearchGoodsActivity.class, null);
        GridView grid = search.findViewById(R.id.gridView);
        ((EditText) search.findViewById(R.id.edt_key)).setText("盒");
        click(search, R.id.iv_search);
        waitFor("4 results", () -> grid.getCount() == 4);
        assertPaging(search, grid, search.findViewById(R.id.refreshLayout), "goodsCallback");
        assertEquals("g7g11g20g23", id(grid, 0) + id(grid, 1) + id(grid, 2) + id(grid, 3));
    }

    // A load-more that fails (no network) is asked for again: the next pull shows the page that failed.
    @Test
    public void aFailedPageComesWithTheNextPull() throws Exception {
        View mall = openMall().getView();
        assertFailedPageComesNext(mall.findViewById(R.id.gv_goods), mall.findViewById(R.id.refreshLayout));

        SearchGoodsActivity search = launch(SearchGoodsActivity.class, null);
        GridView grid = search.findViewById(R.id.gridView);
        // The server trims the keyword, so a space finds all 25 goods.
        ((EditText) search.findViewById(R.id.edt_key)).setText(" ");
        click(search, R.id.iv_search);
        waitFor("the first page", () -> grid.getCount() == 10);
        assertFailedPageComesNext(grid, search.findViewById(R.id.refreshLayout));
    }

    // A fragment whose view is made anew (detached, attached) still takes a title.
    @Test
    public void aRecreatedTabViewTakesItsTitle() {
        ShangchengFragment mall = openMall();
        // Detaching destroys the fragment's view and attaching builds a new one, so setTitle must
        // reach the view made last.
        main.getSupportFragmentManager().beginTransaction().detach(mall).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(mall).commitNow();
        mall.setTitle("商城");
        assertEquals("商城", ((TextView) mall.getView().findViewById(R.id.base_title)).getText().toString());
        assertEquals(View.VISIBLE, mall.getView().findViewById(R.id.base_back).getVisibility());
    }

    private static void assertFailedPageComesNext(GridView grid, SmartRefreshLayout layout) throws Exception {
        // The load-more fails while the server is down, so the grid keeps its first 10 goods.
        withServerDown(() -> drag(layout, -400));
        assertEquals(10, grid.getCount());
        // The retried pull asks again for the page that failed, so goods 11 to 20 follow at index
        // 10.
        drag(layout, -400);
        waitFor("the next page", () -> grid.getCount() == 20);
        assertEquals("g11", id(grid, 10));
    }

    /**
     * Pulls up until the server's total is shown (then no more), down (page 0 replaces), then
     * fails a pull of each kind, which must end it.
     */
    private static void assertPaging(Object page, GridView grid, SmartRefreshLayout layout, String callback) throws Exception {
        // Index 0 counts refresh pulls and index 1 counts load-more pulls; both wrappers pass on
        // to the page's own listener.
        int[] pulls = {0, 0};
        layout.setOnRefreshListener(l -> {
            pulls[0]++;
            ((OnRefreshListener) page).onRefresh(l);
        });
        layout.setOnLoadMoreListener(l -> {
            pulls[1]++;
            ((OnLoadMoreListener) page).onLoadMore(l);
        });
        int[] replies = {0};
        // Each reply that reaches the grid notifies the adapter once, which gives a count to match
        // against the pulls.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        // Settles once every pull so far has had its reply; a pull that fires no listener leaves
        // the counts equal, so it passes at once.
        Runnable settle = () -> waitFor("the replies", () -> replies[0] == pulls[0] + pulls[1]);
        int first = grid.getCount();
        int shown;
        // With 25 goods and 10 a page the count goes 10, 20, 25, and the loop stops on the pull
        // that adds nothing.
        do {
            shown = grid.getCount();
            drag(layout, -400);
            settle.run();
        } while (grid.getCount() > shown);
        // Once the total is shown this drag must not reach the load-more listener, or pulls[1]
        // would run ahead of the replies.
        drag(layout, -400);
        assertEquals("no more data", replies[0], pulls[1]);
        // A refresh reloads page 0 and replaces the list, bringing the count back to the first
        // page's size.
        drag(layout, 400);
        settle.run();
        assertEquals(first, grid.getCount());

        for (int dy : new int[]{-400, 400}) {
            drag(layout, dy);
            // Acts as the HTTP layer failing this pull; the real request is still outstanding.
            callback(page, callback).onError("coin/goodsList.do", new IOException("down"), null);
            drag(layout, dy);
            // The second drag can start a pull only if the injected failure ended the first, which
            // leaves two pulls without a reply.
            assertEquals("a failed pull ends", replies[0] + 2, pulls[0] + pulls[1]);
            settle.run();
        }
        assertEquals(first, grid.getCount());
    }

    private ShangchengFragment openMall() {
        main = launch(MainActivity.class, null);
        click(main, R.id.shangchengRb);
        // Index 1 of the fragment manager's list is the mall fragment once its tab is selected.
        ShangchengFragment mall = (ShangchengFragment) main.getSupportFragmentManager().getFragments().get(1);
        View page = mall.getView();
        // Waits for 4 hot, 4 like and 10 goods cells plus at least one banner page before any test
        // reads them.
        waitFor("the mall", () -> count(page, R.id.gv_hot) == 4 && count(page, R.id.gv_like) == 4
                && count(page, R.id.gv_goods) == 10 && ((MZBannerView) page.findViewById(R.id.banner)).getChildCount() > 0);
        return mall;
    }

    /** The one banner page shown after 3.1 s on the clock. */
    private static int bannerPageAfter3s(MZBannerView banner) {
        // Advances the main looper clock by 3.1 s so that a turning banner moves exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        int shown = -1;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child fails here, so the result is always the single visible
                // page.
                assertEquals("one page shows", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    private static void assertDetailOpened(Intent intent, String goodsId) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The detail page gets its url and title in a bundle extra under the key "bundle".
        assertEquals(AppConfig.goodsDetailUrl + goodsId, intent.getBundleExtra("bundle").getString("url"));
        assertEquals("详情", intent.getBundleExtra("bundle").getString("title"));
    }

    private static int count(View page, int grid) {
        return ((GridView) page.findViewById(grid)).getCount();
    }

    private static String id(GridView grid, int position) {
        return ((MallIndexGoodsBean) grid.getAdapter().getItem(position)).getGoodsId();
    }

    private static String cell(GridView grid, int position, int id) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    /** A finger drag over the layout by dy px (down > 0), its content scrolled to that end first. */
    private static void drag(SmartRefreshLayout layout, int dy) {
        View content = layout.getChildAt(0);
        if (content instanceof ScrollView) {
            // Scrolls a ScrollView to its bottom before a pull up (dy < 0) and to its top
            // otherwise, so the drag reaches the load-more or refresh edge.
            content.scrollTo(0, dy < 0 ? Integer.MAX_VALUE / 2 : 0);
        } else {
            // A list scrolls at most its height at a time.
            int direction = dy < 0 ? 1 : -1;
            // Direction 1 moves toward the list's end; stepping a height at a time repeats until
            // the list can scroll no further.
            while (content.canScrollVertically(direction)) {
                ((AbsListView) content).scrollListBy(direction * content.getHeight());
            }
        }
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        // Down, move by dy and up, 20 ms apart, all at the layout's centre; a negative dy moves
        // the finger up, which pulls for more.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The page's reply handler, to call as the HTTP layer does when a request fails. */
    private static HttpRequest.HttpCallback callback(Object page, String name) throws Exception {
        // getDeclaredField looks only at fields declared by the page's own class, so the field
        // must be declared there.
        Field field = page.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (HttpRequest.HttpCallback) field.get(page);
    }
}
