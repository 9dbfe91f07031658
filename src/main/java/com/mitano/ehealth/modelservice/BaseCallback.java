/*
 * Rejects any response with HTTP status 400 or above, logging the code, before a subclass's
 * doParseNetworkResponse turns the body into a result.
 */
package com.mitano.ehealth.modelservice;

import android.util.Log;

import com.mitano.ehealth.common.ServerResponseException;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class BaseCallback<T> extends Callback<T> {

	@Override
	public T parseNetworkResponse(Response response) throws Exception {

		Log.d("ChinaHealth",  "Response come!" );

		if (response.code() > 399) {

			Log.d("ChinaHealth", "Response Code = " + response.code());

			try {
				onResponseError(response);
			} catch (Exception e) {
				throw new ServerResponseException("Response Error", e);
			}
			// Reached only when an overriding onResponseError returns normally; the default one
			// always throws and goes through the catch above.
			throw new ServerResponseException("response");
		}

		return doParseNetworkResponse(response);
	}

	public void onResponseError(Response response) {
		throw new RuntimeException();
	}
	public abstract T doParseNetworkResponse(Response response) throws Exception;

}
