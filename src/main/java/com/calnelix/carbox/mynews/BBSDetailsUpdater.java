/*
 * Applies the outcome of a detail data request to BBSDetailsActivity. Any other request type is
 * ignored; otherwise the progress bar is hidden, then a success shows the response and a failure
 * shows a toast plus the image view.
 */
package com.calnelix.carbox.mynews;

import android.view.View;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class BBSDetailsUpdater implements Runnable {
	final BBSDetailsActivity activity;
	private final BaseRequest request;
    private final ResultCode status;
	
	  BBSDetailsUpdater(BBSDetailsActivity activity, BaseRequest request, ResultCode status)
	  {
	    this.activity = activity;
	    this.request = request;
	    this.status = status;
	  }
	
	
	public final void run()
	  {
	    if (this.request.getRequestType() == RequestType.REQ_GETMESSAGEBBSDETAIL_DATA)
	    {
	      DataRequest dataRequest = (DataRequest)this.request;
	      this.activity.progressBar.setVisibility(View.GONE);
	      switch (this.status)
	      {
	      default:
	        break;
	      case REQ_DATA_SUCCESS:
	        this.activity.showDetail(dataRequest.getResponse());
	        break;
	      case REQ_DATA_FAIL:
	        // A null result text falls back to the data_err string resource, and the image view is
	        // made visible only on this failure path.
	        this.activity.showToast(dataRequest.getResult() == null ? this.activity.getString(R.string.data_err) : dataRequest.getResult());
	        this.activity.imageView.setVisibility(View.VISIBLE);
	      }
	    }
	  }
}
