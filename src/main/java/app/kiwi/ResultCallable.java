/*
 * Callable that runs the given store's loader and returns its result, letting any exception
 * escape.
 */
package app.kiwi;

import java.util.concurrent.Callable;

class ResultCallable implements Callable {
    final LocalAccountStore store;

    ResultCallable(LocalAccountStore store) {
      this.store = store;
    }

    @Override
    public Object call() throws Exception {
      return this.store.loader.load();
    }
}
