/*
 * Issues the home page's network requests and tags each with a code that decides which listener
 * method gets the reply; a failure arrives as null on that same method. Categories have two paths:
 * requestCategories asks the server, while loadCategories reads the JSON text stored by
 * saveCategories and parses it into HomeCategoryEntity items. The listener is set after
 * construction, and replies that arrive while it is null are dropped.
 */
package home.model;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.home.home.model.entity.HomeCategoryEntity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import api.TtkkApi;
import rx.Observable;
import rx.functions.Action1;
import scheduler.SchedulerProvider;
import share.SharedPrefs;

/**
 * HomePageModel over TtkkApi: requests run on io and answer on the main thread, a failed request
 * as null. The category tabs are kept in SharedPrefs as the JSON text of /cate's data.
 */
public class HomePageModelImpl implements HomePageModel {

    private static final String KEY_CATEGORIES = "home_categories";

    private HomePageListener listener;

    public void setListener(HomePageListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestBanners() {
        request(TtkkApi.getInstance().getHomeHeader(), 0);
    }

    @Override
    public void requestColumns(int page) {
        // Page 1 maps to code 1 and every other page to code 2; for example, page 3 ends in
        // onLoadMoreColumnResponse.
        request(TtkkApi.getInstance().getIndexBlock(page), page == 1 ? 1 : 2);
    }

    @Override
    public void requestCategories() {
        request(TtkkApi.getInstance().getCate("_ALL_"), 3);
    }

    @Override
    public void loadCategories() {
        Context context = KankanPlayerSDK.getInstance().getContext();
        // With no app context or nothing saved, json is null and the listener receives null
        // categories.
        String json = context == null ? null : SharedPrefs.getString(context, KEY_CATEGORIES, null);
        List<HomeCategoryEntity> datas = TextUtils.isEmpty(json) ? null
                : JsonUtils.<List<HomeCategoryEntity>>fromJson(json, new TypeToken<List<HomeCategoryEntity>>() {}.getType());
        if (listener != null) {
            // Answered at once on the caller's thread, unlike the network requests.
            listener.onCategoryResponse(datas);
        }
    }

    @Override
    public void saveCategories(String json) {
        // Stores the text as given; loadCategories later parses it as a list of
        // HomeCategoryEntity.
        SharedPrefs.putString(KankanPlayerSDK.getInstance().getContext(), KEY_CATEGORIES, json);
    }

    /** what: 0 banners, 1 first column page, 2 later column page, 3 categories. */
    private void request(Observable<ResponseEntity> call, final int what) {
        // Same pattern as HomeMoreModelImpl.request, but the route is an explicit code rather than
        // the page.
        call.compose(SchedulerProvider.<ResponseEntity>applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity entity) {
                        deliver(what, entity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        deliver(what, null);
                    }
                });
    }

    private void deliver(int what, ResponseEntity entity) {
        if (listener == null) {
            return;
        }
        switch (what) {
            case 0:
                listener.onBannerResponse(entity);
                break;
            case 1:
                listener.onColumnResponse(entity);
                break;
            case 2:
                listener.onLoadMoreColumnResponse(entity);
                break;
            // Code 3 lands here, as would any code other than 0 to 2.
            default:
                listener.onServerCategoryResponse(entity);
                break;
        }
    }

    public interface HomePageListener {
        void onBannerResponse(ResponseEntity response);

        void onColumnResponse(ResponseEntity response);

        void onLoadMoreColumnResponse(ResponseEntity response);

        void onCategoryResponse(List<HomeCategoryEntity> datas);

        void onServerCategoryResponse(ResponseEntity response);
    }
}
