/*
 * Lets the user search titles, mark or unmark each result as added, and hand the changes back to
 * the screen that opened it. The search action, the retry button, pull-to-refresh and load-more
 * all call PlayListPagePresenter.loadPage; the presenter answers through the SearchPlayListView
 * callbacks, which switch between the loader, the list and the done button and fill the adapter.
 * playlistIds starts from the caller's "playlist" extra and decides which loaded rows show as
 * added. Each tap in the adapter updates playlistIds, addedIds, removedIds and addedEntities
 * together. The done button returns the three session lists with result code 1014; the toolbar's
 * back arrow finishes without setting a result.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import presenter.PlayListPagePresenter;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import share.ToastUtil;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MySearchPlayListActivity extends KankanBaseStartupActivity implements TextWatcher,SearchPlayListView {
    private TextView doneView;
    private EditText inputEdit;
    private ImageButton clearButton;
    private LoadBaseView loadView;
    private XListView listView;
    private PlayListPagePresenter presenter;

    private List<SearchAllResultTelevisionEntity> entities;
    private SearchResultAdapter adapter;


    private ArrayList<Integer> playlistIds;//已添加的id
    private ArrayList<Integer> addedIds;//正在添加的id

    /**
     * Ids switched off here that had not been added in this session, so they came in already
     * added; returned under "remove_playlist".
     */
    private ArrayList<Integer> removedIds;


    /**
     * Entities added in this session, kept in step with addedIds and returned under "entity".
     */
    private ArrayList<SearchAllResultTelevisionEntity> addedEntities;

    /**
     * Trimmed text of the last search sent from the keyboard action. It starts empty and empty
     * input never searches, so the first real search always runs. Retry, refresh and load-more
     * read the input directly and do not change it.
     */
    private String keyword = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish_search_playlist);
        playlistIds=new ArrayList<>();
        addedIds=new ArrayList<>();
        removedIds=new ArrayList<>();
        addedEntities=new ArrayList<>();
        // A "playlist" extra replaces the empty list created above; without one the list stays
        // empty.
        if (getIntent().getIntegerArrayListExtra("playlist") != null) {
            playlistIds= getIntent().getIntegerArrayListExtra("playlist");
        }
        // initAdapter must run first because initViews hands the adapter to the list; in the other
        // order setAdapter would receive null.
        initAdapter();
        initViews();

    }

    private void initAdapter() {
        presenter=new PlayListPagePresenter(this);
        entities = new ArrayList<>();
        adapter = new SearchResultAdapter(this, entities, R.layout.adapter_my_publish_search_playlist);

    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.tb_top)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        doneView = (TextView) findViewById(R.id.search_play_list_done);
        // Stays hidden until a load succeeds; showSuccessView shows it, and showErrorView and
        // showEmptyView hide it again.
        doneView.setVisibility(View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnResult();
                finish();
            }
        });
        clearButton = (ImageButton) findViewById(R.id.search_play_list_inputclear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEdit.getText().clear();
            }
        });
        inputEdit = (EditText) findViewById(R.id.search_play_list_input);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is handled and consumed. The keyboard is hidden even when
                // the text is empty or unchanged. For example, searching "abc" twice sends one
                // request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = inputEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        if (!text.equals(keyword)) {
                            loadView.setVisibility(View.VISIBLE);
                            loadView.setLoadState(1);
                            presenter.loadPage(true, text);
                            keyword = text;
                        }
                    }
                    hideInputEdit(inputEdit);
                    handled = true;
                }
                return handled;
            }
        });

        //空格过滤
        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops a lone space typed into an empty field by returning ""; returning null
                // keeps any other input as typed. A space after other text passes.
                if (dest.length() == 0 && source.equals(" ")) {
                    return "";
                }
                return null;
            }
        }});

        //指示器和listview
        loadView = (LoadBaseView) findViewById(R.id.view_base);

        // Retries page one with the current trimmed input and hides the list so the loader shows
        // alone.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setLoadState(1);
                presenter.loadPage(true,inputEdit.getText().toString().trim());
            }
        });

        listView = (XListView) findViewById(R.id.search_play_listview);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);

        // true asks the presenter for a fresh first page and false for the next page; both use
        // whatever text is in the field now.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                presenter.loadPage(true, inputEdit.getText().toString().trim());
            }

            @Override
            public void onLoadMore() {
                presenter.loadPage(false, inputEdit.getText().toString().trim());
            }
        });


        // Added after clearButton is assigned, because afterTextChanged uses it.
        inputEdit.addTextChangedListener(this);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Only changes made in this session are sent back, not the full playlistIds.
        intent.putIntegerArrayListExtra("playlist", addedIds);
        intent.putIntegerArrayListExtra("remove_playlist", removedIds);
        intent.putExtra("entity",addedEntities);
        setResult(1014, intent);
    }

    /**
     * Binds one search result per row. Colours and hint strings are read once in the constructor
     * and reused for every row.
     */
    private class SearchResultAdapter extends BaseListAdapter<SearchAllResultTelevisionEntity> {
        public SearchResultAdapter( Context context, List<SearchAllResultTelevisionEntity> dataList, int layoutId) {
            super(context, dataList, layoutId);
            this.context=context;
            highlightColor = getResources().getColor(R.color.color_fe4153);
            grayColor = getResources().getColor(R.color.color_9e9ea2);
            directorNullHint=getResources().getString(R.string.director_null_hint);
            directorHint=getResources().getString(R.string.director_hint);
            actorHint=getResources().getString(R.string.actor_hint);
            dateHint = mContext.getResources().getString(R.string.cinemas_date_hint);
            typeNullHint = mContext.getResources().getString(R.string.type_null_hint);
            lengthHint=mContext.getResources().getString(R.string.cinemas_length_hint);
            addText = mContext.getResources().getString(R.string.add);
            addedText = mContext.getResources().getString(R.string.added);
        }

        int highlightColor;
        int grayColor;
        String directorNullHint="";
        String directorHint="";
        String actorHint="";
        String dateHint = "";
        String typeNullHint = "";

        String lengthHint  = "";
        String addText ="";
        String addedText ="";
        private Context context;
        @Override
        public void convert(ListViewHolder holder, final SearchAllResultTelevisionEntity entity) {
            // The same default poster is used both while the cover loads and when it fails.
            ImageManager.getInstance().load(mContext, entity.getCover(), (ImageView)holder.getView(R.id.my_publish_search_playlist_poster), R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            holder.setText(R.id.my_publish_search_playlist_title, entity.getTitleHighLight(highlightColor));
            holder.setText(R.id.tv_director,directorHint+(TextUtils.isEmpty(entity.getDirectorsStr())?directorNullHint:entity.getDirectorsStr()));
            holder.setText(R.id.tv_actor,actorHint+(TextUtils.isEmpty(entity.getActorsStr())?directorNullHint:entity.getActorsStr()));
            // An empty release date shows typeNullHint; otherwise the date is formatted into
            // dateHint.
            holder.setText(R.id.tv_date,TextUtils.isEmpty(entity.getRelease_date())? typeNullHint : String.format(dateHint, entity.getRelease_date()));
            holder.setText(R.id.tv_play_length, String.format(lengthHint, entity.getPlay_length()));
            holder.setText(R.id.my_publish_search_playlist_add, entity.getMovieIsAdd() == 1 ? addedText : addText);
            holder.setBackgroundResource(R.id.my_publish_search_playlist_add, entity.getMovieIsAdd() == 1 ? R.drawable.follow_follwed_bg : R.drawable.mine_login_bg);
            holder.setTextColor(R.id.my_publish_search_playlist_add,entity.getMovieIsAdd() == 1 ?mContext.getResources().getColor(R.color.color_fefefe):mContext.getResources().getColor(R.color.color_fe4153));
            // A score of exactly 0 hides the score block and shows the no-score label instead.
            if(entity.getScore() == 0f) {
                holder.setVisible(R.id.ll_score,false);
            } else {
                holder.setVisible(R.id.ll_score,true);
            }
            holder.setVisible(R.id.tv_no_score, entity.getScore() == 0f ?true:false);
            // The score is split into a whole part and one decimal digit taken from its string
            // form. For example, 7.5 gives "7.5", so the first view shows "7." and the second
            // shows "5"; a score of 10 shows "10" and hides the second view.
            if(entity.getScore() == 10)
            {
                holder.setText(R.id.tv_score1,"10");
                holder.setVisible(R.id.tv_score2,false);
            }
            else
            {
                holder.setText(R.id.tv_score1,String.valueOf(entity.getScore()).charAt(0)+".");
                holder.setVisible(R.id.tv_score2,true);
                holder.setText(R.id.tv_score2,""+String.valueOf(entity.getScore()).charAt(2));
            }

            // A new listener is set on every bind, and it captures this row's entity, so recycled
            // views always act on the row they currently show.
            holder.getView(R.id.my_publish_search_playlist_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an item marked as added turns it off; otherwise it is marked as
                    // added and recorded as a new addition, unless it was removed here before.
                    if (entity.getMovieIsAdd() == 1) {
                        entity.setMovieIsAdd(0);

                        //如果是正在添加中，点击已添加；如果已存在，点击已添加
                        boolean exists=false;
                        // Removes every copy of the id from addedIds. exists records that the id
                        // was added in this session, so switching it off only undoes that
                        // addition.
                        for(Iterator<Integer> iterator = addedIds.iterator(); iterator.hasNext();){
                            Integer id = iterator.next();
                            if(id.equals(entity.getId())){
                                iterator.remove();
                                exists=true;
                            }
                        }
                        //如果原数据中存在，点击已添加为移除
                        if(!exists){
                            removedIds.add(entity.getId());
                        }
                        // Integer.valueOf makes this a remove by value; with a plain int,
                        // List.remove would treat the id as an index.
                        playlistIds.remove(Integer.valueOf(entity.getId()));
                        addedEntities.remove(entity);
                        // Rebinding refreshes the button text, background and colour from the new
                        // movieIsAdd value.
                        notifyDataSetChanged();
                    } else {
                        entity.setMovieIsAdd(1);
                        // An id of the incoming playlist turned off here and on again only
                        // cancels that removal.
                        if (!removedIds.remove(Integer.valueOf(entity.getId()))) {
                            addedIds.add(entity.getId());
                            addedEntities.add(entity);
                        }
                        // Keeping playlistIds current lets later pages and new searches mark this
                        // id as added.
                        playlistIds.add(entity.getId());
                        notifyDataSetChanged();
                    }
                }
            });


        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showErrorView(boolean refresh, String errorMsg) {
        // When a refresh fails and there are no rows, the error state replaces the list; if there
        // are rows, they stay visible. When load-more fails, only the footer is stopped. In both
        // cases the done button is hidden and the message is shown as a toast.
        if (refresh) {
            listView.stopRefresh(false, true);
            if (entities == null || entities.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setLoadState(3);
                listView.setVisibility(View.GONE);
            } else {
                loadView.setVisibility(View.GONE);
                loadView.setLoadState(4);
            }
        } else {
            listView.stopLoadMore(false, true);
        }
        doneView.setVisibility(View.GONE);
        ToastUtil.getInstance().show(errorMsg);

    }

    @Override
    public void showEmptyView() {
        // The entities list is not cleared here, so the adapter still holds the earlier rows while
        // the list is hidden.
        listView.stopRefresh(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(2);
        listView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView(boolean refresh, boolean hasNext) {
        if (refresh) {
            listView.stopRefresh(true, hasNext);
            loadView.setVisibility(View.GONE);
            loadView.setLoadState(4);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.stopLoadMore(true, hasNext);
        }
        doneView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshPlaylists(List<SearchAllResultTelevisionEntity> data) {
        // The field now refers to the presenter's list, and loadPlaylists later appends to that
        // same list. Rows are only ever switched to added here; ids not in playlistIds keep the
        // value they arrived with.
        entities = data;
        //判断是否已经添加过，重置每一项的状态
        if (playlistIds != null && playlistIds.size() > 0) {
            for (SearchAllResultTelevisionEntity entity : entities) {
                if (playlistIds.contains(entity.getId())) {
                    entity.setMovieIsAdd(1);
                }
            }
        }
        adapter.setData(entities);
    }

    @Override
    public void loadPlaylists(List<SearchAllResultTelevisionEntity> data) {
        // Only the new page is checked against playlistIds, because earlier rows were already
        // marked when they arrived.
        entities.addAll(data);
        //判断是否已经添加过，重置每一项的状态
        if (playlistIds != null && playlistIds.size() > 0) {
            for (SearchAllResultTelevisionEntity entity : data) {
                if (playlistIds.contains(entity.getId())) {
                    entity.setMovieIsAdd(1);
                }
            }
        }
        adapter.setData(entities);
    }

    //隐藏键盘
    @Override
    public void hideInputEdit(EditText et) {
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
