/*
 * Serializable bean holding an app install validation result: a status code plus a replacement
 * user id. Values are set either through setters or through withers that change this instance and
 * return it, so calls chain, as in new
 * AppInstallValidationResponse().withStatus(2).withFixedUserId(id).
 */
package com.drabeza.kiwi.sdk.user.service.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.Serializable;

@Keep
public class AppInstallValidationResponse implements Serializable {

	// -----------------------------------------------------
	// - ENUMS
	// -----------------------------------------------------

	public enum ValidationCode {
		/**
		 * getValue() gives the codes 1 and 2, while the status field stays a raw Integer, so
		 * comparing status with a constant means going through getValue().
		 */
		OK(1),
		NEED_FIX_USER_ID(2);

		private final Integer value;

		private ValidationCode(int value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}
	}

	// -----------------------------------------------------
	// - ATTRIBUTES
	// -----------------------------------------------------

	private Integer status;
	private String fixedUserId;
	
	// -----------------------------------------------------
	// - GETTERS
	// -----------------------------------------------------
	
	public String getFixedUserId() {
		return fixedUserId;
	}
	
	public Integer getStatus() {
		return status;
	}
	
	// -----------------------------------------------------
	// - SETTERS
	// -----------------------------------------------------
	
	public void setFixedUserId(String fixedUserId) {
		this.fixedUserId = fixedUserId;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}

	// -----------------------------------------------------
	// - WITHERS
	// -----------------------------------------------------

	public AppInstallValidationResponse withFixedUserId(String fixedUserId) {
		this.fixedUserId = fixedUserId;
		// The wither returns the same object, not a copy, so after a chain every earlier reference
		// to it sees the new values.
		return this;
	}
	
	public AppInstallValidationResponse withStatus(Integer status) {
		this.status = status;
		return this;
	}
	
}
