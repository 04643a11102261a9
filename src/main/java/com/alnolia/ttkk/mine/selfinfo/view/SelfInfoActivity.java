/*
 * Loads, edits and saves the logged-in user's profile through SelfInfoPresenter. onCreate creates
 * the presenter before wiring retry, avatar pick and save, then requests the profile;
 * refreshSelfInfo keeps the returned entity and copies it into the fields. save writes the fields
 * back into that same entity and posts it, and postSelfInfoResult stores it on success. The avatar
 * field holds either the loaded URL or a path picked from the gallery, and it is what save sends.
 */
package com.alnolia.ttkk.mine.selfinfo.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.widget.LoadBaseView;

import selfinfo.presenter.SelfInfoPresenter;
import share.ToastUtil;

/**
 * The own profile, opened from the mine tab when logged in: loads the account, edits nickname,
 * sex, birthday and description, and takes a new avatar from the gallery; saving uploads a
 * picked avatar first.
 */
public class SelfInfoActivity extends KankanBaseStartupActivity implements SelfInfoView {

    /**
     * Request code for the gallery pick, checked again in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    /** A nickname counts up to 20: 1 for an ASCII character, 2 for any other. */
    private static final int NICKNAME_MAX = 20;

    private SelfInfoPresenter presenter;
    private LoadBaseView loadView;
    private ImageView avatarView;
    private EditText nicknameView;
    private RadioGroup sexView;
    private EditText birthdayView;
    private EditText descriptionView;
    /**
     * Null until refreshSelfInfo runs; save is a no-op until then.
     */
    private SelfInfoEntity info;
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_info);
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        avatarView = (ImageView) findViewById(R.id.self_info_avatar);
        nicknameView = (EditText) findViewById(R.id.self_info_nickname);
        sexView = (RadioGroup) findViewById(R.id.self_info_sex);
        birthdayView = (EditText) findViewById(R.id.self_info_birthday);
        descriptionView = (EditText) findViewById(R.id.self_info_description);
        presenter = new SelfInfoPresenter(this);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setLoadState(1);
                presenter.requestSelfInfo();
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick intent comes from the presenter; its result arrives in onActivityResult
                // under REQUEST_PICK.
                startActivityForResult(presenter.buildPickImageIntent(), REQUEST_PICK);
            }
        });
        findViewById(R.id.self_info_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        presenter.requestSelfInfo();
    }

    private void save() {
        if (info == null) {
            return;
        }
        String nickname = nicknameView.getText().toString().trim();
        // The check uses >, so a nickname measuring exactly NICKNAME_MAX still passes; a longer
        // one is refused before anything in info changes.
        if (presenter.measureLength(nickname, NICKNAME_MAX) > NICKNAME_MAX) {
            ToastUtil.getInstance().show(getString(R.string.profile_nickname_too_long));
            return;
        }
        info.setNickname(nickname);
        int checked = sexView.getCheckedRadioButtonId();
        // The checked radio id maps to 1 for male, 2 for female, and 0 when neither is checked.
        info.setSex(checked == R.id.self_info_male ? 1 : checked == R.id.self_info_female ? 2 : 0);
        info.setBirthday(birthdayView.getText().toString().trim());
        info.setDescription(descriptionView.getText().toString().trim());
        // Sends the loaded URL unless a new picture was picked, in which case this is the local
        // path.
        info.setAvatar(avatar);
        presenter.postSelfInfo(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing Intent or a missing Uri is ignored, and the current avatar
        // stays.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = presenter.getRealPathFromUri(data.getData(), this);
            // A Uri the presenter cannot resolve to a path leaves both the avatar and the preview
            // as they were.
            if (path != null) {
                avatar = path;
                ImageManager.getInstance().load(this, path, avatarView);
            }
        }
    }

    @Override
    public void showErrorView(String message) {
        loadView.setLoadState(3);
        ToastUtil.getInstance().show(message);
    }

    @Override
    public void showSuccessView() {
        loadView.setLoadState(4);
    }

    @Override
    public void refreshSelfInfo(SelfInfoEntity entity) {
        info = entity;
        // Starts from the server's avatar, so a save without a new pick resends the same value.
        avatar = entity.getAvatar();
        ImageManager.getInstance().load(this, avatar, avatarView);
        nicknameView.setText(entity.getNickname());
        // check(-1) clears the selection, so 0 or any other value leaves both buttons unchecked.
        sexView.check(entity.getSex() == 1 ? R.id.self_info_male : entity.getSex() == 2 ? R.id.self_info_female : -1);
        birthdayView.setText(entity.getBirthday());
        descriptionView.setText(entity.getDescription());
    }

    /** On success the saved profile (with the uploaded avatar's URL) becomes the user's. */
    @Override
    public void postSelfInfoResult(boolean success, String message) {
        if (success) {
            // info already holds the edited values from save. avatar is read back from it, so the
            // next save sends whatever info now holds rather than the picked path.
            presenter.saveSelfInfo(info);
            avatar = info.getAvatar();
            ToastUtil.getInstance().show(getString(R.string.profile_saved));
        } else {
            ToastUtil.getInstance().show(message);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity's own teardown.
        presenter.detach();
        super.onDestroy();
    }
}
