/*
 * Creates or edits a playlist: a header holds the title and description fields, the rows are the
 * chosen films, and a footer opens a search screen to add more. The "id" intent extra picks the
 * mode. A negative id means a new playlist whose draft is restored on entry, saved on back and
 * cleared on success. Otherwise the presenter loads the existing playlist and reports back through
 * the PublishView methods (showErrorView, refreshTitle, refreshList and others). Publishing needs
 * a login. It turns the rows into a JSON movie list and sends it through the presenter.
 * onPublishSuccess then shares if it can and ends with finishWithSuccess, which returns result
 * 1021.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListInfo;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.share.CustomShareUtil;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.PublishShareView;

import app.stat.StatisticsManager;
import dialog.SettingDialog;
import presenter.PlayListPublishPresenter;
import share.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPublishPlayListActivity extends KankanBaseStartupActivity implements PublishView {

    @Override
    protected void onDestroy() {
        // Clears the share callback and detaches the presenter, so neither calls back into this
        // activity after it is destroyed.
        super.onDestroy();
        CustomShareUtil.getInstance(this).setShareCallback(null);
        if (quitDialog != null) quitDialog.cancel();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * -1 stands for a new playlist. onBackPressed, loadData and finishWithSuccess each branch on
     * whether this is negative.
     */
    private int playListId = -1;
    private EditText titleEdit;
    private TextView titleLengthView;
    private EditText contentEdit;
    private ListView listView;
    private List<SearchAllResultTelevisionEntity> entities;
    private MyPublishPlayListAdapter adapter;
    private SettingDialog quitDialog;
    private LoadBaseView loadView;
    private PublishShareView shareView;
    private PlayListPublishPresenter presenter;
    /**
     * Ids of the chosen films. They are kept in step with entities when rows are deleted, when
     * search results return and when refreshList runs, and they are sent to the search screen so
     * it knows the current selection.
     */
    private ArrayList<Integer> playListIds;
    private MyPublishPlayListInfo playListInfo;
    /**
     * Set when a share starts. If the activity becomes visible again before any share callback
     * arrives, onStart finishes it anyway.
     */
    private boolean pendingFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish_play_list);
        // A missing extra yields -1, which is the new-playlist mode.
        playListId = getIntent().getIntExtra("id", -1);
        initData();
        createHeaderView();
        createFooterView();
        initListeners();
        initEmpty();
        loadData();
    }

    private void initData() {
        playListIds = new ArrayList<>();
        entities = new ArrayList<>();
        playListInfo = new MyPublishPlayListInfo();
        presenter = new PlayListPublishPresenter(this);
        // The adapter gets the same list object as the activity, so the activity's adds and
        // removes show after the adapter is notified.
        adapter = new MyPublishPlayListAdapter(this, entities,
                R.layout.adapter_my_publish_playlist_item);
    }

    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.adapter_my_publish_play_list_header, null, false);
        titleLengthView = (TextView) view.findViewById(R.id.publish_play_list_title_length);
        titleEdit = (EditText) view.findViewById(R.id.publish_play_list_subtitle_et);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty title: normal weight and the lighter counter colour. Any text: fake bold
                // and the darker colour. The counter shows the character count, for example "abc"
                // gives 3.
                if (s.length() == 0) {
                    titleEdit.getPaint().setFakeBoldText(false);
                    titleLengthView.setTextColor(getResources().getColor(R.color.color_c5c5c7));
                } else {
                    titleEdit.getPaint().setFakeBoldText(true);
                    titleLengthView.setTextColor(getResources().getColor(R.color.color_67676b));
                }
                titleLengthView.setText(String.valueOf(s.length()));
            }
        });
        contentEdit = (EditText) view.findViewById(R.id.publish_play_list_content_et);
        return view;
    }

    private View createFooterView() {
        View view = getLayoutInflater().inflate(R.layout.adapter_my_publish_play_list_footer, null, false);
        view.findViewById(R.id.ll_playlist_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPublishPlayListActivity.this, MySearchPlayListActivity.class);
                // The search screen receives the current ids. Its result comes back under request
                // code 1014, handled in onActivityResult.
                intent.putIntegerArrayListExtra("playlist", playListIds);
                startActivityForResult(intent, 1014);
            }
        });
        return view;
    }

    private void initListeners() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar back button through onBackPressed, so the draft-or-confirm
                // logic applies there as well.
                onBackPressed();
            }
        });
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        listView = (ListView) findViewById(R.id.publish_play_listview);
        // Header and footer are added before setAdapter, which the platform ListView requires on
        // older API levels. Adapter positions in getView exclude the header.
        listView.addHeaderView(createHeaderView());
        listView.addFooterView(createFooterView());
        listView.setAdapter(adapter);
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to the login screen under request code 1015. A result with
                // data then calls publish from onActivityResult.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(MyPublishPlayListActivity.this, LoginRegisterActivity.class);
                    startActivityForResult(intent, 1015);
                } else {
                    publish();
                }
            }
        });
        shareView = (PublishShareView) findViewById(R.id.view_share);
    }

    private void initEmpty() {
    }

    /**
     * The positive button (labelled cancel) only dismisses the dialog. The negative button
     * (labelled ok) finishes without saving anything.
     */
    private void buildQuitDialog() {
        quitDialog = new SettingDialog.Builder(this)
                .setTitleRes(R.string.progress_tips)
                .setMessageRes(R.string.publish_quit_hint)
                .setPositiveButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
    }

    @Override
    public void onBackPressed() {
        // New playlist: saves the trimmed title and content plus the current films as a draft,
        // then leaves. Existing playlist: asks for confirmation with one dialog that is built once
        // and reused.
        if (playListId < 0) {
            presenter.saveDraft(this, titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), entities);
            super.onBackPressed();
        } else {
            if (quitDialog == null) buildQuitDialog();
            quitDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a 1014 result, removals are applied before additions, so an id that is both removed
        // and re-added ends up present.
        if (data != null && requestCode == 1014) {
            // The element is an Integer, so remove picks remove(Object) and deletes by value, not
            // by index.
            if (data.getIntegerArrayListExtra("remove_playlist") != null && data.getIntegerArrayListExtra("remove_playlist").size() > 0) {
                for (int i = 0; i < data.getIntegerArrayListExtra("remove_playlist").size(); i++) {
                    if (playListIds.contains(data.getIntegerArrayListExtra("remove_playlist").get(i))) {
                        playListIds.remove(data.getIntegerArrayListExtra("remove_playlist").get(i));
                    }
                }

                for (int i = 0; i < data.getIntegerArrayListExtra("remove_playlist").size(); i++) {
                    for (int j = 0; j < entities.size(); j++) {
                        if (data.getIntegerArrayListExtra("remove_playlist").get(i).equals(entities.get(j).getId())) {
                            entities.remove(entities.get(j));
                        }
                    }
                }
                adapter.updateEntities(entities);
            }
            // Expects an "entity" parcelable list alongside a non-empty "playlist" list. New films
            // are appended in the returned order, and the list then scrolls to the last row.
            if (data.getIntegerArrayListExtra("playlist") != null && data.getIntegerArrayListExtra("playlist").size() > 0) {
                for (int k = 0; k < data.getIntegerArrayListExtra("playlist").size(); k++) {
                    playListIds.add(data.getIntegerArrayListExtra("playlist").get(k));
                }
                for (int i = 0; i < data.getParcelableArrayListExtra("entity").size(); i++) {
                    entities.add((SearchAllResultTelevisionEntity) data.getParcelableArrayListExtra("entity").get(i));
                }
                adapter.updateEntities(entities);
                listView.setSelection(entities.size() - 1);
            }
        } else if (data != null && requestCode == 1015) {
            publish();
        }
    }

    private void publish() {
        if (playListInfo != null) {
            // Both the title and the description must be non-empty, or only a toast is shown and
            // nothing is sent.
            if (TextUtils.isEmpty(titleEdit.getText().toString()) || TextUtils.isEmpty(contentEdit.getText().toString())) {
                ToastUtil.getInstance().show("请填写完整内容");
            } else {
                playListInfo.id = playListId;
                playListInfo.title = titleEdit.getText().toString();
                playListInfo.comment = contentEdit.getText().toString();
                playListInfo.type = 2;
                playListInfo.movie_info = buildMovieInfo();
                // A null movie_info means buildMovieInfo has already shown its own toast, so
                // nothing is sent and the loading view stays hidden.
                if (playListInfo.movie_info != null) {
                    loadView.setVisibility(View.VISIBLE);
                    loadView.setLoadState(1);
                    submitPlayList(playListInfo);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds a JSON array with one object per film: "sid" as a string, "title", "poster" and an
     * optional "comment". For example, one film with id 12, title "A", cover "c" and no
     * description gives [{"sid":"12","title":"A","poster":"c"}], with key order left to HashMap.
     * Any film with a negative id, an empty title or an empty cover aborts the whole build with
     * null. An empty list also returns null after a toast.
     */
    private String buildMovieInfo() {
        List<HashMap<String, Object>> list = new ArrayList<>();
        if (entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i).getId() < 0 || TextUtils.isEmpty(entities.get(i).getTitle()) || TextUtils.isEmpty(entities.get(i).getCover())) {
                    ToastUtil.getInstance().show("请重新选择影片");
                    return null;
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("sid", entities.get(i).getId() + "");
                    map.put("title", entities.get(i).getTitle());
                    map.put("poster", entities.get(i).getCover());
                    if (!TextUtils.isEmpty(entities.get(i).getMovieDescribe())) {
                        map.put("comment", entities.get(i).getMovieDescribe());
                    }
                    list.add(map);
                }
            }
            Gson gson = new Gson();
            return gson.toJson(list);
        } else {
            ToastUtil.getInstance().show("请添加影片");
        }
        return null;
    }

    private void submitPlayList(MyPublishPlayListInfo playListInfo) {
        presenter.publishPlayList(playListInfo);
    }

    private void handleShare(ShareEntity shareEntity) {
        // Sharing is skipped, and the screen closes directly, when there is no share entity, when
        // the url lacks "http", or when no share target is chosen in shareView.
        if (shareEntity == null || !shareEntity.url.contains("http") || shareView.getShareMedia() == null) {
            finishWithSuccess();
            return;
        }
        StatisticsManager.getInstance().trackEvent("MainMine", "myPublish", "share");
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(1);
        CustomShareUtil.create(this, shareEntity).setShareButtonsVisible(true);
        // Every final callback clears pendingFinish and finishes, so the screen closes whatever
        // the share outcome.
        CustomShareUtil.getInstance(this).setShareCallback(new CustomShareUtil.ShareCallback() {
            @Override
            public void onStart() {
                pendingFinish = true;
            }

            @Override
            public void onSuccess() {
                pendingFinish = false;
                finishWithSuccess();
            }

            @Override
            public void onFailure() {
                pendingFinish = false;
                finishWithSuccess();
            }

            @Override
            public void onCancel() {
                pendingFinish = false;
                finishWithSuccess();
            }
        });
        CustomShareUtil.getInstance(this).shareTo(shareView.getShareMedia());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Covers a return from the share target without any callback: the activity closes as if
        // the share ended.
        if (pendingFinish) {
            finishWithSuccess();
        }
    }

    @Override
    public void showErrorView(String error) {
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(3);
        listView.setVisibility(View.INVISIBLE);
        ToastUtil.getInstance().show(error);
    }

    @Override
    public void showEmptyView() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(2);
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSuccessView() {
        loadView.setVisibility(View.GONE);
        loadView.setLoadState(4);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshTitle(String title, String content) {
        // Setting the text fires the header's TextWatcher, so the counter and bold state update
        // for loaded titles too.
        titleEdit.setText(title);
        contentEdit.setText(content);
    }

    @Override
    public void refreshList(List<SearchAllResultTelevisionEntity> list) {
        // Replaces the list reference, and updateEntities gives the adapter the same new object.
        // This keeps the activity and the adapter sharing one list, which the row delete handler
        // relies on. The ids are rebuilt from it.
        entities = list;
        playListIds = new ArrayList<>();
        for (SearchAllResultTelevisionEntity entity : entities) {
            playListIds.add(entity.getId());
        }
        adapter.updateEntities(entities);
    }

    public void finishWithSuccess() {
        // Only a new playlist has a draft to clear. The result carries isNeedRefresh=true under
        // code 1021 for the caller.
        if (playListId < 0) {
            presenter.clearDraft(this);
        }
        Intent intent = new Intent();
        intent.putExtra("isNeedRefresh", true);
        setResult(1021, intent);
        finish();
    }

    @Override
    public void onPublishSuccess(ShareEntity shareEntity, int listId) {
        if (shareEntity == null) {
            finishWithSuccess();
        } else {
            // The target id prefers the id the server returned. For example, a new playlist
            // (playListId -1) published as list 57 records 57, and a non-positive listId falls
            // back to playListId.
            StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get().
                    type(3).
                    targetType(7).
                    targetId(listId > 0 ? listId : playListId).clickType("share").currentPage("playlist_add"), true);
            handleShare(shareEntity);
        }
    }

    @Override
    public void onPublishError(String error) {
        ToastUtil.getInstance().show(error);
        loadView.setVisibility(View.GONE);
        loadView.setLoadState(4);
    }

    @Override
    public void sessionIdTimeOut() {
        // Logs out and opens the login screen without a request code, so publishing does not
        // resume afterwards. The loading view is hidden so the form stays usable.
        LoginManager.getInstance().logout();
        startActivity(new Intent(MyPublishPlayListActivity.this, LoginRegisterActivity.class));
        loadView.setVisibility(View.GONE);
        loadView.setLoadState(4);
    }

    private void loadData() {
        // An existing playlist shows loading and hides the list while the presenter loads it. A
        // new playlist restores the draft instead.
        if (playListId >= 0) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setLoadState(1);
            listView.setVisibility(View.INVISIBLE);
            presenter.loadPlayListContent(playListId);
        } else {
            presenter.restoreDraft(this);
        }
    }

    private class MyPublishPlayListAdapter extends BaseAdapter {

        private Context context;
        protected List<SearchAllResultTelevisionEntity> entities;
        protected LayoutInflater inflater;
        private int layoutId;

        /**
         * Loaded once per adapter. dateHint and lengthHint are used as format strings with one
         * argument each.
         */
        String directorHint = "";
        String actorHint = "";
        String dateHint = "";
        String directorNullHint = "";
        String typeNullHint = "";
        String lengthHint = "";
        /**
         * Position of the row whose description field last lost focus. getView asks that row's
         * field for focus each time the row is rebuilt.
         */
        private int focusedPosition = -1;

        public MyPublishPlayListAdapter(Context context, List<SearchAllResultTelevisionEntity> entities, int layoutId) {
            this.context = context;
            this.entities = entities;
            this.inflater = LayoutInflater.from(context);
            this.layoutId = layoutId;
            this.directorHint = getResources().getString(R.string.director_hint);
            this.actorHint = getResources().getString(R.string.actor_hint);
            this.dateHint = this.context.getResources().getString(R.string.cinemas_date_hint);
            this.directorNullHint = getResources().getString(R.string.director_null_hint);
            this.typeNullHint = this.context.getResources().getString(R.string.type_null_hint);
            this.lengthHint = this.context.getResources().getString(R.string.cinemas_length_hint);
        }

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and every call inflates a fresh row, so each row's listeners
            // are bound only to its own position and never pile up on a reused view.
            View playView = inflater.inflate(layoutId, parent, false);
            if (position == focusedPosition) {
                EditText editText = (EditText) playView.findViewById(R.id.my_publish_search_playlist_describe);
                editText.requestFocus();
            }
            // A missing director or actor string falls back to directorNullHint, and a missing
            // release date falls back to typeNullHint instead of the formatted date.
            ImageManager.getInstance().load(context,
                    entities.get(position).getCover(),
                    (ImageView) playView.findViewById(R.id.my_publish_search_playlist_poster),
                    R.drawable.img_default_190x258,
                    R.drawable.img_default_190x258);
            ((TextView) playView.findViewById(R.id.my_publish_search_playlist_title)).setText(entities.get(position).getTitle());
            ((TextView) playView.findViewById(R.id.tv_director)).setText(directorHint + (TextUtils.isEmpty(entities.get(position).getDirectorsStr()) ? directorNullHint : entities.get(position).getDirectorsStr()));
            ((TextView) playView.findViewById(R.id.tv_actor)).setText(actorHint + (TextUtils.isEmpty(entities.get(position).getActorsStr()) ? directorNullHint : entities.get(position).getActorsStr()));
            ((TextView) playView.findViewById(R.id.tv_date)).setText(TextUtils.isEmpty(entities.get(position).getRelease_date()) ? typeNullHint :
                    String.format(dateHint, entities.get(position).getRelease_date()));
            ((TextView) playView.findViewById(R.id.tv_play_length)).setText(String.format(lengthHint, entities.get(position).getPlay_length()));

            ((EditText) playView.findViewById(R.id.my_publish_search_playlist_describe)).setText(entities.get(position).getMovieDescribe());
            (playView.findViewById(R.id.my_publish_search_playlist_describe)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Records the position only when the field loses focus, not when it gains it.
                    if (!hasFocus) {
                        focusedPosition = position;
                    }
                }
            });
            ((EditText) playView.findViewById(R.id.my_publish_search_playlist_describe)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typed text is written straight into the film entity, so buildMovieInfo and
                    // saveDraft see it with no separate save step.
                    entities.get(position).setMovieDescribe(s.toString());
                }
            });
            playView.findViewById(R.id.my_publish_search_playlist_delete).setVisibility(View.VISIBLE);
            playView.findViewById(R.id.my_publish_search_playlist_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the row's id from playListIds, removes the entity from the shared
                    // activity list, and rebinds, so both collections drop the film together.
                    for (int i = 0; i < playListIds.size(); i++) {
                        if (playListIds.get(i).equals((entities.get(position).getId()))) {
                            playListIds.remove(i);
                        }
                    }
                    MyPublishPlayListActivity.this.entities.remove(entities.get(position));
                    updateEntities(MyPublishPlayListActivity.this.entities);
                }
            });
            return playView;
        }

        public void updateEntities(List<SearchAllResultTelevisionEntity> entities) {
            // Swaps in the given list reference, then redraws the rows.
            this.entities = entities;
            notifyDataSetChanged();
        }
    }
}
