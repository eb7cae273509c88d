package com.eldelia.jiaxiaohulian.activity;

/**
 * The main screen of a sub-account (shenfenNum "1"): the same tabs as MainActivity; the tabs
 * read shenfenNum themselves (the mine tab shows the sub-account's own rows).
 */
public class ZiMainActivity extends MainActivity {
}
