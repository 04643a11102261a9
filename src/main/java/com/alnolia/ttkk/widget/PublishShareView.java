/*
 * Builds one equal-width text per share platform and keeps the chosen one in shareMedia, mirrored
 * by each child's selected state. MEDIAS and LABELS are read by the same index, and child i of the
 * layout is the text of MEDIAS[i].
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A row of share platforms under a publish form. At most one is picked: a tap picks a platform,
 * a second tap on it drops it again.
 */
public class PublishShareView extends LinearLayout {

    /**
     * MEDIAS and LABELS must keep the same length and order, since the constructor reads both by
     * index.
     */
    private static final SHARE_MEDIA[] MEDIAS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private static final int[] LABELS = {R.string.publish_share_weixin, R.string.publish_share_weixin_circle,
            R.string.publish_share_sina, R.string.publish_share_qq, R.string.publish_share_qzone};

    private SHARE_MEDIA shareMedia;

    public PublishShareView(Context context) {
        this(context, null);
    }

    public PublishShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MEDIAS.length; i++) {
            final SHARE_MEDIA media = MEDIAS[i];
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.setTextColor(getResources().getColorStateList(R.color.publish_share_text));
            // 10dp converted to pixels for the current display.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the platform already picked passes null, which clears the pick.
                    pick(shareMedia == media ? null : media);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the five texts.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void pick(SHARE_MEDIA media) {
        shareMedia = media;
        // Child i was added for MEDIAS[i], so this selects only the picked text; with null, none
        // is selected.
        for (int i = 0; i < MEDIAS.length; i++) {
            getChildAt(i).setSelected(MEDIAS[i] == media);
        }
    }

    /**
     * The platform picked, or null when none is.
     */
    public SHARE_MEDIA getShareMedia() {
        // Starts as null until a text is tapped.
        return shareMedia;
    }
}
