/*
 * Abstract base that stores one BeanProperty for its subclasses.
 */
package app.kiwi;

public abstract class TypedValueHolder {
	protected final BeanProperty javaType;

	protected TypedValueHolder(BeanProperty javaType) {
		this.javaType = javaType;
	}

}
