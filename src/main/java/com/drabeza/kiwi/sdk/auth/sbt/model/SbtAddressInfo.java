/*
 * Holds one postal address as plain mutable strings. It is filled either by the eight-argument
 * constructor or, after the no-argument constructor, field by field through the setters.
 * SbtProfile holds it as a nested object and prints its toString inside its own. No value is
 * checked or normalised, and any field may stay null.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtAddressInfo {

    /**
     * Kept as the raw string given; no format or length is enforced here.
     */
    private String zipCode;

    private String address;
    private String number;
    private String addressArea;
    private String addressComplement;
    private String city;
    private String state;
    private String country;

    public String getAddress() {
        return address;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public String getAddressComplement() {
        return addressComplement;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getNumber() {
        return number;
    }

    public String getState() {
        return state;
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "SbtAddressInfo{" +
                "zipCode='" + zipCode + '\'' +
                ", address='" + address + '\'' +
                ", number='" + number + '\'' +
                ", addressArea='" + addressArea + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", country='" + country + '\'' +
                '}';
    }

    /**
     * Arguments are positional in field-declaration order. The seventh, uf, is stored into state,
     * so callers must pass the state value in that slot.
     */
    public SbtAddressInfo(String zipCode, String address, String number, String addressArea, String addressComplement, String city, String uf, String country) {
        this.zipCode = zipCode;
        this.address = address;
        this.number = number;
        this.addressArea = addressArea;
        this.addressComplement = addressComplement;
        this.city = city;
        this.state = uf;
        this.country = country;
    }

    /**
     * Every field starts null until its setter is called.
     */
    public SbtAddressInfo() {
    }
}
