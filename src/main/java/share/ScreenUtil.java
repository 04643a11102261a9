package share;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Works before the fragment is attached too: the screen is the device's.
     */
    public static int getScreenWidth(Fragment fragment) {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
