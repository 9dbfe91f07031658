/*
 * Ignores both outcomes; HttpPostTask uses it until setCallback replaces it.
 */
package cn.gartevo.xhealth.http;

final class NoOpPostCallback extends ResultCallback {
	@Override
	public final void onSuccess(String result) {
	}

	@Override
	public final void onFailure() {
	}

    NoOpPostCallback(HttpPostTask task) {
    }
}
