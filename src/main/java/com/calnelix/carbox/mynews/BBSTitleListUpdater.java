/*
 * Applies the outcome of a title-list data request to BBSTitleListActivity. Other request types
 * are ignored and the progress bar is hidden. Success passes the response to showTitles, while
 * failure installs a centered text view as the list's empty view and shows the image view.
 */
package com.calnelix.carbox.mynews;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class BBSTitleListUpdater implements Runnable {
	final BBSTitleListActivity activity;
	private final BaseRequest request;
    private final ResultCode status;
	
	  BBSTitleListUpdater(BBSTitleListActivity activity, BaseRequest request, ResultCode status)
	  {
	    this.activity = activity;
	    this.request = request;
	    this.status = status;
	  }
	
	
	public final void run()
	  {
	    if (this.request.getRequestType() == RequestType.REQ_GETBBSTITLE_DATA)
	    {
	      DataRequest dataRequest = (DataRequest)this.request;
	      this.activity.progressBar.setVisibility(View.GONE);
	      switch (this.status)
	      {
	      default:
	        break;
	      case REQ_DATA_SUCCESS:
	        this.activity.showTitles(dataRequest.getResponse());
	        break;
	      case REQ_DATA_FAIL:
	        // Without a result text, the message is a fixed prefix followed by the activity's
	        // title.
	        String emptyText = dataRequest.getResult() == null ? "暂无" + this.activity.title : dataRequest.getResult();
	        TextView emptyView = new TextView(this.activity);
	        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        emptyView.setGravity(Gravity.CENTER);
	        emptyView.setText(emptyText);
	        // The view starts hidden because the ListView itself shows its empty view only while
	        // the adapter has no rows.
	        emptyView.setVisibility(View.GONE);
	        ((ViewGroup)this.activity.listView.getParent()).removeView(this.activity.listView.getEmptyView());
	        ((ViewGroup)this.activity.listView.getParent()).addView(emptyView);
	        // The previous empty view is removed from the parent first, so repeated failures leave
	        // one view rather than a stack of them.
	        this.activity.listView.setEmptyView(emptyView);
	        this.activity.imageView.setVisibility(View.VISIBLE);
	      }
	    }
	  }
}
