package com.calnelix.carbox.mynews;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class BBSDetailsUpdater implements Runnable {
	final BBSDetailsActivity activity;
	private final BaseRequest response;
    private final ResultCode status;
	
	  BBSDetailsUpdater(BBSDetailsActivity paramBBSDetailsActivity, BaseRequest paramBaseRequest, ResultCode paramResultCode)
	  {
	    this.activity = paramBBSDetailsActivity;
	    this.response = paramBaseRequest;
	    this.status = paramResultCode;
	  }
	
	
	public final void run()
	  {
	    if (this.response.getRequestType() == RequestType.REQ_GETMESSAGEBBSDETAIL_DATA)
	    {
	      DataRequest localDataRequest = (DataRequest)this.response;
	      this.activity.progressBar.setVisibility(8);
	      switch (this.status)
	      {
	      default:
	        break;
	      case REQ_DATA_SUCCESS:
	        this.activity.showDetail(localDataRequest.getResponse());
	        break;
	      case REQ_DATA_FAIL:
	        this.activity.showToast(localDataRequest.getResult() == null ? this.activity.getString(R.string.data_err) : localDataRequest.getResult());
	        this.activity.imageView.setVisibility(0);
	      }
	    }
	  }
}
