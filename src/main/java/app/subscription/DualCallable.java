/*
 * Defers one of two SkuRepository reads: kind 0 returns the blind-auth check for owner, and any
 * other kind returns the cached SKU.
 */
package app.subscription;

import java.util.concurrent.Callable;

public final class DualCallable implements Callable {
	public final int kind; 
	public final SkuRepository owner; 

	public DualCallable(SkuRepository owner,int kind) {
		this.kind=kind;
		this.owner=owner;
	}

	public final Object call() {
		switch(this.kind) {
			case 0:
				return SkuRepository.isBlindAuthEnabled(owner);
			default:
				return SkuRepository.readCachedSku(owner);
		}
	}
}
