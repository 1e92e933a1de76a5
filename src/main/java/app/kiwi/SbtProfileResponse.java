package app.kiwi;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtAddressInfo;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtBirthDate;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtGender;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtProfile;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtGetProfileResponseStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;

/**
 * Member and accessor names are kept by these annotations. responseBodyUnmarshaller reads JSON
 * into this class, so field and accessor names act as part of the body format.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtProfileResponse {


    /** Response body unmarshaller (from JSON format). */
    public static ResponseBodyUnmarshaller<SbtProfileResponse> responseBodyUnmarshaller = new JsonBodyUnmarshaller<SbtProfileResponse>(SbtProfileResponse.class);

    /** The sbt user hash. */
    private String userHash;
    /** The sbt user id. */
    private String sbtId;
    /** The users name. */
    private String name;
    /** The users phone area code. */
    private String phoneAreaCode;
    /** The users phone number. */
    private String phoneNumber;
    /** The users email. */
    private String email;
    /** The users gender. */
    private SbtGender gender;
    /** The users birthday. */
    private String birthday;
    /** The profile image. */
    private String profileImage;
    /** The date the user was registered at SBT. */
    private Date registerDate;
    /** The users CPF */
    private String cpf;
    /** The Zip code */
    private String zipCode;
    /** The address */
    private String address;
    /** The address number */
    private String addressNumber;
    /** The address complement */
    private String addressComplement;
    /** The address area */
    private String addressArea;
    /** The address city */
    private String city;
    /** The address state */
    private String state;
    /** The address country */
    private String country;
    /** The response status. */
    private SbtGetProfileResponseStatusTO status;
    /** The response status message. */
    private String statusMessage;

    /**
     * Builds a {@link SbtAddressInfo} from a {@link SbtProfileResponse}.
     *
     * @param sbtProfileResponseTO
     *            The {@link SbtProfileResponse}.
     * @return The {@link SbtAddressInfo}.
     */
    private static SbtAddressInfo buildAddressInfoFromProfileResponse(final SbtProfileResponse sbtProfileResponseTO) {
        // The argument must not be null; buildSbtProfile only calls this after its null check.
        // Address fields are copied as they are, with no checks. addressNumber goes into
        // setNumber.
        final SbtAddressInfo addressInfo = new SbtAddressInfo();
        addressInfo.setZipCode(sbtProfileResponseTO.getZipCode());
        addressInfo.setAddress(sbtProfileResponseTO.getAddress());
        addressInfo.setNumber(sbtProfileResponseTO.getAddressNumber());
        addressInfo.setAddressComplement(sbtProfileResponseTO.getAddressComplement());
        addressInfo.setAddressArea(sbtProfileResponseTO.getAddressArea());
        addressInfo.setCity(sbtProfileResponseTO.getCity());
        addressInfo.setState(sbtProfileResponseTO.getState());
        addressInfo.setCountry(sbtProfileResponseTO.getCountry());
        return addressInfo;
    }

    /**
     * Builds a {@link SbtProfile} object from a {@link SbtProfileResponse}.
     *
     * @param data
     *            The {@link SbtProfileResponse}.
     * @return The {@link SbtProfile}.
     */
    public static SbtProfile buildSbtProfile(final SbtProfileResponse data) {
        // A null response gives a null profile instead of throwing.
        SbtProfile sbtProfile = null;
        if (data != null) {
            // userHash, status and statusMessage are not carried into the profile. Callers needing
            // them must read them from the response.
            sbtProfile = new SbtProfile();
            sbtProfile.setSbtId(data.getSbtId());
            sbtProfile.setName(data.getName());
            sbtProfile.setEmail(data.getEmail());
            // An SbtAddressInfo is always created here, even when every address field is null.
            sbtProfile.setAddressInfo(SbtProfileResponse.buildAddressInfoFromProfileResponse(data));
            // The birthday is a plain string in the response and becomes an SbtBirthDate only at
            // this point. Whatever buildFromString makes of a null or unexpected string is what
            // the profile gets.
            sbtProfile.setBirthDate(SbtBirthDate.buildFromString(data.getBirthday()));
            sbtProfile.setCpf(data.getCpf());
            sbtProfile.setGender(data.getGender());
            sbtProfile.setPhoneAreaCode(data.getPhoneAreaCode());
            sbtProfile.setPhoneNumber(data.getPhoneNumber());
            sbtProfile.setRegisterDate(data.getRegisterDate());
            sbtProfile.setProfileImage(data.getProfileImage());
        }
        return sbtProfile;
    }

    // ~ [getters] ----------------------------------------------------------------

    /**
     * Returns the address
     *
     * @return The address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Returns the address area
     *
     * @return The address area
     */
    public String getAddressArea() {
        return addressArea;
    }

    /**
     * Returns the address complement
     *
     * @return The address complement
     */
    public String getAddressComplement() {
        return addressComplement;
    }

    /**
     * Returns the address number
     *
     * @return The address number
     */
    public String getAddressNumber() {
        return addressNumber;
    }

    /**
     * Returns the user's birthday.
     *
     * @return The user's birthday.
     */
    public String getBirthday() {
        return this.birthday;
    }

    /**
     * Returns the city
     *
     * @return The city of the user
     */
    public String getCity() {
        return city;
    }

    /**
     * Returns the country of the user
     *
     * @return the country of the user
     */
    public String getCountry() {
        return country;
    }

    /**
     * Returns the CPF
     *
     * @return the CPF
     */
    public String getCpf() {
        return cpf;
    }

    /**
     * Returns the users email.
     *
     * @return The users email.
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * Returns the gender
     *
     * @return gender SbtGender
     */
    public SbtGender getGender() {
        return gender;
    }

    /**
     * Returns the users name.
     *
     * @return The users name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the phone area code
     *
     * @return : The phone area code of the user
     */
    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }

    /**
     * Returns the phone number
     *
     * @return The users phone number
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the profile image
     *
     * @return The profile image
     */
    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Returns the date when the user was registered at SBT.
     *
     * @return The date when the user was registered at SBT.
     */
    public Date getRegisterDate() {
        return this.registerDate;
    }

    /**
     * Returns the sbt user id.
     *
     * @return The sbt user id.
     */
    public String getSbtId() {
        return sbtId;
    }

    /**
     * Returns the state
     *
     * @return The state of the user
     */
    public String getState() {
        return state;
    }

    /**
     * Returns the status.
     *
     * @return The status.
     */
    public SbtGetProfileResponseStatusTO getStatus() {
        return this.status;
    }

    /**
     * Returns the status message
     *
     * @return The status message
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Returns the users hash.
     *
     * @return The users hash.
     */
    public String getUserHash() {
        return this.userHash;
    }

    /**
     * Returns the zip code
     *
     * @return The zip code of the user address
     */
    public String getZipCode() {
        return zipCode;
    }

    // ~ [setters] ----------------------------------------------------------------

    /**
     * Sets the address
     *
     * @param address
     *            An address
     */
    public void setAddress(final String address) {
        this.address = address;
    }

    /**
     * Sets the address area
     *
     * @param addressArea
     *            An address area
     */
    public void setAddressArea(final String addressArea) {
        this.addressArea = addressArea;
    }

    /**
     * Sets the address complement
     *
     * @param addressComplement
     *            An address complement
     */
    public void setAddressComplement(final String addressComplement) {
        this.addressComplement = addressComplement;
    }

    /**
     * Sets the address number
     *
     * @param addressNumber
     *            An address number
     */
    public void setAddressNumber(final String addressNumber) {
        this.addressNumber = addressNumber;
    }

    /**
     * The users birthday.
     *
     * @param birthday
     *            The users birthday.
     */
    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    /**
     * Sets the city
     *
     * @param city
     *            A city name
     */
    public void setCity(final String city) {
        this.city = city;
    }

    /**
     * Sets the country
     *
     * @param country
     *            A country of the user
     */
    public void setCountry(final String country) {
        this.country = country;
    }

    /**
     * Sets the CPF
     *
     * @param cpf
     *            CPF
     */
    public void setCpf(final String cpf) {
        this.cpf = cpf;
    }

    /**
     * Sets the users email.
     *
     * @param email
     *            The users email.
     */
    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * Set a gender SbtGender
     *
     * @param gender
     *            The gender
     */
    public void setGender(SbtGender gender) {
        this.gender = gender;
    }

    /**
     * The users name.
     *
     * @param name
     *            The users name.
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Sets the phone area code
     *
     * @param phoneAreaCode
     *            param The phone area code of the user
     */
    public void setPhoneAreaCode(final String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
    }

    /**
     * The users phone number.
     *
     * @param phoneNumber
     *            The users phone number.
     */
    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Sets the profile image
     *
     * @param profileImage
     *            The profile image of the user
     */
    public void setProfileImage(final String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * The date when the user was registered at SBT.
     *
     * @param registerDate
     *            The date when the user was registered at SBT.
     */
    public void setRegisterDate(final Date registerDate) {
        this.registerDate = registerDate;
    }

    /**
     * Sets the sbt user id.
     *
     * @param sbtId
     *            The sbt user id.
     */
    public void setSbtId(final String sbtId) {
        this.sbtId = sbtId;
    }

    /**
     * Sets a state
     *
     * @param state
     *            A state of the user
     */
    public void setState(final String state) {
        this.state = state;
    }

    /**
     * Sets the status.
     *
     * @param status
     *            A status.
     */
    public void setStatus(final SbtGetProfileResponseStatusTO status) {
        this.status = status;
    }

    /**
     * Sets the status message
     *
     * @param statusMessage
     *            A message of a status
     */
    public void setStatusMessage(final String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Sets the user hash.
     *
     * @param userHash
     *            A user hash
     */
    public void setUserHash(final String userHash) {
        this.userHash = userHash;
    }

    /**
     * Sets the zip code
     *
     * @param zipCode
     *            A zip code of the user address
     */
    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists every field except status and statusMessage; null fields print as null. Email,
        // CPF, phone and address values appear as they stand, so the string carries personal data
        // wherever it is written.
        final StringBuilder sb = new StringBuilder("SbtGetProfileResponseTO{");
        sb.append("userHash='").append(userHash).append('\'');
        sb.append(", sbtId='").append(sbtId).append('\'');
        sb.append(", name='").append(name).append('\'');
        // phoneAreaCode, phoneNumber, gender, registerDate and zipCode print without quotes,
        // unlike the other text fields.
        sb.append(", phoneAreaCode=").append(phoneAreaCode);
        sb.append(", phoneNumber=").append(phoneNumber);
        sb.append(", email='").append(email).append('\'');
        sb.append(", gender=").append(gender);
        sb.append(", birthday='").append(birthday).append('\'');
        sb.append(", registerDate=").append(registerDate);
        sb.append(", profileImage='").append(profileImage).append('\'');
        sb.append(", cpf='").append(cpf).append('\'');
        sb.append(", zipCode=").append(zipCode);
        sb.append(", address='").append(address).append('\'');
        sb.append(", addressNumber='").append(addressNumber).append('\'');
        sb.append(", addressComplement='").append(addressComplement).append('\'');
        sb.append(", addressArea='").append(addressArea).append('\'');
        sb.append(", city='").append(city).append('\'');
        sb.append(", state='").append(state).append('\'');
        sb.append(", country='").append(country).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
