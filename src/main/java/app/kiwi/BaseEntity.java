/*
 * Abstract base extending AbstractTypedSerializer, adding only a protected no-argument
 * constructor.
 */
package app.kiwi;

public abstract class BaseEntity extends AbstractTypedSerializer {

	protected BaseEntity() {
		
	}

}
