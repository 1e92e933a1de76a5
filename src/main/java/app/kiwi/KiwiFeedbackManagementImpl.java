/*
 * Feedback API whose track method only passes "track" to the inherited logNotInitialized. The
 * dispatcher is named with the interface's simple name.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiFeedbackManagement;
import com.drabeza.kiwi.sdk.api.model.Feedback;

/**
 * Implementation of {@link KiwiFeedbackManagement}.
 */
public class KiwiFeedbackManagementImpl extends EventDispatcher implements KiwiFeedbackManagement {

    /**
     * Creates a new instance.
     */
    public KiwiFeedbackManagementImpl() {
        super(KiwiFeedbackManagement.class.getSimpleName());
    }

    @Override
    public void track(Feedback feedback) {
        logNotInitialized("track");
    }

}
