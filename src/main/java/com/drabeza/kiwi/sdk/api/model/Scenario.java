package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import app.kiwi.BaseScenario;

/**
 * Adds only a numeric id to the parameters and events inherited from BaseScenario.
 */
@Keep
public class Scenario extends BaseScenario {

    private static final long serialVersionUID = 1562224771526411388L;

    private Long scenarioId;

    public Long getScenarioId() {
        return scenarioId;
    }

    @Override
    public String toString() {
        return "Scenario{" +
                "parameters=" + parameters +
                ", events=" + events +
                ", scenarioId=" + scenarioId +
                '}';
    }


    /**
     * Creates a Scenario with the events and parameters of the given {@link BaseScenario}.
     *
     * @param baseScenario scenario to copy events and parameters from
     */
    public Scenario(BaseScenario baseScenario) {
        // Takes events and parameters from baseScenario; scenarioId is left null until
        // setScenarioId.
        super();
        this.events = baseScenario.getEvents();
        this.parameters = baseScenario.getParameters();
    }

    public Scenario() {
        super();
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }
}
