/*
 * Handles the result of an add-content request for ReplyActivity; other request types are ignored.
 * Both the success and failure branches show the request's result text as a toast.
 */
package com.calnelix.carbox.mynews;

import android.app.Activity;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class ReplyUpdater implements Runnable {
	final ReplyActivity activity;
	private final BaseRequest request;
    private final ResultCode status;
	
	  ReplyUpdater(ReplyActivity activity, BaseRequest request, ResultCode status)
	  {
	    this.activity = activity;
	    this.request = request;
	    this.status = status;
	  }
	
	
	public final void run()
	{
		if (request.getRequestType() == RequestType.REQ_ADDBBSCONTENT_DATA) {
	      DataRequest dataRequest = (DataRequest)request;
	      switch (status) {
	      default:
	        break;
	      case REQ_DATA_SUCCESS:
	        this.activity.showToast(dataRequest.getResult());
	        // On success, the screen reports RESULT_OK to the activity that started it and closes.
	        // On failure, only the toast appears and the screen stays open.
	        this.activity.setResult(Activity.RESULT_OK);
	        this.activity.finish();
	        break;
	      case REQ_DATA_FAIL:
	        this.activity.showToast(dataRequest.getResult());
	      }
	    }
	  }
}
