package com.calnelix.carbox.mynews;

import android.widget.TextView;

final class CarFriendViewHolder
{
  TextView titleViewInItem;
  TextView timeView;
  TextView contentViewInItem;
  TextView authorViewInItem;
  final CarFriendAdapter carFriendAdapterInViewholder;

  CarFriendViewHolder(CarFriendAdapter paramCarFriendAdapter)
  {
    this.carFriendAdapterInViewholder = paramCarFriendAdapter;
  }
}
