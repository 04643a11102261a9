/*
 * Drives a paged "more" list screen whose content kind is chosen by an integer type (4, 5, 6, 7, 8
 * or 10, with any other value treated like 4). requestData stores the type and sub type, moves the
 * page counter and asks the model for the matching list. The model answers through
 * onRefreshResponse or onLoadMoreResponse, which parse the JSON using the same stored type and
 * push the results to the view. createAdapter and createIntent use the same type codes to pick a
 * row layout and a click target. The presenter registers itself as the model's listener when
 * built, and detach must be its last call.
 */
package home.presenter;

import android.content.Context;
import android.content.Intent;

import home.adapter.HomeMoreAdapter;
import home.model.HomeMoreModel;
import home.model.HomeMoreModelImpl;

import app.stat.StatisticsManager;

import com.google.gson.reflect.TypeToken;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.ttkk.home.home.model.entity.Column1Entity;
import com.alnolia.ttkk.home.home.model.entity.Column2Entity;
import com.alnolia.ttkk.home.home.model.entity.Column3Entity;
import com.alnolia.ttkk.home.home.model.entity.Column4Entity;
import com.alnolia.ttkk.home.home.model.entity.Column6Entity;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;
import com.alnolia.ttkk.home.home.model.entity.HotTvEntity;
import com.alnolia.ttkk.home.home.view.HomeMoreView;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMorePresenter implements HomeMoreModelImpl.HomeMoreListener {

    private HomeMoreModel model;
    private HomeMoreView view;
    /**
     * Current page, 1-based. A refresh resets it to 1 and load-more adds one before the request. A
     * failed load-more takes that one back off, and each successful response overwrites the
     * counter with the server's current_page.
     */
    private int page = 1;
    /**
     * Saved by requestData and read later by the response callbacks to choose the entity class and
     * JSON key. A second request issued before the first answer arrives therefore changes how that
     * first answer is parsed.
     */
    private int moreType, subType;

    public HomeMorePresenter(HomeMoreView view) {
        this.view = view;
        // The model is built here and cast to its implementation so this presenter can register as
        // the callback target, which ties the presenter to HomeMoreModelImpl.
        model = new HomeMoreModelImpl();
        ((HomeMoreModelImpl) model).setListener(this);
    }

    /**
     * Unregisters from the model and drops both references. requestData and the response callbacks
     * dereference model or view, so they must not run after this.
     */
    public void detach() {
        ((HomeMoreModelImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * Maps the list type to a row layout. Every adapter gets the same context and list and only
     * the layout differs. Any unknown type falls back to the type 4 layout, so this never returns
     * null.
     */
    public HomeMoreAdapter createAdapter(int type, Context context, List<CommonMoreEntity> datas) {
        HomeMoreAdapter adapter = null;
        switch (type) {
            case 4:
                adapter = new HomeMoreAdapter(context, datas, R.layout.adapter_homemore_hottv);
                break;
            case 5:
                adapter = new HomeMoreAdapter(context, datas, R.layout.adapter_homemore_column1);
                break;
            case 6:
                adapter = new HomeMoreAdapter(context, datas, R.layout.adapter_homemore_column2);
                break;
            case 7:
                adapter = new HomeMoreAdapter(context, datas, R.layout.adapter_homemore_column3);
                break;
            case 8:
                adapter = new HomeMoreAdapter(context, datas, R.layout.adapter_homemore_column4);
                break;
            case 10:
                adapter = new HomeMoreAdapter(context, datas, R.layout.adapter_homemore_column6);
                break;
            default:
                adapter = new HomeMoreAdapter(context, datas, R.layout.adapter_homemore_hottv);
                break;
        }
        return adapter;
    }

    /**
     * Builds the click target for one row and logs a statistics event for it. Only types 4, 5 and
     * 7 produce an intent; 6, 8, 10 and every other type return null, so callers must check before
     * starting it. data must be the entity class matching the type (HotTvEntity for 4,
     * Column1Entity for 5, Column3Entity for 7), otherwise the cast throws ClassCastException.
     */
    public Intent createIntent(int type, Context context, CommonMoreEntity data) {
        Intent intent = new Intent();
        switch (type) {
            case 4:
                StatisticsManager.getInstance().trackEvent("HomeMore", "entries", "hotTvItem");
                intent.setClass(context, MovieIntroduceActivity.class);
                intent.putExtra("movie_id", ((HotTvEntity) data).getMovie_id());
                intent.putExtra("statistics_from", "boutique_teleplay");
                break;
            case 5:
                StatisticsManager.getInstance().trackEvent("HomeMore", "column", "column1Item");
                intent.setClass(context, PlayerActivity.class);
                intent.putExtra("play_page_type", 0);
                intent.putExtra("video_id", ((Column1Entity) data).getVideo_id());
                intent.putExtra("statistics_from", "index_more");
                break;
            case 6:
                intent = null;
                break;
            case 7:
                StatisticsManager.getInstance().trackEvent("HomeMore", "column", "column3Item");
                intent.setClass(context, PlayerActivity.class);
                intent.putExtra("play_page_type", 0);
                intent.putExtra("video_id", ((Column3Entity) data).getVideo_id());
                intent.putExtra("statistics_from", "index_more");
                break;
            case 8:
                intent = null;
                break;
            case 10:
                intent = null;
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }

    /**
     * A refresh starts at page 1; otherwise the next page is requested, e.g. page 3 becomes 4.
     * type and subType are stored before the request so the callbacks parse the reply the same
     * way. blockId is only passed on for types 5 to 7.
     */
    public void requestData(boolean isRefresh, int type, int blockId, int subType) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        moreType = type;
        this.subType = subType;
        switch (moreType) {
            case 4:
                model.requestHotTvList(page);
                break;
            case 5:
            case 6:
            case 7:
                // a negative sub type selects the plain column list, otherwise its sub contents
                if (this.subType < 0) {
                    model.requestColumnList(page, blockId);
                } else {
                    model.requestSubColumnList(page, blockId);
                }
                break;
            case 8:
                model.requestColumn4List(page);
                break;
            case 10:
                model.requestColumn6List(page);
                break;
            default:
                model.requestHotTvList(page);
                break;
        }
    }

    @Override
    public void onRefreshResponse(ResponseEntity response) {
        if (response == null) {
            view.showErrorView(true, "哎呀，网络出现异常了~");
            return;
        }
        if (response.isFail()) {
            view.showErrorView(true, response.getMessage());
            return;
        }
        // The entity class and JSON key follow moreType. Types 5 to 7 read "content" when subType
        // is negative and "contents" otherwise, matching the request chosen in requestData. Types
        // 8 and 10 always read "contents", and 4 and the default read "movie". A missing key makes
        // getString throw JSONException, which ends in the error view.
        try {
            JSONObject json = new JSONObject(response.getStringData());
            List<? extends CommonMoreEntity> datas = null;
            Type type = null;
            switch (moreType) {
                case 4:
                    type = new TypeToken<List<HotTvEntity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString("movie"), type);
                    break;
                case 5:
                    type = new TypeToken<List<Column1Entity>>() {
                    }.getType();
                    if (this.subType < 0) {
                        datas = JsonUtils.fromJson(json.getString("content"), type);
                    } else {
                        datas = JsonUtils.fromJson(json.getString("contents"), type);
                    }
                    break;
                case 6:
                    type = new TypeToken<List<Column2Entity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString(this.subType < 0 ? "content" : "contents"), type);
                    break;
                case 7:
                    type = new TypeToken<List<Column3Entity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString(this.subType < 0 ? "content" : "contents"), type);
                    break;
                case 8:
                    type = new TypeToken<List<Column4Entity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString("contents"), type);
                    break;
                case 10:
                    type = new TypeToken<List<Column6Entity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString("contents"), type);
                    break;
                default:
                    type = new TypeToken<List<HotTvEntity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString("movie"), type);
                    break;
            }
            // A null or empty list shows the empty view and leaves page as the refresh set it,
            // which is 1.
            if (datas == null || datas.size() == 0) {
                view.showEmptyView();
            } else {
                // The server's current_page replaces the local counter. has_next_page equal to 1
                // means more pages can be loaded, and any other value ends paging.
                page = json.getInt("current_page");
                view.showSuccessView(true, json.getInt("has_next_page") == 1);
                // Types 4, 8 and 10 skip the title, so their replies need no "title" key. For
                // every other type a missing title throws and lands in the catch below after the
                // success view was already shown.
                if (moreType != 4 && moreType != 8 && moreType != 10) {
                    view.refreshTitle(json.getString("title"));
                }
                view.refreshData(datas);
                // The share payload is read only for column types 5 to 7, and only when the
                // response has a "share" key. Every other case passes null, so the view drops
                // any share data left from an earlier load.
                if ((moreType == 5 || moreType == 6 || moreType == 7)
                        && json.has("share")) {
                    ShareEntity shareEntity = JsonUtils.fromJson(json.getString("share"), ShareEntity.class);
                    view.refreshShare(shareEntity);
                } else {
                    view.refreshShare(null);
                }
            }
        } catch (JSONException e) {
            view.showErrorView(true, "服务器异常，工程师正在抢修~");
        }
    }

    @Override
    public void onLoadMoreResponse(ResponseEntity response) {
        // On load-more failure page is stepped back so the next attempt asks for the same page
        // again, e.g. 4 goes back to 3 and the retry requests 4 once more. The first argument to
        // showErrorView is false here and true in onRefreshResponse.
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
            List<? extends CommonMoreEntity> datas = null;
            Type type = null;
            switch (moreType) {
                case 4:
                    type = new TypeToken<List<HotTvEntity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString("movie"), type);
                    break;
                case 5:
                    type = new TypeToken<List<Column1Entity>>() {
                    }.getType();
                    if (this.subType < 0) {
                        datas = JsonUtils.fromJson(json.getString("content"), type);
                    } else {
                        datas = JsonUtils.fromJson(json.getString("contents"), type);
                    }
                    break;
                case 6:
                    type = new TypeToken<List<Column2Entity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString(this.subType < 0 ? "content" : "contents"), type);
                    break;
                case 7:
                    type = new TypeToken<List<Column3Entity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString(this.subType < 0 ? "content" : "contents"), type);
                    break;
                case 8:
                    type = new TypeToken<List<Column4Entity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString("contents"), type);
                    break;
                case 10:
                    type = new TypeToken<List<Column6Entity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString("contents"), type);
                    break;
                default:
                    type = new TypeToken<List<HotTvEntity>>() {
                    }.getType();
                    datas = JsonUtils.fromJson(json.getString("movie"), type);
                    break;
            }
            // Unlike the refresh path there is no empty check here: the parsed list goes straight
            // to loadData, and the page still takes the server's current_page.
            page = json.getInt("current_page");
            view.showSuccessView(false, json.getInt("has_next_page") == 1);
            view.loadData(datas);
        } catch (JSONException e) {
            // A malformed reply also rolls the page back, keeping the counter in step with the
            // last page that actually loaded.
            page--;
            view.showErrorView(false, "服务器异常，工程师正在抢修~");
        }
    }
}
