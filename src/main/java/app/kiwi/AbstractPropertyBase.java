/*
 * Empty abstract base type; its protected constructor leaves creation to subclasses.
 */
package app.kiwi;

public abstract class AbstractPropertyBase {
    protected AbstractPropertyBase() {

    }
}
