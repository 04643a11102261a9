/*
 * Broadcasts the boolean play state as the isPlay extra of an ACTION intent through the SDK's
 * context.
 */
package dialog;

import android.content.Intent;

import com.alnolia.ttkk.app.KankanPlayerSDK;

/**
 * 广播播放器的播放状态
 */
public class PlayerBroadcast {
	public static String ACTION = "com.alnolia.phone.play";
	
	public static void sendPlayState(boolean isPlay){
		Intent intent = new Intent();
		intent.putExtra("isPlay", isPlay);
		intent.setAction(ACTION);
		KankanPlayerSDK.getInstance().getContext().sendBroadcast(intent);
	}
}
