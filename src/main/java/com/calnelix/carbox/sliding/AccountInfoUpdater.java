package com.calnelix.carbox.sliding;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class AccountInfoUpdater implements Runnable {
	final AccountInfoView view;
	private final BaseRequest response;
    private final ResultCode status;
	
	  AccountInfoUpdater(AccountInfoView paramAccountInfoView, BaseRequest paramBaseRequest, ResultCode paramResultCode)
	  {
	    this.view = paramAccountInfoView;
	    this.response = paramBaseRequest;
	    this.status = paramResultCode;
	  }
	
	
	public final void run()
	  {
	    DataRequest localDataRequest = (DataRequest)this.response;
	    this.view.progressBar.setVisibility(8);
	    switch (this.status) {
	    case REQ_DATA_SUCCESS:
	      if (this.response.getRequestType() == RequestType.REQ_GETUSERINFO_DATA)
	        this.view.fillAccountInfo(localDataRequest.getResponse());
	      else if (this.response.getRequestType() == RequestType.REQ_MODIF_DATA)
	        this.view.showToast(localDataRequest.getResponse().resultTip);
	      break;
	    case REQ_DATA_FAIL:
	      this.view.refreshView.setVisibility(0);
	      this.view.showToast(localDataRequest.getResponse() != null ? localDataRequest.getResponse().resultTip : localDataRequest.getResult());
	      break;
	    default:
	      break;
	    }
	  }
}
