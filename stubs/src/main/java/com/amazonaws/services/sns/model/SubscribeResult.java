package com.amazonaws.services.sns.model;

/*
 * Stand-in for the AWS SNS SubscribeResult (aws-android-sdk-sns, not served here).
 */
public class SubscribeResult {
    private String subscriptionArn;

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    public SubscribeResult withSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
        return this;
    }
}
