/*
 * Plain holder for one stored push message, filled either through a constructor or through the
 * setters.
 */
package com.bravotix.mahashi.Entities;

/**
 * A stored push message: its text, its type (url_rate, url_update, url_inviteApp, url_fb, ourApps
 * or txt), the package it points to, if any, and the date it arrived.
 */
public class Notification {

    private String notificationText;
    private String notificationType;
    /**
     * Set for messages that name another app, such as url_inviteApp; the three-argument
     * constructor leaves it null.
     */
    private String packageId;
    /**
     * Kept as a string and never parsed here.
     */
    private String notificationDate;

    /**
     * Leaves every field null, for code that fills them through the setters.
     */
    public Notification() {
    }

    public Notification(String notificationText, String notificationType, String packageId, String notificationDate) {
        this.notificationText = notificationText;
        this.notificationType = notificationType;
        this.packageId = packageId;
        this.notificationDate = notificationDate;
    }

    /**
     * For types that point at no other app. The url_rate, txt and url_update rows in the
     * notification test are built this way.
     */
    public Notification(String notificationText, String notificationType, String notificationDate) {
        this(notificationText, notificationType, null, notificationDate);
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }
}
