package com.mitano.ehealth.common;

/**
 * Retry policy of a message being sent: a message holds one from its creation (or resend) until
 * its publish has answered, when it is cleared; the views show such a message as still sending.
 */
public class RetryPolicy
{
}
