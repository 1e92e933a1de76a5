/*
 * Wraps one of two MsisdnPhoneSync steps chosen by kind: 0 reads the stored phone number, and any
 * other value fetches the MSISDN and saves it.
 */
package app.subscription;

import java.util.concurrent.Callable;

public final class DualTaskCallable implements Callable {
	public final int kind; 
	public final MsisdnPhoneSync owner; 

	public DualTaskCallable(MsisdnPhoneSync owner,int kind) {
		this.kind=kind;
		this.owner=owner;
	}

	public final Object call() {
		switch(this.kind) {
			case 0:
				return MsisdnPhoneSync.readPhoneNumber(owner);
			default:
				return MsisdnPhoneSync.fetchMsisdnAndSave(owner);
		}
	}
}
