/*
 * Shared base for the REST services. It holds the server base URL and an optional interceptor that
 * subclasses pass to their requests, plus two callbacks that return either the raw Response or its
 * body text.
 */
package com.mitano.ehealth.modelservice;

import java.io.IOException;

import okhttp3.Response;

public abstract class BaseService {

	protected String baseUrl;
	protected DefaultInterceptor defaultInterceptor;

	public BaseService(String baseUrl) {
		// Passes a null interceptor; setDefaultInterceptor can supply one later.
		this(baseUrl, null);
	}

	public BaseService(String baseUrl, DefaultInterceptor defaultInterceptor) {
		this.baseUrl = baseUrl;
		this.defaultInterceptor = defaultInterceptor;
	}

	public void setDefaultInterceptor(DefaultInterceptor defaultInterceptor) {
		this.defaultInterceptor = defaultInterceptor;
	}

	public static abstract class VoidCallback extends BaseCallback<Response> {

		@Override
		public Response doParseNetworkResponse(Response response) {
			return response;
		}
	}

	public static abstract class StringCallback extends BaseCallback<String> {

		@Override
		public String doParseNetworkResponse(Response response) throws IOException {
			return response.body().string();
		}
	}

	/**
	 * Subclasses build their per-user resource paths here.
	 */
	protected abstract String getServiceURL(int userId);

	protected abstract String getServiceURL(int userId, long entityId);

}
