/*
 * Shows who is logged in on the mine tab and routes its four entries to their screens. The login
 * line is read from LoginManager each time the tab comes back into view, so a login or logout done
 * elsewhere shows up without a reload. The profile entry and the login line send a logged-out user
 * to LoginRegisterActivity.
 */
package com.alnolia.ttkk.mine.minemvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.mycollection.view.MyCollectionActivity;
import com.alnolia.ttkk.mine.publish.view.MyPublishActivity;
import com.alnolia.ttkk.mine.selfinfo.view.SelfInfoActivity;

/**
 * The main screen's mine tab: the login state and the entries to the user's own screens.
 */
public class MineFragment extends KankanBaseFragment implements View.OnClickListener {

    private TextView loginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        loginView = (TextView) root.findViewById(R.id.mine_login);
        loginView.setOnClickListener(this);
        root.findViewById(R.id.mine_publish).setOnClickListener(this);
        root.findViewById(R.id.mine_collect).setOnClickListener(this);
        root.findViewById(R.id.mine_profile).setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume covers coming back from another activity, such as the login screen.
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching tabs by show and hide calls onHiddenChanged rather than onResume, so the login
        // line is refreshed here as well.
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        User user = LoginManager.getInstance().getUser();
        if (user == null) {
            loginView.setText(R.string.mine_login);
        } else {
            // A null or empty nickname falls back to the id, so a user who has just logged in,
            // whose nickname onLoginSuccess leaves null, is shown by id.
            loginView.setText(user.nickName != null && user.nickName.length() > 0 ? user.nickName : user.id);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the login line while logged in matches none of the branches and does nothing.
        if (v.getId() == R.id.mine_login && !LoginManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
        } else if (v.getId() == R.id.mine_publish) {
            startActivity(new Intent(getActivity(), MyPublishActivity.class));
        } else if (v.getId() == R.id.mine_collect) {
            startActivity(new Intent(getActivity(), MyCollectionActivity.class));
        } else if (v.getId() == R.id.mine_profile) {
            // The profile entry opens the login screen instead when nobody is logged in.
            startActivity(new Intent(getActivity(), LoginManager.getInstance().isLoggedIn()
                    ? SelfInfoActivity.class : LoginRegisterActivity.class));
        }
    }
}
