/*
 * Receives a request's outcome: onSuccess with a result string, or onFailure.
 */
package cn.gartevo.xhealth.http;

public abstract class ResultCallback {
     public abstract void onSuccess(String result);
	
     public abstract void onFailure() ;
	
}
