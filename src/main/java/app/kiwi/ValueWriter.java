/*
 * A single-method callback that writes using a provider and may throw F6_2.
 */
package app.kiwi;

import app.kiwi.F6_2;
import app.kiwi.T6_2;

public interface ValueWriter
{
    void write(final T6_2 provider) throws F6_2;
}
