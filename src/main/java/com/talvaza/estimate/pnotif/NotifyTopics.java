/*
 * Static helpers that subscribe this device to, or unsubscribe it from, seven fixed Firebase Cloud
 * Messaging topics, one pair per kind of account event. Each call starts an asynchronous request
 * and discards the returned Task, so callers learn nothing of its completion or failure. Messages
 * published to a topic reach the device only while it is subscribed.
 */
package com.talvaza.estimate.pnotif;

import com.google.firebase.messaging.FirebaseMessaging;

public class NotifyTopics {
    //Applications Enrollment Notification
    public static void subscribeAppEnroll() {
        // The topic string is the only link to the sender: it must match the topic the messages
        // are published to, character for character.
        FirebaseMessaging.getInstance().subscribeToTopic("appenroll");
    }

    public static void unsubscribeAppEnroll() {
        // Nothing here records which topics were joined, so callers must track what to undo; each
        // call is just another request to the service.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("appenroll");
    }

    //Company Enrollment Notification
    public static void subscribeCompanyEnroll() {
        FirebaseMessaging.getInstance().subscribeToTopic("companyenroll");
    }

    public static void unsubscribeCompanyEnroll() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("companyenroll");
    }

    //Expire Subscription Notification
    public static void subscribeExpireSubscription() {
        FirebaseMessaging.getInstance().subscribeToTopic("expiresubscription");
    }

    public static void unsubscribeExpireSubscription() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("expiresubscription");
    }

    //Extend Data Limit Notification
    public static void subscribeExtendLimit() {
        FirebaseMessaging.getInstance().subscribeToTopic("extendlimit");
    }

    public static void unsubscribeExtendLimit() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("extendlimit");
    }

    //Near Data Limit Notification
    public static void subscribeNearLimit() {
        FirebaseMessaging.getInstance().subscribeToTopic("nearlimit");
    }

    public static void unsubscribeNearLimit() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("nearlimit");
    }

    //Purchased Subscription Notification
    public static void subscribePurchaseSubscription() {
        FirebaseMessaging.getInstance().subscribeToTopic("purchasesubscription");
    }

    public static void unsubscribePurchaseSubscription() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("purchasesubscription");
    }

    //Trial Subscription Notification
    public static void subscribeTrialSubscription() {
        FirebaseMessaging.getInstance().subscribeToTopic("trialsubscription");
    }

    public static void unsubscribeTrialSubscription() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("trialsubscription");
    }
}
