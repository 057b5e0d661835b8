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
  private List items;

  public CarFriendAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.items = new ArrayList();
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
    notifyDataSetChanged();
  }

  public final int getCount()
  {
    if (this.items == null)
      return 0;
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    if (this.items == null)
      return null;
    return (CarFriendPost)this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CarFriendViewHolder localCarFriendViewHolder = null;
    if (paramView == null)
    {
      localCarFriendViewHolder = new CarFriendViewHolder(this);
      paramView = LayoutInflater.from(this.context).inflate(R.layout.item_carfriends, null);
      localCarFriendViewHolder.titleViewInItem = ((TextView)paramView.findViewById(R.id.title));
      localCarFriendViewHolder.timeView = ((TextView)paramView.findViewById(R.id.time));
      localCarFriendViewHolder.contentViewInItem = ((TextView)paramView.findViewById(R.id.content));
      localCarFriendViewHolder.authorViewInItem = ((TextView)paramView.findViewById(R.id.author));
      paramView.setTag(localCarFriendViewHolder);
    } else {
      localCarFriendViewHolder = (CarFriendViewHolder)paramView.getTag();
    }
    CarFriendPost localCarFriendPost = (CarFriendPost)this.items.get(paramInt);
    localCarFriendViewHolder.titleViewInItem.setTag(localCarFriendPost);
    if (localCarFriendPost != null) {
      if (TextUtils.isEmpty(localCarFriendPost.getTitle())) {
        localCarFriendViewHolder.titleViewInItem.setVisibility(8);
      } else {
        localCarFriendViewHolder.titleViewInItem.setVisibility(0);
        localCarFriendViewHolder.titleViewInItem.setText(localCarFriendPost.getTitle());
      }
      if (TextUtils.isEmpty(localCarFriendPost.getContent())) {
        localCarFriendViewHolder.contentViewInItem.setVisibility(8);
      } else {
        localCarFriendViewHolder.contentViewInItem.setVisibility(0);
        localCarFriendViewHolder.contentViewInItem.setText(localCarFriendPost.getContent());
      }
      if (TextUtils.isEmpty(localCarFriendPost.getTime())) {
        localCarFriendViewHolder.timeView.setVisibility(8);
      } else {
        localCarFriendViewHolder.timeView.setVisibility(0);
        localCarFriendViewHolder.timeView.setText(localCarFriendPost.getTime());
      }
      if (TextUtils.isEmpty(localCarFriendPost.getAuthor())) {
        localCarFriendViewHolder.authorViewInItem.setVisibility(8);
      } else {
        localCarFriendViewHolder.authorViewInItem.setVisibility(0);
        localCarFriendViewHolder.authorViewInItem.setText(localCarFriendPost.getAuthor());
      }
    }
    return paramView;
  }
}
