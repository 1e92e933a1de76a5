/*
 * Enumerates the statuses of a user identification response and converts between constants and
 * their integer ids for Jackson, so JSON carries -1, 0 or 1 rather than names.
 */
package com.drabeza.kiwi.sdk.user.repository.userid.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep @KeepClassMemberNames
public enum IdentifyUserResponseStatus {

	UNKNOWN(-1), NOT_FOUND(0), FOUND(1);

	@JsonCreator
	public static IdentifyUserResponseStatus forValue(Integer value) {
		for (IdentifyUserResponseStatus instance : IdentifyUserResponseStatus.values()) {
			if (instance.id == value.intValue()) {
				return instance;
			}
		}

		// Any id other than -1, 0 or 1, such as 5, maps to UNKNOWN instead of failing.
		return UNKNOWN;
	}

	private final int id;

	private IdentifyUserResponseStatus(int id) {
		this.id = id;
	}

	@JsonValue
	public Integer getId() {
		return id;
	}
}
