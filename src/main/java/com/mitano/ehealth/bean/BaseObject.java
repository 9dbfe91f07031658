/*
 * Serializable base for the list beans, holding a State made of a state string and a message
 * string.
 */
package com.mitano.ehealth.bean;

import java.io.Serializable;

public class BaseObject implements Serializable{
	public State s;

	public static class State {
		public String state;
		public String message;
	}
}
