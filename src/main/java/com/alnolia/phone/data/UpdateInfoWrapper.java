package com.alnolia.phone.data;

/**
 * The reply to GET /upgrade (TtkkApi.checkUpgrade).
 */
public class UpdateInfoWrapper {
}
