/*
 * A latitude and longitude given as strings, both nullable.
 */
package com.taldabex.commonlib.entity

data class SearchCommunityReq(val lat: String?, val lng: String?)
