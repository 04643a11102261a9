/*
 * Builds a bottom-anchored share sheet for an activity and turns taps on its buttons into Umeng
 * ShareAction calls for WeChat, WeChat Moments, Weibo, QQ and Qzone, or into copying the link. The
 * create factories inflate a layout, route all seven button ids to this object's onClick, size the
 * dialog window and store the result in a static field that getInstance hands back when the
 * activity matches. shareToPlatform builds image and text from the ShareEntity, and the Umeng
 * listener passes the outcome to an optional ShareCallback, which it clears after one result. The
 * expected order is create, then setShareCallback, then show() or shareTo().
 */
package com.alnolia.ttkk.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.stat.StatisticsManager;

import share.ToastUtil;

import dialog.LoadingDialog;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享的点击事件逻辑
 */
public class CustomShareUtil implements View.OnClickListener {

    /**
     * Read only by the two-argument constructor: LANDSCAPE picks the landscape layout, and any
     * other value, null included, picks the default share layout.
     */
    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    /**
     * onStart fires right after a ShareAction is launched, and the other three come from the Umeng
     * listener. shareTo also calls onFailure when the needed app is missing. The listener clears
     * the callback after onSuccess, onFailure or onCancel, so at most one of those reaches a given
     * registration.
     */
    public interface ShareCallback {
        void onStart();

        void onSuccess();

        void onFailure();

        void onCancel();
    }

    private Activity activity;
    private Dialog dialog;
    private static final String TAG = "CustomShareUtil";
    /**
     * Last object built by any create overload; getInstance reuses it only for the very same
     * activity object.
     */
    private static CustomShareUtil instance;
    /**
     * Stays null for objects built through getInstance, and no setter here fills it, so their
     * share and copy taps do nothing.
     */
    private ShareEntity shareEntity;
    /**
     * Cleared by every listener result and by setShareButtonsVisible, so it must be set again
     * before each share.
     */
    private ShareCallback shareCallback;

    /**
     * Kept so setShareButtonsVisible can hide this button together with the copy row.
     */
    private TextView qzoneButton;
    private LinearLayout copyContainer;


    /**
     * initViews runs before setupDialog so the listeners are wired before the view becomes the
     * dialog's content. configureWindow needs the dialog that setupDialog creates.
     */
    private CustomShareUtil(Activity activity) {
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.share, null);
        initViews(dialogView);
        setupDialog(dialogView);
        configureWindow();

        // Writes the global Umeng Config, so each new instance replaces the loading dialog with
        // one bound to this activity.
        setupUMConfig(activity);
    }

    /**
     * Same steps as the one-argument constructor; only the inflated layout depends on the
     * orientation.
     */
    private CustomShareUtil(Activity activity, Orientation orientation) {
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView;

        if (orientation == Orientation.LANDSCAPE) {
            dialogView = inflater.inflate(R.layout.dialog_share_landscape, null);
        } else {
            dialogView = inflater.inflate(R.layout.share, null);
        }
        initViews(dialogView);
        setupDialog(dialogView);
        configureWindow();

        setupUMConfig(activity);
    }

    /**
     * Both layouts must contain all seven clickable ids, or setOnClickListener fails on a null
     * view. The copy row (share_content_copy) is a different view from its clickable child
     * (share_content_copy_link), and the casts require a TextView and a LinearLayout.
     */
    private void initViews(View root) {
        root.findViewById(R.id.share_content_weixin).setOnClickListener(this);
        root.findViewById(R.id.share_content_wx_friend).setOnClickListener(this);
        root.findViewById(R.id.share_content_weibo).setOnClickListener(this);
        root.findViewById(R.id.share_content_qq).setOnClickListener(this);
        root.findViewById(R.id.share_content_qzone).setOnClickListener(this);
        root.findViewById(R.id.share_content_copy_link).setOnClickListener(this);
        root.findViewById(R.id.share_content_cancel).setOnClickListener(this);

        qzoneButton = (TextView) root.findViewById(R.id.share_content_qzone);
        copyContainer = (LinearLayout) root.findViewById(R.id.share_content_copy);
    }

    /**
     * Back press and a tap outside both close the sheet, on top of the cancel button.
     */
    private void setupDialog(View root) {
        dialog = new Dialog(activity, R.style.DialogBackgroundTransparent);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Full width and content height with bottom gravity make the dialog sit as a sheet along the
     * bottom edge. Zeroing the decor view padding lets the content reach the side edges.
     */
    private void configureWindow() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Static because it only touches library-wide Config fields shared by every ShareAction in the
     * process.
     */
    private static void setupUMConfig(Activity activity) {
        Config.DEBUG = false;
        Config.dialog = new LoadingDialog(activity, "加载中", true);
    }

    /**
     * When no instance has been stored for this activity this builds a fresh dialog each call and
     * does not keep it; only the create() factories assign the static instance.
     */
    public static CustomShareUtil getInstance(Activity activity) {
        // The activity match uses reference identity, so a recreated activity of the same class
        // gets a fresh object with no entity.
        return instance == null || instance.activity != activity ? new CustomShareUtil(activity) : instance;
    }

    /**
     * Only url, img, title and describe are filled; screen_shot and weibo_describe keep whatever
     * ShareEntity gives them by default.
     */
    @Deprecated
    public static CustomShareUtil create(Activity activity, String url, String img, String title, String describe) {
        CustomShareUtil utility = new CustomShareUtil(activity);
        ShareEntity entity = new ShareEntity();
        entity.describe = describe;
        entity.img = img;
        entity.title = title;
        entity.url = url;
        utility.shareEntity = entity;
        instance = utility;
        return instance;
    }

    @Deprecated
    public static CustomShareUtil create(Activity activity, Orientation orientation, String url, String img, String title, String describe) {
        CustomShareUtil utility = new CustomShareUtil(activity, orientation);
        ShareEntity entity = new ShareEntity();
        entity.describe = describe;
        entity.img = img;
        entity.title = title;
        entity.url = url;
        utility.shareEntity = entity;
        instance = utility;
        return instance;
    }

    /**
     * Every create() call replaces the static instance, so the most recent activity's dialog is
     * the one getInstance returns to that activity.
     */
    public static CustomShareUtil create(Activity activity, ShareEntity entity) {
        CustomShareUtil utility = new CustomShareUtil(activity);
        utility.shareEntity = entity;
        instance = utility;
        return instance;
    }

    /**
     * Like the other overloads, this replaces the static instance even if an earlier sheet is
     * still showing.
     */
    public static CustomShareUtil create(Activity activity, Orientation orientation, ShareEntity entity) {
        CustomShareUtil utility = new CustomShareUtil(activity, orientation);
        utility.shareEntity = entity;
        instance = utility;
        return instance;
    }

    /**
     * Also drops any registered callback, so call setShareCallback after this method, not before.
     */
    public void setShareButtonsVisible(boolean visible) {
        if (visible) {
            qzoneButton.setVisibility(View.VISIBLE);
            copyContainer.setVisibility(View.VISIBLE);
        } else {
            qzoneButton.setVisibility(View.GONE);
            copyContainer.setVisibility(View.GONE);
        }
        if(shareCallback != null){
            shareCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_content_weixin:
                // WeChat and Moments both depend on the WeChat package and QQ and Qzone on the QQ
                // package, while Weibo below is shared with no install check.
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                    StatisticsManager.getInstance().trackEvent("Share", "channel", "channelWeixin");
                    // Both stats events are recorded whenever the app is present, even when
                    // shareToPlatform then skips an empty or invalid entity.
                    StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.WEIXIN_FRIENDS, LoginManager.getUserId(activity));

                } else {
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_wechat_not_installed));
                }
                break;
            case R.id.share_content_wx_friend:
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    StatisticsManager.getInstance().trackEvent("Share", "channel", "channelWeixinFriend");
                    StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.WEIXIN_CIRCLE, LoginManager.getUserId(activity));
                } else {
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_wechat_not_installed));
                }
                break;
            case R.id.share_content_weibo:
                shareToPlatform(SHARE_MEDIA.SINA);
                StatisticsManager.getInstance().trackEvent("Share", "channel", "channelSina");
                StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.SINA_WEIBO, LoginManager.getUserId(activity));
                break;
            case R.id.share_content_qq:
                if (isAppInstalled(activity, "com.tencent.mobileqq")) {
                    shareToPlatform(SHARE_MEDIA.QQ);
                    StatisticsManager.getInstance().trackEvent("Share", "channel", "channelQq");
                    StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.TENCENT_QQ, LoginManager.getUserId(activity));
                } else {
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_qq_not_installed));
                }
                break;
            case R.id.share_content_qzone:
                if (isAppInstalled(activity, "com.tencent.mobileqq")) {
                    shareToPlatform(SHARE_MEDIA.QZONE);
                    StatisticsManager.getInstance().trackEvent("Share", "channel", "channelQzone");
                    StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.TENCENT_QZONE, LoginManager.getUserId(activity));
                } else {
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_qq_not_installed));
                }
                break;
            case R.id.share_content_copy_link:
                // Copies the entity's URL; without an entity nothing is copied.
                if (shareEntity != null) copyToClipboard(shareEntity.url, activity);
                StatisticsManager.getInstance().trackEvent("Share", "channel", "channelCopylink");
                break;
            case R.id.share_content_cancel:
                // Closes the sheet directly; the dismiss() after the switch then sees it is no
                // longer showing.
                dialog.dismiss();
                break;
        }
        // Runs after every branch, including the not-installed toasts, so any tap closes the
        // sheet. After the cancel branch it is closed already, and a second dismiss does nothing.
        dismiss();
    }

    /**
     * Copies every installed package name into a list and does a linear contains. A null package
     * list counts as not installed; for example, "com.tencent.mobileqq" is found only if some
     * PackageInfo carries exactly that name.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageNames.add(packages.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    private void shareToPlatform(SHARE_MEDIA target) {
        // With no entity, or one whose isValid() is false, nothing is sent and no callback fires,
        // not even onStart.
        if (shareEntity == null || !shareEntity.isValid()) {
        } else {
            UMImage image;
            // Image choice: a Weibo share with a screenshot uses the screenshot. Otherwise an
            // empty img falls back to the bundled share_default image, so a QQ share with img ""
            // gets the default picture.
            if (!TextUtils.isEmpty(shareEntity.screen_shot) && target == SHARE_MEDIA.SINA) {
                image = new UMImage(activity, shareEntity.screen_shot);
            } else if (TextUtils.isEmpty(shareEntity.img)) {
                image = new UMImage(activity, R.mipmap.share_default);
            } else {
                image = new UMImage(activity, shareEntity.img);
            }
            // Weibo with its own description sends only that text and the image; no target URL or
            // title is attached in this branch.
            if (target == SHARE_MEDIA.SINA && !TextUtils.isEmpty(shareEntity.weibo_describe)) {
                new ShareAction(activity).setPlatform(target)
                        .setCallback(shareListener)//回调监听器
                        .withText(shareEntity.weibo_describe)
                        .withMedia(image)
                        .share();
            } else {
                new ShareAction(activity).setPlatform(target)
                        .setCallback(shareListener)//回调监听器
                        .withText(shareEntity.describe)
                        .withMedia(image)
                        .withTargetUrl(shareEntity.url)
                        .withTitle(shareEntity.title)
                        .share();
            }

            // onStart means the ShareAction was launched, not that it finished; the outcome
            // arrives later through shareListener.
            if (shareCallback != null) {
                shareCallback.onStart();
            }
        }

    }

    /**
     * Shares without the dialog: unlike onClick it reports a missing app through onFailure and
     * never dismisses the sheet. Values not listed fall to default and do nothing, with no
     * callback.
     */
    public void shareTo(SHARE_MEDIA target) {
        switch (target) {
            case WEIXIN:
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                    StatisticsManager.getInstance().trackEvent("Share", "channel", "channelWeixin");
                    StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.WEIXIN_FRIENDS, LoginManager.getUserId(activity));

                } else {
                    if (shareCallback != null) {
                        shareCallback.onFailure();
                    }
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_wechat_not_installed));
                }
                break;
            case WEIXIN_CIRCLE:
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    StatisticsManager.getInstance().trackEvent("Share", "channel", "channelWeixinFriend");
                    StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.WEIXIN_CIRCLE, LoginManager.getUserId(activity));
                } else {
                    if (shareCallback != null) {
                        shareCallback.onFailure();
                    }
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_wechat_not_installed));
                }
                break;
            case SINA:
                // As in onClick, Weibo has no install check, and the failure callback here is
                // reached only through the listener.
                shareToPlatform(SHARE_MEDIA.SINA);
                StatisticsManager.getInstance().trackEvent("Share", "channel", "channelSina");
                StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.SINA_WEIBO, LoginManager.getUserId(activity));
                break;
            case QQ:
                if (isAppInstalled(activity, "com.tencent.mobileqq")) {
                    shareToPlatform(SHARE_MEDIA.QQ);
                    StatisticsManager.getInstance().trackEvent("Share", "channel", "channelQq");
                    StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.TENCENT_QQ, LoginManager.getUserId(activity));
                } else {
                    if (shareCallback != null) {
                        shareCallback.onFailure();
                    }
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_qq_not_installed));
                }
                break;
            case QZONE:
                if (isAppInstalled(activity, "com.tencent.mobileqq")) {
                    shareToPlatform(SHARE_MEDIA.QZONE);
                    StatisticsManager.getInstance().trackEvent("Share", "channel", "channelQzone");
                    StatisticsManager.getInstance().trackSocialEvent(UMPlatformData.UMedia.TENCENT_QZONE, LoginManager.getUserId(activity));
                } else {
                    if (shareCallback != null) {
                        shareCallback.onFailure();
                    }
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_qq_not_installed));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each result resets shareCallback to null after calling it, so one registration hears exactly
     * one outcome even if the library reports more than once.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         *@desc :成功的回调
         *@param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Logger.info(TAG, "platform" + platform + "分享成功");
            if (shareCallback != null) {
                shareCallback.onSuccess();
                shareCallback = null;
            }
        }

        /**
         *@desc 失败的回调
         *@param platform 平台类型
         *@param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Logger.info(TAG, "platform" + platform + "分享失败");
            if (shareCallback != null) {
                shareCallback.onFailure();
                shareCallback = null;
            }
        }

        /**
         *@desc 分享取消的回调
         *@param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Logger.info(TAG, "platform" + platform + "分享取消");
            if (shareCallback != null) {
                shareCallback.onCancel();
                shareCallback = null;
            }
        }
    };

    private void copyToClipboard(String text, Activity context) {
        // Uses the android.content ClipboardManager plain-text setText, and the toast appears
        // after it without any check of the result.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        ToastUtil.getInstance().show("复制链接成功");
    }

    /**
     * Every constructor assigns the dialog, so the null guard only matters if that ever changes.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The isShowing check makes repeated calls harmless, which onClick relies on after the cancel
     * branch.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces any earlier callback; set it after create and after setShareButtonsVisible, since
     * both flows can clear it.
     */
    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }
}
