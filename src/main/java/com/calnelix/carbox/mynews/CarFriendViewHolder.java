/*
 * Caches a row's four text views so a recycled row skips repeated findViewById lookups.
 */
package com.calnelix.carbox.mynews;

import android.widget.TextView;

final class CarFriendViewHolder
{
  TextView titleView;
  TextView timeView;
  TextView contentView;
  TextView authorView;
  final CarFriendAdapter adapter;

  CarFriendViewHolder(CarFriendAdapter adapter)
  {
    this.adapter = adapter;
  }
}
