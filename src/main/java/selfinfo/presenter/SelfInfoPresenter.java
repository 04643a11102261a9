/*
 * Loads, edits and saves the user's profile, and helps the view pick or capture an avatar image.
 * The presenter registers itself as the model's listener, calls the model, and turns each model
 * callback into view updates, showing an error message for null, failed or unparsable responses.
 * When the avatar is a local path, posting a profile takes two steps. postSelfInfo uploads the
 * file, then onUploadResult writes the returned url into the pending profile held in selfInfo and
 * calls postSelfInfo again, which sends the update. After detach the model and view are null, so
 * no request method may be called.
 */
package selfinfo.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import selfinfo.SelfInfoModel;
import selfinfo.SelfInfoModelImpl;

import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.alnolia.ttkk.mine.selfinfo.view.SelfInfoView;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import share.SharedPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfInfoPresenter implements SelfInfoModelImpl.SelfInfoModelListener {

    private SelfInfoView view;
    private SelfInfoModel model;
    /**
     * Profile being posted. It is kept across the asynchronous upload so onUploadResult can fill
     * in the avatar url.
     */
    private SelfInfoEntity selfInfo;

    public SelfInfoPresenter(SelfInfoView view) {
        this.view = view;
        // The presenter registers itself as listener, so results arrive through onLoadResult,
        // onUploadResult and onUpdateResult.
        model = new SelfInfoModelImpl();
        ((SelfInfoModelImpl) model).setListener(this);
    }

    /**
     * Removes the listener before dropping the references, because the callbacks use view without
     * a null check.
     */
    public void detach() {
        ((SelfInfoModelImpl) model).setListener(null);
        model = null;
        view = null;
    }

    public void saveSelfInfo(SelfInfoEntity info) {
        // The result of getUser is dereferenced without a null check, so a user must be logged in.
        User user = LoginManager.getInstance().getUser();
        user.nickName = info.getNickname();
        user.avatar = info.getAvatar();
        // Besides updating the in-memory user's nickname and avatar, stores the whole profile as
        // JSON under the key user_info.
        SharedPrefs.putString(KankanPlayerSDK.getInstance().getContext(), "user_info", JsonUtils.toJson(info, SelfInfoEntity.class));
    }

    public void requestSelfInfo() {
        model.loadSelfInfo();
    }

    @Override
    public void onLoadResult(ResponseEntity responseEntity) {
        // Three cases show an error. No response and unparsable data show the generic network
        // message; a failed response shows the server's own message.
        if (responseEntity == null) {
            view.showErrorView("哎呀，网络出现异常了~");
            return;
        }

        if (responseEntity.isFail()) {
            view.showErrorView(responseEntity.getMessage());
            return;
        }

        SelfInfoEntity data = JsonUtils.fromJson(responseEntity.getStringData(), SelfInfoEntity.class);
        if (data == null) {
            view.showErrorView("哎呀，网络出现异常了~");
            return;
        }
        // The success view is shown before the data is handed over.
        view.showSuccessView();
        view.refreshSelfInfo(data);
    }

    public void postSelfInfo(SelfInfoEntity info) {
        if (info == null) {
            return;
        }
        selfInfo = info;
        String avatar = info.getAvatar();
        if (avatar.contains("http://") || avatar.contains("https://")) {
            model.updateSelfInfo(info);
        } else {
            // uploadAvatarFile skips an empty path, so neither model call runs and the view gets
            // no result.
            uploadAvatarFile(avatar);
        }
    }

    // ASCII 字符计 1，其余字符计 2，计数超过 max 后停止
    public int measureLength(String s, int max) {
        int index = 0;
        int count = 0;
        int end = s.length();
        // The loop stops once count exceeds max, so the result can pass max by up to 2. With max 3
        // and three non-ASCII characters, count goes 2 then 4, and 4 is returned. With max 10, two
        // ASCII letters and one non-ASCII character give 1, 2, 4.
        while (count <= max && index < end) {
            if (s.charAt(index++) < 128) {
                ++count;
            } else {
                count += 2;
            }
        }
        return count;
    }

    private void uploadAvatarFile(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            model.uploadAvatar(imagePath);
        }
    }

    @Override
    public void onUploadResult(ResponseEntity responseEntity) {
        if (responseEntity == null) {
            view.postSelfInfoResult(false, "哎呀，网络出现异常了~");
            return;
        }
        if (responseEntity.isFail()) {
            view.postSelfInfoResult(false, responseEntity.getMessage());
            return;
        }
        try {
            // The upload reply's data must be a JSON object with a string url. A missing key or
            // bad JSON ends in the server error message below.
            JSONObject jsonObject = new JSONObject(responseEntity.getStringData());
            selfInfo.setAvatar(jsonObject.getString("url"));
            // selfInfo now holds a url, so this second call takes the update branch.
            postSelfInfo(selfInfo);
        } catch (JSONException e) {
            view.postSelfInfoResult(false, "服务器异常，工程师正在抢修~");
        }
    }

    @Override
    public void onUpdateResult(ResponseEntity responseEntity) {
        if (responseEntity == null) {
            view.postSelfInfoResult(false, "哎呀，网络出现异常了~");
            return;
        }
        if (responseEntity.isFail()) {
            view.postSelfInfoResult(false, responseEntity.getMessage());
            return;
        }
        // A successful update carries no message.
        view.postSelfInfoResult(true, null);
    }

    public Intent buildCaptureIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to uri instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    public Uri createImageUri(Context context) {
        File imgDir;
        // The name has second precision, so two calls within the same second produce the same file
        // name.
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        // The app cache dir is used only when external storage is not mounted and is removable.
        // Otherwise the public DCIM/Camera dir is used.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
            imgDir = new File(context.getCacheDir(), "/Pictures");
        } else {
            imgDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        }
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }

        File tempFile = new File(imgDir, fileName);
        // Returns a file scheme Uri. Only the directory is created here; the file itself is not.
        return Uri.fromFile(tempFile);
    }

    public Intent buildPickImageIntent() {
        // Lets the user choose from images in external media storage.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public String getRealPathFromUri(Uri contentUri, Context context) {
        // Requests only the DATA column, which holds the file path.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        String file = null;
        // Returns null when the resolver gives no cursor or a cursor with no rows.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    file = cursor.getString(column_index);
                }
            } finally {
                // The finally closes the cursor even when reading the column throws.
                cursor.close();
            }
        }
        return file;
    }

}
