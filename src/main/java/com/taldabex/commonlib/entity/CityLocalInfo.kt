/*
 * A city id with its name, both nullable.
 */
package com.taldabex.commonlib.entity

data class CityLocalInfo(val cityId: String?, val cityName: String?)
