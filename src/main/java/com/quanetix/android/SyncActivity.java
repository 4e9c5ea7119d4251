/*
 * Subclass of UBActivity that adds nothing of its own; the tests expect its ABT web view to be
 * hidden.
 */
package com.quanetix.android;

public class SyncActivity extends UBActivity {
}
