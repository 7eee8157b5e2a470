/*
 * Loads one PushSubscription for each configured topic, using the subscription ARN saved for that
 * topic or "" when there is none. Subscribing calls SNS, saves the returned ARN under the topic
 * ARN and records the subscription by name. A single lazily built instance holds the map and the
 * preferences.
 */
package com.ralvotor.whitelabel.awsPush.subscription;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.ralvotor.whitelabel.awsPush.PushConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriptions by name. Each subscription ARN is kept in the preferences file named after this
 * class, keyed by its topic ARN.
 */
public class PushSubscriptionManager {
    private static PushSubscriptionManager instance;
    private final SharedPreferences preferences;
    private final Map<String, PushSubscription> subscriptions = new HashMap<>();
    private final AmazonSNSClient sns = new AmazonSNSClient();

    private PushSubscriptionManager(Context context) {
        // The file name is the class's full name, so the file stays apart from the app's other
        // preferences.
        preferences = context.getSharedPreferences(PushSubscriptionManager.class.getName(), Context.MODE_PRIVATE);
        for (String[] topic : PushConfig.topics) {
            // topic[0] is the map key and topic[1] the topic ARN; a topic never subscribed starts
            // with "".
            subscriptions.put(topic[0], new PushSubscription(topic[1], preferences.getString(topic[1], "")));
        }
    }

    public static PushSubscriptionManager getInstance(Context context) {
        if (instance == null)
            instance = new PushSubscriptionManager(context.getApplicationContext());
        return instance;
    }

    public Map<String, PushSubscription> getSubscriptions() {
        // This is the live map, so changes made through it are seen by subscribe and by every
        // other caller.
        return subscriptions;
    }

    /**
     * Subscribes this install's endpoint to the topic and keeps the subscription under name.
     */
    public void subscribe(PushSubscription subscription, String name) {
        // A synchronous SNS request on the calling thread; if it throws, nothing is saved and the
        // map is left unchanged.
        subscription.subscriptionArn = sns.subscribe(subscription.topicArn, "application", PushConfig.platformArn).getSubscriptionArn();
        // apply() writes in the background; the new value is already visible to reads through
        // these preferences.
        preferences.edit().putString(subscription.topicArn, subscription.subscriptionArn).apply();
        // A name that is already present is replaced by this subscription.
        subscriptions.put(name, subscription);
    }
}
