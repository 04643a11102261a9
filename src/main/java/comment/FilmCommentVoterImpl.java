/*
 * Sends a useful ("1") or useless ("0") vote for a comment id through TtkkApi and only logs the
 * server's answer or the error; nothing is reported back to callers.
 */
package comment;

import api.TtkkApi;
import log.Logger;
import rx.functions.Action1;

/**
 * Sends the vote to vote_client; the row has already counted it, so the answer is only logged.
 */
public class FilmCommentVoterImpl implements FilmCommentVoter {

    private static final String TAG = "FilmCommentVoter";

    @Override
    public void voteUseful(String id) {
        vote(id, "1");
    }

    @Override
    public void voteUseless(String id) {
        vote(id, "0");
    }

    private void vote(String id, String value) {
        // No schedulers are composed here, and the callbacks only log.
        TtkkApi.getInstance().voteMovieComment(TAG, id, value)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String answer) {
                        Logger.d(TAG, answer);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.e(TAG, String.valueOf(error));
                    }
                });
    }
}
