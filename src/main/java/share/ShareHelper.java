/*
 * A singleton that wraps the share SDK's ShareAction to open a share board for text, images,
 * links, music, video, emoji or files. The constructor builds one ShareBoardConfig, placing the
 * board at the bottom with circular items, a cancel button and a title, and every share method
 * opens its board with it. Each method attaches the media, sets the platforms to display and opens
 * the board, with shareListener reporting the result through a toast and a log line. shareText and
 * shareWebLink add a custom copy button and take board clicks themselves. A tap on the custom
 * entry copies to the clipboard, and a tap on a real platform starts a second ShareAction that
 * shares directly.
 */
package share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

import log.Logger;

public class ShareHelper {
    /**
     * Created lazily by getInstance and kept for the process.
     */
    private static ShareHelper instance;
    //一些配置操作
    private ShareHelper() {
        boardConfig = new ShareBoardConfig();
        boardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        boardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        boardConfig.setCancelButtonVisibility(true);
        boardConfig.setCancelButtonText("取消");
        boardConfig.setTitleText("分享");

        // A global SDK flag, switched on when the first instance is built.
        Config.DEBUG = true;
    }

    public static ShareHelper getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer one from each constructing.
        if (instance == null)
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        return instance;
    }

    public static final String TAG = "UMengShareUtils";
    /**
     * Shared by every share method, so all outcomes produce the same toasts and log tags.
     */
    private UMShareListener shareListener = new UMShareListener(){
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.getInstance().show("分享成功");
            Logger.d(TAG, "share_media platform success : " + platform);
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.getInstance().show("分享出错");
            // The message is appended straight after the platform name with no separator.
            Logger.e(TAG, "share_media platform error : " + platform + t.getMessage());
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.getInstance().show("分享取消");
            Logger.d(TAG, "share_media platform cancel : " + platform);
        }
    };

    private ShareBoardConfig boardConfig;
    public void shareText(final Activity activity, final String text,SHARE_MEDIA[] mediaArr){
        new ShareAction(activity).withText(text)
                .setDisplayList(mediaArr)
                .addButton("diplay_复制","platform_name","image_button_复制","image_button_复制2")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @SuppressLint("ServiceCast")
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The custom button arrives with a null platform, and its keyword
                        // identifies it. Any other tap shares the text to the chosen platform.
                        if (share_media == null && snsPlatform.mKeyword.equals("platform_name")){
                            ClipboardManager manager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            manager.setText(text);
                            ToastUtil.getInstance().show("文本已经复制到粘贴板");
                        }else {
                            new ShareAction(activity).withText(text)
                                    .setPlatform(share_media).setCallback(shareListener).share();
                        }
                    }
                }).open(boardConfig);
    }

    public void shareImageResource(final Activity activity, SHARE_MEDIA[] mediaArr, int imageId){
        // Builds the image from a drawable resource id together with a UMImageMark.
        UMImage image = new UMImage(activity,imageId,new UMImageMark());
        new ShareAction(activity).withMedia(image)
                .setDisplayList(mediaArr).setCallback(shareListener).open(boardConfig);
    }

    public void shareImage(final Activity activity, SHARE_MEDIA[] mediaArr, String url){
        UMImage image = new UMImage(activity, url);
        new ShareAction(activity).withMedia(image)
                .setDisplayList(mediaArr).setCallback(shareListener).open(boardConfig);
    }

    public void shareTextAndImageResource(final Activity activity, SHARE_MEDIA[] mediaArr, String text, int imageId){
        UMImage image = new UMImage(activity,imageId,new UMImageMark());
        new ShareAction(activity).withText(text)
                .withMedia(image)
                .setDisplayList(mediaArr).setCallback(shareListener).open(boardConfig);
    }
    /**
     * Uses a fixed list of five platforms instead of a caller-supplied array. The thumbnail is
     * built once and reused by whichever platform is tapped.
     */
    public void shareWebLink(final Activity activity, final String linkurl, String thumbUrl, final String titleText, final String text){
        final UMImage image = new UMImage(activity, thumbUrl);
        //        展示那些平台
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .addButton("copy_link_text", "copy_link", "icon", "icon")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @SuppressLint("ServiceCast")
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                        // A null platform means a custom entry. Only the copy_link keyword acts,
                        // and other custom keywords do nothing.
                        if (platform == null) {
                            if (snsPlatform.mKeyword.equals("copy_link")) {
                                copyToClipboard(linkurl, activity);
                            }
                        } else {
                            // Shares the text, thumbnail, link and title directly to the tapped
                            // platform without reopening a board.
                            new ShareAction(activity).setPlatform(platform)
                                    .setCallback(shareListener).withText(text)
                                    .withMedia(image)
                                    .withTargetUrl(linkurl).withTitle(titleText)
                                    .share();
                        }
                    }
                }).open(boardConfig);
    }
        /**
         * Copies linkurl as plain text and confirms with a toast.
         */
        private void copyToClipboard(String linkurl,final Activity activity) {
        // Uses the android.content ClipboardManager and stores the link as plain text.
        ClipboardManager manager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(linkurl);
        ToastUtil.getInstance().show("复制到剪贴板成功");
    }

    /***
     *
     * @param linkurl    网页链接
     * @param thumbUrl   网页缩略图
     * @param titleText 网页标题
     * @param text  文本内容
     * @param mediaArr 分享平台
     */
    public void shareWebPage(final Activity activity, String linkurl, String thumbUrl, String titleText, String text,SHARE_MEDIA[] mediaArr){
        // Same content as shareWebLink, but the caller chooses the platforms and there is no copy
        // button. The board itself performs the share.
        UMImage image = new UMImage(activity, thumbUrl);
        new ShareAction(activity)
                .withText(text)
                .withMedia(image)
                .withTargetUrl(linkurl)
                .withTitle(titleText)
                .setDisplayList(mediaArr).setCallback(shareListener).open(boardConfig);
    }


    /**
     * musicUrl is the music source; linkurl is the page the shared item opens.
     */
    public void shareMusic(final Activity activity, String linkurl, String musicUrl,SHARE_MEDIA[] mediaArr){
        // Only the music source and the target link are set. There is no title, text or thumbnail.
        UMusic umMusic = new UMusic(musicUrl);
        new ShareAction(activity)
                .withMedia(umMusic)
                .withTargetUrl(linkurl)
                .setDisplayList(mediaArr).setCallback(shareListener).open(boardConfig);
    }
    public void shareVideo(final Activity activity, String titleText, String text, String thumbUrl, String description, String linkurl, String videoUrl, SHARE_MEDIA[] mediaArr){
        // Title, thumbnail and description go on the video object, while the text and link go on
        // the action.
        UMVideo umVideo = new UMVideo(videoUrl);
        umVideo.setTitle(titleText);
        UMImage image = new UMImage(activity, thumbUrl);
        umVideo.setThumb(image);
        umVideo.setDescription(description);
        new ShareAction(activity)
                .withMedia(umVideo)
                .withText(text)
                .withTargetUrl(linkurl)
                .setDisplayList(mediaArr).setCallback(shareListener).open(boardConfig);
    }

    public void shareEmoji(final Activity activity, String gifUrl, SHARE_MEDIA[] mediaArr){
        // The GIF is built from gifUrl with the activity as context.
        UMEmoji emoji=new UMEmoji(activity,gifUrl);
        new ShareAction(activity).withMedia(emoji)
                .setDisplayList(mediaArr).setCallback(shareListener).open(boardConfig);
    }
    /**
     * 文件处理
     */
    public void shareFile(final Activity activity, File file, String titleText, String text, SHARE_MEDIA[] mediaArr){
        // Sends the file together with a title and text to whichever platform is tapped on the
        // board.
        new ShareAction(activity)
                .withFile(file)
                .withText(text)
                .withTitle(titleText)
                .setDisplayList(mediaArr).setCallback(shareListener).open(boardConfig);
    }
}
