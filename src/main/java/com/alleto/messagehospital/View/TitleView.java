/*
 * Title bar with a back button, a centre title and a right button, whose title, right text and
 * back visibility come from the titleView XML attributes. The back and right handlers are set only
 * by setOnTitleClik, so until it is called neither button responds. The back button finishes the
 * hosting Activity when no back listener is supplied.
 */
package com.alleto.messagehospital.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.messagehospital.R;

/**
 * 标题栏控件：返回按钮、标题、右侧按钮
 */

public class TitleView extends LinearLayout {
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_right;
    private String textName="";
    private String textRight="";
    private boolean isBackShow=true;
    private Context mContext;


    public TitleView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext=context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_title, this);

        tv_back=(TextView) findViewById(R.id.tv_titleview_back);
        tv_title=(TextView) findViewById(R.id.tv_titleview_toptitle);
        tv_right=(TextView) findViewById(R.id.tv_titleview_right);
        // Back is shown unless isBackShow is false.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.titleView);
        if(typedArray!=null){
            isBackShow=typedArray.getBoolean(R.styleable.titleView_isBackShow,true);
            textName= typedArray.getString(R.styleable.titleView_textName);
            textRight=typedArray.getString(R.styleable.titleView_textRight);
            // The TypedArray has to be recycled once its values are read.
            typedArray.recycle();
        }
        tv_title.setText(textName);
        tv_right.setText(textRight);
    }
    /**
     * isBackShow only takes effect here: a false value hides back instead of giving it a listener,
     * and a null right listener hides the right button.
     */
    public void setOnTitleClik(final BackListenner backListenner, final RightListenner rightListenner){
        if(isBackShow){
            tv_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, back finishes the context, which therefore has to be an
                    // Activity for the cast to succeed.
                    if(backListenner!=null){
                        backListenner.BackSet();
                    }else {
                        ((Activity)mContext).finish();
                    }
                }
            });
        }else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            tv_back.setVisibility(INVISIBLE);
        }
        if(rightListenner!=null){
            tv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightListenner.RightSet();
                }
            });
        }else {
            tv_right.setVisibility(INVISIBLE);
        }

    }

    public void setTextName(String content){
        tv_title.setText(content);
    }

    /**
     * Changes only visibility; the click handler still comes from setOnTitleClik.
     */
    public void setTv_right(boolean isEditable){
        if(isEditable){
            tv_right.setVisibility(VISIBLE);
        }else {
            tv_right.setVisibility(INVISIBLE);
        }
    }

    public void setTv_back(boolean isEditable){
        if(isEditable){
            tv_back.setVisibility(VISIBLE);
        }else {
            tv_back.setVisibility(INVISIBLE);
        }
    }

    /**
     * Callback for the back button, replacing the default finish of the Activity.
     */
    public interface BackListenner{
        void BackSet();
    }
    /**
     * Callback for the right button; without one, setOnTitleClik hides that button.
     */
    public interface RightListenner{
        void RightSet();
    }
}
