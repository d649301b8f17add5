// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): never fills an ad.
// The personalised-ads notice of a dislike reason list; callers only pass it along.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
