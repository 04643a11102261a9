/*
 * Implements the profile operations on top of TtkkApi's Rx observables. Each method builds a
 * request, applies SchedulerProvider.applySchedulers and subscribes with two actions. The success
 * action passes the server's ResponseEntity to the listener. The error action passes a failed
 * ResponseEntity with a generic network message instead, so each request yields one result on the
 * same listener method either way. The listener must be set before the reply arrives; while it is
 * null, results are dropped.
 */
package selfinfo;

import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;

import scheduler.SchedulerProvider;

import java.util.HashMap;

import rx.functions.Action1;

public class SelfInfoModelImpl implements SelfInfoModel {

    /**
     * May be null; each delivery checks it first, so a null listener simply drops results.
     */
    private SelfInfoModelListener listener;

    public void setListener(SelfInfoModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadSelfInfo() {
        TtkkApi.getInstance().getAccount().compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        if (listener != null) {
                            listener.onLoadResult(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable is discarded, and the listener sees only a failed entity
                        // carrying the generic message.
                        if (listener != null) {
                            listener.onLoadResult(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

    @Override
    public void uploadAvatar(String imagePath) {
        // thumbnail sizes requested for the uploaded image
        HashMap<String, Integer> size = new HashMap<>();
        // Two thumbnails are requested, keyed by index: index 0 is 150 by 150 and index 1 is 500
        // by 500.
        size.put("thumbs[0][width]", 150);
        size.put("thumbs[0][height]", 150);
        size.put("thumbs[1][width]", 500);
        size.put("thumbs[1][height]", 500);
        TtkkApi.getInstance().uploadAvatar(imagePath, size).compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        if (listener != null) {
                            listener.onUploadResult(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            listener.onUploadResult(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

    @Override
    public void updateSelfInfo(SelfInfoEntity entity) {
        // Sends avatar, nickname, sex, birthday and description together, so all five are read
        // from the entity, which must not be null.
        TtkkApi.getInstance().updateAccount(entity.getAvatar(), entity.getNickname(), entity.getSex(), entity.getBirthday(),
                entity.getDescription()).compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        if (listener != null) {
                            listener.onUpdateResult(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            listener.onUpdateResult(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

    /**
     * Receives one result per request, whether the server replied or the request failed.
     */
    public interface SelfInfoModelListener {

        void onUpdateResult(ResponseEntity response);

        void onUploadResult(ResponseEntity response);

        void onLoadResult(ResponseEntity response);
    }
}
