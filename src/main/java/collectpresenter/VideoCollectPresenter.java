/*
 * Drives a video collection view from VideoCollectModel results. A page number is shared by
 * loadPage and the response handlers. Logged-in loads first send the given videos to the server as
 * comma-separated ids, and a successful collect then fetches the list again. Server pages are
 * parsed from a JSON body holding a "videos" array plus current_page and has_next_page. release()
 * nulls model and view, so it must be the last call.
 */
package collectpresenter;

import collectmodel.VideoCollectContract;
import collectmodel.VideoCollectModel;

import com.google.gson.reflect.TypeToken;
import com.alnolia.ttkk.data.common.collect.CancelCollect;
import com.alnolia.ttkk.data.common.collect.CollectMovieWrapper;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;
import com.alnolia.ttkk.mine.mycollection.view.VideoCollectView;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCollectPresenter implements VideoCollectModel.VideoCollectCallback {
	
	/**
	 * The constructor and release() cast this to VideoCollectModel to set the callback, so it must
	 * stay that class.
	 */
	private VideoCollectContract model;
	private VideoCollectView view;
	/**
	 * Starts at 1. loadPage resets it to 1 or increments it, each parsed response overwrites it
	 * with current_page, and failed load-more responses decrement it.
	 */
	private int page = 1;
	
	public VideoCollectPresenter(VideoCollectView view) {
		this.view = view;
		this.model = new VideoCollectModel();
		((VideoCollectModel) model).setCallback(this);
	}
	
	public void release() {
		((VideoCollectModel) model).setCallback(null);
		model = null;
		view = null;
	}
	
	public void loadFirstPage() {
		// Called with 1 here, while the logged-in paths below call fetchList with 0.
		model.fetchList(1);
	}
	
	public void cancelCollect(String ids) {
		model.cancelCollect(ids);
	}
	
	@Override
	public void onVideosLoaded(List<VideoCollectEntity> videos) {
		
		// When logged in, the server collects the local videos as comma-joined ids before the list is
		// fetched; an empty list skips that. When logged out, the local list is shown with no
		// next page.
		if (LoginManager.getInstance().isLoggedIn()) {
			
			// 已经登录
			if (videos == null || videos.size() == 0) {
				model.fetchList(0);
			} else {
				// Ids are joined without a trailing separator, so ids 5, 8 and 13 give "5,8,13".
				// Seeding with the first id is only valid because this branch has a non-empty
				// list.
				StringBuilder videoIds = new StringBuilder(String.valueOf(videos.get(0).getId()));
				
				for (int i = 1; i < videos.size(); i++) {
					videoIds.append(',').append(videos.get(i).getId());
				}
				model.collectOnServer(videoIds.toString());
				
			}
		} else {
			// 未登录
			if (videos == null || videos.size() == 0) {
				view.onEmpty();
			} else {
				// true marks a first page and false means no next page, so the local list shows as
				// complete.
				view.setPagingState(true, false);
				view.onVideosLoaded(videos);
			}
		}
	}
	
	@Override
	public void onCollectResult(CollectMovieWrapper response) {
		if (response == null) {
			view.showError(true, "哎呀，网络出现异常了~");
		} else {
			// Code 0 fetches the list again. Any other code shows the server's message, and a null
			// response shows a network error.
			if (response.code == 0) {
				model.fetchList(0);
			} else {
				view.showError(true, response.message);
			}
		}
	}
	
	@Override
	public void onMoreVideosLoaded(List<VideoCollectEntity> videos) {
		
		// Only the logged-in case acts. An empty list goes to loadPage(true), which resets page to
		// 1 before fetching.
		if (LoginManager.getInstance().isLoggedIn()) {
			if (videos == null || videos.size() == 0) {
				loadPage(true);
			} else {
				StringBuilder videoIds = new StringBuilder(String.valueOf(videos.get(0).getId()));
				
				for (int i = 1; i < videos.size(); i++) {
					videoIds.append(',').append(videos.get(i).getId());
				}
				model.collectOnServer(videoIds.toString());
			}
		}
	}
	
	@Override
	public void onCancelCollect(CancelCollect response) {
		if (response == null) {
			view.showError(true, "哎呀，网络出现异常了~");
		} else {
			// Only code 0 reloads from page 1. refreshCache runs for every non-null response,
			// including one with a non-zero code, which shows no error.
			if (response.code == 0) {
				loadPage(true);
			}
			
			model.refreshCache();
		}
	}
	
	/**
	 * A first load resets page to 1. Otherwise page is raised before the request, for example from
	 * 2 to 3. The failure paths in onMoreVideoResponse lower it again so the same page is asked
	 * for next time.
	 */
	public void loadPage(boolean isFirst) {
		if (isFirst) {
			page = 1;
		} else {
			page++;
		}
		
		model.fetchPage(page);
	}
	
	@Override
	public void onVideoListResponse(ResponseEntity response) {
		if (response == null) {
			view.showError(true, "哎呀，网络出现异常了~");
			return;
		}
		
		if (response.isFail()) {
			view.showError(true, response.getMessage());
		} else {
			// 有网络请求返回数据
			try {
				// A malformed body, or a missing or mistyped key in getString or getInt, throws
				// JSONException and ends in the server-error branch.
				JSONObject jsonObject = new JSONObject(response.getStringData());
				List<VideoCollectEntity> videos = JsonUtils.fromJson(jsonObject.getString("videos"), new TypeToken<List<VideoCollectEntity>>() {
				}.getType());
				
				// 无数据
				if (videos == null || videos.size() == 0) {
					view.onEmpty();
					return;
				}
				
				// 获取分页数据
				page = jsonObject.getInt("current_page");
				// Only has_next_page equal to 1 enables loading more. Any other value ends paging.
				view.setPagingState(true, jsonObject.getInt("has_next_page") == 1);
				
				view.onVideosLoaded(videos);
			} catch (JSONException e) {
				view.showError(true, "服务器异常，工程师正在抢修~");
			}
		}
	}
	
	@Override
	public void onMoreVideoResponse(ResponseEntity response) {
		if (response == null) {
			// Undoes the increment from loadPage. The false first argument marks a load-more
			// error, where first-page paths pass true.
			page--;
			view.showError(false, "哎呀，网络出现异常了~");
			return;
		}
		
		if (response.isFail()) {
			page--;
			view.showError(false, response.getMessage());
		} else {
			// 有网络请求返回数据
			try {
				JSONObject jsonObject = new JSONObject(response.getStringData());
				// No empty check is made here. An empty list is passed to the view as is, after
				// the paging state is updated.
				List<VideoCollectEntity> videos = JsonUtils.fromJson(jsonObject.getString("videos"), new TypeToken<List<VideoCollectEntity>>() {
				}.getType());
				
				// 获取分页数据
				page = jsonObject.getInt("current_page");
				view.setPagingState(false, jsonObject.getInt("has_next_page") == 1);
				
				view.onMoreVideosLoaded(videos);
			} catch (JSONException e) {
				page--;
				view.showError(false, "服务器异常，工程师正在抢修~");
			}
		}
	}
}
