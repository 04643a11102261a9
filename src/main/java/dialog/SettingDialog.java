/*
 * A Dialog whose show broadcasts isPlay false and whose onStop broadcasts isPlay true on
 * PlayerBroadcast.ACTION. The nested Builder collects a title, a message, button texts and
 * listeners, an optional single-choice list and a custom view. create then inflates setting_dialog
 * into a new dialog, fills or hides each part, and routes button and list clicks to the stored
 * listeners with that dialog. List views exist only after setItems or setPairItems, so those calls
 * must come before create for a list to appear. keepOpen is read at click time, so it can be set
 * after create.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SettingDialog extends Dialog {

	/**
	 * When true, a positive-button click runs its listener but leaves the dialog open. The
	 * negative button dismisses either way.
	 */
	private boolean keepOpen;
	
	public void setKeepOpen(boolean keep) {
		keepOpen = keep;
	}
	
	public SettingDialog(Context context, int theme) {
		super(context, theme);
	}

	public SettingDialog(Context context) {
		super(context);
	}
	

	/**
	 * 根据按钮的代码获得对话框上相应的按钮对象
	 * @param button
	 * @return
	 */
	public Button getButton(int button){
		// The codes -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Any other
		// code returns null, and the buttons are found only after create has added the layout.
		if(POSITIVE_BUTTON == button){
			return (Button) findViewById(R.id.positiveButton);
		}else if(NEGATIVE_BUTTON == button){
			return (Button) findViewById(R.id.negativeButton);
		}
		return null;
	}
	
	/**
	 * 这里添加广播， 显示dialog时发送广播，让播放器停止或者播放
	 */
	@Override
	public void show() {
		// The window is shown first, then the same intent PlayerBroadcast.sendPlayState(false)
		// would send goes out.
		super.show();
		Intent intent = new Intent();
		intent.setAction(PlayerBroadcast.ACTION);
		intent.putExtra("isPlay", false);
		KankanPlayerSDK.getInstance().getContext().sendBroadcast(intent);
	}
	
	@Override
	protected void onStop() {
		// Runs after the dialog is stopped and sends isPlay true, the counterpart of the false
		// sent by show.
		super.onStop();
		Intent intent = new Intent();
		intent.setAction(PlayerBroadcast.ACTION);
		intent.putExtra("isPlay", true);
		KankanPlayerSDK.getInstance().getContext().sendBroadcast(intent);
	}

	/**
	 * 产生消息框
	 * 提供公共的代码复用，能够应付大多数情况下的对话框实现
	 * 目前支持的包括标题，信息，两个按钮以及一个可选的列表，列表可以显示在信息位置上
	 */
	public static class Builder{
		
		private String title;
		private String message;
		/**
		 * Used only when message is null. A plain message hides it in create.
		 */
		private Spanned messageSpanned;
		
		private String[] items;
		/**
		 * Position that create marks checked and scrolls to. It is stored only by the list
		 * setters.
		 */
		private int checkedItem;
		
		/**
		 * Set only through inflateList or inflatePairList. create builds the adapter and click
		 * handling only when it is non-null.
		 */
		private DialogInterface.OnClickListener itemListener;
		
		/**
		 * True only after a list setter got a non-empty array. It makes the list replace the
		 * content area and hides the buttons.
		 */
		private boolean hasItems;
		
		/**
		 * Applied as the background of the whole dialog view, and only in replaceContainer mode.
		 */
		private Drawable icon;
		
		 /* 
	     * The default gravity is center.
	     */
	    private int gravity = Gravity.CENTER;	//默认是center
		
	    public void setIcon(Drawable icon) {
			this.icon  = icon;
		}
	    
	    
		/**
		 * The item texts based on Pair of Strings to be displayed in the list content which will replace the message content.
		 */
		private List<Map<String, String>> pairItems;
		
		private Context context;
		/**
		 * Used for the list layouts, which are inflated inside the setters rather than in create.
		 */
		private LayoutInflater inflater;
		
		/**
		 * A null text hides the positive button in create.
		 */
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;
		
		private String negativeText;
		private DialogInterface.OnClickListener negativeListener;		
		
		/**
		 * Closes the dialog by cancelling it. The button setters fall back to it on a null listener.
		 */
		private DialogInterface.OnClickListener defaultListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		
		public Builder(Context context){
			
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			
			// Both buttons start with defaultListener, so a button given text but no listener
			// cancels the dialog on click.
			positiveListener  = defaultListener;
			
			negativeListener  = defaultListener;	
		}

		public Builder setMessage(String message){
			this.message = message;
			return this;
		}

		public Builder setMessageRes(int message){
			this.message = (String) this.context.getText(message);
			return this;
		}
		
		public Builder setMessageSpanned(Spanned message){
			this.messageSpanned = message;
			return this;
		}
		
        public Builder setGravity(int gravity){
        	this.gravity = gravity;
        	return this;
        }		
		
		public Builder setTitleRes(int title){
			this.title = (String) this.context.getText(title);
			return this;
		}
		
		public Builder setTitle(String title){
			this.title = title;
			return this;
		}

		/**
		 * Placed either in dialog_container (replaceContainer) or in the content area when there
		 * is no list. It is ignored when a message is set.
		 */
		private View customView;
		
		public Builder setCustomView(View customView){
			this.customView = customView;
			return this;
		}
		
		public Builder setPositiveButtonRes(int positiveButtonText,final DialogInterface.OnClickListener listener){
			this.positiveText = (String) this.context.getText(positiveButtonText);
			this.positiveListener  = listener;
			// A null listener falls back to defaultListener. The listener fields are therefore
			// never null, and create's null checks always pass.
			if (null == this.positiveListener){
				this.positiveListener  = defaultListener;
			}
			return this;
		}
		
		public Builder  setPositiveButton(String text,final DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener  = listener;
			if (null == this.positiveListener){
				this.positiveListener  = defaultListener;
			}
			return this;
		}
		
		public Builder setNegativeButtonRes(int negativeButtonText,final DialogInterface.OnClickListener listener){
			this.negativeText = (String) this.context.getText(negativeButtonText);
			this.negativeListener  = listener;
			if (null == this.negativeListener){
				this.negativeListener  = defaultListener;
			}
			return this;
		}	
		

		public Builder setNegativeButton(String text,final DialogInterface.OnClickListener listener){
			this.negativeText = text;
			this.negativeListener  = listener;
			if (null == this.negativeListener){
				this.negativeListener  = defaultListener;
			}
			return this;
		}		
		 //    ====================================同时可以指定list下面的列表信息=======================================
		/**
		 * 非自定义视图的选择模式为：单选
		 * @param items
		 * @param itemListener
		 * @return
		 */
		public Builder setItems(String[] items,int checkedItem,DialogInterface.OnClickListener itemListener){
			// The list is inflated, and hasItems set, only for a non-empty array.
			hasItems  = null != items && items.length > 0;
			if(null != items && items.length > 0){
				inflateList(items,checkedItem,itemListener);
			}
			return this;
		}
		
		/**
		 * Set to true by setPairItems and never reset, so a later setItems still builds the
		 * two-line adapter from pairItems.
		 */
		private boolean pairList;
		
		/**
		 * 列表项为两行文字，选择模式为：单选
		 * @param pairs
		 * @param itemListener
		 * @return
		 */
		public Builder setPairItems(Pair<String,String>[] pairs,int checkedItem,DialogInterface.OnClickListener itemListener){
			// An empty or null array leaves hasItems false and skips inflation, but pairList is
			// still set.
			hasItems  = null != pairs && pairs.length > 0;
			// Pair lists set pairList, which selects the two-line adapter and the checkbox
			// handling in create. Selection is still single.
			pairList = true;
			if(null != pairs && pairs.length > 0){
				inflatePairList(pairs,checkedItem,itemListener);
			}
			return this;
		}	
		
		/**
		 * 是否替换整个的Container,还是仅仅是对Container中的内容进行更改，默认为false
		 */
		private boolean replaceContainer;
		
		public Builder setReplaceContainer(boolean replace){
			this.replaceContainer  = replace;
			return this;
		}
		
		private void inflatePairList(Pair<String,String>[] pairs,int checkedItem, DialogInterface.OnClickListener itemListener) {
			
			this.itemListener = itemListener;
			
			// Inflated with no parent. create attaches it to the content area only in the hasItems
			// branch.
			this.listContent  = inflater.inflate(R.layout.quality_list,null);
			
			this.listView = (ListView) listContent.findViewById(R.id.quality_listview);
			
			this.checkedItem = checkedItem;
			
			if (pairs.length > 0){
				pairItems  = new LinkedList<Map<String,String>>();
				
				for(Pair<String,String> pair : pairs){
					Map<String, String> map = new HashMap<String,String>();
					// Concatenation turns a null half into the text "null", so Pair("HD", null)
					// gives second_line "null". The keys match the from-array of the SimpleAdapter
					// in create.
					map.put("first_line", "" + pair.first);
					map.put("second_line", "" + pair.second);
					pairItems.add(map);
				}
			}
		}

		private void inflateList(String[] items,int checkedItem, DialogInterface.OnClickListener itemListener) {
			this.itemListener = itemListener;
			this.listContent  = inflater.inflate(R.layout.quality_list,null);
			this.listView  = (ListView) listContent.findViewById(R.id.quality_listview);
			this.items = items;
			this.checkedItem = checkedItem;
		}

		private ListView listView;
		
		private View listContent;

		/**
		 * Builds a fresh dialog on each call with the Setting_Dialog style, so one Builder can
		 * create several dialogs.
		 */
		public SettingDialog create(){
			LayoutInflater inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            final SettingDialog dialog  = new SettingDialog(context,R.style.Setting_Dialog);  
            View view  = inflater.inflate(R.layout.setting_dialog, null);  
            // Attached with full width and wrapped height.
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
            
            // With no title, the title row and its separator are hidden.
            if(null != this.title){
            	((TextView)view.findViewById(R.id.title)).setText(this.title);                              
            }else{
            	view.findViewById(R.id.title_line).setVisibility(View.GONE);
            	view.findViewById(R.id.title_seperator).setVisibility(View.GONE);
            }
            
            if(null != this.positiveText){
            	((Button)view.findViewById(R.id.positiveButton)).setText(this.positiveText);
            	// Clicks run the listener with BUTTON_POSITIVE, then dismiss unless keepOpen. With
            	// defaultListener, that means cancel followed by dismiss.
            	if(null != this.positiveListener){
	            	((Button)view.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							if(!dialog.keepOpen)
								dialog.dismiss();
						}
					});
            	}
            }else{
            	view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            
            
            
            if(null != this.negativeText){
            	((Button)view.findViewById(R.id.negativeButton)).setText(this.negativeText);
            	if(null != negativeListener){
	            	((Button)view.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The negative path always dismisses after the listener, whatever
							// keepOpen holds.
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});  
            	}
            }else{
            	view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            
            
            
            // With no button texts at all, the whole button area is hidden.
            if(null == this.positiveText && null == this.negativeText){
            	view.findViewById(R.id.dialog_button_area).setVisibility(View.GONE);
            }

            if(null != this.itemListener){
            	
            	 BaseAdapter adapter = null;
            	 // Maps first_line to quality_title and second_line to quality_sub_title for each
            	 // row.
            	 if(pairList){
	           		  	adapter  = new SimpleAdapter(context,pairItems, R.layout.single_selection_list_item_two_line, 
	          		  											   new String[]{"first_line","second_line"}, new int[]{R.id.quality_title,R.id.quality_sub_title})
	          		  	{
	       	        	   @Override
	       	        	   public View getView(int position, View convertView,
	       	        			   		ViewGroup parent) {
	       	        		   View item  = super.getView(position, convertView, parent);
	       	        		   // Each row built, new or recycled, is checked only at the list's
	       	        		   // checked position.
	       	        		   if(null != item)
	       	        		   {
	       	        			   CheckBox checkBox  = (CheckBox) item.findViewById(R.id.quality_checkbox);
	       	        			   checkBox.setChecked(listView.getCheckedItemPosition() == position);
	       	        		   }
	       	        		   return item;
	       	        	   }     		  		
	          		  	};
            	 }else{
            		 	// Each string fills the quality_title view of a single_selection_list_item
            		 	// row.
            		 	adapter  = new ArrayAdapter<String>(context, R.layout.single_selection_list_item,R.id.quality_title,items);
            	 }
            	 
            	 listView.setAdapter(adapter);
            	 
            	 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	   			     @Override
	   			     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	   			    	 // The caller gets the clicked position as the which argument before any
	   			    	 // checkbox changes.
	   			    	 itemListener.onClick(dialog, position);
	   			    	
	   			    	 if(pairList){
		   			    	 // Only rows currently on screen are children here, so off-screen rows
		   			    	 // rely on getView to reset their boxes. Each visible box is cleared
		   			    	 // first, so the toggle always leaves the clicked row checked.
		   			    	 for(int i = 0; i < (parent.getChildCount()); i++)
	          		  		 {
	          		  			((CheckBox)parent.getChildAt(i).findViewById(R.id.quality_checkbox)).setChecked(false);
	          		  		 }
		   			    	 ((CheckBox) view.findViewById(R.id.quality_checkbox)).toggle();
	   			    	 }
	   			     };
	   			 });
            	 // Single choice is set before setItemChecked, so checkedItem becomes the list's
            	 // checked position that getView compares against.
            	 listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            	 listView.setItemChecked(checkedItem, true);
            	 listView.setSelection(checkedItem);
            	
            }
            
            
        	// A message of either kind wins over list and custom view. The plain message is shown
        	// when both are set.
        	if(null == this.message 
        			&& 
        			null == this.messageSpanned
        			){
        		
        		// The whole dialog_container is emptied and customView is added in its place.
        		if(replaceContainer){
        			((ViewGroup)view.findViewById(R.id.dialog_container)).removeAllViews();
             		((ViewGroup)view.findViewById(R.id.dialog_container)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
             		
             		if (icon != null) {
             			//加背景图
             			view.setBackgroundDrawable(icon);
             		}
        		}else{
        			// A list wins over customView. It hides the button area and separator even
        			// when button texts were set.
        			if(hasItems){
            			view.findViewById(R.id.dialog_button_area).setVisibility(View.GONE);
            			view.findViewById(R.id.line_seperator).setVisibility(View.GONE);
            			((ViewGroup)view.findViewById(R.id.content)).removeAllViews();
            			((ViewGroup)view.findViewById(R.id.content)).addView(listContent);
            		}else if(null != customView){
            			((ViewGroup)view.findViewById(R.id.content)).removeAllViews();
                 		((ViewGroup)view.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            		}
        		}
        		
        	}else{
        		((TextView)view.findViewById(R.id.message)).setText(null == this.message ? this.messageSpanned : this.message);
        	}
        	
        	// Returned unshown, and show must be called by the caller.
        	return dialog;
		}
		
	}
	
	/**
	 * These values match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, which the click
	 * handlers pass, so getButton accepts the same codes.
	 */
	public static final int POSITIVE_BUTTON  = -1;
	public static final int NEGATIVE_BUTTON = -2;
}
