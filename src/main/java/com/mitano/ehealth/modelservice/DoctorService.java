/*
 * Read-only doctor lookups. Two list queries on /doctors are filtered by a type parameter of
 * charity or pay, and a single lookup goes to /doctors/{id}. All three are GETs sent with the
 * service's interceptor. Results pass BaseCallback's status check and are parsed from JSON into
 * Doctor objects.
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class DoctorService extends BaseService {

	public DoctorService(String baseUrl) {
		super(baseUrl);
	}

	public DoctorService(String baseUrl, DefaultInterceptor interceptor) {
		super(baseUrl, interceptor);
	}

	/**
	 * Differs from getPayDoctors only in the type value, charity here against pay there; both use
	 * ListDoctorCallback.
	 */
	public void getCharityDoctors(ListDoctorCallback callback) {
		String url = baseUrl + "/doctors";
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor)
				.url(url)
				.addParams("type", "charity")
				.build().execute(callback);
	}

	public void getPayDoctors(ListDoctorCallback callback) {
		String url = baseUrl + "/doctors";
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor)
				.url(url)
				.addParams("type", "pay")
				.build().execute(callback);
	}

	public void getDoctorById(long doctorId, DoctorCallback callback) {
		// The id is appended in decimal, so doctorId 42 gives baseUrl + "/doctors/42".
		String url = baseUrl + "/doctors/" + doctorId;
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor)
				.url(url)
				.build().execute(callback);
	}

	@Override
	protected String getServiceURL(int userId) {
		return null;
	}

	@Override
	protected String getServiceURL(int userId, long entityId) {
		return null;
	}

	public static abstract class ListDoctorCallback extends BaseCallback<List<Doctor>> {
		@Override
		public List<Doctor> doParseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			Doctor[] doctors = JsonUtils.parseBeanFromJson(json, Doctor[].class);
			// The result is a fixed-size list backed by the parsed array.
			return Arrays.asList(doctors);
		}
	}

	public static abstract class DoctorCallback extends BaseCallback<Doctor> {
		@Override
		public Doctor doParseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			Doctor doctor = JsonUtils.parseBeanFromJson(json, Doctor.class);
			return doctor;
		}
	}
}
