/*
 * Shows one tag's videos in an XListView and asks for the first page when the list is refreshed.
 * load cancels any request still running and asks TtkkApi for the requested page. A good reply
 * replaces the list for page 1 or appends to it for later pages, records the page and ends the
 * refresh or load more. The player lives in TagsAdapter: the lifecycle methods pause, resume and
 * release it, and onActivityResult hands it the position another screen reached.
 */
package com.alnolia.ttkk.tags.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.tags.model.entity.TagEntityWrapper;
import com.alnolia.ttkk.tags.model.entity.TagVideo;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import api.TtkkApi;
import rx.Subscriber;
import rx.Subscription;
import scheduler.SchedulerProvider;
import share.ToastUtil;

/**
 * The video feed of one tag (extra tag_id), page by page, played inline by TagsAdapter.
 */
public class TagsActivity extends KankanBaseStartupActivity implements XListView.XListViewListener {

    /**
     * Passed with each getTagVideos request.
     */
    private static final String TAG = "TagsActivity";

    /**
     * 0 when the intent has no tag_id.
     */
    private int tagId;
    /**
     * The last page that loaded well; load more asks for page + 1.
     */
    private int page;
    /**
     * Page 1 replaces its contents and later pages append; it is handed to adapter.setData after
     * each good reply.
     */
    private final List<TagVideo> videos = new ArrayList<>();

    private TextView titleView;
    private XListView listView;
    private TagsAdapter adapter;
    /**
     * The request in flight; load and onDestroy unsubscribe it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        tagId = getIntent().getIntExtra("tag_id", 0);

        titleView = (TextView) findViewById(R.id.tags_title);
        listView = (XListView) findViewById(R.id.tags_list);
        adapter = new TagsAdapter(this);
        listView.setAdapter(adapter);
        adapter.bindListView(listView);
        listView.setXListViewListener(this);
        listView.startRefresh();
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void onLoadMore() {
        // page moves only on a good reply, so after a failed load more the same page is asked for
        // again.
        load(page + 1);
    }

    private void load(final int requested) {
        // A new request cancels the previous one, so a refresh started during load more drops the
        // older reply instead of mixing pages.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = TtkkApi.getInstance().getTagVideos(TAG, tagId, requested)
                .compose(SchedulerProvider.<TagEntityWrapper>applySchedulers())
                .subscribe(new Subscriber<TagEntityWrapper>() {
                    @Override
                    public void onNext(TagEntityWrapper wrapper) {
                        // A null reply, a nonzero code or missing data counts as a failure, the
                        // same as a network error.
                        if (wrapper == null || wrapper.code != 0 || wrapper.data == null) {
                            onFailed(requested);
                            return;
                        }
                        if (requested == 1) {
                            videos.clear();
                        }
                        if (wrapper.data.videos != null) {
                            videos.addAll(wrapper.data.videos);
                        }
                        // page is taken from the request, not from the reply's current_page.
                        page = requested;
                        if (wrapper.data.tag != null) {
                            titleView.setText(wrapper.data.tag.name);
                        }
                        adapter.setData(videos);
                        // Load more stays on only while has_next_page is 1; any other value ends
                        // it.
                        boolean hasMore = wrapper.data.has_next_page == 1;
                        if (requested == 1) {
                            listView.stopRefresh(true, hasMore);
                        } else {
                            listView.stopLoadMore(true, hasMore);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailed(requested);
                    }
                });
    }

    private void onFailed(int requested) {
        // After a failure both refresh and load more keep hasMore true, so the user can try again.
        ToastUtil.getInstance().show(getString(R.string.widget_error));
        if (requested == 1) {
            listView.stopRefresh(false, true);
        } else {
            listView.stopLoadMore(false, true);
        }
    }

    /**
     * The player page (1001) and the fullscreen page (1008) answer with the position they reached,
     * and fullscreen with whether it was left paused; the row's video then goes on from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled result or missing data leaves the player as it was.
        if (resultCode != RESULT_OK || data == null || (requestCode != 1001 && requestCode != 1008)) {
            return;
        }
        // A missing play_position seeks to 0, and a missing is_paused below counts as false.
        adapter.setSeekPosition(data.getIntExtra("play_position", 0));
        if (requestCode == 1008) {
            adapter.setPendingPause(data.getBooleanExtra("is_paused", false));
        }
        adapter.scheduleResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.resumeVideo();
    }

    /**
     * The adapter's video follows the activity: resumed in onResume, paused here before
     * super.onPause, and released in onDestroy after the request is cancelled.
     */
    @Override
    protected void onPause() {
        adapter.pauseVideo();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        adapter.releasePlayer();
        super.onDestroy();
    }
}
