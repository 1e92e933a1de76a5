/*
 * Holds an email address and an email language as a mutable bean. Each with-method sets one field
 * and returns the same instance, so calls can be chained, while the getters and setters give
 * bean-style access to the same two fields.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class EmailPreferences {

	private String email;
	private String emailLanguage;
	
	public EmailPreferences withEmail(String email) {
		this.email = email;
		return this;
	}
	
	public EmailPreferences withEmailLanguage(String emailLanguage) {
		this.emailLanguage = emailLanguage;
		return this;
	}
	
	public String getEmail() {
		return email;
	}
	public String getEmailLanguage() {
		return emailLanguage;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEmailLanguage(String emailLanguage) {
		this.emailLanguage = emailLanguage;
	}
}
