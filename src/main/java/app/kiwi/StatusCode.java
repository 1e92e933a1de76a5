/*
 * Two status values mapped to the integer ids 0 and 1, which getId returns.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public enum StatusCode {

	SUCCESS(0),
	ERROR_INVALID_TOKEN(1);

	private Integer code;

	StatusCode(Integer code) {
		this.code = code;
	}

	public Integer getId() {
		return code;
	}

}
