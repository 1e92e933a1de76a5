/*
 * Each call returns the install media info from its owner's storage.
 */
package app.kiwi;

import java.util.concurrent.Callable;

class DelegatingCallable implements Callable {
    final MediaInfoManager owner;

    DelegatingCallable(MediaInfoManager owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        return owner.storage.getInstallMediaInfo();
    }
}
