/*
 * Empty type that successful watch-record responses are cast to.
 */
package com.eldelia.jiaxiaohulian.activity.webmodel;

public class SaveWatchRecordModel {
}
