/*
 * Defines a dialog and a builder that assembles it from the dialog_mypublish layout: a cancel
 * button that dismisses it, a publish button with caller-supplied text and listener, and an
 * optional view that replaces the body. The builder inflates the layout and attaches it in its
 * constructor, while the setters only store values that create applies. Every setter must
 * therefore be called before create. The finished dialog can be dismissed with back or by touching
 * outside it.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;

public class MyPublishDialog extends Dialog{
    public MyPublishDialog(Context context) {
        super(context);
    }

    public MyPublishDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The Builder.
     */
    public static class Builder {

        private MyPublishDialog dialog;
        private View container;
        private View.OnClickListener buttonListener;
        private String title;
        private String buttonText;
        private View content;
        /**
         * Instantiates a new Builder.
         *
         * @param context the context
         */
        public Builder(Context context) {
            // Uses the Setting_Dialog style; the inflated container is the view that all later
            // lookups search.
            dialog = new MyPublishDialog(context, R.style.Setting_Dialog);
            container = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_mypublish, null);
            dialog.addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Sets title.
         *
         * @param title the title
         * @return the builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(View v) {
            this.content = v;
            return this;
        }
        /**
         * Sets positive button.
         *
         * @param text     the text
         * @param listener the listener
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            // Text and listener are applied only in create; a null listener leaves the publish
            // button with no click handler.
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        /**
         * Creates the dialog.
         *
         * @return the dialog
         */
        public MyPublishDialog create() {
            showPublishButton();
            container.findViewById(R.id.dialog_mypublish_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            container.findViewById(R.id.dialog_mypublish_publish).setOnClickListener(buttonListener);
            // With no text set, the button falls back to the label "返回".
            if (buttonText != null){
                ((TextView)container.findViewById(R.id.dialog_mypublish_publish)).setText(buttonText);
            }else {
                ((TextView)container.findViewById(R.id.dialog_mypublish_publish)).setText("返回");
            }
            applyContent();
            return dialog;
        }
        private void applyContent(){
            // A custom content view replaces everything inside dialog_container; without one, the
            // layout's own body stays.
            if (null != content) {
                //内容指定情况下直接加载替换
                ((RelativeLayout)container.findViewById(R.id.dialog_container)).removeAllViews();
                ((RelativeLayout)container.findViewById(R.id.dialog_container)).addView(content, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(container);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        private void showPublishButton() {
            View publishButton = container.findViewById(R.id.dialog_mypublish_publish);
            publishButton.setVisibility(View.VISIBLE);
        }

    }
}
