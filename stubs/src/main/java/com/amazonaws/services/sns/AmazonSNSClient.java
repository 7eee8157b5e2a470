package com.amazonaws.services.sns;

import com.amazonaws.services.sns.model.SubscribeResult;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the AWS SNS client (aws-android-sdk-sns, not served here). It calls no service:
 * subscribe records the topic ARN and answers with a made-up subscription ARN.
 */
public class AmazonSNSClient {
    public static final List<String> subscribedTopics = new ArrayList<>();

    /**
     * Protocol and endpoint are ignored; the real client sends both.
     */
    public SubscribeResult subscribe(String topicArn, String protocol, String endpoint) {
        subscribedTopics.add(topicArn);
        return new SubscribeResult().withSubscriptionArn(topicArn + ":" + subscribedTopics.size());
    }
}
