/*
 * Enumerates two account actions, REGISTER and RESTORE, with no further data.
 */
package app.kiwi;

public enum AccountAction {
	REGISTER,
	RESTORE
}
