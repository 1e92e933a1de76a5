/*
 * Carries the body of a profile update request. buildFromSbtUpdateProfileRequest copies the app
 * install and user ids from a UserInfo, plus the name, tax id, birth date, gender, phone and
 * address fields from an SbtUpdateProfileRequest, into flat fields. The shared
 * requestTOJsonBodyMarshaller converts an instance to a JSON body. Every field except gender is a
 * String, and the birth date is stored in its toString form.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtGender;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Class to carry the request sent to the server during a profile update on the SDKs.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class ProfileUpdateRequest {

	/**
	 * Public, static and non-final, so every caller shares one marshaller and the reference can be
	 * reassigned.
	 */
	public static RequestBodyMarshaller<ProfileUpdateRequest> requestTOJsonBodyMarshaller = new JsonBodyMarshaller<ProfileUpdateRequest>();
	private String address;
	private String addressArea;
	private String addressComplement;
	private String addressNumber;
	/**
	 * Copied from UserInfo.getAppInstallId, not from the update request.
	 */
	private String appInstallId;
	/**
	 * Copied from the request's phone area code, separate from phoneNumber.
	 */
	private String areaCode;
	/**
	 * Holds the toString text of the request's birth date, or null; no format is applied here.
	 */
	private String birthday;
	private String city;
	private String country;
	private String cpf;
	/**
	 * Kept as the SbtGender value itself, unlike the other fields, which are Strings.
	 */
	private SbtGender gender;
	private String name;
	private String phoneNumber;
	private String state;
	/**
	 * Copied from UserInfo.getUserId.
	 */
	private String userId;
	private String zipCode;


	/**
	 * Both arguments are dereferenced, so neither may be null. When the request has no address
	 * info, every address field from zipCode to country stays null, while the identity, name, tax
	 * id, birthday, gender and phone fields are still set.
	 */
	public static ProfileUpdateRequest buildFromSbtUpdateProfileRequest(SbtUpdateProfileRequest request, UserInfo userInfo) {
		ProfileUpdateRequest profileUpdateRequestTO = new ProfileUpdateRequest();
		profileUpdateRequestTO.setAppInstallId(userInfo.getAppInstallId());
		profileUpdateRequestTO.setUserId(userInfo.getUserId());
		profileUpdateRequestTO.setName(request.getName());
		profileUpdateRequestTO.setCpf(request.getCpf());
		// Converts the birth date with toString, so the text sent is whatever that type's toString
		// produces; a null date stays null.
		profileUpdateRequestTO.setBirthday(request.getBirthDate() != null ? request.getBirthDate().toString() : null);
		profileUpdateRequestTO.setGender(request.getGender());
		profileUpdateRequestTO.setAreaCode(request.getPhoneAreaCode());
		profileUpdateRequestTO.setPhoneNumber(request.getPhoneNumber());
		if(request.getAddressInfo() != null) {
			profileUpdateRequestTO.setZipCode(request.getAddressInfo().getZipCode());
			profileUpdateRequestTO.setAddress(request.getAddressInfo().getAddress());
			profileUpdateRequestTO.setAddressArea(request.getAddressInfo().getAddressArea());
			profileUpdateRequestTO.setAddressComplement(request.getAddressInfo().getAddressComplement());
			// Taken from the address info's getNumber, not from a getter named after this field.
			profileUpdateRequestTO.setAddressNumber(request.getAddressInfo().getNumber());
			profileUpdateRequestTO.setCity(request.getAddressInfo().getCity());
			profileUpdateRequestTO.setState(request.getAddressInfo().getState());
			profileUpdateRequestTO.setCountry(request.getAddressInfo().getCountry());
		}
		return profileUpdateRequestTO;
	}


	public String getAddress() {
		return address;
	}

	public String getAddressArea() {
		return addressArea;
	}

	public String getAddressComplement() {
		return addressComplement;
	}

	public String getAddressNumber() {
		return addressNumber;
	}

	public String getAppInstallId() {
		return appInstallId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getCpf() {
		return cpf;
	}

	public SbtGender getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getState() {
		return state;
	}

	public String getUserId() {
		return userId;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressArea(String addressArea) {
		this.addressArea = addressArea;
	}

	public void setAddressComplement(String addressComplement) {
		this.addressComplement = addressComplement;
	}

	public void setAddressNumber(String addressNumber) {
		this.addressNumber = addressNumber;
	}

	public void setAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public void setGender(SbtGender gender) {
		this.gender = gender;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public String toString() {
		// Prints every field, including the tax id, phone and address. String values are quoted,
		// gender is unquoted, and null fields show as null; the label is SbtUpdateProfileRequestTO
		// rather than this class's name.
		final StringBuilder sb = new StringBuilder("SbtUpdateProfileRequestTO{");
		sb.append("appInstallId='").append(appInstallId).append('\'');
		sb.append(", userId='").append(userId).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", gender=").append(gender);
		sb.append(", cpf='").append(cpf).append('\'');
		sb.append(", areaCode='").append(areaCode).append('\'');
		sb.append(", phoneNumber='").append(phoneNumber).append('\'');
		sb.append(", birthday='").append(birthday).append('\'');
		sb.append(", zipCode='").append(zipCode).append('\'');
		sb.append(", address='").append(address).append('\'');
		sb.append(", addressNumber='").append(addressNumber).append('\'');
		sb.append(", addressArea='").append(addressArea).append('\'');
		sb.append(", addressComplement='").append(addressComplement).append('\'');
		sb.append(", city='").append(city).append('\'');
		sb.append(", state='").append(state).append('\'');
		sb.append(", country='").append(country).append('\'');
		sb.append('}');
		return sb.toString();
	}

}
