/*
 * Runs a keyword search screen. onCreate wires the box, tabs, word tags and result list, then asks
 * the history repository for hot words and saved words, which come back through onHotWordsLoaded
 * and onHistoryLoaded. A search saves the trimmed word, swaps the history panel for the result
 * panel and calls showCategory. showCategory resets the page and list, then asks either the remote
 * repository for everything or the movie, video or article repository for page 1. Replies land in
 * onSearchAllLoaded or showPage, which fill the shared hits list through addHits and end the
 * list's refresh or load more. Follow states and follow clicks go through the remote repository,
 * gated by followStatesKnown and pendingFollow.
 */
package com.alnolia.ttkk.search.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.utils.networkutils.StatusResponseEntity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import content.presenter.ArticleCollectRepository;
import content.presenter.HistoryInsertModel;
import content.presenter.MovieCollectRepository;
import content.presenter.SearchHistoryRepository;
import content.presenter.SearchRemoteRepository;
import content.presenter.VideoCollectRepository;
import share.ToastUtil;

/**
 * The search screen. Before a search it shows the hot words and the local search history; a
 * search (box, hot word or history word) is saved to the history, then shows the results of a
 * search of everything (films, videos, articles, uploaders), and a tab shows one category page by
 * page. Found uploaders show their follow state and follow or unfollow on a click. Extra
 * "searchType" 2 (the recommended uploaders' search) shows uploaders only, and its history holds
 * the uploader searches (type 2) alone.
 */
public class SearchAllActivity extends Activity implements View.OnClickListener,
        SearchHistoryRepository.SearchHistoryView, SearchRemoteRepository.SearchRemoteView,
        MovieCollectRepository.MovieCollectView, VideoCollectRepository.VideoCollectView,
        ArticleCollectRepository.ArticleCollectView, XListView.XListViewListener {

    /**
     * Values of searchType. Any extra other than 2 is read as 1, and the value is also stored with
     * each history entry.
     */
    private static final int SEARCH_TYPE_ALL = 1;
    private static final int SEARCH_TYPE_UP = 2;
    /**
     * How many history words loadHistory and loadUpHistory are asked for.
     */
    private static final int HISTORY_SIZE = 10;
    /**
     * Category keys. Their order is the order in which sections of a search of everything are
     * appended, the order of KIND_NAMES, and the order of TABS after its first entry.
     */
    private static final String[] KINDS = {"movie", "video", "article", "user"};
    /**
     * One label per KINDS entry, matched by index through indexOf.
     */
    private static final int[] KIND_NAMES = {R.string.search_tab_movie, R.string.search_tab_video,
            R.string.search_tab_article, R.string.search_kind_user};
    /**
     * Index 0 is the search of everything and index i maps to KINDS[i - 1], so the user kind has
     * no tab.
     */
    private static final int[] TABS = {R.id.search_tab_all, R.id.search_tab_movie, R.id.search_tab_video,
            R.id.search_tab_article};

    /**
     * The five repositories answer on the callback interfaces this activity implements, once
     * setView(this) is called in onCreate; onDestroy sets each view back to null.
     */
    private final SearchHistoryRepository historyRepository = new SearchHistoryRepository();
    private final SearchRemoteRepository remoteRepository = new SearchRemoteRepository();
    private final MovieCollectRepository movieRepository = new MovieCollectRepository();
    private final VideoCollectRepository videoRepository = new VideoCollectRepository();
    private final ArticleCollectRepository articleRepository = new ArticleCollectRepository();
    /**
     * It has no setView call; search only hands it a new entry and uses no result from it.
     */
    private final HistoryInsertModel historyInsertModel = new HistoryInsertModel();

    /**
     * Either SEARCH_TYPE_ALL or SEARCH_TYPE_UP, fixed in onCreate.
     */
    private int searchType;
    private EditText searchBox;
    private TagGroup hotWordsView;
    private TagGroup historyView;
    private LoadBaseView loadView;
    private XListView resultList;
    /**
     * The adapter's data. showCategory clears it and addHits appends to it, so a later page is
     * added under the earlier ones.
     */
    private final List<Hit> hits = new ArrayList<>();
    private BaseListAdapter<Hit> adapter;

    /**
     * The trimmed word of the last search, reused by tab switches, retry, refresh and load more.
     */
    private String keyword;
    /** The category shown: null for the search of everything, else one of KINDS. */
    private String category;
    /**
     * The last page shown of the current category. showCategory sets it to 1 and showPage takes it
     * from the reply's current_page.
     */
    private int page;
    /**
     * The uploader whose follow or unfollow request is in flight; while it is set, further follow
     * clicks are ignored.
     */
    private Hit pendingFollow;
    /** False while the found uploaders' follow states are asked for: their buttons wait for them. */
    private boolean followStatesKnown = true;

    /** One found item; followed is read for uploaders only. */
    static class Hit {
        final String kind;
        /**
         * user_id for uploaders and id for the other kinds, as read in addHits.
         */
        final int id;
        final String title;
        boolean followed;

        Hit(String kind, int id, String title) {
            this.kind = kind;
            this.id = id;
            this.title = title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        // Only an explicit 2 gives the uploader search; a missing extra (0) or any other value
        // falls back to the search of everything.
        searchType = getIntent().getIntExtra("searchType", 0) == SEARCH_TYPE_UP ? SEARCH_TYPE_UP : SEARCH_TYPE_ALL;
        searchBox = (EditText) findViewById(R.id.search_box);
        hotWordsView = (TagGroup) findViewById(R.id.search_hot_words);
        historyView = (TagGroup) findViewById(R.id.search_history);
        loadView = (LoadBaseView) findViewById(R.id.search_load);
        resultList = (XListView) findViewById(R.id.search_results);

        for (int id : new int[]{R.id.search_go, R.id.search_cancel, R.id.search_history_clear, R.id.search_history_more}) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        loadView.getErrorRetryView().setOnClickListener(this);
        // Any editor action, whatever its id or key event, starts a search and is reported as
        // handled.
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(searchBox.getText().toString());
                return true;
            }
        });
        // Hot words and history words share one listener. The tapped word is put in the box and
        // searched, so it is saved to history again.
        TagGroup.OnTagClickListener wordListener = new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                searchBox.setText(tag);
                search(tag);
            }
        };
        hotWordsView.setOnTagClickListener(wordListener);
        historyView.setOnTagClickListener(wordListener);

        // Binds each hit to its title and kind label. Uploaders also get a follow button whose
        // text and selected state follow hit.followed, and which is disabled while
        // followStatesKnown is false.
        adapter = new BaseListAdapter<Hit>(this, hits, R.layout.item_search_result) {
            @Override
            public void convert(ListViewHolder holder, final Hit item) {
                holder.setText(R.id.search_item_title, item.title);
                // indexOf maps the kind to its KIND_NAMES entry; for example, "video" gives index
                // 1 and so R.string.search_tab_video.
                holder.setText(R.id.search_item_kind, getString(KIND_NAMES[indexOf(item.kind)]));
                boolean up = "user".equals(item.kind);
                holder.setVisible(R.id.search_item_follow, up);
                holder.setText(R.id.search_item_follow, getString(item.followed ? R.string.search_followed : R.string.search_follow));
                holder.getView(R.id.search_item_follow).setSelected(item.followed);
                holder.getView(R.id.search_item_follow).setEnabled(followStatesKnown);
                holder.setOnClickListener(R.id.search_item_follow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        follow(item);
                    }
                });
            }
        };
        resultList.setAdapter(adapter);
        resultList.setXListViewListener(this);

        historyRepository.setView(this);
        remoteRepository.setView(this);
        movieRepository.setView(this);
        videoRepository.setView(this);
        articleRepository.setView(this);
        // The uploader search hides the hot words and the tabs, so only the search of everything
        // runs, and it loads only the uploader history.
        if (searchType == SEARCH_TYPE_UP) {
            searchBox.setHint(R.string.search_hint_up);
            findViewById(R.id.search_hot_panel).setVisibility(View.GONE);
            findViewById(R.id.search_tabs).setVisibility(View.GONE);
            historyRepository.loadUpHistory(HISTORY_SIZE);
        } else {
            historyRepository.fetchHotWords();
            historyRepository.loadHistory(HISTORY_SIZE);
        }
    }

    @Override
    protected void onDestroy() {
        historyRepository.setView(null);
        remoteRepository.setView(null);
        movieRepository.setView(null);
        videoRepository.setView(null);
        articleRepository.setView(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_go) {
            search(searchBox.getText().toString());
        } else if (id == R.id.search_cancel) {
            finish();
        } else if (id == R.id.search_history_clear) {
            // Clearing follows the screen's mode: the uploader search deletes only its own entries
            // and the other mode calls clearAllHistory. The tags are emptied at once rather than
            // reloaded.
            if (searchType == SEARCH_TYPE_UP) {
                historyRepository.deleteUpHistory();
            } else {
                historyRepository.clearAllHistory();
            }
            historyView.setTags(null);
        } else if (id == R.id.search_history_more) {
            if (searchType == SEARCH_TYPE_UP) {
                historyRepository.loadRecentUpHistory();
            } else {
                historyRepository.loadRecentHistory();
            }
        } else if (id == R.id.load_base_retry) {
            // Reloads the first page of the category in view, with the same keyword.
            showCategory(category);
        } else {
            // Tab i opens KINDS[i - 1] and tab 0 opens the search of everything; for example, the
            // third tab (i = 2) gives "video".
            for (int i = 0; i < TABS.length; i++) {
                if (id == TABS[i]) {
                    showCategory(i == 0 ? null : KINDS[i - 1]);
                }
            }
        }
    }

    /**
     * Blank or space-only input does nothing. Otherwise the trimmed word is saved with the mode
     * and the current time, and the history panel is hidden. The search of everything is shown
     * first, whatever tab was selected before.
     */
    private void search(String word) {
        if (word.trim().isEmpty()) {
            return;
        }
        keyword = word.trim();
        historyInsertModel.insertHistory(new SearchAllHistoryEntity(keyword, searchType, System.currentTimeMillis()));
        findViewById(R.id.search_history_panel).setVisibility(View.GONE);
        findViewById(R.id.search_result_panel).setVisibility(View.VISIBLE);
        showCategory(null);
    }

    /** Shows the first page of a category, or of the search of everything when kind is null. */
    private void showCategory(String kind) {
        // Set before the request so that onSearchAllLoaded can drop a reply for everything once a
        // tab has been chosen.
        category = kind;
        page = 1;
        for (int i = 0; i < TABS.length; i++) {
            // Marks one tab as selected: tab 0 when kind is null, otherwise the tab at kind's
            // KINDS index plus one.
            findViewById(TABS[i]).setSelected(i == 0 ? kind == null : KINDS[i - 1].equals(kind));
        }
        // Empties the list before the first page so that addHits starts from nothing.
        hits.clear();
        adapter.notifyDataSetChanged();
        // Load state 1 is set before the request. showHits later sets 2 when there are no hits or
        // 4 otherwise, and a failure sets 3.
        loadView.setLoadState(1);
        if (kind == null) {
            remoteRepository.searchAll(keyword);
        } else {
            loadPage(page);
        }
    }

    /**
     * The else branch covers articles and any category other than movie or video.
     */
    private void loadPage(int page) {
        if ("movie".equals(category)) {
            movieRepository.searchMovies(page, keyword);
        } else if ("video".equals(category)) {
            videoRepository.searchVideos(page, keyword);
        } else {
            articleRepository.searchArticles(page, keyword);
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads page 1 of the current category (or of everything), clearing
        // the list first.
        showCategory(category);
    }

    @Override
    public void onLoadMore() {
        // The search of everything has a single reply and no pages, so load more is ended at once
        // with nothing more to load.
        if (category == null) {
            resultList.stopLoadMore(true, false);
        } else {
            // page advances only when showPage reads current_page from a good reply, so after a
            // failed load more the same page is asked for again.
            loadPage(page + 1);
        }
    }

    @Override
    public void onSearchAllLoaded(StatusResponseEntity data) {
        // A reply that arrives after a tab was chosen is dropped, because hits now belong to that
        // category.
        if (category != null) {
            return;
        }
        if (data.isFail()) {
            loadView.setLoadState(3);
            resultList.stopRefresh(false, false);
            return;
        }
        // The reply holds one object per KINDS key, each with a hits array; addHits skips a
        // section that is missing.
        JsonObject result = JsonParser.parseString(data.getStringData()).getAsJsonObject();
        StringBuilder upIds = new StringBuilder();
        // Hits are appended in KINDS order, so films come first and uploaders last; the uploader
        // search keeps only the user section.
        for (String kind : KINDS) {
            if (searchType == SEARCH_TYPE_ALL || "user".equals(kind)) {
                addHits(result.getAsJsonObject(kind), kind);
            }
        }
        // Joins the uploaders' ids into one comma list for a single follow-state request; for
        // example, ids 7 and 12 give "7,12".
        for (Hit hit : hits) {
            if ("user".equals(hit.kind)) {
                upIds.append(upIds.length() == 0 ? "" : ",").append(hit.id);
            }
        }
        showHits(true, false);
        // followStatesKnown is cleared only when there are uploaders, so follow() ignores clicks
        // until onFollowStatesLoaded answers.
        if (upIds.length() > 0) {
            followStatesKnown = false;
            remoteRepository.loadFollowStates(upIds.toString());
        }
    }

    /**
     * The primary reply is handled as a first page and the secondary reply as a further page.
     */
    @Override
    public void onPrimaryResult(StatusResponseEntity response) {
        showPage(response, true);
    }

    @Override
    public void onSecondaryResult(StatusResponseEntity response) {
        showPage(response, false);
    }

    private void showPage(StatusResponseEntity response, boolean first) {
        // A failed first page sets load state 3 and ends the refresh. A failed further page ends
        // load more but still offers more, so the user can try again.
        if (response.isFail()) {
            if (first) {
                loadView.setLoadState(3);
                resultList.stopRefresh(false, false);
            } else {
                resultList.stopLoadMore(false, true);
            }
            return;
        }
        // Only the section of the current category is read; with category null there is no section
        // and the reply is ignored.
        JsonObject section = category == null ? null
                : JsonParser.parseString(response.getStringData()).getAsJsonObject().getAsJsonObject(category);
        if (section == null) {
            return;
        }
        addHits(section, category);
        // The reply's current_page and totalPage decide whether more can load; for example, page 2
        // of 3 leaves load more on, while 3 of 3 turns it off.
        page = section.get("current_page").getAsInt();
        showHits(first, page < section.get("totalPage").getAsInt());
    }

    /**
     * Appends one Hit per entry of the section's hits array. Uploaders take user_id and nickname,
     * other kinds take id and title, and a null section adds nothing.
     */
    private void addHits(JsonObject section, String kind) {
        if (section == null) {
            return;
        }
        for (JsonElement e : section.getAsJsonArray("hits")) {
            JsonObject o = e.getAsJsonObject();
            boolean up = "user".equals(kind);
            hits.add(new Hit(kind, o.get(up ? "user_id" : "id").getAsInt(), o.get(up ? "nickname" : "title").getAsString()));
        }
    }

    private void showHits(boolean first, boolean hasMore) {
        adapter.notifyDataSetChanged();
        if (first) {
            // A first page sets load state 2 when nothing was found and 4 otherwise, then ends the
            // refresh; a further page only ends load more.
            loadView.setLoadState(hits.isEmpty() ? 2 : 4);
            resultList.stopRefresh(true, hasMore);
        } else {
            resultList.stopLoadMore(true, hasMore);
        }
    }

    /**
     * Returns the position of kind in KINDS, or -1 when it is not there.
     */
    private static int indexOf(String kind) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(kind)) {
                return i;
            }
        }
        return -1;
    }

    /** Follow state of the found uploaders: data maps each id to 1 (followed) or 0. */
    @Override
    public void onFollowStatesLoaded(ResponseEntity data) {
        // Set before the failure check, so the follow buttons are enabled again even when the
        // states could not be loaded; those uploaders then keep their current state.
        followStatesKnown = true;
        if (data.isFail()) {
            adapter.notifyDataSetChanged();
            return;
        }
        JsonObject states = JsonParser.parseString(data.getStringData()).getAsJsonObject();
        // Only uploader hits that appear in the reply are updated. The key is the id as text; for
        // example, hit 12 reads states["12"].
        for (Hit hit : hits) {
            JsonElement state = states.get(String.valueOf(hit.id));
            if ("user".equals(hit.kind) && state != null) {
                hit.followed = state.getAsInt() == 1;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignores the click while another follow request is waiting or the states are unknown;
     * otherwise the hit's current state picks unfollow or follow.
     */
    private void follow(Hit up) {
        if (pendingFollow != null || !followStatesKnown) {
            return;
        }
        pendingFollow = up;
        if (up.followed) {
            remoteRepository.unfollowUser(up.id);
        } else {
            remoteRepository.followUser(up.id);
        }
    }

    @Override
    public void onFollowResult(boolean isFollow, ResponseEntity data) {
        // The pending hit is cleared first, so the next click is accepted whatever the outcome. On
        // success the hit takes the new state, a failed reply toasts its message, and a null reply
        // just ends the wait.
        Hit up = pendingFollow;
        pendingFollow = null;
        if (data != null && data.isSuccess()) {
            up.followed = isFollow;
            adapter.notifyDataSetChanged();
        } else if (data != null) {
            ToastUtil.getInstance().show(data.getMessage());
        }
    }

    @Override
    public void onHistoryLoaded(List<SearchAllHistoryEntity> data) {
        // A null list shows an empty tag group.
        List<String> words = new ArrayList<>();
        if (data != null) {
            for (SearchAllHistoryEntity entity : data) {
                words.add(entity.getKeyword());
            }
        }
        historyView.setTags(words);
    }

    @Override
    public void onHotWordsLoaded(ResponseEntity data) {
        // Hot words arrive as a hot_words array of strings inside the reply object; a failed reply
        // shows its message instead.
        if (data.isSuccess()) {
            List<String> words = new ArrayList<>();
            for (JsonElement word : JsonParser.parseString(data.getStringData()).getAsJsonObject().getAsJsonArray("hot_words")) {
                words.add(word.getAsString());
            }
            hotWordsView.setTags(words);
        } else {
            ToastUtil.getInstance().show(data.getMessage());
        }
    }
}
