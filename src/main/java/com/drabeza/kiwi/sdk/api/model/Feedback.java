/*
 * Carries user feedback: like and recommend ratings, an email, a comment, extra information and
 * whether a reply is wanted. Every field is a boxed type or String, so any of them can stay null
 * when not given. Values go in through plain setters or through the with* methods, which set the
 * same field and return this for chaining.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class Feedback {

    /**
     * No range is enforced on like or recommend; whatever Integer is passed is stored as is.
     */
    private Integer like;
    private Integer recommend;
    private String email;
    private String comment;
    private String extraInfo;
    private Boolean needResponse;

    public String getComment() {
        return comment;
    }

    public String getEmail() {
        return email;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Integer getLike() {
        return like;
    }

    public Boolean getNeedResponse() {
        return needResponse;
    }

    public Integer getRecommend() {
        return recommend;
    }


    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public void setNeedResponse(Boolean needResponse) {
        this.needResponse = needResponse;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }


    /**
     * Prints all six fields, including the email and comment text, so logging this output records
     * them.
     */
    @Override
    public String toString() {
        return "Feedback{" +
                "like=" + like +
                ", recommend=" + recommend +
                ", email='" + email + '\'' +
                ", comment='" + comment + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", needResponse=" + needResponse +
                '}';
    }

    /**
     * Each with* method assigns the same field as its setter and returns this object, not a copy.
     */
    public Feedback withComment(String comment) {
        this.comment = comment;
        return this;
    }

    public Feedback withEmail(String email) {
        this.email = email;
        return this;
    }

    public Feedback withExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public Feedback withLike(Integer like) {
        this.like = like;
        return this;
    }

    public Feedback withNeedResponse(Boolean needResponse) {
        this.needResponse = needResponse;
        return this;
    }

    public Feedback withRecommend(Integer recommend) {
        this.recommend = recommend;
        return this;
    }
}
