package com.bravinex.commondata;

import java.io.Serializable;

/**
 * One named value of an AbstractCommonData: text, a number, a boolean, nested data, a list or any
 * object (a File, an IServiceLogic...).
 */
public class CommonDataElement implements Serializable {
	private Object value;

	public CommonDataElement(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
