/*
 * Ad placement keys; NodesActivity looks up its banner unit id by nodes_ban.
 */
package com.quick.proxy.android.faststable.ads;

public enum AdsTag {
    all, welcome_in, vpn_in, nodes_back_in, nodes_into_in, spare_in, home_na, report_na, spare_na, nodes_ban
}
