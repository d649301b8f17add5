/*
 * Robolectric tests of the home screen's fragment pages: the movie strip, star list, video feed
 * tabs and quote pages, checked against the bundled data. They check what each tap displays,
 * copies to the clipboard or starts. setUp builds a fresh MainActivity and idles so every page has
 * its view. page() finds a page's view by fragment type. next() waits for the screen the home
 * activity starts after the interstitial, and open() builds that screen from the started intent.
 */
package com.elnodor.corn.screen.home;

import static com.elnodor.corn.screen.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.activity.ArticleDetailActivity;
import com.elnodor.corn.screen.activity.CopyActivity;
import com.elnodor.corn.screen.activity.SimplePlayer;
import com.elnodor.corn.screen.entity.DataModel;
import com.elnodor.corn.screen.entity.VideoModel;
import com.elnodor.corn.screen.fragment.MediaFragment;
import com.elnodor.corn.screen.fragment.TabFrament;
import com.elnodor.corn.screen.fragment.WordFrament;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        freshState();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void movieStripListsTheDbMoviesAndATapShowsTitleAndDescription() {
        View media = page(MediaFragment.class);
        RecyclerView strip = media.findViewById(R.id.checkList);
        // Thirty movies are listed, and the first is shown before any tap.
        assertEquals(30, strip.getAdapter().getItemCount());
        assertEquals("电影 1", text(media, R.id.tv_title));
        // Tapping row 1 replaces the title and description with the second movie's.
        tap(strip, 1);
        assertEquals("电影 2", text(media, R.id.tv_title));
        assertEquals("介绍:由导演3执导,演员3,演员6等人主演电影", text(media, R.id.tv_des));
    }

    @Test
    public void playMovieOpensTheArticleWithItsBodyCleanedAndTheHeaderImage() {
        View media = page(MediaFragment.class);
        tap(media.findViewById(R.id.checkList), 1);
        media.findViewById(R.id.iv_play_movie).performClick();
        ArticleDetailActivity article = open(ArticleDetailActivity.class);
        String body = loadedBody(article);
        // The body is rewritten before loading: style attributes and links are removed, and a
        // full-width attribute is added.
        assertTrue(body, body.contains("电影 2 的简介"));
        assertTrue(body, body.contains("width=\"100%\""));
        assertFalse(body, body.contains("style="));
        assertFalse(body, body.contains("href"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void aStarOpensItsArticleWithoutHeaderImageAndPlayVideoOpensThePlayer() {
        View media = page(MediaFragment.class);
        RecyclerView stars = media.findViewById(R.id.list1);
        // The star list fills asynchronously, so the test waits for all 12 rows; row 0 opens the
        // article of entry 12.
        waitFor(() -> stars.getAdapter().getItemCount() == 12);
        tap(stars, 0);
        ArticleDetailActivity article = open(ArticleDetailActivity.class);
        assertTrue(loadedBody(article).contains("明星 12 的介绍"));
        // A star's article hides the header image that a movie's article shows.
        assertEquals(View.GONE, article.findViewById(R.id.img).getVisibility());

        media.findViewById(R.id.iv_play_video).performClick();
        assertEquals("五部欧美魔幻经典电影", next(SimplePlayer.class).getStringExtra("title"));
    }

    @Test
    public void feedTabOneShowsEntries40To59AndATapPlaysThatVideo() {
        View feed = page(TabFrament.class);
        RecyclerView list = feed.findViewById(R.id.list);
        // Tab 1 starts at offset 1 × 20 = 40, so its 20 rows are entries 40 to 59, titled 41 to
        // 60.
        tap(feed.findViewById(R.id.tabList), 1);
        @SuppressWarnings("unchecked")
        List<VideoModel> shown = ((BaseQuickAdapter<VideoModel, ?>) list.getAdapter()).getData();
        assertEquals(20, shown.size());
        assertEquals("影视资讯 41", shown.get(0).title);
        assertEquals("影视资讯 60", shown.get(19).title);
        tap(list, 0);
        Intent play = next(SimplePlayer.class);
        assertEquals("影视资讯 41", play.getStringExtra("title"));
        // The rawId extra carries the entry's video URL.
        assertEquals("http://127.0.0.1/video/41.mp4", play.getStringExtra("rawId"));
    }

    @Test
    public void aQuoteTapCopiesItsText() {
        RecyclerView quotes = page(WordFrament.class).findViewById(R.id.list1);
        // The quote list loads asynchronously to 100 rows; the copy is checked with waitFor
        // because the clipboard write can lag the tap.
        waitFor(() -> quotes.getAdapter().getItemCount() == 100);
        @SuppressWarnings("unchecked")
        DataModel quote = ((BaseQuickAdapter<DataModel, ?>) quotes.getAdapter()).getItem(3);
        tap(quotes, 3);
        waitFor(() -> quote.getContent().equals(clipboard()));
    }

    @Test
    public void aCategoryListsItsFilmsQuotesInCopyActivityAndATapCopiesOne() {
        // Category 0 opens CopyActivity listing six quotes, each from one of that category's two
        // films.
        tap(page(WordFrament.class).findViewById(R.id.btnList), 0);
        CopyActivity copy = open(CopyActivity.class);
        RecyclerView rows = copy.findViewById(R.id.list1);
        @SuppressWarnings("unchecked")
        List<DataModel> listed = ((BaseQuickAdapter<DataModel, ?>) rows.getAdapter()).getData();
        assertEquals(6, listed.size());
        for (DataModel quote : listed) {
            assertTrue(quote.getContent(), quote.getContent().startsWith("《大约在冬季》") || quote.getContent().startsWith("《起风了》"));
        }
        tap(rows, 4);
        assertEquals(listed.get(4).getContent(), clipboard());
    }

    private View page(Class<? extends Fragment> type) {
        return home.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /** The next screen the home page starts (after the interstitial). */
    private Intent next(Class<?> screen) {
        // A one-element array carries the intent out of the lambda.
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), start[0].getComponent().getClassName());
        return start[0];
    }

    private <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, next(screen)).setup().get();
    }

    private static String loadedBody(ArticleDetailActivity article) {
        ShadowWebView web = shadowOf((android.webkit.WebView) article.findViewById(R.id.webView));
        // Waits until the article page has called loadDataWithBaseURL, then returns the HTML it
        // passed.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied, so comparisons with an expected text fail instead of
        // throwing.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }
}
