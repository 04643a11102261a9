/*
 * Pages through play-list search results for a keyword and passes each page to a
 * SearchPlayListView. pageNo is the state shared by all the methods: loadPage resets it to 1 or
 * advances it before calling the model, and the reply handlers read it to decide whether more
 * pages remain. A first-page reply fills the list or shows the empty or error view. A later-page
 * reply appends to the list, and on any failure it steps pageNo back so the next call asks for the
 * same page again. Each successful reply is expected to carry a "movie" object with a "hits" list
 * and a "totalPage" count.
 */
package presenter;

import publishmodel.MovieCollectRequestModel;
import publishmodel.MovieCollectRequester;

import com.google.gson.reflect.TypeToken;
import com.alnolia.ttkk.mine.publish.view.SearchPlayListView;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.StatusResponseEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListPagePresenter implements MovieCollectRequestModel.MovieCollectCallback {

    private SearchPlayListView view;
    private MovieCollectRequester model;
    /**
     * The page most recently requested. It starts at 1 and must never be left past a page that
     * failed to load.
     */
    private int pageNo = 1;

    public PlayListPagePresenter(SearchPlayListView view) {
        this.view = view;
        model = new MovieCollectRequestModel();
        ((MovieCollectRequestModel) model).setCallback(this);
    }

    public void detach() {
        ((MovieCollectRequestModel) model).setCallback(null);
        model = null;
        view = null;
    }

    /**
     * Example: after pages 1 and 2 have loaded, loadPage(false, k) asks for page 3, while
     * loadPage(true, k) asks for page 1 again.
     */
    public void loadPage(boolean isFirstPage, String keyword) {
        if (isFirstPage) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        model.searchMovies(pageNo, keyword);
    }

    @Override
    public void onFirstPage(StatusResponseEntity response) {
        // A null response is treated as a network failure. pageNo needs no rollback here because
        // it is already 1.
        if (response == null) {
            view.showErrorView(true, "哎呀，网络出现异常了~");
        } else if (response.isFail()) {
            view.showErrorView(true, statusToMessage(response.getStatus()));
        } else {
            try {
                JSONObject object = new JSONObject(response.getStringData());
                // "hits" is read as text and then parsed into a list through the Gson type token.
                List<SearchAllResultTelevisionEntity> playLists = JsonUtils.fromJson(object.getJSONObject("movie").getString("hits"),
                        new TypeToken<List<SearchAllResultTelevisionEntity>>() {
                        }.getType());
                if (playLists == null || playLists.size() == 0) {
                    view.showEmptyView();
                } else {
                    // The second argument says whether more pages exist. Example: with totalPage 3
                    // and pageNo 1 it is true; with totalPage 1 it is false.
                    view.showSuccessView(true, object.getJSONObject("movie").getInt("totalPage") > pageNo);
                    view.refreshPlaylists(playLists);
                }
            } catch (JSONException e) {
                view.showErrorView(true, "服务器异常，工程师正在抢修~");
            }
        }

    }

    @Override
    public void onNextPage(StatusResponseEntity response) {
        // a failed page load steps the page number back
        if (response == null) {
            // Example: a request for page 3 fails, so pageNo goes back to 2 and the next
            // loadPage(false, k) asks for page 3 again.
            pageNo--;
            view.showErrorView(false, "哎呀，网络出现异常了~");
        } else if (response.isFail()) {
            pageNo--;
            view.showErrorView(false, statusToMessage(response.getStatus()));
        } else {
            try {
                JSONObject object = new JSONObject(response.getStringData());
                List<SearchAllResultTelevisionEntity> playLists = JsonUtils.fromJson(object.getJSONObject("movie").getString("hits"),
                        new TypeToken<List<SearchAllResultTelevisionEntity>>() {
                        }.getType());
                // Unlike the first page, no empty check is made, so an empty or null list is
                // passed straight to loadPlaylists.
                view.showSuccessView(false, object.getJSONObject("movie").getInt("totalPage") > pageNo);
                view.loadPlaylists(playLists);
            } catch (JSONException e) {
                // A reply that does not parse is treated like a failed request, so the page number
                // is rolled back here too.
                pageNo--;
                view.showErrorView(false, "服务器异常，工程师正在抢修~");
            }
        }
    }

    /**
     * Only status 200 has its own text; every other status gets the generic network-error message.
     */
    private String statusToMessage(int status) {
        String message;
        switch (status) {
            case 200:
                message = "获取成功";
                break;
            default:
                message = "哎呀，网络出现异常了~";
        }
        return message;
    }

}
