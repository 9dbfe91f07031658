/*
 * Ignores both outcomes; HttpGetTask uses it until setCallback replaces it.
 */
package cn.gartevo.xhealth.http;

final class NoOpGetCallback extends ResultCallback {
	@Override
	public final void onSuccess(String result) {
	}

	@Override
	public final void onFailure() {
	}

    NoOpGetCallback(HttpGetTask task) {
    }
}
