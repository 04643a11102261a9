package com.alnolia.ttkk.video.comment.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.video.comment.model.entity.Comment;

/**
 * The comment editor over its host's page: the send button hands the written comment to the host
 * (CommentEditCallback.sendComment) and closes the editor; back closes it too.
 */
public class CommentEditFragment extends KankanBaseFragment {

    /**
     * The host, which shows and hides the editor and takes the written comment.
     */
    public interface CommentEditCallback {
        void sendComment(Comment comment);

        void hideEditPage();

        boolean isEditPageVisible();
    }

    /**
     * The kind of resource commented on, as the comment list's "comment_resource_type".
     */
    private int resourceType;
    private EditText input;

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_edit, container, false);
        input = (EditText) view.findViewById(R.id.comment_edit_input);
        view.findViewById(R.id.comment_edit_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    Comment comment = new Comment();
                    comment.content = text;
                    callback().sendComment(comment);
                    callback().hideEditPage();
                }
            }
        });
        isViewCreated = true;
        return view;
    }

    /**
     * Called each time the editor comes up: it starts empty.
     */
    public void onShow() {
        if (input != null) {
            input.setText("");
            input.requestFocus();
        }
    }

    /**
     * Closes the editor when it is showing; false when back is not for it.
     */
    public boolean handleBackPressed() {
        if (getActivity() == null || !callback().isEditPageVisible()) {
            return false;
        }
        callback().hideEditPage();
        return true;
    }

    private CommentEditCallback callback() {
        return (CommentEditCallback) getActivity();
    }
}
