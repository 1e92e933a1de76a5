/*
 * Gathers one user's identity, contact details, birth date, address and registration date into a
 * single mutable object. Values are set either with the plain setters or with the with-methods,
 * which call those same setters and return this so calls chain on one instance, e.g. new
 * SbtProfile().withName(n).withEmail(e). SbtBirthDate and SbtAddressInfo are held as nested
 * objects, and toString folds their own output into one line. Nothing is validated, and any field
 * may be null.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Date;

@Keep
@KeepClassMemberNames
public class SbtProfile {

    private String sbtId;

    private String name;

    /**
     * Area code and number stay two separate strings; nothing in this class joins them.
     */
    private String phoneAreaCode;

    private String phoneNumber;

    private String email;

    private SbtGender gender;

    private String cpf;

    /**
     * Nested objects are stored and returned as the very instances passed in, so edits made
     * through a caller's reference show up in this profile.
     */
    private SbtBirthDate birthDate;

    private Date registerDate;

    private String profileImage;

    private SbtAddressInfo addressInfo;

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

    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it changes the profile's
     * value too.
     */
    public Date getRegisterDate() {
        return registerDate;
    }

    public String getSbtId() {
        return sbtId;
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

    public void setPhoneAreaCode(String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public void setSbtId(String sbtId) {
        this.sbtId = sbtId;
    }

    /**
     * Each with-method mutates this instance through its setter and returns it; no copy is made,
     * so chaining on a shared profile changes that shared object.
     */
    public SbtProfile withSbtId(String sbtId) {
        this.setSbtId(sbtId);

        return this;
    }

    public SbtProfile withName(String name) {
        this.setName(name);

        return this;
    }

    public SbtProfile withPhoneAreaCode(String areaCode) {
        this.setPhoneAreaCode(areaCode);

        return this;
    }

    public SbtProfile withPhoneNumber(String phoneNumber) {
        this.setPhoneNumber(phoneNumber);

        return this;
    }

    public SbtProfile withEmail(String email) {
        this.setEmail(email);

        return this;
    }

    public SbtProfile withGender(SbtGender gender) {
        this.setGender(gender);

        return this;
    }

    public SbtProfile withCpf(String cpf) {
        this.setCpf(cpf);

        return this;
    }

    public SbtProfile withBirthDate(SbtBirthDate birthDate) {
        this.setBirthDate(birthDate);

        return this;
    }

    public SbtProfile withRegisterDate(Date registerDate) {
        this.setRegisterDate(registerDate);

        return this;
    }

    public SbtProfile withProfileImage(String profileImage) {
        this.setProfileImage(profileImage);

        return this;
    }

    public SbtProfile withAddressInfo(SbtAddressInfo addressInfo) {
        this.setAddressInfo(addressInfo);

        return this;
    }

    /**
     * Unlike the other strings, phoneAreaCode and phoneNumber print without quotes. birthDate
     * prints as yyyy-mm-dd through SbtBirthDate.toString and addressInfo as its nested block; a
     * null nested object prints as null.
     */
    @Override
    public String toString() {
        return "SbtProfile{" +
                "sbtId='" + sbtId + '\'' +
                ", name='" + name + '\'' +
                ", phoneAreaCode=" + phoneAreaCode +
                ", phoneNumber=" + phoneNumber +
                ", email='" + email + '\'' +
                ", gender=" + gender +
                ", cpf='" + cpf + '\'' +
                ", birthDate=" + birthDate +
                ", registerDate=" + registerDate +
                ", profileImage='" + profileImage + '\'' +
                ", addressInfo=" + addressInfo +
                '}';
    }
}
