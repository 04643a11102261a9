/*
 * Edits a play list for publishing. A local draft is kept in SharedPrefs, an existing list is
 * loaded for editing, and the result is either published or updated. The draft is stored as JSON
 * under "play_list_draft", and an empty string stands for no draft; saveDraft, clearDraft and
 * restoreDraft share that key. loadPlayListContent goes through the model, and onFetchResult
 * converts each fetched entry into the search-result item type the view's list uses.
 * publishPlayList chooses between create and update by id, and the publish callbacks pass the
 * share data and new id, or a failure, back to the view. detach clears the model's callback and
 * nulls model and view.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;

import publishmodel.PlayListPublishContract;
import publishmodel.PlayListPublishModel;

import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListWrapper;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListInfo;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListWrapper;
import com.alnolia.ttkk.mine.publish.model.entity.PlayListDraftEntity;
import com.alnolia.ttkk.mine.publish.view.PublishView;
import com.alnolia.ttkk.search.model.entity.ActorsEntity;
import com.alnolia.ttkk.search.model.entity.DirectorsEntity;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import share.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListPublishPresenter implements PlayListPublishModel.PlayListPublishCallback {

    private PublishView view;
    private PlayListPublishContract model;

    public PlayListPublishPresenter(PublishView view) {
        this.view = view;
        model = new PlayListPublishModel();
        ((PlayListPublishModel) model).setCallback(this);
    }

    public void detach() {
        ((PlayListPublishModel) model).setCallback(null);
        model = null;
        view = null;
    }

    /**
     * A draft with only a title or only content is still stored, and its data field stays null
     * when playlists is null.
     */
    public void saveDraft(Context context, String title, String content, List<SearchAllResultTelevisionEntity> playlists) {
        // an empty draft clears the stored one
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && (playlists == null || playlists.size() == 0)) {
            SharedPrefs.putString(context, "play_list_draft", "");
        } else {
            PlayListDraftEntity draftEntity = new PlayListDraftEntity();
            draftEntity.title = title;
            draftEntity.content = content;
            draftEntity.data = playlists;
            SharedPrefs.putString(context, "play_list_draft", JsonUtils.toJson(draftEntity));
        }
    }

    /**
     * A null context falls back to the SDK's context, so the draft can be cleared without one.
     */
    public void clearDraft(Context context) {
        if (context == null) {
            context = KankanPlayerSDK.getInstance().getContext();
        }
        SharedPrefs.putString(context, "play_list_draft", "");
    }

    /**
     * The view is refreshed only when a non-empty string is stored and it yields a non-null draft.
     * Otherwise nothing happens.
     */
    public void restoreDraft(Context context) {
        String json = SharedPrefs.getString(context, "play_list_draft", "");
        if (!TextUtils.isEmpty(json)) {
            PlayListDraftEntity draftEntity = JsonUtils.fromJson(json, PlayListDraftEntity.class);
            if (draftEntity != null) {
                view.refreshTitle(draftEntity.title, draftEntity.content);
                view.refreshList(draftEntity.data);
            }
        }
    }

    public void loadPlayListContent(int playListId){
        model.loadPlayListContent(playListId);
    }

    @Override
    public void onFetchResult(ResponseEntity response) {
        // A null response shows a generic network message. A failed one shows the server's own
        // message.
        if (response == null) {
            view.showErrorView("哎呀，网络出现异常了~");
        } else if (response.isFail()) {
            view.showErrorView(response.getMessage());
        } else {
            // Each PlayListEntity is copied field by field into a new
            // SearchAllResultTelevisionEntity, so the fetched list can be shown with the same view
            // used for search results.
            PlayListWrapper wrapper = JsonUtils.fromJson(response.getStringData(), PlayListWrapper.class);
            List<SearchAllResultTelevisionEntity> items = new ArrayList<>();
            for (PlayListEntity entity : wrapper.getContent()) {
                SearchAllResultTelevisionEntity item = new SearchAllResultTelevisionEntity();
                item.setId(entity.getMovieid());
                item.setTitle(entity.getTitle());
                item.setCover(entity.getPoster());
                List<DirectorsEntity> directors = new ArrayList<>();
                // Directors and actors arrive as plain names and are wrapped in entities that have
                // only the name set.
                for (String name : entity.getDirectors()) {
                    DirectorsEntity director = new DirectorsEntity();
                    director.setName(name);
                    directors.add(director);
                }
                item.setDirectors(directors);
                List<ActorsEntity> actors = new ArrayList<>();
                for (String name : entity.getActors()){
                    ActorsEntity actor = new ActorsEntity();
                    actor.setName(name);
                    actors.add(actor);
                }
                item.setActors(actors);
                item.setRelease_date(entity.getRelease_date());
                // The play length is held as a string and must be a decimal integer; otherwise
                // Integer.valueOf throws a NumberFormatException out of this callback.
                item.setPlay_length(Integer.valueOf(entity.getPlay_length()));
                item.setMovieDescribe(entity.getComment());
                item.setMovieIsAdd(1);
                items.add(item);
            }
            // The success view is shown first, then the title and comment, then the converted
            // list.
            view.showSuccessView();
            view.refreshTitle(wrapper.getTitle(), wrapper.getComment());
            view.refreshList(items);
        }
    }

    public void publishPlayList(MyPublishPlayListInfo playListInfo) {
        // a play list with an id already exists and is updated
        if (playListInfo.id >= 0) {
            model.updatePlayList(playListInfo);
        } else {
            model.publishPlayList(playListInfo);
        }
    }

    @Override
    public void onPublishSuccess(MyPublishPlayListWrapper response) {
        // Code 0 is success, and its data must hold a "share" object and an integer "id". A
        // nonzero code or a parse error both report null and 0, so the view must accept a null
        // share and id 0.
        if (response.code == 0) {
            try {
                JSONObject object = new JSONObject(response.data.toString());
                view.onPublishSuccess(JsonUtils.fromJson(object.getString("share"), ShareEntity.class), object.getInt("id"));
            } catch (JSONException e) {
                view.onPublishSuccess(null, 0);
            }
        } else {
            view.onPublishSuccess(null, 0);
        }
    }

    @Override
    public void onPublishError(int code) {
        // The view is null after detach, so a late reply is ignored.
        if(view!=null){
            // 60004: the session id has expired; any other failure only ends the loading (the
            // model has shown its reason)
            if(code == 60004){
                view.sessionIdTimeOut();
            } else {
                view.onPublishError(null);
            }
        }
    }

}
