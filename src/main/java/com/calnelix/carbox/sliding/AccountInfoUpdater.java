/*
 * Applies a finished request to AccountInfoView. The progress bar is hidden for every status. A
 * successful user-info load fills the form, a successful modification shows the response tip, and
 * a failure reveals the refresh view with a toast.
 */
package com.calnelix.carbox.sliding;

import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

final class AccountInfoUpdater implements Runnable {
	final AccountInfoView view;
	private final BaseRequest request;
    private final ResultCode status;
	
	  AccountInfoUpdater(AccountInfoView view, BaseRequest request, ResultCode status)
	  {
	    this.view = view;
	    this.request = request;
	    this.status = status;
	  }
	
	
	public final void run()
	  {
	    this.view.progressBar.setVisibility(View.GONE);
	    switch (this.status) {
	    case REQ_DATA_SUCCESS:
	      if (this.request.getRequestType() == RequestType.REQ_GETUSERINFO_DATA)
	        this.view.fillAccountInfo(this.request.getResponse());
	      else if (this.request.getRequestType() == RequestType.REQ_MODIF_DATA)
	        this.view.showToast(this.request.getResponse().resultTip);
	      break;
	    case REQ_DATA_FAIL:
	      this.view.refreshView.setVisibility(View.VISIBLE);
	      // Prefers the response's tip and falls back to the request's result text when there is
	      // no response object.
	      this.view.showToast(this.request.getResponse() != null ? this.request.getResponse().resultTip : this.request.getResult());
	      break;
	    default:
	      break;
	    }
	  }
}
