/*
 * Runs the home screen: banners, a fixed row of entrance shortcuts, a paged list of content blocks
 * and a category list, and it turns taps on them into Android intents with statistics events.
 * loadHomeData asks the model for banners. Only when that reply parses does onBannerResponse fill
 * the banners and entrances and start the first column page, so a banner failure leaves the
 * columns unloaded. Column paging shares one page counter between loadColumns and the two column
 * callbacks. Categories come from the model's stored copy first and are replaced when the server
 * copy arrives, and detach must be the presenter's last call.
 */
package home.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import home.model.HomePageModel;
import home.model.HomePageModelImpl;

import log.Logger;

import app.stat.StatisticsManager;

import com.google.gson.reflect.TypeToken;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.home.cinemas.view.CinemasActivity;
import com.alnolia.ttkk.home.home.model.entity.CycleEntity;
import com.alnolia.ttkk.home.home.model.entity.EntranceEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeCategoryEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.home.home.view.HomeCategoryActivity;
import com.alnolia.ttkk.home.home.view.HomeMoreActivity;
import com.alnolia.ttkk.home.home.view.HomePageView;
import com.alnolia.ttkk.home.playlist.view.PlayListActivity;
import com.alnolia.ttkk.home.ranking.view.RankingActivity;
import com.alnolia.ttkk.tags.view.TagsActivity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.library.view.LibraryActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.video.web.WebPlayActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePagePresenter implements HomePageModelImpl.HomePageListener {

    private final String TAG = "HomePagePresenter";

    private HomePageModel model;
    private HomePageView view;
    /**
     * Column page counter, 1-based. loadColumns moves it before each request and a failed
     * load-more steps it back; responses never overwrite it.
     */
    private int page = 1;

    public HomePagePresenter(HomePageView view) {
        this.view = view;

        // Cast to the implementation so this presenter can register for the model callbacks.
        model = new HomePageModelImpl();
        ((HomePageModelImpl) model).setListener(this);
    }

    /**
     * After this, model and view are null, so the load methods and callbacks must not run.
     */
    public void detach() {
        ((HomePageModelImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * Only the banner request starts here; entrances and columns follow from onBannerResponse.
     */
    public void loadHomeData() {
        model.requestBanners();
    }

    @Override
    public void onBannerResponse(ResponseEntity response) {
        if (response == null) {
            view.showErrorView(true, "哎呀，网络出现异常了~");
            return;
        }

        Logger.d(TAG, "refreshHeader:1");

        if (response.isFail()) {
            view.showErrorView(true, response.getMessage());
            return;
        }
        Logger.d(TAG, "refreshHeader:2");
        try {
            // Order matters: banners are shown first, then the fixed entrances, then page 1 of the
            // columns is requested. A missing "banners" key throws before the other two steps, so
            // neither entrances nor columns load.
            JSONObject json = new JSONObject(response.getStringData());
            parseBanners(json.getString("banners"));
            loadEntrances();
            loadColumns(true);
        } catch (JSONException e) {
            Logger.d(TAG, "refreshHeader:" + e.toString());
            view.showErrorView(true, "服务器异常，工程师正在抢修~");
        }
    }

    /**
     * An empty or null string is skipped, leaving whatever banners the view already shows.
     */
    private void parseBanners(String json) {
        if (!TextUtils.isEmpty(json)) {
            List<CycleEntity> bannerList = JsonUtils.fromJson(json,
                    new TypeToken<List<CycleEntity>>() {}.getType());
            view.refreshBanners(bannerList);
        }
    }

    /**
     * Maps the banner's target_type to a screen and logs the matching event. Types 7 and 8 both
     * open the more screen as type 5 with the target id as block id and differ only in the event
     * label. A null entity, or a type outside 2, 3, 5, 6, 7, 8 and 9, gives null, so callers must
     * check.
     */
    public Intent createBannerIntent(Context context, CycleEntity entity) {
        if (entity != null) {
            Intent intent = new Intent();
            switch (entity.getTarget_type()) {
                case 2:
                    intent.setClass(context, PlayerActivity.class);
                    intent.putExtra("play_page_type", 0);
                    intent.putExtra("video_id", entity.getTarget_id());
                    intent.putExtra("statistics_from", "index_banners");
                    StatisticsManager.getInstance().trackEvent("MainHome", "banners", "video");
                    break;

                case 3:
                    intent.setClass(context, MovieIntroduceActivity.class);
                    intent.putExtra("movie_id", entity.getTarget_id());
                    intent.putExtra("statistics_from", "index_banners");
                    StatisticsManager.getInstance().trackEvent("MainHome", "banners", "movie");
                    break;


                // Type 5 is the only banner case that reads target_url instead of target_id.
                case 5:
                    intent.setClass(context, WebPlayActivity.class);
                    intent.putExtra("ua_state", true);
                    intent.putExtra("play_url", entity.getTarget_url());
                    StatisticsManager.getInstance().trackEvent("MainHome", "banners", "h5");
                    break;

                case 6:
                    intent.setClass(context, TagsActivity.class);
                    intent.putExtra("tag_id", entity.getTarget_id());
                    StatisticsManager.getInstance().trackEvent("MainHome", "banners", "label");
                    break;

                case 7:
                    intent.setClass(context, HomeMoreActivity.class);
                    intent.putExtra("homeMoreType", 5);
                    intent.putExtra("homeMoreTargetType", entity.getTarget_type());
                    intent.putExtra("homeMoreTitle", "");
                    intent.putExtra("homeMoreBlockId", entity.getTarget_id());
                    StatisticsManager.getInstance().trackEvent("MainHome", "banners", "special");
                    break;

                case 8:
                    intent.setClass(context, HomeMoreActivity.class);
                    intent.putExtra("homeMoreType", 5);
                    intent.putExtra("homeMoreTargetType", entity.getTarget_type());
                    intent.putExtra("homeMoreTitle", "");
                    intent.putExtra("homeMoreBlockId", entity.getTarget_id());
                    StatisticsManager.getInstance().trackEvent("MainHome", "banners", "compilations");
                    break;

                case 9:
                    intent.setClass(context, PlayListActivity.class);
                    intent.putExtra("playListId", entity.getTarget_id());
                    intent.putExtra("statistics_from", "index_banners");
                    StatisticsManager.getInstance().trackEvent("MainHome", "banners", "playList");
                    break;

                default:
                    // unknown banner targets open nothing
                    intent = null;
                    break;
            }
            return intent;
        } else {
            return null;
        }
    }

    /**
     * The entrances are built locally rather than parsed: three fixed items with ids 1 to 3, which
     * createEntranceIntent maps to the cinemas screen, the more screen as type 4 and the ranking
     * screen.
     */
    private void loadEntrances() {
        List<EntranceEntity> entranceList = new ArrayList<>();
        entranceList.add(new EntranceEntity(1, "院线", R.drawable.home_entrance_cinemas, "热映&即将上映"));
        entranceList.add(new EntranceEntity(2, "精品剧", R.drawable.home_entrance_hottv, "小编精选好剧"));
        entranceList.add(new EntranceEntity(3, "排行榜", R.drawable.home_entrance_ranking, "大家都在看什么"));
        view.refreshEntrances(entranceList);
    }

    /**
     * Drops every entry whose isShow is false before handing the rest to the view. An empty or
     * null string changes nothing.
     */
    private void parseEntrances(String json) {
        if (!TextUtils.isEmpty(json)) {
            List<EntranceEntity> entranceList = JsonUtils.fromJson(json,
                    new TypeToken<List<EntranceEntity>>() {}.getType());
            Iterator<EntranceEntity> iterator = entranceList.iterator();
            while (iterator.hasNext()) {
                EntranceEntity entrance = iterator.next();
                if (!entrance.isShow()) {
                    iterator.remove();
                }
            }
            Logger.d(TAG, "refreshEntrance:" + entranceList.size());
            view.refreshEntrances(entranceList);
        }
    }

    /**
     * type is the entrance id. Values 1 to 4 each open a screen and log an event, and any other
     * value returns null. Only type 2 uses title, forwarding it as homeMoreTitle together with
     * homeMoreType 4.
     */
    public Intent createEntranceIntent(Context context, int type, String title) {
        Intent intent = null;
        switch (type) {
            case 1:
                intent = new Intent(context, CinemasActivity.class);
                StatisticsManager.getInstance().trackEvent("MainHome", "entries", "cinemas");
                break;

            case 2:
                intent = new Intent(context, HomeMoreActivity.class);
                intent.putExtra("homeMoreType", 4);
                intent.putExtra("homeMoreTitle", title);
                StatisticsManager.getInstance().trackEvent("MainHome", "entries", "hotTv");
                break;

            case 4:
                intent = new Intent(context, LibraryActivity.class);
                StatisticsManager.getInstance().trackEvent("MainHome", "entries", "library");
                break;

            case 3:
                intent = new Intent(context, RankingActivity.class);
                StatisticsManager.getInstance().trackEvent("MainHome", "entries", "ranking");
                break;

            default:
                break;
        }
        return intent;
    }

    /**
     * A refresh resets page to 1; otherwise it advances, e.g. from 2 to 3. onBannerResponse calls
     * this with true to fetch the first page.
     */
    public void loadColumns(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        Logger.d(TAG, "getColumnData");
        model.requestColumns(page);
    }

    @Override
    public void onColumnResponse(ResponseEntity response) {
        if (response == null) {
            view.showErrorView(true, "哎呀，网络出现异常了~");
            return;
        }
        if (response.isFail()) {
            view.showErrorView(true, response.getMessage());
            return;
        }
        try {
            JSONObject json = new JSONObject(response.getStringData());
            List<HomeColumnEntity> datas = JsonUtils.fromJson(json.getString("blocks"),
                    new TypeToken<List<HomeColumnEntity>>() {}.getType());
            // A null or empty block list shows the empty view instead of the list. has_next_page
            // equal to 1 allows further paging.
            if (datas == null || datas.size() == 0) {
                view.showEmptyView();
            } else {
                view.showSuccessView(true, json.getInt("has_next_page") == 1);
                view.refreshColumns(datas);
            }
        } catch (JSONException e) {
            view.showErrorView(true, "服务器异常，工程师正在抢修~");
        }
    }

    @Override
    public void onLoadMoreColumnResponse(ResponseEntity response) {
        // Each load-more failure steps page back by one, so a retry asks for the same page: e.g. 3
        // goes back to 2 and the retry requests 3 again.
        if (response == null) {
            page--;
            view.showErrorView(false, "哎呀，网络出现异常了~");
            return;
        }
        if (response.isFail()) {
            page--;
            view.showErrorView(false, response.getMessage());
            return;
        }
        try {
            JSONObject json = new JSONObject(response.getStringData());
            List<HomeColumnEntity> datas = JsonUtils.fromJson(json.getString("blocks"),
                    new TypeToken<List<HomeColumnEntity>>() {}.getType());
            // The parsed blocks go to the view without an empty check.
            view.showSuccessView(false, json.getInt("has_next_page") == 1);
            view.loadMoreColumns(datas);
        } catch (JSONException e) {
            page--;
            view.showErrorView(false, "服务器异常，工程师正在抢修~");
        }
    }

    /**
     * Shows the stored categories first, then asks the server for a fresh copy, which
     * onServerCategoryResponse handles.
     */
    public void refresh() {
        model.loadCategories();
        model.requestCategories();
    }

    @Override
    public void onCategoryResponse(List<HomeCategoryEntity> datas) {
        // Empty or null lists are ignored, so the view keeps its current categories.
        if (datas == null || datas.size() == 0) {
            return;
        }
        view.refreshCategories(datas);
    }

    @Override
    public void onServerCategoryResponse(ResponseEntity response) {
        // store the fresh category data, then reload the categories from it
        if (response != null && response.isSuccess()
                && !TextUtils.isEmpty(response.getStringData())
                && KankanPlayerSDK.getInstance().getContext() != null) {
            // This runs only for a successful reply with non-empty data and while the SDK has a
            // context. Any other reply is ignored and the stored categories stay as they are.
            model.saveCategories(response.getStringData());
            model.loadCategories();
        }
    }

    /**
     * Builds the names in the same order as datas, so an index into the result also indexes datas.
     * A null list yields an empty list.
     */
    public List<String> extractCategoryNames(List<HomeCategoryEntity> datas) {
        List<String> nameList = new ArrayList<>();
        if (datas != null) {
            for (HomeCategoryEntity e : datas) {
                nameList.add(e.getName());
            }
        }
        return nameList;
    }

    /**
     * Relies on names and datas being aligned, as extractCategoryNames produces them. indexOf
     * finds the first match, so with duplicate names the first category wins; e.g. names [A, B]
     * and category B give index 1 and datas.get(1).getId(). An unknown name, or an index past the
     * end of datas, returns 0.
     */
    public int findCategoryId(String category, List<String> names, List<HomeCategoryEntity> datas) {
        int index = names.indexOf(category);
        if (index >= 0 && index < datas.size()) {
            return datas.get(index).getId();
        }
        return 0;
    }

    /**
     * Passes both the id and the name; the id is 0 when findCategoryId found no match.
     */
    public Intent createCategoryIntent(Context context, String category, int categoryId) {
        Intent intent = new Intent(context, HomeCategoryActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", category);
        return intent;
    }
}
