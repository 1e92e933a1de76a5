/*
 * When called, saves the captured time in milliseconds through saveTimestamp and returns
 * Unit.INSTANCE as a non-null completion value.
 */
package app.subscription;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class UnitTimeCallable implements Callable {
	public final MsisdnPhoneSync owner; 
	public final long timeMillis; 

	public UnitTimeCallable(MsisdnPhoneSync owner,long timeMillis) {
		this.owner=owner;
		this.timeMillis=timeMillis;
	}

	public final Object call() {
		MsisdnPhoneSync.saveTimestamp(owner,this.timeMillis);
		return Unit.INSTANCE;
	}
}
