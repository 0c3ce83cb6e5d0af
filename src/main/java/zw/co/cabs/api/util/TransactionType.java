package zw.co.cabs.api.util;

/**
 * Lists the three transaction kinds: claim, quote and policy.
 */
public enum TransactionType {
    CLAIM,
    QUOTE,
    POLICY
}
