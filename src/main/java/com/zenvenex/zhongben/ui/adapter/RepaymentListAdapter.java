/*
 * Feeds a list widget with one row per repayment card. Each row shows the bank logo, bank name,
 * formatted card number, bill day, repayment day and a rounded background tinted with the card's
 * colour. getView reuses the row it is given when there is one and keeps that row's child views in
 * a ViewHolder stored as the view's tag, so findViewById runs only once per inflated row. The
 * adapter keeps the caller's list rather than a copy, so changes the caller makes to that list
 * appear once the list is redrawn.
 */
package com.zenvenex.zhongben.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.ui.moudle.GetRepaymentList;

import java.util.ArrayList;

public class RepaymentListAdapter extends BaseAdapter {  
	private Context context;
	private ArrayList<GetRepaymentList> data;
	
	 public RepaymentListAdapter(Context context,ArrayList<GetRepaymentList> data) { 
	  super();  
	  this.context = context;
	  this.data=data;
	 }  
	
 @Override  
 public int getCount() {  
  // A null list is treated as empty, which gives zero rows instead of failing.
  return data!=null?data.size():0;  
 }  
  
 @Override  
 public Object getItem(int position) {  
  return data.get(position);  
 }  
  
 @Override  
 public long getItemId(int position) {  
  // The position doubles as the id, so ids change whenever rows are inserted or removed before a
  // given item.
  return position;
 }  
  
 @Override  
 public View getView(int position, View convertView, ViewGroup viewGroup) {  
	 ViewHolder holder = null;
	 // A row is inflated only when the widget has none to recycle, and the holder is attached as
	 // its tag so the else branch can recover the same child views later.
	 if (convertView == null) {
		 convertView = LayoutInflater.from(context).inflate(R.layout.repaymentlist_item, null);
		 holder = new ViewHolder();
		 holder.repaymentlist_item_logo = (ImageView) convertView.findViewById(R.id.repaymentlist_item_logo);
		 holder.repaymentlist_item_bankName = (TextView) convertView.findViewById(R.id.repaymentlist_item_bankName);
		 holder.repaymentlist_item_bankNumber = (TextView) convertView.findViewById(R.id.repaymentlist_item_bankNumber);
		 holder.repaymentlist_item_billDay = (TextView) convertView.findViewById(R.id.repaymentlist_item_billDay);
		 holder.repaymentlist_item_repaymentDay = (TextView) convertView.findViewById(R.id.repaymentlist_item_repaymentDay);
		 holder.repaymentlist_relativeLayout = (LinearLayout) convertView.findViewById(R.id.repaymentlist_relativeLayout);
		 convertView.setTag(holder);
	}else {
		holder = (ViewHolder)convertView.getTag();
	}
	 // Glide loads the logo from the card's logo value and shows the default bank icon if loading
	 // fails.
	 Glide.with(context).load(data.get(position).getBankLogo()).error(R.mipmap.yinhangmr).into(holder.repaymentlist_item_logo);
	 holder.repaymentlist_item_bankName.setText(data.get(position).getBankName());
	 // The raw card number passes through Util.getCardNumber before it is displayed, rather than
	 // being shown as stored.
	 String cardNumber = Util.getCardNumber(data.get(position).getBankCardNumber());
	 holder.repaymentlist_item_bankNumber.setText(cardNumber);
	 holder.repaymentlist_item_billDay.setText(data.get(position).getBillDay());
	 holder.repaymentlist_item_repaymentDay.setText(data.get(position).getRepaymentDay());
	 // A new drawable is built on each bind, so a recycled row never keeps the previous card's
	 // colour.
	 GradientDrawable gd = new GradientDrawable(); 
	 gd.setCornerRadius(20);
	 // A hash is prefixed because the colour value is expected without one. Color.parseColor then
	 // accepts the six-digit RRGGBB or eight-digit AARRGGBB form, so "3A7BD5" becomes "#3A7BD5".
	 gd.setColor(Color.parseColor("#"+data.get(position).getShowColor()));
	 holder.repaymentlist_relativeLayout.setBackground(gd);
 return convertView;  
 }  
  
 /**
  * Caches one row's child views so rebinding avoids repeated findViewById lookups.
  */
 class ViewHolder {  
	 private ImageView repaymentlist_item_logo;
	 private TextView repaymentlist_item_bankName;
	 private TextView repaymentlist_item_bankNumber;
	 private TextView repaymentlist_item_billDay;
	 private TextView repaymentlist_item_repaymentDay;
	 private LinearLayout repaymentlist_relativeLayout;
 }  
}
