package com.drabeza.meditation.vivo.domain.model;

public class SosMeditation {

    private String title;
    private boolean premium;
    private boolean downloading;

    public SosMeditation(String title, boolean premium, boolean downloading) {
        this.title = title;
        this.premium = premium;
        this.downloading = downloading;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
