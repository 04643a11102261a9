package home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;

import java.util.List;

/**
 * The rows of a "more" list, in the row layout of its type: a poster and a title.
 */
public class HomeMoreAdapter extends BaseListAdapter<CommonMoreEntity> {

    public HomeMoreAdapter(Context context, List<CommonMoreEntity> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(ListViewHolder holder, CommonMoreEntity item) {
        holder.setText(R.id.homemore_title, item.getTitle());
        ImageManager.getInstance().load(mContext, item.getPoster(), (ImageView) holder.getView(R.id.homemore_poster));
    }
}
