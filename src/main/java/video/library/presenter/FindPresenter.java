/*
 * Presenter for the find page. It sends requests through a FindRequest and takes results as the
 * FindCallback. The find list is parsed into FindEntity items: the first one fills the header and
 * the rest fill the list. Hot words are parsed from a hot_words field holding a JSON string array.
 * Call detach to stop later responses from reaching the view.
 */
package video.library.presenter;

import com.google.gson.reflect.TypeToken;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.library.model.entity.FindEntity;
import com.alnolia.ttkk.video.library.view.FindView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import video.api.request.FindApi;
import video.api.request.FindRequest;

/**
 * Description : Find页面Presenter接口
 *      Find页面：
 *      加载Find页数据
 *      加载热搜词
 */
public class FindPresenter implements FindRequest.FindCallback {
    private FindView view;
    private FindApi request;

    public FindPresenter(FindView view) {
        this.view = view;
        request = new FindRequest();
        ((FindRequest) request).setListener(this);
    }

    /**
     * The listener is cleared before the view is set to null, so a late callback never reaches a
     * null view.
     */
    public void detach() {
        ((FindRequest) request).setListener(null);
        request = null;
        view = null;
    }

    public void loadFind() {
        request.requestFind();
    }

    @Override
    public void onFindLoaded(ResponseEntity entity) {
        // A null entity causes no view update at all. A failed entity shows its message.
        if (entity != null) {
            if (entity.isFail()) {
                view.showError(entity.getMessage());
            } else {
                Type type = new TypeToken<List<FindEntity>>(){}.getType();
                List<FindEntity> list = JsonUtils.fromJson(entity.getStringData(), type);
                if (list == null || list.size() == 0) {
                    view.showEmpty();
                } else {
                    view.showContent();
                    // The first entry goes to the header and is then taken out of the parsed list,
                    // so it is not shown twice. With a single entry, showFindList gets an empty
                    // list.
                    FindEntity firstEntity = list.get(0);
                    view.showFindHeader(firstEntity);
                    list.remove(0);
                    view.showFindList(list);
                }
            }
        }
    }

    public void loadHotWords() {
        request.requestHotWords();
    }

    /**
     * Hot words fail quietly: a failed response, missing JSON key or empty list leaves the view as
     * it is.
     */
    @Override
    public void onHotWordsLoaded(ResponseEntity entity) {
        if (entity != null && !entity.isFail()) {
            try {
                JSONObject object = new JSONObject(entity.getStringData());
                // hot_words is read as a string and then parsed a second time as a JSON array of
                // strings.
                String words = object.getString("hot_words");
                Type type = new TypeToken<List<String>>(){}.getType();
                List<String> list = JsonUtils.fromJson(words, type);
                if (list != null && list.size() > 0) {
                    view.showHotWords(list);
                }
            } catch (JSONException e) {
                //do nothing
            }
        }
    }
}
