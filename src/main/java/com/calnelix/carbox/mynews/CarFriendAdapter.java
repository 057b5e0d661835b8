/*
 * Supplies CarFriendPost rows to a list view. Each row inflates item_carfriends and caches its
 * four text views in a CarFriendViewHolder stored as the row's tag. setItems swaps in a list and
 * triggers a redraw, and getView binds each field, hiding any view whose text is empty.
 */
package com.calnelix.carbox.mynews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.ArrayList;
import java.util.List;

public final class CarFriendAdapter extends BaseAdapter
{
  private Context context;
  private List<CarFriendPost> items;

  public CarFriendAdapter(Context context)
  {
    this.context = context;
    this.items = new ArrayList<>();
  }

  /**
   * Keeps the caller's list itself, so later edits to it appear after the next
   * notifyDataSetChanged; null gives a count of zero.
   */
  public final void setItems(List<CarFriendPost> items)
  {
    this.items = items;
    notifyDataSetChanged();
  }

  public final int getCount()
  {
    if (this.items == null)
      return 0;
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    if (this.items == null)
      return null;
    return this.items.get(position);
  }

  /**
   * The id is just the position, so ids are not stable across list changes.
   */
  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CarFriendViewHolder holder;
    if (convertView == null)
    {
      holder = new CarFriendViewHolder(this);
      // Inflating with a null parent means the item root's layout params are not applied by the
      // inflater.
      convertView = LayoutInflater.from(this.context).inflate(R.layout.item_carfriends, null);
      holder.titleView = (TextView)convertView.findViewById(R.id.title);
      holder.timeView = (TextView)convertView.findViewById(R.id.time);
      holder.contentView = (TextView)convertView.findViewById(R.id.content);
      holder.authorView = (TextView)convertView.findViewById(R.id.author);
      convertView.setTag(holder);
    } else {
      holder = (CarFriendViewHolder)convertView.getTag();
    }
    CarFriendPost post = this.items.get(position);
    // The title view's tag holds the bound post, separate from the row's tag, which holds the
    // holder.
    holder.titleView.setTag(post);
    if (post != null) {
      // Visibility is set both ways on every bind, since a recycled row may still carry the
      // visibility of the post it showed before.
      if (TextUtils.isEmpty(post.getTitle())) {
        holder.titleView.setVisibility(View.GONE);
      } else {
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(post.getTitle());
      }
      if (TextUtils.isEmpty(post.getContent())) {
        holder.contentView.setVisibility(View.GONE);
      } else {
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.setText(post.getContent());
      }
      if (TextUtils.isEmpty(post.getTime())) {
        holder.timeView.setVisibility(View.GONE);
      } else {
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeView.setText(post.getTime());
      }
      if (TextUtils.isEmpty(post.getAuthor())) {
        holder.authorView.setVisibility(View.GONE);
      } else {
        holder.authorView.setVisibility(View.VISIBLE);
        holder.authorView.setText(post.getAuthor());
      }
    }
    return convertView;
  }
}
