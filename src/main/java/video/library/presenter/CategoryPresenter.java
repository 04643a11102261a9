/*
 * Presenter for the category page. It sends requests through a CategoryRequest and receives its
 * results as the CategoryCallback. Tab results are parsed into CategoryEntity lists. Page results
 * are parsed from a JSON object with content, current_page and has_next_page. pageIndex tracks the
 * last page loaded: it moves forward before a request for more and steps back when that request
 * fails. Call detach when done, so that late responses are no longer delivered.
 */
package video.library.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.library.model.entity.CategoryEntity;
import com.alnolia.ttkk.video.library.model.entity.CategoryListEntity;
import com.alnolia.ttkk.video.library.view.CategoryView;

import video.api.request.CategoryApi;
import video.api.request.CategoryRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 湖湘风韵页面Presenter接口实现类
 */
public class CategoryPresenter implements CategoryRequest.CategoryCallback {
    /**
     * The page currently shown. Set to 1 on reload, moved forward for more, and replaced by
     * current_page from the server on success.
     */
    private int pageIndex = 1;
    private CategoryView view;
    private CategoryApi request;

    public CategoryPresenter(CategoryView view) {
        this.view = view;
        request = new CategoryRequest();
        ((CategoryRequest) request).setListener(this);
    }

    /**
     * Clears the listener first, so responses still in flight reach no presenter whose view has
     * been set to null.
     */
    public void detach() {
        ((CategoryRequest) request).setListener(null);
        request = null;
        view = null;
    }

    public void loadCategory(String tab) {
        request.loadCategory(tab);
    }

    /**
     * Checks run in order: a null entity, then a failed entity, then empty data, then a parse into
     * CategoryEntity items. Empty data and a list that parses empty both end in showEmpty(false).
     */
    @Override
    public void onCategoryLoaded(ResponseEntity entity) {
        if (entity == null) {
            view.showError(true, "哎呀，网络出现异常了~");
        } else if (entity.isFail()) {
            view.showError(true, entity.getMessage());
        } else if (TextUtils.isEmpty(entity.getStringData())) {
            view.showEmpty(false);
        } else {
            Type type = new TypeToken<List<CategoryEntity>>(){}.getType();
            List<CategoryEntity> list = JsonUtils.fromJson(entity.getStringData(), type);
            if (list == null || list.size() == 0) {
                view.showEmpty(false);
            } else {
                view.showCategories(list);
            }
        }
    }

    /**
     * Returns the index of the first category whose name equals name, or -1 when name is empty or
     * the list is null or empty. Every entry's name must be non-null.
     */
    public int indexOf(String name, List<CategoryEntity> categories) {
        if (TextUtils.isEmpty(name) || categories == null || categories.size() == 0) {
            return -1;
        }
        for (int index = 0; index < categories.size(); index++) {
            if (categories.get(index).getName().equals(name)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Keeps list order, so the result's indexes match those from indexOf. categories must be
     * non-null.
     */
    public List<String> namesOf(List<CategoryEntity> categories) {
        List<String> names = new ArrayList<>();
        for (CategoryEntity categoryEntity : categories) {
            names.add(categoryEntity.getName());
        }
        return names;
    }

    /**
     * isLoaded resets to page 1. Otherwise the index moves forward before the request; for example
     * 2 becomes 3 and page 3 is asked for. If that page fails, onMoreCategoryPageLoaded puts the
     * index back to 2.
     */
    public void loadCategoryPage(boolean isLoaded, int type, int cate, String orderBy) {
        if (isLoaded) {
            pageIndex = 1;//加载第一页
            request.loadCategoryPage(type, pageIndex, cate, orderBy);
        } else {
            pageIndex += 1;
            request.loadCategoryPage(type, pageIndex, cate, orderBy);
        }
    }

    /**
     * A JSON error, such as a missing content, current_page or has_next_page key, shows the
     * server-error message instead of the items.
     */
    @Override
    public void onCategoryPageLoaded(ResponseEntity entity) {
        if (entity == null) {
            view.showError(true, "哎呀，网络出现异常了~");
        } else if (entity.isFail()) {
            view.showError(true, entity.getMessage());
        } else {
            try {
                JSONObject object = new JSONObject(entity.getStringData());
                Type type = new TypeToken<List<CategoryListEntity>>(){}.getType();
                List<CategoryListEntity> list = JsonUtils.fromJson(object.getString("content"), type);
                if (list == null || list.size() == 0) {
                    view.showEmpty(true);
                } else {
                    // has_next_page is read as 1 for yes; any other number means no more pages.
                    pageIndex = object.getInt("current_page");
                    boolean hasNext = (object.getInt("has_next_page") == 1);
                    view.setHasMore(true, hasNext);
                    view.showItems(list);
                }
            } catch (JSONException e) {
                view.showError(true, "服务器异常，工程师正在抢修~");
            }
        }
    }

    /**
     * Every failure branch takes pageIndex back by one, undoing the step from loadCategoryPage, so
     * the next request asks for the same page again.
     */
    @Override
    public void onMoreCategoryPageLoaded(ResponseEntity entity) {
        if (entity == null) {
            pageIndex -= 1;
            view.showError(false, "哎呀，网络出现异常了~");
        } else if (entity.isFail()) {
            pageIndex -= 1;
            view.showError(false, entity.getMessage());
        } else {
            try {
                JSONObject object = new JSONObject(entity.getStringData());
                Type type = new TypeToken<List<CategoryListEntity>>(){}.getType();
                List<CategoryListEntity> list = JsonUtils.fromJson(object.getString("content"), type);
                // On success the server's current_page replaces the local count, so both agree
                // even if the server returned a different page.
                pageIndex = object.getInt("current_page");
                boolean hasNext = (object.getInt("has_next_page") == 1);
                view.setHasMore(false, hasNext);
                view.appendItems(list);
            } catch (JSONException e) {
                pageIndex -= 1;
                view.showError(false, "服务器异常，工程师正在抢修~");
            }
        }
    }
}
