package com.calnelix.carbox.mynews;

import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class BBSTitleListUpdater implements Runnable {
	final BBSTitleListActivity activity;
	private final BaseRequest response;
    private final ResultCode status;
	
	  BBSTitleListUpdater(BBSTitleListActivity paramBBSTitleListActivity, BaseRequest paramBaseRequest, ResultCode paramResultCode)
	  {
	    this.activity = paramBBSTitleListActivity;
	    this.response = paramBaseRequest;
	    this.status = paramResultCode;
	  }
	
	
	public final void run()
	  {
	    if (this.response.getRequestType() == RequestType.REQ_GETBBSTITLE_DATA)
	    {
	      DataRequest localDataRequest = (DataRequest)this.response;
	      this.activity.progressBar.setVisibility(8);
	      switch (this.status)
	      {
	      default:
	        break;
	      case REQ_DATA_SUCCESS:
	        this.activity.showTitles(localDataRequest.getResponse());
	        break;
	      case REQ_DATA_FAIL:
	        String str = localDataRequest.getResult() == null ? "暂无" + this.activity.title : localDataRequest.getResult();
	        TextView localTextView = new TextView(this.activity);
	        localTextView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
	        localTextView.setGravity(17);
	        localTextView.setText(str);
	        localTextView.setVisibility(8);
	        ((ViewGroup)this.activity.listView.getParent()).removeView(this.activity.listView.getEmptyView());
	        ((ViewGroup)this.activity.listView.getParent()).addView(localTextView);
	        this.activity.listView.setEmptyView(localTextView);
	        this.activity.imageView.setVisibility(0);
	      }
	    }
	  }
}
