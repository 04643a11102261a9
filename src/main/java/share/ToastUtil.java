package share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnolia.ttkk.app.KankanPlayerSDK;

/**
 * Shows short toasts with the application context, so callers need no context of their own.
 */
public class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    /**
     * An empty message, or no context yet, shows nothing.
     */
    public void show(String message) {
        Context context = KankanPlayerSDK.getInstance().getContext();
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
