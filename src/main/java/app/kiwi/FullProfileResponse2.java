package app.kiwi;

import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class FullProfileResponse2 {
	private FetchAccountProfileResponse accountProfile;
	private UserProfileTO userProfile;

	/**
	 * Gets account profile.
	 *
	 * @return the account profile
	 */
	public FetchAccountProfileResponse getAccountProfile() {
		return accountProfile;
	}

	/**
	 * Gets user profile.
	 *
	 * @return the user profile
	 */
	public UserProfileTO getUserProfile() {
		return userProfile;
	}

	/**
	 *
	 * @param accountProfile account profile
	 */
	public void setAccountProfile(FetchAccountProfileResponse accountProfile) {
		this.accountProfile = accountProfile;
	}

	/**
	 *
	 * @param userProfile user profile
	 */
	public void setUserProfile(UserProfileTO userProfile) {
		this.userProfile = userProfile;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// Prints userProfile before accountProfile. A part that was never set shows as "null".
		final StringBuilder sb = new StringBuilder();
		sb.append("FullProfileResponseTO{");
		sb.append("userProfile=").append(userProfile);
		sb.append(", accountProfile=").append(accountProfile);
		sb.append('}');
		return sb.toString();
	}

}
