/*
 * Serializable container for one scenario's parameters and events, with accessors, a string form
 * and a clone that copies each part through that part's own clone method.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.ScenarioEvents;
import com.drabeza.kiwi.sdk.api.model.ScenarioParameters;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

/**
 * Holds the parameters and events of a specific scenario.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class BaseScenario implements Serializable {

  /**
   * A fixed serial id, so changing it stops earlier serialized scenarios from being read back.
   */
  private static final long serialVersionUID = -2174013553550189726L;

  /**
   * Both fields start as fresh empty objects, so a new instance returns null only after a setter
   * is given null.
   */
  protected ScenarioParameters parameters = new ScenarioParameters();

  protected ScenarioEvents events = new ScenarioEvents();

  public ScenarioEvents getEvents() {
    return events;
  }

  public ScenarioParameters getParameters() {
    return parameters;
  }

  public void setEvents(ScenarioEvents events) {
    this.events = events;
  }

  public void setParameters(ScenarioParameters parameters) {
    this.parameters = parameters;
  }

  @Override
  public String toString() {
    return new StringBuilder().append("SpecificScenario{parameters=").append(this.parameters).append(", events=").append(this.events).append('}').toString();
  }

  @Override
  public BaseScenario clone() {
    BaseScenario clonedScenario = new BaseScenario();
    // A null field is skipped, so the clone keeps its constructor's empty default rather than
    // copying the null.
    if (this.parameters != null) {
      clonedScenario.setParameters((ScenarioParameters) this.parameters.clone());
    }
    if (this.events != null) {
      clonedScenario.setEvents((ScenarioEvents) this.events.clone());
    }
    return clonedScenario;
  }

}
