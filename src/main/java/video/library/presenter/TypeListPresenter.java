/*
 * Presenter for the type list page. It requests the type tree and paged items through a
 * TypeListRequest and receives the results as the TypeListCallback. The type tree is a list of
 * TypeFirstEntity entries, each with filters that hold values, and markDefault and labelOf look
 * things up in it by name. Item pages come from a JSON object with items, pageIndex and
 * totalPages. pageIndex moves forward before a request for more and steps back when that request
 * fails. detach clears the listener, the request and the view.
 */
package video.library.presenter;

import com.google.gson.reflect.TypeToken;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.library.model.entity.LibraryEntity;
import com.alnolia.ttkk.video.library.model.entity.TypeFirstEntity;
import com.alnolia.ttkk.video.library.model.entity.TypeSecondEntity;
import com.alnolia.ttkk.video.library.model.entity.TypeThirdEntity;
import com.alnolia.ttkk.video.library.view.TypeListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import video.api.request.TypeListApi;
import video.api.request.TypeListRequest;

/**
 * Description : 类型列表页面Presenter接口实现类
 */
public class TypeListPresenter implements TypeListRequest.TypeListCallback {
    /**
     * The page last loaded. It is reset to 1 on reload, moved forward before loading more, and
     * then replaced by the server's pageIndex.
     */
    private int pageIndex = 1;
    private TypeListView view;
    private TypeListApi request;

    public TypeListPresenter(TypeListView view) {
        this.view = view;
        request = new TypeListRequest();
        ((TypeListRequest) request).setListener(this);
    }

    public void detach() {
        ((TypeListRequest) request).setListener(null);
        request = null;
        view = null;
    }

    public void loadTypes() {
        request.loadTypeList();
    }

    /**
     * A null or failed entity becomes an error. An empty list becomes showEmpty(false). Anything
     * else is shown as the type list.
     */
    @Override
    public void onTypeListLoaded(ResponseEntity entity) {
        if (entity == null) {
            view.showError(true, "哎呀，网络出现异常了~");
        } else if (entity.isFail()) {
            view.showError(true, entity.getMessage());
        } else {
            Type type = new TypeToken<List<TypeFirstEntity>>(){}.getType();
            List<TypeFirstEntity> list = JsonUtils.fromJson(entity.getStringData(), type);
            if (list == null || list.size() == 0) {
                view.showEmpty(false);
            } else {
                view.showTypes(list);
            }
        }
    }

    /**
     * Every top-level entry gets its default flag set, true only where its name equals label. If
     * none matches and an entry named "movie" exists (the last one if there are several), that entry
     * becomes the default and label is matched against the values of its filters other than "year"
     * and "status". types and every name and value must be non-null.
     */
    public void markDefault(String label, List<TypeFirstEntity> types) {
        boolean isCate = false;
        int moviePosition = -1;
        for (int position = 0; position < types.size(); position++) {
            TypeFirstEntity entity = types.get(position);
            boolean isChanged = entity.getName().equals(label);
            if (isChanged) {
                isCate = true;
            }
            entity.setDefaults(isChanged);
            if (entity.getName().equals("movie")) {
                moviePosition = position;
            }
        }
        if (!isCate && moviePosition >= 0) {
            TypeFirstEntity entity = types.get(moviePosition);
            entity.setDefaults(true);
            List<TypeSecondEntity> second = entity.getFilters();
            for (TypeSecondEntity secondEntity : second) {
                if (!secondEntity.getName().equals("year") && !secondEntity.getName().equals("status")) {
                    List<TypeThirdEntity> third =secondEntity.getValues();
                    for (TypeThirdEntity thirdEntity : third) {
                        thirdEntity.setDefaults(thirdEntity.getValue().equals(label));
                    }
                }
            }
        }
    }

    /**
     * Returns the label of the first entry whose name equals label, or an empty string when none
     * matches. Every name must be non-null.
     */
    public String labelOf(String label, List<TypeFirstEntity> types) {
        String name = "";
        for (TypeFirstEntity entity : types) {
            if (entity.getName().equals(label)) {
                name = entity.getLabel();
                break;
            }
        }
        return name;
    }

    /**
     * isLoaded starts again at page 1. Otherwise the index moves forward one page before the
     * request.
     */
    public void loadItems(boolean isLoaded, String url) {
        if (isLoaded) {
            pageIndex = 1;//加载第一页
        } else {
            pageIndex += 1;
        }
        int page = pageIndex;
        // The page and two fixed segments are appended to the caller's url. For example, url "/x/"
        // with page 2 gives "/x/page,2/act,1/os,az/". The result is sent as the filter.
        url = url + "page," + page + "/act,1/os,az/";
        request.loadTypeItems(pageIndex, url);
    }

    @Override
    public void onTypeItemsLoaded(ResponseEntity entity) {
        if (entity == null) {
            view.showError(true, "哎呀，网络出现异常了~");
        } else if (entity.isFail()) {
            view.showError(true, entity.getMessage());
        } else {
            try {
                JSONObject object = new JSONObject(entity.getStringData());
                Type type = new TypeToken<List<LibraryEntity>>(){}.getType();
                List<LibraryEntity> list = JsonUtils.fromJson(object.getString("items"), type);
                if (list == null || list.size() == 0) {
                    view.showEmpty(true);
                } else {
                    // More pages exist while pageIndex is below totalPages. For example, 3 of 5
                    // gives true and 5 of 5 gives false.
                    pageIndex = object.getInt("pageIndex");
                    int totalPages = object.getInt("totalPages");
                    view.setHasMore(true, pageIndex < totalPages);
                    view.showItems(list);
                }
            } catch (JSONException e) {
                view.showError(true, "服务器异常，工程师正在抢修~");
            }
        }
    }

    /**
     * Each failure branch takes pageIndex back by one, so asking for more again repeats the page
     * that failed.
     */
    @Override
    public void onMoreTypeItemsLoaded(ResponseEntity entity) {
        if (entity == null) {
            pageIndex -= 1;
            view.showError(false, "哎呀，网络出现异常了~");
        } else if (entity.isFail()) {
            pageIndex -= 1;
            view.showError(false, entity.getMessage());
        } else {
            try {
                JSONObject object = new JSONObject(entity.getStringData());
                Type type = new TypeToken<List<LibraryEntity>>(){}.getType();
                List<LibraryEntity> list = JsonUtils.fromJson(object.getString("items"), type);
                // The server's pageIndex replaces the local value, and then the has-more flag is
                // worked out as on the first page, with false as the first argument.
                pageIndex = object.getInt("pageIndex");
                int totalPages = object.getInt("totalPages");
                view.setHasMore(false, pageIndex < totalPages);
                view.appendItems(list);
            } catch (JSONException e) {
                pageIndex -= 1;
                view.showError(false, "服务器异常，工程师正在抢修~");
            }
        }
    }
}
