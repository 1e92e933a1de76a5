/*
 * Mutable holder for one email string; withEmail sets it and returns the same instance for
 * chaining.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class EmailHolder {

	private String email;

	public EmailHolder withEmail(final String email) {
		this.email = email;
		return this;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
