/*
 * Robolectric tests drive the playlist editor and its movie picker against the local server from
 * ServerTest, after logging in a user and emptying the stored draft before each test. Editors are
 * built through open, and the picker is started from the editor's add row. The picker's result
 * intent is handed back with receiveResult, so the editor handles it as it would on a device.
 * Outcomes are checked on screen, in shared preferences and by reading the server back through
 * TtkkApi, with small helpers to type text, run searches and inflate rows.
 */
package com.alnolia.ttkk.mine.publish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.localserver.LocalServer;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListInfo;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.TtkkApi;
import dialog.LoadingDialog;
import dialog.PlayerBroadcast;
import dialog.SettingDialog;
import share.SharedPrefs;

/**
 * The playlist editor and its movie search against the local server, opened as the publications
 * page opens them (no "id" for a new playlist, "id" for an existing one).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListEditorTest extends ServerTest {

    /**
     * Set by logIn before every test, then used to page this user's publications and to replace
     * the session with an expired one.
     */
    private String userId;

    @Before
    public void logInWithNoDraft() {
        userId = logIn("playlist-editor")[0];
        // A leftover draft would prefill every new-playlist editor and change which toast publish
        // shows, so each test starts from an empty one.
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "play_list_draft", "");
    }

    @Test
    public void createWithSearchedMoviesANoteAndARemovalThenPublishShareAndFindItInMyPublications() {
        MyPublishPlayListActivity editor = open(null);
        text(editor, R.id.publish_play_list_subtitle_et, "今晚看什么");
        // The title has five characters, so the length counter reads "5" as soon as setText runs.
        assertEquals("5", text(editor, R.id.publish_play_list_title_length));
        text(editor, R.id.publish_play_list_content_et, "挑两部");
        ListView rows = editor.findViewById(R.id.publish_play_listview);
        // The add control sits on the last row of the editor's list, which always holds two rows
        // besides the movies (3 movies later give 3 + 2).
        row(rows.getAdapter(), rows.getAdapter().getCount() - 1).findViewById(R.id.ll_playlist_add).performClick();
        ShadowActivity.IntentForResult search = shadowOf(editor).getNextStartedActivityForResult();
        // The picker is requested with code 1014, and the picker also finishes with 1014 as its
        // result code.
        assertEquals(1014, search.requestCode);

        MySearchPlayListActivity picker = Robolectric.buildActivity(MySearchPlayListActivity.class, search.intent).setup().get();
        searchFor(picker, "一");
        // Results load asynchronously; for "一" the local server's first page has three movies.
        waitFor(() -> rows(picker).getCount() == 3);
        for (int i = 0; i < 3; i++) {
            row(rows(picker), i).findViewById(R.id.my_publish_search_playlist_add).performClick();
        }
        picker.findViewById(R.id.search_play_list_done).performClick();
        assertEquals(1014, shadowOf(picker).getResultCode());
        // This hands the picker's result intent to the editor as onActivityResult would, which
        // adds the three picked movies.
        shadowOf(editor).receiveResult(search.intent, 1014, shadowOf(picker).getResultIntent());

        ListAdapter list = rows.getAdapter();
        assertEquals(3 + 2, list.getCount());
        ((EditText) row(list, 1).findViewById(R.id.my_publish_search_playlist_describe)).setText("开场就好看");
        // Both clicks hit position 2: after the first delete the next movie moves up into it, so
        // two of three movies go and the noted movie on row 1 stays (1 + 2 rows).
        row(list, 2).findViewById(R.id.my_publish_search_playlist_delete).performClick();
        row(list, 2).findViewById(R.id.my_publish_search_playlist_delete).performClick();
        assertEquals(1 + 2, list.getCount());

        ((ViewGroup) editor.findViewById(R.id.view_share)).getChildAt(2).performClick();
        // Counting shares first lets get(shares) pick out the share made by this publish, whatever
        // earlier tests recorded.
        int shares = ShareAction.getShares().size();
        editor.findViewById(R.id.tv_publish).performClick();
        // Publishing goes through the server, so the test polls until the editor finishes.
        waitFor(editor::isFinishing);
        assertEquals(1021, shadowOf(editor).getResultCode());
        // Result code 1021 with isNeedRefresh true is what the caller gets after a successful
        // publish.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("isNeedRefresh", false));
        assertEquals(SHARE_MEDIA.SINA, ShareAction.getShares().get(shares).getPlatform());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog raised for the publish must be dismissed once it ends.
        assertTrue(loading instanceof LoadingDialog && !loading.isShowing());
        // The default "x" tells a draft emptied to "" apart from a missing key.
        assertEquals("", SharedPrefs.getString(editor, "play_list_draft", "x"));

        // Page 1 of the user's playlist publications is read back, expecting the new playlist
        // first.
        MyPublish published = TtkkApi.getInstance().getUserPublishes(Integer.parseInt(userId), "playlist", 1)
                .toBlocking().first().data.resources.get(0);
        assertEquals("今晚看什么", published.title);
        // The stored content keeps the surviving first movie together with the note typed on its
        // row.
        JsonObject movie = content(published.id).getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("星海远征", movie.get("title").getAsString());
        assertEquals("开场就好看", movie.get("comment").getAsString());
    }

    @Test
    public void leavingANewPlaylistKeepsADraftAndAnEmptyOneClearsIt() {
        MyPublishPlayListActivity editor = open(null);
        // The padded title is stored trimmed: the next editor shows "草稿" without the spaces.
        text(editor, R.id.publish_play_list_subtitle_et, " 草稿 ");
        // A new playlist leaves on back at once, saving the draft, with no dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        MyPublishPlayListActivity again = open(null);
        assertEquals("草稿", ((EditText) again.findViewById(R.id.publish_play_list_subtitle_et)).getText().toString());
        // Emptying the title before leaving turns the stored draft back into "".
        text(again, R.id.publish_play_list_subtitle_et, "");
        again.onBackPressed();
        assertEquals("", SharedPrefs.getString(again, "play_list_draft", "x"));
    }

    @Test
    public void anExistingPlaylistLoadsAndIsUpdatedAndLeavingItAsksFirst() {
        MyPublishPlayListInfo info = new MyPublishPlayListInfo();
        // The real id comes from the server's response, not from this field.
        info.id = -1;
        info.title = "旧标题";
        info.comment = "旧介绍";
        // One movie with the note "好", which the editor must show on that movie's row.
        info.movie_info = "[{\"sid\":\"2\",\"title\":\"长河落日\",\"poster\":\"p\",\"comment\":\"好\"}]";
        int id = TtkkApi.getInstance().createPlaylist(info).toBlocking().first().data.getAsJsonObject().get("id").getAsInt();

        MyPublishPlayListActivity editor = open(id);
        // The loading view is hidden once the existing playlist has loaded.
        waitFor(() -> editor.findViewById(R.id.view_base).getVisibility() == View.GONE);
        assertEquals("旧介绍", ((EditText) editor.findViewById(R.id.publish_play_list_content_et)).getText().toString());
        ListAdapter list = ((ListView) editor.findViewById(R.id.publish_play_listview)).getAdapter();
        // Row 0 is not a movie row; the first movie sits at row 1.
        assertEquals("好", ((EditText) row(list, 1).findViewById(R.id.my_publish_search_playlist_describe)).getText().toString());
        text(editor, R.id.publish_play_list_subtitle_et, "新标题");
        editor.findViewById(R.id.tv_publish).performClick();
        waitFor(editor::isFinishing);
        // Publishing an existing playlist updates the same id on the server instead of adding a
        // new one.
        assertEquals("新标题", content(id).get("title").getAsString());

        MyPublishPlayListActivity leaving = open(id);
        // Unlike a new playlist, leaving an existing one first shows a dialog; its negative button
        // closes it and finishes the editor.
        leaving.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        quit.findViewById(R.id.negativeButton).performClick();
        assertFalse(quit.isShowing());
        assertTrue(leaving.isFinishing());
        List<Boolean> playStates = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (PlayerBroadcast.ACTION.equals(intent.getAction())) {
                playStates.add(intent.getBooleanExtra("isPlay", false));
            }
        }
        // Only the tail is checked because earlier broadcasts may come from other screens: the
        // last two player broadcasts must carry isPlay false, then true.
        assertEquals(Arrays.asList(false, true), playStates.subList(playStates.size() - 2, playStates.size()));
    }

    @Test
    public void settingDialogsCloseOnAPlainCancelAndKeepTheCheckOnTheirChosenRow() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SettingDialog empty = new SettingDialog.Builder(activity).setTitle("清晰度").setItems(new String[0], 0, null)
                .setNegativeButton("取消", null).create();
        empty.show();
        empty.findViewById(R.id.negativeButton).performClick();
        assertFalse(empty.isShowing());

        // Index 1 is passed as the chosen row.
        Pair<String, String>[] pairs = new Pair[]{Pair.create("720P", "高清"), Pair.create("1080P", "超清")};
        ListView list = new SettingDialog.Builder(activity).setPairItems(pairs, 1, (d, which) -> { }).create()
                .findViewById(R.id.quality_listview);
        View row = list.getAdapter().getView(1, null, list);
        // The same row view is reused as convertView for both positions, so the check must follow
        // the chosen index and be reset on the recycled view.
        assertTrue(((CheckBox) list.getAdapter().getView(1, row, list).findViewById(R.id.quality_checkbox)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.quality_checkbox)).isChecked());
    }

    @Test
    public void publishNeedsEveryFieldAndGoodMoviesAndEndsTheLoadingOnAnyFailure() {
        MyPublishPlayListActivity editor = open(null);
        // With both fields empty the first check fails before movies are looked at.
        editor.findViewById(R.id.tv_publish).performClick();
        assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
        text(editor, R.id.publish_play_list_subtitle_et, "标题");
        text(editor, R.id.publish_play_list_content_et, "介绍");
        editor.findViewById(R.id.tv_publish).performClick();
        assertEquals("请添加影片", ShadowToast.getTextOfLatestToast());

        // A movie without "cover" is refused before any request; the draft is read only by a newly
        // opened editor, hence open(null).
        draft("{\"id\":1,\"title\":\"星海远征\"}");
        open(null).findViewById(R.id.tv_publish).performClick();
        assertEquals("请重新选择影片", ShadowToast.getTextOfLatestToast());

        // Id 999 is unknown to the local server, so publishing fails there; the server's message
        // is shown and the loading view is hidden again.
        draft("{\"id\":999,\"title\":\"不存在\",\"cover\":\"c\"}");
        MyPublishPlayListActivity failing = open(null);
        failing.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> "影片不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failing.findViewById(R.id.view_base).getVisibility());

        // Replacing the session with the token "expired" makes the server refuse the publish,
        // which logs out and opens the login screen with the loading view hidden.
        LoginManager.getInstance().onLoginSuccess(userId, "expired");
        failing.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> !LoginManager.getInstance().isLoggedIn());
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(failing).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, failing.findViewById(R.id.view_base).getVisibility());
    }

    @Test
    public void searchMarksWhatIsInTheListPagesAndReturnsOnlyTheChanges() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySearchPlayListActivity.class)
                .putIntegerArrayListExtra("playlist", new ArrayList<>(Arrays.asList(1)));
        MySearchPlayListActivity picker = Robolectric.buildActivity(MySearchPlayListActivity.class, intent).setup().get();
        // Before any search the loading view is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.view_base).getVisibility());
        searchFor(picker, "没有这个词");
        waitFor(() -> picker.findViewById(R.id.load_base_empty).getVisibility() == View.VISIBLE);

        // With the server stopped the search fails and the error panel shows; a new server is
        // stored in server and retry reruns the search.
        server.stop();
        searchFor(picker, "一");
        waitFor(() -> picker.findViewById(R.id.load_base_error).getVisibility() == View.VISIBLE);
        server = LocalServer.start();
        picker.findViewById(R.id.load_base_retry).performClick();
        waitFor(() -> rows(picker).getCount() == 3);
        TextView first = row(rows(picker), 0).findViewById(R.id.my_publish_search_playlist_add);
        // Row 0 is movie 1, passed in the intent, so it shows "已添加" without a click.
        assertEquals("已添加", first.getText().toString());
        XListView results = picker.findViewById(R.id.search_play_listview);
        // First visible 0, four visible, four in total puts the end in view, which loads page 2
        // and grows the list from 3 to 5.
        results.onScroll(results.getListView(), 0, 4, 4);
        waitFor(() -> rows(picker).getCount() == 5);

        // Unmarking movie 1 puts it in remove_playlist; row 1 is clicked twice so it cancels out;
        // row 4 adds one new movie.
        first.performClick();
        row(rows(picker), 1).findViewById(R.id.my_publish_search_playlist_add).performClick();
        row(rows(picker), 1).findViewById(R.id.my_publish_search_playlist_add).performClick();
        row(rows(picker), 4).findViewById(R.id.my_publish_search_playlist_add).performClick();
        picker.findViewById(R.id.search_play_list_done).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        // The result carries only changes: new ids in "playlist", unmarked original ids in
        // "remove_playlist", and the added movies' data in "entity".
        assertEquals(Arrays.asList(7), result.getIntegerArrayListExtra("playlist"));
        assertEquals(Arrays.asList(1), result.getIntegerArrayListExtra("remove_playlist"));
        assertEquals("远方来信", ((SearchAllResultTelevisionEntity)
                result.getParcelableArrayListExtra("entity").get(0)).getTitle());
        // Marking movie 1 again takes it off the remove list, while the earlier addition is kept.
        first.performClick();
        picker.findViewById(R.id.search_play_list_done).performClick();
        assertEquals(Arrays.asList(), shadowOf(picker).getResultIntent().getIntegerArrayListExtra("remove_playlist"));
        assertEquals(Arrays.asList(7), shadowOf(picker).getResultIntent().getIntegerArrayListExtra("playlist"));

        server.stop();
        searchFor(picker, "星");
        // With the server down, the failed search hides the loading view and leaves the five
        // earlier rows in place.
        waitFor(() -> picker.findViewById(R.id.view_base).getVisibility() == View.GONE);
        assertEquals(5, rows(picker).getCount());
    }

    @Test
    public void searchOpenedWithNoListStillAdds() {
        // No "playlist" extra is given, yet adding still marks the row.
        MySearchPlayListActivity picker = Robolectric.buildActivity(MySearchPlayListActivity.class).setup().get();
        searchFor(picker, "一");
        waitFor(() -> rows(picker).getCount() == 3);
        row(rows(picker), 0).findViewById(R.id.my_publish_search_playlist_add).performClick();
        assertEquals("已添加", ((TextView) row(rows(picker), 0).findViewById(R.id.my_publish_search_playlist_add)).getText().toString());
    }

    private static void draft(String movie) {
        // The draft holds the title "标题", the content "介绍" and one given movie in "data".
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "play_list_draft",
                "{\"title\":\"标题\",\"content\":\"介绍\",\"data\":[" + movie + "]}");
    }

    private static JsonObject content(int id) {
        // Blocks on the request and parses the string data into a JsonObject.
        return JsonUtils.fromJson(TtkkApi.getInstance().getPlaylistContent(id).toBlocking().first().getStringData(), JsonObject.class);
    }

    private static MyPublishPlayListActivity open(Integer id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPublishPlayListActivity.class);
        if (id != null) {
            // Only an existing playlist gets the "id" extra; without it the editor opens as new.
            intent.putExtra("id", id.intValue());
        }
        return Robolectric.buildActivity(MyPublishPlayListActivity.class, intent).setup().get();
    }

    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void searchFor(MySearchPlayListActivity picker, String word) {
        EditText input = picker.findViewById(R.id.search_play_list_input);
        input.setText(word);
        // Fires the search action as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListAdapter rows(MySearchPlayListActivity picker) {
        // Unwraps the HeaderViewListAdapter so positions skip XListView's header and footer.
        return ((HeaderViewListAdapter) ((XListView) picker.findViewById(R.id.search_play_listview)).getListView().getAdapter())
                .getWrappedAdapter();
    }

    private static View row(ListAdapter adapter, int position) {
        // Inflates a fresh view each time, with no convertView and no parent.
        return adapter.getView(position, null, null);
    }
}
