/*
 * Abstract ListView adapter that binds each element of a list through a subclass's convert method
 * and, when the list is null or empty, shows one full-size placeholder row with hint text and an
 * optional image instead. getCount, getItem, getViewTypeCount and getView each check isEmpty
 * first, so a null list is never dereferenced.
 */
package com.alleto.messagehospital.Utils.ListViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.messagehospital.R;

import java.util.List;

/**
 * 通用的ListView适配器，通过ViewHolder保存Item布局中的控件，若数据为空，显示空数据图
 *
 */
public abstract class CommonAdapter<T> extends BaseAdapter{
	protected Context mContext;
	protected List<T> mData;
	protected LayoutInflater mInflater;
	private int layoutId;

	/**
	 * Fallback hint, used when none is set, when null is passed, or when a string resource cannot
	 * be loaded.
	 */
	private static final String EMPTY_STR="暂无数据";
	private String hintStr=EMPTY_STR;
	private Drawable dw=null;

	public CommonAdapter(Context context, List<T> mData, int layoutId) {
		this.mContext = context;
		this.mData = mData;
		mInflater = LayoutInflater.from(mContext);
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder is drawn; for example, null or
		// size 0 gives 1, and size 5 gives 5.
		return isEmpty()?1:mData.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return isEmpty()?null:(T)mData.get(position);
	}

	@Override
	public boolean isEmpty() {
		return this.mData == null || this.mData.size() == 0;
	}

	@Override
	public int getViewTypeCount() {
		return isEmpty()?2:1;
	}

	/**
	 * Only the reference is replaced; the ListView redraws after notifyDataSetChanged is called.
	 */
	public void setmData(List<T> mData) {
		this.mData = mData;
	}

	public List<T> getmData() {
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setEmptyHintStr(String hintText){
		if(hintText==null){
			this.hintStr=EMPTY_STR;
		}else {
			this.hintStr=hintText;
		}

	}

    /**
     * Any lookup failure, such as an unknown id, falls back to the default hint.
     */
    public void setEmptyHintStr(int resId){
        try {
            this.hintStr=mContext.getResources().getString(resId);
        }catch (Exception e){
            this.hintStr=EMPTY_STR;
        }

    }

	public String getHintStr() {
		return hintStr;
	}

	/**
	 * A failed lookup clears the image, and getView then leaves the placeholder's image unchanged.
	 */
	public void setEmptyHintImage(int resId){
        try {
            this.dw=mContext.getResources().getDrawable(resId);
        }catch (Exception e){
            this.dw=null;
        }
	}

	public Drawable getDw() {
		return dw;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(isEmpty()){
			// The placeholder is inflated fresh without reusing convertView, then sized to the
			// parent's current width and height so it fills the list.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.listview_empty, null);
			TextView emptyTv=(TextView) convertView.findViewById(R.id.hint_tv);
			emptyTv.setText(getHintStr());
			ImageView emptyIv=(ImageView) convertView.findViewById(R.id.empty_img);
			if(getDw()!=null){
				emptyIv.setBackground(getDw());
			}
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(parent.getWidth(),parent.getHeight());
			convertView.setLayoutParams(params);
			return convertView;
		}else{
			ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
					layoutId, position);    // 通过ViewHolder获取保存着layout里控件的viewHolder
			convert(position,viewHolder, getItem(position));     // 调用其它类实现的convert方法
			return viewHolder.getconvertView();    // 返回包含Item布局中控件的convertView
		}
	}

	
	/**
	 * Subclasses fill the holder's views from item t; this is called for data rows and never for
	 * the placeholder.
	 */
	public abstract void convert(int position, ViewHolder holder, T t);

	
}
