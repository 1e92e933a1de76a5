/*
 * Data holder for one time value with a getter and setter, which KeepGettersSetters marks to be
 * kept.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class DateTimeResponse {
	
	private Long timeInUTC;

	public Long getTimeInUTC() {
		return timeInUTC;
	}

	public void setTimeInUTC(Long timeInUTC) {
		this.timeInUTC = timeInUTC;
	}
	
	@Override
	public String toString() {
		return "DateTimeResponseTO{" +
                "timeInUTC=" + timeInUTC +
                '}';
	}
}
