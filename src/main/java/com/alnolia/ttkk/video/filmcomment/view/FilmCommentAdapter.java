/*
 * Binds film comments to list rows and lets a user vote each comment useful or useless from its
 * row. getView reuses a row's FilmCommentViewHolder through the view tag and calls bind, which
 * draws the counts and locks both vote buttons once a comment has a vote. A click on either count
 * goes to onClick and then to a vote method. That method checks login first, then updates the
 * FilmComment in dataList and the row at once, and only then hands the id to the voter.
 * updateVotes lets the host write back counts that changed on another screen.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComment;
import com.alnolia.ttkk.widget.recycleview.BaseRecycleAdapter;

import comment.FilmCommentVoter;
import comment.FilmCommentVoterImpl;

import share.ToastUtil;

import java.util.Locale;

public class FilmCommentAdapter extends BaseRecycleAdapter<FilmComment> {

    private static final String TAG = "FilmCommentAdapter";

    /**
     * Created in initVoter; the holder's vote methods do nothing while it is null.
     */
    private FilmCommentVoter voter;

    public FilmCommentAdapter(FragmentActivity context)
            throws RuntimeException {
        super(context);
    }

    public FilmCommentAdapter(Fragment fragment)
            throws RuntimeException {
        super(fragment);
    }

    /**
     * Creates the voter before the base hook runs, so voting works from the moment this override
     * returns.
     */
    @Override
    protected void initVoter() {
        voter = new FilmCommentVoterImpl();
        super.initVoter();
    }

    /**
     * Overwrites the two counts of the comment at position, rather than adding to them, and
     * redraws all rows. A position outside the list is ignored: with 5 comments, both 5 and -1 do
     * nothing. The comment's is_vote and vote_value are left as they are.
     */
    public void updateVotes(int position, int voteYes, int voteNo) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            FilmComment comment = dataList.get(position);
            comment.vote_yes = voteYes;
            comment.vote_no = voteNo;
            super.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView carries its holder as the tag, so inflating and finding views
        // happens once per row. bind then overwrites every field, which is why it also resets the
        // selection.
        FilmCommentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_film_comment, parent, false);
            holder = new FilmCommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FilmCommentViewHolder) convertView.getTag();
        }
        holder.bind(dataList.get(position));

        return convertView;
    }

    /**
     * Holds one row's views and the comment it last bound. It is the click listener for both count
     * views, so a click acts on that comment.
     */
    class FilmCommentViewHolder implements View.OnClickListener {

        private FilmComment comment;

        private TextView titleView;
        private TextView uselessNumView;
        private TextView usefulNumView;
        private TextView upHostNameView;
        private TextView contentView;
        /**
         * Set at the end of the constructor, once all views are found; bind checks it together
         * with the comment.
         */
        private boolean bound;

        public FilmCommentViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_film_comment_title);
            uselessNumView = (TextView) itemView.findViewById(R.id.tv_useless_num);
            usefulNumView = (TextView) itemView.findViewById(R.id.tv_useful_num);
            upHostNameView = (TextView) itemView.findViewById(R.id.tv_up_host_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_film_comment_content);
            usefulNumView.setOnClickListener(this);
            uselessNumView.setOnClickListener(this);

            bound = true;
        }

        public void bind(FilmComment comment) {
            // A null comment leaves the row showing whatever it last held.
            if (bound && comment != null) {
                this.comment = comment;
                titleView.setText(comment.title);
                usefulNumView.setText(String.format(Locale.US, context.getString(R.string.film_comment_useful_format), comment.vote_yes));
                uselessNumView.setText(String.format(Locale.US, context.getString(R.string.film_comment_useless_format), comment.vote_no));
                upHostNameView.setText(comment.user_info.nickname);
                contentView.setText(comment.content_cut);
                // A recycled row may still be selected from an earlier item.
                usefulNumView.setSelected(false);
                uselessNumView.setSelected(false);

                // An already voted comment shows its vote and cannot be voted again
                if (comment.is_vote == 1) {
                    // vote_value 1 means useful and any other value selects useless: is_vote 1
                    // with vote_value 0 marks the useless count.
                    if (comment.vote_value == 1) {
                        usefulNumView.setSelected(true);
                    } else {
                        uselessNumView.setSelected(true);
                    }
                    usefulNumView.setEnabled(false);
                    uselessNumView.setEnabled(false);
                } else {
                    usefulNumView.setEnabled(true);
                    uselessNumView.setEnabled(true);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only the two count views carry this listener; other ids fall through.
            switch (v.getId()) {
                case R.id.tv_useful_num: {
                    voteUseful();
                    break;
                }
                case R.id.tv_useless_num: {
                    voteUseless();
                    break;
                }
            }
        }

        private void voteUseful() {
            if (comment != null && voter != null) {
                // Without login, no count changes. The login screen is started with request code
                // 1007, through the fragment when the adapter was built from one, so that
                // fragment's onActivityResult receives the result; FilmCommentFragment reloads its
                // comments on 1007.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    ToastUtil.getInstance().show(context.getString(R.string.tip_log_in_first));
                    Intent intent = new Intent(context, LoginRegisterActivity.class);
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 1007);
                    } else if (activity != null) {
                        activity.startActivityForResult(intent, 1007);
                    }
                    return;
                }
                // The count and the vote go into the model before the request is sent, so a rebind
                // keeps them. For example, 12 shows 13 at once. Both buttons then lock against a
                // second vote.
                usefulNumView.setText(String.format(Locale.US, context.getString(R.string.film_comment_useful_format), ++comment.vote_yes));
                usefulNumView.setSelected(true);
                usefulNumView.setEnabled(false);
                uselessNumView.setEnabled(false);
                comment.is_vote = 1;
                comment.vote_value = 1;

                // The request goes out after the local update; nothing in this method waits on its
                // result.
                voter.voteUseful(comment._id);
            }
        }

        private void voteUseless() {
            if (comment != null && voter != null) {
                // Same login redirect as voteUseful, with the same request code.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    ToastUtil.getInstance().show(context.getString(R.string.tip_log_in_first));
                    Intent intent = new Intent(context, LoginRegisterActivity.class);
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 1007);
                    } else if (activity != null) {
                        activity.startActivityForResult(intent, 1007);
                    }
                    return;
                }
                // Mirrors voteUseful on the other count: vote_no 4 shows 5, and vote_value 0 is
                // what bind reads as a useless vote.
                uselessNumView.setText(String.format(Locale.US, context.getString(R.string.film_comment_useless_format), ++comment.vote_no));
                uselessNumView.setSelected(true);
                uselessNumView.setEnabled(false);
                usefulNumView.setEnabled(false);
                comment.is_vote = 1;
                comment.vote_value = 0;


                voter.voteUseless(comment._id);
            }
        }
    }
}
