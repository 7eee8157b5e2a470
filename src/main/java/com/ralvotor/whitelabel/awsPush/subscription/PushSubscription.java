/*
 * Pairs a topic ARN with the subscription ARN obtained for it.
 */
package com.ralvotor.whitelabel.awsPush.subscription;

import android.text.TextUtils;

/**
 * A topic and the subscription made to it ("" while not subscribed).
 */
public class PushSubscription {
    public String topicArn;
    public String subscriptionArn;

    public PushSubscription(String topicArn, String subscriptionArn) {
        this.topicArn = topicArn;
        this.subscriptionArn = subscriptionArn;
    }

    public boolean isSubscribed() {
        // Both null and "" count as not subscribed.
        return !TextUtils.isEmpty(subscriptionArn);
    }
}
