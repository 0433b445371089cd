package com.zenlenia.spofit.spofitbusiness;

/**
 * Held as a field type only; nothing calls a member.
 */
public class CashReceiptAdapter {
}
