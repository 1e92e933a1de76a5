/*
 * Carries SBT sign-up data in the shape of a request body. buildFromSbtSignUpRequest copies the
 * form fields from an SbtSignUpRequest, flattens its optional address into top-level fields, and
 * adds the install and user ids from UserInfo. The static field holds a JsonBodyMarshaller typed
 * for this class.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtGender;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames @KeepGettersSetters
public class SbtSignUpRequestTO {
    /**
     * One marshaller instance shared by all callers; being public, static and non-final, any code
     * can replace it.
     */
    public static RequestBodyMarshaller<SbtSignUpRequestTO> signUpRequestTORequestBodyMarshaller = new JsonBodyMarshaller<>();

    /**
     * Both arguments must be non-null: request is read unconditionally and userInfo is read at the
     * end, so a null in either throws NullPointerException.
     */
    public static SbtSignUpRequestTO buildFromSbtSignUpRequest(final SbtSignUpRequest request, final UserInfo userInfo) {
        SbtSignUpRequestTO sbtSignUpRequestTO = new SbtSignUpRequestTO();
        // The platform is fixed to SBT whatever the request holds.
        sbtSignUpRequestTO.setSocialPlatform(SbtSocialPlatform.SBT);
        // Name, email, password, cpf and gender are copied unchanged, with no trimming or
        // validation.
        sbtSignUpRequestTO.setName(request.getName());
        sbtSignUpRequestTO.setEmail(request.getEmail());
        sbtSignUpRequestTO.setPassword(request.getPassword());
        sbtSignUpRequestTO.setCpf(request.getCpf());
        sbtSignUpRequestTO.setGender(request.getGender());
        // The birth date is stored as its toString text, and null stays null instead of becoming
        // the string "null".
        sbtSignUpRequestTO.setBirthday(request.getBirthDate()!=null?request.getBirthDate().toString():null);
        // Request names differ here: phoneAreaCode becomes areaCode, and further down getNumber
        // becomes addressNumber.
        sbtSignUpRequestTO.setAreaCode(request.getPhoneAreaCode());
        sbtSignUpRequestTO.setPhoneNumber(request.getPhoneNumber());

        // Without address info, all eight address fields stay null; with it, each is copied as is,
        // even if null.
        if(request.getAddressInfo()!=null) {
            sbtSignUpRequestTO.setZipCode(request.getAddressInfo().getZipCode());
            sbtSignUpRequestTO.setAddress(request.getAddressInfo().getAddress());
            sbtSignUpRequestTO.setAddressArea(request.getAddressInfo().getAddressArea());
            sbtSignUpRequestTO.setAddressComplement(request.getAddressInfo().getAddressComplement());
            sbtSignUpRequestTO.setAddressNumber(request.getAddressInfo().getNumber());
            sbtSignUpRequestTO.setCity(request.getAddressInfo().getCity());
            sbtSignUpRequestTO.setState(request.getAddressInfo().getState());
            sbtSignUpRequestTO.setCountry(request.getAddressInfo().getCountry());
        }

        // Identity comes from UserInfo, not from the request.
        sbtSignUpRequestTO.setAppInstallId(userInfo.getAppInstallId());
        sbtSignUpRequestTO.setUserId(userInfo.getUserId());

        // Returns a new object on each call; nothing is cached.
        return sbtSignUpRequestTO;
    }

    /**
     * Fields mirror the request one to one, except socialPlatform, appInstallId and userId, which
     * the builder fills from a constant or from UserInfo.
     */
    private String name;
	private String email;
    private String password;
    private String cpf;
    /**
     * Gender stays an SbtGender enum value, unlike birthday, which is already text.
     */
    private SbtGender gender;
    private String birthday;
    private SbtSocialPlatform socialPlatform;
    private String areaCode;
    /**
     * The phone number is kept apart from the area code; the two are never joined here.
     */
    private String phoneNumber;
    private String zipCode;
    private String address;
    private String addressArea;
    private String addressNumber;
    private String addressComplement;
    private String city;
    private String state;
    private String country;
    /**
     * The three social fields are set only through their setters; the builder leaves them null.
     */
    private String socialProfileImage;
    private String socialId;
    private String socialAccessToken;
    /**
     * Filled from UserInfo.getAppInstallId by the builder, alongside userId below.
     */
    private String appInstallId;
    private String userId;

    /**
     * Plain accessors follow, with no validation or conversion; every setter accepts null.
     */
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

    public String getEmail() {
        return email;
    }

    public SbtGender getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSocialAccessToken() {
        return socialAccessToken;
    }

    public String getSocialId() {
        return socialId;
    }

    public SbtSocialPlatform getSocialPlatform() {
        return socialPlatform;
    }

    public String getSocialProfileImage() {
        return socialProfileImage;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(SbtGender gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSocialAccessToken(String socialAccessToken) {
        this.socialAccessToken = socialAccessToken;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setSocialPlatform(SbtSocialPlatform socialPlatform) {
        this.socialPlatform = socialPlatform;
    }

    public void setSocialProfileImage(String socialProfileImage) {
        this.socialProfileImage = socialProfileImage;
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

    /**
     * String fields appear in single quotes and the two enums without, so a null string prints as
     * 'null' while a null enum prints as null.
     */
    @Override
    public String toString() {
        return "SbtSignUpRequestTO{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", cpf='" + cpf + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", socialPlatform=" + socialPlatform +
                ", areaCode='" + areaCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", address='" + address + '\'' +
                ", addressNumber='" + addressNumber + '\'' +
                ", addressArea='" + addressArea + '\'' +
                ", addressComplement='" + addressComplement + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", country='" + country + '\'' +
                ", socialProfileImage='" + socialProfileImage + '\'' +
                ", socialId='" + socialId + '\'' +
                ", socialAccessToken='" + socialAccessToken + '\'' +
                ", appInstallId='" + appInstallId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
