package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK's share builder. It reaches no platform: share() shows
 * Config.dialog while the share is handed over, then closes it and reports a finished share to the
 * callback, posted to the main looper so that it arrives after share() returns, as the SDK's own
 * result does. Each share is kept in memory, in call order, where a run can read it (getShares()).
 * open() shows a plain share board (see there).
 */
public class ShareAction {

    private static final List<ShareAction> shares = Collections.synchronizedList(new ArrayList<ShareAction>());

    private final Activity activity;
    private String text;
    private UMImage image;
    private String targetUrl;
    private String title;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private final List<String[]> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        return this;
    }

    public ShareAction withMedia(UMEmoji emoji) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withFile(File file) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction addButton(String showword, String keyword, String icon, String grayIcon) {
        buttons.add(new String[]{showword, keyword});
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        shares.add(this);
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        final Dialog progress = Config.dialog;
        if (progress != null) {
            progress.show();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                }
                if (listener != null) {
                    listener.onResult(target);
                }
            }
        });
    }

    /**
     * Shows a plain board (the config's looks aside): a row per platform of the display list, tagged
     * with its SHARE_MEDIA, and a row per added button, tagged with its keyword and showing the
     * string resource named showword (or showword itself). A tap closes the board and goes to the
     * board listener (media null for an added button); with none, a platform tap shares this action.
     */
    public void open(ShareBoardConfig config) {
        final Dialog board = new Dialog(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (SHARE_MEDIA media : displayList) {
            addRow(board, rows, media.name(), media, media.name());
        }
        for (String[] button : buttons) {
            int id = activity.getResources().getIdentifier(button[0], "string", activity.getPackageName());
            addRow(board, rows, id != 0 ? activity.getString(id) : button[0], null, button[1]);
        }
        board.setContentView(rows);
        board.show();
    }

    private void addRow(final Dialog board, LinearLayout rows, String text, final SHARE_MEDIA media, final String keyword) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setPadding(48, 32, 48, 32);
        row.setTag(media != null ? media : keyword);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.dismiss();
                if (boardListener != null) {
                    SnsPlatform platform = new SnsPlatform();
                    platform.mKeyword = keyword;
                    boardListener.onclick(platform, media);
                } else if (media != null) {
                    setPlatform(media).share();
                }
            }
        });
        rows.addView(row);
    }

    public static List<ShareAction> getShares() {
        synchronized (shares) {
            return new ArrayList<>(shares);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public UMImage getImage() {
        return image;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }
}
