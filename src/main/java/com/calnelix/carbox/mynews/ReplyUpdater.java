package com.calnelix.carbox.mynews;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class ReplyUpdater implements Runnable {
	final ReplyActivity activity;
	private final BaseRequest response;
    private final ResultCode status;
	
	  ReplyUpdater(ReplyActivity paramReplyActivity, BaseRequest paramBaseRequest, ResultCode paramResultCode)
	  {
	    this.activity = paramReplyActivity;
	    this.response = paramBaseRequest;
	    this.status = paramResultCode;
	  }
	
	
	public final void run()
	{
		if (response.getRequestType() == RequestType.REQ_ADDBBSCONTENT_DATA) {
	      DataRequest localDataRequest = (DataRequest)response;
	      switch (status) {
	      default:
	        break;
	      case REQ_DATA_SUCCESS:
	        this.activity.showToast(localDataRequest.getResult());
	        this.activity.setResult(-1);
	        this.activity.finish();
	        break;
	      case REQ_DATA_FAIL:
	        this.activity.showToast(localDataRequest.getResult());
	      }
	    }
	  }
}
