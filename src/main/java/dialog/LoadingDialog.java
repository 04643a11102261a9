/*
 * Shows a loading dialog with an animation view, a tips line and an optional title. The
 * constructors only store text in fields. onCreate inflates t_loading, bindViews finds the views,
 * and updateTips applies the stored fields. When a title is shown, a Handler runs dotsTask once a
 * second to animate trailing dots. dismiss removes that task, closes the CustomShareUtil for the
 * context, and then stops the animation.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.share.CustomShareUtil;

/**
 * 提示框，使用动画效果
 * 对于只有提示文字的情况，使用此类
 */
public class LoadingDialog extends Dialog  {
		
	/**
	 * Counts dotsTask runs, and its remainder modulo 4 picks the number of dots. It is reset to 0
	 * each time the title is applied.
	 */
	int tickCount = 0;
	
	/**
	 * Zero means no resource. A non-zero value takes precedence over tips in updateTips.
	 */
	private int messageResId = 0;
	private String tips = null;
	private String title = null;
	private boolean cancelable=true;
	private LottieAnimationView animationView;
	private TextView tipsView;
	private TextView titleView;
	/**
	 * Created only when a title is shown, which is why dismiss checks it for null.
	 */
	private Handler handler = null;
	private Context context;
	public LoadingDialog(Context context) {
		super(context, R.style.dialog_style);
		this.context=context;
	}
	
	public LoadingDialog(Context context, int messageResId) {
		super(context, R.style.dialog_style);
		this.context=context;
		this.messageResId = messageResId;
	}
	
	public LoadingDialog(Context context, String title, String tips) {
		super(context, R.style.dialog_style);
		this.context=context;
		this.title = title;
		this.tips = tips;
	}
	
	public LoadingDialog(Context context,String tips,boolean cancelable) {
		super(context, R.style.dialog_style);
		this.context=context;
		this.cancelable=cancelable;
		this.tips = tips;
	}
	
	public boolean hasTitle(){
		return title != null;
	}
	
	public void setTips(String tips){
		this.tips = tips;
		
		// Before onCreate the view is null, so only the field changes and updateTips applies it
		// later. A null tips leaves the current text on screen.
		if(tipsView != null && tips != null)
			tipsView.setText(tips);
	}
	
	@Override
	public void dismiss() {
		
		if(handler != null){
			handler.removeCallbacks(dotsTask);
		}
		// dismiss expects the constructor's context to be an Activity.
		CustomShareUtil.getInstance((Activity) this.context).dismiss();
		super.dismiss();
		if (animationView != null) {
			animationView.cancelAnimation();
		}
	}
	
	@Override
	public void cancel() {
		super.cancel();
		if (animationView != null) {
			animationView.cancelAnimation();
		}
	}
	
	public interface ViewCallback{
		void onViewReady(View view);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.t_loading);
		setCancelable(cancelable);
		bindViews();
		updateTips();
	}

	private void bindViews() {
		animationView = (LottieAnimationView) this.findViewById(R.id.view_animation);
		tipsView = (TextView) this.findViewById(R.id.tipsLoding);
		titleView = (TextView) this.findViewById(R.id.title);

	}
	
	private void updateTips() {
		
		// A resource id wins over tips. With id 0 and null tips, the text is left as the layout
		// had it.
		if(messageResId != 0){
			tipsView.setText(messageResId);
		}else if(tips != null){
			tipsView.setText(tips);
		}
		
		// An empty tips string counts as absent, so tips "" with no resource hides the line.
		if(messageResId != 0 || !TextUtils.isEmpty(tips)){
			tipsView.setVisibility(View.VISIBLE);
		}else{
			tipsView.setVisibility(View.GONE);
		}
		
		if(title != null && titleView != null){
			titleView.setText(title);
			
			tickCount = 0;
			handler = new Handler();
			handler.post(dotsTask);
		}
		
	}
	
	// 每秒在提示文字后追加0到3个点
	private Runnable dotsTask = new Runnable() {
		@Override
		public void run() {
			try {
				// The task reposts itself before touching the text, so an exception swallowed
				// below does not end the once-a-second loop.
				handler.postDelayed(dotsTask, 1000);
				
				String dots = null; 
				// For example, tick 5 gives 5 % 4 = 1, so one dot follows the tips.
				switch(tickCount % 4){
				case 0 : dots = "";break;
				case 1 : dots = ".";break;
				case 2 : dots = "..";break;
				case 3 : dots = "...";break;
				}

				tipsView.setText(tips + dots);
				tickCount ++;
			} catch (Exception e) {
			}
		}
	};
}
