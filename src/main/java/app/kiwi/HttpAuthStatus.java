/*
 * Enumerates outcome codes of an HTTP authentication attempt, covering success, credential,
 * validation and limit errors.
 */
package app.kiwi;

public enum HttpAuthStatus { 
	SUCCESS (0),
	ERROR_INVALID_CREDENTIAL (1),
	ERROR_CREDENTIAL_NOT_VALIDATED (2),
	SUCCESS_CREDENTIAL_NOT_VALIDATED (3),
	ERROR_CREDENTIAL_EXPIRED (4),
	ERROR_BLOCKED_BY_LIMIT (5),
	ERROR_CREDENTIAL_DOES_NOT_EXIST (6),;
	
	HttpAuthStatus (Integer id) {}
	
}
