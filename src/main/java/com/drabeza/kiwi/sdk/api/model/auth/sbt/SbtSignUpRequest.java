/*
 * Bundles the data a new SBT account is created with: name, e-mail, password, gender, a phone
 * split into area code and number, cpf, address and birth date. Fields are filled either all at
 * once through the nine-argument constructor or one by one through setters after the empty
 * constructor, since this class has no chainable with-methods. No field is checked or normalized,
 * so whatever the caller supplies, including null, is stored as given.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtAddressInfo;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtBirthDate;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtGender;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Class used to represent a request to sign up with a new account
 * in the SBT service.
 */
@Keep
@KeepClassMemberNames
public class SbtSignUpRequest {

    private String name;
    private String email;
    /**
     * Held as a plain String for the life of the object and returned unchanged by getPassword.
     */
    private String password;
    private SbtGender gender;
    /**
     * The phone is kept as two separate strings, and nothing here joins or validates them.
     */
    private String phoneAreaCode;
    private String phoneNumber;
    private String cpf;
    private SbtAddressInfo addressInfo;
    private SbtBirthDate birthDate;

    /**
     * Leaves every field null, including the enum and the nested objects, until setters fill them.
     */
    public SbtSignUpRequest() {

    }

    /**
     * Takes nine positional parameters, several of them Strings, so swapping phoneAreaCode and
     * phoneNumber still compiles and the types do not catch the mistake.
     */
    public SbtSignUpRequest(String name, String email, String password, SbtGender gender, String phoneAreaCode, String phoneNumber, String cpf, SbtAddressInfo addressInfo, SbtBirthDate birthDate) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.gender = gender;
        this.phoneAreaCode = phoneAreaCode;
        this.phoneNumber = phoneNumber;
        this.cpf = cpf;
        this.addressInfo = addressInfo;
        this.birthDate = birthDate;
    }

    public SbtAddressInfo getAddressInfo() {
        return addressInfo;
    }

    public SbtBirthDate getBirthDate() {
        return birthDate;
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

    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAddressInfo(SbtAddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setBirthDate(SbtBirthDate birthDate) {
        this.birthDate = birthDate;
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

    public void setPhoneAreaCode(String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        // Masks the password: a null password prints as null and any other value prints as '***',
        // so logging this object never shows the password text. Other fields, such as email, phone
        // and cpf, print exactly as stored.
        return "SbtSignUpRequest{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", password=" + (password == null ? "null" : "'***'") +
                ", gender=" + gender +
                ", phoneAreaCode='" + phoneAreaCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", cpf='" + cpf + '\'' +
                ", addressInfo=" + addressInfo +
                ", birthDate=" + birthDate +
                '}';
    }
}
