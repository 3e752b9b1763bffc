/*
 * Feeds a list of SelectionItem entries to the dialog's ListView, drawing each as a name beside a
 * selected or unselected radio image. Rows are reused through a view holder kept in the view tag.
 * Each bind attaches a fresh click listener carrying that row's item and the callback. getItem and
 * getItemId return fixed values, so row actions go through that listener rather than the list's
 * item lookup.
 */
package com.nd.hilauncherdev.myphone.mytheme.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionCallback;
import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionItem;

import java.util.List;

/**
 * 适配器
 *
 */
final class SelectionAdapter extends BaseAdapter
{
	 List items;
	 private final SelectionCallback selectionCallback;
	 private LayoutInflater inflater;
	 final SelectionDialog dialog;

	public SelectionAdapter(SelectionDialog selectionDialog, Context context,List itemList, SelectionCallback callback)
	{
		dialog=selectionDialog;
		
		this.selectionCallback=callback;

		this.inflater = LayoutInflater.from(context);

		this.items = itemList;
		
	}

	@Override
	public final int getCount()
	{
		// A null list shows no rows.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		SelectionViewHolder holder;
		if (convertView == null)
		{
			// A new row inflates the layout and caches its two views in the holder; recycled rows
			// get them back from the tag.
			holder = new SelectionViewHolder(this);

			convertView = this.inflater.inflate(R.layout.net_traffic_simple_dialog_item, null);
			
			holder.text = ((TextView)convertView.findViewById(R.id.dialog_select_item_desc));
			
			holder.radio = ((ImageView)convertView.findViewById(R.id.dialog_select_item));
			convertView.setTag(holder);
		}
		else
		{
			holder = (SelectionViewHolder)convertView.getTag();
		}

		// items must hold SelectionItem entries, otherwise this cast throws.
		SelectionItem listItem = (SelectionItem)this.items.get(position);
		
		holder.text.setText(listItem.name);

		if (listItem.selected)
        {
			holder.radio.setImageResource(R.drawable.myphone_radiobtn_selected);
        }else
        {
        	holder.radio.setImageResource(R.drawable.myphone_radiobtn_unselected);
        }
					
		// Recreated on every bind because a recycled row may now show a different item.
		convertView.setOnClickListener(new SelectionItemClickListener(this,selectionCallback,listItem));

		return convertView;
	}
	
}
