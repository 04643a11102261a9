/*
 * Runs the find tab, LibraryActivity and HomeCategoryActivity against the local server, waiting on
 * list contents and clicking views found by their text. It then tests CategoryPresenter,
 * TypeListPresenter.markDefault and TypeFirstView in isolation, using the fixed three-type filter
 * tree from types(). A server outage is simulated by stopping the shared server and assigning a
 * freshly started one back to the inherited field. items() reads titles by serialising each
 * adapter item to JSON, so it depends on the items having a title string.
 */
package com.alnolia.ttkk.video.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.home.home.view.HomeCategoryActivity;
import com.alnolia.ttkk.localserver.LocalServer;
import com.alnolia.ttkk.search.view.SearchAllActivity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.video.library.model.entity.CategoryEntity;
import com.alnolia.ttkk.video.library.model.entity.CategoryListEntity;
import com.alnolia.ttkk.video.library.model.entity.TypeFirstEntity;
import com.alnolia.ttkk.video.library.view.LibraryActivity;
import com.alnolia.ttkk.video.library.view.CategoryView;
import com.alnolia.ttkk.video.library.view.widget.TypeFirstView;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.library.presenter.CategoryPresenter;
import video.library.presenter.TypeListPresenter;

/**
 * The find tab, the film library and the category page against the local server, then the rules
 * of the category and filter choice.
 */
@RunWith(RobolectricTestRunner.class)
public class FindLibraryTest extends ServerTest {

    @Test
    public void findTabShowsEntrancesSectionsAndHotWords() {
        MainActivity main = launchOnTab(R.id.tab_find);
        ListView list = main.findViewById(R.id.lv_content);
        // The search hint changes to a hot word once the page has loaded, which marks the tab as
        // ready.
        waitFor(() -> list.getVisibility() == View.VISIBLE && text(main, R.id.tv_search).equals("星海远征"));
        assertEquals(View.GONE, main.findViewById(R.id.view_base).getVisibility());
        ViewGroup entrance = main.findViewById(R.id.view_entrance);
        assertEquals(Arrays.asList("电影", "电视剧", "动漫"), texts(entrance, R.id.tv_title));
        // Position 1 is a section row built straight from the adapter, not taken from the laid-out
        // list.
        View section = list.getAdapter().getView(1, null, list);
        assertEquals("按地区找片", text(section, R.id.tv_type));

        // Leaving the tab and coming back loads again, and the hint moves to another hot word.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_find).performClick();
        waitFor(() -> text(main, R.id.tv_search).equals("山海日记"));

        main.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchAllActivity.class.getName(), next(main).getComponent().getClassName());
        entrance.getChildAt(1).performClick();
        // The second entrance opens with the category name tv.
        assertEquals("tv", next(main).getStringExtra("categoryName"));
        GridView grid = section.findViewById(R.id.gv_content);
        // Item 1 of the section's grid opens the library with the category name us.
        grid.performItemClick(null, 1, 1);
        Intent library = next(main);
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        assertEquals("us", library.getStringExtra("categoryName"));
    }

    @Test
    public void findTabErrorRetries() {
        // Stopping the server before launch makes the first load fail and show the retry view.
        server.stop();
        MainActivity main = launchOnTab(R.id.tab_find);
        // The hidden home tab has a retry view too: look inside the find tab's own view.
        View retry = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.load_base_retry);
        waitFor(retry::isShown);
        // Assigned back to the shared field so that the next stop in this test reaches the new
        // instance.
        server = LocalServer.start();
        retry.performClick();
        waitFor(() -> main.findViewById(R.id.lv_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void libraryChoosesTheNamedCategoryFiltersAndTabs() {
        // The named category tv is preselected, so its two titles load and the header reads that
        // category's label.
        LibraryActivity library = library("tv");
        waitFor(() -> items(library).equals(Arrays.asList("山海日记", "晨光小镇")));
        assertEquals("电视剧", text(library, R.id.tv_movie));
        assertEquals("电视剧相关视频", text(library, R.id.tv_movieabout));

        // A filter narrows the items and is appended to the header after a middle dot; switching
        // category drops the area from the header.
        click(library, "美国");
        waitFor(() -> items(library).equals(Arrays.asList("晨光小镇")));
        assertEquals("电视剧·美国", text(library, R.id.tv_movie));
        click(library, "动漫");
        waitFor(() -> items(library).equals(Arrays.asList("纸飞机")));
        assertEquals("动漫", text(library, R.id.tv_movie));
        // A filter with no matching items shows the empty view.
        click(library, "大陆");
        waitFor(() -> library.findViewById(R.id.load_base_empty).isShown());
        // The all-categories choice leaves the related-video label without a category prefix.
        click(library, "全部");
        waitFor(() -> library.findViewById(R.id.xlv_content).isShown());
        assertEquals("全部", text(library, R.id.tv_movie));
        assertEquals("相关视频", text(library, R.id.tv_movieabout));

        // The two header tabs switch which panel is visible.
        library.findViewById(R.id.tv_movieabout).performClick();
        assertEquals(View.VISIBLE, library.findViewById(R.id.view_movieabout).getVisibility());
        assertEquals(View.GONE, library.findViewById(R.id.view_movie).getVisibility());
        library.findViewById(R.id.tv_movie).performClick();
        assertEquals(View.VISIBLE, library.findViewById(R.id.view_movie).getVisibility());
        library.findViewById(R.id.imb_search).performClick();
        assertEquals(SearchAllActivity.class.getName(), next(library).getComponent().getClassName());
        library.findViewById(R.id.iv_back).performClick();
        assertTrue(library.isFinishing());
    }

    @Test
    public void libraryPagesToTheEnd() {
        LibraryActivity library = library("movie");
        // Waits until the adapter holds all four movie titles, in server order.
        waitFor(() -> items(library).equals(Arrays.asList("星海远征", "长河落日", "雾城疑案", "远方来信")));
    }

    @Test
    public void aFailedFurtherPageIsAskedForAgain() {
        List<String> shown = new ArrayList<>();
        // A recording view: an error adds its message, a first page adds its first title, and an
        // appended page adds its first title or "none".
        CategoryPresenter presenter = new CategoryPresenter(new CategoryView() {
            public void showError(boolean firstPage, String msg) {
                shown.add(msg);
            }
            public void showEmpty(boolean items) {
            }
            public void showCategories(List<CategoryEntity> categories) {
            }
            public void setHasMore(boolean firstPage, boolean hasMore) {
            }
            public void showItems(List<CategoryListEntity> items) {
                shown.add(items.get(0).title);
            }
            public void appendItems(List<CategoryListEntity> items) {
                shown.add(items.isEmpty() ? "none" : items.get(0).title);
            }
        });
        // The first page loads, the next page fails while the server is down, and the same call
        // after a restart yields the next page's first title, so the failed page is asked for
        // again rather than skipped.
        presenter.loadCategoryPage(true, 0, 2, "hot");
        waitFor(() -> shown.size() == 1);
        server.stop();
        presenter.loadCategoryPage(false, 0, 2, "hot");
        waitFor(() -> shown.size() == 2);
        server = LocalServer.start();
        presenter.loadCategoryPage(false, 0, 2, "hot");
        waitFor(() -> shown.size() == 3);
        assertEquals(Arrays.asList("星海远征", "哎呀，网络出现异常了~", "远方来信"), shown);
    }

    @Test
    public void libraryErrorRetries() {
        server.stop();
        // A null category name falls back to movies, which the header shows after the retry.
        LibraryActivity library = library(null);
        View retry = library.findViewById(R.id.load_base_retry);
        waitFor(retry::isShown);
        server = LocalServer.start();
        retry.performClick();
        waitFor(() -> !items(library).isEmpty());
        assertEquals("电影", text(library, R.id.tv_movie));
    }

    @Test
    public void categoryPageTabsPagesAndOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeCategoryActivity.class)
                .putExtra("categoryId", 2).putExtra("categoryName", "人文");
        HomeCategoryActivity page = Robolectric.buildActivity(HomeCategoryActivity.class, intent).setup().get();
        // categoryId 2 selects the second tab and lists four items in the default order.
        waitFor(() -> items(page).equals(Arrays.asList("星海远征", "长河落日", "雾城疑案", "远方来信")));
        ViewGroup tabs = page.findViewById(R.id.ll_tabs);
        assertEquals(Arrays.asList(false, true, false, false), Arrays.asList(tabs.getChildAt(0).isSelected(),
                tabs.getChildAt(1).isSelected(), tabs.getChildAt(2).isSelected(), tabs.getChildAt(3).isSelected()));
        // The newest order lists the same four items, with the first and last swapped.
        page.findViewById(R.id.tv_order_new).performClick();
        waitFor(() -> items(page).equals(Arrays.asList("远方来信", "长河落日", "雾城疑案", "星海远征")));
        // Tab 2 switches category and loads its two items.
        tabs.getChildAt(2).performClick();
        waitFor(() -> items(page).equals(Arrays.asList("山海日记", "晨光小镇")));
    }

    @Test
    public void markDefaultChoosesTheCategoryOrTheMovieFilterValue() {
        List<TypeFirstEntity> types = types();
        TypeListPresenter presenter = new TypeListPresenter(null);
        // A name that matches a type flags that type as default and clears the others.
        presenter.markDefault("tv", types);
        assertEquals(Arrays.asList(false, false, true), defaults(types));
        types = types();
        // A name that matches a movie filter value instead marks the movie type and that value as
        // default, clearing the value that was default before.
        presenter.markDefault("us", types);
        assertEquals(Arrays.asList(false, true, false), defaults(types));
        assertEquals(Arrays.asList(false, true), Arrays.asList(types.get(1).getFilters().get(0).getValues().get(0).isDefaults(),
                types.get(1).getFilters().get(0).getValues().get(1).isDefaults()));
    }

    @Test
    public void typeFirstViewBuildsThePathAndTheReadableName() {
        TypeFirstView view = new TypeFirstView(RuntimeEnvironment.getApplication());
        List<String> reported = new ArrayList<>();
        view.setTypeClickListener((model, data) -> reported.add(model + " " + data));
        view.setData(types());
        // With the movie type and no area chosen, the path lists each filter as name,value/ and
        // then type,name/, using _ALL_ for no limit; the readable name is the type label alone.
        assertEquals("area,_ALL_/type,movie/", view.buildFilterParams(null));
        assertEquals("电影", view.getCheckChName());
        // Tapping an area reports the type name with the new path, and the readable name adds the
        // area label.
        tap(view, "美国");
        assertEquals(Arrays.asList("movie area,us/type,movie/"), reported);
        assertEquals("电影·美国", view.getCheckChName());
        // The all-type's only area value, jp, becomes the choice, so the path holds area,jp and
        // the readable name is that area label alone.
        tap(view, "全部");
        assertEquals("_ALL_ area,jp/type,_ALL_/", reported.get(1));
        assertEquals("日本", view.getCheckChName());
    }

    // ---- helpers ----

    private static List<TypeFirstEntity> types() {
        // Three types: an all-type with one area value, the default movie type with three areas
        // where no limit is the default, and tv with no filters.
        return (List<TypeFirstEntity>) JsonUtils.fromJson("[{name:'_ALL_',label:'全部',filters:[{name:'area',values:[{value:'jp',label:'日本'}]}]},"
                + "{name:'movie',label:'电影',defaults:true,filters:[{name:'area',values:[{value:'_ALL_',label:'不限',defaults:true},"
                + "{value:'us',label:'美国'},{value:'cn',label:'大陆'}]}]},{name:'tv',label:'电视剧',filters:[]}]",
                new TypeToken<List<TypeFirstEntity>>() {}.getType());
    }

    private static List<Boolean> defaults(List<TypeFirstEntity> types) {
        List<Boolean> flags = new ArrayList<>();
        for (TypeFirstEntity type : types) {
            flags.add(type.isDefaults());
        }
        return flags;
    }

    private static LibraryActivity library(String categoryName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)
                .putExtra("categoryName", categoryName);
        return Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, String text) {
        // The category and filter choices sit under view_type.
        tap(activity.findViewById(R.id.view_type), text);
    }

    /** Clicks the text's view, or its parent where the listener sits (a category item). */
    private static void tap(View root, String text) {
        // Takes the first depth-first match; a missing text leaves null here and fails with a
        // NullPointerException on the next line.
        View view = findText(root, text);
        (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
    }

    private static List<String> items(Activity activity) {
        // XListView wraps a ListView; while no adapter is set, the result is an empty list.
        ListAdapter adapter = ((XListView) activity.findViewById(R.id.xlv_content)).getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null) {
                // Serialises the item and keeps its title value; the greedy leading .* picks the
                // last "title" in the JSON if there are several.
                titles.add(JsonUtils.toJson(item).replaceAll(".*\"title\":\"([^\"]*)\".*", "$1"));
            }
        }
        return titles;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View findText(View root, String text) {
        // Depth-first search: checks the view itself, then its children in order, and returns the
        // first exact text match or null.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
