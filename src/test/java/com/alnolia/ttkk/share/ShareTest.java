/*
 * Drives CustomShareUtil sheets and ShareHelper boards under Robolectric by clicking their
 * buttons, then reads back what ShareAction, MobclickAgent, the clipboard and ShadowToast
 * recorded. Sheets come from the static create/getInstance pair, and ShareAction and MobclickAgent
 * keep records across tests, so assertions take the last entry or compare against a count taken
 * first. setUp logs in user "7", clears Config.dialog and installs two app packages so that
 * platform buttons go on to share. Tests remove those packages to reach the not-installed path.
 * Callbacks append words to a list, so the order of start, success and failure can be asserted as
 * one string.
 */
package com.alnolia.ttkk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dialog.LoadingDialog;
import share.ShareHelper;

/**
 * The share sheet as the playlist, publication and tag video screens open it, and ShareHelper's
 * share boards, through the Umeng stand-in (which keeps each share it is handed).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Activity activity;
    private ShareEntity entity;
    /**
     * Each callback method appends one word, and tests compare heard.toString() (for example
     * "[start, success]"), so both the order and any duplicates show up in the assertion.
     */
    private final List<String> heard = new ArrayList<>();
    private final CustomShareUtil.ShareCallback callback = new CustomShareUtil.ShareCallback() {
        public void onStart() { heard.add("start"); }
        public void onSuccess() { heard.add("success"); }
        public void onFailure() { heard.add("failure"); }
        public void onCancel() { heard.add("cancel"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        Config.dialog = null; // an earlier test's sheet left its activity's progress dialog there
        entity = new ShareEntity();
        entity.url = "http://www.tt.video.example/playlist/1";
        entity.img = "http://img.tt.video.example/playlist/1.jpg";
        entity.title = "周末必看科幻";
        entity.describe = "两部让人抬头看星空的片子";
        // Logging in as user "7" is what makes each social event carry userId "7", which the
        // platform loop asserts.
        LoginManager.getInstance().onLoginSuccess("7", "s7");
        // With both packages installed, platform buttons share instead of showing a not-installed
        // toast; tests that need that toast remove one or both packages first.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
    }

    @After
    public void logOut() {
        // LoginManager is a singleton, so without this logout the login from setUp would carry
        // into whatever test runs next.
        LoginManager.getInstance().logout();
    }

    /**
     * Returns the dialog Robolectric recorded last, so this is the sheet's own dialog only because
     * show() has just shown it.
     */
    private Dialog open(CustomShareUtil sheet) {
        sheet.show();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Throws on an empty list, so each use assumes the call under test recorded at least one share
     * or event.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Runs the main looper's queued tasks; results posted there, such as onSuccess, arrive only
     * after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the primary clip as text; if nothing was copied, getText() is null and toString()
     * throws.
     */
    private String clipboard() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void theSheetOfAPlaylistOrPublicationSharesToEachPlatform() {
        // ids and channels are index-aligned with SHARE_MEDIA.values() and
        // UMPlatformData.UMedia.values(), so the loop depends on both enums declaring the five
        // platforms in this order; for example, i = 2 clicks the weibo button and expects
        // SHARE_MEDIA.values()[2] and "channelSina".
        int[] ids = {R.id.share_content_weixin, R.id.share_content_wx_friend, R.id.share_content_weibo,
                R.id.share_content_qq, R.id.share_content_qzone};
        String[] channels = {"channelWeixin", "channelWeixinFriend", "channelSina", "channelQq", "channelQzone"};
        UMPlatformData.UMedia[] social = UMPlatformData.UMedia.values();
        for (int i = 0; i < ids.length; i++) {
            // A new sheet is made on each pass because the click dismisses the previous one, as
            // asserted below.
            CustomShareUtil.create(activity, entity).setShareButtonsVisible(true);
            Dialog sheet = open(CustomShareUtil.getInstance(activity));
            assertTrue(sheet.isShowing());
            sheet.findViewById(ids[i]).performClick();
            assertFalse(sheet.isShowing());
            assertEquals(SHARE_MEDIA.values()[i], last(ShareAction.getShares()).getPlatform());
            assertEquals("Share", last(MobclickAgent.getEvents()).id);
            assertEquals(channels[i], last(MobclickAgent.getEvents()).params.get("channel"));
            assertEquals(social[i], last(MobclickAgent.getSocialEvents()).media);
            assertEquals("7", last(MobclickAgent.getSocialEvents()).userId);
        }
    }

    @Test
    public void theSheetOfATagVideoReportsTheShareToItsCallback() {
        CustomShareUtil.create(activity, entity);
        CustomShareUtil.getInstance(activity).setShareCallback(callback);
        open(CustomShareUtil.getInstance(activity)).findViewById(R.id.share_content_weibo).performClick();
        // Only onStart arrives during the click; onSuccess is posted and is heard only after
        // idle().
        assertEquals("[start]", heard.toString());
        idle();
        assertEquals("[start, success]", heard.toString());
    }

    @Test
    public void missingAppsAreToldCopyTakesTheLinkAndCancelSharesNothing() {
        shadowOf(activity.getPackageManager()).removePackage("com.tencent.mm");
        shadowOf(activity.getPackageManager()).removePackage("com.tencent.mobileqq");
        // ShareAction keeps shares from earlier tests, so this baseline lets the cancel check see
        // only the shares added here.
        int shares = ShareAction.getShares().size();
        CustomShareUtil sheet = CustomShareUtil.create(activity, CustomShareUtil.Orientation.LANDSCAPE, entity);
        Dialog dialog = open(sheet);
        dialog.findViewById(R.id.share_content_weixin).performClick();
        assertEquals(activity.getString(R.string.toast_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The same sheet instance is shown again after each tap dismissed it.
        open(sheet).findViewById(R.id.share_content_qzone).performClick();
        assertEquals(activity.getString(R.string.toast_qq_not_installed), ShadowToast.getTextOfLatestToast());

        open(sheet).findViewById(R.id.share_content_copy_link).performClick();
        assertEquals(entity.url, clipboard());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
        dialog = open(sheet);
        dialog.findViewById(R.id.share_content_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The not-installed taps, the copy and the cancel added no share.
        assertEquals(shares, ShareAction.getShares().size());

        // Hiding takes effect on views of the dialog last shown, even though that dialog is
        // already dismissed.
        sheet.setShareButtonsVisible(false);
        assertEquals(View.GONE, dialog.findViewById(R.id.share_content_qzone).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_content_copy).getVisibility());
    }

    @Test
    public void afterPublishingAPlaylistItSharesStraightToOnePlatform() {
        CustomShareUtil.create(activity, entity).setShareButtonsVisible(true);
        CustomShareUtil.getInstance(activity).setShareCallback(callback);
        // shareTo skips the dialog and shares to the given platform directly.
        CustomShareUtil.getInstance(activity).shareTo(SHARE_MEDIA.QQ);
        idle();
        assertEquals("[start, success]", heard.toString());

        shadowOf(activity.getPackageManager()).removePackage("com.tencent.mm");
        CustomShareUtil.getInstance(activity).setShareCallback(callback);
        CustomShareUtil.getInstance(activity).shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        // With the wechat package removed, WEIXIN_CIRCLE fails without idling: failure is appended
        // at once and the not-installed toast is shown.
        assertEquals("[start, success, failure]", heard.toString());
        assertEquals(activity.getString(R.string.toast_wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLaterScreenGetsASheetOfItsOwnWhoseCopyWithoutALinkCopiesNothing() {
        CustomShareUtil.create(activity, entity);
        Activity later = Robolectric.setupActivity(Activity.class);
        Dialog sheet = open(CustomShareUtil.getInstance(later));
        // The dialog's context wraps the later activity, so getInstance returned a sheet bound to
        // the new screen rather than the one create() was given.
        assertSame(later, ((ContextWrapper) sheet.getContext()).getBaseContext());
        // This sheet got no entity, so copy only dismisses it; nothing is read from the clipboard.
        sheet.findViewById(R.id.share_content_copy_link).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aLoadingDialogWithATitleShowsItAboveTheTips() {
        // Arguments are the title, then the tips, matching the two text views checked below.
        LoadingDialog loading = new LoadingDialog(activity, "分享", "加载中");
        loading.show();
        assertEquals("分享", ((TextView) loading.findViewById(R.id.title)).getText().toString());
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.tipsLoding)).getText().toString());
        loading.dismiss();
    }

    @Test
    public void weiboTakesItsScreenshotAndTextOthersTheImageOrTheDefault() {
        // Weibo shares use screen_shot and weibo_describe and carry no target URL; the other
        // platforms use img, describe, url and title.
        entity.screen_shot = "http://img.tt.video.example/shot/1.jpg";
        entity.weibo_describe = "微博的话";
        CustomShareUtil sheet = CustomShareUtil.create(activity, entity);
        sheet.shareTo(SHARE_MEDIA.SINA);
        ShareAction weibo = last(ShareAction.getShares());
        assertEquals(entity.screen_shot, weibo.getImage().url);
        assertEquals("微博的话", weibo.getText());
        assertNull(weibo.getTargetUrl());

        sheet.shareTo(SHARE_MEDIA.QQ);
        ShareAction qq = last(ShareAction.getShares());
        assertEquals(entity.img, qq.getImage().url);
        assertEquals(entity.describe, qq.getText());
        assertEquals(entity.url, qq.getTargetUrl());
        assertEquals(entity.title, qq.getTitle());

        // An empty img makes the share fall back to the bundled share_default resource instead of
        // a URL image.
        entity.img = "";
        sheet.shareTo(SHARE_MEDIA.WEIXIN);
        assertEquals(R.mipmap.share_default, last(ShareAction.getShares()).getImage().resId);

        int shares = ShareAction.getShares().size();
        // With a null url, shareTo adds no share, so the count stays at the baseline.
        entity.url = null;
        sheet.shareTo(SHARE_MEDIA.QZONE);
        assertEquals(shares, ShareAction.getShares().size());
    }

    @Test
    public void shareHelperBoardsShareTextImagesAndLinksOrCopyThem() {
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};
        ShareHelper.getInstance().shareText(activity, "一起看", platforms);
        // Board entries are found by view tag: string tags for the copy entries and SHARE_MEDIA
        // values for the platform entries.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("platform_name").performClick();
        assertEquals("一起看", clipboard());
        assertEquals("文本已经复制到粘贴板", ShadowToast.getTextOfLatestToast());
        ShareHelper.getInstance().shareText(activity, "一起看", platforms);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(SHARE_MEDIA.QQ).performClick();
        assertEquals("一起看", last(ShareAction.getShares()).getText());
        // The success toast comes from a posted callback, so it appears only after idling.
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ShareHelper.getInstance().shareImage(activity, platforms, entity.img);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(SHARE_MEDIA.WEIXIN).performClick();
        assertEquals(entity.img, last(ShareAction.getShares()).getImage().url);

        // shareWebLink takes no platform list, yet its board offers both a copy_link entry and a
        // SINA entry.
        ShareHelper.getInstance().shareWebLink(activity, entity.url, entity.img, entity.title, entity.describe);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("copy_link").performClick();
        assertEquals(entity.url, clipboard());
        assertEquals("复制到剪贴板成功", ShadowToast.getTextOfLatestToast());
        ShareHelper.getInstance().shareWebLink(activity, entity.url, entity.img, entity.title, entity.describe);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(SHARE_MEDIA.SINA).performClick();
        ShareAction link = last(ShareAction.getShares());
        assertEquals(SHARE_MEDIA.SINA, link.getPlatform());
        assertEquals(entity.url, link.getTargetUrl());
        assertEquals(entity.title, link.getTitle());
    }
}
