/*
 * Static push settings: the platform application ARN, and {name, topic ARN} pairs that
 * PushSubscriptionManager reads.
 */
package com.ralvotor.whitelabel.awsPush;

/**
 * Push (SNS) settings: the platform application and the topics every install subscribes to,
 * by name.
 */
public class PushConfig {
    public static String platformArn = "arn:stub:app/GCM/news";
    public static String[][] topics = {{"default", "arn:stub:topic:default"}};
}
